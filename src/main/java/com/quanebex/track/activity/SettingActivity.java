/*
 * Builds the settings list for one device. The imei, vin and owner arrive through a sticky
 * EventBus event that is delivered while initView registers. A first render shows the rows every
 * user gets. Then the account's permissions are fetched, followed by the device brief, and render
 * runs again to add the instruction and over-speed rows that are allowed. Row taps open other
 * screens through sticky events or an Intent. The speed-limit switch and the SIM dialog post JSON
 * bodies with Gson and Retrofit, then rebind the list when the server returns code 0.
 */
package com.quanebex.track.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.DeviceBriefBean;
import com.quanebex.track.bean.DevicePermission;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.MessageResult;
import com.quanebex.track.bean.SettingBean;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.net.utils.BaseObserver;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.utils.ToolBarManager;
import com.quanebex.track.widget.SwitchButton;
import com.zalvoza.ui.dialog.AlertInputDialog;
import com.zalvoza.utils.adapter.recyclerview.CommonAdapter;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * deviceImei starts as "" so that the isEmpty checks work before the sticky event arrives. vin
     * and carOwner come only from that event and are sent back in modifySim.
     */
    private String deviceImei = "", vin, carOwner;//设备信息
    /**
     * name and licenseNumber come from the device brief and are sent back with a new SIM number.
     * speedLimit holds the limit as text for the dialog, the request and the row title.
     */
    private String name, licenseNumber, deviceMobile,
            speedLimit = "";
    /**
     * A 0/1 flag: 1 means over-speed warning is on. It is read from the device brief and changed
     * locally when the switch is tapped.
     */
    private int overspeedWarn = 0;
    /**
     * This same list instance is handed to the adapter, so render must clear and refill it in
     * place rather than assign a new list.
     */
    private List<SettingBean> mSettingBeanList = new ArrayList<>();
    /**
     * Set from the account roles in requestPermission. It decides whether the over-speed row is
     * added and gets its switch listener.
     */
    private boolean hasSetSpeedLimitPermission = false;//用户是否有操作超速权限
    /**
     * Set from the device brief. It decides whether the instructions row appears at all.
     */
    private boolean hasInstructionPermission = false;//用户是否有下发指令权限
    /**
     * Also from the account roles. It is passed as "isSend" when opening the instructions screen,
     * separately from whether the row is shown.
     */
    private boolean hasSendInstruction = false;//用户是否有下发指令功能权限
    private boolean hasSIM = false;//当前设备是否有SIM号

    @Override
    public void initView() {
        // Registering first matters. EventBus delivers the pending sticky VEHICLE_DETAIL_2_SETTING
        // event to onEvent during this call, so deviceImei is filled in before requestPermission
        // checks it.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.setting));
        // This sets up the adapter and renders the base rows at once, before any network reply, so
        // the screen is not blank while permissions load.
        initRecyclerView();
        //用户权限（超速设置、下发指令）
        requestPermission();
    }

    //获取权限
    private void requestPermission() {
        // The account id saved in the cache identifies whose roles to fetch. Results are delivered
        // on the main thread through observableIO2Main.
        String accountId = Acache.get().getString("accountId");
        RetrofitUtil.getNetSrvice().getPermission(accountId)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<DevicePermission>() {

                    @Override
                    public void onSuccess(DevicePermission devicePermission) {
                        if (devicePermission != null) {
                            hasSetSpeedLimitPermission = devicePermission.isSpeedLimit(devicePermission.getRoles());
                            hasSendInstruction = devicePermission.hasSendInstruction(devicePermission.getRoles());
                            LogUtils.e("hasSetSpeedLimitPermission = " + hasSetSpeedLimitPermission);
                            LogUtils.e("hasSendInstruction = " + hasSendInstruction);
                            //获取设备信息（超速）
                            if (!TextUtils.isEmpty(deviceImei)) {
                                getDeviceInfo(deviceImei);
                            } else {
                                LogUtils.e("设备imei号不可为空！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // If this fails, neither flag is set and no brief is requested, so only
                        // the base rows from the first render stay on screen.
                        LogUtils.e("getPermission ==>" + message);
                    }
                });

    }

    //获取设备简介信息
    private void getDeviceInfo(String imei) {
        RetrofitUtil.getNetSrvice().getDeviceBrief(imei)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceBriefBean>() {

                    @Override
                    public void onSuccess(DeviceBriefBean deviceBean) {
                        if (deviceBean != null) {
                            name = deviceBean.getName();
                            licenseNumber = deviceBean.getLicenseNumber();
                            hasInstructionPermission = deviceBean.hasInstructionPermission();
                            hasSIM = deviceBean.hasSIM();
                            deviceMobile = deviceBean.getDeviceMobile();
                            // The numeric limit is turned into text, so 80 becomes "80". That
                            // string goes into the dialog, the request body and the row title.
                            speedLimit = deviceBean.getSpeedLimit() + "";
                            overspeedWarn = deviceBean.getOverspeedWarn();
                            // Rebuilds the rows now that hasInstructionPermission, the speed
                            // permission and deviceMobile are known. The SIM row shows the fetched
                            // number.
                            render();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getDeviceBrief ==>" + message);
                    }
                });
    }

    //设置超速
    private void setSpeedLimit(String imei, SwitchButton switchBtn) {
        // Nothing is sent without an imei, so taps before the sticky event has supplied one have
        // no effect.
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        // The body carries the imei, the speedLimit text and overspeedWarn as 0 or 1. Turning the
        // warning on with 80 sends speedLimit "80" and overspeedWarn 1.
        Map<String, Object> ext = new HashMap<>();
        ext.put("imei", imei);
        ext.put("speedLimit", speedLimit);
        ext.put("overspeedWarn", overspeedWarn);
        String json = new Gson().toJson(ext);
        LogUtils.e("设置超速报警 = " + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtil.getNetSrvice().setSpeedLimit(body)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {

                    @Override
                    public void onSuccess(MessageResult data) {
                        if (data != null) {
                            MessageResult.ResultBean result = data.getResultBean();
                            if (result != null) {
                                // Code 0 means success. Any other code shows the server's result
                                // text as a toast.
                                if (result.getCode() == 0) {
                                    //成功
                                    Toasting(getStringRes(R.string.rs10038));
                                    // Rebinding redraws the over-speed row, so its switch and its
                                    // title suffix match the new overspeedWarn and speedLimit.
                                    mRecyclerView.getAdapter().notifyDataSetChanged();
                                } else {
                                    Toasting(result.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getPermission ==>" + message);
                    }
                });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row is bound from a SettingBean. The id string picks the behaviour, title and
        // content fill the text, and isSwitchBtn chooses between a switch and a right arrow icon.
        mRecyclerView.setAdapter(new CommonAdapter<SettingBean>(this, R.layout.layout_setting_item, mSettingBeanList) {
            @Override
            public void convert(com.zalvoza.utils.adapter.recyclerview.base.ViewHolder holder, SettingBean data, int pos) {
                holder.setText(R.id.title_tv, data.title);
                if (!TextUtils.isEmpty(data.content)) {
                    holder.setVisible(R.id.content_tv, true);
                    holder.setText(R.id.content_tv, data.content);
                } else {
                    holder.setVisible(R.id.content_tv, false);
                }
                if (data.isSwitchBtn) {
                    holder.setVisible(R.id.switchBtn, true);
                    holder.setVisible(R.id.right_icon, false);
                } else {
                    holder.setVisible(R.id.switchBtn, false);
                    holder.setVisible(R.id.right_icon, true);
                }
                // The divider is hidden only under the last row of the current list, whose length
                // changes between renders.
                if (pos == mSettingBeanList.size() - 1) {
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }
                // In the China branch the SIM row looks read-only. The arrow is set INVISIBLE so
                // it still takes its space, and the number is greyed. The click handler below
                // matches this by ignoring taps.
                if ("sim_card_number".equals(data.id) && LanguageUtil.isChina()) {
                    holder.getView(R.id.right_icon).setVisibility(View.INVISIBLE);
                    ((TextView) holder.getView(R.id.content_tv)).setTextColor(Color.parseColor("#838A93"));
                }

                //超速报警
                if (hasSetSpeedLimitPermission && "over_speed_alarm".equals(data.id)) {
                    // The switch shows the stored overspeedWarn. When it is on, the title gets the
                    // limit appended, so overspeedWarn 1 with speedLimit "80" shows the title plus
                    // "(80km/h)".
                    SwitchButton switchBtn = holder.getView(R.id.switchBtn);
                    if (overspeedWarn == 1) {
                        switchBtn.setChecked(true);
                        String speedStr = overspeedWarn == 1 ? "(" + speedLimit + "km/h)" : "";
                        holder.setText(R.id.title_tv, data.title + speedStr);
                    } else {
                        switchBtn.setChecked(false);
                        holder.setText(R.id.title_tv, data.title);
                    }
                    //监听
                    switchBtn.setOnClickListener(new SwitchButton.OnClickListener() {
                        @Override
                        public void onClick(SwitchButton button, boolean isChecked) {
                            // A false isChecked here is handled as switching on. The flag is set
                            // to 1 and the dialog asks for a limit, prefilled with the current
                            // speedLimit.
                            if (!isChecked) {
                                //开
                                overspeedWarn = 1;
                                new AlertInputDialog(SettingActivity.this).builder()
                                        .setTitle(getStringRes(R.string.over_speed_setting))
                                        .setValue(speedLimit)
                                        .setMsg(getStringRes(R.string.speed_limit) + "（km/h）:")
                                        .setOnRightClickListener(new AlertInputDialog.OnRightClickListener() {
                                            @Override
                                            public void onClick(String value, Dialog dialog) {
                                                // An empty value shows a toast and leaves the dialog
                                                // open. Otherwise the dialog closes and the new
                                                // limit is stored before the request, because
                                                // setSpeedLimit reads the field.
                                                if (TextUtils.isEmpty(value)) {
                                                    Toasting(getStringRes(R.string.rs10021) + "！");
                                                } else {
                                                    dialog.dismiss();
                                                    speedLimit = value;
                                                    setSpeedLimit(deviceImei, button);
                                                }
                                            }
                                        }).show();
                            } else {
                                // Switching off sends at once with overspeedWarn 0 and the
                                // existing speedLimit, without showing a dialog.
                                overspeedWarn = 0;
                                setSpeedLimit(deviceImei, button);
                            }
                        }
                    });
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every target screen gets the imei in a sticky IEvent posted just before
                        // navigation, so it can pick it up when it registers. The switch-icon
                        // screen uses an Intent extra instead.
                        Map<String, Object> ext = new HashMap<>();
                        ext.put("imei", deviceImei);
                        if ("instructions_issued".equals(data.id)) {//下发指令
                            // Only the instructions screen also gets the role-based send
                            // permission.
                            ext.put("isSend", hasSendInstruction);
                            EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_SETTING_2_INSTRUCTION_LIST, ext));
                            moveTo(InstructionsActivity.class);
                        } else if ("regional_fence".equals(data.id)) {//区域围栏
                            EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_SETTING_2_FEGIONAL_FENCE, ext));
                            moveTo(RegionalFenceActivity.class);
                        } else if ("electronic_fence".equals(data.id)) {//电子围栏
                            EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_SETTING_2_ELECTRIC_FENCE, ext));
                            moveTo(ElectricFenceActivity.class);
                        } else if ("sim_card_number".equals(data.id)) {//sim卡号
                            // In the China branch the SIM row does nothing when tapped, matching
                            // its greyed look.
                            if (LanguageUtil.isChina()) {
                                return;
                            }
                            // The dialog is prefilled with the current number and limited to
                            // numeric input of at most 20 characters. There is no empty check, so
                            // an empty value is sent as well.
                            new AlertInputDialog(SettingActivity.this).builder()
                                    .setTitle(getStringRes(R.string.tips))
                                    .setValue(data.content)
                                    .setHideMsg(true)
                                    .setInputNumberType()
                                    .setInputLength(20)
                                    .setHintValue(getStringRes(R.string.rs10074))
                                    .setOnRightClickListener(new AlertInputDialog.OnRightClickListener() {
                                        @Override
                                        public void onClick(String value, Dialog dialog) {
                                            dialog.dismiss();
                                            modifySim(data, value);
                                        }
                                    }).show();
                        } else if ("switch_icon".equals(data.id)) {//换标识物
                            Intent intent = new Intent(SettingActivity.this, SwitchIconActivity.class);
                            intent.putExtra("imei", deviceImei);
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onViewHolderCreated(com.zalvoza.utils.adapter.recyclerview.base.ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        });
        // This must come after setAdapter, because render calls
        // getAdapter().notifyDataSetChanged().
        render();
    }

    //修改sim卡号
    private void modifySim(SettingBean bean, String value) {
        // The device's other fields are sent back along with the new number. name and
        // licenseNumber come from the brief, and vin and carOwner from the sticky event. Gson's
        // default leaves out any of these that are still null.
        Map<String, Object> ext = new HashMap<>();
        ext.put("imei", deviceImei);
        ext.put("name", name);
        ext.put("licenseNumber", licenseNumber);
        ext.put("vin", vin);
        ext.put("carOwner", carOwner);
        ext.put("deviceMobile", value);
        String json = new Gson().toJson(ext);
        LogUtils.e("修改sim卡号：" + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtil.getNetSrvice().modifySim("en", body)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {

                    @Override
                    public void onSuccess(MessageResult data) {
                        if (data != null) {
                            MessageResult.ResultBean result = data.getResultBean();
                            if (result != null) {
                                if (result.getCode() == 0) {
                                    //成功
                                    Toasting(getStringRes(R.string.rs10038));
                                    // Only after code 0 is the new number written into the row's
                                    // bean and the list redrawn. A failure leaves the shown number
                                    // unchanged.
                                    bean.content = value;
                                    mRecyclerView.getAdapter().notifyDataSetChanged();
                                } else {
                                    Toasting(result.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("saveFence ==>" + message);
                    }
                });
    }

    /**
     * Rebuilds all rows in this order: instructions (if allowed), over-speed (if allowed),
     * electronic fence, regional fence (China only), SIM number, switch icon. For example, with
     * only hasInstructionPermission outside China, the rows are instructions, electronic fence,
     * SIM and switch icon.
     */
    private void render() {
        mSettingBeanList.clear();
        if (hasInstructionPermission) {
            mSettingBeanList.add(new SettingBean("instructions_issued", getStringRes(R.string.instructions_issued), "", false));
        }
        if (hasSetSpeedLimitPermission) {
            mSettingBeanList.add(new SettingBean("over_speed_alarm", getStringRes(R.string.over_speed_alarm), "", true));
        }
        mSettingBeanList.add(new SettingBean("electronic_fence", getStringRes(R.string.electronic_fence), "", false));
        // Both branches add the SIM row. Only the China branch also adds the regional fence row
        // before it.
        if (LanguageUtil.isChina()) {
            mSettingBeanList.add( new SettingBean("regional_fence", getStringRes(R.string.regional_fence), "", false));
            mSettingBeanList.add(new SettingBean("sim_card_number", getStringRes(R.string.sim_card_number), TextUtils.isEmpty(deviceMobile) ? "" : deviceMobile, false));
        }else{
            mSettingBeanList.add(new SettingBean("sim_card_number", getStringRes(R.string.sim_card_number), TextUtils.isEmpty(deviceMobile) ? "" : deviceMobile, false));
        }
        mSettingBeanList.add(new SettingBean("switch_icon", getStringRes(R.string.switch_icon), "", false));
        // The adapter holds this same list, so notifying is enough for the new rows to be shown.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * This is a sticky subscriber, so an event posted before this screen opened is still delivered
     * at registration. Only VEHICLE_DETAIL_2_SETTING events are used, and they fill in the
     * device's imei, vin and owner.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null && event.getType() == EventTable.VEHICLE_DETAIL_2_SETTING) {
            deviceImei = event.getString("imei");//设备imei号
            vin = event.getString("vin");//车架号
            carOwner = event.getString("carOwner");//车主姓名
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

}
