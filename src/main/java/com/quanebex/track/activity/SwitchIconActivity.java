/*
 * Lets the user choose the map icon for one device. Thirteen icon types are listed, and the row
 * whose type code equals the stored "switch_icon" value gets a check mark. Tapping a row sends
 * changeIcon with the device IMEI from the launching intent. Only when the server answers with
 * code 0 does the screen move the check, persist the type, post a REFRESH event and toast. The
 * field selected is shared between row binding and that network callback, so every redraw reflects
 * the last confirmed type.
 */
package com.quanebex.track.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.DeviceIconBean;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.MessageResult;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.utils.adapter.recyclerview.CommonAdapter;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SwitchIconActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Holds an icon type code, not a row position.
     */
    private int selected = 0;
    /**
     * Replaced in initCurrent by the "imei" intent extra, which is null when the extra is absent.
     */
    private String deviceImei = "";

    @Override
    public int getLayoutId() {
        // Shares the language picker's layout, so that layout must provide the toolbar and
        // recyclerView ids bound above.
        return R.layout.activity_select_language;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.switch_icon));

        // Must run before initRecyclerView so the first bind already sees the stored selection.
        initCurrent();

        initRecyclerView();
    }

    private void initCurrent() {
        Intent intent = getIntent();
        if (intent != null) {
            deviceImei = intent.getStringExtra("imei");
        }
        // -1 is taken as no stored choice. The first visit then defaults to type 5 and writes it
        // back.
        selected = Acache.get().getInt("switch_icon");
        if (selected == -1) {
            selected = 5;
            Acache.get().setCache("switch_icon", 5);
        }
    }

    private void initRecyclerView() {
        // The second argument is the icon code that is compared with selected and sent to the
        // server. Codes do not follow row order, so the sixth row carries 14 and the last carries
        // 18.
        DeviceIconBean[] deviceIcons = {new DeviceIconBean(getStringRes(R.string.switch_icon_type0), 1),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type1), 2),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type2), 3),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type3), 4),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type4), 5),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type5), 14),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type6), 17),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type7), 7),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type8), 15),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type9), 16),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type10), 12),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type11), 13),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type12), 18)
        };


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final List<DeviceIconBean> list = Arrays.asList(deviceIcons);
        CommonAdapter<DeviceIconBean> adapter = new CommonAdapter<DeviceIconBean>(this, R.layout.layout_switch_item, list) {
            @Override
            public void convert(ViewHolder holder, final DeviceIconBean deviceIconBean, int position) {
                holder.setText(R.id.title_tv, deviceIconBean.getName());
                final int type = deviceIconBean.getType();
                // Matching is by type code. If the stored code is in no row, nothing is checked.
                if (type == selected) {
                    holder.setVisible(R.id.right_icon, true);
                } else {
                    holder.setVisible(R.id.right_icon, false);
                }
                // Hides the divider under the last row only, index 12 of 13.
                if (position == list.size() - 1) {
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only starts the request; the check mark moves in the success
                        // callback.
                        setIcon(type);
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    private void setIcon(final int type) {
        RetrofitUtil.getNetSrvice().changeIcon(deviceImei, type)
                .compose(RxHelper.<MessageResult>observableIO2Main(SwitchIconActivity.this))
                .subscribe(new ProgDiagObserver<MessageResult>(SwitchIconActivity.this, false) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        if (result != null) {
                            MessageResult.ResultBean resultBean = result.getResultBean();
                            // Code 0 is success. Any other code shows the server's result text,
                            // and a null result or result bean changes nothing.
                            if (resultBean != null && resultBean.getCode() == 0) {
                                selected = type;
                                // Redraws all rows so both the old and the new check marks update.
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                                Acache.get().setCache("switch_icon",type);
                                // 通知图标已改变
                                EventBus.getDefault().post(new IEvent(EventTable.REFRESH, null));
                                Toasting(getStringRes(R.string.rs10038) + "！");
                            } else if (resultBean != null) {
                                Toasting(resultBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the error is only logged; selection, cache and UI stay
                        // unchanged.
                        LogUtils.e("changeIcon ==>" + msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
