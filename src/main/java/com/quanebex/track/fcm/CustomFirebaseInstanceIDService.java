/*
 * Handles a new FCM registration token by keeping it in the local Acache store. When a stored
 * login cookie shows an earlier login, it also reports the token to the server's login callback.
 * That server call is fire-and-forget: its success or failure is only logged.
 */
package com.quanebex.track.fcm;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.quanebex.track.App;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.CommonUtils;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;

import okhttp3.ResponseBody;

public class CustomFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FCM";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        LogUtils.e(TAG + " Token Refreshed token: " + refreshedToken);
        //设备跟随服务器 Token刷新 Toen存sp
        sendRegistrationToServer(refreshedToken);
        //只要登录过的账号，就把deviceToken回传给服务器
        String loginCookie = Acache.get().getString("loginCookie");
        // Only a cookie that contains USER_TOKEN counts as logged in; with no cookie or any other
        // cookie, the token is kept locally only.
        if (loginCookie != null && loginCookie.contains("USER_TOKEN")) {
            String userLanguage = Acache.get().getString("language");
            // The query carries the token, deviceType 1, appType 9 and the saved language, or en
            // when no language is saved.
            String url = CommonUtils.getNoCacheURL("/rest/account/login/callback?deviceToken="
                    + refreshedToken +
                    "&deviceType=" + 1 +
                    "&appType=" + "9" +
                    "&lang=" + (TextUtils.isEmpty(userLanguage) ? "en" : userLanguage));
            RetrofitUtil.getNetSrvice()
                    .loginCallback(url)
                    .compose(RxHelper.observableIO2Main(App.getContext()))
                    .subscribe(new ProgDiagObserver<ResponseBody>(App.getContext(), false) {
                        @Override
                        public void onSuccess(ResponseBody getResp) {
                            LogUtils.e(TAG + " Token loginCallback Success：" + refreshedToken);
                        }

                        @Override
                        public void onFailure(String result) {
                            LogUtils.e("==>" + result);
                        }
                    });
        }
        // Logs only whether a login cookie is present, not its value.
        LogUtils.e(TAG + " Token Refreshed loginCookie present: " + !TextUtils.isEmpty(loginCookie));
    }

    /**
     * Stores the token under deviceToken_fcm in Acache; it makes no network call.
     */
    private void sendRegistrationToServer(String refreshedToken) {
        Acache.get().setCache("deviceToken_fcm", refreshedToken);
    }
}
