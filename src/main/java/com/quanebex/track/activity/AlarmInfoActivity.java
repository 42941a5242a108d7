/*
 * Hosts the alarm detail screen and picks its map fragment once, in initView. check() is a
 * separate helper that can send the user to MainActivity.
 */
package com.quanebex.track.activity;

import android.app.ActivityManager;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseMapActivity;
import com.quanebex.track.fragment.AlarmInfoFragment;
import com.quanebex.track.fragment.AlarmInfoGoogleFragment;
import com.quanebex.track.through.EnvUtil;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.List;

public class AlarmInfoActivity extends BaseMapActivity {

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this , getColorRes(R.color.white));

        // AlarmInfoFragment is used only when EnvUtil reports a domestic environment and the
        // cached map_switch flag is off. A domestic build with the switch on, or any non-domestic
        // one, gets AlarmInfoGoogleFragment.
        boolean isCheck = Acache.get().getBoolean("map_switch");
        if(EnvUtil.isDomestic() && !isCheck) {
            replace(new AlarmInfoFragment());
        }else {
            replace( new AlarmInfoGoogleFragment());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Returns to the main screen when this activity is the only one left in the task.
    public void check(){
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent one, so the size check below can only match a
        // single entry.
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
        if (taskInfos != null && taskInfos.size() > 0) {
            if ("com.ww.com.mcp.track.activity.AlarmInfoActivity".
                    equals(taskInfos.get(0).topActivity.getClassName()) &&
                    taskInfos.size() == 1) {
                moveTo(MainActivity.class);
            }
        }
    }
}
