/*
 * Lets a user pick a company, a recharge card type and a device type, type or scan device numbers,
 * and submit them through CardInfoViewModel. initView registers for EventBus events, wires the
 * store dialog and the number field, then creates the LiveData observers before asking for device
 * types. A sticky event of type 255 supplies the account id and the month, year and lifetime
 * counts. Confirming a company in the store dialog loads that company's card types. Picker choices
 * set cardTypeCode and deviceTypeId, which the save branch checks before submitting.
 */
package com.quanebex.track.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.AccountStoresBean;
import com.quanebex.track.bean.CardInfoBean;
import com.quanebex.track.bean.CardSubmitInfo;
import com.quanebex.track.bean.CardTypeBean;
import com.quanebex.track.bean.DevTypeBean;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.utils.DialogBuild;
import com.quanebex.track.utils.OnSelectListListener;
import com.quanebex.track.utils.ToolBarManager;
import com.quanebex.track.viewmodel.CardInfoViewModel;
import com.quanebex.track.widget.ClearEditText;
import com.quanebex.track.widget.VehicleAreaDialog;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.StatusBarUtil;
import com.zalvoza.utils.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CompanyAddActivity extends BaseActivity {

    @BindView(R.id.et_year)
    EditText etYear;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_dev_number)
    ClearEditText et_dev_number;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_company_value)
    TextView tvCompanyValue;
    @BindView(R.id.tv_month_card)
    TextView tvMonthCard;
    @BindView(R.id.tv_year_card)
    TextView tvYearCard;
    @BindView(R.id.tv_life_card)
    TextView tvLifeCard;
    @BindView(R.id.tv_dev_value)
    TextView tvDevValue;
    @BindView(R.id.rl_count_year)
    RelativeLayout rlCountYear;
    @BindView(R.id.tv_card_value)
    TextView tvCardValue;
    @BindView(R.id.ll_mouth)
    LinearLayout ll_mouth;
    @BindView(R.id.ll_year)
    LinearLayout ll_year;
    @BindView(R.id.ll_life)
    LinearLayout ll_life;
    @BindView(R.id.tv_name)
    TextView tvName;
    private VehicleAreaDialog dialog;
    /**
     * True until the store list has been requested once; showDialog clears it so later clicks
     * reopen the filled dialog instead of fetching again.
     */
    private boolean filterFlag = true;
    /**
     * Start empty and are replaced by each card or device type result; updateCardString and
     * updateDevString look up the picked text in them.
     */
    private CardTypeBean mCardTypeBean = new CardTypeBean();
    private DevTypeBean mDevTypeBean = new DevTypeBean();
    private CardInfoViewModel cardInfoViewModel;
    /**
     * 充值卡设备商Id
     */
    private int rechargeCardAccountId;
    private ProgressDialog progressDialog;

    /**
     * Descriptions shown by the card type picker; null until a company's card types arrive, or
     * when that list is empty, and the picker click is then ignored.
     */
    private String[] cardArray;
    /**
     * Device type names for the picker; stays null until a non-empty list arrives and keeps its
     * last value when a later list is empty.
     */
    private String[] devTypeList;
    /**
     * Code of the chosen card type; 0 means none chosen and blocks saving. Codes 1 and 12 show the
     * year count row.
     */
    private int cardTypeCode;
    /**
     * Id of the chosen device type; 0 means none chosen and blocks saving.
     */
    private int deviceTypeId;
    private List<String> imeiSetList = new ArrayList<>();
    /**
     * Set from the sticky type 255 event; used to load device types and sent with the submission.
     */
    private int mAccountId;
    /**
     * Account id of the company chosen in the store dialog, as text; empty means none chosen,
     * which blocks saving.
     */
    private String targetAccountId = "";
    private CardInfoBean mCardInfoBean;
    /**
     * Passed to the scan screen and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 0x0000;


    @Override
    public void initView() {
        // EventBus delivers a stored sticky event while registering, so onEvent can set mAccountId
        // before initData requests device types with it.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this,getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.rs100459));
        dialog = new VehicleAreaDialog(this, R.style.vehicle_dialog_top);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTips("");
        // Confirming a store records its account id as text and reloads card types for that
        // account.
        dialog.setOnConfirmStoreListener((accountId, storeName) -> {
            targetAccountId = accountId + "";
            cardInfoViewModel.getCardTypeList(String.valueOf(accountId));
            tvCompanyValue.setText(storeName);
        });
        et_dev_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Only digits, commas and hyphens pass; any other character, or an empty field,
                // shows the format hint on that edit, and the text itself is left unchanged.
                if (!text.matches("^[0-9,-]+$")) {
                    Toasting("请输入12或15位数字，并以逗号隔开");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initViewModel();
        initData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus holds no reference to the finished activity.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(sticky = true )
    public void onEvent(IEvent event) {
        // Only type 255 is handled. Each count row is made visible only when its text is
        // non-empty; rows already shown are never hidden here.
        if (event != null && event.getType() == 255) {
            mAccountId = event.getInt("accountId");
            String monthNum = event.getString("monthNum");
            String yearNum = event.getString("yearNum");
            String lifeNum = event.getString("lifeNum");
            if (!TextUtils.isEmpty(monthNum)) {
                ll_mouth.setVisibility(View.VISIBLE);
                tvMonthCard.setText(monthNum);
            }
            if (!TextUtils.isEmpty(yearNum)) {
                ll_year.setVisibility(View.VISIBLE);
                tvYearCard.setText(yearNum);
            }
            if (!TextUtils.isEmpty(lifeNum)) {
                ll_life.setVisibility(View.VISIBLE);
                tvLifeCard.setText(lifeNum);
            }
        }
    }

    private void initData() {
        cardInfoViewModel.getDevListTypeList(String.valueOf(mAccountId));
    }

    public void hidDialog() {
        if (null != progressDialog) {
            progressDialog.hide();
        }
    }

    public void initViewModel() {
        // Scoped to this activity, so the observers below receive the results of calls made from
        // initData, showDialog, the store dialog and the save button.
        cardInfoViewModel = ViewModelProviders.of(this).get(CardInfoViewModel.class);
        // Shows the progress dialog while the view model reports loading and hides it once loading
        // ends.
        cardInfoViewModel.isLoading.observe(this, isLoading -> {
            if (isLoading) {
                progressDialog.show();
            } else {
                hidDialog();
            }
        });
        cardInfoViewModel.accountStoresLiveData.observe(this, new Observer<AccountStoresBean>() {
            @Override
            public void onChanged(@Nullable AccountStoresBean accountStoresBean) {
                // Reached after the first company click requests stores; the dialog is opened and
                // filled with the returned stores, and later clicks reuse it.
                dialog.show();
                dialog.setListView(accountStoresBean);
            }
        });
        cardInfoViewModel.submitLiveData.observe(this, new Observer<CardSubmitInfo>() {
            @Override
            public void onChanged(@Nullable CardSubmitInfo cardSubmitInfo) {
                // A nonzero code shows the server's message; zero shows the success text.
                if (cardSubmitInfo.getCode() != 0) {
                    Toasting(cardSubmitInfo.getMessage());
                } else {
                    Toasting(getStringRes(R.string.rs100468));
                }
            }
        });
        cardInfoViewModel.cardTypeLiveData.observe(this, new Observer<CardTypeBean>() {
            @Override
            public void onChanged(@Nullable CardTypeBean cardTypeBean) {
                mCardTypeBean = cardTypeBean;
                // Example: two types described A and B give cardArray [A, B]; an empty list sets
                // cardArray to null.
                if (cardTypeBean.getData().size() > 0) {
                    cardArray = new String[cardTypeBean.getData().size()];
                    List<String> strings = new ArrayList<>();
                    for (CardTypeBean.DataBean bean : cardTypeBean.getData()) {
                        strings.add(bean.getCardTypeDesc());
                    }
                    cardArray = strings.toArray(cardArray);
                } else {
                    cardArray = null;
                }

            }
        });
        cardInfoViewModel.devTypeLiveData.observe(this, new Observer<DevTypeBean>() {
            @Override
            public void onChanged(@Nullable DevTypeBean devTypeBean) {
                mDevTypeBean = devTypeBean;
                List<String> devTypeStrings = new ArrayList<>();
                // An empty list leaves devTypeList as it was.
                if (devTypeBean.getData().size() != 0) {
                    for (com.quanebex.track.bean.DevTypeBean.DataBean bean : devTypeBean.getData()) {
                        devTypeStrings.add(bean.getTypeName());
                    }
                    devTypeList = new String[devTypeStrings.size()];
                    devTypeList = devTypeStrings.toArray(devTypeList);
                }
            }
        });
    }

    @OnClick({R.id.tv_company_value, R.id.tv_dev_value, R.id.tv_save, R.id.tv_scan, R.id.tv_card_value})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_card_value:
                // The picker opens only when card types exist and the first description is
                // non-empty.
                if (cardArray != null && cardArray.length > 0 && !TextUtils.isEmpty(cardArray[0])) {
                    DialogBuild.showDialog(tvCardValue, cardArray, getStringRes(R.string.rs100462), new OnSelectListListener() {
                        @Override
                        public void onResult(int position, String string) {
                            updateCardString(string);
                        }
                    });
                }
                break;
            case R.id.tv_company_value:
                showDialog();
                break;
            case R.id.tv_dev_value:
                if (devTypeList != null && devTypeList.length > 0 && !TextUtils.isEmpty(devTypeList[0])) {
                    DialogBuild.showDialog(tvDevValue, devTypeList, getStringRes(R.string.rs100460), new OnSelectListListener() {
                        @Override
                        public void onResult(int position, String string) {
                            updateDevString(string);
                        }
                    });
                }
                break;
            case R.id.tv_save:
                // Checks run in order: company, card type, device type, year count when that row
                // is shown, then at least one device number; the first failure shows its message
                // and stops.
                if (TextUtils.isEmpty(targetAccountId)) {
                    Toasting(getStringRes(R.string.rs100452));
                    return;
                }
                if (cardTypeCode == 0) {
                    Toasting(getStringRes(R.string.rs100463));
                    return;
                }
                if (deviceTypeId == 0) {
                    Toasting(getStringRes(R.string.rs100461));
                    return;
                }
                if (rlCountYear.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etYear.getText().toString())) {
                    Toasting(getStringRes(R.string.rs100469));
                    return;
                }
                String imeiStr = et_dev_number.getText().toString();
                // Example: "123,,456," splits into 123, an empty piece and 456, because split
                // drops the trailing empty piece; the empty one is skipped, leaving two numbers.
                String[] imeis = imeiStr.split(",");
                imeiSetList = new ArrayList<>();
                for (String imei : imeis) {
                    if (!TextUtils.isEmpty(imei)) {
                        imeiSetList.add(imei);
                    }
                }
                // The year count is parsed from etYear only while its row is visible; otherwise 0
                // is sent.
                if (imeiSetList.size() == 0) {
                    Toasting(getStringRes(R.string.rs100466));
                    return;
                }
                //提交

                cardInfoViewModel.submitData(cardTypeCode, deviceTypeId, imeiSetList,
                        mAccountId,
                        targetAccountId,
                        rlCountYear.getVisibility() == View.VISIBLE ? Integer.valueOf(etYear.getText().toString()) : 0);
                break;
            case R.id.tv_scan:
                // The scanned code comes back through onActivityResult under REQUEST_CODE_SCAN.
                Intent intent = new Intent(CompanyAddActivity.this, ScanCaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
        }
    }

    /**
     * Takes the code of the card type whose description equals the picked text; the loop does not
     * stop at a match, so with duplicate descriptions the last one wins. The year count row is
     * shown only for codes 1 and 12.
     */
    private void updateCardString(String string) {
        tvCardValue.setText(string);
        int size = mCardTypeBean.getData().size();
        for (int i = 0; i < size; i++) {
            if (mCardTypeBean.getData().get(i).getCardTypeDesc().equals(string)) {
                LogUtils.e("充值卡类型：" + mCardTypeBean.getData().get(i).getCode());
                cardTypeCode = mCardTypeBean.getData().get(i).getCode();
                if (cardTypeCode == 1 || cardTypeCode == 12) {
                    rlCountYear.setVisibility(View.VISIBLE);
                } else {
                    rlCountYear.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same lookup for device types: the last entry whose name equals the picked text sets
     * deviceTypeId.
     */
    private void updateDevString(String string) {
        tvDevValue.setText(string);
        int size = mDevTypeBean.getData().size();
        for (int i = 0; i < size; i++) {
            if (mDevTypeBean.getData().get(i).getTypeName().equals(string)) {
                LogUtils.e("设备类型Id：" + mDevTypeBean.getData().get(i).getDeviceTypeId());
                deviceTypeId = mDevTypeBean.getData().get(i).getDeviceTypeId();
            }
        }
    }


    /**
     * The first click fetches stores for the account id held in Acache and leaves opening the
     * dialog to the accountStoresLiveData observer; later clicks only reopen it.
     */
    private void showDialog() {
        if (filterFlag) {
            filterFlag = false;
            cardInfoViewModel.getStoresData(Acache.get().getInt("accountId"));

        } else {
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //扫描二维码/条码回传
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            // A missing intent or empty codedContent leaves the field unchanged.
            if (intent != null) {
                String content = intent.getStringExtra("codedContent");
                LogUtils.e("扫描结果为：" + content);
                if (!TextUtils.isEmpty(content)) {
                    LogUtils.e("pwd = " + content);
                    Editable devNumberText = et_dev_number.getText();
                    // append adds the comma to the field's own Editable before concatenation, then
                    // setText replaces the whole text. Example: "111" plus scan 222 gives
                    // "111,222"; an empty field gives ",222", whose empty first piece the save
                    // branch skips.
                    et_dev_number.setText(devNumberText.append(",") + content);

                }
            }
        }
    }

    /**
     * Supplies the layout that holds every view id looked up in CompanyAddActivity_ViewBinding.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_company_add;
    }
}
