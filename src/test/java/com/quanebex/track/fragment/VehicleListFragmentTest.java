/*
 * Tests for the List tab of MainActivity against the local track server, on a screen 1000dp tall.
 * The helpers share the fields server, main and list. openList logs in, switches to the tab and
 * waits for a row count, and awaitRows reads the RecyclerView again on each poll. row reads a
 * laid-out row's title and status, and requests counts the server log lines that contain a
 * fragment; the tests use it to check which endpoints were hit and how often. page switches the
 * pager between its list and map pages. After each test, sticky events are cleared and devices
 * marked "added" are removed, so a test's extra devices do not reach the next test.
 */
package com.quanebex.track.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.activity.DeviceDetailActivity;
import com.quanebex.track.activity.MainActivity;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.widget.VehicleAreaDialog;
import com.zalvoza.utils.common.Acache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Iterator;

import trackserver.TrackServer;

/**
 * The List tab against the server replacement. Seed account "demo" sees 7 devices: Truck 01
 * moving, Van 02 static, Car 03 dormant, Bus 04 offline 2 days, Boat 05 offline 10 days (sub-account
 * Harbour Depot), Pet 06 not activated, Car 07 static but overdue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class VehicleListFragmentTest {

    private TrackServer server;
    private MainActivity main;
    /**
     * Reassigned by awaitRows on every poll, so after a wait it is the view currently shown,
     * including after recreate.
     */
    private RecyclerView list;

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        // devices added by a test
        for (Iterator<JsonElement> it = server.list("devices").iterator(); it.hasNext(); ) {
            // Removing through the iterator keeps the loop valid while the array shrinks; only
            // entries carrying the "added" property go, and the seed devices stay.
            if (it.next().getAsJsonObject().has("added")) it.remove();
        }
    }

    /** Logs `user` in, opens the List tab and waits for `rows` rows. */
    private void openList(String user, int rows) throws Exception {
        server = TestServer.login(user);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchBottomTab("tab_list");
        awaitRows(rows);
    }

    private void awaitRows(int rows) throws Exception {
        // The item count must equal rows exactly and at least one child must be laid out, because
        // row() reads laid-out children, not adapter items.
        TestServer.await(() -> (list = main.findViewById(R.id.myrecycleview)) != null && list.getAdapter() != null
                && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String row(int i) {
        // getChildAt takes a laid-out child index, which matches the adapter position only while
        // the list is scrolled to its top.
        View item = list.getChildAt(i);
        return ((TextView) item.findViewById(R.id.tv_vehicle_des_title)).getText() + " / "
                + ((TextView) item.findViewById(R.id.tv_vehicle_des_status)).getText();
    }

    /** Taps the list or map radio and lets the pager settle on its page. */
    private void page(int radio, String request) throws Exception {
        // Counting before the click lets the wait tell a new request from those already made.
        int sent = requests(request);
        ViewPager pager = main.findViewById(R.id.vp_vehicle_view);
        main.findViewById(radio).performClick();
        TestServer.await(() -> {
            // Each poll advances the pager's scroll by hand so the page switch can finish and send
            // its request.
            pager.computeScroll();
            return requests(request) > sent;
        });
        // A further 300 ms of polling lets queued work from the response run before the caller
        // checks anything.
        long until = System.currentTimeMillis() + 300;
        TestServer.await(() -> System.currentTimeMillis() > until);
    }

    private int requests(String part) {
        int n = 0;
        // The server appends while this counts, so the whole log is read under its lock.
        synchronized (server.log) {
            for (String line : server.log) if (line.contains(part)) n++;
        }
        return n;
    }

    @Test
    public void listShowsStatusesCountsAndOfflineAges() throws Exception {
        openList("demo", 7);
        assertEquals("Demo Fleet Co.", text(R.id.tv_vehicle_tb_title));
        assertEquals("All(7)", text(R.id.rb_vehicle_tab_all));
        assertEquals("Online(4)", text(R.id.rb_vehicle_tab_online));
        assertEquals("Offline(2)", text(R.id.rb_vehicle_status_offline));
        // Each entry is a regular expression matched against "title / status". "4\\d" accepts any
        // minute from 40 to 49, so Van 02's time still matches if it ticks over during the run,
        // and the trailing spaces are part of the expected text.
        String[] rows = {"Truck 01 / Moving 45km/h ", "Van 02 / Static 4\\dmin", "Car 03 / Dormant 5h", "Bus 04 / Offline 2d",
                "Boat 05 / Offline 10d", "Pet 06 / Not activated ", "Car 07 / Overdue"};
        // status label plus the time in the status: minutes under an hour, hours under a day, then days
        for (int i = 0; i < rows.length; i++) assertTrue(row(i), row(i).matches(rows[i]));

        // The offline tab leaves Bus 04 and Boat 05, and its over-a-week choice then keeps only
        // Boat 05, offline 10 days.
        main.findViewById(R.id.rb_vehicle_status_offline).performClick();
        awaitRows(2);
        main.findViewById(R.id.rb_vehicle_offline_more_week).performClick();
        awaitRows(1);
        assertEquals("Boat 05 / Offline 10d", row(0));
    }

    @Test
    public void rowTapOpensDetailExceptOverdueAndNotActivated() throws Exception {
        openList("demo", 7);
        // Child 6 is Car 07, which is overdue: the tap shows the overdue toast instead of opening
        // the detail.
        list.getChildAt(6).performClick();
        assertEquals(main.getString(R.string.overdue_dev_tips), ShadowToast.getTextOfLatestToast());
        // Child 5 is Pet 06, which is not activated: the tap posts no event and starts no
        // activity.
        list.getChildAt(5).performClick();
        assertNull(EventBus.getDefault().getStickyEvent(IEvent.class));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Truck 01's tap posts a sticky event of type 1 with its imei and latitude, then starts
        // DeviceDetailActivity.
        list.getChildAt(0).performClick();
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(1, event.getType());
        assertEquals("860000000000001", event.getMap().get("imei"));
        assertEquals("22.5431", event.getMap().get("lat"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loadMoreAppendsPagesUntilAShortPage() throws Exception {
        server = TestServer.login("demo");
        // Twenty-one copies of Van 02 with distinct imeis bring demo to 28 devices: a first page
        // of 20 and a second page of 8.
        for (int i = 0; i < 21; i++) {
            JsonObject device = server.find("devices", "imei", "860000000000002").deepCopy();
            device.addProperty("imei", "86100000000" + (1000 + i));
            device.addProperty("added", true);
            server.list("devices").add(device);
        }
        openList("demo", 20);
        // Scrolling far past the end loads page 2, which adds 8 rows for 28 in all.
        list.scrollBy(0, 100000);
        awaitRows(28);
        // Exactly one request for page 2 shows that the scroll loaded it only once.
        assertEquals(1, requests("/rest/app/device/page?mapType=1&lang=zh&pageSize=20&currentPage=2&"));
        list.scrollBy(0, -200);
        // Reaching the end a second time must not ask for page 3, because page 2 came back shorter
        // than the page size of 20.
        list.scrollBy(0, 100000);
        // A condition that holds at once gives the looper a pass, so any page 3 request would
        // already be in the log when it is counted.
        TestServer.await(() -> true);
        assertEquals(0, requests("/rest/app/device/page?mapType=1&lang=zh&pageSize=20&currentPage=3&"));
    }

    @Test
    public void searchGroupsResultsAndANoMatchShowsNoRows() throws Exception {
        openList("demo", 7);
        EditText search = main.findViewById(R.id.et_search_content);
        search.setText("car");
        awaitRows(2);
        assertEquals("Car 03 / Dormant 5h", row(0));
        // counted locally: a dormant device is neither online nor offline here
        assertEquals("All(2)", text(R.id.rb_vehicle_tab_all));
        assertEquals("Online(1)", text(R.id.rb_vehicle_tab_online));
        assertEquals("Offline(0)", text(R.id.rb_vehicle_status_offline));

        search.setText("zzz");
        // Both the empty adapter and All(0) are awaited, because either can be updated before the
        // other.
        TestServer.await(() -> list.getAdapter().getItemCount() == 0 && "All(0)".equals(text(R.id.rb_vehicle_tab_all)));
        assertEquals("Online(0)", text(R.id.rb_vehicle_tab_online));

        // Clearing the search brings back the unfiltered seven rows.
        main.findViewById(R.id.ib_clear).performClick();
        awaitRows(7);
        // the counts come back separately from the rows
        TestServer.await(() -> "All(7)".equals(text(R.id.rb_vehicle_tab_all)));

        // back on the normal list, pulling down refreshes it again
        int counts = requests("/rest/app/device/count?");
        long now = SystemClock.uptimeMillis();
        // A down at y 10 and an up at y 600, 100 ms later, make the pull-down gesture on the list.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        TestServer.await(() -> requests("/rest/app/device/count?") == counts + 1);
    }

    @Test
    public void aSearchBeforeTheFirstListShowsItsRows() throws Exception {
        server = TestServer.login("demo");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchBottomTab("tab_list");
        // Advancing only 100 ms keeps the looper short of the first list load, so the search text
        // is set before it.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
        // typed before the first list load (500 ms after opening): the looper's clock is held here
        ((EditText) main.findViewById(R.id.et_search_content)).setText("car");
        list = main.findViewById(R.id.myrecycleview);
        // Polls by hand for at most 100 rounds of 50 ms, about five seconds, idling the looper
        // each round; if it gives up, the assertion reports the count it found.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() != 2); i++) {
            Thread.sleep(50);
            shadowOf(main.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void recreatedListTabStillLoadsAndSwitchesPages() throws Exception {
        server = TestServer.login("demo");
        // The controller is kept so the same activity can be recreated later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().switchBottomTab("tab_list");
        main = controller.get();
        awaitRows(7);
        // the pager's pages come back from the saved state
        controller.recreate();
        // recreate builds a new activity, so main is read again before the helpers use it.
        main = controller.get();
        main.switchBottomTab("tab_list");
        awaitRows(7);
        // The map page must still send a status list request after recreation.
        page(R.id.rb_map_view, "/rest/device/status/list?");
    }

    private static Dialog areaDialog() {
        // Returns a shown VehicleAreaDialog, or null while none has been shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof VehicleAreaDialog) return dialog;
        }
        return null;
    }

    @Test
    public void filterPicksASubAccountAndReloadsItsDevices() throws Exception {
        openList("demo", 7);
        main.findViewById(R.id.vehicle_tb_filter).performClick();
        // areaDialog is looked up again on each poll because the dialog may not exist yet when the
        // wait starts; its container must hold two top-level nodes.
        TestServer.await(() -> areaDialog() != null && areaDialog().isShowing()
                && ((LinearLayout) areaDialog().findViewById(R.id.lv_container)).getChildCount() == 2);
        Dialog dialog = areaDialog();
        // The first top-level node; tapping its label below expands its sub-nodes.
        LinearLayout north = (LinearLayout) ((LinearLayout) dialog.findViewById(R.id.lv_container)).getChildAt(0);
        north.findViewById(R.id.tv_vehicle_org_sub_node).performClick();
        LinearLayout subs = north.findViewById(R.id.slv_vehicle_org_node);
        TestServer.await(() -> subs.getChildCount() == 1);
        TextView harbour = subs.getChildAt(0).findViewById(R.id.tv_vehicle_org_sub_node);
        assertEquals("Harbour Depot", harbour.getText().toString());

        // Picking the sub-account closes the dialog, puts its name in the title and reloads the
        // list with only its device.
        harbour.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Harbour Depot", text(R.id.tv_vehicle_tb_title));
        awaitRows(1);
        assertEquals("Boat 05 / Offline 10d", row(0));
        // Exactly one request carries accountId=1004 with online=-1.
        assertEquals(1, requests("accountId=1004&online=-1"));
    }

    @Test
    public void deviceLoginListsOnlyItsDeviceWithoutFilterOrSearch() throws Exception {
        server = TestServer.login("860000000000003");
        // Both cache entries are set before openList, which logs in again with the same id.
        Acache.get().setCache("is_device_login", true);
        Acache.get().setCache("device_imei", "860000000000003");
        openList("860000000000003", 1);
        assertEquals("Car 03 / Dormant 5h", row(0));
        assertEquals(View.GONE, main.findViewById(R.id.vehicle_tb_filter).getVisibility());
        assertFalse(main.findViewById(R.id.rl_search_container).isShown());
        // The device login fetches its own position by imei.
        assertTrue(requests("/rest/device/realtime/location?imei=860000000000003") > 0);

        // Car 03 is dormant: the online tab has no row, also once the pages have reloaded it
        main.findViewById(R.id.rb_vehicle_tab_online).performClick();
        // Checked right after the click, with no wait, so the online tab filters the rows already
        // held.
        assertEquals(0, list.getAdapter().getItemCount());
        // Sum of the account-wide list requests before the page switches; the same sum afterwards
        // shows neither switch requested them.
        int accountRequests = requests("/rest/device/status/list?") + requests("/rest/app/device/page?");
        page(R.id.rb_map_view, "/rest/device/realtime/location?imei=860000000000003");
        page(R.id.rb_list_view, "/rest/device/realtime/location?imei=860000000000003");
        assertEquals(accountRequests, requests("/rest/device/status/list?") + requests("/rest/app/device/page?"));
        assertEquals(0, list.getAdapter().getItemCount());
        main.findViewById(R.id.rb_vehicle_tab_all).performClick();
        // The all tab shows the one device again.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
