/*
 * Handles sign-in: WeChat and Facebook authorization through UMShareAPI, account and password
 * login, linking and unlinking a third-party id, and the session cache that results. Each server
 * call goes through RetrofitUtil.getNetSrvice(), is composed with RxHelper.observableIO2Main and
 * is handled by a ProgDiagObserver; where a result code is checked, 0 marks success. State is
 * shared only through the Acache store, under keys such as isLogin, accountName, password,
 * is_band_wx and is_device_login. A third-party path runs loginWx or loginFacebook, then
 * thirdCheck. thirdCheck either logs in through handlerBindLogin or stores the openid and opens
 * JointBindingActivity.
 */
package com.quanebex.track.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.activity.JointBindingActivity;
import com.quanebex.track.activity.MainActivity;
import com.quanebex.track.bean.CheckAuthResult;
import com.quanebex.track.bean.FacebookUser;
import com.quanebex.track.bean.LoginBean;
import com.quanebex.track.bean.MessageResult;
import com.quanebex.track.bean.WxBindResult;
import com.quanebex.track.bean.WxUser;
import com.quanebex.track.net.service.NetService;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.through.EnvUtil;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class AuthManager {

    /**
     * Platform codes for thirdCheck, bind and unBind. Those methods test only type == WX, so any
     * value other than 0 is handled as Facebook.
     */
    public static final int FACEBOOK = 1;
    public static final int WX = 0;

    /**
     * Login-mode codes, separate from the platform codes. FACEBOOK and LOGIN_BY_FACEBOOK are both
     * 1, but WX is 0 while LOGIN_BY_WECHAT is 2. Passing 2 to thirdCheck would therefore take the
     * Facebook branch.
     */
    public static final int LOGIN_DEFAULT = 0;
    public static final int LOGIN_BY_FACEBOOK = 1;
    public static final int LOGIN_BY_WECHAT = 2;

    /**
     * Source-retention IntDef: lint can flag an int other than FACEBOOK or WX where this
     * annotation is applied. It has no effect at runtime.
     */
    @IntDef(value = {FACEBOOK, WX})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Platform { }

    /**
     * Single-method callback that hands results to the caller. Most methods here call it only on
     * success; unBind also calls it with false.
     */
    public interface AuthListener<T> {
        void onComplete(T t);
    }

    /**
     * Fetches the WeChat profile through UMShareAPI. The result arrives later in the callback
     * below, after this method has returned.
     */
    public static void loginWx(Activity context, AuthListener<WxUser> listener) {

        UMShareAPI umShareAPI = UMShareAPI.get(context);
        UMShareConfig shareConfig = new UMShareConfig();
        shareConfig.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(shareConfig);

        umShareAPI.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.e("onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The profile arrives as a string map. Serializing it to JSON and reading it back
                // with Gson binds its keys to WxUser fields by Gson's name mapping; keys with no
                // matching field are ignored.
                Gson gson = new Gson();
                String json = gson.toJson(map);

                WxUser wxUser = gson.fromJson(json, WxUser.class);

                // The listener runs only when a profile is parsed. An error shows a toast and a
                // cancel only logs, so the caller hears nothing in those cases.
                if (wxUser != null) {
                    // The cache key ends with a space, so code that reads this avatar URL must use
                    // exactly this string.
                    Acache.get().setCache("wx_user_head_portrait ", wxUser.getProfile_image_url());

                    listener.onComplete(wxUser);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtils.e("onError");

                ToastUtils.show(context, context.getResources().getString(R.string.rs10072) + "！");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtils.e("onCancel");
            }
        });
    }


    /**
     * Same flow as loginWx but for Facebook. The profile map becomes a FacebookUser, its icon URL
     * is cached under a key that also ends with a space, and the listener runs only on success.
     */
    public static void loginFacebook(Activity context, AuthListener<FacebookUser> listener) {
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        UMShareConfig shareConfig = new UMShareConfig();
        shareConfig.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(shareConfig);
        umShareAPI.getPlatformInfo(context, SHARE_MEDIA.FACEBOOK, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.e("onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Gson gson = new Gson();
                String json = gson.toJson(map);

                FacebookUser facebookUser = gson.fromJson(json, FacebookUser.class);

                if (facebookUser != null) {
                    Acache.get().setCache("facebook_user_head_portrait ", facebookUser.getIconurl());

                    listener.onComplete(facebookUser);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtils.e("onError");

                ToastUtils.show(context, context.getResources().getString(R.string.rs10072) + "！");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtils.e("onCancel");
            }
        });
    }

    /**
     * Revokes the SDK's stored authorization for shareMedia only when one exists. Every outcome is
     * only logged, so callers get no signal of success or failure.
     */
    public static void deleteAuth(Activity activity, SHARE_MEDIA shareMedia) {
        if (UMShareAPI.get(activity).isAuthorize(activity, shareMedia)) {
            LogUtils.e(shareMedia + "已授权");
            UMShareAPI.get(activity).deleteOauth(activity, shareMedia, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    LogUtils.e("删除授权 onStart");
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    LogUtils.e("删除授权 onComplete");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    LogUtils.e("删除授权 onError");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    LogUtils.e("删除授权 onCancel");
                }
            });
        } else {
            LogUtils.e(shareMedia + "未授权");
        }
    }


    /**
     * Passes activity results on to UMShareAPI, so the SDK can complete the authorization flows
     * started by the methods above.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logs in with an account name and password. The password is sent as its MD5 hash but cached
     * as given. The listener gets the LoginBean for code 0 and also for code 1, where username is
     * cached as a device IMEI, so the caller must read the code to tell the two apart.
     */
    public static void login(Context context, String username, String password,AuthListener<LoginBean> listener) {
        String language = Acache.get().getString("language");// zh
        String deviceToken = Acache.get().getString("deviceToken");
        String fcmToken = Acache.get().getString("deviceToken_fcm");
        // Any language other than zh is sent as en: a cached "fr" and a missing value both become
        // "en".
        if (!"zh".equals(language)) language = "en";

        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", MD5.getMD5(password));
        params.put("rememberMe", "true");
        params.put("domain", "riskonline");
        params.put("appType", "9");
        // Outside the domestic environment the FCM token is sent; otherwise the token cached under
        // deviceToken is sent. handlerBindLogin and putTokenLang choose it the same way.
        params.put("deviceToken", !EnvUtil.isDomestic()?fcmToken:deviceToken);
        params.put("deviceType", "1");
        params.put("lang", TextUtils.isEmpty(language) ? "en" : language);

        RetrofitUtil.getNetSrvice().login(params).compose(RxHelper.observableIO2Main(context)).subscribe(new ProgDiagObserver<LoginBean>(context) {
            @Override
            public void onSuccess(LoginBean loginBean) {
                if (loginBean!=null){
                    LoginBean.ResultBeanBean resultBean = loginBean.getResultBean();
                    if (resultBean!=null){
                        int code = resultBean.getCode();
                        if (code==0){
                            //登录成功
                            AuthManager.putTokenLang(context, null);
                            AuthManager.saveLoginCache(loginBean,password);
                            listener.onComplete(loginBean);
                        }else if (code==1){
                            AuthManager.saveDeviceLoginCache(username, password);
                            listener.onComplete(loginBean);
                        }else {
                            ToastUtils.show(context,resultBean.getResult());
                        }
                    }else {

                        LogUtils.e("数据返回异常！");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A network failure is only logged, and the listener is not called.
                LogUtils.e("==>" + errorMsg);
            }

        });
    }

    /**
     * Asks the server whether openID is already linked to an account. WX uses the WeChat endpoint;
     * any other type uses the Facebook one.
     */
    public static void thirdCheck(Activity activity, int type, String openID) {
        NetService apiService = RetrofitUtil.getNetSrvice();
        (type == WX ? apiService.checkWxBind(openID) :
                apiService.checkFacebookBind(openID))
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new ProgDiagObserver<CheckAuthResult>(activity, false) {
                    @Override
                    public void onSuccess(CheckAuthResult checkAuthResult) {
                        if (null != checkAuthResult) {
                            CheckAuthResult.ResultBean resultBean = checkAuthResult.getResultBean();
                            if (resultBean!=null){
                                int code = resultBean.getCode();
                                if (code == 0) {
                                    //该第三方账号是否已绑定用户
                                    int hasBoundToUser = checkAuthResult.getHasBoundToUser();
                                    // A hasBoundToUser of 1 comes with a user name and a login
                                    // token, so the user is logged in at once without a password.
                                    if (hasBoundToUser == 1) {
                                        String userName = checkAuthResult.getUserName();
                                        handlerBindLogin(activity, userName, checkAuthResult.getAppLoginToken());
                                    } else {
                                        if (type == WX) {
                                            // Otherwise the openid is cached under a
                                            // platform-specific key that ends with a space, along
                                            // with the platform code. JointBindingActivity is then
                                            // started without finishing the current activity.
                                            Acache.get().setCache("wx_openid ", openID);
                                        } else {
                                            Acache.get().setCache("facebook_openid ", openID);
                                        }
                                        Acache.get().setCache("third_platform_type", type);
                                        moveTo(activity, JointBindingActivity.class, false);
                                    }
                                }else {
                                    ToastUtils.show(activity, resultBean.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        LogUtils.e("getAlarmList ==>" + errorMsg);
                    }
                });
    }

    /**
     * Sends openID and password to the platform's bind endpoint; the Facebook response is also
     * read as WxBindResult. On code 0 the matching is_band flag is set to 1, a toast confirms and
     * the listener runs. Any other code shows the server message, and failures are only logged.
     */
    public static void bind(Activity activity, int type, String openID, String password, AuthListener<WxBindResult> listener) {
        NetService apiService = RetrofitUtil.getNetSrvice();
        (type == WX ? apiService.wxBind(openID, password) :
                apiService.facebookBind(openID, password))
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new ProgDiagObserver<WxBindResult>(activity) {
                    @Override
                    public void onSuccess(WxBindResult wxBindResult) {
                        if (null != wxBindResult) {
                            int code = wxBindResult.getCode();
                            if (code == 0) {
                                if (type == WX) {
                                    Acache.get().setCache("is_band_wx", 1);
                                } else {
                                    Acache.get().setCache("is_band_facebook", 1);
                                }
                                ToastUtils.show(activity, activity.getResources().getString(R.string.rs10019) + "！");
                                listener.onComplete(wxBindResult);
                            }else {
                                ToastUtils.show(activity, wxBindResult.getResult());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        LogUtils.e("wxBind ==>" + errorMsg);
                    }
                });
    }

    /**
     * Asks the server to unlink the WeChat or Facebook id. The listener gets true only on code 0,
     * after the is_band flag is removed. It gets false for any other code, a missing result bean
     * or a network failure. A null response does not call it at all.
     */
    public static void unBind(Activity activity, int type, AuthListener<Boolean> listener) {
        NetService apiService = RetrofitUtil.getNetSrvice();
        (type == WX ?
                apiService.wxUnBind() : apiService.facebookUnBind())
                .compose(RxHelper.observableIO2Main(activity)).subscribe(new ProgDiagObserver<MessageResult>(activity) {
            @Override
            public void onSuccess(MessageResult unbindResult) {
                if (null != unbindResult) {
                    MessageResult.ResultBean resultBean = unbindResult.getResultBean();
                    if (resultBean!=null){
                        int code = resultBean.getCode();
                        if (code == 0) {
                            ToastUtils.show(activity, activity.getResources().getString(R.string.rs10020) + "！");

                            if (type == WX) {
                                Acache.get().remove("is_band_wx");
                            } else {
                                Acache.get().remove("is_band_facebook");
                            }
                            listener.onComplete(true);
                        } else {
                            listener.onComplete(false);
                            ToastUtils.show(activity, resultBean.getResult());
                        }
                    } else {
                        listener.onComplete(false);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                listener.onComplete(false);
                LogUtils.e("wxUnBind ==>" + errorMsg);
            }
        });
    }

    /**
     * 第三方账号已绑定用户时，使用登录令牌登录
     */
    public static void handlerBindLogin(Activity activity, String username, String appLoginToken) {
        String deviceToken = Acache.get().getString("deviceToken");
        String fcmToken = Acache.get().getString("deviceToken_fcm");
        Acache.get().getString("language");

        String appType = "9";
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", "");
        params.put("rememberMe", "true");
        params.put("domain", "riskonline");
        params.put("appType", appType);
        params.put("deviceToken", !EnvUtil.isDomestic()?fcmToken:deviceToken);
        params.put("deviceType", "1");
        params.put("appLoginToken", appLoginToken);
        LogUtils.e("handleLogin = " + new Gson().toJson(params));
        RetrofitUtil.getNetSrvice().login2(params)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new ProgDiagObserver<LoginBean>(activity) {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        if (null != loginBean && null != loginBean.getResultBean()) {
                            if (loginBean.getResultBean().getCode() == 0) {
                                // Passing an empty password leaves any cached password as it was,
                                // because saveLoginCache stores it only when it is non-empty.
                                // MainActivity then replaces the current activity.
                                AuthManager.saveLoginCache(loginBean,"");
                                moveTo(activity, MainActivity.class, true);
                            } else {
                                ToastUtils.show(activity, loginBean.getResultBean().getResult());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        LogUtils.e("==>" + errorMsg);
                    }
                });

    }

    /**
     * Starts cls from activity. When isFinish is true it also finishes activity, so Back does not
     * return to it.
     */
    private static void moveTo(Activity activity, Class<?> cls, boolean isFinish) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Records an account login and sets isLogin to 1. The two is_band flags mirror whether the
     * response holds a WeChat or Facebook openid, so flags left by an earlier account are cleared.
     * device_imei and is_device_login are removed so the cache no longer reads as a device login.
     */
    public static void saveLoginCache(LoginBean loginBean,String password) {
        Acache.get().setCache("accountId", loginBean.getAccountId());
        Acache.get().setCache("accountName", loginBean.getAccountName());
        Acache.get().setCache("isLogin", 1);
        if (!TextUtils.isEmpty(password)) Acache.get().setCache("password", password);
        if (!TextUtils.isEmpty(loginBean.getWechatOpenid())) {
            Acache.get().setCache("is_band_wx", 1);
        } else {
            Acache.get().remove("is_band_wx");
        }
        if (!TextUtils.isEmpty(loginBean.getFacebookOpenid())) {
            Acache.get().setCache("is_band_facebook", 1);
        } else {
            Acache.get().remove("is_band_facebook");
        }
        Acache.get().setCache("realUserId", loginBean.getRealUserId());
        Acache.get().remove("is_device_login");//用户名密码登录
        Acache.get().remove("device_imei");
    }
    /**
     * Records a device login: the IMEI is cached both as device_imei and as accountName, along
     * with the password and a boolean is_device_login. isLogin is not set here, and any is_band
     * flags already cached are left as they were.
     */
    public static void saveDeviceLoginCache(String deviceImei,String password) {
        Acache.get().setCache("device_imei", deviceImei);
        Acache.get().setCache("accountName", deviceImei);
        Acache.get().setCache("password", password);
        Acache.get().setCache("is_device_login", true);
    }

    /**
     * Logout removes only isLogin. accountName, password, the binding flags and the device-login
     * keys all stay cached.
     */
    public static void quitLoginCache() {
        Acache.get().remove("isLogin");
    }

    /**
     * Sends the push token and the cached language to the server. Unlike login, the language is
     * not normalized here, so the cached value is sent as is. When run is not null, it is executed
     * from onComplete after the observer's own completion handling; login passes null.
     */
    public static void putTokenLang(Context context,Runnable run) {
        String language = Acache.get().getString("language");// zh
        String deviceToken = Acache.get().getString("deviceToken");
        String fcmToken = Acache.get().getString("deviceToken_fcm");
        Map<String, String> params = new HashMap<>();
        params.put("deviceToken", !EnvUtil.isDomestic()?fcmToken:deviceToken);
        params.put("lang", language);
        RetrofitUtil.getNetSrvice().putTokenLang(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<ResponseBody>(context,false) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        LogUtils.e("设置推送语言成功==>");
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        LogUtils.e("设置推送语言失败==>" + errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (run!=null) run.run();
                    }
                });
    }

    /**
     * Downloads an image and decodes it. It returns null for a non-200 response, for any
     * exception, and for bytes that BitmapFactory cannot decode. It blocks on the network, so on
     * the main thread Android throws NetworkOnMainThreadException, which is caught here and yields
     * null.
     */
    public static Bitmap getBitmap(String url) {
        Bitmap bitmap;
        InputStream is = null;
        ByteArrayOutputStream baos = null;

        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setRequestMethod("GET");//设置请求方式为"GET"请求，必须为大写
            // Only the read timeout is set, 2000 ms for each wait on data. Connecting uses the
            // connection's default timeout.
            conn.setReadTimeout(2000);//设置读取数据的超时时间
            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();//通过输入流获取图片数据
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                // Each read returns at most 8,192 bytes, so a 20,000-byte image takes at least
                // three reads; the loop stops when read returns -1.
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                byte[] result = baos.toByteArray();//得到图片的二进制数据
                bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
            } else {
                bitmap = null;
            }
        } catch (Exception e) {
            bitmap = null;
        } finally {
            // Both streams are closed in finally whatever happened above. A failure to close is
            // printed and does not change the returned bitmap.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

}
