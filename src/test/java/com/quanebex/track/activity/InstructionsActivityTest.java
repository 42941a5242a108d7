/*
 * Robolectric tests for the instruction catalogue, the form of a single instruction and the
 * history of sent instructions, run against the demo account of the test server. The catalogue
 * opens on sticky IEvent 3 with an IMEI and an isSend role flag. The form opens either from a
 * catalogue row, or directly on IEvent 0 carrying a parsed InstructionsBean.BeanListBean. The
 * history opens from the catalogue's toolbar or on IEvent 30. Each send is checked through
 * lastSent(), which finds the newest instruction POST line in the server log, so assertions match
 * the JSON body as text. tearDown removes history request lines from that log because other tests
 * count paged requests there.
 */
package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.InstructionsBean;
import com.quanebex.track.utils.MD5;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import trackserver.TrackServer;

/**
 * Sending instructions and their history.
 */
@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest {

    private TrackServer server;

    @After
    public void tearDown() {
        // Sticky events outlive their screens, so an event left here would reach the next test's
        // activity.
        EventBus.getDefault().removeAllStickyEvents();
        // other tests count paged requests ("currentPage=2") in the shared server's log
        if (server != null) {
            synchronized (server.log) {
                // Removes the lines under the log's monitor so that writers locking the same list
                // cannot change it during the removal.
                server.log.removeIf(line -> line.contains("/rest/instruction/history"));
            }
        }
    }

    /** Opens the instruction list of `imei` as the settings screen does and waits for the catalogue. */
    private InstructionsActivity open(String imei, boolean isSend) throws Exception {
        // Logging in sets the server field that lastSent() and tearDown read.
        server = TestServer.login("demo");
        Map<String, Object> ext = new HashMap<>();
        ext.put("imei", imei);
        // isSend is the role flag; false makes rows refuse to open forms.
        ext.put("isSend", isSend);
        EventBus.getDefault().postSticky(new IEvent(3, ext));
        InstructionsActivity list = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Both demo devices used here have a catalogue of six instructions, and the wait ends only
        // when all are laid out.
        TestServer.await(() -> rows.getChildCount() == 6);
        return list;
    }

    /** Taps instruction row `i` and opens the form it leads to. */
    private InstructionOptActivity form(InstructionsActivity list, int i) {
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(i).performClick();
        // getNextStartedActivity consumes the intent, so the next form() call sees only its own
        // row's intent.
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(InstructionOptActivity.class, next).setup().get();
    }

    /**
     * Scans the log backwards so the newest instruction POST wins; returns "" when there is none,
     * so contains() checks simply fail.
     */
    private String lastSent() {
        synchronized (server.log) {
            for (int i = server.log.size() - 1; i >= 0; i--) {
                if (server.log.get(i).startsWith("POST /rest/instruction")) return server.log.get(i);
            }
        }
        return "";
    }

    @Test
    public void controlPasswordIsSentAsMd5AndShowsInTheHistory() throws Exception {
        InstructionsActivity list = open("860000000000007", true);
        // Row 1 is the cut-oil instruction, which asks for a control password.
        InstructionOptActivity cut = form(list, 1);
        assertEquals(View.VISIBLE, cut.findViewById(R.id.control_ll).getVisibility());
        ((EditText) cut.findViewById(R.id.control_et)).setText("654321");
        cut.findViewById(R.id.toolbar_right_tv).performClick();
        // A successful send closes the form.
        TestServer.await(cut::isFinishing);
        assertEquals(cut.getString(R.string.rs10029) + "！", ShadowToast.getTextOfLatestToast());
        // The password travels only as its MD5 hash; the quoted plain text must not appear
        // anywhere in the request.
        assertTrue(lastSent().contains(MD5.getMD5("654321")));
        assertFalse(lastSent().contains("\"654321\""));

        // The catalogue's toolbar button opens the history.
        list.findViewById(R.id.toolbar_right_tv).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        QueryHistoryActivity history = Robolectric.buildActivity(QueryHistoryActivity.class, next).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        TestServer.await(() -> rows.getChildCount() == 1);
        assertEquals("Cut oil", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // A just-sent instruction is listed as still sending.
        assertEquals("Sending", ((TextView) rows.getChildAt(0).findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void formPadsStringsAndTimedPowerOnNeedsDays() throws Exception {
        InstructionsActivity list = open("860000000000002", true);
        // Row 4 has two parameter rows.
        InstructionOptActivity upload = form(list, 4);
        RecyclerView params = upload.findViewById(R.id.recyclerView);
        TestServer.await(() -> params.getChildCount() == 2);
        ((EditText) params.getChildAt(0).findViewById(R.id.input_editText)).setText("30");
        ((EditText) params.getChildAt(1).findViewById(R.id.input_editText)).setText("7");
        upload.findViewById(R.id.toolbar_right_tv).performClick();
        TestServer.await(upload::isFinishing);
        // The second row's 7 is zero-padded to three digits as "007", while the first row's "30"
        // is sent as typed.
        assertTrue(lastSent(), lastSent().contains("\"beanList\":[{\"value\":\"30\"},{\"value\":\"007\"}]"));

        // Baseline, so a refused send can be shown to store nothing.
        int sent = server.list("instructionHistory").size();
        InstructionOptActivity timed = form(list, 0);
        // Row 0, timed power-on, is sent without choosing days and is refused with rs10101.
        timed.findViewById(R.id.toolbar_right_tv).performClick();
        assertEquals(timed.getString(R.string.rs10101), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.list("instructionHistory").size());
    }

    /** Opens the form of "Working mode" (id 7) for 860000000000002 with the given parameter rows. */
    private InstructionOptActivity form(String params) throws Exception {
        server = TestServer.login("demo");
        Map<String, Object> ext = new HashMap<>();
        // Gson accepts the single-quoted JSON and builds the instruction with id 7 and the given
        // parameter rows.
        ext.put("data", new Gson().fromJson("{'instructionId':7,'name':'Mode','type':1,'instructionParameterBeans':{'beanList':["
                + params + "]}}", InstructionsBean.BeanListBean.class));
        ext.put("imei", "860000000000002");
        // IEvent 0 is what a catalogue row passes to the form.
        EventBus.getDefault().postSticky(new IEvent(0, ext));
        return Robolectric.buildActivity(InstructionOptActivity.class).setup().get();
    }

    @Test
    public void eachSelectKeepsItsChoiceAndInputRowsKeepTheirOwnText() throws Exception {
        // %s fills the key and the value prefix, and %<s reuses the prefix, so "Mode" gets values
        // m1 and m2 and "Level" gets l1 and l2.
        String select = "{'key':'%s','type':'select','value':\"[{'key':'A','value':'%s1'},{'key':'B','value':'%<s2'}]\"},";
        InstructionOptActivity mode = form(String.format(select, "Mode", "m") + String.format(select, "Level", "l")
                + "{'key':'Repeat','type':'checkbox'}");
        RecyclerView params = mode.findViewById(R.id.recyclerView);
        TestServer.await(() -> params.getChildCount() == 3);
        ((RecyclerView) params.getChildAt(0).findViewById(R.id.select_rv)).getChildAt(1).performClick();
        ((RecyclerView) params.getChildAt(1).findViewById(R.id.select_rv)).getChildAt(1).performClick();
        // Tapping the checkbox row toggles it; it is sent as the number 3.
        params.getChildAt(2).performClick();
        TestServer.await(() -> params.getChildCount() == 3);
        mode.findViewById(R.id.toolbar_right_tv).performClick();
        TestServer.await(mode::isFinishing);
        // Each select keeps its own second option (m2 and l2) rather than one choice leaking into
        // the other.
        assertTrue(lastSent(), lastSent().contains("\"beanList\":[{\"value\":\"m2\"},{\"value\":\"l2\"},{\"value\":3}]"));

        // a holder scrolled off the string row "Code" comes back for a mobile row
        StringBuilder rows = new StringBuilder("{'key':'Code','type':'string'}");
        // Twelve mobile rows after "Code" make the list longer than the screen, so scrolling
        // recycles holders.
        for (int i = 1; i <= 12; i++) rows.append(",{'key':'SOS").append(i).append("','type':'mobile'}");
        InstructionOptActivity sos = form(rows.toString());
        RecyclerView inputs = sos.findViewById(R.id.recyclerView);
        TestServer.await(() -> inputs.getChildCount() > 0);
        // The holder of the "Code" row, which the scroll below moves off screen.
        EditText code = inputs.getChildAt(0).findViewById(R.id.input_editText);
        code.setText("7");
        // Scrolling far down detaches the Code holder, and the wait below lasts until it is
        // attached again for another row.
        inputs.scrollBy(0, 5000);
        TestServer.await(code::isAttachedToWindow);
        // The recycled holder must not carry over Code's "7".
        assertEquals("", code.getText().toString());
        code.setText("13800138000");
        assertEquals("13800138000", code.getText().toString());
        sos.findViewById(R.id.toolbar_right_tv).performClick();
        TestServer.await(sos::isFinishing);
        // Code keeps its own "7", padded to "007", and the first mobile row, left blank, is sent
        // as {}.
        assertTrue(lastSent(), lastSent().contains("\"beanList\":[{\"value\":\"007\"},{},"));
        assertTrue(lastSent(), lastSent().contains("{\"value\":\"13800138000\"}"));
    }

    @Test
    public void aTimeRowTakesAnyTimeOfDay() throws Exception {
        // A single time row, filled in through the time picker dialog.
        InstructionOptActivity timer = form("{'key':'Time','type':'hourAndMin'}");
        RecyclerView params = timer.findViewById(R.id.recyclerView);
        TestServer.await(() -> params.getChildCount() == 1);
        // Tapping the row opens the picker dialog, awaited until it shows.
        params.getChildAt(0).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The picker's content root holds a header at index 0, whose child 2 is the confirm
        // button, and the wheels at index 1, with hours at 0 and minutes at 2.
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) picker.getChildAt(0);
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(23);
        ((NumberPicker) wheels.getChildAt(2)).setValue(59);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        // 23 and 59 must come out as "23:59", the last minute of the day.
        TestServer.await(() -> "23:59".contentEquals(((TextView) params.getChildAt(0).findViewById(R.id.choice_tv)).getText()));
    }

    @Test
    public void withoutTheSendRoleNoFormOpens() throws Exception {
        InstructionsActivity list = open("860000000000002", false);
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        // Without the send role the row only toasts.
        assertEquals(list.getString(R.string.no_send_permission), ShadowToast.getTextOfLatestToast());
        // No activity is started, so the queue of started intents is empty.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void historyPagesTenAtATimeAndShowsAnEmptyView() throws Exception {
        server = TestServer.login("demo");
        String imei = "860000000000004";
        // Twelve entries: one more page than the first ten.
        for (int i = 0; i < 12; i++) {
            JsonObject sent = new JsonObject();
            sent.addProperty("instructionName", "Mode " + i);
            sent.addProperty("imei", imei);
            sent.addProperty("sendTime", System.currentTimeMillis());
            sent.addProperty("status", 1);
            server.list("instructionHistory").add(sent);
        }
        EventBus.getDefault().postSticky(new IEvent(30, java.util.Collections.singletonMap("imei", imei)));
        QueryHistoryActivity history = Robolectric.buildActivity(QueryHistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        // The first page holds ten rows.
        TestServer.await(() -> rows.getAdapter().getItemCount() == 10);
        // "Mode 11", the last entry added, is listed first.
        assertEquals("Mode 11", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // page 2 fails once (the server errs), then the next load-more asks for page 2 again
        JsonArray kept = server.data.remove("instructionHistory").getAsJsonArray();
        history.onLoadMore();
        // The failed load ends with its loading dialog closed.
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        server.data.add("instructionHistory", kept);
        // The retry asks for page 2 again; after it the list holds all 12 rows.
        history.onLoadMore();
        TestServer.await(() -> rows.getAdapter().getItemCount() == 12);

        // A device with no sent instructions, so the screen shows its empty message.
        EventBus.getDefault().postSticky(new IEvent(30, java.util.Collections.singletonMap("imei", "860000000000005")));
        QueryHistoryActivity empty = Robolectric.buildActivity(QueryHistoryActivity.class).setup().get();
        TestServer.await(() -> empty.findViewById(R.id.msg) != null && empty.findViewById(R.id.msg).isShown());
    }
}
