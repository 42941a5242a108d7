/*
 * Tests the alarm message tab inside MainActivity against the test server. Opening the tab loads a
 * first page of 20 rows. Typing in the filter field opens a popup of device suggestions, and
 * picking one narrows the list to that IMEI. The filter dialog narrows by alarm type, caches the
 * choice and sends it as typeIdsStr, and tapping a row posts sticky IEvent 24 and starts
 * AlarmInfoActivity. Other tests cover paging to all rows, the home tab's fence tile filtering the
 * list, and a device login that hides the header.
 */
package com.quanebex.track.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.activity.AlarmInfoActivity;
import com.quanebex.track.activity.MainActivity;
import com.quanebex.track.adapter.AlarmMsgAdapter;
import com.quanebex.track.bean.AlarmInfo;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.vary.MultiViewHelper;
import com.quanebex.track.vary.VaryViewHelper;
import com.zalvoza.utils.common.Acache;


import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import trackserver.TrackServer;

/**
 * The Message tab against the server replacement. Seed account "demo" sees 29 alarms: Truck 01 has
 * overspeed (12), fence exit (16) and vibration (3); Car 07 has 21 old displacement alarms.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmMsgFragmentTest {

    /**
     * Kept so tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * awaitRows sets this field and row reads it, so awaitRows must run before any row check.
     */
    private RecyclerView list;

    @After
    public void tearDown() {
        // the fragment leaves EventBus only when destroyed
        controller.pause().stop().destroy();
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void openMain(String user) throws Exception {
        TestServer.login(user);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private void awaitRows(int rows) throws Exception {
        // Looks up the RecyclerView again on every check. It passes once the adapter holds exactly
        // `rows` items and at least one row has been laid out.
        TestServer.await(() -> (list = main.findViewById(R.id.recyclerView)) != null && list.getAdapter() != null
                && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
    }

    private String row(int i, int id) {
        // The index counts laid-out child views, not adapter positions.
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void messageTabSearchesFiltersAndOpensAnAlarm() throws Exception {
        openMain("demo");
        main.switchBottomTab("tab_msg");
        awaitRows(20);
        assertEquals("Overspeed alarm", row(0, R.id.title_tv));
        // The location text starts with a full-width colon. The fence name further down starts
        // with an ASCII ": ".
        assertEquals("：Truck 01", row(0, R.id.loaction_tv));
        // a type the app has no title for shows the server's name, not the one the row showed
        ((AlarmMsgAdapter) list.getAdapter()).getList().set(0, new Gson().fromJson(
                "{\"alarmTypeBean\":{\"alarmTypeId\":7,\"name\":\"Tamper alarm\"}}", AlarmInfo.class));
        list.getAdapter().notifyDataSetChanged();
        // notifyDataSetChanged only schedules the rebind, and idling the main looper runs it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tamper alarm", row(0, R.id.title_tv));

        // a suggestion (devices only) narrows the list to that IMEI; a second search refills the popup
        ((EditText) main.findViewById(R.id.filter_et)).setText("van");
        // The popup appears only after the server has answered the first search.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView suggestions = popup.getContentView().findViewById(R.id.alarm_device_rv);
        ((EditText) main.findViewById(R.id.filter_et)).setText("truck");
        TestServer.await(() -> {
            // The popup's list is measured and laid out by hand on every round, so its children
            // reflect the newest data.
            suggestions.measure(0, 0);
            suggestions.layout(0, 0, 400, 400);
            return suggestions.getChildCount() == 1 && "Truck 01".equals(
                    ((TextView) suggestions.getChildAt(0).findViewById(R.id.alarm_item_title_tv)).getText().toString());
        });
        assertEquals(1, suggestions.getAdapter().getItemCount());
        suggestions.getChildAt(0).performClick();
        // Truck 01's three alarms, one of each type.
        awaitRows(3);
        assertEquals("Fence alarm (exit)", row(1, R.id.title_tv));
        assertEquals(": Depot", row(1, R.id.fence_name_tv));

        // the filter dialog narrows by type and keeps the choice
        main.findViewById(R.id.filter_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout types = dialog.findViewById(R.id.alarm_filter_container);
        for (int i = 0; i < types.getChildCount(); i++) {
            CheckBox box = (CheckBox) types.getChildAt(i);
            // Checks only the "Vibration alarm" box and clears every other box.
            box.setChecked(box.getText().toString().equals("Vibration alarm"));
        }
        dialog.findViewById(R.id.alarm_filter_sure_tv).performClick();
        awaitRows(1);
        assertEquals("Vibration alarm", row(0, R.id.title_tv));
        // The cache stores the type id "3", the same value sent as typeIdsStr.
        assertEquals("3", Acache.get().getString("alarm_filter_cache"));
        TrackServer server = TestServer.get();
        String last = server.log.get(server.log.size() - 1);
        // The last request keeps both the IMEI from the suggestion and the type filter.
        assertEquals(true, last.contains("imei=860000000000001") && last.contains("typeIdsStr=3"));

        // a tap opens the alarm with its details in IEvent 24
        list.getChildAt(0).performClick();
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(24, event.getType());
        // deviceAlarmId is handed over as the string "5008", and devAlarmType as the int 3.
        assertEquals("5008", event.getMap().get("deviceAlarmId"));
        assertEquals(3, event.getMap().get("devAlarmType"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmInfoActivity.class.getName(), next.getComponent().getClassName());

        // the empty-list helper also works from its view helper alone
        FrameLayout box = new FrameLayout(main);
        box.addView(new View(main));
        // showNoMsg puts a view with id msg into the parent FrameLayout, which is why
        // box.findViewById can reach it.
        new MultiViewHelper(new VaryViewHelper(box.getChildAt(0))).showNoMsg();
        assertEquals(main.getString(R.string.rs10103), ((TextView) box.findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void homeFenceTilePreFiltersTheMessagesFromPageOne() throws Exception {
        openMain("demo");
        main.switchBottomTab("tab_msg");
        awaitRows(20);
        // Scrolling far past the end loads the next page, 20 + 9 = 29 rows.
        list.scrollBy(0, 100000);
        awaitRows(29);
        main.switchBottomTab("tab_home");
        GridView alarms = main.findViewById(R.id.gv_alarm);
        TestServer.await(() -> alarms.getAdapter() != null && alarms.getAdapter().getCount() > 1);
        // Clicks grid position 1, the fence tile, with a null view and id 1.
        alarms.performItemClick(null, 1, 1);
        // Two rows, exit and enter, means the filtered list was reloaded from page one and not
        // appended to the 29 rows already loaded.
        awaitRows(2);
        assertEquals("Fence alarm (exit)", row(0, R.id.title_tv));
        assertEquals("Fence alarm (enter)", row(1, R.id.title_tv));
        // No sticky IEvent is left after the tile has passed its filter to the message tab.
        assertNull(EventBus.getDefault().getStickyEvent(IEvent.class));
    }

    @Test
    public void deviceLoginShowsOnlyItsDevice() throws Exception {
        // Both device-login keys are set before MainActivity is built.
        Acache.get().setCache("is_device_login", true);
        Acache.get().setCache("device_imei", "860000000000002");
        openMain("860000000000002");
        main.switchBottomTab("tab_msg");
        // Van 02 has two alarms, and the header with its search and filter is hidden.
        awaitRows(2);
        assertEquals(View.GONE, main.findViewById(R.id.header).getVisibility());
        assertEquals("：Van 02", row(0, R.id.loaction_tv));
        assertEquals("：Van 02", row(1, R.id.loaction_tv));
    }
}
