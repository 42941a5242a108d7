package com.quanebex.track.net.service;

import com.quanebex.track.bean.AccountInfoBean;
import com.quanebex.track.bean.AccountStoresBean;
import com.quanebex.track.bean.AlarmDetailBean;
import com.quanebex.track.bean.AlarmInfo;
import com.quanebex.track.bean.AlarmSettingBean;
import com.quanebex.track.bean.AlarmSoundBean;
import com.quanebex.track.bean.AlarmSummaryBean;
import com.quanebex.track.bean.AlarmTypeBean;
import com.quanebex.track.bean.CardInfoBean;
import com.quanebex.track.bean.CardSubmitInfo;
import com.quanebex.track.bean.CardTypeBean;
import com.quanebex.track.bean.CheckAuthResult;
import com.quanebex.track.bean.City;
import com.quanebex.track.bean.DevAllBean;
import com.quanebex.track.bean.DevListCount;
import com.quanebex.track.bean.DevTypeBean;
import com.quanebex.track.bean.DeviceBriefBean;
import com.quanebex.track.bean.DeviceDetailBean;
import com.quanebex.track.bean.DevicePermission;
import com.quanebex.track.bean.FeedbackBean;
import com.quanebex.track.bean.FenceList;
import com.quanebex.track.bean.HistoryInstructions;
import com.quanebex.track.bean.InstructionResultBean;
import com.quanebex.track.bean.InstructionsBean;
import com.quanebex.track.bean.LoginBean;
import com.quanebex.track.bean.MessageResult;
import com.quanebex.track.bean.OrgUserHomeStatistics;
import com.quanebex.track.bean.ReplayBean;
import com.quanebex.track.bean.ReplayStayPointAddressBean;
import com.quanebex.track.bean.SearchDeviceBean;
import com.quanebex.track.bean.UserInfo;
import com.quanebex.track.bean.WxBindResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 网络接口请求
 */

public interface NetService {

    /**
     * 登录
     */
    @Headers({"Accept:application/json"})
    @FormUrlEncoded
    @POST("/login")
    Observable<LoginBean> login(@FieldMap Map<String, String> map);

    /**
     * Same endpoint, headers and form fields as login; only the method name differs.
     */
    @Headers({"Accept:application/json"})
    @FormUrlEncoded
    @POST("/login")
    Observable<LoginBean> login2(@FieldMap Map<String, String> map);

    /**
     * The full URL is supplied by the caller and replaces the base URL; callers ignore the body and
     * only look for success or error.
     */
    @GET
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<ResponseBody> loginCallback(@Url String url);

    /**
     * 注销该token
     *
     * @param url URL
     * @return Observable<ResponseBody>
     */
    @GET
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<ResponseBody> logout(@Url String url);

    @GET()
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<DevListCount> getDevListAccount(@Url String url);

    /**
     * 获取组织下设备列表--GPS/OBD/当前位置等
     *
     * @param url URL
     * @return Observable<ResponseBody>
     */
    @GET()
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<ResponseBody> getVehicleList(@Url String url);

    /**
     * 获取组织下设备列表--IOT
     *
     * @param url URL
     * @return Observable<String>
     */
    @GET()
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<String> getVehicleList2(@Url String url);


    /**
     * 获取组织用户首页报警汇总
     *
     * @param url URL
     * @return Observable<AlarmSummaryBean>
     */
    @GET()
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<AlarmSummaryBean> getOrgUserHomeAlarmSummary(@Url String url);


    /**
     * 获取组织用户首页统计信息
     *
     * @param url URL
     * @return Observable<OrgUserHomeStatistics>
     */
    @GET()
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<OrgUserHomeStatistics> getOrgUserHomeInfo(@Url String url);


    /**
     * 获取账号信息
     *
     * @param url URL
     * @return Observable<AccountInfoBean>
     */
    @GET()
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<AccountInfoBean> getAccountInfo(@Url String url);


    /**
     *  获取总帐号下的所有子帐号
     */
    @GET()
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<AccountStoresBean> getAccountStoresInfo(@Url String url);


    /**
     *  获取子帐号下的所有子帐号
     */
    @GET()
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<AccountStoresBean> getAccountStoresSubInfo(@Url String url);

