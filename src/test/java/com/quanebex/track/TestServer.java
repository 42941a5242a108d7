package com.quanebex.track;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanebex.track.net.service.NetService;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.utils.MD5;
import com.zalvoza.utils.common.Acache;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import trackserver.TrackServer;

/** Test helper: one server replacement per JVM, the app pointed at it, and a logged-in session. */
public final class TestServer {

    private static TrackServer server;

    /** The one server of the JVM (RetrofitUtil keeps the base URL it was first built with), started on first use. */
    public static TrackServer get() throws Exception {
        if (server == null) {
            server = TrackServer.start();
            // Set right after the first start and never again, so every client in this JVM talks
            // to this one server.
            System.setProperty("track.base.url", server.baseUrl());
        }
        return server;
    }

    /** Logs `user` in as the login screen would. */
    public static TrackServer login(String user) throws Exception {
        get();
        NetService net = RetrofitUtil.getNetSrvice();
        Map<String, String> form = new HashMap<>();
        form.put("username", user);
        form.put("password", MD5.getMD5("123456"));
        // blockingFirst waits on this thread for the login reply; its account id and isLogin then
        // go into the cache, where the screens look for a session.
        int accountId = net.login(form).blockingFirst().getAccountId();
        Acache.get().setCache("isLogin", 1);
        Acache.get().setCache("accountId", accountId);
        return server;
    }

    /** Runs the main looper on, 50 ms at a time, until `done` holds (background requests answer meanwhile), at most 5 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        // Each round runs 50 ms of looper time and then sleeps 50 ms of real time, so replies from
        // other threads can arrive between checks.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(50);
        }
        // Reached only when `done` never held in all 100 rounds.
        throw new AssertionError("timed out");
    }
}
