/*
 * Feeds a list view one row per string in names, each row a single text view inflated from the
 * device item layout and reused through a holder kept in the view's tag. When the shared auto-size
 * flag is on, the row text is set three units larger than the shared text size.
 */
package com.priravia.xppenbroadlcq.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> names;
    private List<String> secondaryNames;

    public DeviceListAdapter(Context context, List<String> names, List<String> secondaryNames) {
        this.names = names;
        this.secondaryNames = secondaryNames;
        inflater = LayoutInflater.from(context);
    }

    public class BleDeviceHolder {
        TextView nameView;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position itself, so callers get the row index
        // rather than the name.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BleDeviceHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ble_device_item, null);
            vh = new BleDeviceHolder();
            vh.nameView = convertView.findViewById(R.id.tv_bleDeviceItem);
            if (TextSizeUtil.autoTextSize) {
                vh.nameView.setTextSize(TextSizeUtil.textSize + 3);
            }
            convertView.setTag(vh);
        } else {
            vh = (BleDeviceHolder) convertView.getTag();
        }
        // Text is only set while names has entries; a reused row otherwise keeps the text it last
        // showed.
        if (names.size() > 0) {
            vh.nameView.setText(names.get(position));
        }

        return convertView;
    }
}
