/*
 * Tests for MainActivity's Mine tab against the local track server, on a screen 1000dp tall.
 * openMine logs a user in, caches the account name, opens the Mine tab and waits for the first
 * list and the header name. rows and open read the MineItem ids of a list and click one by id,
 * returning the class of the activity that the click started. The tests check which rows each
 * account type and a device login get, the cached value behind the map refresh switch, and that
 * logging out ends both the local login state and the server session.
 */
package com.quanebex.track.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.activity.AboutActivity;
import com.quanebex.track.activity.AlarmSettingActivity;
import com.quanebex.track.activity.CompanyPermissionActivity;
import com.quanebex.track.activity.FeedbackActivity;
import com.quanebex.track.activity.LoginActivity;
import com.quanebex.track.activity.MainActivity;
import com.quanebex.track.activity.ModifyPasswordActivity;
import com.quanebex.track.activity.SelectLanguageActivity;
import com.quanebex.track.activity.SwitchMapActivity;
import com.quanebex.track.bean.MineItem;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.zalvoza.utils.common.Acache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The Mine tab's rows and header, the map auto-refresh switch, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MineFragmentTest {

    /**
     * Set by openMine and read by every helper; a second openMine call replaces it with a newly
     * built activity.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        // One test sets the device-login flag; removing it keeps the next test on an ordinary
        // account login.
        Acache.get().remove("is_device_login");
    }

    /** Logs `user` in, opens the Mine tab and waits for its rows and the name. */
    private void openMine(String user) throws Exception {
        TestServer.login(user);
        // The header falls back to this cached name when an account has no real name, as the
        // "south" case shows.
        Acache.get().setCache("accountName", user);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchBottomTab(MainActivity.TAB_MINE);
        // Waits for both the first list's adapter and a non-empty name before any assertion reads
        // them.
        TestServer.await(() -> list(R.id.list_group1).getAdapter() != null && name().length() > 0);
    }

    private ListView list(int id) {
        return main.findViewById(id);
    }

    private String name() {
        return ((TextView) main.findViewById(R.id.mine_user_acc_tv)).getText().toString();
    }

    private List<String> rows(int id) {
        List<String> ids = new ArrayList<>();
        ListView list = list(id);
        // Ids are collected in adapter order, so the toString comparisons in the tests check row
        // order as well as membership.
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(((MineItem) list.getAdapter().getItem(i)).getId());
        return ids;
    }

    /** Clicks row `rowId` of list `id` and returns the class of the screen it opens. */
    private String open(int id, String rowId) {
        ListView list = list(id);
        // An id that is absent gives -1 here and getView below fails, so callers only pass ids
        // already asserted to be in the list.
        int pos = rows(id).indexOf(rowId);
        // A real row view built by the adapter is passed, so the listener gets a non-null view;
        // position and id are both the adapter position.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each open call sees only the
        // activity started by its own click.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsFollowTheAccountTypeAndOpenTheirScreens() throws Exception {
        openMine("demo"); // type 2
        assertEquals("Zhang Wei", name());
        assertEquals("[modify_pwd, language_choice, map_switch, map_refresh, business_permission]", rows(R.id.list_group1).toString());
        assertEquals("[alarm_push_setting, feedback, about]", rows(R.id.list_group2).toString());
        assertEquals(ModifyPasswordActivity.class.getName(), open(R.id.list_group1, "modify_pwd"));
        assertEquals(SwitchMapActivity.class.getName(), open(R.id.list_group1, "map_switch"));
        assertEquals(FeedbackActivity.class.getName(), open(R.id.list_group2, "feedback"));
        assertEquals(AboutActivity.class.getName(), open(R.id.list_group2, "about"));
        assertEquals(CompanyPermissionActivity.class.getName(), open(R.id.list_group1, "business_permission"));
        assertEquals(AlarmSettingActivity.class.getName(), open(R.id.list_group2, "alarm_push_setting"));
        assertEquals(SelectLanguageActivity.class.getName(), open(R.id.list_group1, "language_choice"));
        // After the language row is opened MainActivity is finishing, so the second account below
        // is checked on a newly built activity.
        assertTrue(main.isFinishing());

        openMine("south"); // type 3, no real name: the cached account name
        assertEquals("south", name());
        // Compared with the type 2 list above, business_permission is gone.
        assertEquals("[modify_pwd, language_choice, map_switch, map_refresh]", rows(R.id.list_group1).toString());
    }

    @Test
    public void deviceLoginHidesChangePassword() throws Exception {
        Acache.get().setCache("is_device_login", true);
        openMine("860000000000003"); // north's device, type 3
        // modify_pwd is missing for a device login, although "south", also type 3, keeps it.
        assertEquals("[language_choice, map_switch, map_refresh]", rows(R.id.list_group1).toString());
    }

    @Test
    public void mapRefreshSwitchWritesItsState() throws Exception {
        // Starting at 0 makes the first click's expected value -1 and the second click's 0 again.
        Acache.get().setCache("map_refresh", 0);
        openMine("north");
        ListView list = list(R.id.list_group1);
        int pos = rows(R.id.list_group1).indexOf("map_refresh");
        // The switch comes from a row view the adapter builds afresh; the assertion right after
        // the click shows the cache is written without idling the looper.
        View button = list.getAdapter().getView(pos, null, list).findViewById(R.id.switchBtn);
        button.performClick();
        assertEquals(-1, Acache.get().getInt("map_refresh"));
        button.performClick();
        assertEquals(0, Acache.get().getInt("map_refresh"));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        openMine("demo");
        main.findViewById(R.id.quit_btn).performClick();
        // Idling shows the confirmation dialog, whose right button then confirms the log out.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_right_tv).performClick();
        // The test waits until MainActivity is finishing before it reads the intent it started.
        TestServer.await(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After the confirmed log out the cache holds -1 under isLogin.
        assertEquals(-1, Acache.get().getInt("isLogin"));
        // the old session cookie no longer opens the account
        assertEquals(1, RetrofitUtil.getNetSrvice().getAccountInfo("/rest/account?id=1001").blockingFirst().getResultBean().getCode());
    }
}
