/*
 * Binds one DeviceInfo into a two-line row. The first line takes the name chosen by deviceName,
 * and the second joins the app tag, the version and the login time formatted by formatTime. Both
 * helpers are static and package-visible, so they can be called without a view.
 */
package com.fenvolin.weishop.account.ui.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.lib.design.adapter.recycler.AbsViewHolder;
import com.fenvolin.weishop.account.R;
import com.fenvolin.weishop.account.ui.model.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the device screens (layout account_device_item): the device's name on the first
 * line (id wording), its app and login time on the second (id device_date).
 */
public class DeviceItemViewHolder extends AbsViewHolder<DeviceInfo> {

    private final TextView mName;
    private final TextView mDetail;

    public DeviceItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.account_device_item, parent, false));
        // findViewById returns null when the inflated layout lacks the id, so onBindData checks
        // each view before it writes to it.
        mName = itemView.findViewById(R.id.wording);
        mDetail = itemView.findViewById(R.id.device_date);
    }

    @Override
    public void onBindData(DeviceInfo data, int position) {
        // A null item returns before anything is set, so the row keeps whatever text it showed
        // before.
        if (data == null) {
            return;
        }
        if (mName != null) {
            mName.setText(deviceName(data));
        }
        if (mDetail != null) {
            // Example: tag "shop", version "5.2" and an empty login time build "shop 5.2  ", which
            // trim cuts to "shop 5.2". With no tag the version is dropped as well, even when it is
            // present.
            StringBuilder detail = new StringBuilder();
            if (!TextUtils.isEmpty(data.getAppTag())) {
                detail.append(data.getAppTag());
                if (!TextUtils.isEmpty(data.getAppVersion())) {
                    detail.append(' ').append(data.getAppVersion());
                }
                detail.append("  ");
            }
            detail.append(formatTime(data.getLoginTime()));
            mDetail.setText(detail.toString().trim());
        }
    }

    /**
     * Falls back in order: the device name, then brand and machine name joined by a space, then
     * the platform, then empty. For example, brand "X" with no machine name gives "X" after trim.
     */
    static String deviceName(DeviceInfo data) {
        if (!TextUtils.isEmpty(data.getDeviceName())) {
            return data.getDeviceName();
        }
        String name = (TextUtils.isEmpty(data.getBrand()) ? "" : data.getBrand() + " ")
                + (TextUtils.isEmpty(data.getMachineName()) ? "" : data.getMachineName());
        name = name.trim();
        return name.isEmpty() ? (data.getPlatform() == null ? "" : data.getPlatform()) : name;
    }

    /** A millisecond timestamp as yyyy-MM-dd HH:mm; other text is shown as it is. */
    static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // Any text that is not a whole number, including a decimal, throws here and is
            // returned unchanged. The formatter is built on each call with the default locale and
            // time zone.
            long millis = Long.parseLong(time.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
