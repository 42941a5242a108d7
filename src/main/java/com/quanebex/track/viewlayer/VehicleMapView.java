/*
 * Callbacks that deliver map-list and IMEI-login device lists as string maps, plus a vehicle
 * address string.
 */
package com.quanebex.track.viewlayer;

import java.util.List;
import java.util.Map;

public interface VehicleMapView  extends BaseView{
    void onMapListData(List<Map<String, String>> deviceList);

    void onImeiLoginData(List<Map<String, String>> deviceList);

    void onVehicleAddress(String address);
}
