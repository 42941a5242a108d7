/*
 * Tests for the device map page of the List tab, on the Baidu map and, with map_switch on, the
 * Google map, both against the local track server. Each map test opens MainActivity, scrolls the
 * pager to the map page by hand, waits for six markers and taps markers and the detail link. It
 * then cycles the activity through stop and restart and counts status list requests in the server
 * log to check the 20 s refresh timer. timerOutlivesATickInFlight idles two ticks inside a block
 * synchronized on the server object, then checks that loading resumes. The last test calls
 * VehicleManager.wrapData directly.
 */
package com.quanebex.track.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.activity.DeviceDetailActivity;
import com.quanebex.track.activity.MainActivity;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.VehicleBean;
import com.quanebex.track.utils.VehicleManager;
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

/** The distribution map (Baidu) on page 1 of the List tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class VehicleMapFragmentTest {

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        Acache.get().remove("map_refresh");
        Acache.get().setCache("map_switch", false);
        // readyDelayMillis is static, so without this reset a delay set in one test would carry
        // into the next.
        SupportMapFragment.readyDelayMillis = 0;
    }

    private static List<Marker> markers(BaiduMap map) {
        // The tests rely on this order: the first marker is Truck 01, at latitude 22.5431.
        return map.getOverlays(Marker.class);
    }

    @Test
    public void mapDrawsLocatedDevicesAndToDetailKeepsTheOverdueGate() throws Exception {
        TrackServer server = TestServer.login("demo");
        Acache.get().setCache("map_refresh", -1);
        // Van 02 has an icon type without map drawables: it gets the offline icon
        server.find("devices", "imei", "860000000000002").addProperty("iconType", 9);
        try {
            distributionMap(server);
        } finally {
            // Icon type 1 is put back even when the map checks fail, so later tests see the seeded
            // value.
            server.find("devices", "imei", "860000000000002").addProperty("iconType", 1);
        }
    }

    private void distributionMap(TrackServer server) throws Exception {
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
        for (Marker m : devices) assertNotNull(m.getIcon().getBitmap());

        // Car 07 is overdue: its detail stays closed
        Marker car07 = null;
        // Car 07 is picked out by its longitude of 114.1, compared exactly as a double.
        for (Marker m : devices) if (m.getPosition().longitude == 114.1) car07 = m;
        map.clickMarker(car07);
        // The panel is filled after the marker click, so the test waits for the name before
        // tapping the detail link.
        TestServer.await(() -> "Car 07".contentEquals(((TextView) main.findViewById(R.id.tv_map_distribution_dev_name)).getText()));
        main.findViewById(R.id.tv_map_distribution_to_detail).performClick();
        assertEquals(main.getString(R.string.overdue_dev_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        map.clickMarker(devices.get(0));
        TextView address = main.findViewById(R.id.tv_map_distribution_dev_address);
        // Truck 01's address shows up only after its marker is clicked, so the wait is on the
        // address text itself.
        TestServer.await(() -> "Shennan Avenue 1001, Futian".contentEquals(address.getText()));
        main.findViewById(R.id.tv_map_distribution_to_detail).performClick();
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(1, event.getType());
        assertEquals("860000000000001", event.getMap().get("imei"));
        assertEquals("Shennan Avenue 1001, Futian", event.getMap().get("gpsAddress"));
        assertEquals(DeviceDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // back from the detail page, the map reloads every 20 s (map_refresh -1)
        controller.pause().stop().restart().start().resume();
        // Counted after returning, so the 20 s idle must add exactly one load.
        int loads = loads(server);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        TestServer.await(() -> loads(server) == loads + 1);
        settle();
        timerOutlivesATickInFlight(server);
    }

    /** Two ticks of the 20 s timer while the server holds the first one's load, then one more. */
    private static void timerOutlivesATickInFlight(TrackServer server) throws Exception {
        int loads = loads(server);
        // Both 20 s ticks fire while this block holds the server object's lock, yet the wait below
        // expects only one added load; the third tick must then still add one more.
        synchronized (server) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        }
        TestServer.await(() -> loads(server) == loads + 1);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        TestServer.await(() -> loads(server) == loads + 2);
    }

    private static void settle() throws Exception {
        // About 300 ms of real time, polled through TestServer.await.
        long until = System.currentTimeMillis() + 300;
        TestServer.await(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void googleMapDrawsWhenItIsReadyLateAndKeepsItsTimer() throws Exception {
        TrackServer server = TestServer.login("demo");
        Acache.get().setCache("map_refresh", -1);
        Acache.get().setCache("map_switch", true);
        // a slow device: the map is ready 10 s after the page opens, long after its data
        SupportMapFragment.readyDelayMillis = 10000;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.switchBottomTab("tab_list");
        shadowOf(Looper.getMainLooper()).idle();
        // Counted before the map radio is tapped, so the map page's first load can be detected.
        int loads = loads(server);
        main.findViewById(R.id.rb_map_view).performClick();
        ViewPager pager = main.findViewById(R.id.vp_vehicle_view);
        TestServer.await(() -> {
            pager.computeScroll();
            return loads(server) == loads + 1;
        });
        settle();
        // Twelve seconds of looper time passes the 10 s ready delay, so the map becomes ready well
        // after its data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // Reset to 0 before the test makes its own getMapAsync call below.
        SupportMapFragment.readyDelayMillis = 0;
        // A one-element array carries the map out of the callback.
        GoogleMap[] map = new GoogleMap[1];
        // The Google map sits in a nested fragment: first the fragment tagged "tab_list", then its
        // pages, then the map fragment inside that page.
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("tab_list").getChildFragmentManager().getFragments()) {
            if (page instanceof VehicleGoogleMapFragment) {
                ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.google_map_vehicle_list)).getMapAsync(m -> map[0] = m);
            }
        }
        // Six markers, as on the Baidu map: all seven devices except Pet 06, which has no
        // position.
        TestServer.await(() -> map[0] != null && map[0].getMarkers().size() == 6);

        // back from the detail page the timer runs, also past a tick that meets a load in flight
        map[0].clickMarker(map[0].getMarkers().get(0));
        main.findViewById(R.id.tv_map_distribution_to_detail).performClick();
        controller.pause().stop().restart().start().resume();
        timerOutlivesATickInFlight(server);
    }

    @Test
    public void wrapDataKeepsCommasAndColonsInValues() {
        // An array of two objects: the first has a comma in its name and colons in its time, and
        // the empty second one still yields a bean, so the size is 2.
        List<VehicleBean> beans = VehicleManager.getInstance().wrapData("[{\"2\":\"Truck, 01\",\"5\":\"2024-05-01 08:30:15\"},{}]");
        assertEquals(2, beans.size());
        assertEquals("Truck, 01", beans.get(0).name);
        assertEquals("2024-05-01 08:30:15", beans.get(0).gpsTime);
    }

    private static int loads(TrackServer server) {
        int n = 0;
        synchronized (server.log) {
            // Each status list request in the log counts as one map load; the lock is held because
            // the server may append while this counts.
            for (String line : server.log) if (line.contains("/rest/device/status/list?")) n++;
        }
        return n;
    }
}
