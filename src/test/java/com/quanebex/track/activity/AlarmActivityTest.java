/*
 * Drives the alarm list of one device against the server replacement. It logs in, posts a sticky
 * IEvent 25 carrying the device's IMEI and name, and then sets up the activity. The server's
 * request log is read to check the query sent for each page, and scrolling the list brings in
 * pages 2 and 3. The teardown destroys the activity first, then clears the sticky events and the
 * log, so later tests do not inherit either.
 */
package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.bean.IEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import trackserver.TrackServer;

/** One device's alarms (seed Car 07 has 21), reached with the sticky IEvent 25 of the device page. */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    private ActivityController<AlarmActivity> controller;
    private TrackServer server;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // The IEvent 25 posted by the test stays in the default bus until it is removed.
        EventBus.getDefault().removeAllStickyEvents();
        // the page requests of this test are no concern of later tests
        synchronized (server.log) {
            server.log.clear();
        }
    }

    @Test
    public void listsTheDevicesAlarmsAndLoadsTheNextPage() throws Exception {
        // Logging in before setup gives the activity's first request a session.
        server = TestServer.login("demo");
        Map<String, String> map = new HashMap<>();
        map.put("imei", "860000000000007");
        map.put("gpsDevName", "Car 07");
        // Posted sticky before the activity is built, so it is already waiting when the activity
        // starts.
        EventBus.getDefault().postSticky(new IEvent(25, map));
        controller = Robolectric.buildActivity(AlarmActivity.class).setup();
        AlarmActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Page 1 holds 20 of the 21 seed alarms. The child count check also waits for rows to be
        // laid out, because getChildAt(0) below needs a bound row.
        TestServer.await(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        assertEquals("Car 07", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        TextView key = list.getChildAt(0).findViewById(R.id.content_key_tv);
        TextView address = list.getChildAt(0).findViewById(R.id.loaction_tv);
        // The label and the address are joined and checked as one string. An address is present
        // because needAddress=1 is sent.
        assertEquals("Location：Luohu Road 7, Luohu", key.getText().toString() + address.getText());
        String first = server.log.get(server.log.size() - 1);
        // typeIdsStr is URL-encoded, with %2C standing for a comma, so the list sent is
        // 3,2,99,12,16,17,4,1,44.
        assertTrue(first, first.contains("imei=860000000000007") && first.contains("needAddress=1")
                && first.contains("typeIdsStr=3%2C2%2C99%2C12%2C16%2C17%2C4%2C1%2C44") && first.contains("currentPage=1"));

        // scrolling to the end loads page 2 below page 1
        list.scrollBy(0, 100000);
        // Page 2 adds the one remaining alarm: 20 + 1 = 21 rows.
        TestServer.await(() -> list.getAdapter().getItemCount() == 21);
        assertTrue(server.log.get(server.log.size() - 1).contains("currentPage=2"));

        // past the last page (once the load-more spinner stops) the empty page 3 keeps the rows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Scrolling up and back down reaches the end afresh, which is what asks for page 3.
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        // Waits for both the page-3 request and the loading dialog closing, so the count below is
        // read only after the empty reply is handled.
        TestServer.await(() -> server.log.get(server.log.size() - 1).contains("currentPage=3")
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
