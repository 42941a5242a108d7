package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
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

import java.util.HashMap;
import java.util.Map;

import trackserver.TrackServer;

/** J18: replay of Truck 01's seeded track (Baidu), opened as the device page opens it (IEvent 22). */
@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {

    private ActivityController<ReplayActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static Marker stayMarker(BaiduMap map) {
        for (Marker m : map.getOverlays(Marker.class)) {
            if (m.getExtraInfo() != null && m.getExtraInfo().containsKey("info")) return m;
        }
        return null;
    }

    @Test
    public void lastHourTrackPlaysToItsEndWithAStayPoint() throws Exception {
        TrackServer server = TestServer.login("demo");
        Map<String, Object> map = new HashMap<>();
        map.put("imei", "860000000000001");
        map.put("point", new LatLng(22.5431, 114.0579));
        map.put("gpsDevName", "Truck 01");
        map.put("iconType", 3);
        EventBus.getDefault().postSticky(new IEvent(22, map));
        controller = Robolectric.buildActivity(ReplayActivity.class).setup();
        ReplayActivity replay = controller.get();

        // the time sheet is open: last hour, satellite fixes only (the WiFi fix is left out)
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rb_near_hour).performClick();
        sheet.findViewById(R.id.btn_replay_time_confirm).performClick();
        SeekBar progress = replay.findViewById(R.id.sb_replay_pg);
        TestServer.await(() -> progress.getMax() == 7);
        synchronized (server.log) {
            assertTrue(server.log.get(server.log.size() - 1).contains("/rest/device/track/860000000000001?startTime="));
        }
        // 500 ms a point; the position and read-outs advance to the last point
        BaiduMap baiduMap = ((MapView) replay.findViewById(R.id.bmapView)).getMap();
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
        replay.findViewById(R.id.iv_replay_play).performClick();
        assertEquals(0, progress.getProgress());
        TestServer.await(() -> progress.getProgress() == 7);
        assertEquals(distance, mileage.getText().toString());
    }
}