    /**
     * 跟车回放数据
     *
     * @param url URL
     * @return Observable<ReplayBean>
     */
    @GET()
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<ReplayBean> getReplayData(@Url String url);


    /**
     * 停留点地址
     *
     * @param url URL
     * @return Observable<ReplayStayPointAddressBean>
     */
    @GET()
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<ReplayStayPointAddressBean> getReplayLocation(@Url String url);

    /**
     * 谷歌地图经纬度地址
     *
     * @param url URL
     * @return Observable<ResponseBody>
     */
    @GET()
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<ResponseBody> getGoogleAddress(@Url String url);


    /**
     * 获取报警类型
     *
     * @param url URL
     * @return Observable<AlarmTypeBean>
     */
    @GET()
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<AlarmTypeBean> getAlarmTypes(@Url String url);

    /**
     * 下载更新app
     *
     * @param downloadUrl downloadUrl
     */
    @Streaming
    @GET()
    Call<ResponseBody> downloadApk(@Url String downloadUrl);


    /**
     * 修改设备名称
     *
     * @param body body
     * @return Observable<MessageResult>
     */
    @PUT("/rest/device/brief")
    Observable<MessageResult> modifyDeviceName(@Query("lang") String lang, @Body RequestBody body);

    /**
     * 修改设备sim号
     *
     * @param body body
     * @return Observable<MessageResult>
     */
    @PUT("/rest/device/brief")
    Observable<MessageResult> modifySim(@Query("lang") String lang, @Body RequestBody body);

    /**
     * 修改密码
     *
     * @param body body
     * @return Observable<MessageResult>
     */
    @PUT("/rest/account/password")
    Observable<MessageResult> modifyPassword(@Body RequestBody body);

    /**
     * 解绑微信
     *
     * @return Observable<MessageResult>
     */
    @PUT("/rest/app/enterprise/wechat/unbind")
    Observable<MessageResult> wxUnBind();

    /**
     * 微信授权登录绑定
     *
     * @param wechatOpenid wechatOpenid
     * @param userId       userId
     */
    @Headers({"Accept:application/json"})
    @POST("/rest/app/enterprise/wechat/bind")
    Observable<WxBindResult> wxBind(@Query("wechatOpenid") String wechatOpenid,
                                    @Query("userId") String userId);

    /**
     * The lang query parameter and the body are sent together; v is passed through unchanged as a
     * query value.
     */
    @Headers({"Accept:application/json"})
    @PUT("/rest/dealer/device/import/list")
    Observable<CardSubmitInfo> submitCardInfo(@Query("v") String v,
                                              @Query("lang") String lang,
                                              @Body RequestBody body);


    /**
     * 检查微信绑定
     *
     * @param wechatOpenid wechatOpenid
     */
    @GET("rest/app/enterprise/wechat/bind")
    Observable<CheckAuthResult> checkWxBind(@Query("wechatOpenid") String wechatOpenid);


    /**
     * 检查facebook绑定
     */
    @GET("/rest/app/enterprise/facebook/bind")
    Observable<CheckAuthResult> checkFacebookBind(@Query("facebookOpenid") String facebookOpenid);

    /**
     * 解绑facebook
     */
    @PUT("/rest/app/enterprise/facebook/unbind")
    Observable<MessageResult> facebookUnBind();

    /**
     * Same result type as wxBind, so the response is parsed with the WeChat bind bean.
     */
    @Headers({"Accept:application/json"})
    @POST("/rest/app/enterprise/facebook/bind")
    Observable<WxBindResult> facebookBind(@Query("facebookOpenid") String facebookOpenid,
                                          @Query("userId") String userId);

    /**
     * 查询设备下所有围栏
     *
     * @param map map
     * @return Observable<FenceList>
     */
    @GET("/rest/device/fence")
    Observable<FenceList> getAllFence(@QueryMap Map<String, String> map);

    /**
     * 创建设备围栏
     *
     * @param body json body
     * @return Observable<MessageResult>
     */
    @POST("/rest/device/fence")
    Observable<MessageResult> saveFence(@Body RequestBody body);

    /**
     * 删除设备围栏
     *
     * @param fenceId fenceId
     * @return Observable<MessageResult>
     */
    @DELETE("/rest/device/fence/{fenceId}")
    Observable<MessageResult> delectFence(@Path("fenceId") String fenceId);

