/*
 * Hosts four tab fragments under a bottom radio group and keeps one visible at a time. Checking a
 * radio button calls showTab, which hides the current fragment and shows or creates the one for
 * the new tab; switchBottomTab lets other code change tabs by checking the matching button, so
 * both paths go through the same listener.
 */
package com.quanebex.track.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.fragment.AlarmMsgFragment;
import com.quanebex.track.fragment.HomeFragment;
import com.quanebex.track.fragment.MineFragment;
import com.quanebex.track.fragment.VehicleListFragment;

/**
 * 主页：底部四个标签 首页 / 列表 / 消息 / 我的
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These strings are both the fragment tags in the FragmentManager and the arguments to
     * switchBottomTab.
     */
    public static final String TAB_HOME = "tab_home";
    public static final String TAB_LIST = "tab_list";
    public static final String TAB_MSG = "tab_msg";
    public static final String TAB_MINE = "tab_mine";

    @BindView(R.id.main_tab_rg)
    RadioGroup tabRg;

    /**
     * Tag of the visible tab; null until the first showTab call.
     */
    private String currentTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        tabRg.setOnCheckedChangeListener(this);
        // Checking home fires onCheckedChanged, so the home fragment is added here.
        tabRg.check(R.id.tab_home_rb);
    }

    /**
     * 切换底部标签，tab 为 TAB_HOME / TAB_LIST / TAB_MSG / TAB_MINE
     */
    public void switchBottomTab(String tab) {
        // A null tab throws, as switching on a String does; an unknown tab is ignored, and the
        // already checked tab triggers no listener call.
        switch (tab) {
            case TAB_HOME:
                tabRg.check(R.id.tab_home_rb);
                break;
            case TAB_LIST:
                tabRg.check(R.id.tab_list_rb);
                break;
            case TAB_MSG:
                tabRg.check(R.id.tab_msg_rb);
                break;
            case TAB_MINE:
                tabRg.check(R.id.tab_mine_rb);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_home_rb:
                showTab(TAB_HOME);
                break;
            case R.id.tab_list_rb:
                showTab(TAB_LIST);
                break;
            case R.id.tab_msg_rb:
                showTab(TAB_MSG);
                break;
            case R.id.tab_mine_rb:
                showTab(TAB_MINE);
                break;
        }
    }

    private void showTab(String tab) {
        // Re-selecting the visible tab does nothing, so fragments are not hidden and re-shown.
        if (tab.equals(currentTab)) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hidden only if a fragment exists under that tag.
        if (currentTab != null && fm.findFragmentByTag(currentTab) != null) {
            transaction.hide(fm.findFragmentByTag(currentTab));
        }
        // Each tab's fragment is created once and then reused, so it keeps its state while hidden.
        Fragment fragment = fm.findFragmentByTag(tab);
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            fragment = createTab(tab);
            if (fragment != null) {
                transaction.add(R.id.main_container, fragment, tab);
            }
        }
        // commitAllowingStateLoss lets a tab change go through after state is saved, but such a
        // change can be lost on restore.
        transaction.commitAllowingStateLoss();
        currentTab = tab;
    }

    private Fragment createTab(String tab) {
        switch (tab) {
            case TAB_HOME:
                return new HomeFragment();
            case TAB_LIST:
                return new VehicleListFragment();
            case TAB_MSG:
                return new AlarmMsgFragment();
            case TAB_MINE:
                return new MineFragment();
            default:
                return null;
        }
    }
}
