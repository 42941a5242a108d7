/*
 * Requests card info, devices, card types, device types and an account subtree from the network,
 * submits card data, and publishes each result to its own LiveData field. Every request method
 * first sets isLoading to true, builds its parameters, then runs the call on the io scheduler and
 * observes it on the Android main thread. Both success and failure set isLoading back to false. A
 * null result on success leaves the matching LiveData unchanged. Failures are logged, and
 * getStoresData and submitData also show the message as a toast.
 */
package com.quanebex.track.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.quanebex.track.App;
import com.quanebex.track.bean.AccountStoresBean;
import com.quanebex.track.bean.CardInfoBean;
import com.quanebex.track.bean.CardSubmitInfo;
import com.quanebex.track.bean.CardTypeBean;
import com.quanebex.track.bean.DevAllBean;
import com.quanebex.track.bean.DevTypeBean;
import com.quanebex.track.net.utils.BaseObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.utils.CommonUtils;
import com.quanebex.track.utils.LanguageUtil;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CardInfoViewModel extends BaseViewModel{

    /**
     * Each LiveData here receives the non-null result of one method: submitLiveData from
     * submitData, devAllLiveData from getDevAll, cardInfoLiveData from getCardInfo,
     * accountStoresLiveData from getStoresData, cardTypeLiveData from getCardTypeList and
     * devTypeLiveData from getDevListTypeList.
     */
    public MutableLiveData<CardSubmitInfo> submitLiveData = new MutableLiveData<>();
    public MutableLiveData<DevAllBean> devAllLiveData = new MutableLiveData<>();
    public MutableLiveData<CardInfoBean> cardInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<AccountStoresBean> accountStoresLiveData = new MutableLiveData<>();
    public MutableLiveData<CardTypeBean> cardTypeLiveData = new MutableLiveData<>();
    public MutableLiveData<DevTypeBean> devTypeLiveData = new MutableLiveData<>();
    /**
     * One shared flag rather than a counter: when two requests overlap, the first to finish sets
     * it to false while the other is still running.
     */
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public MutableLiveData<String> devAddress;

    public CardInfoViewModel(@NonNull Application application) {
        super(application);
    }

    public void getCardInfo(String accountId){
        // LiveData.setValue must run on the main thread, so this method and the others below must
        // be called from it; the callbacks use postValue.
        isLoading.setValue(true);
        Map<String,Object> map = new HashMap<>();
        // Milliseconds divided by 1000 give whole seconds, e.g. 12345678 ms becomes 12345; it is
        // sent as the v parameter.
        long t = new Date().getTime()/1000;
        // v is sent here as a string, whereas getCardTypeList and getDevListTypeList put the long
        // itself into the map.
        map.put("v",t+"");
        map.put("accountId",accountId);
        String lan="";
       // The empty initial value is always replaced: "zh" when LanguageUtil.isInnerAppChina()
       // returns true, otherwise "en".
       lan=  LanguageUtil.isInnerAppChina()?"zh":"en";
        map.put("lang",lan);
        // The request runs on the io scheduler and its callbacks arrive on the main thread, which
        // is why onSuccess can call setValue directly.
        RetrofitUtil.getNetSrvice().getCardInfo( map)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CardInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(CardInfoBean cardInfoBean) {
                        isLoading.postValue(false);
                        // A null body clears the loading flag but leaves cardInfoLiveData holding
                        // its previous value, so observers are not notified.
                        if(cardInfoBean!=null){
                            cardInfoLiveData.setValue(cardInfoBean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failure is only logged; the UI learns of it only through isLoading
                        // turning false.
                        LogUtils.e(msg);
                        isLoading.postValue(false);
                    }
                });
    }

    public void getDevAll(String accountId){
        isLoading.setValue(true);
        Map<String,Object> map = new HashMap<>();
        long t = new Date().getTime()/1000;
        map.put("platform",15);
        map.put("needCount",true);
        map.put("isTakeSub",1);//是否包含子账号，1：包含，0：不包含
        // Page and size are fixed, so only page 1 with up to 20 entries is requested, whatever the
        // total.
        map.put("currentPage",1);
        map.put("pageSize",20);//页面大小
        map.put("accountId",accountId);
        String lan="";
        lan=  LanguageUtil.isInnerAppChina()?"zh":"en";
        map.put("lang",lan);
        RetrofitUtil.getNetSrvice().getDevAll(map)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DevAllBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DevAllBean devAllBean) {
                        isLoading.postValue(false);
                        if(devAllBean!=null){
                            devAllLiveData.setValue(devAllBean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        isLoading.postValue(false);
                        LogUtils.e(msg);
                    }
                });
    }


    /**
     * 获取充值卡类型列表
     * @param accountId
     */
    public void getCardTypeList(String accountId){
        isLoading.setValue(true);
        Map<String,Object> map = new HashMap<>();
        long t = new Date().getTime()/1000;
        map.put("accountId",accountId);
        // importType is 1 here, in getDevListTypeList and in the submitData body.
        map.put("importType",1);
        map.put("v",t);
        String lan="";
        lan=  LanguageUtil.isInnerAppChina()?"zh":"en";
        map.put("lang",lan);
        RetrofitUtil.getNetSrvice().getCardTypeList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CardTypeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(CardTypeBean cardTypeBean) {
                        isLoading.postValue(false);
                        if(cardTypeBean!=null){
                            cardTypeLiveData.setValue(cardTypeBean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        isLoading.postValue(false);
                        LogUtils.e(msg);
                    }
                });
    }

    /**
     * 获取设备类型列表
     * @param accountId
     */
    public void getDevListTypeList(String accountId){
        // Same parameters as getCardTypeList, sent to getDevTypeList; the result goes to
        // devTypeLiveData.
        isLoading.setValue(true);
        Map<String,Object> map = new HashMap<>();
        long t = new Date().getTime()/1000;
        map.put("accountId",accountId);
        map.put("importType",1);
        map.put("v",t);
        String lan="";
        lan=  LanguageUtil.isInnerAppChina()?"zh":"en";
        map.put("lang",lan);
        RetrofitUtil.getNetSrvice().getDevTypeList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DevTypeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DevTypeBean devTypeBean) {
                        isLoading.postValue(false);
                        if(devTypeBean!=null){
                            devTypeLiveData.setValue(devTypeBean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        isLoading.postValue(false);
                        LogUtils.e(msg);
                    }
                });
    }

    public void getStoresData(int accountId){
        isLoading.setValue(true);
        // accountId is appended as the parentId query value, e.g. 42 gives
        // /rest/account/subtree?parentId=42, and the path then goes through
        // CommonUtils.getNoCacheURL; unlike the other requests, no lang or v parameter is added.
        String url = CommonUtils.getNoCacheURL("/rest/account/subtree?parentId="+accountId);
        RetrofitUtil.getNetSrvice().getAccountStoresInfo(url)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AccountStoresBean>() {
                    @Override
                    public void onSuccess(AccountStoresBean accountStoresBean) {
                        isLoading.postValue(false);
                        if(accountStoresBean!=null){
                           // setValue notifies observers synchronously, so the catch also prints
                           // any exception an observer throws instead of letting it reach the
                           // subscriber.
                           try{
                               accountStoresLiveData.setValue(accountStoresBean);
                           }catch (Exception e){
                               e.printStackTrace();
                           }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        isLoading.postValue(false);
                        // Unlike the earlier requests, this failure is shown to the user as a
                        // toast with the application context.
                        ToastUtils.showMessage(App.getApp(),msg);
                        LogUtils.e("getStoresError:"+msg);
                    }
                });
    }

    /**
     * 提交卡信息
     * @param typeValue
     * @param id
     * @param imeis
     * @param cardId
     * @param targetAccountId
     * @param years
     */
    public void submitData(int typeValue,int id,List<String> imeis,int cardId ,String targetAccountId,int years){
        isLoading.setValue(true);
        Map<String,Object> map = new HashMap<>();
        long t = new Date().getTime()/1000;
        map.put("dealerRechargeCardTypeCode",typeValue);
        map.put("deviceTypeId",id);
        map.put("imeiSet",imeis);
        // cardId is sent as a string, e.g. 7 becomes "7", while deviceTypeId and
        // dealerRechargeCardTypeCode stay numbers.
        map.put("rechargeCardAccountId",String.valueOf(cardId));
        map.put("targetAccountId",targetAccountId);
        // A years value of 0 omits the rechargeYear key entirely; e.g. years 2 adds
        // "rechargeYear":2 to the body.
        if(years!=0){
            map.put("rechargeYear",years);
        }
        map.put("importType",1);
        // Gson turns the map into a JSON object, with the imeis list becoming a JSON array, sent
        // as the UTF-8 JSON request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));

        // Here the timestamp and language are passed to submitCardInfo as separate arguments
        // instead of going into the body map.
        RetrofitUtil.getNetSrvice().submitCardInfo(t+"",LanguageUtil.isInnerAppChina()?"zh":"en",requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CardSubmitInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(CardSubmitInfo cardSubmitInfo) {
                        isLoading.postValue(false);
                        if(cardSubmitInfo!=null){
                            submitLiveData.setValue(cardSubmitInfo);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        isLoading.postValue(false);
                        ToastUtils.showMessage(App.getApp(),msg);
                        LogUtils.e(msg);
                    }
                });
    }


}
