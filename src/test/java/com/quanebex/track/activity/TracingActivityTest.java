/*
 * Opens TracingActivity with a sticky IEvent 21 that carries Truck 01's position and display
 * values, then checks the page against the shared test server. The checks cover the marker,
 * polling of /rest/device/realtime/location every ten seconds, animating the marker to each new
 * fix, and an answer with no position. Navigation is tested in both map modes: Baidu plans a route
 * from the phone's fix to the device's newest position and opens NavGuideActivity, while the
 * "map_switch" cache switches to a geo: view intent. LocationClient and RoutePlanSearch keep
 * static values set by the tests, so tearDown clears them, along with the cache key and the
 * truck's lat and address.
 */
package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.google.gson.JsonObject;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.nav.BaiduNavHelper;
import com.quanebex.track.nav.NavGuideActivity;
import com.zalvoza.utils.common.Acache;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import trackserver.TrackServer;

/** Live tracking (Baidu) and navigation from it, as the device page opens it (IEvent 21). */
@RunWith(RobolectricTestRunner.class)
public class TracingActivityTest {

    /**
     * Kept so tearDown can destroy the activity. Every test must call open, or tearDown fails on a
     * null controller.
     */
    private ActivityController<TracingActivity> controller;

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        EventBus.getDefault().removeAllStickyEvents();
        // Clears the static phone fix and driving routes so the next test starts with neither.
        LocationClient.setLocation(null);
        Acache.get().remove("map_switch");
        RoutePlanSearch.setDrivingRoutes(null);
        // Tests move, remove and rename the truck's lat and address on the shared record, so both
        // are put back here.
        JsonObject truck = TestServer.get().find("devices", "imei", "860000000000001");
        truck.addProperty("lat", "22.5431");
        truck.addProperty("address", "Shennan Avenue 1001, Futian");
    }

    /** Moves Truck 01 on the server before the page opens, as if it drove on after the device page was shown. */
    private static void truckMovedTo(String lat) throws Exception {
        // Only the latitude changes, so the device moves along the same longitude, for example
        // from 22.5431 to 22.5531.
        TestServer.get().find("devices", "imei", "860000000000001").addProperty("lat", lat);
    }

    /** Waits for the first poll's answer, whose GPS time replaces the one handed over. */
    private static void awaitFirstPoll(TracingActivity tracing) throws Exception {
        TextView time = tracing.findViewById(R.id.tv_trace_time);
        // The page first shows devGpsTime 1700000000000 in this pattern, so any other text means a
        // poll's answer has been shown.
        String opened = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L));
        TestServer.await(() -> !opened.contentEquals(time.getText()));
    }

    /** Opens tracing for Truck 01 with the values the device page hands over. */
    private TracingActivity open() throws Exception {
        // The point is a Baidu LatLng. open(Object) lets the Google test pass its own LatLng type
        // instead.
        return open(new LatLng(22.5431, 114.0579));
    }

    private TracingActivity open(Object point) throws Exception {
        TestServer.login("demo");
        Map<String, Object> map = new HashMap<>();
        map.put("imei", "860000000000001");
        map.put("point", point);
        map.put("gpsDevName", "Truck 01");
        map.put("iconType", 3);
        map.put("iconCourse", 90);
        map.put("iconStatus", 1);
        map.put("devStatusStr", "Moving");
        map.put("devAddress", "Shennan Avenue 1001, Futian");
        map.put("devGpsTime", 1700000000000L);
        // Posted sticky and before the build, so the activity receives the map while it is being
        // set up.
        EventBus.getDefault().postSticky(new IEvent(21, map));
        controller = Robolectric.buildActivity(TracingActivity.class).setup();
        return controller.get();
    }

    private static int polls(TrackServer server) {
        int n = 0;
        // Holds the log's lock while iterating, because requests write to it while the test reads.
        synchronized (server.log) {
            // Counts only realtime-location requests for this IMEI. Other requests in the shared
            // log are not counted.
            for (String line : server.log) if (line.contains("/rest/device/realtime/location?") && line.contains("imei=860000000000001")) n++;
        }
        return n;
    }

    @Test
    public void tracingShowsTheDeviceAndPollsEveryTenSeconds() throws Exception {
        TrackServer server = TestServer.get();
        // The server and its log outlive single tests, so counts are compared with this starting
        // value.
        int before = polls(server);
        TracingActivity tracing = open();
        TextView address = tracing.findViewById(R.id.tv_trace_address);
        assertEquals("Truck 01", ((TextView) tracing.findViewById(R.id.toolbar_title)).getText().toString());
        // The first Marker overlay is the device. It sits at the handed-over point before any poll
        // has answered.
        Marker device = ((MapView) tracing.findViewById(R.id.tracing_mapview)).getMap().getOverlays(Marker.class).get(0);
        assertEquals(22.5431, device.getPosition().latitude, 1e-9);

        // One poll happens right after opening, so the count is before + 1.
        TestServer.await(() -> polls(server) == before + 1 && "Shennan Avenue 1001, Futian".contentEquals(address.getText()));
        // the device moves: the next poll animates the marker to the new fix
        server.find("devices", "imei", "860000000000001").addProperty("lat", "22.5531");
        // Moving the main-looper clock by 10 s triggers the next poll (before + 2).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestServer.await(() -> polls(server) == before + 2);
        // the marker arrives when its 10 s animation ends
        TestServer.await(() -> {
            // Each round moves the animation by 1 s. The latitude equals 22.5531 only after the
            // full 10 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return Math.abs(device.getPosition().latitude - 22.5531) < 1e-9;
        });
        // a device without a fix: the answer's texts are shown, the marker stays where it was
        pollWithoutAFix(tracing);
        assertEquals(22.5531, device.getPosition().latitude, 1e-9);
    }

    /** The next poll answers without a position: the page takes its texts and goes on without a crash. */
    private static void pollWithoutAFix(TracingActivity tracing) throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Collects RxJava errors that no subscriber handled, so the test can assert there were
        // none instead of crashing.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // With lat removed, the next answer has no position but does have the address "No fix".
        TestServer.get().find("devices", "imei", "860000000000001").remove("lat");
        TestServer.get().find("devices", "imei", "860000000000001").addProperty("address", "No fix");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestServer.await(() -> "No fix".contentEquals(((TextView) tracing.findViewById(R.id.tv_trace_address)).getText()));
        // Put back so later tests get RxJava's default error handling.
        RxJavaPlugins.setErrorHandler(null);
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void navButtonPlansARouteAndOpensTheGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a helper set up before the permissions were granted asks for the phone's position once they are
        BaiduNavHelper early = new BaiduNavHelper(app);
        early.init();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(app).grantPermissions(asked);
        // Request code 1, with both results 0 (PERMISSION_GRANTED).
        early.onRequestPermissionsResult(1, asked, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one listener asks for network-provider updates after the grant.
        assertEquals(1, shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        // with no phone fix yet, navigating from it does nothing
        early.startNav(new LatLng(22.5431, 114.0579));
        early.onDestroy();
        // The one route runs from 22.5631, which becomes the phone's fix below, to 22.5531, the
        // device's moved position.
        RoutePlanSearch.setDrivingRoutes(Collections.singletonList(new DrivingRouteLine(Arrays.asList(new LatLng(22.5631, 114.0579), new LatLng(22.5531, 114.0579)))));
        // The page opens with 22.5431, but the first poll reports 22.5531, and the last assertion
        // tells the two apart.
        truckMovedTo("22.5531");
        TracingActivity tracing = open();
        awaitFirstPoll(tracing);
        // no phone fix yet: nothing happens
        tracing.findViewById(R.id.iv_trace_nav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(tracing).getNextStartedActivity());

        // Setting the phone's fix and idling delivers it to the page, which then plans and draws
        // the route.
        LocationClient.setLocation(new BDLocation(22.5631, 114.0579));
        shadowOf(Looper.getMainLooper()).idle();
        // the one driving route found is drawn
        assertFalse(((MapView) tracing.findViewById(R.id.tracing_mapview)).getMap().getOverlays(Polyline.class).isEmpty());
        tracing.findViewById(R.id.iv_trace_nav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent guide = shadowOf(tracing).getNextStartedActivity();
        assertEquals(NavGuideActivity.class.getName(), guide.getComponent().getClassName());
        // to where the device is now, not where it was when the page opened
        assertEquals(22.5531, BaiduNaviManagerFactory.getRoutePlanManager().getLastNodes().get(1).getLatitude(), 1e-9);
    }

    @Test
    public void googleNavButtonHandsTheDeviceToANavigationApp() throws Exception {
        // With "map_switch" true the page uses Google's map, so open is given a Google LatLng.
        Acache.get().setCache("map_switch", true);
        truckMovedTo("22.5531");
        TracingActivity tracing = open(new com.google.android.gms.maps.model.LatLng(22.5431, 114.0579));
        awaitFirstPoll(tracing);
        tracing.findViewById(R.id.iv_trace_nav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent nav = shadowOf(tracing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // The device's polled coordinates, 22.5531,114.0579, appear in both the geo path and the q
        // query, followed by an empty pair of parentheses.
        assertEquals("geo:22.5531,114.0579?q=22.5531,114.0579()", nav.getData().toString());
        pollWithoutAFix(tracing);
    }
}
