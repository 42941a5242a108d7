package com.quanebex.track.presenter;

import android.content.Context;

import com.quanebex.track.bean.DevListCount;
import com.quanebex.track.model.VehicleListModel;
import com.quanebex.track.net.callback.OnHttpResultListener;
import com.quanebex.track.viewlayer.VehicelListChildView;

import java.util.List;
import java.util.Map;

/**
 * Fetches paged vehicle lists, counts and searches for the child list view.
 */
public class VehicleListChildPresenter extends BasePresenter<VehicelListChildView> {

    private VehicleListModel listModel;

    public VehicleListChildPresenter(Context context) {
        listModel = new VehicleListModel(context);
    }

    /**
     * Parameters pass straight to the model; this presenter applies no range checks to pageIndex
     * or pageSize.
     */
    public void getVehicleList(int listType, int devListSortType, int devStatusType, int pageIndex, int pageSize) {
        listModel.getVehicleList(listType, devListSortType, devStatusType, pageIndex, pageSize, new OnHttpResultListener<List<Map<String, String>>>() {

            @Override
            public void onResult(List<Map<String, String>> result) {
                // Results arriving after the view is detached are discarded rather than delivered.
                if (getView() != null) {
                    getView().onVehicleList(result);
                }
            }
        });
    }

    public void getListCount(int listType) {
        listModel.getListCount(listType, new OnHttpResultListener<DevListCount>() {
            @Override
            public void onResult(DevListCount result) {
                if (getView() != null) {
                    getView().onListCount(result);
                }
            }
        });
    }

    /**
     * isAccurate is forwarded unchanged to choose the model's search mode.
     */
    public void getSearchList(String value, int type, boolean isAccurate) {
        listModel.getSearchList(value, type, isAccurate, new OnHttpResultListener<List<Map<String, String>>>() {
            @Override
            public void onResult(List<Map<String, String>> result) {
                if (getView() != null) {
                    getView().onSearchList(result);
                }
            }
        });
    }

}
