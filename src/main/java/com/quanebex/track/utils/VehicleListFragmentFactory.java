/*
 * Chooses which vehicle-list page to show. Target 0 gives the list fragment and 1 a map fragment,
 * with VehicleMapFragment only in the domestic environment while the stored "map_switch" flag is
 * off, and VehicleGoogleMapFragment otherwise.
 */
package com.quanebex.track.utils;

import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.fragment.VehicleGoogleMapFragment;
import com.quanebex.track.fragment.VehicleListBaseFragment;
import com.quanebex.track.fragment.VehicleListChildFragment;
import com.quanebex.track.fragment.VehicleMapFragment;
import com.quanebex.track.through.EnvUtil;
import com.zalvoza.utils.common.Acache;

public class VehicleListFragmentFactory {

    public static BaseFragment createFragment(int targetFragment) {
        VehicleListBaseFragment fragment = null;
        switch (targetFragment) {
            case 0: {
                fragment = new VehicleListChildFragment();
                break;
            }
            case 1: {
                boolean isGoogleMap = Acache.get().getBoolean("map_switch");

                if (EnvUtil.isDomestic()) {
                    if (!isGoogleMap) {
                        fragment = new VehicleMapFragment();
                    } else {
                        fragment = new VehicleGoogleMapFragment();
                    }
                } else {
                    fragment = new VehicleGoogleMapFragment();
                }
                break;
            }
        }
        // Any other target leaves the fragment null, so callers must pass 0 or 1.
        return fragment;
    }
}
