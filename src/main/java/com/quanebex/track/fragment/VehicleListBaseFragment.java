/*
 * Base for vehicle list fragments that reads the login mode from Acache on create: device login
 * fills loginImei from device_imei, otherwise mAccountId from accountId. Subclasses use these
 * fields to choose their request. processEvente is an empty hook that subclasses override for
 * visibility changes.
 */
package com.quanebex.track.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quanebex.track.presenter.BasePresenter;
import com.quanebex.track.viewlayer.BaseView;
import com.zalvoza.utils.common.Acache;

public abstract class VehicleListBaseFragment<V extends BaseView,P extends BasePresenter<V>> extends MBaseFragment<V,P> {

    public int mAccountId;
    public String loginImei;
    public boolean isImeiLogin = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isImeiLogin = Acache.get().getBoolean("is_device_login");
        if (isImeiLogin) {
            loginImei = Acache.get().getString("device_imei");
        } else {
            mAccountId = Acache.get().getInt("accountId");
        }
    }

    public void processEvente(boolean isVisibale){

    }
}
