// Stand-in for Google Play services maps (com.google.android.gms.maps): a map fragment (usable as a
// <fragment> tag or added in code) that shows an empty view and hands out its GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** 描 述：地图 Fragment；getMapAsync 在主线程回调 GoogleMap */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    /** How long a map takes to be ready, in ms (0: at once); a test may set it to play a slow device. */
    public static long readyDelayMillis;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map.view = view;
        return view;
    }

    /**
     * Fires after readyDelayMillis even without a view; the SDK waits for its map.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        }, readyDelayMillis);
    }
}