    /**
     * 创建城市电子围栏
     *
     * @param body json body
     * @return Observable<MessageResult>
     */
    @POST("/rest/device/fence")
    Observable<MessageResult> addCityFence(@Body RequestBody body);

    /**
     * 删除城市电子围栏
     *
     * @param fenceId fenceId
     * @param imei    imei
     * @return Observable<MessageResult>
     */
    @DELETE("/rest/device/fence/{fenceId}")
    Observable<MessageResult> deleteCityFence(@Path("fenceId") String fenceId, @Query("imei") String imei);

    /**
     * 省份列表
     *
     * @return Observable<City>
     */
    @GET("/rest/common/city/province")
    Observable<City> getProvince();

    /**
     * 市区介绍列表
     *
     * @param id id
     * @return Observable<City>
     */
    @GET("/rest/common/city/fence/{id}")
    Observable<City> getCity(@Path("id") String id);

    /**
     * 设备点列表
     *
     * @param map map
     * @return Observable<FenceList>
     */
    @GET("/rest/device/fence")
    Observable<FenceList> getFenceList(@QueryMap Map<String, String> map);

    /**
     * 意见反馈
     *
     * @param body json body
     * @return Observable<FeedbackBean>
     */
    @POST("/rest/app/feedback")
    Observable<FeedbackBean> feedback(@Body RequestBody body);

    /**
     * The map is sent as the request body through the configured converter, not as form fields.
     */
    @Headers("Accept:application/json")
    @PUT("/rest/account/update/lang")
    Observable<ResponseBody> putTokenLang(@Body Map<String, String> map);

    /**
     * 定位，地址
     *
     * @param map map
     * @return Observable<ResponseBody>
     */
    @GET("/rest/device/street")
    Observable<ResponseBody> getDeviceAddress(@QueryMap Map<String, String> map);

    /**
     * 设备信息刷新
     *
     * @param map map
     * @return Observable<DeviceDetailBean>
     */
    @GET("/rest/device/realtime/location")
    Observable<DeviceDetailBean> getDeviceInfo(@QueryMap Map<String, String> map);

    /**
     * 设备信息刷新
     *
     * @param map map
     * @return Observable<ResponseBody>
     */
    @GET("/rest/device/realtime/location")
    Observable<ResponseBody> getDeviceInfo2(@QueryMap Map<String, String> map);

    /**
     * 获取设备详细信息
     *
     * @param imei imei
     * @return Observable<DeviceBriefBean>
     */
    @GET("/rest/device/brief/{imei}")
    Observable<DeviceBriefBean> getDeviceBrief(@Path("imei") String imei);

    /**
     * 获取设备权限
     *
     * @param accountId accountId
     * @return Observable<DevicePermission>
     */
    @GET("/rest/account/roles")
    Observable<DevicePermission> getPermission(@Query("accountId") String accountId);


    /**
     * 改变ICON
     *
     * @param imei imei
     * @param icon icon
     */
    @PUT("/rest/app/device/icon")
    Observable<MessageResult> changeIcon(@Query("imei") String imei, @Query("icon") int icon);

    /**
     * 查询报警消息列表
     *
     * @param map map
     * @return Observable<List<AlarmInfo>>
     */
    @GET("/rest/app/alarm/list")
    Observable<List<AlarmInfo>> getAlarmList(@QueryMap Map<String, String> map);

    /**
     * 保存报警类型配置
     *
     * @param requestBody requestBody
     * @return Observable<MessageResult>
     */
    @PUT("/rest/app/company/alarmtypes")
    Observable<MessageResult> saveAlarmTypes(@Body RequestBody requestBody);

    /**
     * 查询超长指令
     * @return Observable<AlarmTypeBean>
     */
    @GET("/rest/app/company/longAlarmTypes")
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<AlarmTypeBean> getLongAlarmType();

    /**
     * 保存超长指令
     */
    @PUT("/rest/app/company/longAlarmTypes")
    Observable<MessageResult> saveLongAlarmTypes(@Body RequestBody requestBody);

    /**
     * 查询支持的报警声音列表
     * @return Observable<AlarmSoundBean>
     */
    @GET("/rest/account/app/alarm/sound/setting")
    Observable<AlarmSoundBean> getAlarmSound();

