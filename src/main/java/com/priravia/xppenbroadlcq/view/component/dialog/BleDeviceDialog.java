/*
 * Shows a list of Bluetooth LE devices and reports the row the user taps to the MainFragment
 * passed to setFragment. onCreate inflates the layout and builds two parallel lists of names and
 * values behind a DeviceListAdapter. It then applies any stored title and binds the row click.
 * addDevice appends to both lists and refreshes the adapter. A tap passes the row position back
 * and closes the dialog.
 */
package com.priravia.xppenbroadlcq.view.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;
import com.priravia.xppenbroadlcq.view.adapter.DeviceListAdapter;
import com.priravia.xppenbroadlcq.view.fragment.MainFragment;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceDialog extends Dialog {
    /**
     * Kept parallel to deviceNames: entry i of each list describes row i, so addDevice always
     * appends to both together.
     */
    private List<String> deviceValues;
    private List<String> deviceNames;
    private DeviceListAdapter deviceAdapter;
    private Context context;
    private String title;
    private TextView titleView;
    private Button confirmButton;
    private Button cancelButton;
    private String cancelText;
    private String confirmText;
    private ListView deviceList;
    private MainFragment fragment;

    public BleDeviceDialog(Context context) {
        super(context, R.style.paintDialog);
        this.context = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.single_ble_device_dialog);

        // Must run before applyTexts and bindListeners, because they use the views and lists that
        // findViews creates.
        findViews();

        applyTexts();

        bindListeners();

    }

    private void applyTexts() {

        // The title is copied onto the view only here, so setTitle has to be called before the
        // dialog is first shown.
        if (title != null) {
            titleView.setText(title);
        }

        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }

        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
    }

    private void bindListeners() {
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (fragment!=null) {
                    // The position is the row index, which follows the order of addDevice calls:
                    // the third device added arrives as position 2.
                    fragment.onBleDeviceSelected(position);
                }
                // Closes the dialog on every tap, even when no fragment was set.
                dismiss();
            }
        });
    }

    public void setFragment(MainFragment fragment) {
        this.fragment = fragment;
    }

    private void findViews() {
        deviceList = findViewById(R.id.lv_bleDevice);
        deviceNames = new ArrayList<>();
        deviceValues = new ArrayList<>();
        titleView = findViewById(R.id.tv_single_title_ble);

        // With auto sizing on, the title uses the shared size plus 3 sp, so a shared size of 14
        // gives 17.
        if (TextSizeUtil.autoTextSize) {
            titleView.setTextSize(TextSizeUtil.textSize + 3);
        }

        deviceAdapter = new DeviceListAdapter(context, deviceNames, deviceValues);
        deviceList.setAdapter(deviceAdapter);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addDevice(String name, String value) {
        // Both lists stay null until onCreate runs findViews, so devices added before the dialog
        // is first shown are not kept.
        if (deviceValues != null) {
            deviceValues.add(value);
            deviceNames.add(name);
        }
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }
}
