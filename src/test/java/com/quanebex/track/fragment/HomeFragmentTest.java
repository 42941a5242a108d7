/*
 * Two Robolectric tests drive MainActivity's Home tab against the local track server, logged in as
 * "demo". The first waits until the dashboard counts, the alarm grid and the cached LongAlarm99
 * entry are all present. It then checks the numbers and the grid cells in order, and checks that
 * tapping the device summary or an alarm cell moves the bottom tabs. The second test swaps the
 * default time zone for one whose date differs from UTC's, finds the alarm statistic request in
 * the server log and checks its time window.
 */
package com.quanebex.track.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.activity.MainActivity;
import com.quanebex.track.bean.HomeDevTjBean;
import com.quanebex.track.bean.IEvent;
import com.zalvoza.utils.common.Acache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import trackserver.TrackServer;

/** The Home tab against the server replacement (seed account "demo": 7 devices, 3 sub-accounts). */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @After
    public void tearDown() throws Exception {
        // Tapping an alarm cell posts a sticky IEvent; clearing it keeps getStickyEvent in a later
        // test from returning this test's event.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void dashboardShowsCountsAndLeadsToListAndAlarms() throws Exception {
        TestServer.login("demo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView total = main.findViewById(R.id.tv_total_dev_count);
        GridView alarms = main.findViewById(R.id.gv_alarm);
        // All three conditions are awaited together, because reading after only the first could
        // still find a grid with no adapter or a null cache value.
        TestServer.await(() -> total.length() > 0 && alarms.getAdapter() != null && Acache.get().getString("LongAlarm99") != null);

        assertEquals("7", total.getText().toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_total_org_count)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_unused_count)).getText().toString());
        // 7 days of alarms, pairs 16/17 merged; outside Chinese the region, resident and type 21 cells are left out
        String[] labels = {"Vibration", main.getString(R.string.wl_alarm), "Low battery", "SOS", "Overspeed", "Displacement"};
        // Parallel to labels by index: cell i must carry labels[i] and counts[i], so the grid's
        // order is checked as well as its contents.
        int[] counts = {1, 2, 1, 1, 1, 0};
        assertEquals(labels.length, alarms.getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            HomeDevTjBean cell = (HomeDevTjBean) alarms.getAdapter().getItem(i);
            assertEquals(labels[i], cell.alarmType);
            assertEquals(counts[i], cell.alarmCount);
        }
        assertTrue(Acache.get().getBoolean("LongAlarm99"));
        assertFalse(Acache.get().getBoolean("LongAlarm3"));

        RadioGroup tabs = main.findViewById(R.id.main_tab_rg);
        main.findViewById(R.id.ll_dev_sum).performClick();
        // Idling the main looper runs the tab switch the click posted before the checked radio is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.tab_list_rb, tabs.getCheckedRadioButtonId());

        // Position 1 is the second cell, the merged pair, so the event it posts must carry both
        // alarm ids joined by a comma.
        alarms.performItemClick(null, 1, 1);
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(31, event.getType());
        assertEquals("16,17", event.getMap().get("alarmId"));
        assertEquals(R.id.tab_msg_rb, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void alarmWeekEndsWithTheLocalDayWhereTheUtcDateDiffers() throws Exception {
        // a zone whose date differs from UTC's now: UTC+14 from 10:00 UTC, UTC-12 before 12:00 UTC
        TimeZone zone = TimeZone.getTimeZone(ZonedDateTime.now(ZoneOffset.UTC).getHour() >= 10 ? "Etc/GMT-14" : "Etc/GMT+12");
        // The previous default is kept so the finally block can restore it; otherwise later tests
        // in the same JVM would run in the shifted zone.
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(zone);
        try {
            TrackServer server = TestServer.login("demo");
            // Only log lines written after this login belong to the activity built below, so the
            // search starts at this index.
            int sent = server.log.size();
            Robolectric.buildActivity(MainActivity.class).setup();
            Pattern window = Pattern.compile("alarm/statistic\\?startTime=(\\d+)&endTime=(\\d+)");
            // A one-element array lets the lambda hand its matching Matcher out, since a lambda
            // cannot assign a local variable.
            Matcher[] request = new Matcher[1];
            TestServer.await(() -> {
                // The server appends to the log while this reads it, so the sublist is walked
                // under the log's lock.
                synchronized (server.log) {
                    for (String line : server.log.subList(sent, server.log.size())) {
                        if ((request[0] = window.matcher(line)).find()) return true;
                    }
                }
                return false;
            });
            // Both values are in seconds: the current time is divided down from milliseconds, and
            // the server's endTime is parsed as it is.
            long now = System.currentTimeMillis() / 1000, end = Long.parseLong(request[0].group(2));
            // seven local days, the last one today
            assertTrue(end + " " + now, end > now && end - now <= 24 * 3600);
            // The window is exactly 604800 seconds. For example, at 11:00 UTC in UTC+14 it is
            // already 01:00 tomorrow locally, so the end must be that local day's end, 23 hours
            // ahead, not the end of the UTC day.
            assertEquals(7 * 24 * 3600, end - Long.parseLong(request[0].group(1)));
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
