/*
 * Backs the map screen with its own VehicleListModel, fetching IMEI login data, an account's map
 * list and one vehicle's address. Each result goes to the view only if one is still attached when
 * it arrives.
 */
package com.quanebex.track.presenter;

import android.content.Context;

import com.quanebex.track.model.VehicleListModel;
import com.quanebex.track.net.callback.OnHttpResultListener;
import com.quanebex.track.viewlayer.VehicleMapView;

import java.util.List;
import java.util.Map;

public class VehicleMapPresenter extends BasePresenter<VehicleMapView> {

    private VehicleListModel listModel;

    public VehicleMapPresenter(Context context) {
        listModel = new VehicleListModel(context);
    }

    /**
     * This makes the same model call as the list screen's presenter, but the result goes to this
     * screen's view.
     */
    public void getImeiLoginData(String imei) {
        listModel.getImeiLoginData(imei, new OnHttpResultListener<List<Map<String, String>>>() {
            @Override
            public void onResult(List<Map<String, String>> result) {
                if (getView() != null) {
                    getView().onImeiLoginData(result);
                }
            }
        });
    }

    /**
     * accountId is forwarded unchanged, and the list of string-keyed maps goes to onMapListData.
     */
    public void getMapListData(int accountId) {
        listModel.getMapListData(accountId, new OnHttpResultListener<List<Map<String, String>>>() {
            @Override
            public void onResult(List<Map<String, String>> result) {
                if (getView() != null) {
                    getView().onMapListData(result);
                }
            }
        });
    }

    /**
     * imei is passed unchanged to the model's address request.
     */
    public void getVehicleAddress(String imei) {
        // The address arrives as a plain String and is passed to the view unchanged.
        listModel.getVehicleAddress(imei, new OnHttpResultListener<String>() {
            @Override
            public void onResult(String result) {
                if (getView() != null) {
                    getView().onVehicleAddress(result);
                }
            }
        });
    }
}
