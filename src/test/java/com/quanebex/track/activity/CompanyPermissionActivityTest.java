/*
 * Runs demo's dealer console and its add form against the server replacement. The console's
 * balances are read from the server, and the form reports each missing field in turn. One IMEI
 * comes back from the scanner and another is typed. A save needing too many cards is refused, and
 * a smaller one succeeds and shows in the console after it resumes. The teardown undoes the import
 * on the shared server: it drops devices whose IMEI starts with 8612345678901 and sets account
 * 1001's dealer cards back to 5 year cards.
 */
package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanebex.track.R;
import com.quanebex.track.TestServer;
import com.quanebex.track.widget.AlertListDialog;
import com.quanebex.track.widget.VehicleAreaDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;

import trackserver.TrackServer;

/**
 * The dealer console of seed account "demo" (10 month, 5 year, 2 lifetime cards, 7 devices) and
 * the import of IMEIs into one of its stores.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyPermissionActivityTest {

    private TrackServer server;

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        // Iterator.remove lets devices be dropped while the list is being walked.
        for (Iterator<JsonElement> it = server.list("devices").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("imei").getAsString().startsWith("8612345678901")) it.remove();
        }
        server.find("dealerCards", "accountId", 1001).addProperty("yearNum", 5);
    }

    @Test
    public void consoleShowsBalancesAndAddImportsImeisForAStoreUsingCards() throws Exception {
        server = TestServer.login("demo");
        ActivityController<CompanyPermissionActivity> console = Robolectric.buildActivity(CompanyPermissionActivity.class).setup();
        CompanyPermissionActivity permission = console.get();
        // Waits for both the device count and the year cards before the other balances are read.
        TestServer.await(() -> "7".equals(text(permission, R.id.tv_dev_count)) && "5".equals(text(permission, R.id.tv_year_num)));
        assertEquals("10", text(permission, R.id.tv_month_num));
        assertEquals("2", text(permission, R.id.tv_life_num));

        permission.findViewById(R.id.tv_add).performClick();
        // The add button only queues an intent for CompanyAddActivity. The test builds that
        // activity from it.
        Intent next = shadowOf(permission).getNextStartedActivity();
        assertEquals(CompanyAddActivity.class.getName(), next.getComponent().getClassName());
        CompanyAddActivity add = Robolectric.buildActivity(CompanyAddActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_year).getVisibility());
        assertEquals("10", text(add, R.id.tv_month_card));

        // each missing field gives its toast, in the order the form checks them
        save(add, R.string.rs100452);
        click(add, R.id.tv_company_value);
        // The store dialog fills in the background. The wait lasts until both of its stores are
        // listed.
        TestServer.await(() -> areaDialog() != null && ((LinearLayout) areaDialog().findViewById(R.id.lv_container)).getChildCount() == 2);
        ((LinearLayout) areaDialog().findViewById(R.id.lv_container)).getChildAt(0).findViewById(R.id.tv_vehicle_org_choice).performClick();
        assertEquals("North Shop", text(add, R.id.tv_company_value));
        save(add, R.string.rs100463);
        // Entry 1 of the card types is the year card, which reveals the year count row.
        choose(add, R.id.tv_card_value, 1);
        assertEquals("Year card", text(add, R.id.tv_card_value));
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_count_year).getVisibility());
        save(add, R.string.rs100461);
        choose(add, R.id.tv_dev_value, 0);
        save(add, R.string.rs100469);
        ((EditText) add.findViewById(R.id.et_year)).setText("3");
        save(add, R.string.rs100466);

        // an IMEI comes from the scanner, another is typed
        click(add, R.id.tv_scan);
        assertEquals(ScanCaptureActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // receiveResult hands back codedContent as if ScanCaptureActivity had returned it.
        shadowOf(add).receiveResult(new Intent(add, ScanCaptureActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "861234567890123"));
        EditText imeis = add.findViewById(R.id.et_dev_number);
        // Typed after a comma, following the scanned IMEI.
        imeis.append(",861234567890124");
        // 2 devices x 3 years need 6 year cards, 5 are left
        click(add, R.id.tv_save);
        // 2 devices × 3 years need 6 year cards while 5 are held, so the server refuses with this
        // message.
        TestServer.await(() -> "Not enough cards: 6 needed, 5 left".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.et_year)).setText("2");
        click(add, R.id.tv_save);
        TestServer.await(() -> add.getString(R.string.rs100468).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject device = server.find("devices", "imei", "861234567890124");
        // The typed IMEI is stored under account 1002 with device type 3.
        assertEquals(1002, device.get("accountId").getAsInt());
        assertEquals(3, device.get("deviceTypeId").getAsInt());

        // pause then resume makes the console load again: 5 − 4 = 1 year card, and 7 + 2 = 9
        // devices.
        console.pause().resume();
        TestServer.await(() -> "1".equals(text(permission, R.id.tv_year_num)) && "9".equals(text(permission, R.id.tv_dev_count)));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** ButterKnife takes the next click only after the main looper ran. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Activity screen, int toast) {
        click(screen, R.id.tv_save);
        assertEquals(screen.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the list dialog of field `id` once its choices have loaded and picks entry `index`. */
    private static void choose(Activity screen, int id, int index) throws Exception {
        // The click is repeated inside the wait until a list dialog is showing. Each try idles the
        // looper through click.
        TestServer.await(() -> {
            click(screen, id);
            return listDialog() != null;
        });
        ViewGroup root = (ViewGroup) ((ViewGroup) listDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog listDialog() {
        // Returns the first shown AlertListDialog that is still showing, or null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertListDialog && dialog.isShowing()) return dialog;
        }
        return null;
    }

    private static Dialog areaDialog() {
        // Returns the first shown VehicleAreaDialog that is still showing, or null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof VehicleAreaDialog && dialog.isShowing()) return dialog;
        }
        return null;
    }
}