    /**
     * 保存报警声音列表
     *
     * @param requestBody requestBody
     * @return Observable<MessageResult>
     */
    @PUT("/rest/account/app/alarm/sound/setting")
    Observable<MessageResult> saveAlarmSound(@Body RequestBody requestBody);

    /**
     * 查询单个报警详情
     *
     * @param deviceAlarmId deviceAlarmId
     * @return Observable<AlarmDetailBean>
     */
    @GET("/rest/device/alarm/{deviceAlarmId}?mapType=1")
    Observable<AlarmDetailBean> getAlarmInfo(@Path("deviceAlarmId") String deviceAlarmId);

    /**
     * 查询当前联系人列表
     *
     * @return Observable<UserInfo>
     */
    @GET("/rest/vehicle/person")
    Observable<UserInfo> getPerson();

    /**
     * 查询设备可用指令
     *
     * @param imei imei
     * @return Observable<InstructionsBean>
     */
    @GET("/rest/instruction/{imei}?platformType=2")
    Observable<InstructionsBean> getInstructionList(@Path("imei") String imei, @Query("lang") String lang);

    /**
     * 发送指令
     *
     * @param requestBody requestBody
     * @return Observable<InstructionResultBean>
     */
    @POST("/rest/instruction")
    Observable<InstructionResultBean> setInstruction(@Query("lang") String lang, @Body RequestBody requestBody);

    /**
     * 查询指令下发状态
     *
     * @param map map
     * @return Observable<HistoryInstructions>
     */
    @GET("/rest/instruction/history")
    Observable<HistoryInstructions> getInstructionHistory(@QueryMap Map<String, String> map);

    /**
     * 查询报警推送设置
     * @return Observable<AlarmSettingBean>
     */
    @GET("/rest/account/app/alarm/setting")
    Observable<AlarmSettingBean> getAlarmSetting();

    /**
     * 保存报警推送设置
     *
     * @param requestBody requestBody
     * @return Observable<MessageResult>
     */
    @PUT("/rest/account/app/alarm/setting/second")
    Observable<MessageResult> saveAlarmSetting(@Body RequestBody requestBody);

    /**
     * 报警搜索筛选项
     *
     * @return Observable<List<SearchDeviceBean>>
     */
    @GET("rest/device/search/blend")
    Observable<List<SearchDeviceBean>> getAlarmSearch(@Query("content") String content);

    /**
     * 查询单个报警信息
     *
     * @param deviceAlarmId deviceAlarmId
     * @return AlarmDetailBean
     */
    @GET("rest/device/alarm/{deviceAlarmId}?mapType=1")
    Observable<AlarmDetailBean> getDeviceAlarmInfo(@Path("deviceAlarmId") String deviceAlarmId);

    /**
     * 修改限速围栏
     *
     * @param requestBody requestBody
     * @return Observable<MessageResult>
     */
    @PUT("/rest/device/alarm/speedlimit")
    Observable<MessageResult> setSpeedLimit(@Body RequestBody requestBody);

    /**
     * 小白经销商，系统配置
     *
     * @return Observable<DevTypeBean>
     */
    @GET("/rest/dealer/device/type/support")
    Observable<DevTypeBean> getDevTypeList(@QueryMap Map<String, Object> map);

    /**
     * 根据条件查询所有imei
     *
     * @return Observable<DevAllBean>
     */
    @GET("/rest/device/query/all")
    Observable<DevAllBean> getDevAll(@QueryMap Map<String, Object> map);


    /**
     * 小白经销商充值设备
     *
     * @return Observable<CardInfoBean>
     */
    @GET("/rest/dealer/recharge/card")
    Observable<CardInfoBean> getCardInfo(@QueryMap Map<String, Object> map);

    /**
     * 获得充值卡类型
     *
     * @return Observable<CardTypeBean>
     */
    @GET("/rest/dealer/device/recharge/type/support")
    Observable<CardTypeBean> getCardTypeList(@QueryMap Map<String, Object> map);

    /**
     * Despite the get prefix this is a POST with a JSON body, and the raw ResponseBody is returned
     * for the caller to parse.
     */
    @POST("/rest/device/locationshare")
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<ResponseBody> getShareLink(@Body RequestBody body);

}
