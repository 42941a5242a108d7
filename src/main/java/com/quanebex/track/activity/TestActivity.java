/*
 * Issues one getVehicleList request to a fixed URL when created, with no layout set. It parses the
 * body as JSON and logs the page count and one field of the first data element. Failures at any
 * step are only logged or printed.
 */
package com.quanebex.track.activity;

import android.app.Activity;
import android.os.Bundle;

import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.zalvoza.utils.common.LogUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class TestActivity extends Activity {

    private int pageSize = 20;
    private int currentPage = 1;
    private int mAccountId = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取车辆列表数据
        RetrofitUtil.getNetSrvice().getVehicleList("http://10.168.1.145:8080/test/test.json")
                .compose(RxHelper.<ResponseBody>observableIO2Main(getApplicationContext()))
                .subscribe(new ProgDiagObserver<ResponseBody>(getApplicationContext()) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            // string() consumes the whole body, so it can be read only once.
                            String jsonStr = response.string();
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // Expects a "page" object with an integer "count" and a non-empty
                            // "data" array whose first object has key "1". Any missing key, empty
                            // array or bad JSON throws and is caught below.
                            int count = jsonObject.getJSONObject("page").getInt("count");
                            LogUtils.e("count:"+count);
                            LogUtils.e("first:"+jsonObject.getJSONArray("data").getJSONObject(0).getString("1"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getVehicleListError:" + msg);
                    }
                });
    }
}
