/*
 * Walks the regional fence flow for one device. A sticky IEvent with code 5 carries the IMEI, the
 * toolbar's right item opens RegionalChoiceActivity, and a province and then a city are picked and
 * confirmed. The new fence appears in the list, both in the original screen and in a recreated
 * one. Deleting it through the confirm dialog then empties the list and leaves the server with no
 * fence for that IMEI.
 */
package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.bean.IEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import trackserver.TrackServer;

/**
 * Regional fences: a city chosen through its province is added, listed by name and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionalFenceActivityTest {

    @After
    public void tearDown() {
        // Sticky events stay in EventBus until removed, so the IMEI would otherwise reach screens
        // in later tests.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static String title(RecyclerView list, int i) {
        // Reads the i-th child currently laid out, which is a view position, not an adapter index.
        return ((TextView) list.getChildAt(i).findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void cityFenceIsAddedThroughItsProvinceListedAndDeleted() throws Exception {
        TrackServer server = TestServer.login("demo");
        String imei = "860000000000007";
        // Posted sticky before the activity is built, so the fence screen finds it while starting.
        EventBus.getDefault().postSticky(new IEvent(5, Collections.singletonMap("imei", imei)));
        ActivityController<RegionalFenceActivity> screen = Robolectric.buildActivity(RegionalFenceActivity.class).setup();
        RegionalFenceActivity fences = screen.get();

        fences.findViewById(R.id.toolbar_right_tv).performClick();
        Intent next = shadowOf(fences).getNextStartedActivity();
        RegionalChoiceActivity choice = Robolectric.buildActivity(RegionalChoiceActivity.class, next).setup().get();
        RecyclerView regions = choice.findViewById(R.id.recyclerView);
        // Three rows at the first level; after the second tab is clicked, the list is again
        // awaited at three rows before the third is tapped.
        TestServer.await(() -> regions.getChildCount() == 3);
        choice.findViewById(R.id.title_tab_2).performClick();
        TestServer.await(() -> regions.getChildCount() == 3);
        regions.getChildAt(2).performClick();
        // The third row loads two rows, with Hangzhou first.
        TestServer.await(() -> regions.getChildCount() == 2 && title(regions, 0).equals("Hangzhou"));
        regions.getChildAt(0).performClick();
        // Confirming the dialog adds the fence and finishes the choice screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_right_tv).performClick();
        TestServer.await(choice::isFinishing);

        // the add screen's event 8 reloads the list, which shows region fences by the region's name;
        // a recreated screen still knows its device
        TestServer.await(() -> ((RecyclerView) fences.findViewById(R.id.recyclerView)).getChildCount() == 1);
        // recreate() rebuilds the activity, so the list is looked up again on the new instance
        // before being checked.
        RecyclerView fenceList = screen.recreate().get().findViewById(R.id.recyclerView);
        TestServer.await(() -> fenceList.getChildCount() == 1);
        assertEquals("Hangzhou", title(fenceList, 0));
        // The server's fence named Hangzhou holds 330100 in its setting field.
        assertEquals("330100", server.find("fences", "fenceName", "Hangzhou").get("setting").getAsString());

        fenceList.getChildAt(0).findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_right_tv).performClick();
        // Delete asks for confirmation first; the list empties only after the dialog's right
        // button.
        TestServer.await(() -> fenceList.getChildCount() == 0);
        // No fence left on the server belongs to this IMEI.
        for (JsonElement e : server.list("fences")) assertEquals(false, imei.equals(e.getAsJsonObject().get("imei").getAsString()));
    }
}
