/*
 * Drives one Bluetooth LE tablet link. Scan requests go to the scan manager, and connect requests
 * resolve the adapter and open a GATT connection whose events come back through the BleCallback
 * methods. Data-protocol events are relayed to the GalviRioListener held in listener. When the
 * link comes up, scanning stops, service discovery starts and the listener is rebound, so the data
 * protocol reports to this object; once services are ready the protocol is set up and asked to
 * send its max parameters. Numeric connection states reach the listener only through onState.
 */
package com.ixreno.support.connect;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.ixreno.support.BluetoothOpenReceiver;
import com.ixreno.support.R;
import com.ixreno.support.callback.BleCallback;
import com.ixreno.support.core.GattCallback;
import com.ixreno.support.protocol.gatt.BleGattManager;
import com.ixreno.support.protocol.gatt.BleServiceListener;
import com.ixreno.support.protocol2.BleDataCallback;
import com.ixreno.support.protocol2.BleDataProtocol;
import com.ixreno.support.protocol2.DataListener;
import com.ixreno.support.scan.ScanManager;
import com.ixreno.support.log.LogUtil;
import com.ixreno.support.model.ContextParams;
import com.ixreno.support.model.DeviceParams;
import com.ixreno.support.model.TimeoutParams;
import com.selnolin.pentabletinterfacelibrary.GalviRioListener;

/**
 * Connects the scan, GATT connection and data protocol layers and turns their events into calls on
 * GalviRioListener.
 */
