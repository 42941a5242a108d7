/*
 * Binds vehicle rows from string maps, showing the name, IMEI, a status line and a status icon.
 * onBindViewHolder reads fixed keys from each map and fills in dashes for a missing name or IMEI.
 * It builds the status text from the billing flag and the status labels, and picks the icon from
 * the numeric status and icon type.
 */
package com.quanebex.track.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanebex.track.R;
import com.quanebex.track.utils.CommonUtils;
import com.quanebex.track.utils.VehicleIconUtils;

import java.util.List;
import java.util.Map;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.VehicleStatusView> {

    private Context context;

    /**
     * Each entry is one device as key/value strings; numeric fields are parsed during binding.
     */
    private List<Map<String, String>> deviceList;

    public VehicleListAdapter(Context context, List<Map<String, String>> deviceList) {
        this.context = context;
        this.deviceList = deviceList;
    }

    /**
     * Replaces the reference only; the caller must notify the adapter.
     */
    public void setData(List<Map<String, String>> data) {
        this.deviceList = data;
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    @NonNull
    @Override
    public VehicleStatusView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_item, parent, false);
        return new VehicleStatusView(itemView);
    }

    @Override
    public void onBindViewHolder(VehicleStatusView holder, int position) {

        Map<String, String> map = deviceList.get(position);

        if (map.containsKey("name")) {
            holder.tv_vehicle_des_title.setText(map.get("name"));
        } else {
            holder.tv_vehicle_des_title.setText("-");
        }

        if (map.containsKey("imei")) {
            holder.tv_vehicle_des_content.setText(map.get("imei"));
        } else {
            holder.tv_vehicle_des_content.setText("--");
        }

        StringBuffer stringBuffer = new StringBuffer();
        // When isNeedPay parses to 1, the row shows only the overdue text. A non-integer value
        // makes parseInt throw NumberFormatException.
        if (map.containsKey("isNeedPay") && Integer.parseInt(map.get("isNeedPay")) == 1) {//是否欠费
            stringBuffer.append(CommonUtils.getString(context, R.string.overdue_bill));
        } else {

            if (map.containsKey("statusLabel")) {
                stringBuffer.append(map.get("statusLabel"));
            }
            // The space separates the status label from the time label added below.
            stringBuffer.append(" ");

            // Skips the time part when the text contains the moving or not-enabled string. A label
            // L with time label T gives "L T", while a label holding the moving text gives just
            // that label and a space.
            if (stringBuffer.toString().indexOf(CommonUtils.getString(context, R.string.vehicle_moving)) != -1 ||
                    stringBuffer.toString().indexOf(CommonUtils.getString(context, R.string.vehicle_not_enable)) != -1) {
            } else {
                if (map.containsKey("statusTimeLabel")) {
                    stringBuffer.append(map.get("statusTimeLabel"));
                } else {
                    stringBuffer.append(" ");
                }
            }
        }

        holder.tv_vehicle_des_status.setText(stringBuffer.toString());

        // A missing or empty iconType falls back to 0; any other value must parse as an integer.
        int iconType = deviceList.get(position).containsKey("iconType") && !"".equals(deviceList.get(position).get("iconType"))
                ? Integer.parseInt(deviceList.get(position).get("iconType")) : 0;

        // Status and icon type together choose the drawable through VehicleIconUtils. A missing or
        // non-numeric status makes parseInt throw.
        int resId = VehicleIconUtils.getResIdForVehicleList(Integer.parseInt(deviceList.get(position).get("status")), iconType);

        holder.iv_vehicle_status.setImageResource(resId);

    }

    /**
     * Looks its views up by id once, when the row is created.
     */
    class VehicleStatusView extends RecyclerView.ViewHolder {

        TextView tv_vehicle_status_qianfei;
        TextView tv_vehicle_des_content;
        ImageView iv_vehicle_status;
        TextView tv_vehicle_des_status;
        TextView tv_vehicle_des_title;

        public VehicleStatusView(View itemView) {
            super(itemView);
            iv_vehicle_status = itemView.findViewById(R.id.iv_vehicle_status);
            tv_vehicle_des_title = itemView.findViewById(R.id.tv_vehicle_des_title);
            tv_vehicle_des_content = itemView.findViewById(R.id.tv_vehicle_des_content);
            tv_vehicle_status_qianfei = itemView.findViewById(R.id.tv_vehicle_status_qianfei);
            tv_vehicle_des_status = itemView.findViewById(R.id.tv_vehicle_des_status);
        }
    }
}
