/*
 * Base for map screens that fixes orientation and theme, applies the cached language, styles the
 * status bar, binds views and calls initView, much as the general activity base does. Here,
 * though, the layout is always activity_base_map, and subclasses supply content as fragments
 * through replace, which swaps them into map_container. It also has resource, navigation and
 * keyboard helpers, hides the keyboard on stop and unbinds views on destroy.
 */
package com.quanebex.track.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quanebex.track.R;
import com.quanebex.track.utils.LanguageUtil;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.StatusBarUtil;
import com.zalvoza.utils.common.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 描 述：地图Activity基类
 */


public abstract class BaseMapActivity extends RxAppCompatActivity {

    /**
     * ButterKnife binding made in setContentView and released in onDestroy.
     */
    private Unbinder binder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (isProtrait()) {//用来判断是否强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Set ahead of super.onCreate so the theme is in place before the window and views exist.
        setTheme(R.style.ActivityAnimTheme);
        super.onCreate(savedInstanceState);
        // The layout is fixed here, so subclasses give no layout id and put their screens into
        // map_container instead.
        setContentView(R.layout.activity_base_map);
    }

    /**
     * 重写此方法，返回false则不强制竖屏
     *
     * @return
     */
    protected boolean isProtrait() {
        return true;
    }

    /**
     * A null fragment is ignored; otherwise any fragment in map_container is replaced. commit
     * schedules the change, and it throws IllegalStateException after state is saved.
     */
    public void replace(Fragment fragment){
        if (fragment !=null ){
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.map_container,fragment)
                    .commit();
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate; the cached "language" value decides the locale of every resource
        // this activity loads.
        String language = Acache.get().getString("language");
        Context context = LanguageUtil.attachBaseContext(newBase, language);
        super.attachBaseContext(context);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        StatusBarUtil.setRootViewFitsSystemWindows(this, isFitSystemWindows());
        StatusBarUtil.setTranslucentStatus(this);
        setStatusBarDark(isDarkStatusBar());
        // Views are bound only after the layout is set, and initView runs last so that bound
        // fields are ready.
        binder = ButterKnife.bind(this);
        initView();
    }

    protected void setStatusBarDark(boolean isDark) {
        // Falls back to a semi-transparent black status bar when the dark theme call reports
        // failure.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, isDark)) {
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#55000000"));
        }
    }

    /**
     * Called at the end of setContentView, so it runs during onCreate once views are bound.
     */
    protected abstract void initView();

    protected boolean isDarkStatusBar() {
        return true;
    }

    protected boolean isFitSystemWindows() {
        return true;
    }

    /**
     * 隐藏虚拟按键，并且全屏
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            // Pre-KitKat devices get View.GONE as the visibility value; newer ones hide the status
            // and navigation bars in sticky immersive mode, which lets a swipe show them briefly.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

    }

    protected void Toasting(String tips) {
        ToastUtils.show(this, tips);
    }

    protected String getStringRes(int id) {
        return getResources().getString(id);
    }

    protected String getStringRes(String name) {
        String packageName = getPackageName();
        // An unknown name yields id 0, and getString(0) throws Resources.NotFoundException.
        int resId = getResources().getIdentifier(name, "string", packageName);
        return getStringRes(resId);
    }

    protected int getColorRes(int colorId) {
        return getResources().getColor(colorId);
    }

    protected Drawable getDrawableRes(int drawableId) {
        return getResources().getDrawable(drawableId);
    }

    public void moveTo(Class<?> cls) {
        moveTo(cls, false);
    }

    public void moveTo(Class<?> cls, boolean isFinished) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        // With isFinished true, this activity closes after launching the target and is left out of
        // the back stack.
        if (isFinished)
            finish();

    }

    /**
     * 隐藏键盘
     *
     * @param view
     */
    protected void hideInputKeyboard(View view) {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     *
     * @param view
     */
    protected void showInputKeyboard(View view) {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.showSoftInput(view, 0);
    }

    public void hideInputKeyboard() {
        InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs both a focused view and its window token; without them there is nothing to hide
        // the keyboard from.
        if (im.isActive() && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                im.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusHeight() {
        Resources res = getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // Pixel size of the platform status_bar_height dimension; a missing resource gives id 0
        // and the lookup throws.
        return res.getDimensionPixelOffset(resourceId);
    }

    /**
     * toolbar置于状态栏下面
     *
     * @param view
     */
    public void setStatusBarPadding(View view) {
        // Adds status bar height to both top padding and view height, so calling twice shifts the
        // view twice; a WRAP_CONTENT or MATCH_PARENT height is kept and grows by the padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view == null) return;
            if (view != null) {
                int statusHeight = getStatusHeight();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int h = layoutParams.height;
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusHeight, view.getPaddingRight(), view.getPaddingBottom());
                layoutParams.height = h < 0 ? h : h + statusHeight;
                view.setLayoutParams(layoutParams);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any soft keyboard still shown for this window once the activity stops.
        hideInputKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when setContentView never ran, in which case there is nothing to unbind.
        if (binder != null) {
            binder.unbind();
        }
    }
}
