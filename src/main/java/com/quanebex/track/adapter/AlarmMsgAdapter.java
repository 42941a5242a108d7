/*
 * Turns a list of AlarmInfo records into RecyclerView rows. Each row shows an icon and a title for
 * the alarm type, a formatted time, and either an address or the device name. onCreateViewHolder
 * inflates layout_alarm_info and keeps the parent's Context, which onBindViewHolder uses for
 * string lookups. A switch on the alarm type id picks the title and icon. The isSingleDev flag,
 * fixed at construction, decides what the last line shows. The list is held by reference, so
 * setList and clear act on the list the caller passed in.
 */
package com.quanebex.track.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanebex.track.R;
import com.quanebex.track.bean.AlarmInfo;
import com.quanebex.track.constans.AlarmType;
import com.quanebex.track.utils.TimeUtils;

import java.util.List;

public class AlarmMsgAdapter extends RecyclerView.Adapter<AlarmMsgAdapter.AlarmHolder> {

    /**
     * Held by reference, not copied; it must be non-null whenever the RecyclerView asks for the
     * item count.
     */
    private List<AlarmInfo> list;
    /**
     * Taken from the parent in onCreateViewHolder, and onBindViewHolder depends on it. This works
     * because the RecyclerView always creates a holder before binding it.
     */
    private Context context;

    /**
     * Stays false with the one-argument constructor, so those rows show the device name instead of
     * the address.
     */
    private boolean isSingleDev = false;


    public AlarmMsgAdapter(List<AlarmInfo> list) {
        this.list = list;
    }

    public AlarmMsgAdapter(List<AlarmInfo> list, boolean isSingleDev) {
        this.list = list;
        this.isSingleDev = isSingleDev;
    }

    /**
     * Swaps the reference only; the caller must notify the adapter before the RecyclerView
     * redraws.
     */
    public void setList(List<AlarmInfo> list) {
        this.list = list;
    }

    public List<AlarmInfo> getList() {
        return list;
    }

    /**
     * Empties the shared list in place, so the caller's list is emptied as well; a null list is
     * left alone. No change notification is sent.
     */
    public void clear() {
        if (list != null) {
            list.clear();
        }
    }

    @NonNull
    @Override
    public AlarmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.layout_alarm_info, parent, false);
        return new AlarmHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmHolder holder, int position) {

        // Every item needs a non-null alarm type bean. typeName is read for every row but only
        // shown by the default case.
        int typeId = list.get(position).getAlarmTypeBean().getAlarmTypeId();
        String typeName = list.get(position).getAlarmTypeBean().getName();
        long time = list.get(position).getAlarmTime();
        String deviceName = list.get(position).getDeviceName();
        String fenceName = list.get(position).getFenceName();

        // Reset on each bind because holders are recycled; without it, a row reused from a fence
        // alarm would keep showing the old fence name. Only the two fence cases make it visible
        // again. INVISIBLE still keeps the space in the layout.
        holder.fenceNameLL.setVisibility(View.INVISIBLE);//隐藏围栏名称
        switch (typeId) {
            case AlarmType.SOS:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_99));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_sos);
                break;
            case AlarmType.REMOVE:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_1));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_remove);
                break;
            case AlarmType.LOW_POWER:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_2));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_low_power);
                break;
            case AlarmType.VIBRATE:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_3));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_vibrate);
                break;
            case AlarmType.DISPLACE:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_4));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_displace);
                break;
            case AlarmType.OUTAGE:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_11));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_outage);
                break;
            case AlarmType.SPEED:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_12));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_speed);
                break;
            case AlarmType.LIGHT_SENSATION:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_10));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_light_sensation);
                break;
            case AlarmType.ER_YA:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_21));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_erya);
                break;
            // Both resident ids fall through to one shared title and icon.
            case AlarmType.RESIDENT_1:
            case AlarmType.RESIDENT_2:
                holder.titleTv.setText(context.getResources().getString(R.string.czd_alarm));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_resident);
                break;
            // Region out and region in share one icon and differ only in their title.
            case AlarmType.REGION_OUT:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_18));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_region);
                break;
            case AlarmType.REGION_IN:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_19));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_region);
                break;
            // The fence cases are the only ones that fill and reveal the fence name row.
            case AlarmType.FENCE_OUT:
                holder.fenceNameLL.setVisibility(View.VISIBLE);
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_16));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_fence);
                // A null or empty fence name gives just ": ", and a fence named A gives ": A".
                holder.fenceNameTv.setText(": " + (TextUtils.isEmpty(fenceName) ? "" : fenceName));
                break;
            case AlarmType.FENCE_IN:
                holder.fenceNameLL.setVisibility(View.VISIBLE);
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_17));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_fence);
                holder.fenceNameTv.setText(": " + (TextUtils.isEmpty(fenceName) ? "" : fenceName));
                break;
            case AlarmType.ACC_ON:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_100));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_acc_on);
                break;
            case AlarmType.ACC_OFF:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_101));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_acc_off);
                break;
            case AlarmType.ALARM_TURNOVER:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_102));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_turnover);
                break;
            case AlarmType.ALARM_HIT:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_103));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_hit);
                break;
            case AlarmType.ALARM_SPEED_UP:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_104));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_speed_up);
                break;
            case AlarmType.ALARM_SLOW_DOWN:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_105));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_slow_down);
                break;
            case AlarmType.ALARM_TURN_AROUND:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_106));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_turn_around);
                break;
            case AlarmType.ALARM_OFFLINE_TIMEOUT:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_107));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_offline_timeout);
                break;
            case AlarmType.ALARM_PARK_TIMEOUT:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_108));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_park_timeout);
                break;
            // Uses the same generic icon as the default case, but with its own title string.
            case AlarmType.DEVICE_PARK_TIMEOUT:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_109));
                holder.iconIv.setImageResource(R.drawable.alarm_icon);
                break;
            // Unknown types set the generic icon and the type name the server sent.
            default:
                holder.titleTv.setText(typeName);
                holder.iconIv.setImageResource(R.drawable.alarm_icon);
                break;
        }


        // Set after the switch so every type, known or unknown, shows its time.
        holder.timeTv.setText(TimeUtils.getSimpleTime(time));
        // In single-device mode the key label is a resource string plus a full-width colon, and
        // the location line shows the item's address. In multi-device mode contentKeyTv stays as
        // inflated and the colon goes in front of the device name. A device named Car1 gives
        // "：Car1", and an empty or null name gives "：".
        if (isSingleDev) {
            holder.contentKeyTv.setText(context.getResources().getString(R.string.rs10022) + "：");
            holder.loactionTv.setText(list.get(position).getAddress());
        } else {
            if (!TextUtils.isEmpty(deviceName)) {
                holder.loactionTv.setText("：" + deviceName);
            } else {
                holder.loactionTv.setText("：");
            }
        }
    }

    /**
     * Requires a non-null list.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Inner holder whose seven views are filled by ButterKnife.bind in the constructor, through
     * AlarmMsgAdapter$AlarmHolder_ViewBinding.
     */
    class AlarmHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_iv)
        ImageView iconIv;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.loaction_tv)
        TextView loactionTv;
        @BindView(R.id.content_key_tv)
        TextView contentKeyTv;
        @BindView(R.id.fence_name_ll)
        LinearLayout fenceNameLL;
        @BindView(R.id.fence_name_tv)
        TextView fenceNameTv;

        public AlarmHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
