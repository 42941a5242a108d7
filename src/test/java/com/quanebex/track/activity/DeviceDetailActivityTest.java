/*
 * Robolectric tests that drive the device detail screen against the in-process test server, logged
 * in as "demo". Most tests go through open(), which posts the sticky IEvent 1 a list row would
 * send, builds the activity and waits until the IMEI is shown. open() or the test itself sets the
 * server field, and requests() counts that server's logged request lines to prove polls and
 * uploads happened. The helpers click() and settle() let the app's queued and background work
 * reach the screen between steps. tearDown resets the sticky events and the cached flags the tests
 * change, since EventBus.getDefault() and Acache.get() are reached statically and persist between
 * tests in the same process.
 */
package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.lbsapi.model.BaiduPanoData;
import com.baidu.lbsapi.panoramaview.PanoramaRequest;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.utils.PanoramaUtil;
import com.quanebex.track.utils.UShareHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalvoza.utils.common.Acache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import trackserver.TrackServer;

/**
 * Device detail and its hub: rename, share link, street view. Seed "demo" owns
 * Truck 01 (moving, platform end 2100) and Car 07 (end 2027-01-01).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DeviceDetailActivityTest {

    /**
     * Set by open() or by the test itself; requests() and the share assertions read it, so each
     * test must log in before counting.
     */
    private TrackServer server;

    @After
    public void tearDown() {
        // Sticky events outlive the activity that read them, so without this the next test's
        // screen could pick up an earlier test's IEvent.
        EventBus.getDefault().removeAllStickyEvents();
        // Undoes the device-login mode set by deviceLoginHidesAlarmAndSettings.
        Acache.get().setCache("is_device_login", false);
        // Switches back to the Baidu map after the Google branch of the panorama test.
        Acache.get().setCache("map_switch", false);
        // Undoes the QQ registration made by imageAndMediaSharesGoThroughTheShareBoard.
        UMShareAPI.register(SHARE_MEDIA.QQ, null);
    }

    /** Opens the detail page of `imei` with the sticky IEvent 1 a list row sends. */
    private DeviceDetailActivity open(String imei) throws Exception {
        // Logging in again replaces the server field, so requests() counts against this session's
        // log.
        server = TestServer.login("demo");
        JsonObject device = server.find("devices", "imei", imei);
        Map<String, Object> map = new HashMap<>();
        // The nine fields a list row passes, each copied as a string; every key must exist in the
        // seeded record, or get() returns null and getAsString() throws.
        for (String key : new String[]{"imei", "name", "status", "statusTime", "heartTime", "gpsTime", "lat", "lng", "iconType"}) {
            map.put(key, device.get(key).getAsString());
        }
        // Posted sticky so the activity still receives the event when it subscribes during setup,
        // after the post.
        EventBus.getDefault().postSticky(new IEvent(1, map));
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class).setup().get();
        // The IMEI text is the readiness signal: it only matches once the screen has taken this
        // event's device.
        TestServer.await(() -> text(detail, R.id.device_code_tv).equals(imei));
        return detail;
    }

    private static String text(DeviceDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Counts log lines containing part, for example "/rest/device/realtime/location?" to count
     * location polls.
     */
    private int requests(String part) {
        int n = 0;
        // Iterates under the log's monitor so that writers locking the same list cannot change it
        // mid-loop.
        synchronized (server.log) {
            for (String line : server.log) if (line.contains(part)) n++;
        }
        return n;
    }

    /** Clicks a view and idles, so ButterKnife's click debouncer (static, shared by all views) re-arms. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the answer the server just stored reach the screen (the link itself is not shown). */
    private static void settle() throws Exception {
        // A fixed 300 ms margin measured by wall-clock time, not a condition, because nothing on
        // screen changes when the share link arrives.
        long until = System.currentTimeMillis() + 300;
        TestServer.await(() -> System.currentTimeMillis() > until);
    }

    private static String clipboard() {
        // Assumes something was copied; with an empty clipboard getText() gives null and
        // toString() throws.
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void listRowOpensTheDeviceWhichIsPolledAndRefreshed() throws Exception {
        // Logs in directly because this test starts from the main screen rather than through
        // open().
        server = TestServer.login("demo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchBottomTab("tab_list");
        // The list fills asynchronously from the server, so the row is only clicked once at least
        // one child exists.
        TestServer.await(() -> {
            RecyclerView list = main.findViewById(R.id.myrecycleview);
            return list != null && list.getChildCount() > 0;
        });
        ((RecyclerView) main.findViewById(R.id.myrecycleview)).getChildAt(0).performClick();
        // Building the detail screen from the intent the list actually started exercises the real
        // hand-over rather than a hand-made event.
        Intent next = shadowOf(main).getNextStartedActivity();
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, next).setup().get();
        // The address arrives after the IMEI, so both are awaited before any field is read.
        TestServer.await(() -> text(detail, R.id.device_code_tv).equals("860000000000001")
                && text(detail, R.id.device_location_tv).length() > 0);
        assertEquals("Truck 01", text(detail, R.id.device_name_tv));
        // Elapsed time must read 20 to 29 minutes with any seconds, e.g. "Moving 45km/h·23min7s
        // GPS".
        assertTrue(text(detail, R.id.device_status_time_tv), text(detail, R.id.device_status_time_tv).matches("Moving 45km/h·2\\dmin\\d+s GPS"));
        assertEquals("Li Wei", text(detail, R.id.user_name_tv));
        assertEquals("Device type:GT06-wired", text(detail, R.id.device_type_tv));
        assertEquals("ACC on", text(detail, R.id.device_other_tv));
        assertEquals("Shennan Avenue 1001, Futian", text(detail, R.id.device_location_tv));
        // Truck 01's platform end lies past 2030, so a word is shown instead of a date, unlike Car
        // 07 in the next test.
        assertEquals("Permanent", text(detail, R.id.device_expire_time_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.device_obd_mileage_ll).getVisibility());
        // a wired device takes instructions
        TestServer.await(() -> detail.findViewById(R.id.inst_iv).getVisibility() == View.VISIBLE);

        click(detail.findViewById(R.id.device_name_copy));
        assertEquals("860000000000001", clipboard());

        // every 10 s while shown, on the refresh button and on IEvent 8
        int polls = requests("/rest/device/realtime/location?");
        // Advances the Robolectric main-looper clock by 10 s so the poll timer fires without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Equality with polls + 1, not greater-than, proves exactly one poll per interval.
        TestServer.await(() -> requests("/rest/device/realtime/location?") == polls + 1);
        // The refresh button and IEvent 8 must each add exactly one more location request.
        click(detail.findViewById(R.id.refresh_iv));
        TestServer.await(() -> requests("/rest/device/realtime/location?") == polls + 2);
        EventBus.getDefault().post(new IEvent(8, new HashMap<>()));
        TestServer.await(() -> requests("/rest/device/realtime/location?") == polls + 3);
    }

    @Test
    public void expiryBefore2030IsADateAndAnUnknownDeviceClosesThePage() throws Exception {
        // Car 07's end date falls before 2030, so it is shown as a date.
        DeviceDetailActivity car = open("860000000000007");
        assertEquals("2027-01-01", text(car, R.id.device_expire_time_tv));

        // the answer has only resultBean: its text is toasted and the page closes
        Map<String, Object> map = new HashMap<>();
        // Fills every other field the page reads with "0", so only the IMEI decides the outcome.
        for (String key : new String[]{"status", "statusTime", "heartTime", "gpsTime", "lat", "lng"}) map.put(key, "0");
        // An IMEI absent from the seed, so the server answers with only the not-found resultBean.
        map.put("imei", "869999999999999");
        map.put("iconType", "1");
        // EventBus keeps one sticky event per class, so this replaces Car 07's event for the next
        // screen built.
        EventBus.getDefault().postSticky(new IEvent(1, map));
        DeviceDetailActivity unknown = Robolectric.buildActivity(DeviceDetailActivity.class).setup().get();
        TestServer.await(unknown::isFinishing);
        assertEquals("Device not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameReachesTheServerAndChangesTheTitleOnlyOnCodeZero() throws Exception {
        DeviceDetailActivity detail = open("860000000000007");
        // The test reads and edits this record in place, so its changes are what the server sees
        // on the next request.
        JsonObject device = server.find("devices", "imei", "860000000000007");
        // The finally block restores the seed, because later tests rely on Car 07's name and
        // account.
        try {
            rename(detail, "Car Seven");
            TestServer.await(() -> text(detail, R.id.device_name_tv).equals("Car Seven"));
            assertEquals("Car Seven", device.get("name").getAsString());
            // The rename must travel as a PUT with the English language parameter.
            assertTrue(requests("PUT /rest/device/brief?lang=en") > 0);

            // the device left the account tree: the server refuses, the title stays
            device.addProperty("accountId", 9999);
            rename(detail, "Car Eight");
            TestServer.await(() -> "Device not found".equals(ShadowToast.getTextOfLatestToast()));
            // A refused rename must leave the title at the last accepted name.
            assertEquals("Car Seven", text(detail, R.id.device_name_tv));
        } finally {
            // Puts back the seeded account and name even if an assertion above failed.
            device.addProperty("accountId", 1001);
            device.addProperty("name", "Car 07");
        }
    }

    private static void rename(DeviceDetailActivity detail, String name) {
        // Clicking the pencil opens the name dialog, which ShadowDialog then reports as the
        // latest.
        click(detail.findViewById(R.id.modify_title_iv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alert_input_et)).setText(name);
        // The right-hand button confirms; click() idles so the request is dispatched before the
        // caller waits.
        click(dialog.findViewById(R.id.alert_right_tv));
    }

    @Test
    public void shareValidityFetchesTheLinkThatCopyPutsOnTheClipboard() throws Exception {
        DeviceDetailActivity detail = open("860000000000001");
        // Baseline count, so the awaits below detect each newly stored share.
        int shares = server.list("locationShares").size();
        // Opening the share sheet stores a 3 h share at once, before any choice.
        click(detail.findViewById(R.id.toolbar_right_iv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // 3 h on opening, then the chosen 12 h
        TestServer.await(() -> server.list("locationShares").size() == shares + 1);
        // Gives the link just stored time to reach the sheet before the next choice.
        settle();
        // The third period option is 12 h, which the endTime check below confirms.
        click(sheet.findViewById(R.id.time3_tv));
        TestServer.await(() -> server.list("locationShares").size() == shares + 2);
        settle();
        // Clicks copy until the sheet has closed; each click idles the looper, and the sheet only
        // closes once a copy has gone through.
        TestServer.await(() -> {
            click(sheet.findViewById(R.id.share_line_tv));
            return !sheet.isShowing();
        });
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertTrue(clipboard(), clipboard().startsWith("http://www.sharehost.example/gpstracking.html?token="));
        // The token is everything after the first '=' in the copied link.
        JsonObject share = server.find("locationShares", "token", clipboard().substring(clipboard().indexOf('=') + 1));
        // The stored end must be 12 h (43,200,000 ms) from now, within one minute.
        assertEquals(12 * 3600000L, share.get("endTime").getAsLong() - System.currentTimeMillis(), 60000);
    }

    @Test
    public void imageAndMediaSharesGoThroughTheShareBoard() {
        // A non-null map registers QQ so the share board has a platform; tearDown clears it with
        // null.
        UMShareAPI.register(SHARE_MEDIA.QQ, new HashMap<>());
        // A plain activity is enough as the host, since the helper only needs a screen to share
        // from.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UShareHelper helper = new UShareHelper(screen);
        // ShareAction.shared is static and grows across tests, so only entries after this baseline
        // count.
        int shared = ShareAction.shared.size();
        helper.shareLocalImage("Truck 01", new byte[]{1});
        helper.shareVideo("Truck 01", "Trip", "", null, "http://video.example/1.mp4");
        helper.shareMusic("Truck 01", "", null, "http://music.example/1.mp3", "http://music.example");
        helper.shareEmoji("http://img.example/1.gif", R.drawable.ic_share);
        shadowOf(Looper.getMainLooper()).idle();
        // Image, video, music and emoji each record one share action: 4 in all.
        assertEquals(4, ShareAction.shared.size() - shared);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.shared.get(shared).getPlatform());
        // The success text is the string resource followed by a full-width exclamation mark.
        assertEquals(screen.getString(R.string.rs10016) + "！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void panoramaNeedsCoverageOnBaiduAndGoogleAlwaysOpensStreetView() throws Exception {
        DeviceDetailActivity detail = open("860000000000001");
        // no coverage: once the check has answered, the button toasts
        TestServer.await(() -> {
            click(detail.findViewById(R.id.device_panorama_iv));
            return detail.getString(R.string.rs10068).equals(ShadowToast.getTextOfLatestToast());
        });

        // with coverage, the thumbnail address the check hands back names the panorama found (either point type)
        PanoramaRequest.setPanoData(new BaiduPanoData("09002200121902131142326375L", "Shennan Avenue", true));
        Bundle[] found = new Bundle[2];
        // The Baidu and Google LatLng overloads are both checked; each callback stores its
        // message's data, so the wait below needs both.
        PanoramaUtil.checkPano(detail, new LatLng(22.5431, 114.0579), new Handler(Looper.getMainLooper(), m -> (found[0] = m.getData()) != null));
        PanoramaUtil.checkPano(detail, new com.google.android.gms.maps.model.LatLng(22.5431, 114.0579), new Handler(Looper.getMainLooper(), m -> (found[1] = m.getData()) != null));
        TestServer.await(() -> found[0] != null && found[1] != null);
        // Clears the fake so later code sees no coverage again.
        PanoramaRequest.setPanoData(null);
        for (Bundle data : found) assertTrue(data.getString("url").contains("&poiid=&panoid=09002200121902131142326375L&"));

        // with coverage (not faked here: the thumbnail would be fetched from Baidu) the button opens this screen
        Intent pano = new Intent(detail, PanoramaActivity.class).putExtra("latitude", 22.5431).putExtra("longitude", 114.0579).putExtra("title", "Shennan Avenue");
        PanoramaActivity baidu = Robolectric.buildActivity(PanoramaActivity.class, pano).setup().get();
        assertEquals("Shennan Avenue", ((TextView) baidu.findViewById(R.id.toolbar_title)).getText().toString());
        // The panorama request takes longitude before latitude and type=2, built from the extras.
        assertEquals("lng=114.0579,lat=22.5431,type=2", ((PanoramaView) baidu.findViewById(R.id.panorama_view)).getRequest());

        // The map switch selects Google, where the button skips the coverage check.
        Acache.get().setCache("map_switch", true);
        DeviceDetailActivity google = open("860000000000001");
        // The instruction icon shows once the device data has loaded, so the click below acts on a
        // ready screen.
        TestServer.await(() -> google.findViewById(R.id.inst_iv).getVisibility() == View.VISIBLE);
        click(google.findViewById(R.id.device_panorama_iv));
        Intent next = shadowOf(google).getNextStartedActivity();
        assertEquals(PanoramaGoogleActivity.class.getName(), next.getComponent().getClassName());
        PanoramaGoogleActivity street = Robolectric.buildActivity(PanoramaGoogleActivity.class, next).setup().get();
        // The street view screen shows both coordinates from the intent, separated by a comma.
        assertEquals("22.5431, 114.0579", ((TextView) street.findViewById(R.id.coordinate_tv)).getText().toString());
    }

    @Test
    public void deviceLoginHidesAlarmAndSettings() throws Exception {
        // Set before open() so the screen sees device-login mode while it is built.
        Acache.get().setCache("is_device_login", true);
        DeviceDetailActivity detail = open("860000000000001");
        assertEquals(View.GONE, detail.findViewById(R.id.device_alarm).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.device_setting).getVisibility());
    }
}
