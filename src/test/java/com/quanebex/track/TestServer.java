package com.quanebex.track;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanebex.track.net.service.NetService;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.utils.MD5;
import com.zalvoza.utils.common.Acache;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import trackserver.TrackServer;

/** Test helper: one server replacement per JVM, the app pointed at it, and a logged-in session. */
public final class TestServer {

    private static TrackServer server;

    /** Starts the server once, points RetrofitUtil at it and logs `user` in as the login screen would. */
    public static TrackServer login(String user) throws Exception {
        if (server == null) server = TrackServer.start();
        System.setProperty("track.base.url", server.baseUrl());
        forget();
        NetService net = RetrofitUtil.getNetSrvice();
        Map<String, String> form = new HashMap<>();
        form.put("username", user);
        form.put("password", MD5.getMD5("123456"));
        int accountId = net.login(form).blockingFirst().getAccountId();
        Acache.get().setCache("isLogin", 1);
        Acache.get().setCache("accountId", accountId);
        return server;
    }

    /**
     * RetrofitUtil keeps its service for the whole JVM: drop it, so that the next request builds it on
     * the URL set then (called before and after these tests, as other tests run their own server).
     */
    public static void forget() throws Exception {
        Field service = RetrofitUtil.class.getDeclaredField("netService");
        service.setAccessible(true);
        service.set(null, null);
    }

    /** Runs the main looper on, 50 ms at a time, until `done` holds (background requests answer meanwhile), at most 5 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
