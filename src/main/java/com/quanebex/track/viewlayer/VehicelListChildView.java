/*
 * Callbacks that deliver a device list and search results, each as a list of string maps, plus a
 * list-count object.
 */
package com.quanebex.track.viewlayer;

import com.quanebex.track.bean.DevListCount;

import java.util.List;
import java.util.Map;

public interface VehicelListChildView extends BaseView {
    void onVehicleList(List<Map<String,String>> deviceList);
    void onListCount(DevListCount listCount);
    void onSearchList(List<Map<String,String>> deviceList);
}
