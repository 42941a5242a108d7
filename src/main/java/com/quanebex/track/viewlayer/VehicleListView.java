/*
 * Callbacks that deliver map-list and IMEI-login device data as lists of string maps, plus an
 * account info bean and an account stores bean.
 */
package com.quanebex.track.viewlayer;

import com.quanebex.track.bean.AccountInfoBean;
import com.quanebex.track.bean.AccountStoresBean;

import java.util.List;
import java.util.Map;

public interface VehicleListView extends BaseView {
    void onMapListData(List<Map<String, String>> deviceList);

    void onImeiLoginData(List<Map<String, String>> deviceList);

    void onAccountInfo(AccountInfoBean accountInfo);

    void  onStoresData(AccountStoresBean stores);

}
