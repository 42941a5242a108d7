/*
 * Builds and sends one device instruction from parameters the user fills in. The instruction and
 * the device imei arrive through a sticky EventBus event, whose handler sets the type, replaces
 * beanList and seeds the per-row state maps (inputMap, timeMap, checkMap), all keyed by row
 * position. The RecyclerView adapter picks a delegate by parameter type; each delegate draws its
 * row and writes user edits back into those maps, and the select rows fill selectMap as they bind.
 * Tapping the toolbar's right text runs sendInstruction, which walks the parameters in list order,
 * turns the map values into items, wraps them in JSON with instructionId, imei and platformType,
 * and posts them. A result code of 0 closes the screen.
 */
package com.quanebex.track.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.InstructionResultBean;
import com.quanebex.track.bean.InstructionSelectItem;
import com.quanebex.track.bean.InstructionsBean;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.MD5;
import com.quanebex.track.utils.TimeUtils;
import com.quanebex.track.utils.ToolBarManager;
import com.quanebex.track.widget.ClearEditText;
import com.zalvoza.utils.adapter.recyclerview.CommonAdapter;
import com.zalvoza.utils.adapter.recyclerview.MultiItemTypeAdapter;
import com.zalvoza.utils.adapter.recyclerview.base.ItemViewDelegate;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指令操作页面
 */

