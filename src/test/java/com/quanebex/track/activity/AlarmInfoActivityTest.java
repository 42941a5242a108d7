/*
 * Checks the alarm detail screen from three entries: a tapped push notification after a real
 * login, a sticky IEvent 28 with the Google map switched on, and a long-alarm push while another
 * screen is in front. The user's position is set through LocationClient.setLocation, and the map's
 * readiness is delayed through SupportMapFragment.readyDelayMillis. Both are static, so the
 * teardown resets them together with the map_switch cache entry. Every source given to the media
 * player reports media, so the alarm tones can play. A last test checks the distance helper
 * against known values.
 */
package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.fcm.FCMMessagingService;
import com.quanebex.track.utils.GeoHasher;
import com.quanebex.track.widget.AlarmInfoDialog;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zalvoza.utils.common.Acache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An alarm push whose notification is tapped opens the alarm on a map.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmInfoActivityTest {

    @Before
    public void soundsPlay() {
        // the media player knows every sound, so the alarm tones play
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    @After
    public void noLocation() {
        LocationClient.setLocation(null);
        SupportMapFragment.readyDelayMillis = 0;
        Acache.get().remove("map_switch");
    }

    @Test
    public void tappedAlarmPushShowsTheAlarmFromTheServer() throws Exception {
        TestServer.get();
        // The login screen itself is filled and submitted, so the session comes from the app's own
        // login path.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivityTest.fill(login, "demo", "123456", true);
        SplashActivityTest.nextScreen(login);

        // Built by Robolectric so the service has its context before any message arrives.
        FCMMessagingService fcm = Robolectric.setupService(FCMMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage("m1", Collections.singletonMap("custom",
                "{\"deviceAlarmId\":5001,\"alarmTypeBean\":{\"alarmTypeId\":12}}"), new RemoteMessage.Notification("Overspeed alarm", "Truck 01")));
        fcm.onMessageReceived(new RemoteMessage("m2", Collections.singletonMap("custom",
                "{\"deviceAlarmId\":5002,\"alarmTypeBean\":{\"alarmTypeId\":16}}"), new RemoteMessage.Notification("Fence alarm", "Truck 01")));
        // m3 carries data only, with no notification part, yet a notification is still expected
        // for it.
        fcm.onMessageReceived(new RemoteMessage("m3", Collections.singletonMap("custom",
                "{\"deviceAlarmId\":5003,\"alarmTypeBean\":{\"alarmTypeId\":3}}"), null));
        Application app = RuntimeEnvironment.getApplication();
        // each notification opens its own alarm, the later one first; a data-only message has one too
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Notification 2 opens alarm 5003. Idling the main looper delivers the tap before the
        // sticky event is read.
        shadowOf(nm).getNotification(2).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5003", EventBus.getDefault().getStickyEvent(IEvent.class).getMap().get("deviceAlarmId"));
        // Each tap starts an activity. Draining it here makes the later getNextStartedActivity
        // return the intent from the last tap.
        shadowOf(app).getNextStartedActivity();
        shadowOf(nm).getNotification(1).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5002", EventBus.getDefault().getStickyEvent(IEvent.class).getMap().get("deviceAlarmId"));
        shadowOf(app).getNextStartedActivity();
        shadowOf(nm).getNotification(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5001", EventBus.getDefault().getStickyEvent(IEvent.class).getMap().get("deviceAlarmId"));
        // This is the intent from the tap on alarm 5001, reused for both detail screens below.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmInfoActivity.class.getName(), next.getComponent().getClassName());

        // The user stands 0.02 degrees of latitude north of the device (22.5631 against 22.5431),
        // about 0.02 × 111.32 ≈ 2.2 km, the distance asserted below.
        LocationClient.setLocation(new BDLocation(22.5631, 114.0579));
        AlarmInfoActivity alarm = Robolectric.buildActivity(AlarmInfoActivity.class, next).setup().get();
        // Waits for the distance, the last value asserted, before reading any field.
        LoginActivityTest.await(() -> text(alarm, R.id.distance).length() > 0);
        assertEquals("Truck 01", text(alarm, R.id.title));
        assertEquals("Overspeed alarm", text(alarm, R.id.type));
        assertEquals("98km/h", text(alarm, R.id.tv_over_speed));
        assertEquals("Distance from you: 2.2 km", text(alarm, R.id.distance));
        // The first Marker overlay on the Baidu map is the device's, placed at the alarm's
        // latitude.
        Marker device = ((MapView) alarm.findViewById(R.id.mapView)).getMap().getOverlays(Marker.class).get(0);
        assertEquals(22.5431, device.getPosition().latitude, 1e-9);

        // standing at the device
        LocationClient.setLocation(new BDLocation(22.5431, 114.0579));
        // A second screen is built from the same intent after the position moves onto the device,
        // so it should read 0 km.
        AlarmInfoActivity here = Robolectric.buildActivity(AlarmInfoActivity.class, next).setup().get();
        LoginActivityTest.await(() -> text(here, R.id.distance).length() > 0);
        assertEquals("Distance from you: 0 km", text(here, R.id.distance));
    }

    @Test
    public void googleAlarmDetailShowsAReplyThatCameBeforeTheMap() throws Exception {
        TestServer.login("demo");
        // map_switch set to true selects the Google map, and the map fragment is made ready only
        // after 3000 ms.
        Acache.get().setCache("map_switch", true);
        SupportMapFragment.readyDelayMillis = 3000;
        Map<String, Object> tapped = new HashMap<>();
        tapped.put("formNotification", true);
        tapped.put("deviceAlarmId", "5001");
        // IEvent 28 with formNotification set carries the alarm id that the screen loads.
        EventBus.getDefault().postSticky(new IEvent(28, tapped));
        AlarmInfoActivity alarm = Robolectric.buildActivity(AlarmInfoActivity.class).setup().get();
        // The real-time sleep lets the alarm reply arrive first. The 4000 ms of looper time then
        // pass the 3000 ms map delay, so the reply is already in when the map becomes ready, and
        // it must still be shown.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        TestServer.await(() -> text(alarm, R.id.title).length() > 0);
        assertEquals("Truck 01", text(alarm, R.id.title));
        assertEquals("Overspeed alarm", text(alarm, R.id.type));
    }

    @Test
    public void longAlarmTypeInTheForegroundRaisesTheFullScreenAlarmUntilAcknowledged() {
        // Type 99 is flagged as a long alarm in the cache before the push arrives.
        Acache.get().setCache("LongAlarm99", true);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UMessage message = new UMessage();
        message.custom = "{\"deviceAlarmId\":5005,\"deviceName\":\"Bus 04\",\"alarmTypeBean\":{\"alarmTypeId\":99}}";
        // The Umeng handler is called directly with the login screen as context, as for a push
        // received while that screen is in front.
        PushAgent.getInstance(screen).getMessageHandler().getNotification(screen, message);
        shadowOf(Looper.getMainLooper()).idle();
        // The full-screen dialog is added under an empty tag.
        AlarmInfoDialog dialog = (AlarmInfoDialog) screen.getSupportFragmentManager().findFragmentByTag("");
        View view = dialog.getView();
        assertEquals("Bus 04", ((TextView) view.findViewById(R.id.alarm_device_tv)).getText().toString());
        assertEquals("SOS alarm", ((TextView) view.findViewById(R.id.alarm_type_tv)).getText().toString());
        view.findViewById(R.id.alarm_know_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the acknowledge click and an idle, the dialog fragment is no longer attached.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void distanceIsGreatCircleKilometres() {
        assertEquals(0, GeoHasher.GetDistance(22.5, 114.0, 22.5, 114.0), 1e-9);
        // one degree of latitude, and of longitude on the equator: 111.3 km
        assertEquals(111.32, GeoHasher.GetDistance(10, 114, 11, 114), 0.01);
        assertEquals(111.32, GeoHasher.GetDistance(0, 114, 0, 115), 0.01);
        // Shenzhen to Beijing, either way
        assertEquals(1945, GeoHasher.GetDistance(22.54, 114.06, 39.90, 116.40), 1);
        // Swapping the two points gives the same distance.
        assertEquals(1945, GeoHasher.GetDistance(39.90, 116.40, 22.54, 114.06), 1);
    }

    private static String text(AlarmInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
