/*
 * Tests where SplashActivity goes after its permission check. With all six permissions granted it
 * starts LoginActivity, or MainActivity when the "isLogin" cache value is 1, and it finishes
 * itself. With one permission denied it shows a toast and stays open. The next screen starts from
 * a background thread, so nextScreen polls for it. The last test checks how TextViewSpace narrows
 * the spaces in the Chinese tips.
 */
package com.quanebex.track.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ScaleXSpan;

import com.quanebex.track.R;
import com.quanebex.track.widget.TextViewSpace;
import com.zalvoza.utils.common.Acache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The order matters. The denied test fills its result array in this order, so its last slot,
     * CAMERA, is the one denied.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    /** Waits for the splash's background thread to start the next screen (not the permission dialog). */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about 5 s, then returns null.
        for (int i = 0; i < 100; i++) {
            // Runs the main-looper tasks that the background thread has posted. Without this the
            // start would never happen.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns, so an intent without a
            // component is skipped and dropped.
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void grantedAndNotLoggedInOpensLogin() throws Exception {
        // The permissions are granted before the activity is built, so its check passes at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextScreen(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantedAndLoggedInOpensMain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // With "isLogin" cached as 1, the route goes to MainActivity instead of LoginActivity.
        Acache.get().setCache("isLogin", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextScreen(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deniedToastsAndStays() throws Exception {
        // Nothing is granted here, so the splash starts the platform's permission request.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the platform's permission dialog answers: the camera is denied
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        // New int arrays hold 0, which is PERMISSION_GRANTED, so only the last slot is denied.
        int[] results = new int[PERMISSIONS.length];
        results[PERMISSIONS.length - 1] = PackageManager.PERMISSION_DENIED;
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, answer);
        // Runs the main-looper tasks so the result handling, and its toast, takes place.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast shows the string resource rs10098.
        assertEquals(splash.getString(R.string.rs10098), ShadowToast.getTextOfLatestToast());
        // This takes about 5 s, the whole polling time of nextScreen, before it returns null.
        assertNull(nextScreen(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void chineseNamesNarrowOnlyTheSpacesBetweenCharacters() {
        // Caching "zh" before the build makes the splash show the app_tips_zh_tv view.
        Acache.get().setCache("language", "zh");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextViewSpace tips = splash.findViewById(R.id.app_tips_zh_tv);
        // measure(0, 0) passes UNSPECIFIED specs, which builds a Layout so getLayout() is not
        // null.
        tips.measure(0, 0);
        Spanned shown = (Spanned) tips.getLayout().getText();
        // The shown text has a U+00A0 on each side of a plain space between the two words.
        assertEquals("Vehicle\u00A0 \u00A0tracking", shown.toString());
        // Exactly two ScaleXSpans, each starting at a U+00A0. Only the added spaces are scaled,
        // not the letters.
        ScaleXSpan[] spans = shown.getSpans(0, shown.length(), ScaleXSpan.class);
        assertEquals(2, spans.length);
        for (ScaleXSpan span : spans) assertEquals('\u00A0', shown.charAt(shown.getSpanStart(span)));
        // a layout's text attribute is the view's text
        TextViewSpace inflated = new TextViewSpace(splash, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Track").build());
        assertEquals("Track", inflated.getText().toString());
    }
}
