/*
 * Sends vehicle-list paging, per-account counts and text searches to its own VehicleListModel, and
 * hands each result to the matching view callback. Lists arrive as string-keyed maps, counts as a
 * DevListCount, and results are discarded when no view is attached.
 */
package com.quanebex.track.presenter;

import android.content.Context;

import com.quanebex.track.bean.DevListCount;
import com.quanebex.track.model.VehicleListModel;
import com.quanebex.track.net.callback.OnHttpResultListener;
import com.quanebex.track.viewlayer.VehicelListChildView;

import java.util.List;
import java.util.Map;

public class VehicleListChildPresenter extends BasePresenter<VehicelListChildView> {

    private VehicleListModel listModel;

    public VehicleListChildPresenter(Context context) {
        // The model is created once per presenter, and every request below goes through this same
        // instance.
        listModel = new VehicleListModel(context);
    }

    /**
     * Parameters pass straight to the model; this presenter applies no range checks to pageSize
     * or currentPage.
     */
    public void getVehicleList(int pageSize, int currentPage, int accountId, int onLine, int leaveDays) {
        // onLine and leaveDays are passed unchanged as filters; any meaning beyond their position
        // in the call is set by the model.
        listModel.getVehicleList(pageSize, currentPage, accountId, onLine, leaveDays, new OnHttpResultListener<List<Map<String, String>>>() {

            @Override
            public void onResult(List<Map<String, String>> result) {
                // The view is checked when the response arrives, not when the call is made,
                // because it may have detached in between.
                if (getView() != null) {
                    getView().onVehicleList(result);
                }
            }
        });
    }

    public void getListCount(int accountId) {
        // accountId is forwarded unchanged, and the count bean goes to onListCount.
        listModel.getListCount(accountId, new OnHttpResultListener<DevListCount>() {
            @Override
            public void onResult(DevListCount result) {
                if (getView() != null) {
                    getView().onListCount(result);
                }
            }
        });
    }

    /**
     * isShow is forwarded unchanged and decides whether the model shows a progress dialog.
     */
    public void getSearchList(String content, int accountId, boolean isShow) {
        // content is forwarded as-is; an empty search string is not caught here.
        listModel.getSearchList(content, accountId, isShow, new OnHttpResultListener<List<Map<String, String>>>() {
            @Override
            public void onResult(List<Map<String, String>> result) {
                if (getView() != null) {
                    getView().onSearchList(result);
                }
            }
        });
    }

}
