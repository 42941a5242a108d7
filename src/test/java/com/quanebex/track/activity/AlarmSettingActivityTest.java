/*
 * Tests the alarm settings screens against the server replacement. Each test logs an account in,
 * opens a screen, acts on its rows and reads the account's record back from the server by name.
 * Rows are reached by their position in a RecyclerView, so these tests fix the row order, and the
 * 1000 dp screen height lets the rows asked for be laid out. Refused saves are caused by removing
 * the loginCookie cache entry, and a later TestServer.login restores the session. The default time
 * zone is restored after each test because one test changes it.
 */
package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.widget.SwitchButton;
import com.zalvoza.utils.common.Acache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.util.TimeZone;

import trackserver.TrackServer;

/**
 * Alarm push settings, the ringtone, the alarm types to receive and the long-alarm types,
 * each against the session account's settings on the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AlarmSettingActivityTest {

    /**
     * Captured once when the class loads, before any test changes the zone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private TrackServer server;

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void aSwitchFlipsOnlyAfterTheServerAccepts() throws Exception {
        AlarmSettingActivity screen = open("north");
        SwitchButton sound = row(screen, R.id.common_rv, 1).findViewById(R.id.switchBtn);
        // Row 1 of common_rv is the sound switch, and north's seed setting has it on.
        assertTrue(sound.isChecked());
        sound.performClick();
        // Right after the click the switch is still on: it flips only once the server's answer is
        // handled.
        assertTrue(sound.isChecked());
        TestServer.await(() -> !sound.isChecked());
        assertFalse(setting("north").get("ring").getAsBoolean());
        // The accepted off state is cached as voice = 0.
        assertEquals(0, Acache.get().getInt("voice"));
        // a tone change redraws the rows with the accepted value
        EventBus.getDefault().post(new IEvent(33, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((SwitchButton) row(screen, R.id.common_rv, 1).findViewById(R.id.switchBtn)).isChecked());

        // without a session the server refuses: its message shows, and the switch, the cache and
        // the next save keep the old value
        Acache.get().remove("loginCookie");
        SwitchButton shake = row(screen, R.id.common_rv, 2).findViewById(R.id.switchBtn);
        shake.performClick();
        TestServer.await(() -> "Not logged in".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((SwitchButton) row(screen, R.id.common_rv, 2).findViewById(R.id.switchBtn)).isChecked());
        assertTrue(setting("north").get("shake").getAsBoolean());
        assertEquals(-1, Acache.get().getInt("vibrate"));
        TestServer.login("north");
        // Switching sound back on after a new login saves the whole setting again. shake must
        // still be true, which shows the refused change did not enter the next save.
        row(screen, R.id.common_rv, 1).findViewById(R.id.switchBtn).performClick();
        TestServer.await(() -> setting("north").get("ring").getAsBoolean());
        assertTrue(setting("north").get("shake").getAsBoolean());
    }

    @Test
    public void refusedSettingsLeaveTheSwitchesAndTimesAlone() throws Exception {
        // Only the server is started: there is no login and the cookie is removed, so every save
        // is refused.
        server = TestServer.get();
        Acache.get().remove("loginCookie");
        Acache.get().setCache("voice", -1);
        AlarmSettingActivity screen = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        // Waits for the loading dialog to close before acting on the rows.
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        row(screen, R.id.common_rv, 1).findViewById(R.id.switchBtn).performClick();
        pick(screen, 1, 23, 0);
        assertEquals(-1, Acache.get().getInt("voice"));
        // The end time row still shows --, because the refused 23:00 was not kept.
        assertEquals("--", ((TextView) row(screen, R.id.time_rv, 1).findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void quietHoursBecomeUtc8SecondWindows() throws Exception {
        // At UTC+1 the local clock is 7 hours behind UTC+8.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        AlarmSettingActivity screen = open("south");
        View times = screen.findViewById(R.id.select_time_ll);
        // Row 5 is the all-day switch. Turning it off shows the time rows.
        row(screen, R.id.common_rv, 5).findViewById(R.id.switchBtn).performClick();
        TestServer.await(() -> times.getVisibility() == View.VISIBLE);

        // 08:00-23:00 at UTC+1 is 15:00-06:00 at UTC+8: split at midnight
        pick(screen, 1, 23, 0);
        TestServer.await(() -> setting("south").get("endTimeSecond2").getAsInt() == 6 * 3600);
        assertWindows(15 * 3600, 24 * 3600, 0, 6 * 3600);
        // startTime and endTime keep the local clock text, while the second fields hold UTC+8.
        assertEquals("23:00", setting("south").get("endTime").getAsString());
        assertFalse(setting("south").get("fullDay").getAsBoolean());

        // 20:00-23:00 at UTC+1 lies wholly after midnight at UTC+8: 03:00-06:00
        pick(screen, 0, 20, 0);
        TestServer.await(() -> setting("south").get("endTimeSecond2").getAsInt() == 0);
        assertWindows(3 * 3600, 6 * 3600, 0, 0);

        // a start after the end is refused locally
        pick(screen, 0, 23, 30);
        assertEquals(screen.getString(R.string.rs10055), ShadowToast.getTextOfLatestToast());
        assertEquals("20:00", setting("south").get("startTime").getAsString());
    }

    @Test
    public void pickingATonePlaysItSavesItAndRelabelsTheSettings() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        ActivityController<AlarmSettingActivity> settings = Robolectric.buildActivity(AlarmSettingActivity.class);
        // The settings screen stays alive under its own controller so its tone row can be checked
        // after the pick. The controller destroys it at the end.
        AlarmSettingActivity screen = open("harbour", settings);
        SwitchVoiceActivity voice = Robolectric.buildActivity(SwitchVoiceActivity.class).setup().get();
        // Waits first for the tone screen's GET of the sound setting, then for the tick on row 0,
        // the tone the server reported.
        TestServer.await(() -> server.log.stream().anyMatch(l -> l.startsWith("GET /rest/account/app/alarm/sound/setting")));
        TestServer.await(() -> row(voice, R.id.recyclerView, 0).findViewById(R.id.right_icon).getVisibility() == View.VISIBLE);

        // Row 2 is the third tone. The cache stores index 2, the settings row shows Ringtone 3 and
        // the server receives ringtone_3.
        row(voice, R.id.recyclerView, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Acache.get().getInt("switch_ringtone"));
        assertEquals(View.VISIBLE, row(voice, R.id.recyclerView, 2).findViewById(R.id.right_icon).getVisibility());
        assertEquals("Ringtone 3", ((TextView) row(screen, R.id.common_rv, 3).findViewById(R.id.content_tv)).getText().toString());
        JsonObject account = server.find("accounts", "name", "harbour");
        // Polls the account record until the saved sound appears.
        TestServer.await(() -> account.has("alarmSound"));
        assertEquals("ringtone_3", account.get("alarmSound").getAsString());
        assertEquals("fcm_default_channel", account.get("channelId").getAsString());
        settings.destroy();
    }

    @Test
    public void togglingAReceivedTypeSavesTheEnabledIds() throws Exception {
        server = TestServer.login("north");
        ReceiveAlarmTypeActivity screen = Robolectric.buildActivity(ReceiveAlarmTypeActivity.class).setup().get();
        // Ten type rows. Row 0 is type 1, which north has enabled.
        TestServer.await(() -> ((RecyclerView) screen.findViewById(R.id.common_rv)).getChildCount() == 10);
        SwitchButton removal = row(screen, R.id.common_rv, 0).findViewById(R.id.switchBtn);
        assertTrue(removal.isChecked());
        removal.performClick();
        TestServer.await(() -> !removal.isChecked());
        // The PUT body lists the still-enabled ids as strings, without type 1. The server stores
        // them as numbers.
        assertEquals("PUT /rest/app/company/alarmtypes [\"2\",\"3\",\"4\",\"12\",\"16\",\"17\",\"99\"]", last("PUT /rest/app/company/alarmtypes"));
        // only this account's choice changed
        assertEquals("[2,3,4,12,16,17,99]", server.find("accounts", "name", "north").get("alarmTypeIds").toString());
        // south has no alarmTypeIds, so only north's record changed.
        assertFalse(server.find("accounts", "name", "south").has("alarmTypeIds"));

        // a refused save keeps the type on, for the switch and for the next save
        Acache.get().remove("loginCookie");
        // The save for row 1 is refused, so its type must stay in the list sent by the next save.
        row(screen, R.id.common_rv, 1).findViewById(R.id.switchBtn).performClick();
        TestServer.await(() -> "Not logged in".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.login("north");
        removal.performClick();
        TestServer.await(() -> removal.isChecked());
        // Type 1 is back, and the type from the refused row is still on.
        assertEquals("[1,2,3,4,12,16,17,99]", server.find("accounts", "name", "north").get("alarmTypeIds").toString());
    }

    @Test
    public void togglingALongAlarmTypeSavesItsIdsAndTheLongAlarmCache() throws Exception {
        server = TestServer.login("demo");
        LongAlarmToneSettingActivity screen = Robolectric.buildActivity(LongAlarmToneSettingActivity.class).setup().get();
        TestServer.await(() -> ((RecyclerView) screen.findViewById(R.id.common_rv)).getChildCount() == 10);
        // Row 9 starts on. After row 4 is switched on, the saved ids are 12 and 99.
        assertTrue(((SwitchButton) row(screen, R.id.common_rv, 9).findViewById(R.id.switchBtn)).isChecked());
        SwitchButton overspeed = row(screen, R.id.common_rv, 4).findViewById(R.id.switchBtn);
        overspeed.performClick();
        TestServer.await(() -> overspeed.isChecked());
        assertEquals("PUT /rest/app/company/longAlarmTypes [\"12\",\"99\"]", last("PUT /rest/app/company/longAlarmTypes"));
        // Each long-alarm type has its own cache key, LongAlarm followed by the type id.
        assertTrue(Acache.get().getBoolean("LongAlarm12"));
        assertEquals(1, server.find("alarmTypes", "alarmTypeId", 12).get("longAlarm").getAsInt());

        // Switching it off again also returns the shared server's type 12 to longAlarm 0 for later
        // tests.
        overspeed.performClick();
        TestServer.await(() -> !overspeed.isChecked());
        assertFalse(Acache.get().getBoolean("LongAlarm12"));
        assertEquals(0, server.find("alarmTypes", "alarmTypeId", 12).get("longAlarm").getAsInt());
    }

    private AlarmSettingActivity open(String user) throws Exception {
        return open(user, Robolectric.buildActivity(AlarmSettingActivity.class));
    }

    /** Opens the settings of `user` and waits until the server's settings are shown (all day on hides the times). */
    private AlarmSettingActivity open(String user, ActivityController<AlarmSettingActivity> controller) throws Exception {
        // Logs in first so the screen loads this user's setting.
        server = TestServer.login(user);
        AlarmSettingActivity screen = controller.setup().get();
        TestServer.await(() -> screen.findViewById(R.id.select_time_ll).getVisibility() == View.GONE);
        return screen;
    }

    /** Taps time row `index` (0 start, 1 end), turns the picker's wheels to hour:minute of the local clock and confirms. */
    private static void pick(AlarmSettingActivity screen, int index, int hour, int minute) {
        row(screen, R.id.time_rv, index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is found under the tag start for both the start and the end row.
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("start");
        // Child 0 of the content view is the picker's root. The root's child 1 holds the wheels,
        // hour at 0 and minute at 2, and its child 0 is a bar whose child 2 is the confirm button.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.getDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(hour);
        ((NumberPicker) wheels.getChildAt(2)).setValue(minute);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        // Idling delivers the confirmation and the checks that follow it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertWindows(int start, int end, int start2, int end2) {
        JsonObject setting = setting("south");
        assertEquals(start, setting.get("startTimeSecond").getAsInt());
        assertEquals(end, setting.get("endTimeSecond").getAsInt());
        assertEquals(start2, setting.get("startTimeSecond2").getAsInt());
        assertEquals(end2, setting.get("endTimeSecond2").getAsInt());
    }

    private JsonObject setting(String user) {
        // The alarmSetting object nested in the account's record.
        return server.find("accounts", "name", user).getAsJsonObject("alarmSetting");
    }

    private String last(String prefix) {
        String found = null;
        // Scanned under the log's lock because background threads may append to it. The last
        // matching line wins, and the result is null if none matches.
        synchronized (server.log) {
            for (String line : server.log) if (line.startsWith(prefix)) found = line;
        }
        return found;
    }

    private static View row(android.app.Activity screen, int list, int index) {
        // getChildAt returns null for an index with no laid-out row.
        return ((RecyclerView) screen.findViewById(list)).getChildAt(index);
    }
}
