/*
 * Hosts a two-page pager of vehicles, with the list on page 0 and the map on page 1, plus a radio
 * pair in the toolbar kept in step with the pager and a store-picking dialog behind the filter
 * button. initView must run first, because setToolBar binds the views and creates the dialog that
 * setOnListener then wires. Requests go to the presenter and come back through the view built in
 * createView, which hands the data to the child pages found by position in the adapter's
 * fragmentList. Device (IMEI) login skips the account and store steps and loads the device's data
 * for both pages. A cached chg_map flag makes onStart rebuild the map page and reload it.
 */
package com.quanebex.track.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.bean.AccountInfoBean;
import com.quanebex.track.bean.AccountStoresBean;
import com.quanebex.track.presenter.VehicleListPresenter;
import com.quanebex.track.through.EnvUtil;
import com.quanebex.track.utils.CommonUtils;
import com.quanebex.track.utils.VehicleListFragmentFactory;
import com.quanebex.track.viewlayer.VehicleListView;
import com.quanebex.track.widget.VehicleAreaDialog;
import com.quanebex.track.widget.VehicleListViewPager;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车辆列表界面
 */
public class VehicleListFragment extends VehicleListBaseFragment<VehicleListView, VehicleListPresenter> {


    /**
     * Page 0 is the list and page 1 the map; the current item decides which request initData and
     * getDataByCurrentPage send.
     */
    private VehicleListViewPager vp_vehicle_view;
    /**
     * Store picker, created in setToolBar and filled in onStoresData; its confirm callback
     * switches mAccountId and reloads the current page.
     */
    private VehicleAreaDialog dialog;
    private TextView tv_title, tv_filter;
    private RadioButton rb_list_view, rb_map_view;
    /**
     * Stays true until the first store request is sent, so later filter clicks reopen the dialog
     * with the list it already holds instead of asking the presenter again.
     */
    private boolean filterFlag = true;//第二次进入列表时数据不刷新标志位
    /**
     * Null until initView runs, which is why onStart and the set...Data methods check it before
     * use.
     */
    private ListViewAdapter listViewAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_list;
    }

    @Override
    public void initView() {

        // Must come before setOnListener, which attaches listeners to the views and the dialog
        // bound here.
        setToolBar();//设置标题栏数据

        vp_vehicle_view = findViewById(R.id.vp_vehicle_view);
        //注册adapter
        listViewAdapter = new ListViewAdapter(getChildFragmentManager());
        vp_vehicle_view.setAdapter(listViewAdapter);
        vp_vehicle_view.setCurrentItem(0);

        setOnListener();

    }

    @Override
    public VehicleListPresenter createPresenter() {
        return new VehicleListPresenter(getContext());
    }

    @Override
    public VehicleListView createView() {
        // Presenter results arrive through these callbacks and are routed into the child pages or
        // the toolbar title.
        return new VehicleListView() {
            @Override
            public void onMapListData(List<Map<String, String>> mapList) {
                setMapFragmentData(mapList);//刷新地图界面数据
            }

            @Override
            public void onImeiLoginData(List<Map<String, String>> mapList) {
                //免登录请求获取车辆数据
                setFragmentData(mapList);
            }

            @Override
            public void onAccountInfo(AccountInfoBean accountInfoBean) {
                //获取帐号信息
                tv_title.setText(accountInfoBean.getUserName());
            }

            // The dialog is shown before the null check, so a null result leaves it showing
            // whatever list it had before.
            @Override
            public void onStoresData(AccountStoresBean accountStoresBean) {
                //获取车网列表信息
                dialog.show();
                if (accountStoresBean != null) {
                    dialog.setListView(accountStoresBean);
                }
            }
        };
    }

    @Override
    public void onStart() {

        // The flag is removed at once so the rebuild runs only once per change;
        // notifyDataSetChanged makes the pager ask getItemPosition about each page, a map page of
        // the wrong kind gets POSITION_NONE and is created again, and then page 1's data is
        // requested if that page is current.
        if (Acache.get().getBoolean("chg_map")) {
            //判断地图源发生切换,同时判断适配器是否已实例化
            Acache.get().remove("chg_map");
            if (listViewAdapter != null) {
                listViewAdapter.notifyDataSetChanged();
                if (vp_vehicle_view.getCurrentItem() == 1) {
                    if (isImeiLogin) {
                        getPresenter().getImeiLoginData(loginImei);
                    } else {
                        getPresenter().getMapListData(mAccountId);
                    }
                }

            }

        }

        super.onStart();
    }

    //    业务处理
    @Override
    public void initData() {
        // For device login the filter is hidden and the device number is read from the cache into
        // a local variable; account login loads the account name for the title and, only while the
        // list page is shown, the list data.
        if (isImeiLogin) {
            //IMEI登录隐藏筛选按钮
            tv_filter.setVisibility(View.GONE);
            //免登录获取设备号
            String loginImei = Acache.get().getString("device_imei");
            //IMEI免登录获取数据
            getPresenter().getImeiLoginData(loginImei);
        } else {
            getPresenter().getAccountInfo(mAccountId);
            if (vp_vehicle_view.getCurrentItem() == 0) {
                //获取列表页面数据
                setListFragmentGetData();
            }
        }
    }

    /**
     * 监听
     */
    private void setOnListener() {
        tv_filter.setOnClickListener(new View.OnClickListener() {
            // The first click with a presenter and a non-zero account asks for stores, and
            // onStoresData then opens the dialog; the flag is cleared as soon as the request is
            // sent, so any later click only shows the dialog again.
            @Override
            public void onClick(View v) {
                //避免重复刷新
                if (filterFlag && getPresenter() != null && mAccountId != 0) {
                    getPresenter().getStoresData(mAccountId);
                    filterFlag = false;
                } else {
                    dialog.show();
                }
            }
        });
        //地址发生变化显示列表/地图都应该发生变化
        dialog.setOnConfirmStoreListener(new VehicleAreaDialog.ConfirmStoreListener() {
            // The chosen store name replaces the account name in the title, and its account id is
            // used for every later request.
            @Override
            public void confirmSubSotre(int accountId, String store) {
                tv_title.setText(store);
                mAccountId = accountId;

                getDataByCurrentPage();

            }
        });
        //显示列表和地图切换

        final RadioGroup rg_vehicle_list_view = findViewById(R.id.rg_vehicle_list_view);
        // Checked before the listener is set, so this first check neither moves the pager nor
        // draws the underline.
        rg_vehicle_list_view.check(R.id.rb_list_view);
        rg_vehicle_list_view.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing a button moves the pager; the pager's onPageSelected then checks the
                // same button again, which RadioGroup ignores because it is already checked, so
                // the two listeners do not loop.
                switch (checkedId) {
                    case R.id.rb_list_view:
                        vp_vehicle_view.setCurrentItem(0);
                        setBottomDrawable(rb_list_view, rb_map_view);
                        break;
                    case R.id.rb_map_view:
                        vp_vehicle_view.setCurrentItem(1);
                        setBottomDrawable(rb_map_view, rb_list_view);
                        break;
                }
            }
        });

        //地图按钮滑动监听
        vp_vehicle_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Each time a scroll settles, whether after a swipe or after a button press, the
                // page now shown reloads its data.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    getDataByCurrentPage();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Picks which map fragment class to cast page 1 to, using the same rule as
                // getItemPosition: the Google map when not domestic or when map_switch is set.
                boolean mapSwitch = Acache.get().getBoolean("map_switch");
                final VehicleListBaseFragment fragment;
                if (!EnvUtil.isDomestic() || mapSwitch) {
                    fragment = (VehicleGoogleMapFragment) listViewAdapter.fragmentList.get(1);
                } else {
                    fragment = (VehicleMapFragment) listViewAdapter.fragmentList.get(1);
                }
                switch (position) {
                    case 0:
                        // Returning to the list clears the map's highlight; when a swipe lands
                        // here, the check also fires onCheckedChanged, which redraws the
                        // underline.
                        rg_vehicle_list_view.check(R.id.rb_list_view);
                        //滑动清除高亮
                        fragment.processEvente(false);
                        break;
                    case 1:
                        rg_vehicle_list_view.check(R.id.rb_map_view);
                        break;
                    default:
                        rg_vehicle_list_view.check(R.id.rb_list_view);
                        break;
                }
            }
        });
    }

    private void getDataByCurrentPage() {
        // Device login has no account: both pages take the device's own data, as in onStart.
        if (isImeiLogin) {
            getPresenter().getImeiLoginData(loginImei);
            return;
        }
        // The list page loads through its child fragment; the map page asks the presenter, whose
        // reply reaches setMapFragmentData via onMapListData.
        switch (vp_vehicle_view.getCurrentItem()) {
            case 0:
                setListFragmentGetData();
                break;
            case 1:
                getPresenter().getMapListData(mAccountId);
                break;
        }

    }

    private void setBottomDrawable(RadioButton rb_select, RadioButton rb_no_select) {
        // The selected button gets the underline shape at its bottom, and the other gets a
        // transparent drawable with the same bounds, so both texts sit at the same height and the
        // tab does not jump when the selection changes. Bounds are set by hand because
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses them as given.
        Drawable drawable = getResources().getDrawable(R.drawable.shape_vehicle_list_type_tab_bottom);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        final Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
        transparentDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rb_select.setCompoundDrawables(null, null, null, drawable);
        rb_select.setCompoundDrawablePadding(CommonUtils.dip2px(10));
        rb_no_select.setCompoundDrawables(null, null, null, transparentDrawable);
        rb_no_select.setCompoundDrawablePadding(CommonUtils.dip2px(10));
    }

    /**
     * 获取列表页面数据
     */
    public void setListFragmentGetData() {
        // getCount always returns 2, so this only checks that the adapter exists; the request is
        // sent only while the list page is current.
        if (listViewAdapter != null && listViewAdapter.getCount() == 2) {
            if (vp_vehicle_view.getCurrentItem() == 0) {
                // Runs half a second later on a Handler bound to the calling thread's looper; at
                // that point only a non-empty fragmentList is checked, not the current page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listViewAdapter.fragmentList.size() > 0) {
                            ((VehicleListChildFragment) listViewAdapter.fragmentList.get(0)).setGetData(mAccountId);

                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * 刷新地图列表页面数据
     */
    public void setMapFragmentData(List<Map<String, String>> dataList) {
        if (listViewAdapter != null && listViewAdapter.getCount() == 2) {
            // Only the visible map page is updated; whichever map class occupies slot 1 receives
            // the data, and a null slot left by destroyItem matches neither test and is skipped.
            if (vp_vehicle_view.getCurrentItem() == 1) {
                //地图布局:当前选中的子布局切换--获取数据
                if (listViewAdapter.fragmentList.get(1) instanceof VehicleMapFragment) {
                    ((VehicleMapFragment) listViewAdapter.fragmentList.get(1)).setData(mAccountId, dataList);
                } else if (listViewAdapter.fragmentList.get(1) instanceof VehicleGoogleMapFragment) {
                    ((VehicleGoogleMapFragment) listViewAdapter.fragmentList.get(1)).setData(mAccountId, dataList);
                }
            }
        }
    }

    /**
     * 用于刷新列表和地图页面数据
     */
    public void setFragmentData(List<Map<String, String>> dataList) {


        // Gives the same list to every page recorded in fragmentList, each through its own setter;
        // null slots fail every instanceof test and are skipped.
        if (listViewAdapter != null && listViewAdapter.getCount() == 2) {
            for (int i = 0; i < listViewAdapter.fragmentList.size(); i++) {
                if (listViewAdapter.fragmentList.get(i) instanceof VehicleListChildFragment) {
                    ((VehicleListChildFragment) listViewAdapter.fragmentList.get(i)).setData(dataList);
                } else if (listViewAdapter.fragmentList.get(i) instanceof VehicleMapFragment) {
                    ((VehicleMapFragment) listViewAdapter.fragmentList.get(i)).setData(mAccountId, dataList);
                } else if (listViewAdapter.fragmentList.get(i) instanceof VehicleGoogleMapFragment) {
                    ((VehicleGoogleMapFragment) listViewAdapter.fragmentList.get(i)).setData(mAccountId, dataList);
                }
            }
        }
    }

    private void setToolBar() {
        setStatusBarPadding();
        tv_title = findViewById(R.id.tv_vehicle_tb_title);
        tv_filter = findViewById(R.id.vehicle_tb_filter);
        // Created here rather than in setOnListener, because setOnListener and onStoresData both
        // expect it to exist already.
        dialog = new VehicleAreaDialog(getActivity(), R.style.vehicle_dialog_top);
        rb_list_view = findViewById(R.id.rb_list_view);
        rb_map_view = findViewById(R.id.rb_map_view);
    }

    @Override
    public void onDestroy() {
        LogUtils.e("-------list fragment销毁");
        super.onDestroy();
    }

    /**
     * 注册ViewPager的adapter
     */

    class ListViewAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the live page fragments by position for the outer class to read. For example,
         * showing page 0 and then page 1 gives getItem add(0) then add(1), and instantiateItem
         * sets the same slots, leaving [list, map].
         */
        public List<BaseFragment> fragmentList = new ArrayList<>();

        public ListViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            return 2;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem calls getItem only when no fragment exists yet for that
            // position.
            Object fragment = super.instantiateItem(container, position);
            // A page restored from saved state does not pass through getItem, so it is recorded here.
            while (fragmentList.size() <= position) {
                fragmentList.add(null);
            }
            fragmentList.set(position, (BaseFragment) fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            //获取fragment界面
            BaseFragment fragment = VehicleListFragmentFactory.createFragment(position);
            fragmentList.add(position, fragment);

            return fragment;
        }

        //控制FragmentStatePager无法刷新的方法
        @Override
        public int getItemPosition(@NonNull Object object) {
            // The list page and the map page of the current kind keep their place; any other
            // object, such as a map fragment left over from before a source switch, is dropped and
            // instantiated again when notifyDataSetChanged runs.
            if (object instanceof VehicleListChildFragment) {
                return POSITION_UNCHANGED;
            } else {
                boolean mapSwitch = Acache.get().getBoolean("map_switch");
                if (!EnvUtil.isDomestic() || mapSwitch) {
                    if (object instanceof VehicleGoogleMapFragment) {
                        return POSITION_UNCHANGED;
                    }
                } else {
                    if (object instanceof VehicleMapFragment) {
                        return POSITION_UNCHANGED;
                    }
                }
            }

            return POSITION_NONE;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Clears the slot before the fragment is removed, so the setters above see null rather
            // than a fragment that is being torn down.
            fragmentList.set(position, null);

            super.destroyItem(container, position, object);

        }
    }

}
