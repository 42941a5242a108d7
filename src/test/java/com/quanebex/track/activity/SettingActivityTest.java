/*
 * Tests SettingActivity under Robolectric against the test server, logged in as "demo". Each test
 * calls open, which posts a sticky IEvent of type 2 with the IMEI, builds the activity and waits
 * for its rows. The test then clicks rows or switches, fills input dialogs through answer, and
 * checks both the row texts and the device record on the server. open sets the server, setting and
 * list fields that the helpers use, so it must run first in every test.
 */
package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.widget.SwitchButton;
import com.zalvoza.utils.common.Acache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import trackserver.TrackServer;

/**
 * Device settings: rows by role and locale, the overspeed switch, SIM number and icon.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The IMEI of the seeded device whose server record these tests read and change.
     */
    private static final String IMEI = "860000000000001";
    /**
     * open sets these three fields. Until it runs they are null, so titles, text lookups and
     * server.find depend on it.
     */
    private TrackServer server;
    private SettingActivity setting;
    private RecyclerView list;

    @After
    public void tearDown() {
        // EventBus.getDefault() is shared by the whole process. A sticky IEvent left here would
        // still reach the activity built by the next test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Opens the settings of IMEI as the device page does and waits for `rows` rows. */
    private void open(int rows) throws Exception {
        server = TestServer.login("demo");
        // The sticky event is posted before the activity is built, so it is still delivered when
        // the activity registers during setup.
        EventBus.getDefault().postSticky(new IEvent(2, Collections.singletonMap("imei", IMEI)));
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        list = setting.findViewById(R.id.recyclerView);
        // Both counts must match. The adapter can hold its rows before layout has created their
        // child views, and titles and getChildAt read those views.
        TestServer.await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Reads only children that have been laid out. The child-count check in open makes this
        // the whole list.
        for (int i = 0; i < list.getChildCount(); i++) titles.add(text(list.getChildAt(i), R.id.title_tv));
        return titles;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types `value` into the shown input dialog and confirms. */
    static void answer(String value) {
        // getLatestDialog returns the dialog shown most recently, so answer must follow the click
        // that opened the wanted dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alert_input_et)).setText(value);
        dialog.findViewById(R.id.alert_right_tv).performClick();
    }

    @Test
    public void overspeedSwitchFlipsOnlyAfterTheServerAccepts() throws Exception {
        open(5);
        // In the default locale there are five rows. Index 1 is the overspeed switch, 3 is the SIM
        // number and 4 is the icon.
        assertEquals("[Send instructions, Overspeed alarm, Electronic fence, SIM card number, Change icon]", titles().toString());
        // The test reads this same object after the requests, so it relies on find returning the
        // record the server changes, not a copy.
        JsonObject device = server.find("devices", "imei", IMEI);

        ((SwitchButton) list.getChildAt(1).findViewById(R.id.switchBtn)).performClick();
        // A limit of 0 is rejected. A toast appears, the switch stays off and the title gets no
        // limit suffix.
        answer("0");
        TestServer.await(() -> "Invalid speed limit".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwitchButton) list.getChildAt(1).findViewById(R.id.switchBtn)).isChecked());
        assertEquals("Overspeed alarm", text(list.getChildAt(1), R.id.title_tv));

        ((SwitchButton) list.getChildAt(1).findViewById(R.id.switchBtn)).performClick();
        // A limit of 80 is accepted. The switch turns on only after the server answers, and the
        // title becomes "Overspeed alarm(80km/h)".
        answer("80");
        TestServer.await(() -> ((SwitchButton) list.getChildAt(1).findViewById(R.id.switchBtn)).isChecked());
        assertEquals("Overspeed alarm(80km/h)", text(list.getChildAt(1), R.id.title_tv));
        // The server stores both the limit and overspeedWarn = 1.
        assertEquals(80, device.get("speedLimit").getAsInt());
        assertEquals(1, device.get("overspeedWarn").getAsInt());

        // switching off asks for nothing
        ((SwitchButton) list.getChildAt(1).findViewById(R.id.switchBtn)).performClick();
        // Waits first for the server record to flip to 0, then for the switch view to follow.
        TestServer.await(() -> device.get("overspeedWarn").getAsInt() == 0);
        TestServer.await(() -> !((SwitchButton) list.getChildAt(1).findViewById(R.id.switchBtn)).isChecked());
    }

    @Test
    public void simNumberAndIconChangesReachTheServer() throws Exception {
        open(5);
        list.getChildAt(3).performClick();
        // Row 3, the SIM card number, opens the same input dialog.
        answer("13800000000");
        // The row's content_tv shows the new number only once the change has been applied.
        TestServer.await(() -> "13800000000".equals(text(list.getChildAt(3), R.id.content_tv)));
        assertEquals("13800000000", server.find("devices", "imei", IMEI).get("deviceMobile").getAsString());

        list.getChildAt(4).performClick();
        // Row 4 starts SwitchIconActivity. The same started intent is passed to the builder, so
        // the page gets its extras.
        Intent next = shadowOf(setting).getNextStartedActivity();
        SwitchIconActivity icons = Robolectric.buildActivity(SwitchIconActivity.class, next).setup().get();
        RecyclerView iconList = icons.findViewById(R.id.recyclerView);
        TestServer.await(() -> iconList.getChildCount() > 0);
        // Picks the second icon (index 1). The expected type is 2, both in the Acache key
        // "switch_icon" and in the server's iconType.
        iconList.getChildAt(1).performClick();
        TestServer.await(() -> Acache.get().getInt("switch_icon") == 2);
        assertEquals(2, server.find("devices", "imei", IMEI).get("iconType").getAsInt());
        // The right_icon of the picked row becomes visible.
        assertEquals(View.VISIBLE, iconList.getChildAt(1).findViewById(R.id.right_icon).getVisibility());
        // Writes iconType 3 into the record, which the server keeps after this test.
        server.find("devices", "imei", IMEI).addProperty("iconType", 3);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLocaleAddsRegionalFenceAndLocksTheSimNumber() throws Exception {
        // With the zh-rCN qualifier there are six rows.
        open(6);
        // "Regional fence" at index 3 moves the SIM card number down to index 4.
        assertEquals("Regional fence", titles().get(3));
        list.getChildAt(4).performClick();
        // Clicking the SIM row shows no dialog and starts no activity, so the number cannot be
        // edited.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(setting).getNextStartedActivity() == null);
    }
}
