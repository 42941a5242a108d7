/*
 * Shows a bottom sheet where the user picks one of three share durations and then a share target
 * for a device location link. setData stores the device identity and fetches a link for the
 * current duration, and each later duration tap fetches again; a reply with code 0 replaces
 * sharelink. handleEvent passes sharelink with a SHARE_* code to the registered ShareListener, and
 * the link button also copies it to the clipboard. ButterKnife.bind must run in init before any
 * bound TextView is used. setData must come before any request, since an empty imei makes
 * requestShareLink return without sending.
 */
package com.quanebex.track.widget;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanebex.track.R;
import com.quanebex.track.net.utils.BaseObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.LanguageUtil;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ToastUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ShareLocationTimeDialog {

    /**
     * Type codes passed to ShareListener.onShare; which code a button sends also depends on
     * LanguageUtil.isChina() in handleEvent.
     */
    public static final int SHARE_LINK = 0;
    public static final int SHARE_WX = 1;
    public static final int SHARE_QQ = 2;
    public static final int SHARE_FACEBOOK = 3;

    private Context context;
    private Dialog dialog;
    /**
     * Empty until a request succeeds, and every share branch skips the listener while it is empty.
     * It keeps its last successful value until a later reply with code 0 replaces it.
     */
    private String sharelink = "";
    /**
     * Duration last chosen. Its default 3 matches time1Tv, which init marks activated, and setData
     * requests with this value.
     */
    private int shareHour = 3;
    private int timeType = -1;
    /**
     * imei and devName are set only by setData; requestShareLink returns at once while imei is
     * empty.
     */
    private String imei = "";
    private String devName = "";

    /**
     * Dispatches every bound click by view id; the three time views pick 3, 6 or 12. A share
     * button acts only when a listener is set and sharelink is non-empty. The link button then
     * also toasts, copies and dismisses, so without a link it leaves the dialog open, while the
     * other two share buttons dismiss in any case.
     */
    @OnClick({R.id.time1_tv, R.id.time2_tv, R.id.time3_tv, R.id.share_wx_tv,
            R.id.share_qq_tv, R.id.cancle_btn, R.id.share_line_tv})
    public void handleEvent(View v) {
        switch (v.getId()) {
            case R.id.time1_tv:
                selectTime(v, 3);
                break;
            case R.id.time2_tv:
                selectTime(v, 6);
                break;
            case R.id.time3_tv:
                selectTime(v, 12);
                break;
            case R.id.share_line_tv:
                if (shareListener != null) {
                    if (!TextUtils.isEmpty(sharelink)) {
                        shareListener.onShare(SHARE_LINK, sharelink);
                        ToastUtils.show(context, context.getResources().getString(R.string.copied));
                        copy(sharelink);
                        dismiss();
                    }
                }
                break;
            case R.id.share_qq_tv:
                if (shareListener != null) {
                    if(!TextUtils.isEmpty(sharelink)) {
                        // In China the QQ button sends SHARE_QQ; elsewhere the same button sends
                        // SHARE_WX, and the WX button below sends SHARE_FACEBOOK.
                        if (LanguageUtil.isChina()) {
                            shareListener.onShare(SHARE_QQ, sharelink);
                        } else {
                            shareListener.onShare(SHARE_WX, sharelink);
                        }
                    }
                }
                dismiss();
                break;
            case R.id.share_wx_tv:
                if (shareListener != null) {
                    if (!TextUtils.isEmpty(sharelink)) {
                        if (LanguageUtil.isChina()) {
                            shareListener.onShare(SHARE_WX, sharelink);
                        } else {
                            shareListener.onShare(SHARE_FACEBOOK, sharelink);
                        }
                    }
                }
                dismiss();
                break;
            // Reached by cancle_btn, the only other id bound to this handler.
            default:
                dismiss();
        }
    }

    /**
     * Filled by ButterKnife.bind in init through ShareLocationTimeDialog_ViewBinding; until that
     * call they are null.
     */
    @BindView(R.id.time1_tv)
    TextView time1Tv;
    @BindView(R.id.time2_tv)
    TextView time2Tv;
    @BindView(R.id.time3_tv)
    TextView time3Tv;
    @BindView(R.id.share_wx_tv)
    TextView shareWxTv;
    @BindView(R.id.share_qq_tv)
    TextView shareQQTv;


    public ShareLocationTimeDialog(@NonNull Context context) {
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent; the window layout set below gives the sheet its size.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_time_dialog, null);
        // Must precede initView and time1Tv.setActivated, which use the bound views; a missing id
        // throws here.
        ButterKnife.bind(this, view);
        initView();

        dialog = new Dialog(context, R.style.share_bottom_dialog_style);
        dialog.setContentView(view);
        // Back press and taps outside the sheet both close it without calling the listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.replay_bottom_dialog_anim);
        // Full screen width and the content's height, pinned to the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        time1Tv.setActivated(true);
    }

    private void initView() {
        LanguageUtil.isChina();
    }

    private ShareListener shareListener;


    public interface ShareListener {
        void onShare(int type, String sharelink);
    }

    /**
     * Trims before copying; a null content throws NullPointerException at trim.
     */
    public void copy(String content)
    {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(content.trim());
    }

    /**
     * Clears all three time views before activating the tapped one, so exactly one stays marked.
     * shareHour changes even when requestShareLink returns early for lack of an imei.
     */
    public void selectTime(View v, int time) {
        time1Tv.setActivated(false);
        time2Tv.setActivated(false);
        time3Tv.setActivated(false);
        v.setActivated(true);
        shareHour = time;
        requestShareLink(time);
    }

    /**
     * Builds a JSON body and posts it with getShareLink. The reply is handled later in onSuccess,
     * so sharelink is not yet updated when this method returns.
     */
    public void requestShareLink(int time) {
        if(TextUtils.isEmpty(imei)) {
            return;
        }

        try {
            String url = "https://www.trackhost.example";
            if (url.contains("trackhost")) {
                url = "http://www.sharehost.example";
            }

            JSONObject json = new JSONObject();
            json.put("imei", imei);
            json.put("name", "trackway-android");
            json.put("deviceName", devName);

            // Sent as a string; for example, time 6 becomes "6".
            json.put("timeout", "" + time);
            json.put("note", "wwTrack-android");
            String language = LanguageUtil.getSystemLanguage();
            json.put("language", language);
            json.put("host", url + "/gpstracking.html");
            MediaType JSON = MediaType.parse ("application/json; charset=utf-8");
            LogUtils.e("分享接口参数----:" + json.toString());
            RequestBody body = RequestBody.create(JSON, json.toString());
            RetrofitUtil.getNetSrvice().getShareLink(body)
                    .compose(RxHelper.<ResponseBody>observableIO2Main(context))
                    .subscribe(new BaseObserver<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            if (responseBody != null) {
                                try {
                                    // OkHttp's ResponseBody.string() reads the body once and
                                    // closes it, so data is the only copy.
                                    String data = responseBody.string();
                                    LogUtils.e("接口详情----:" + data);
                                    if(!TextUtils.isEmpty(data)) {
                                        JSONObject object = new JSONObject(data);
                                        // Only a reply whose code is the integer 0 sets the link,
                                        // and a missing code leaves sharelink as it was. A
                                        // non-integer code or a missing result throws
                                        // JSONException, which is caught below.
                                        if (object.has("code") && object.getInt("code")==0) {
                                            sharelink = object.getString("result");
                                            LogUtils.e("------分享的链接:" + sharelink);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        @Override
                        public void onFailure(String msg) {
                            LogUtils.e("getShareLink ==>" + msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Set this before the user taps a share button. With no listener, the two app buttons only
     * dismiss and the link button does nothing.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void show(){
        dialog.show();
    }

    /**
     * Stores the device and requests a link for the selected duration; a later call replaces both
     * values and requests again.
     */
    public void setData(String imei, String devName) {
        this.imei = imei;
        this.devName = devName;
        requestShareLink(shareHour);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
