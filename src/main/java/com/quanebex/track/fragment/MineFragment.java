/*
 * Builds the account page: initView reads the cached login kind, binding flags, user id and
 * account id, then requests the account's info, and only a success with result code 0 caches the
 * account type and calls updateView. updateView fills the two menu groups, attaches adapters and
 * click handlers keyed on each row's string id, and loads the user name and avatar. Bind and
 * unbind flows for WeChat and Facebook change the shared binding flags, which both the row titles
 * and the avatar choice read. Quitting asks for confirmation, calls the logout endpoint and clears
 * local auth and cache whatever the response.
 */
package com.quanebex.track.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quanebex.track.R;
import com.quanebex.track.activity.AboutActivity;
import com.quanebex.track.activity.AlarmSettingActivity;
import com.quanebex.track.activity.BindingDeviceActivity;
import com.quanebex.track.activity.CompanyPermissionActivity;
import com.quanebex.track.activity.FeedbackActivity;
import com.quanebex.track.activity.LoginActivity;
import com.quanebex.track.activity.ModifyPasswordActivity;
import com.quanebex.track.activity.SelectLanguageActivity;
import com.quanebex.track.activity.SwitchMapActivity;
import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.bean.AccountInfoBean;
import com.quanebex.track.bean.FacebookUser;
import com.quanebex.track.bean.MineItem;
import com.quanebex.track.bean.UserInfo;
import com.quanebex.track.bean.WxBindResult;
import com.quanebex.track.bean.WxUser;
import com.quanebex.track.net.utils.BaseObserver;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.through.EnvUtil;
import com.quanebex.track.utils.AuthManager;
import com.quanebex.track.utils.CommonUtils;
import com.quanebex.track.utils.GlideCircleTransform;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.widget.NiceImageView;
import com.quanebex.track.widget.SwitchButton;
import com.zalvoza.ui.dialog.AlertBaseDialog;
import com.zalvoza.utils.adapter.listview.ItemViewDelegate;
import com.zalvoza.utils.adapter.listview.MultiItemTypeAdapter;
import com.zalvoza.utils.adapter.listview.ViewHolder;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.ActManager2;
import com.zalvoza.utils.common.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class MineFragment extends BaseFragment {
    /**
     * The view fields are package-private so that the binding class in this package can assign
     * them and null them out again.
     */
    @BindView(R.id.list_group1)
    ListView groupList1;
    @BindView(R.id.list_group2)
    ListView groupList2;
    @BindView(R.id.mine_user_acc_tv)
    TextView userName;
    @BindView(R.id.mine_user_head_iv)
    NiceImageView userHead;

    /**
     * Rows of the first and second menu group. initData refills both, and the adapters and click
     * handlers read these same lists, so a list position is the position on screen.
     */
    private List<MineItem> mineList1 = new ArrayList<>();
    private List<MineItem> mineList2 = new ArrayList<>();

    /**
     * Both flags start false and are loaded from cache only for accounts that are not
     * single-device logins. The bind and unbind callbacks flip them, and the row delegate and
     * setUserHeadPortrait read them.
     */
    private boolean isBindWx = false;//是否绑定微信
    private boolean isBindFacebook = false;//是否绑定FB

    /**
     * Cached real user id, passed to AuthManager.bind together with the third-party id.
     */
    private String userId;

    /**
     * Cached account id. It builds the account-info URL, is stored as band_account_id when a bind
     * succeeds, and must equal that cached value for a third-party avatar to show.
     */
    private int accountId;

    /**
     * 单点登录的账号
     */
    private boolean singleDeviceLogin = false;


    @OnClick(R.id.quit_btn)
    public void quitLogin() {

        // No request is sent until the dialog's right button is pressed; dismissing the dialog
        // leaves the session untouched.
        new AlertBaseDialog(getContext()).builder()
            .setTitle(getStringRes(R.string.tips))
            .setMsg(getStringRes(R.string.sure) + " " + getStringRes(R.string.rs10046) + "?")
            .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                @Override
                public void onClick() {

                    logout();
                }
            })
            .show();


    }

    /**
     * 注销登录
     */
    private void logout() {

        // 当前注销接口的token定义为:
        // 国内版传deviceToken
        // 国外版传Fcmtoken
        String talingDataToken = Acache.get().getString("deviceToken");
        // Both tokens are read up front, and only the one matching the build's region goes into
        // the request.
        String fcmToken = Acache.get().getString("deviceToken_fcm");

        String token = EnvUtil.isDomestic() ? talingDataToken : fcmToken;

        // The URL carries the chosen token and a fixed appType of 9, and goes through
        // getNoCacheURL like the account-info request.
        String url = CommonUtils.getNoCacheURL("/rest/auth/logout?token=" + token + "&appType=9");

        // Success and failure both end in the same local cleanup, so a failed logout request still
        // ends the local session and returns to the login screen.
        RetrofitUtil.getNetSrvice().logout(url).compose(RxHelper.observableIO2Main(getContext()))
            .subscribe(new BaseObserver<ResponseBody>() {
                @Override public void onSuccess(ResponseBody responseBody) {

                    clearCacheForLogout();
                }

                @Override public void onFailure(String msg) {

                    // 不论成功和失败, 清除缓存
                    clearCacheForLogout();

                    LogUtils.e(msg);
                }
            });
    }

    /**
     * 退出登录清除缓存
     */
    private void clearCacheForLogout() {


        // 关闭所有activity
        ActManager2.finishAll();
        // Auth records for both platforms are dropped whichever one, if any, was bound, and then
        // the cached login state is cleared.
        AuthManager.deleteAuth(getActivity(), SHARE_MEDIA.WEIXIN);
        AuthManager.deleteAuth(getActivity(), SHARE_MEDIA.FACEBOOK);
        AuthManager.quitLoginCache();
        //移除分组的报警记录:alarm_filter_cache
        Acache.get().remove("alarm_filter_cache");
        // Navigation to login comes last, after ActManager2.finishAll and all the cache removals
        // above.
        moveTo(LoginActivity.class, true);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {

        // 判断是否是单点登录的账号
        singleDeviceLogin = Acache.get().getBoolean("is_device_login");

        // 初始化第三方绑定结果
        if (!singleDeviceLogin) {
            // Single-device logins skip this step, so both binding flags stay false and the bind
            // rows read as unbound.
            initThirdBind();
        }

        // 初始化用户id
        userId = Acache.get().getString("realUserId");
        // 初始化账号id
        accountId = Acache.get().getInt("accountId");
        //获取当前账号信息
        getAccountInfo();

    }

    /**
     * Rebuilds the menu from current state: fresh adapters over the refilled lists, new click
     * listeners for both groups, the user name and, for normal accounts, the avatar. It is reached
     * from the account-info success callback after the account type is cached, because initData
     * reads that type.
     */
    public void updateView() {


        // Lists must be rebuilt before the adapters are created. The switch statements below rely
        // on the clicked position matching the rebuilt list.
        initData();
        // The adapters are final locals so that the bind and unbind callbacks below can call
        // notifyDataSetChanged on the adapter that was current when the row was clicked.
        final GroupAdapter groupAdapter1 = new GroupAdapter(getContext(), mineList1);
        final GroupAdapter groupAdapter2 = new GroupAdapter(getContext(), mineList2);

        groupList1.setAdapter(groupAdapter1);
        groupList2.setAdapter(groupAdapter2);

        // 组1的点击事件
        groupList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {

                // The row's id string chooses the action, and ids with no matching case fall to
                // the default and do nothing.
                String id = mineList1.get(position).getId();

                switch (id) {
                    case "modify_pwd":
                        moveTo(ModifyPasswordActivity.class, false);
                        break;
                    case "business_permission":
                        moveTo(CompanyPermissionActivity.class, false);
                        break;
                    case "wx_bind":

                        // When already bound, the user confirms and the account is unbound. The
                        // callback clears the flag, redraws the row so its title goes back to the
                        // bind text, and resets the avatar.
                        if (isBindWx) {
                            new AlertBaseDialog(getContext()).builder()
                                .setTitle(getStringRes(R.string.tips))
                                .setMsg(getStringRes(R.string.rs10066))
                                .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                                    @Override
                                    public void onClick() {
                                        AuthManager.unBind(getActivity(),
                                            AuthManager.WX,
                                            new AuthManager.AuthListener<Boolean>() {
                                                @Override
                                                public void onComplete(Boolean unbound) {
                                                    isBindWx = false;
                                                    groupAdapter1.notifyDataSetChanged();
                                                    setUserHeadPortrait();

                                                }
                                            });
                                    }
                                })
                                .show();
                        } else {
                            // When not bound, the user first logs in with WeChat, then the
                            // returned openid is bound to userId. The flag is set only after both
                            // steps report completion.
                            AuthManager.loginWx(getActivity(), new AuthManager.AuthListener<WxUser>() {
                                @Override public void onComplete(WxUser wxUser) {
                                    AuthManager.bind(getActivity(), AuthManager.WX,
                                        wxUser.getOpenid(), userId, new AuthManager.AuthListener<WxBindResult>() {
                                            @Override
                                            public void onComplete(WxBindResult wxBindResult) {
                                                //绑定时缓存当前账号id
                                                if (accountId != 0) {
                                                    // Records which account made the bind, because
                                                    // setUserHeadPortrait shows the third-party avatar
                                                    // only while this value equals accountId. For
                                                    // example, binding under account 12 and later
                                                    // signing in as 34 shows the default head. A zero
                                                    // accountId leaves any earlier cached value in
                                                    // place.
                                                    Acache.get().setCache("band_account_id", accountId);
                                                }
                                                isBindWx = true;
                                                groupAdapter1.notifyDataSetChanged();
                                                setUserHeadPortrait();
                                            }
                                        });
                                }
                            });
                        }

                        break;
                    case "facebook_bind":
                        // Same confirm-and-unbind or login-then-bind flow as WeChat, using the
                        // Facebook uid as the bound id and the Facebook flag.
                        if (isBindFacebook) {
                            new AlertBaseDialog(getContext()).builder()
                                .setTitle(getStringRes(R.string.tips))
                                .setMsg(getStringRes(R.string.rs10066))
                                .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                                    @Override
                                    public void onClick() {
                                        AuthManager.unBind(getActivity(),
                                            AuthManager.FACEBOOK,
                                            new AuthManager.AuthListener<Boolean>() {
                                                @Override
                                                public void onComplete(Boolean unbound) {
                                                    isBindFacebook = false;
                                                    groupAdapter1.notifyDataSetChanged();
                                                    setUserHeadPortrait();

                                                }
                                            });
                                    }
                                })
                                .show();
                        } else {
                            // Facebook login must complete before its uid can be passed to the
                            // bind call.
                            AuthManager.loginFacebook(getActivity(), new AuthManager.AuthListener<FacebookUser>() {
                                @Override public void onComplete(FacebookUser facebookUser) {

                                    AuthManager.bind(getActivity(), AuthManager.FACEBOOK, facebookUser.getUid(), userId,
                                        new AuthManager.AuthListener<WxBindResult>() {
                                            @Override
                                            public void onComplete(WxBindResult wxBindResult) {
                                                //绑定时缓存当前账号id
                                                if (accountId != 0) {
                                                    Acache.get().setCache("band_account_id", accountId);
                                                }
                                                isBindFacebook = true;
                                                groupAdapter1.notifyDataSetChanged();
                                                setUserHeadPortrait();
                                            }
                                        });
                                }
                            });

                        }
                        break;
                    case "language_choice":
                        moveTo(SelectLanguageActivity.class, true);
                        break;
                    case "map_switch":
                        moveTo(SwitchMapActivity.class, false);
                        break;
                    default:
                        break;
                }
            }
        });

        // 组2的点击事件
        groupList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {

                // Group two has no default case, so an id without a case simply does nothing.
                String id = mineList2.get(position).getId();

                switch (id) {
                    case "alarm_push_setting":
                        moveTo(AlarmSettingActivity.class, false);
                        break;

                    case "bind_device":
                        moveTo(BindingDeviceActivity.class, false);
                        break;

                    case "feedback":
                        moveTo(FeedbackActivity.class, false);
                        break;

                    case "about":
                        moveTo(AboutActivity.class, false);
                        break;
                }
            }
        });
        // 获取用户信息
        getUserInfo();

        // Single-device logins skip the avatar step, matching the skipped binding-state load in
        // initView.
        if (!singleDeviceLogin) {
            setUserHeadPortrait();
        }

    }

    /**
     * 获取当前账号信息
     */
    public void getAccountInfo() {

        // accountId must already be read from cache in initView before this URL is built, which is
        // why getAccountInfo is called last there.
        String url = "/rest/account?id=" + accountId;
        String noCacheURL = CommonUtils.getNoCacheURL(url);
        RetrofitUtil.getNetSrvice().getAccountInfo(noCacheURL).compose(RxHelper.observableIO2Main(getActivity()))
            .subscribe(new BaseObserver<AccountInfoBean>() {
                @Override
                public void onSuccess(AccountInfoBean infoBean) {
                    try {
                        // The menu is built only on result code 0. On any other code, a failed
                        // request, or an exception thrown in here, updateView is not reached from
                        // this path and both lists stay without adapters.
                        if (infoBean != null && infoBean.getResultBean().getCode() == 0) {
                            // Cached before updateView because initData reads band_account_type to
                            // decide whether the permission row appears.
                            Acache.get().setCache("band_account_type", infoBean.getType());
                            updateView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    LogUtils.e("getVehicleListError:" + msg);
                }
            });
    }

    /**
     * Draws type-1 rows with the icon and title from the item. The two bind rows are the
     * exception: their title follows the live binding flag and their icon is fixed.
     */
    private class CommomDelagate implements ItemViewDelegate<MineItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_mine_item;
        }

        @Override
        public boolean isForViewType(MineItem item, int position) {
            return item.getType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, MineItem mineItem, int position) {
            // The item's own icon is set first and then overwritten for the two bind rows below.
            holder.setImageResource(R.id.left_icon, mineItem.getIconId());
            //判断id如果是绑定FB或者微信存在绑定,解除绑定;绑定,点击绑定的情况
            if ("wx_bind".equals(mineItem.getId())) {
                if (isBindWx) {
                    holder.setText(R.id.title, getStringRes(R.string.rs10048));
                } else {
                    holder.setText(R.id.title, getStringRes(R.string.wx_bind));
                }
                holder.setImageResource(R.id.left_icon, R.drawable.ic_mine_wx_bind);
            } else if ("facebook_bind".equals(mineItem.getId())) {
                if (isBindFacebook) {
                    holder.setText(R.id.title, getStringRes(R.string.rs10049));
                } else {
                    holder.setText(R.id.title, getStringRes(R.string.rs10047));
                }
                holder.setImageResource(R.id.left_icon, R.drawable.ic_mine_facebook);
            } else {
                holder.setText(R.id.title, mineItem.getTitle());
            }
        }
    }

    /**
     * Draws type-2 rows with a title, a subtitle and a visible bottom divider. Only the
     * map_refresh row gets its switch state and click handling wired.
     */
    private class SwitchDelagate implements ItemViewDelegate<MineItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_mine_item2;
        }

        @Override
        public boolean isForViewType(MineItem item, int position) {
            return item.getType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, MineItem mineItem, int position) {
            holder.setImageResource(R.id.left_icon, mineItem.getIconId());
            holder.setText(R.id.title, mineItem.getTitle());
            holder.setText(R.id.sub, mineItem.getSub());
            holder.setVisible(R.id.bottom_line, true);
            if ("map_refresh".equals(mineItem.getId())) {
                // 获取是否刷新的状态值
                int refresh = Acache.get().getInt("map_refresh");
                // The switch state is read back from the cache every time the row is drawn, so a
                // recycled row shows the stored value.
                final SwitchButton switchButton = holder.getView(R.id.switchBtn);
                // 开关开启时值为-1，关闭时值为0
                switchButton.setChecked(refresh == -1 ? true : false);
                // The listener sets the switch to the opposite of checked and caches the matching
                // value. Checked true turns the switch off and stores 0; checked false turns it on
                // and stores -1.
                switchButton.setOnClickListener(new SwitchButton.OnClickListener() {
                    @Override
                    public void onClick(SwitchButton view, boolean checked) {
                        view.setChecked(!checked);
                        Acache.get().setCache("map_refresh", checked ? 0 : -1);
                    }
                });
            }
        }
    }

    /**
     * One adapter class serves both groups. Each row is drawn by the delegate whose isForViewType
     * matches the row's type, 1 or 2.
     */
    public class GroupAdapter extends MultiItemTypeAdapter<MineItem> {
        public GroupAdapter(Context context, List<MineItem> datas) {
            super(context, datas);
            addItemViewDelegate(new CommomDelagate());
            addItemViewDelegate(new SwitchDelagate());
        }
    }

    /**
     * Clears both groups first, so repeated updateView calls don't append duplicates. Group one
     * depends on login kind, region and account type. For example, a single-device, non-domestic
     * login with account type 5 gives language_choice, map_refresh, business_permission, so
     * position 2 opens the permission screen.
     */
    private void initData() {
        mineList1.clear();
        mineList2.clear();

        if (!singleDeviceLogin) {
            mineList1.add(new MineItem("modify_pwd", R.drawable.ic_mine_modify_pwd, getStringRes(R.string.modify_pwd), "", 1));
        }
        mineList1.add(new MineItem("language_choice", R.drawable.ic_mine_language_choice, getStringRes(R.string.language_choice), "", 1));
        if (EnvUtil.isDomestic()) {
            // 只有国内版才有地图切换
            mineList1.add(new MineItem("map_switch", R.drawable.ic_mine_map_switch, getStringRes(R.string.rs10129), "", 1));
        }

        mineList1.add(new MineItem("map_refresh", R.drawable.ic_mine_map_refresh, getStringRes(R.string.rs10045), getStringRes(R.string.rs10051), 2));
        // 只有以下账号类型才有权限设置
        try {
            // Any exception while reading the type is printed and only leaves out the permission
            // row; the second group is still filled.
            int accountType = Acache.get().getInt("band_account_type");
            if (accountType == 6 || accountType == 5 || accountType == 2) {
                mineList1.add(new MineItem("business_permission", R.drawable.ic_permission, getStringRes(R.string.rs100451), "", 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Group two has the same three rows for every account.
        mineList2.add(new MineItem("alarm_push_setting", R.drawable.ic_mine_alarm_push_setting, getStringRes(R.string.alarm_push_setting), "", 1));
        mineList2.add(new MineItem("feedback", R.drawable.ic_mine_feedback, getStringRes(R.string.feedback), "", 1));
        mineList2.add(new MineItem("about", R.drawable.ic_mine_about, getStringRes(R.string.about), "", 1));
    }

    /**
     * 设置用户头像
     */
    private void setUserHeadPortrait() {

        LogUtils.e("LanguageUtil.isChina() = " + LanguageUtil.isChina());
        // 获取绑定时缓存的账号id
        int bindAdminId = Acache.get().getInt("band_account_id");
        // The China branch uses the WeChat flag and avatar, and the other branch uses the Facebook
        // ones; each branch ignores the other platform's flag.
        if (LanguageUtil.isChina()) {//国内版
            String headPortrait = Acache.get().getString("wx_user_head_portrait ");
            if (isBindWx && bindAdminId == accountId) {//如果绑定了微信并且是当前账号，才显示微信头像
                // A matching binding with no cached avatar URL keeps whatever image the view
                // already shows. The default head is set only in the else branch.
                if (!TextUtils.isEmpty(headPortrait)) {
                    // Glide loads the URL center-cropped and clipped to a circle, tied to this
                    // fragment's lifecycle.
                    Glide.with(this).load(headPortrait).centerCrop().transform(new GlideCircleTransform()).into(userHead);
                }
            } else {
                //否则显示默认头像
                userHead.setImageResource(R.drawable.ic_mine_head);
            }

        } else {//国际版
            String headPortrait = Acache.get().getString("facebook_user_head_portrait ");
            if (isBindFacebook && bindAdminId == accountId) {
                if (!TextUtils.isEmpty(headPortrait)) {
                    Glide.with(this).load(headPortrait).centerCrop().transform(new GlideCircleTransform()).into(userHead);
                }
            } else {
                userHead.setImageResource(R.drawable.ic_mine_head);
            }
        }

    }

    /**
     * 初始化第三方绑定结果
     */
    private void initThirdBind() {
        // Only a cached value of exactly 1 marks a platform as bound. Any other value leaves the
        // flag as it was, which is false on a fresh fragment.
        int wx = Acache.get().getInt("is_band_wx");
        int fb = Acache.get().getInt("is_band_facebook");
        if (wx == 1) {
            isBindWx = true;
        }
        if (fb == 1) {
            isBindFacebook = true;
        }

    }

    // 获取用户信息
    public void getUserInfo() {

        // Runs apart from the account-info request, but it is started only from updateView, so the
        // name loads after the menu is built.
        RetrofitUtil.getNetSrvice().getPerson().compose(RxHelper.observableIO2Main(this))
            .subscribe(new ProgDiagObserver<UserInfo>(getContext(), false) {
                @Override
                public void onSuccess(UserInfo userInfo) {

                    if (userInfo != null) {

                        String realName = userInfo.getRealName();
                        String accountName = Acache.get().getString("accountName");
                        // Falls back to the cached login account name when the profile has no real
                        // name. A null UserInfo leaves the text unchanged.
                        userName.setText(TextUtils.isEmpty(realName) ? accountName : realName);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    LogUtils.e("getPerson ==>" + msg);
                }
            });
    }

}
