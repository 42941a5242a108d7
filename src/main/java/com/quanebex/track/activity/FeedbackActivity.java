/*
 * Collects feedback text and an optional contact, posts them as a JSON body and closes the page
 * once the server reports success. feedback() validates the text first, so no request is sent for
 * empty input; the observer then either finishes the activity or shows the server or network
 * message and leaves the input in place for another try.
 */
package com.quanebex.track.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.FeedbackBean;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 描 述：意见反馈，提交反馈内容和联系方式
 */
public class FeedbackActivity extends BaseActivity {

    private EditText contentEt;
    private EditText contactEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, findViewById(R.id.toolbar));
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.feedback));
        contentEt = findViewById(R.id.feedback_content_et);
        contactEt = findViewById(R.id.feedback_contact_et);
        findViewById(R.id.feedback_btn).setOnClickListener(v -> feedback());
    }

    private void feedback() {
        // Trimmed before the check, so text of only spaces counts as empty.
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toasting(getStringRes(R.string.feedback_empty));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        // The contact is optional and sent as an empty string when left blank, e.g.
        // {"content":"App crashes","contact":""}.
        map.put("contact", contactEt.getText().toString().trim());
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        RetrofitUtil.getNetSrvice().feedback(body).compose(RxHelper.<FeedbackBean>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<FeedbackBean>(this) {
                    @Override
                    public void onSuccess(FeedbackBean feedbackBean) {
                        FeedbackBean.ResultBeanBean resultBean = feedbackBean.getResultBean();
                        // A reply without a result part is ignored: no toast, and the page stays
                        // open.
                        if (resultBean == null) return;
                        // Only code 0 counts as success; any other code shows the server's result
                        // text.
                        if (resultBean.getCode() == 0) {
                            Toasting(getStringRes(R.string.feedback_success));
                            finish();
                        } else {
                            Toasting(resultBean.getResult());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Toasting(errorMsg);
                    }
                });
    }
}