class BleConnector
        extends ConnectBase
        implements
        BleServiceListener,
        DataListener,
        BleDataCallback,
        BleCallback {

    /**
     * GATT layer: used here to create the gatt, fetch the current BluetoothGatt, reconnect through
     * connect2 and close through close2.
     */
    private final BleGattManager connectManager;
    /**
     * May be null; hasNoScanner guards the calls made from onFlagResult and onHexData.
     */
    private final ScanManager scanManager;
    /**
     * Set up once services are ready and handed every changed characteristic; reset and
     * disconnect2 clear its debug flag and set its connectionState to zero.
     */
    private final BleDataProtocol dataProtocol;
    /**
     * Filled by initAdapter on each connect or scan; it keeps its previous value when the context
     * is null.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Copied from BluetoothOpenReceiver.enabled at construction, in reset and in disconnect2,
     * where false makes those two calls return early.
     */
    private boolean enabled;
    /**
     * Receives states, names, button events and limits; assigned by doConnect and setCallback.
     */
    private GalviRioListener listener;
    /** Set by disconnect2 until the next connect: that disconnect is not followed by a reconnect. */
    private boolean disconnecting;

    /**
     * Registers this object as the GATT manager's listener; a null manager skips the registration.
     */
    BleConnector(
            ScanManager scanManager,
            BleGattManager connectManager,
            BleDataProtocol dataProtocol) {

        this.scanManager = scanManager;
        this.connectManager = connectManager;
        this.dataProtocol = dataProtocol;
        enabled = BluetoothOpenReceiver.enabled;

        if (connectManager != null) {
            connectManager.setListener(this);
        }
    }

    private boolean hasNoScanner() {
        return scanManager == null;
    }

    /**
     * Looks up the adapter through the BluetoothManager system service. A null context becomes an
     * exception that the catch only prints, so the field keeps its old value.
     */
    private void initAdapter(Context context) {
        try {
            if (context == null) {
                throw new Exception("context is null");
            }

            BluetoothManager bluetoothManager = (BluetoothManager) context
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                LogUtil.w("bluetoothManager is null");
                return;
            }
            bluetoothAdapter = bluetoothManager.getAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quietly without a context or package manager, and only logs when BLE is unsupported
     * on API 19 or later; otherwise it asks enableBluetooth to turn the radio on.
     */
    private void checkBluetooth(Context context) {
        if (context == null) {
            return;
        }
        if (context.getPackageManager() == null) {
            return;
        }

        boolean isSupport = context.getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (!isSupport && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LogUtil.w(context.getString(R.string.ble_not_supported));
            return;
        }

        if (!enableBluetooth(context)) {
            LogUtil.w(context.getString(R.string.bluetooth_unavailable));
            enabled = true;
            return;
        }
        enabled = false;
    }

    /**
     * Returns false only when the device has no default adapter. A disabled adapter gets a system
     * request to turn it on, and the method returns at once without waiting for the user's answer.
     */
    private boolean enableBluetooth(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            LogUtil.w("BluetoothAdapter adapter : null");
            return false;
        }

        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            // Connecting passes the application context, which needs a new task to start it.
            enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(enableBtIntent);

            return true;
        }

        enabled = true;
        return true;
    }

    /**
     * Reports state 3, then -4, to the listener and then asks the GATT manager to reconnect;
     * unlike onDisconnected, it does not consult disconnecting.
     */
    @Override
    public void onConnectTimeout() {
        onState(3);

        onState(-4);

        if (connectManager != null) {
            connectManager.connect2();
        }
    }

    @Override
    public void onGattOperationDone() {
        connectManager.onGattOperationDone();
    }

    /**
     * The GATT callback reports discovery without a gatt argument, so the manager's own current
     * BluetoothGatt is handed back to it.
     */
    @Override
    public void onServicesDiscovered() {
        connectManager.onServicesDiscovered(connectManager.getGatt());
    }


    /**
     * Does nothing while BluetoothOpenReceiver reports Bluetooth off. Otherwise it closes through
     * close2 and clears the protocol flags, but leaves disconnecting unchanged.
     */
    public void reset() {
        enabled = BluetoothOpenReceiver.enabled;
        if (!enabled) {
            return;
        }
        connectManager.close2();
        dataProtocol.debug = false;
        dataProtocol.connectionState = 0;
    }

    @Override
    public void onButtonEvent(byte event, int x, int y) {
        // Throws NullPointerException if no GalviRioListener has been set yet.
        listener.sendRequest(event, x, y);
    }

    @Override
    public void onButtonEventWithExtra(byte event, int x, int y, short extra) {
        listener.sendCommandWithValue(event, x, y, extra);
    }

    /**
     * Sole path from state codes to listener.setMode. The codes sent here are 3 and -4 on a
     * time-out, 3 on a lost link, 4 for an empty address, -1 for a missing or off adapter and 6
     * for a device already connected. Nothing is sent while no listener is set.
     */
    @Override
    public void onState(int newState) {
        if (listener != null) {
            listener.setMode(newState);
        }
    }

    @Override
    public void onRssiRead(int rssi, int status) {
        LogUtil.d("rssi : " + rssi + ", status : " + status);
    }

    /**
     * Passes the type, maximum coordinates, z and maximum pressure to listener.sendEvent in the
     * same order.
     */
    @Override
    public void onMaxXy(
            int type,
            int maxX,
            int maxY,
            int z,
            int maxPressure) {
        listener.sendEvent(
                type,
                maxX,
                maxY,
                z,
                maxPressure);
    }

    /**
     * Runs only after discovery, because setup binds the protocol to this gatt and to the
     * manager's notifyType. This object serves as both callbacks given to setup, and sendMaxParam
     * is sent only after setup has finished.
     */
    @Override
    public void onServicesReady(@NonNull BluetoothGatt gatt) {
        dataProtocol.setup(
                connectManager.notifyType,
                gatt,
                this,
                this);

        dataProtocol.sendMaxParam();
    }

    @Override
    public void onCharacteristic(BluetoothGattCharacteristic characteristic) {
        dataProtocol.onCharacteristicChanged(characteristic);
    }

    /**
     * Expects a non-null device and a ContextParams value, which ConnectBase.connect supplies. An
     * empty address reports 4 and stops, and a fresh GattCallback wrapping this object is created
     * for each connect.
     */
    @Override
    public void doConnect(DeviceParams params) {
        BluetoothDevice device = params.getDevice();
        String connectAddress = device.getAddress();
        Context context = ((ContextParams) params.getValue()).getContext();
        // Cleared before connecting; otherwise a drop on this new link would skip the reconnect in
        // onDisconnected.
        disconnecting = false;
        checkBluetooth(context);
        LogUtil.d("connect address : " + connectAddress);
        // Stored before any onState call below, so the 4, -1 and 6 states reach this connection's
        // listener.
        listener = params.getCallback();
        initAdapter(context);
        if (TextUtils.isEmpty(connectAddress)) {
            onState(4);
            return;
        }
        // States -1 and 6 only report: the connect attempt below still runs in both cases.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            onState(-1);
        }
        if (isDeviceConnected(context, connectAddress)) {
            onState(6);
        }
        LogUtil.w("bluetoothConnect.connectInit");
        connectManager.createGatt(context, bluetoothAdapter, connectAddress, new GattCallback(
                this
        ));
    }


    /**
     * The context is null when no ContextParams came in. On API 23 or later, an Activity context
     * that lacks coarse location permission gets a permission request with request code 1 and no
     * scan; nothing here retries after the request is granted. Non-Activity contexts skip the
     * check.
     */
    @Override
    public void doScan(@NonNull TimeoutParams params) {
        ContextParams contextParams = (ContextParams) params.getValue();
        Context context = null;
        if (contextParams != null) {
            context = contextParams.getContext();
        }

        checkBluetooth(context);
        initAdapter(context);
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat
                        .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return;
                }
            }
        }


        scanManager.startScan(context, bluetoothAdapter, params.getCallback(), params.getTimeout());
    }

    /**
     * Points the data protocol's callback at this connector, so protocol events arrive here and
     * are relayed to the new listener.
     */
    @Override
    public void setCallback(GalviRioListener ble) {
        this.listener = ble;
        dataProtocol.setCallback(this);
    }

    /**
     * Protocol messages become the listener's name through setName, and are dropped while no
     * listener is set.
     */
    @Override
    public void onMessage(String msg) {
        if (listener != null) {
            listener.setName(msg);
        }
    }

    /**
     * Asks the system BluetoothManager for the GATT-profile state of the device with that address,
     * and returns true only for STATE_CONNECTED. The context must be non-null, and getRemoteDevice
     * rejects a malformed address with IllegalArgumentException.
     */
    public boolean isDeviceConnected(
            Context context,
            @NonNull String deviceAddress) {
        BluetoothManager bluetoothManager = (BluetoothManager) context
                .getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            LogUtil.w("isConnDevice bluetoothManager is null");
            return false;
        }
        LogUtil.w("isConnDevice");
        BluetoothDevice device = null;
        // -110 stands for "no adapter available"
        int connectState = -110;
        if (bluetoothAdapter != null) {
            device = bluetoothAdapter.getRemoteDevice(deviceAddress);
            connectState = bluetoothManager.getConnectionState(
                    device,
                    BluetoothProfile.GATT);
        }

        return connectState == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Stops any running scan, starts service discovery when a gatt exists, then rebinds listener
     * so the data protocol reports to this connector.
     */
    @Override
    public void onConnected() {
        scanManager.finishScan();
        if (connectManager.getGatt() != null) {
            connectManager.getGatt().discoverServices();
        }
        bindCallback(listener);
        LogUtil.w("onConnSuccess sendOrder");
    }

    /**
     * The flag reaches BluetoothTabletListener.setConnected through the scan manager.
     */
    @Override
    public void onFlagResult(boolean isConnecting) {
        if (hasNoScanner()) {
            return;
        }
        scanManager.setEnabled(isConnecting);
    }

    @Override
    public void onDisconnected() {
        // A lost link starts a reconnect attempt; a disconnect asked for through disconnect2 does not.
        onState(3);

        if (connectManager != null && !disconnecting) {
            connectManager.connect2();
        }
    }

    /**
     * Has the same early return as reset. The flag is set before disconnect(), so it is already in
     * place whenever the disconnect callback runs; the protocol flags are cleared even when there
     * is no gatt.
     */
    public void disconnect2() {
        enabled = BluetoothOpenReceiver.enabled;
        if (!enabled) {
            return;
        }
        if (connectManager.getGatt() != null) {
            LogUtil.d("断开连接");
            disconnecting = true;
            connectManager.getGatt().disconnect();
        }
        dataProtocol.debug = false;
        dataProtocol.connectionState = 0;
    }

    /**
     * Hex data goes to the scan listener's onDeviceName, not to the GalviRioListener.
     */
    @Override
    public void onHexData(String hexData) {
        if (hasNoScanner()) {
            return;
        }
        scanManager.reportHexData(hexData);
    }

    /**
     * Uses the same setName sink as onMessage.
     */
    @Override
    public void onDataString(String hexData) {
        listener.setName(hexData);
    }

}
