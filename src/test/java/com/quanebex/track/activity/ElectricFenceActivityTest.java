/*
 * Robolectric tests for the fence editor and the fence browser on both the Baidu and the Google
 * map, run against the demo account of the test server. The editor receives its device's IMEI
 * through sticky IEvent 4. The browser receives sticky IEvent 6, whose IMEI and fence list
 * openCheck fetches first through the app's own Retrofit service. Tests seed fences straight into
 * the server's "fences" list with addFence and check saves and deletes by counting that list per
 * IMEI with fences(). tearDown clears sticky events and the map switch, since both persist between
 * tests.
 */
package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polygon;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.bean.FenceList;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.zalvoza.utils.common.Acache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import trackserver.TrackServer;

/**
 * Drawing and saving a fence, then browsing and deleting fences on either map.
 */
@RunWith(RobolectricTestRunner.class)
public class ElectricFenceActivityTest {

    /**
     * Set by each test's login; fences(), addFence() and the save checks read its stored lists.
     */
    private TrackServer server;

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        // Returns to the Baidu map after tests that switch to Google.
        Acache.get().setCache("map_switch", false);
    }

    /**
     * Counts the stored fences whose "imei" equals the given one; seeds without that field would
     * make get() return null and throw.
     */
    private int fences(String imei) {
        int n = 0;
        for (JsonElement e : server.list("fences")) if (imei.equals(e.getAsJsonObject().get("imei").getAsString())) n++;
        return n;
    }

    /**
     * Writes a fence record straight into the server's list: type 2 with a "lng lat radius"
     * setting draws a circle, type 3 with a comma-separated point list draws a polygon.
     */
    private void addFence(String imei, int id, int type, String setting) {
        JsonObject fence = new JsonObject();
        fence.addProperty("fenceId", id);
        fence.addProperty("imei", imei);
        fence.addProperty("fenceName", "F" + id);
        fence.addProperty("type", type);
        fence.addProperty("setting", setting);
        // Default trigger and one-time values, matching a fence saved with the third alarm type
        // and the one-time switch off.
        fence.addProperty("triggerType", 3);
        fence.addProperty("oneTime", 0);
        server.list("fences").add(fence);
    }

    /** Opens the fence browser as the fence screen's "check fences" button does. */
    private CheckFenceActivity openCheck(String imei) throws Exception {
        Map<String, String> query = new HashMap<>();
        query.put("imei", imei);
        // mapType "1" asks for the fences as stored for the Baidu map.
        query.put("mapType", "1");
        // blockingFirst() waits for the first response, so the list is complete before the event
        // is posted.
        List<FenceList.FenceBean> list = RetrofitUtil.getNetSrvice().getFenceList(query).blockingFirst().getFenceBeanList();
        Map<String, Object> data = new HashMap<>();
        data.put("imei", imei);
        data.put("fenceList", list);
        // Sticky so the browser still receives the data when it subscribes during setup.
        EventBus.getDefault().postSticky(new IEvent(6, data));
        return Robolectric.buildActivity(CheckFenceActivity.class).setup().get();
    }

    private static String text(CheckFenceActivity check, int id) {
        return ((TextView) check.findViewById(id)).getText().toString();
    }

    /** Clicks a ButterKnife-bound view and lets its debouncer (static, shared by all views) re-arm. */
    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Confirms the shown alert dialog. */
    private static void confirm() {
        // Does not idle the looper; callers wait on the effect instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_right_tv).performClick();
    }

    @Test
    public void polygonNeedsThreePointsThenSavesAndOpensTheList() throws Exception {
        server = TestServer.login("demo");
        String imei = "860000000000002";
        // IEvent 4 carries only the IMEI of the device the fence is for.
        EventBus.getDefault().postSticky(new IEvent(4, java.util.Collections.singletonMap("imei", imei)));
        // The controller is kept so the screen can be recreated at the end.
        ActivityController<ElectricFenceActivity> screen = Robolectric.buildActivity(ElectricFenceActivity.class).setup();
        ElectricFenceActivity fence = screen.get();
        BaiduMap map = ((MapView) fence.findViewById(R.id.mapView)).getMap();
        // The device marker appears once its location has loaded, and only then do map taps have a
        // device to fence.
        TestServer.await(() -> !map.getOverlays(Marker.class).isEmpty());

        // The second title tab switches to polygon drawing.
        fence.findViewById(R.id.title_tab_2).performClick();
        map.clickMap(new com.baidu.mapapi.model.LatLng(22.55, 114.05));
        map.clickMap(new com.baidu.mapapi.model.LatLng(22.55, 114.06));
        click(fence.findViewById(R.id.save_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fence_name_et)).setText("Gate");
        dialog.findViewById(R.id.alarm_type_1).performClick();
        // With two points the save is refused with rs10126 and no polygon is drawn.
        click(dialog.findViewById(R.id.sure_btn));
        assertEquals(fence.getString(R.string.rs10126), ShadowToast.getTextOfLatestToast());
        assertTrue(map.getOverlays(Polygon.class).isEmpty());

        // A third point is enough for the polygon to be drawn.
        map.clickMap(new com.baidu.mapapi.model.LatLng(22.56, 114.06));
        assertEquals(1, map.getOverlays(Polygon.class).size());
        click(fence.findViewById(R.id.save_btn));
        // Reuses the same dialog object, so the name "Gate" and the first alarm type are still
        // set.
        click(dialog.findViewById(R.id.sure_btn));
        TestServer.await(() -> fences(imei) == 1);
        JsonObject saved = server.find("fences", "fenceName", "Gate");
        // Points are stored as "lng lat" pairs and closed by repeating the first, so 3 taps give 4
        // pairs.
        assertEquals("114.05 22.55,114.06 22.55,114.06 22.56,114.05 22.55", saved.get("setting").getAsString());
        assertEquals(3, saved.get("type").getAsInt());
        // The first alarm type is saved as triggerType 2.
        assertEquals(2, saved.get("triggerType").getAsInt());
        // The one-time switch was never touched, so oneTime stays 0.
        assertEquals(0, saved.get("oneTime").getAsInt());

        click(fence.findViewById(R.id.check_fence_btn));
        TestServer.await(() -> shadowOf(fence).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only inspected.
        assertEquals(CheckFenceActivity.class.getName(), shadowOf(fence).getNextStartedActivity().getComponent().getClassName());
        // back from the list, a recreated fence screen still finds its device
        BaiduMap again = ((MapView) screen.recreate().get().findViewById(R.id.mapView)).getMap();
        TestServer.await(() -> !again.getOverlays(Marker.class).isEmpty());
    }

    @Test
    public void googleCircleTakesTheTappedCentreAndTheSeekBarRadius() throws Exception {
        server = TestServer.login("demo");
        Acache.get().setCache("map_switch", true);
        // Car 07 has a location, so the Google editor starts with one circle around it.
        EventBus.getDefault().postSticky(new IEvent(4, java.util.Collections.singletonMap("imei", "860000000000007")));
        ElectricFenceActivity fence = Robolectric.buildActivity(ElectricFenceActivity.class).setup().get();
        // The first fragment hosts the Google map as a child fragment.
        Fragment page = fence.getSupportFragmentManager().getFragments().get(0);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(m -> map[0] = m);
        TestServer.await(() -> map[0] != null && map[0].getCircles().size() == 1);

        ((android.widget.SeekBar) fence.findViewById(R.id.seekBar)).setProgress(10);
        assertEquals("680m", ((TextView) fence.findViewById(R.id.radius_tv)).getText().toString());
        // A tap moves the circle's centre and keeps the radius set above.
        map[0].clickMap(new com.google.android.gms.maps.model.LatLng(22.57, 114.07));
        assertEquals(680, map[0].getCircles().get(0).getRadius(), 0);
        click(fence.findViewById(R.id.save_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fence_name_et)).setText("Ring");
        // The third alarm type and the switched-on one-time option are saved as triggerType 3 and
        // oneTime 1.
        dialog.findViewById(R.id.alarm_type_3).performClick();
        dialog.findViewById(R.id.switch_btn).performClick();
        click(dialog.findViewById(R.id.sure_btn));
        TestServer.await(() -> server.find("fences", "fenceName", "Ring") != null);
        JsonObject saved = server.find("fences", "fenceName", "Ring");
        // A circle is stored as "lng lat radius" from the tapped centre and the seek-bar radius.
        assertEquals("114.07 22.57 680", saved.get("setting").getAsString());
        // Fences drawn on the Google map are stored with mapType 0.
        assertEquals(0, saved.get("mapType").getAsInt());
        assertEquals(3, saved.get("triggerType").getAsInt());
        assertEquals(1, saved.get("oneTime").getAsInt());
        // Removed so the extra fence does not change counts in other tests.
        server.list("fences").remove(saved);
    }

    @Test
    public void circleWithoutTheDeviceLocationIsNotSaved() throws Exception {
        server = TestServer.login("demo");
        String imei = "860000000000006"; // not enabled: no location
        // Runs the same case on the Baidu map and then the Google map.
        for (boolean google : new boolean[]{false, true}) {
            Acache.get().setCache("map_switch", google);
            EventBus.getDefault().postSticky(new IEvent(4, java.util.Collections.singletonMap("imei", imei)));
            ElectricFenceActivity fence = Robolectric.buildActivity(ElectricFenceActivity.class).setup().get();
            // Waits until the latest dialog, the loading one, has closed before saving.
            TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            click(fence.findViewById(R.id.save_btn));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No map tap is made, so the circle would have to be centred on the device, which has
            // no location.
            dialog.findViewById(R.id.alarm_type_2).performClick();
            ((EditText) dialog.findViewById(R.id.fence_name_et)).setText("Home");
            click(dialog.findViewById(R.id.sure_btn));
            assertEquals(fence.getString(R.string.no_dev_location), ShadowToast.getTextOfLatestToast());
            // Neither map may store a fence for this device.
            assertEquals(0, fences(imei));
        }
    }

    @Test
    public void deletingTheLastFenceClosesTheScreen() throws Exception {
        server = TestServer.login("demo");
        String imei = "860000000000003";
        addFence(imei, 301, 2, "114.04 22.53 500");
        CheckFenceActivity check = openCheck(imei);
        // The browser shows one page per fence, here "1/1" for the single seeded circle.
        TestServer.await(() -> text(check, R.id.pager_marker_tv).equals("1/1"));
        assertEquals("Fence radius：500m", text(check, R.id.radius_tv));

        click(check.findViewById(R.id.delete_btn));
        confirm();
        // Deleting the only fence closes the browser.
        TestServer.await(check::isFinishing);
        assertEquals(0, fences(imei));
    }

    @Test
    public void googleMapPagesFencesAndKeepsTheScreenWhileFencesRemain() throws Exception {
        server = TestServer.login("demo");
        Acache.get().setCache("map_switch", true);
        String imei = "860000000000004";
        // One circle and one polygon give two pages.
        addFence(imei, 401, 2, "114.04 22.52 200");
        addFence(imei, 402, 3, "114.03 22.51,114.05 22.51,114.05 22.53,114.03 22.51");
        CheckFenceActivity check = openCheck(imei);
        Fragment page = check.getSupportFragmentManager().getFragments().get(0);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(m -> map[0] = m);
        TestServer.await(() -> text(check, R.id.pager_marker_tv).equals("1/2"));
        // The first page draws only its own fence, the circle.
        assertEquals(1, map[0].getCircles().size());

        // Paging right replaces the circle with the second fence's polygon.
        click(check.findViewById(R.id.fence_right_btn));
        assertEquals("2/2", text(check, R.id.pager_marker_tv));
        assertEquals(1, map[0].getPolygons().size());
        assertTrue(map[0].getCircles().isEmpty());

        click(check.findViewById(R.id.delete_btn));
        confirm();
        // After deleting the polygon, one page remains and the browser stays open.
        TestServer.await(() -> text(check, R.id.pager_marker_tv).equals("1/1"));
        assertFalse(check.isFinishing());
        assertEquals(1, fences(imei));
    }
}
