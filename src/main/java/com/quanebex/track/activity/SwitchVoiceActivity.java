/*
 * Lets the user pick one of four alarm ringtones. On start it asks the server for the current
 * alarm sound name, maps it to an index, caches it under "switch_ringtone" and redraws the list.
 * Tapping a row caches the row index, posts SWITCH_SOUND, moves the check, sends the chosen file
 * name to the server and plays the sound. The index in selected is shared by getSelectedSound, the
 * row binding and play, and all three assume the same 0 to 3 order.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.AlarmSoundBean;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.MessageResult;
import com.quanebex.track.bean.Ringtone;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.AudioHelper;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.utils.adapter.recyclerview.CommonAdapter;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.StatusBarUtil;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SwitchVoiceActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Index 0 to 3, equal to both the Ringtone type and the row position.
     */
    private int selected = 0;
    private String deviceImei = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_language;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.rs10050));

        // getSelectedSound reads the adapter, so the response must be delivered after
        // initRecyclerView has set it. Until then the rows show the initial selection 0.
        getAlarmSound();
        initRecyclerView();
    }

    /**
     * Maps "ringtone_1" to "ringtone_4" onto 0 to 3; any other name, or null, falls back to 0. For
     * example, "ringtone_3" yields 2, which is cached and then checked in the list.
     */
    private void getSelectedSound(String soundName){
        if("ringtone_1".equals(soundName)){
            selected = 0;
        }else if("ringtone_2".equals(soundName)){
            selected = 1;
        }else if("ringtone_3".equals(soundName)){
            selected = 2;
        }else if("ringtone_4".equals(soundName)){
            selected = 3;
        }else{
            selected = 0;
        }
        Acache.get().setCache("switch_ringtone",selected);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void getAlarmSound() {
        RetrofitUtil.getNetSrvice().getAlarmSound()
                .compose(RxHelper.<AlarmSoundBean>observableIO2Main(SwitchVoiceActivity.this))
                .subscribe(new ProgDiagObserver<AlarmSoundBean>(this) {
                    @Override
                    public void onSuccess(AlarmSoundBean data) {
                        // A null body leaves the current selection untouched.
                        if(data != null){
                            LogUtils.e("----------data:"+data.toString());
                            getSelectedSound(data.getAlarmSound());

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getAlarmSound"+msg);
                    }
                });
    }

    /**
     * Builds a JSON object with the alarmSound and channelId fields; the channel id is always
     * "fcm_default_channel".
     */
    private void saveAlarmSetting(String soundfilename){
        Map<String, String> map = new HashMap<>();
        map.put("alarmSound",soundfilename);
        map.put("channelId","fcm_default_channel");
        LogUtils.e("----map-----"+(new Gson()).toJson(map));
        // The body is sent as raw JSON with an explicit UTF-8 content type rather than as form
        // fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), (new Gson()).toJson(map));
        RetrofitUtil.getNetSrvice().saveAlarmSound(requestBody)
                .compose(RxHelper.<MessageResult>observableIO2Main(SwitchVoiceActivity.this))
                .subscribe(new ProgDiagObserver<MessageResult>(this,false) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        if(result != null){
                            result.getCode();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed save is only logged. The local cache and check mark keep the
                        // new choice anyway.
                        LogUtils.e("saveAlarmSetting ==>"+msg);
                    }
                });
    }

    private void initCurrent() {
        // -1 is taken as no stored choice, which defaults to the first ringtone and is written
        // back.
        selected = Acache.get().getInt("switch_ringtone");
        if (selected == -1) {
            selected = 0;
            Acache.get().setCache("switch_ringtone", 0);
        }
    }

    private void play(){
        int ringId = R.raw.ringtone_1;
        // Any index outside 0 to 3 keeps the ringtone_1 default.
        switch (selected){
            case 0:
                ringId = R.raw.ringtone_1;
                break;
            case 1:
                ringId = R.raw.ringtone_2;
                break;
            case 2:
                ringId = R.raw.ringtone_3;
                break;
            case 3:
                ringId = R.raw.ringtone_4;
                break;
        }
        AudioHelper.playAudio(this,ringId);
    }

    private void initRecyclerView() {
        // The type equals the array position, and each file name matches a string getSelectedSound
        // recognises. New entries must keep both in step.
        Ringtone[] ringtones = {new Ringtone(0, getStringRes(R.string.rs10058), "ringtone_1"),
                new Ringtone(1, getStringRes(R.string.rs10059), "ringtone_2"),
                new Ringtone(2, getStringRes(R.string.rs10060), "ringtone_3"),
                new Ringtone(3, getStringRes(R.string.rs10061), "ringtone_4")
        };


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final List<Ringtone> list = Arrays.asList(ringtones);
        CommonAdapter<Ringtone> adapter = new CommonAdapter<Ringtone>(this, R.layout.layout_switch_item, list) {
            @Override
            public void convert(ViewHolder holder, final Ringtone ringtone, final int pos) {
                holder.setText(R.id.title_tv, ringtone.getName());
                // The row type is compared with selected; because type equals position, this
                // matches the click handler's use of pos.
                if (ringtone.getType() == selected ) {
                    holder.setVisible(R.id.right_icon, true);
                } else {
                    holder.setVisible(R.id.right_icon, false);
                }
                if(pos == list.size() - 1){
                    holder.setVisible(R.id.line, false);
                }else{
                    holder.setVisible(R.id.line, true);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice is cached locally before the server save, so it persists even
                        // if that request fails.
                        Acache.get().setCache("switch_ringtone", pos);
                        // Posted with a null payload to the de.greenrobot.event default bus; only
                        // subscribers registered on that bus receive it.
                        EventBus.getDefault().post(new IEvent(EventTable.SWITCH_SOUND, null));
                        selected = pos;
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        saveAlarmSetting(ringtone.getSoundFileName());
                        // Runs after selected is updated, so the tapped ringtone is the one
                        // played.
                        play();
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
