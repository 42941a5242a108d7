/*
 * Starts a TrackServer and puts its base URL in the track.base.url system property, then grants
 * the permissions and builds SplashActivity. After printing each screen's visible texts, it waits
 * for the next activity the current one starts, builds that activity from the same intent, and
 * repeats for up to five transitions.
 */
package com.quanebex.track;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanebex.track.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import trackserver.TrackServer;

/**
 * The start command (`mvn -q test -Pstart`, kept out of the test run): launches the manifest's
 * launcher activity with the App class on Robolectric against the server replacement, grants the permissions a user would grant,
 * follows each activity that is started and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TrackServer server = TrackServer.start();
        // Set before any activity is created.
        System.setProperty("track.base.url", server.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA");
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(activity);
        // At most five transitions follow the splash screen.
        for (int hop = 0; hop < 5; hop++) {
            Intent next = null;
            // Polls up to 100 times with 50 ms sleeps, about 5 s per transition, idling the main
            // looper each time so posted work can run and start the next activity.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                // Intents without a component are skipped, because no activity class can be built
                // from them.
                if (next != null && next.getComponent() == null) next = null;
                if (next == null) Thread.sleep(50);
            }
            if (next == null) break;
            // The named class is loaded and checked to be an Activity, then built with the same
            // intent so it receives its extras.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            print(activity);
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden views and everything beneath them are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Each non-empty text goes on its own indented line after the activity's name.
            if (text.length() > 0) texts.append("\n  ").append(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
