/*
 * Exercises the activities the Mine tab opens, under Robolectric. Most tests first log in to the
 * TestServer as a named account, open one screen, act on it, and check Acache keys, the started
 * screen, or the records the server kept. List screens are tapped by adapter position through
 * clickRow, and text fields are filled by id through type. The password test also signs in
 * directly through RetrofitUtil with its own login helper. In a finally block it removes
 * passwordMd5 from south's record, whether or not its asserts pass.
 */
package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.utils.MD5;
import com.zalvoza.utils.common.Acache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import trackserver.TrackServer;

/** The screens the Mine tab opens: language, map switch, change password, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so pos must be
     * on screen after setup; idling runs what the tap posted.
     */
    private static void clickRow(Activity activity, int pos) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void pickingALanguageSavesItAndTellsTheServer_backRestartsFromSplash() throws Exception {
        TrackServer server = TestServer.login("north");
        // Starting from en makes the tap on row 5 a real change, to es.
        Acache.get().setCache("language", "en");
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        clickRow(activity, 5);
        assertEquals("es", Acache.get().getString("language"));
        JsonObject north = server.find("accounts", "name", "north");
        // pushLang reaches the server through a background request, so it is polled for.
        TestServer.await(() -> north.has("pushLang") && "es".equals(north.get("pushLang").getAsString()));
        // Back after the choice starts SplashActivity and finishes this screen.
        activity.onBackPressed();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mapRowsWriteTheMapChoice() {
        // chg_map is removed first, so a true value afterwards can only come from the tap.
        Acache.get().remove("chg_map");
        SwitchMapActivity activity = Robolectric.buildActivity(SwitchMapActivity.class).setup().get();
        // Row 1 sets both map_switch and chg_map to true, and row 0 sets map_switch back to false.
        clickRow(activity, 1);
        assertTrue(Acache.get().getBoolean("map_switch"));
        assertTrue(Acache.get().getBoolean("chg_map"));
        clickRow(activity, 0);
        assertFalse(Acache.get().getBoolean("map_switch"));
    }

    @Test
    public void wrongOldPasswordIsRefused_rightOneChangesIt() throws Exception {
        TrackServer server = TestServer.login("south");
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // 000000 is refused by the server with its own message, and the screen stays open.
        type(activity, R.id.old_pwd_et, "000000");
        type(activity, R.id.new_pwd_et, "abc123");
        type(activity, R.id.confirm_pwd_et, "abc123");
        activity.findViewById(R.id.modify_pwd_btn).performClick();
        TestServer.await(() -> "Wrong old password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // Only the old password is retyped; the new and confirm fields still hold abc123.
        type(activity, R.id.old_pwd_et, "123456");
        activity.findViewById(R.id.modify_pwd_btn).performClick();
        TestServer.await(activity::isFinishing);
        try {
            // Fresh logins confirm the server applied the change: the old password now gets code 2
            // and the new one code 0.
            assertEquals(2, login("south", "123456"));
            assertEquals(0, login("south", "abc123"));
        } finally {
            server.find("accounts", "name", "south").remove("passwordMd5");
        }
    }

    private static int login(String user, String password) {
        // Builds the same form the app sends, with the password MD5-hashed, and blocks on the
        // first reply to read its result code.
        Map<String, String> form = new HashMap<>();
        form.put("username", user);
        form.put("password", MD5.getMD5(password));
        return RetrofitUtil.getNetSrvice().login(form).blockingFirst().getResultBean().getCode();
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        TrackServer server = TestServer.login("demo");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(activity, R.id.feedback_content_et, "Please add a dark theme");
        activity.findViewById(R.id.feedback_btn).performClick();
        TestServer.await(activity::isFinishing);
        // The newest feedback is the last list entry, and it must carry the typed text and demo's
        // account id 1001.
        JsonObject entry = server.list("feedbacks").get(server.list("feedbacks").size() - 1).getAsJsonObject();
        assertEquals("Please add a dark theme", entry.get("content").getAsString());
        assertEquals(1001, entry.get("accountId").getAsInt());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicy() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version V1.0", ((TextView) activity.findViewById(R.id.app_version_tv)).getText().toString());
        activity.findViewById(R.id.announce_tv).performClick();
        // ButterKnife's debouncing click is enabled again by a post on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrivacyProtocolActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
