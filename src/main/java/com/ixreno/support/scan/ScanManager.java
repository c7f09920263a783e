/*
 * Runs one timed LE scan at a time. startScan resets per-scan state, stops any earlier scan,
 * starts the adapter scan on a ScanThread and posts a stop task after scanTime milliseconds. Found
 * devices pass through LeScanListener and onDeviceFound to the BluetoothTabletListener.
 * finishScan, reached from the time-out or from a connection, calls the listener's onStart and
 * stops the adapter scan. The adapter, listener, scan callback, device list and scanning flag are
 * package-visible, so LeScanListener and ScanThread share them.
 */
package com.ixreno.support.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.ixreno.support.BleConfig;
import com.ixreno.support.log.LogUtil;
import com.selnolin.pentabletinterfacelibrary.BluetoothTabletListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ScanManager implements ScanCallback {
    private View view = null;
    private Handler handler;
    private final Runnable stopScanTask;
    private long scanTime = BleConfig.timeout;
    private ArrayList dataList;
    private HashMap dataMap;
    BluetoothAdapter bluetoothAdapter;
    LeScanListener leScanListener;
    /**
     * Static, so it is shared by every ScanManager; startScan sets it, and LeScanListener clears
     * it when no listener exists.
     */
    static boolean scanning = true;
    BluetoothTabletListener listener;
    private Context context;

    public ScanManager() {
        // Kept as a single Runnable instance, so removeCallbacks in startScan can cancel a pending
        // earlier time-out.
        stopScanTask = () -> ScanManager.this.onScanTimeout();
    }

    private void onScanTimeout() {
        finishScan();
        LogUtil.d("runnableStopScan stopScan");
    }
    private void stopLeScan() {
        LogUtil.d("mBluetoothAdapter.stopLeScan(fitLeScanCallback);");
        if (null != this.bluetoothAdapter && null != this.leScanListener) {
            this.bluetoothAdapter.stopLeScan(this.leScanListener);
        }
    }
    /**
     * Called from the time-out, from BleConnector.onConnected and at the start of each startScan,
     * so the listener gets onStart there before onStop.
     */
    public final void finishScan() {
        if (dataMap != null && dataList != null) {
            dataList.addAll(dataMap.values());
            LogUtil.d("mData.size() : " + dataList.size());
        }
        if (listener != null) {
            listener.onStart();
        }

        stopLeScan();
    }


    /**
     * Exceptions from the listener are printed and swallowed, so they never reach
     * LeScanListener.onLeScan.
     */
    @Override
    public final void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        try {
            if (listener == null) {
                return;
            }
            listener.onDataReceived(device, rssi, scanRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects a non-null context, whose application context is kept. Previous devices are cleared
     * and any running scan is stopped and finished before a fresh LeScanListener is built.
     */
    public final void startScan(Context context, BluetoothAdapter bluetoothAdapter, BluetoothTabletListener listener, long time) {
        this.listener = listener;
        this.scanTime = time;
        if (devices != null) {
            devices.clear();
        }
        this.bluetoothAdapter = bluetoothAdapter;
        this.context = context.getApplicationContext();
        scanning = true;
        dataList = new ArrayList<>();
        LogUtil.d("startScanDevice...");
        // Created on the first caller's thread, which needs a Looper; time-outs then run on that
        // looper.
        if (handler == null) {
            handler = new Handler();
        }
        if (null != leScanListener && null != this.bluetoothAdapter) {
            this.bluetoothAdapter.stopLeScan(leScanListener);
        }

        this.finishScan();
        // Built before the thread starts, so ScanThread reads this listener and not the one just
        // stopped.
        this.leScanListener = new LeScanListener(this, this);
        if (this.bluetoothAdapter != null) {
            (new ScanThread(this)).start();
            if (this.listener != null) {
                this.listener.onStop();
            }

            if (this.listener != null) {
                LogUtil.d(new StringBuilder().append("--mIUgeeBleInterface != null : scanTime : ").append(this.scanTime).toString());
                // scanTime is in milliseconds; with 10000 the scan stops about ten seconds later.
                // An earlier scan's time-out is dropped, so it can't stop this scan early.
                this.handler.removeCallbacks(stopScanTask);
                this.handler.postDelayed(stopScanTask, scanTime);
            } else {
                Log.e("AndroidRuntime", "mIUgeeBleInterface : null");
            }
        } else {
            Log.e("AndroidRuntime", "BluetoothAdapter : null");
        }


        // dataMap gets a fresh map on every scan, while dataList is emptied in place.
        this.dataMap = new HashMap();
        if (this.dataList != null) {
            this.dataList.clear();
            return;
        }

        this.dataList = new ArrayList<>();
    }

    public final void reportHexData(String hexData) {
        if (listener != null) {
            listener.onDeviceName(hexData);
        }
    }

    /**
     * The listener must already have been set by startScan.
     */
    public final void setEnabled(boolean enabled) {
        listener.setConnected(enabled);
    }

    /**
     * Devices already reported in the current scan; each new LeScanListener replaces it, and
     * startScan clears it.
     */
    List devices;
}
