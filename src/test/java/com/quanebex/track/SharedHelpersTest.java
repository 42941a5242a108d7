/*
 * Robolectric tests for app helpers: a segment widget, a layout manager whose vertical scrolling
 * can be switched off, status bar padding on the login screen, a ten-year span check in TimeUtils,
 * and DownLoadHelper against a local HTTP server. The download test waits through the nested
 * Download listener, which records progress and the final file or error message and releases a
 * latch on completion or error.
 */
package com.quanebex.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.quanebex.track.activity.LoginActivity;
import com.quanebex.track.download.DownLoadHelper;
import com.quanebex.track.download.DownloadProgressListener;
import com.quanebex.track.utils.ScrollEnabledLinearLayoutManager;
import com.quanebex.track.utils.TimeUtils;
import com.quanebex.track.widget.SegmentView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Shared helpers and widgets that no screen uses yet. */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void widgetsAndListsWorkAsBuilt() {
        Application app = RuntimeEnvironment.getApplication();
        SegmentView segment = new SegmentView(app, Robolectric.buildAttributeSet().build());
        // createSlider returns the view itself.
        assertSame(segment, segment.createSlider());
        ScrollEnabledLinearLayoutManager manager = new ScrollEnabledLinearLayoutManager(app);
        // Scrolling starts enabled, and setScrollEnabled(false) turns it off.
        assertTrue(manager.canScrollVertically());
        manager.setScrollEnabled(false);
        assertFalse(manager.canScrollVertically());
    }

    @Test
    public void statusBarPaddingKeepsAWrappedHeight() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View toolbar = new View(login);
        toolbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The toolbar's height must stay wrap_content, and its top padding must equal the status
        // bar height.
        login.setStatusBarPadding(toolbar);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, toolbar.getLayoutParams().height);
        assertEquals(login.getStatusHeight(), toolbar.getPaddingTop());
    }

    @Test
    public void tenYearsAreCountedInMilliseconds() {
        // Four days (2017-05-23 to 2017-05-27) is not the full span; exactly ten years (2017-05-23
        // to 2027-05-23) is.
        assertFalse(TimeUtils.isAllLife(TimeUtils.getTimestamp("2017-05-23"), TimeUtils.getTimestamp("2017-05-27")));
        assertTrue(TimeUtils.isAllLife(TimeUtils.getTimestamp("2017-05-23"), TimeUtils.getTimestamp("2027-05-23")));
    }

    @Test
    public void downloadReportsAFailedStatusAndWholePercentsOfALargeFile() throws Exception {
        // The body is 23,068,672 bytes, so a percentage computed as bytes × 100 in an int would
        // exceed 2,147,483,647. The assertions then require the percentages to rise in order and
        // end at exactly 100.
        byte[] apk = new byte[22 * 1024 * 1024];
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/app.apk");
            // Only /app.apk exists; any other path gets a 404 with length -1, meaning no body is
            // sent.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? apk.length : -1);
            if (found) exchange.getResponseBody().write(apk);
            exchange.close();
        });
        files.start();
        String base = "http://127.0.0.1:" + files.getAddress().getPort();
        File dir = folder.newFolder();
        try {
            Download missing = new Download(base + "/gone.apk", dir);
            // The error message is expected to be the status code and reason, and no file may be
            // left in the folder.
            assertEquals("404 Not Found", missing.error);
            assertFalse(new File(dir, "gone.apk").exists());
            Download app = new Download(base + "/app.apk", dir);
            assertNull(app.error);
            // inRange is still true only if every reported percent was at least the previous one
            // and no more than 100.
            assertTrue(app.inRange);
            assertEquals(100, app.progress);
            assertEquals(apk.length, app.file.length());
        } finally {
            // stop(0) shuts the server down without waiting, even after a failed assertion.
            files.stop(0);
        }
    }

    /** One download, waited for up to 20 s. */
    private static class Download implements DownloadProgressListener {
        /**
         * Released once, by either onCompleted or onError.
         */
        final CountDownLatch done = new CountDownLatch(1);
        boolean inRange = true;
        /**
         * Starts at -1, so a first report of 0 still counts as non-decreasing.
         */
        int progress = -1;
        File file;
        String error;

        Download(String url, File dir) throws InterruptedException {
            DownLoadHelper.download(url, dir.getPath(), this);
            // If neither callback arrives within 20 s, the wait ends anyway and the assertions see
            // the default field values instead of the test hanging.
            done.await(20, TimeUnit.SECONDS);
        }

        public void onStart() {
        }

        public void onProgress(int progress) {
            // The &= keeps any earlier failure: reports of 10, 40 and 35 leave inRange false from
            // the third report on.
            inRange &= progress >= this.progress && progress <= 100;
            this.progress = progress;
        }

        public void onCompleted(File file) {
            this.file = file;
            done.countDown();
        }

        public void onError(String errorMessage) {
            error = errorMessage;
            done.countDown();
        }
    }
}
