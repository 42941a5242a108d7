/*
 * Plays back a seeded track in ReplayActivity, opened as the device page opens it. open posts a
 * sticky IEvent 22 carrying the IMEI, a start point in the LatLng type that map_switch selects, a
 * name and an icon type, then builds and idles the activity. The screen starts with its time sheet
 * showing. Tests pick or cancel a range there, drive playback with the play button and the
 * SeekBar, and check progress, the read-outs and the track request in server.log. Two tests move
 * the default time zone so the local date differs from the UTC date, to show that day ranges start
 * at local midnight.
 */
package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.bean.IEvent;
import com.zalvoza.utils.common.Acache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import trackserver.TrackServer;

/** Replay of Truck 01's seeded track (Baidu, Google where named), opened as the device page opens it (IEvent 22). */
@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {

    /**
     * Holds the activity of the latest open, so tearDown can destroy it.
     */
    private ActivityController<ReplayActivity> controller;
    /**
     * JUnit builds a new instance for every test, so this captures the default zone before the
     * test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        controller.destroy();
        EventBus.getDefault().removeAllStickyEvents();
        TimeZone.setDefault(zone);
        Acache.get().remove("map_switch");
    }

    /** Opens the replay of Truck 01 as the device page does. */
    private ReplayActivity open() {
        Map<String, Object> map = new HashMap<>();
        map.put("imei", "860000000000001");
        // With map_switch true the point is a Google LatLng, otherwise a Baidu one; the
        // coordinates are the same in both.
        map.put("point", Acache.get().getBoolean("map_switch") ? new com.google.android.gms.maps.model.LatLng(22.5431, 114.0579) : new LatLng(22.5431, 114.0579));
        map.put("gpsDevName", "Truck 01");
        map.put("iconType", 3);
        EventBus.getDefault().postSticky(new IEvent(22, map));
        controller = Robolectric.buildActivity(ReplayActivity.class).setup();
        // Idling runs the posted start-up work, so the time sheet is available to the test as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static Marker stayMarker(BaiduMap map) {
        // Takes the first marker whose extra Bundle has an info key as the stay point; it returns
        // null while there is none.
        for (Marker m : map.getOverlays(Marker.class)) {
            if (m.getExtraInfo() != null && m.getExtraInfo().containsKey("info")) return m;
        }
        return null;
    }

    @Test
    public void lastHourTrackPlaysToItsEndWithAStayPoint() throws Exception {
        TrackServer server = TestServer.login("demo");
        ReplayActivity replay = open();

        // the time sheet is open: last hour, satellite fixes only (the WiFi fix is left out)
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Last hour, confirmed: the fetched track has 8 points, so the bar's max is 7, positions 0
        // to 7.
        sheet.findViewById(R.id.rb_near_hour).performClick();
        sheet.findViewById(R.id.btn_replay_time_confirm).performClick();
        SeekBar progress = replay.findViewById(R.id.sb_replay_pg);
        TestServer.await(() -> progress.getMax() == 7);
        // The log's monitor is held while reading; the newest line must be the track request for
        // this IMEI with a startTime query.
        synchronized (server.log) {
            assertTrue(server.log.get(server.log.size() - 1).contains("/rest/device/track/860000000000001?startTime="));
        }
        // 500 ms a point; the position and read-outs advance to the last point
        BaiduMap baiduMap = ((MapView) replay.findViewById(R.id.bmapView)).getMap();
        // Playback starts by itself after confirming. Reaching 7 with a stay marker drawn means
        // the last point was shown, and its speed read-out is 45.
        TestServer.await(() -> progress.getProgress() == 7 && stayMarker(baiduMap) != null);
        assertEquals("45", ((TextView) replay.findViewById(R.id.tv_gps_speed)).getText().toString());

        // the 12-minute stop, with its address from the server
        baiduMap.clickMarker(stayMarker(baiduMap));
        TextView[] texts = {baiduMap.getInfoWindow().getView().findViewById(R.id.item1),
                baiduMap.getInfoWindow().getView().findViewById(R.id.item3)};
        assertEquals("Stay: 12min", texts[0].getText().toString());
        assertTrue(texts[1].getText().toString().startsWith("Xiangmihu Road 3, Futian("));

        // played again from the start, the distance counts from zero again
        TextView mileage = replay.findViewById(R.id.tv_gps_mileage);
        String distance = mileage.getText().toString();
        // Play at the end restarts at 0 at once. Reaching 7 again must show the same mileage as
        // the first run, so distance is recounted rather than added to the old total.
        replay.findViewById(R.id.iv_replay_play).performClick();
        assertEquals(0, progress.getProgress());
        TestServer.await(() -> progress.getProgress() == 7);
        assertEquals(distance, mileage.getText().toString());

        pauseAndDragKeepTheDistance(replay, distance);
    }

    /** From the end, played again: paused at point 2 and resumed, then dragged to point 5 while playing, the distance ends the same. */
    private static void pauseAndDragKeepTheDistance(ReplayActivity replay, String distance) throws Exception {
        SeekBar progress = replay.findViewById(R.id.sb_replay_pg);
        TextView mileage = replay.findViewById(R.id.tv_gps_mileage);
        // Play from the end restarts; at point 2 the next click pauses and the one after resumes.
        replay.findViewById(R.id.iv_replay_play).performClick();
        TestServer.await(() -> progress.getProgress() == 2);
        replay.findViewById(R.id.iv_replay_play).performClick();
        replay.findViewById(R.id.iv_replay_play).performClick();
        TestServer.await(() -> progress.getProgress() == 7);
        // The pause must not change the final distance.
        assertEquals(distance, mileage.getText().toString());
        // Restart again; at point 1 a drag to 5 is simulated by wrapping setProgress in the
        // listener's start and stop calls, as a touch would. Playback then runs on to 7.
        replay.findViewById(R.id.iv_replay_play).performClick();
        TestServer.await(() -> progress.getProgress() == 1);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(progress).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(progress);
        progress.setProgress(5);
        drag.onStopTrackingTouch(progress);
        TestServer.await(() -> progress.getProgress() == 7);
        assertEquals(distance, mileage.getText().toString());
    }

    /** A zone whose date differs from the UTC date now: evening west of UTC, or early morning east of it. */
    private static void otherDateZone() {
        // Epoch millis count from UTC, so this is the current UTC hour. Before noon the zone is
        // hour+1 behind: at 05 UTC, GMT-6 gives 23:xx the day before. From noon it is 24-hour
        // ahead: at 20 UTC, GMT+4 gives 00:xx the next day.
        int hour = (int) (System.currentTimeMillis() / 3600000 % 24);
        TimeZone.setDefault(TimeZone.getTimeZone(hour < 12 ? "GMT-" + (hour + 1) : "GMT+" + (24 - hour)));
    }

    /** Play before any range was confirmed fetches today's track, from the local midnight of its end. */
    private static void playFetchesTodayFromLocalMidnight(TrackServer server, ReplayActivity replay) throws Exception {
        // Cancelling leaves no confirmed range, so play must choose today on its own.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_replay_time_cancel).performClick();
        // The request play triggers will sit at this index once the log grows.
        int before = server.log.size();
        replay.findViewById(R.id.iv_replay_play).performClick();
        TestServer.await(() -> server.log.size() > before);
        Matcher range;
        synchronized (server.log) {
            // Both times in the query are in seconds.
            range = Pattern.compile("/track/860000000000001\\?startTime=(\\d+)&endTime=(\\d+)").matcher(server.log.get(before));
        }
        assertTrue(range.find());
        // The expected start is the end time's local date at 00:00:00 in the shifted default zone.
        // The end time is whole seconds, so its milliseconds are already zero.
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(Long.parseLong(range.group(2)) * 1000);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        assertEquals(midnight.getTimeInMillis() / 1000, Long.parseLong(range.group(1)));
    }

    @Test
    public void todayAndYesterdayStartAtLocalMidnight() throws Exception {
        TrackServer server = TestServer.login("demo");
        otherDateZone();
        ReplayActivity replay = open();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // SimpleDateFormat follows the shifted default zone, so these are local dates, which
        // differ from the UTC ones.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(new Date());
        String yesterday = day.format(new Date(System.currentTimeMillis() - 86400000L));
        // By default the sheet starts today at midnight; choosing yesterday sets a full day,
        // 00:00:00 to 23:59:59.
        assertEquals(today + " 00:00:00", ((TextView) sheet.findViewById(R.id.tv_replay_start_time)).getText().toString());
        sheet.findViewById(R.id.rb_yesterday).performClick();
        assertEquals(yesterday + " 00:00:00", ((TextView) sheet.findViewById(R.id.tv_replay_start_time)).getText().toString());
        assertEquals(yesterday + " 23:59:59", ((TextView) sheet.findViewById(R.id.tv_replay_end_time)).getText().toString());
        playFetchesTodayFromLocalMidnight(server, replay);
    }

    @Test
    public void googleTodayStartsAtLocalMidnightAndPausingKeepsTheDistance() throws Exception {
        TrackServer server = TestServer.login("demo");
        otherDateZone();
        // open then passes a Google LatLng; tearDown removes the key again.
        Acache.get().setCache("map_switch", true);
        playFetchesTodayFromLocalMidnight(server, open());
        // The first activity is destroyed here because open replaces controller, and tearDown
        // destroys only the last one.
        controller.destroy();

        ReplayActivity replay = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_near_hour).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_replay_time_confirm).performClick();
        SeekBar progress = replay.findViewById(R.id.sb_replay_pg);
        // Playback must have run to 7 before the mileage that pauseAndDragKeepTheDistance has to
        // keep is read.
        TestServer.await(() -> progress.getMax() == 7 && progress.getProgress() == 7);
        pauseAndDragKeepTheDistance(replay, ((TextView) replay.findViewById(R.id.tv_gps_mileage)).getText().toString());
    }
}
