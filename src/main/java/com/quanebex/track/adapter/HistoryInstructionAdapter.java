/*
 * Shows sent instruction records as RecyclerView rows: name, IMEI, send time, sender, a status
 * label, the request text, and the response with its time. onCreateViewHolder inflates
 * layout_history_item and stores the parent's Context, which onBindViewHolder and getStatusLabel
 * use to resolve strings. The caller's list is held by reference.
 */
package com.quanebex.track.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanebex.track.R;
import com.quanebex.track.bean.HistoryInstructions;
import com.quanebex.track.utils.TimeUtils;

import java.util.List;

public class HistoryInstructionAdapter extends RecyclerView.Adapter<HistoryInstructionAdapter.HistoryHolder> {

    private List<HistoryInstructions.InstructionBean> list;
    /**
     * Set in onCreateViewHolder, and getStatusLabel needs it; a holder is always created before it
     * is bound.
     */
    private Context context;


    public HistoryInstructionAdapter(List<HistoryInstructions.InstructionBean> list) {
        this.list = list;
    }

    /**
     * Replaces the reference only; the caller must notify the adapter.
     */
    public void setList(List<HistoryInstructions.InstructionBean> list) {
        this.list = list;
    }

    public List<HistoryInstructions.InstructionBean> getList() {
        return list;
    }

    /**
     * Empties the shared list in place and skips a null list; no notification is sent.
     */
    public void clear() {
        if (list != null) {
            list.clear();
        }
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.layout_history_item, parent, false);
        return new HistoryHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        HistoryInstructions.InstructionBean bean = list.get(position);
        holder.nameTv.setText(bean.getInstructionName());
        holder.imeiTv.setText(bean.getImei());
        holder.timeTv.setText(TimeUtils.getSimpleTime(bean.getSendTime()));
        holder.sendTv.setText(bean.getSenderRiskAccount());
        holder.statusTv.setText(getStatusLabel(bean.getStatus()));
        holder.styleTv.setText(bean.getRequest());
        // A null or empty response is shown as an empty string.
        holder.responseMsgTv.setText(TextUtils.isEmpty(bean.getResponse()) ? "" : bean.getResponse());
        // A response time of zero or less leaves the field blank, so a time of 0 shows nothing.
        holder.responseTimeTv.setText(bean.getResponseTime() > 0 ? TimeUtils.getSimpleTime(bean.getResponseTime()) : "");
    }

    /**
     * Maps the numeric status to a label, starting from rs10120. Any status other than 1 or -1
     * keeps that label, so status 5 shows the same text as status 0.
     */
    private String getStatusLabel(int status) {
        String label = context.getString(R.string.rs10120);
        switch (status) {
            case 0:
                label = context.getString(R.string.rs10120);//下发中
                break;
            case 1:
                label = context.getString(R.string.rs10121);//下发成功
                break;
            case -1:
                label = context.getString(R.string.rs10122);//失败
                break;
        }
        return label;
    }

    /**
     * Requires a non-null list.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Inner holder whose eight views are bound by ButterKnife through
     * HistoryInstructionAdapter$HistoryHolder_ViewBinding.
     */
    class HistoryHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView nameTv;
        @BindView(R.id.imei)
        TextView imeiTv;
        @BindView(R.id.time)
        TextView timeTv;
        @BindView(R.id.send)
        TextView sendTv;
        @BindView(R.id.status)
        TextView statusTv;
        @BindView(R.id.style)
        TextView styleTv;
        @BindView(R.id.response_msg)
        TextView responseMsgTv;
        @BindView(R.id.response_time)
        TextView responseTimeTv;


        public HistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
