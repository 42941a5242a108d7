package com.quanebex.track.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.activity.DeviceDetailActivity;
import com.quanebex.track.activity.MainActivity;
import com.quanebex.track.bean.IEvent;
import com.zalvoza.utils.common.Acache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import trackserver.TrackServer;

/** J11: the distribution map (Baidu) on page 1 of the List tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class VehicleMapFragmentTest {

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        Acache.get().remove("map_refresh");
    }

    private static List<Marker> markers(BaiduMap map) {
        return map.getOverlays(Marker.class);
    }

    @Test
    public void mapDrawsLocatedDevicesAndToDetailKeepsTheOverdueGate() throws Exception {
        TrackServer server = TestServer.login("demo");
        Acache.get().setCache("map_refresh", -1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.switchBottomTab("tab_list");
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rb_map_view).performClick();
        // the pager settles on page 1 as frames are drawn (nothing draws here: scroll it on by hand)
        ViewPager pager = main.findViewById(R.id.vp_vehicle_view);
        TestServer.await(() -> {
            pager.computeScroll();
            return main.findViewById(R.id.bdmap_vehicle_list) != null
                && markers(((TextureMapView) main.findViewById(R.id.bdmap_vehicle_list)).getMap()).size() == 6;
        });
        BaiduMap map = ((TextureMapView) main.findViewById(R.id.bdmap_vehicle_list)).getMap();
        // 7 devices, Pet 06 has no position (lat "0")
        List<Marker> devices = markers(map);
        assertEquals("22.5431", String.valueOf(devices.get(0).getPosition().latitude));

        // Car 07 is overdue: its detail stays closed
        Marker car07 = null;
        for (Marker m : devices) if (m.getPosition().longitude == 114.1) car07 = m;
        map.clickMarker(car07);
        TestServer.await(() -> "Car 07".contentEquals(((TextView) main.findViewById(R.id.tv_map_distribution_dev_name)).getText()));
        main.findViewById(R.id.tv_map_distribution_to_detail).performClick();
        assertEquals(main.getString(R.string.overdue_dev_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        map.clickMarker(devices.get(0));
        TextView address = main.findViewById(R.id.tv_map_distribution_dev_address);
        TestServer.await(() -> "Shennan Avenue 1001, Futian".contentEquals(address.getText()));
        main.findViewById(R.id.tv_map_distribution_to_detail).performClick();
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(1, event.getType());
        assertEquals("860000000000001", event.getMap().get("imei"));
        assertEquals("Shennan Avenue 1001, Futian", event.getMap().get("gpsAddress"));
        assertEquals(DeviceDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // back from the detail page, the map reloads every 20 s (map_refresh -1)
        controller.pause().stop().restart().start().resume();
        int loads = loads(server);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        TestServer.await(() -> loads(server) == loads + 1);
    }

    private static int loads(TrackServer server) {
        int n = 0;
        synchronized (server.log) {
            for (String line : server.log) if (line.contains("/rest/device/status/list?")) n++;
        }
        return n;
    }
}
