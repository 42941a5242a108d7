/*
 * Drives LoginActivity under Robolectric against the in-process TrackServer, and checks three
 * things for each sign-in path: what it leaves in Acache, which screen it starts, and what the
 * server recorded. Each test builds a fresh activity. The helpers carry the shared steps: fill
 * types into the form, sets consent, taps login and drains the main looper, while await keeps
 * draining until replies from background requests land. The third-party test registers fake user
 * maps with UMShareAPI, and the After hook clears both registrations. server.log, a list of
 * request lines, is the common evidence: tests count it, filter it, or search it from the newest
 * entry through logged.
 */
package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.fcm.CustomFirebaseInstanceIDService;
import com.quanebex.track.utils.AuthManager;
import com.quanebex.track.widget.InputEditText;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalvoza.utils.common.Acache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import trackserver.TrackServer;

/**
 * Logging in from the login screen against the server replacement: company, device,
 * WeChat/Facebook, push token and language.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Server whose stored records are read through find and whose request lines are read through
     * log; it is fetched again before every test.
     */
    TrackServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.get();
    }

    /**
     * Runs after every test, including one that fails, so fake users registered by the third-party
     * test do not leak into the next test's clicks.
     */
    @After
    public void forgetThirdPartyUsers() {
        UMShareAPI.register(SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.register(SHARE_MEDIA.FACEBOOK, null);
    }

    @Test
    public void companyLoginOpensMainAndKeepsTheSession() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before fill taps them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, "demo", "123456", true);
        // nextScreen returns the Intent the activity started; a successful company login must
        // target MainActivity.
        assertEquals(MainActivity.class.getName(), SplashActivityTest.nextScreen(login).getComponent().getClassName());
        // The session is cached locally: 1001 as demo's account id, isLogin set to 1, and a cookie
        // starting USER_TOKEN=. A refused login leaves isLogin at -1.
        assertEquals(1001, Acache.get().getInt("accountId"));
        assertEquals(1, Acache.get().getInt("isLogin"));
        assertTrue(Acache.get().getString("loginCookie").startsWith("USER_TOKEN="));
        // putTokenLang reached the server with the new session
        JsonObject demo = server.find("accounts", "name", "demo");
        // pushLang is written by a request that follows the login reply, so it is polled for
        // rather than asserted at once; it must match the cached language.
        await(() -> demo.has("pushLang"));
        assertEquals(Acache.get().getString("language"), demo.get("pushLang").getAsString());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The toast carries the server's own message and arrives after a background reply, so
        // await polls for it.
        fill(login, "demo", "654321", true);
        await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        // No screen was started and isLogin is still -1, so the refused reply left no partial
        // session.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(-1, Acache.get().getInt("isLogin"));
        // a third-party token login that the server turns down keeps the user out as well
        ShadowToast.reset();
        // handlerBindLogin is called directly, without the form, and must end the same way: same
        // message, no screen, isLogin at -1.
        AuthManager.handlerBindLogin(login, "demo", "");
        await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(-1, Acache.get().getInt("isLogin"));
    }

    @Test
    public void personalLoginButtonNeedsBothFieldsWhateverTheOrder() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioGroup) login.findViewById(R.id.login_tab_rg)).check(R.id.login_personal_rb);
        shadowOf(Looper.getMainLooper()).idle();
        View form = login.getSupportFragmentManager().findFragmentByTag("tab_personal").getView();
        ((EditText) form.findViewById(R.id.user_pwd_et).findViewById(R.id.input_et)).setText("123456");
        ((EditText) form.findViewById(R.id.user_acc_et).findViewById(R.id.input_et)).setText("demo");
        assertTrue(form.findViewById(R.id.login_btn).isClickable());
        ((EditText) form.findViewById(R.id.user_acc_et).findViewById(R.id.input_et)).setText("");
        // Emptying either field makes the button unclickable again.
        assertFalse(form.findViewById(R.id.login_btn).isClickable());
    }

    @Test
    public void emptyFieldOrNoConsentStopsBeforeTheServer() throws Exception {
        // Request count before both attempts; each must be rejected on the device, so the count
        // must stay the same.
        int requests = server.log.size();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty password with consent given: the password-empty toast is checked straight after
        // fill, with no await.
        fill(login, "demo", "", true);
        assertEquals(login.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());
        // Full credentials but consent unticked: the consent tip is shown instead.
        fill(login, "demo", "123456", false);
        assertEquals(login.getString(R.string.login_agree_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.log.size());
    }

    @Test
    public void scannedImeiLogsInAsThatDevice() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The QR icon starts the scanner for a result. The recorded intent both builds the capture
        // screen and is the key later passed to receiveResult.
        login.findViewById(R.id.qrcode).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();
        // The same start is also queued as a plain started activity; taking it here keeps the
        // scanner from being returned later by nextScreen.
        shadowOf(login).getNextStartedActivity();
        ScanCaptureActivity capture = Robolectric.buildActivity(ScanCaptureActivity.class, scan.intent).setup().get();
        // the camera shows a QR code of the IMEI
        SurfaceHolder holder = ((SurfaceView) capture.findViewById(R.id.scan_preview)).getHolder();
        // Robolectric gives the SurfaceView a fake holder whose callbacks never fire on their own,
        // so surfaceCreated is called on each registered one by hand.
        shadowOf((SurfaceView) capture.findViewById(R.id.scan_preview)).getFakeSurfaceHolder().getCallbacks()
                .forEach(c -> c.surfaceCreated(holder));
        Camera camera = Camera.open();
        // The preview size sizes both the QR matrix and the frame, so the decoder gets an image
        // with the preview's own dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("860000000000002", BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 frame has width×height luminance bytes plus half as many chroma bytes. A
        // 640×480 preview needs 460800 bytes, and only the luminance plane is written.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            // Dark modules become luminance 0 and light ones 255.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        // One frame passed to the preview callback is enough: a successful decode finishes the
        // capture screen.
        capture.onPreviewFrame(frame, camera);
        assertTrue(capture.isFinishing());
        // The capture screen's result code and intent are handed back to the login screen, and
        // idling lets it apply them.
        shadowOf(login).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("860000000000002", ((InputEditText) login.findViewById(R.id.user_acc_et)).getText());
        // The scanned IMEI is kept as the account, and the login goes through as a device login:
        // is_device_login and device_imei are cached next to isLogin.
        fill(login, null, "123456", true);
        assertEquals(MainActivity.class.getName(), SplashActivityTest.nextScreen(login).getComponent().getClassName());
        assertTrue(Acache.get().getBoolean("is_device_login"));
        assertEquals("860000000000002", Acache.get().getString("device_imei"));
        assertEquals(1, Acache.get().getInt("isLogin"));
    }

    @Test
    public void boundWeChatLogsInAndUnboundFacebookIsBoundToAnAccount() throws Exception {
        // The WeChat user has an openid and the Facebook one a uid. The outcomes show that the
        // server links the openid to north, while the uid is bound to no account yet.
        UMShareAPI.register(SHARE_MEDIA.WEIXIN, user("openid", "oWx-north-0001", "profile_image_url", "http://img.example/n.png"));
        UMShareAPI.register(SHARE_MEDIA.FACEBOOK, user("uid", "fb-0777", "iconurl", "http://img.example/f.png"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wx_iv).performClick();
        assertEquals(MainActivity.class.getName(), SplashActivityTest.nextScreen(login).getComponent().getClassName());
        assertEquals("north", Acache.get().getString("accountName"));

        // A new activity is built, since the first one has already moved on to MainActivity.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_facebook_iv).performClick();
        Intent next = SplashActivityTest.nextScreen(login);
        // An unbound uid leads to JointBindingActivity, which is built from that same intent.
        assertEquals(JointBindingActivity.class.getName(), next.getComponent().getClassName());
        JointBindingActivity binding = Robolectric.buildActivity(JointBindingActivity.class, next).setup().get();
        // Binding to south with its password logs in, writes the uid into south's facebookOpenid
        // on the server, and caches is_band_facebook as 1.
        type(binding, R.id.bind_acc_et, "south");
        type(binding, R.id.bind_pwd_et, "123456");
        binding.findViewById(R.id.bind_btn).performClick();
        assertEquals(MainActivity.class.getName(), SplashActivityTest.nextScreen(binding).getComponent().getClassName());
        assertEquals("fb-0777", server.find("accounts", "name", "south").get("facebookOpenid").getAsString());
        assertEquals(1, Acache.get().getInt("is_band_facebook"));
    }

    @Test
    public void pushTokensReachTheServerWithLoginAndAfterAnFcmRefresh() throws Exception {
        // App.onCreate registered for Umeng push: its token is cached and goes with the login
        shadowOf(Looper.getMainLooper()).idle();
        // Read before any screen exists; the login below must send this token.
        String umeng = Acache.get().getString("deviceToken");
        assertNotNull(umeng);
        // an FCM refresh before login is only cached
        CustomFirebaseInstanceIDService service = Robolectric.setupService(CustomFirebaseInstanceIDService.class);
        // Called by hand; with no session yet, the FCM token only lands in Acache under
        // deviceToken_fcm.
        service.onTokenRefresh();
        String fcm = FirebaseInstanceId.getInstance().getToken();
        assertEquals(fcm, Acache.get().getString("deviceToken_fcm"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, "harbour", "123456", true);
        SplashActivityTest.nextScreen(login);
        // logged returns the newest matching line, so the lang update checked is the one made
        // after this login. The login form body must carry both the username and the cached token.
        await(() -> logged("PUT /rest/account/update/lang").contains("\"deviceToken\":\"" + umeng + "\""));
        assertTrue(logged("POST /login").contains("username=harbour") && logged("POST /login").contains("deviceToken=" + umeng));
        // once logged in, a refresh reports the FCM token through the login callback
        service.onTokenRefresh();
        JsonObject harbour = server.find("accounts", "name", "harbour");
        await(() -> fcm.equals(harbour.get("pushToken").getAsString()));
        await(() -> ShadowLog.getLogsForTag("track").stream().anyMatch(l -> l.msg.contains("loginCallback Success")));
        assertEquals(1, server.log.stream().filter(l -> l.startsWith("GET /rest/account/login/callback")).count());
    }

    /** The last request logged that starts with `start` (method, path and body), or "". */
    String logged(String start) {
        // The scan holds the log's monitor, so the size and the entries it indexes are read
        // together. The newest match wins, and no match gives an empty string, which callers can
        // test with contains.
        synchronized (server.log) {
            for (int i = server.log.size() - 1; i >= 0; i--) {
                if (server.log.get(i).startsWith(start)) return server.log.get(i);
            }
        }
        return "";
    }

    /** Fills the company login (a null account keeps the field), ticks the consent and taps login. */
    static void fill(LoginActivity login, String account, String password, boolean agree) {
        if (account != null) type(login, R.id.user_acc_et, account);
        type(login, R.id.user_pwd_et, password);
        ((CheckBox) login.findViewById(R.id.agree_btn)).setChecked(agree);
        login.findViewById(R.id.login_btn).performClick();
        // Idling runs what the click posted to the main looper; server replies may still be
        // pending, which is why callers use await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        // The ids name composite input widgets, and the EditText inside each is found by input_et,
        // so the same helper serves the login and binding screens.
        View input = activity.findViewById(id);
        ((EditText) input.findViewById(R.id.input_et)).setText(text);
    }

    private static Map<String, String> user(String... pairs) {
        Map<String, String> user = new HashMap<>();
        // Arguments alternate key and value, so the count must be even. For example, ("uid",
        // "fb-0777", "iconurl", x) gives {uid=fb-0777, iconurl=x}.
        for (int i = 0; i < pairs.length; i += 2) user.put(pairs[i], pairs[i + 1]);
        return user;
    }

    /** Idles the main looper until the condition holds (background requests included). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once.
        // There are at most 100 rounds of idle plus a 50 ms sleep, about 5 s, and then a failing
        // assertTrue ends the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