public class InstructionOptActivity extends BaseActivity implements OnDateSetListener{

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.msg_tips_tv)
    TextView mTipsTv;
    /**
     * Row holding controlEt; onEvent hides it for parameter instructions (type 1) and shows it for
     * the others.
     */
    @BindView(R.id.control_ll)
    LinearLayout controlLL;
    @BindView(R.id.control_et)
    ClearEditText controlEt;
    private ToolBarManager toolBarManager;

    //操作类型 1:参数设置  2:控制
    private int type;
    /**
     * Instruction set by onEvent. sendInstruction reads its id and parameters, so it must be set
     * before the send button is used.
     */
    private InstructionsBean.BeanListBean currentBean;
    /**
     * Parameter rows in display order. onEvent replaces this reference, and the adapter wraps
     * whatever list the field holds when initRecyclerView runs.
     */
    private List<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> beanList = new ArrayList<>();
    //类型：int:数字, string:字符串对应 mobile:手机号   select:下拉列表
    //输入类型参数
    private Map<Integer,String> inputMap = new HashMap<>();
    //时间类型参数
    private Map<Integer,Long> timeMap = new HashMap<>();

    /**
     * One picker shared by every time row. timeSelect tells onDateSet which row a picked time
     * belongs to.
     */
    private TimePickerDialog timePickerDialog;

    //是否是选择时间
    private boolean isTimeType = false;
    //选择的时间类型
    private String currentTimeType = TYPE_HOUR_AND_MIN;

    //选择的时间参数
    private int timeSelect = 0;

    //是否选中状态
    private Map<Integer,Boolean> checkMap = new HashMap<>();

    //各 select 行当前的值
    private Map<Integer,String> selectMap = new HashMap<>();

    /**
     * Parameter type strings compared with BeanListBean2.getType(). Each one picks a row delegate
     * and a way of encoding the value in sendInstruction. The two time types differ only in the
     * send format: "HHmm" for hourAndMin and "HH:mm" for hour:min.
     */
    private static final String TYPE_INT  = "int";
    private static final String TYPE_STRING = "string";
    private static final String TYPE_MOBILE  = "mobile";
    private static final String TYPE_SELECT  = "select";
    private static final String TYPE_HOUR_MIN = "hour:min";
    private static final String TYPE_HOUR_AND_MIN = "hourAndMin";
    private static final String TYPE_CHECKBOX = "checkbox";

    //设备imei号
    private String imei;

    @Override
    public int getLayoutId() {
        return R.layout.activity_instruction_opt;
    }

    /**
     * The order below matters. toolBarManager must exist before register, because the sticky event
     * is delivered inside register and onEvent sets the title through it. register must run before
     * initRecyclerView so the adapter wraps the list that onEvent put into beanList.
     */
    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));

        toolBarManager = new ToolBarManager(this, mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.getRightTextView().setVisibility(View.VISIBLE);
        toolBarManager.getRightTextView().setText(getStringRes(R.string.send));


        toolBarManager.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInstruction();
            }
        });

        // With the default posting thread mode, a pending sticky event is delivered to onEvent
        // during this call.
        EventBus.getDefault().register(this);

        initRecyclerView();
    }

    /**
     * The adapter is created once. Later state changes reach the screen through
     * notifyDataSetChanged on it.
     */
    private void initRecyclerView(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        InstructionAdapter itemAdapter = new InstructionAdapter(InstructionOptActivity.this,beanList);

        mRecyclerView.setAdapter(itemAdapter);
    }

    /**
     * Collects parameter values into beanListMapNew in the order of the parameter list, then posts
     * them. Each item is a map with a "value" entry; time items also carry "key" and "type". An
     * empty map is still added for an empty input row or an unchecked checkbox, so those rows keep
     * their place. Instruction id 24 is handled differently: its checkbox rows and time row are
     * folded into two items appended at the end.
     */
    private void sendInstruction(){
        List<Map<String,Object>> beanListMapNew = new ArrayList<>();
        //参数设置类指令
        if(type == 1){
            if(currentBean != null){
                int instructionId = currentBean.getInstructionId();
                String resultDays = "";
                String resultHourAndMin = "";
                InstructionsBean.BeanListBean.InstructionParameterBean parameterBeans = currentBean.getInstructionParameterBeans();
                if(parameterBeans != null){
                    List<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> beanList2 = parameterBeans.getBeanList();
                    for(int position = 0; position < beanList2.size(); position++){
                        InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 beanListBean2 = beanList2.get(position);
                        String keyType = beanListBean2.getType();

                        // Each select row sends the value kept for its position in selectMap.
                        if(TYPE_SELECT.equals(keyType)){
                            Map<String,Object> inputItemMap = new HashMap<>();
                            inputItemMap.put("value",selectMap.get(position));
                            beanListMapNew.add(inputItemMap);
                        }else if(TYPE_MOBILE.equals(keyType)
                                || TYPE_INT.equals(keyType)
                                || TYPE_STRING.equals(keyType)){
                            // Keys in inputMap are unique, so at most one entry matches this
                            // position and at most one item is added per input row.
                            for(Map.Entry<Integer,String> entry : inputMap.entrySet()){
                                String value = entry.getValue();
                                int key = entry.getKey();
                                if(key == position) {
                                    Map<String, Object> inputItemMap = new HashMap<>();
                                    // An empty value leaves the map without "value", but the map
                                    // is still added below.
                                    if (!TextUtils.isEmpty(value)) {
                                        //string 类型左侧补零到三位
                                        LogUtils.e("key = " + key+"---------value = "+value);
                                        // Worked example: "7" becomes "007", "42" becomes "042",
                                        // and three characters stay unchanged. The input filter
                                        // caps string rows at three characters, so longer values
                                        // never reach this point.
                                        if(TYPE_STRING.equals(keyType)){
                                            if (value.length() == 1) {
                                                value = "00" + value;
                                            } else if (value.length() == 2) {
                                                value = "0" + value;
                                            }
                                        }

                                        inputItemMap.put("value", value);
                                    }

                                    beanListMapNew.add(inputItemMap);
                                }
                            }
                        }else if(TYPE_CHECKBOX.equals(keyType)){
                            //checkbox
                            if(instructionId == 24){

                                for(Map.Entry<Integer,Boolean> entry : checkMap.entrySet()){
                                    if(entry.getKey() == position){
                                        //选中状态
                                        if(entry.getValue()){
                                            // String concatenation of an int. For example, checked
                                            // rows 0, 1 and 4 give "125". The outer loop runs in
                                            // position order, so the digits come out ascending
                                            // whatever the map's order.
                                            resultDays += (position + 1);
                                        }
                                    }
                                }

                            }else{
                                for (Map.Entry<Integer, Boolean> entry : checkMap.entrySet()) {
                                    if (entry.getKey() == position) {
                                        Map<String, Object> inputItemMap = new HashMap<>();
                                        if (entry.getValue()) {
                                            // The value is the 1-based position as an Integer. An
                                            // unchecked row still adds the empty map below.
                                            inputItemMap.put("value", position + 1);
                                        }

                                        beanListMapNew.add(inputItemMap);
                                    }
                                }
                            }
                        }else if(TYPE_HOUR_AND_MIN.equals(keyType) || TYPE_HOUR_MIN.equals(keyType)){
                            // dayStr is formatted for every time entry, but only the entry for
                            // this position is used.
                            for(Map.Entry<Integer,Long> entry : timeMap.entrySet()){
                                int key = entry.getKey();
                                long timeLong = entry.getValue();

                                String dayStr = "";
                                // 0 is the seed value from onEvent and means no time has been
                                // picked yet. The value then stays "", which for instruction 24
                                // trips the time check further down.
                                if(timeLong > 0){
                                    // The row type picks the pattern: no separator for hourAndMin,
                                    // a colon for hour:min.
                                    if (TYPE_HOUR_AND_MIN.equals(keyType)) {
                                        dayStr = TimeUtils.getDayTime("HHmm", timeLong);
                                    }else {
                                        dayStr = TimeUtils.getDayTime("HH:mm", timeLong);
                                    }
                                }

                                LogUtils.e("time  = " + dayStr);
                                //时间类型单独做特殊处理
                                if(key == position){
                                    // For instruction 24 the formatted time is held back and sent
                                    // as the last item. If there are several time rows, the last
                                    // one wins.
                                    if (instructionId == 24) {
                                        resultHourAndMin = dayStr;
                                    }else {
                                        Map<String, Object> inputItemMap = new HashMap<>();
                                        inputItemMap.put("key", beanListBean2.getKey());
                                        inputItemMap.put("type", beanListBean2.getType());
                                        inputItemMap.put("value", dayStr);
                                        beanListMapNew.add(inputItemMap);
                                    }
                                }
                            }

                        }
                    }
                }

                // The days check runs before the time check, so only one toast shows. Either
                // failure returns before any request is built.
                if (instructionId == 24) {
                    if (TextUtils.isEmpty(resultDays)) {
                        Toasting(getStringRes(R.string.rs10101));
                        return;
                    }

                    if (TextUtils.isEmpty(resultHourAndMin)) {
                        Toasting(getStringRes(R.string.rs10052));
                        return;
                    }

                    Map<String, Object> daysItemMap = new HashMap<>();
                    daysItemMap.put("value", resultDays);
                    beanListMapNew.add(daysItemMap);

                    Map<String, Object> hourAndMinItemMap = new HashMap<>();
                    hourAndMinItemMap.put("value", resultHourAndMin);
                    beanListMapNew.add(hourAndMinItemMap);
                }
            }
        }else if(type == 2){
            //控制类指令
            String inputControl = controlEt.getText().toString().trim();
            if (TextUtils.isEmpty(inputControl)) {
                Toasting(getStringRes(R.string.rs10021) + "！");
                return;
            }

            Map<String, Object> inputItemMap = new HashMap<>();
            inputItemMap.put("value", MD5.getMD5(inputControl));
            beanListMapNew.add(inputItemMap);
        }

        // The collected items are nested as {"beanList": [...]} under instructionParameterBeans.
        Map<String,Object> parameterBeansMap = new HashMap<>();
        parameterBeansMap.put("beanList",beanListMapNew);
        LogUtils.e("instructionParameterBeans = "+new Gson().toJson(parameterBeansMap));

        Map<String,Object> paramMap = new HashMap<>();
        // instructionId is sent as a string. This line dereferences currentBean for every type.
        paramMap.put("instructionId",""+currentBean.getInstructionId());
        paramMap.put("imei",imei);
        paramMap.put("instructionParameterBeans",parameterBeansMap);
        paramMap.put("platformType","2");

        LogUtils.e("------------------"+new Gson().toJson(paramMap));

        // Uses the cached "language" value, and "en" when it is empty or absent.
        String lang = Acache.get().getString("language");

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(paramMap));
        RetrofitUtil.getNetSrvice().setInstruction(TextUtils.isEmpty(lang) ? "en" : lang,body)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<InstructionResultBean>(this) {

                    @Override
                    public void onSuccess(InstructionResultBean bean) {
                        if(bean != null){
                            InstructionResultBean.ResultBeanBean resultBean = bean.getResultBean();
                            if(resultBean != null){
                                int code = resultBean.getCode();
                                // Code 0 shows the success toast and closes the screen. Any other
                                // code shows the server's result text. A null bean or resultBean
                                // does nothing.
                                if(code == 0){
                                    Toasting(getStringRes(R.string.rs10029)+"！");
                                    InstructionOptActivity.this.finish();
                                }else{
                                    Toasting(resultBean.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failure is only logged; the screen stays open with its inputs.
                        LogUtils.e("setInstruction ==>" + message);
                    }
                });

    }

    /**
     * Sticky, so an event posted before this activity registers is still delivered. Only INS_2_SET
     * events are handled, and they carry "data" (the instruction) and "imei".
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent iEvent) {
        if (iEvent == null)
            return;

        //type 为0 时表示当前是要设置指令  此时应该拿到当前选择数据  并初始化相应的控件显示与设置
        if (EventTable.INS_2_SET == iEvent.getType()) {
            iEvent.getMap();
            currentBean = iEvent.getObject("data",com.quanebex.track.bean.InstructionsBean.BeanListBean.class);
            imei = iEvent.getString("imei");
            LogUtils.e(new Gson().toJson(currentBean));

            // Without an instruction the title, maps and control row are left as they are.
            if(currentBean == null)
                return;

            toolBarManager.setTitle(currentBean.getName());

            // Type 1 shows the parameter list. Any other value shows the single control input
            // instead.
            type = currentBean.getType();
            if(type == 1){
                InstructionsBean.BeanListBean.InstructionParameterBean parameterBeans = currentBean.getInstructionParameterBeans();
                if(parameterBeans != null){
                    beanList = parameterBeans.getBeanList();


                    // The tip text comes from the instruction name, checked for "SOS" first and
                    // then "中心". A non-empty desc on the first parameter replaces it.
                    String desStr = "";
                    String currentInstruName = currentBean.getName();
                    if(!TextUtils.isEmpty(currentInstruName)){
                        if(currentInstruName.indexOf("SOS")!= -1){
                            desStr = getStringRes(R.string.tips_sos);
                        }else if(currentInstruName.indexOf("中心") != -1){
                            desStr = getStringRes(R.string.tips_center_phone_setting);
                        }
                    }

                    mTipsTv.setText(desStr);

                    // beanList must hold at least one parameter at this point.
                    InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 firstBean = beanList.get(0);
                    if(firstBean !=null){
                        String desc = firstBean.getDesc();
                        if(!TextUtils.isEmpty(desc)){
                            mTipsTv.setText(desc);
                        }
                    }

                    //初始化各参数的初始状态
                    for(int i = 0;i < beanList.size();i++){
                        // Every position gets false in checkMap, not only checkbox rows. The
                        // checkbox delegate unboxes checkMap.get(position) and would fail on a
                        // missing key.
                        checkMap.put(i,false);

                        InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item = beanList.get(i);
                        String keyType = item.getType();

                        if(TYPE_MOBILE.equals(keyType)
                                || TYPE_INT.equals(keyType)
                                || TYPE_STRING.equals(keyType)){
                            // Input rows start with "". This makes sendInstruction emit an item
                            // for each input row even when nothing was typed.
                            inputMap.put(i,"");
                        }

                        if(TYPE_HOUR_AND_MIN.equals(keyType) || TYPE_HOUR_MIN.equals(keyType)){
                            // 0L marks an unpicked time, and the time delegate unboxes this value.
                            // isTimeType records that at least one time row exists.
                            timeMap.put(i,0L);
                            currentTimeType = keyType;
                            isTimeType = true;
                        }
                    }

                    // The picker is built only when some time row exists. Time rows open it on
                    // click, so they depend on this step.
                    if(isTimeType){
                        initTimeDialog();
                    }
                }
                controlLL.setVisibility(View.GONE);
            }else {
                controlLL.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Hour and minute picker with non-cyclic wheels. setCallBack(this) routes the chosen time to
     * onDateSet.
     */
    private void initTimeDialog(){
        timePickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getStringRes(R.string.cancle))
                .setSureStringId(getStringRes(R.string.confirm))
                .setTitleStringId(getStringRes(R.string.rs10052))
                .setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.HOURS_MINS)
                .setHourText(getResources().getString(R.string.picker_hour))
                .setMinuteText(getResources().getString(R.string.picker_minute))
                .setWheelItemTextNormalColor(getColorRes(R.color.black))
                .setWheelItemTextSelectorColor(getColorRes(R.color.banv_poi_search_text))
                .setWheelItemTextSize(14)
                .build();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView. Without it the bus would keep a reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if(millseconds > 0){
            timeMap.put(timeSelect,millseconds);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Sets every other position to false and leaves position's own flag untouched. put on an
     * existing key does not change the map's structure, so it is allowed while iterating.
     */
    private void resetChoice(int position){
        for(Map.Entry<Integer,Boolean> entry : checkMap.entrySet()){
            int key = entry.getKey();

            if(key != position)
                checkMap.put(key,false);
        }
    }

    /**
     * Each row goes to the delegate whose isForViewType accepts its type: select, the three input
     * types, checkbox, or the two time types.
     */
    public class InstructionAdapter extends MultiItemTypeAdapter<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {

        public InstructionAdapter(Context context, List<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> datas) {
            super(context, datas);

            addItemViewDelegate(new ChoiceItemDelagate());
            addItemViewDelegate(new InputItemDelagate());
            addItemViewDelegate(new CheckboxItemDelagate());
            addItemViewDelegate(new HourAndMinItemDelagate());
        }
    }
    //下拉列表
    private class ChoiceItemDelagate implements ItemViewDelegate<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_instruction_choice_item;
        }

        @Override
        public boolean isForViewType(InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, int position) {
            return TYPE_SELECT.equals(item.getType());
        }

        @Override
        public void convert(ViewHolder holder, InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, final int position) {

            // The select title gets a trailing colon; the other row types show the bare key.
            holder.setText(R.id.title_tv,item.getKey()+":");

            final RecyclerView selectRv = holder.getView(R.id.select_rv);

            String value = item.getValue();
            // Options are parsed fresh on each bind, so option objects do not keep selection;
            // selectMap does. get(0) below needs at least one option.
            final List<InstructionSelectItem> selectList = getSelectList(value);
            // The first option is the default; a rebind shows the option kept for this row.
            if(!selectMap.containsKey(position)){
                selectMap.put(position,selectList.get(0).getValue());
            }
            for(InstructionSelectItem selectItem : selectList){
                // Marks the option whose value equals this row's stored value, so a rebind shows
                // the earlier choice.
                selectItem.setSelect(selectItem.getValue().equals(selectMap.get(position)));
            }

            // The nested list gets a new layout manager and adapter on every bind of the row.
            selectRv.setLayoutManager(new LinearLayoutManager(InstructionOptActivity.this));

            selectRv.setAdapter(new CommonAdapter<InstructionSelectItem>(InstructionOptActivity.this, R.layout.layout_instruction_select_item, selectList) {

                @Override
                protected void convert(ViewHolder holder, final InstructionSelectItem option, int selectPosition) {
                    holder.setText(R.id.title_tv,option.getKey());

                    TextView checkboxTv = holder.getView(R.id.title_tv);
                    // Captured at bind time. The click handler toggles from this value, and the
                    // adapter refresh rebinds with the new one.
                    final boolean isSelect = option.isSelect();

                    if(isSelect){
                        setDrawableRight(checkboxTv,R.drawable.ic_checkbox);
                    }else{
                        checkboxTv.setCompoundDrawables(null,null,null,null);
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Selecting a new option clears the others first, giving single
                            // choice. Clicking the selected option only toggles it off, and
                            // the row's value in selectMap still takes that option's value.
                            if(!isSelect){
                                for(InstructionSelectItem selectItem : selectList){
                                    selectItem.setSelect(false);
                                }
                            }

                            option.setSelect(!isSelect);
                            selectMap.put(position,option.getValue());
                            // Only the nested option list is refreshed; the outer list and
                            // selectMap need no redraw.
                            selectRv.getAdapter().notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onViewHolderCreated(ViewHolder holder, View itemView) {
                    super.onViewHolderCreated(holder, itemView);
                }
            });
        }
    }

    //输入框类型
    private class InputItemDelagate implements ItemViewDelegate<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_instruction_input_item;
        }

        @Override
        public boolean isForViewType(InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, int position) {
            // 输入类型 ：mobile:手机号   int:数字   string:字符串
            return (TYPE_MOBILE.equals(item.getType())
                    || TYPE_INT.equals(item.getType())
                    || TYPE_STRING.equals(item.getType()));
        }

        @Override
        public void convert(final ViewHolder holder, final InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, final int position) {

            holder.setText(R.id.title_tv,item.getKey());

            // Holders are reused across rows, so the input type, filters and watcher are all reset
            // on every bind.
            final ClearEditText clearEditText = holder.getView(R.id.input_editText);

            // String parameters are limited to three numeric characters, which matches the zero
            // padding done when sending. Other rows get the plain text input back, as a holder
            // may have shown a string row before.
            if(TYPE_STRING.equals(item.getType())){
                //数字键盘限制输入
                clearEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                clearEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            }else{
                clearEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                clearEditText.setFilters(new InputFilter[0]);
            }

            // The divider is hidden on the last row only.
            if(position == beanList.size() - 1){
                holder.setVisible(R.id.line,false);
            }else {
                holder.setVisible(R.id.line,true);
            }

            // The holder's watcher from an earlier bind is removed and this row's text shown (left
            // as it is when it already matches), then a new watcher writes the trimmed text into
            // inputMap under this row's position.
            TextWatcher oldWatcher = (TextWatcher) clearEditText.getTag(R.id.input_editText);
            if(oldWatcher != null){
                // Without this, the setText below would fire the old watcher and write this text
                // into the previous row's inputMap slot.
                clearEditText.removeTextChangedListener(oldWatcher);
            }
            if(!TextUtils.equals(inputMap.get(position),clearEditText.getText().toString().trim())){
                clearEditText.setText(inputMap.get(position));
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String value = clearEditText.getText().toString().trim();
                    LogUtils.e(">>>>>"+value);
                    // position is captured when the row binds, so edits land in the slot of the
                    // row this holder currently shows.
                    inputMap.put(position,value);
                }
            };
            clearEditText.addTextChangedListener(watcher);
            // The watcher is kept on the view so the next bind of this holder can remove it.
            clearEditText.setTag(R.id.input_editText,watcher);
        }
    }

    //开机等选中类型
    private class CheckboxItemDelagate implements ItemViewDelegate<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_instruction_checkbox_item;
        }

        @Override
        public boolean isForViewType(InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, int position) {
            return TYPE_CHECKBOX.equals(item.getType());
        }

        @Override
        public void convert(ViewHolder holder, final InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, final int position) {

            holder.setText(R.id.title_tv,item.getKey());

            TextView checkboxTv = holder.getView(R.id.title_tv);

            // Relies on the false seed written by onEvent for every position.
            final boolean isChecked = checkMap.get(position);

            if(isChecked){
                setDrawableRight(checkboxTv,R.drawable.ic_checkbox);
            }else{
                checkboxTv.setCompoundDrawables(null,null,null,null);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each checkbox toggles on its own; other rows' flags are not changed here.
                    // The whole list is redrawn to refresh the icon.
                    checkMap.put(position,!isChecked);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }
    }

    //开始结束时间
    private class HourAndMinItemDelagate implements ItemViewDelegate<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_instruction_time_item;
        }

        @Override
        public boolean isForViewType(InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, int position) {
            return (TYPE_HOUR_AND_MIN.equals(item.getType()) || TYPE_HOUR_MIN.equals(item.getType()));
        }

        @Override
        public void convert(ViewHolder holder, InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, final int position) {

            holder.setText(R.id.title_tv,item.getKey());

            TextView choiceTv = holder.getView(R.id.choice_tv);

            // Relies on the 0L seed from onEvent. When the value is 0, the text view is left as it
            // was.
            long result = timeMap.get(position);

            if(result > 0){
                // The display always uses "HH:mm", even for hourAndMin rows that send "HHmm".
                choiceTv.setText(TimeUtils.getDayTime("HH:mm", result));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row must be recorded before the dialog opens, because onDateSet reads
                    // timeSelect when a time is confirmed.
                    timeSelect = position;
                    timePickerDialog.show(getSupportFragmentManager(), "start");
                }
            });
        }
    }

    /**
     * Parses a JSON array of objects with string "key" (label) and "value". For example,
     * [{"key":"On","value":"1"},{"key":"Off","value":"0"}] gives two options. Null or empty input
     * returns an empty list. A JSONException, such as a missing field, stops parsing and keeps the
     * options read so far.
     */
    private List<InstructionSelectItem> getSelectList(String needParseStr){
        List<InstructionSelectItem> items = new ArrayList<>();

        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        if(!TextUtils.isEmpty(needParseStr)){
            try {
                jsonArray = new JSONArray(needParseStr);

                for (int index = 0; index < jsonArray.length(); index++) {
                    InstructionSelectItem instructionSelectItem = new InstructionSelectItem();

                    jsonObject = jsonArray.getJSONObject(index);

                    String key = (String) jsonObject.get("key");
                    String value = (String) jsonObject.get("value");
                    instructionSelectItem.setKey(key);
                    instructionSelectItem.setValue(value);
                    items.add(instructionSelectItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    /**
     * Parses the same key and value array shape as getSelectList, with the same handling of empty
     * input and JSON errors.
     */
    private List<InstructionSelectItem> getSelectHourAndMinList(String needParseStr){
        List<InstructionSelectItem> items = new ArrayList<>();

        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        if(!TextUtils.isEmpty(needParseStr)){
            try {
                jsonArray = new JSONArray(needParseStr);

                for (int index = 0; index < jsonArray.length(); index++) {
                    InstructionSelectItem instructionSelectItem = new InstructionSelectItem();

                    jsonObject = jsonArray.getJSONObject(index);

                    String key = (String) jsonObject.get("key");
                    String value = (String) jsonObject.get("value");
                    instructionSelectItem.setKey(key);
                    instructionSelectItem.setValue(value);
                    items.add(instructionSelectItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds. Setting them to the minimum size here
     * keeps the icon from being drawn with zero size.
     */
    private void setDrawableRight(TextView textView,int resId){
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }
}
