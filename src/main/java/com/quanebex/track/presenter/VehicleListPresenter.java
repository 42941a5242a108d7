/*
 * Sends account-scoped and IMEI-based requests for the vehicle list screen to its own
 * VehicleListModel, and hands each result to the matching view callback. The presenter keeps no
 * state between calls, so the requests can be made in any order, and each result is discarded if
 * no view is attached when it arrives.
 */
package com.quanebex.track.presenter;

import android.content.Context;

import com.quanebex.track.bean.AccountInfoBean;
import com.quanebex.track.bean.AccountStoresBean;
import com.quanebex.track.model.VehicleListModel;
import com.quanebex.track.net.callback.OnHttpResultListener;
import com.quanebex.track.viewlayer.VehicleListView;

import java.util.List;
import java.util.Map;

public class VehicleListPresenter extends BasePresenter<VehicleListView> {

    private VehicleListModel listModel;

    public VehicleListPresenter(Context context) {
        listModel = new VehicleListModel(context);
    }

    /**
     * imei is passed as-is, and the result is a list of string-keyed maps.
     */
    public void getImeiLoginData(String imei) {
        listModel.getImeiLoginData(imei, new OnHttpResultListener<List<Map<String, String>>>() {
            @Override
            public void onResult(List<Map<String, String>> result) {
                // The check sits inside the callback because the view can detach before the
                // response returns.
                if (getView() != null) {
                    getView().onImeiLoginData(result);
                }
            }
        });
    }

    /**
     * The account info bean goes straight to onAccountInfo with no conversion.
     */
    public void getAccountInfo(int accountId) {
        listModel.getAccountInfo(accountId, new OnHttpResultListener<AccountInfoBean>() {
            @Override
            public void onResult(AccountInfoBean result) {
                if (getView() != null) {
                    getView().onAccountInfo(result);
                }
            }
        });
    }

    /**
     * Store data for the account arrives as an AccountStoresBean and is forwarded unchanged.
     */
    public void getStoresData(int accountId) {
        listModel.getStoresData(accountId, new OnHttpResultListener<AccountStoresBean>() {
            @Override
            public void onResult(AccountStoresBean result) {
                if (getView() != null) {
                    getView().onStoresData(result);
                }
            }
        });
    }

    /**
     * accountId is forwarded unchanged to the model.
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
}
