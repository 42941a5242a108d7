// Stand-in for the Baidu location SDK (com.baidu.location): the device has no Baidu location service here.
// A started client delivers a fix only when one was given with setLocation (by a test or the start run).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** 描 述：定位客户端；结果在主线程回调给已注册的监听 */
public class LocationClient {
    private static final Set<LocationClient> started = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<LocationClient, Boolean>()));
    private static volatile BDLocation current;

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    /** 给出当前位置（null = 无定位）；已启动的客户端都会收到 */
    public static void setLocation(BDLocation location) {
        current = location;
        if (location == null) return;
        LocationClient[] clients;
        synchronized (started) {
            clients = started.toArray(new LocationClient[0]);
        }
        for (LocationClient client : clients) client.deliver(location);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The option is only stored here, so its scan span never brings repeated fixes, unlike the
     * SDK, which locates periodically when the span is at least 1000 ms.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        started.add(this);
        BDLocation location = current;
        if (location != null) deliver(location);
    }

    public void stop() {
        started.remove(this);
    }

    public boolean isStarted() {
        return started.contains(this);
    }

    private void deliver(final BDLocation location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isStarted()) return;
                for (BDLocationListener listener : listeners) listener.onReceiveLocation(location);
            }
        });
    }
}
