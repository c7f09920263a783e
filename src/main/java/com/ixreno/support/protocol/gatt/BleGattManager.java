/*
 * Creates or reuses one BluetoothGatt per device address. On service discovery it picks the
 * services and characteristics whose UUID strings start with the ffe0, fff0, 00000003, ffe1 or
 * fff1 prefixes. Readable ones are read, and notifying ones get notifications, and indications
 * where supported, turned on through the configuration descriptor. Reads and descriptor writes
 * share one queue with one outstanding, so the GATT callback must call onGattOperationDone after
 * each completes or the queue stops. Results go to the BleServiceListener, which must be set
 * before onServicesDiscovered, as that method calls it without a null check.
 */
package com.ixreno.support.protocol.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.ixreno.support.BluetoothOpenReceiver;
import com.ixreno.support.log.Logger;
import com.ixreno.support.log.LogUtil;
import com.ixreno.support.protocol.BleProtocol;

import java.util.ArrayList;
import java.util.List;

public final class BleGattManager {
  /**
   * Guards writes to notifyCharacteristic, which discovery sets and close2 clears.
   */
  private static final Object lock = new Object();
  /**
   * Set by setNotification to 0x01, 0x02 or 0x03 for the 00000003, ffe1 or fff1 characteristic; it
   * holds the last value set.
   */
  public int notifyType = 0x01;
  /**
   * BluetoothGatt
   */
  private BluetoothGatt gatt;
  /**
   * 储存创建的 BluetoothGatt list
   */
  private List gattList = new ArrayList();
  /**
   * 服务是否有效
   */
  private boolean serviceReady = false;
  private BluetoothAdapter adapter;
  private BluetoothGattCharacteristic notifyCharacteristic;
  private BleServiceListener listener;
  private BluetoothDevice device;
  /**
   * Reads and descriptor writes waiting for the one in flight: Android runs one GATT operation at a
   * time and refuses the others, so each starts when the one before has called back.
   */
  private final List<GattOperation> waitingOperations = new ArrayList<>();
  /**
   * Read and written only under the waitingOperations monitor; true from the moment an operation
   * is taken off the queue until onGattOperationDone runs again.
   */
  private boolean operationInFlight = false;

  private interface GattOperation {
    /**
     * Returns whether Android accepted the request; false means no callback will follow.
     */
    boolean start();
  }

  public BleGattManager() {
    gattList.clear();
  }

  /**
   * With no listener set, the code is dropped.
   */
  private void notifyState(int msg) {
    if (listener != null) {
      listener.onState(msg);
    }
  }

  /**
   * 设置特征通知并写入配置描述符
   */
  private void setNotification(BluetoothGatt gatt,
      BluetoothGattCharacteristic characteristic,
      boolean enabled) {
    // adapter is set only by createGatt, so before the first createGatt this does nothing.
    if (adapter == null || gatt == null) {
      return;
    }

    boolean flag = false;

    // With enabled=false the matching branch below writes DISABLE_NOTIFICATION_VALUE instead.
    gatt.setCharacteristicNotification(characteristic, enabled);
    final byte[] notificationValue = enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
    Logger.getInstance().d("setCharacteristicNotification");

    // For an indicate-capable characteristic this writes the same descriptor first; the later write
    // waits for it.
    boolean result = enableIndications(characteristic, gatt);
    Logger.getInstance().d("enableIndications is --> " + result);

    BluetoothGattDescriptor descriptor;
    // Trace for an ffe1 characteristic that can both indicate and notify, when enabling:
    // enableIndications queued ENABLE_INDICATION_VALUE, then this branch queues
    // ENABLE_NOTIFICATION_VALUE, so the device receives the notification value last.
    if (BleProtocol.characteristic00000003Uuid.equals(characteristic.getUuid())) {
      notifyType = 0x01;
      descriptor = characteristic.getDescriptor(BleProtocol.descriptorConfigUuid);
      if (descriptor == null) {
        return;
      }
      flag = writeDescriptor(gatt, descriptor, notificationValue);
    } else if (BleProtocol.characteristicFfe1Uuid.equals(characteristic.getUuid())) {
      notifyType = 0x02;
      descriptor = characteristic.getDescriptor(BleProtocol.descriptorConfigUuid);
      if (descriptor == null) {
        return;
      }
      flag = writeDescriptor(gatt, descriptor, notificationValue);
    } else if (BleProtocol.characteristicFff1Uuid.equals(
        characteristic.getUuid())) {
      notifyType = 0x03;
      descriptor = characteristic.getDescriptor(BleProtocol.descriptorConfigUuid);
      if (descriptor == null) {
        return;
      }
      flag = writeDescriptor(gatt, descriptor, notificationValue);
    } else {
      // Reached for a UUID that passed discovery's prefix check but is not one of the three full
      // UUIDs; no descriptor is written and flag stays false.
      listener.onMessage("open Notifications enabled is --> error and flag is false");
    }

    // Since writeDescriptor always returns true, flag reports only that a write was queued, not
    // that the device accepted it.
    listener.onMessage("open Notifications enabled is --> " + flag);
  }

  /**
   * 特征支持 indicate 时开启 indication
   */
  private boolean enableIndications(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt) {
    if (gatt == null || characteristic == null) {
      return false;
    }

    final int properties = characteristic.getProperties();
    Logger.getInstance().d("properties : " + properties);
    // A characteristic without the indicate property gets no indication write, and the method
    // returns false.
    if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0) {
      return false;
    }


    Logger.getInstance().d("gatt.setCharacteristicNotification(" + characteristic.getUuid() + ", true)");
    gatt.setCharacteristicNotification(characteristic, true);

    final BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(BleProtocol.descriptorConfigUuid);

    if (clientConfig != null) {
      Logger.getInstance().i("Enabling indications for " + characteristic.getUuid());
      Logger.getInstance().d(
          "gatt.writeDescriptor(" + BleProtocol.descriptorConfigUuid + ", value=0x02-00)");
      return writeDescriptor(gatt, clientConfig, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    return false;
  }

  /**
   * Writes the descriptor once no other operation is in flight; the value is set then, as the
   * write sends the value the descriptor holds. Returns true: the write is asked for now or in turn.
   */
  private boolean writeDescriptor(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor,
      final byte[] value) {
    runGattOperation(() -> {
      descriptor.setValue(value);
      return gatt.writeDescriptor(descriptor);
    });
    return true;
  }

  private void runGattOperation(GattOperation operation) {
    synchronized (waitingOperations) {
      // Example: with nothing in flight, the first operation is added and started at once through
      // onGattOperationDone; a second one arriving while it runs is only queued and starts when
      // the first calls back.
      waitingOperations.add(operation);
      if (operationInFlight) {
        return;
      }
    }
    onGattOperationDone();
  }

  /**
   * A read or descriptor write has called back (or none is in flight): the next waiting one starts.
   * One that is refused calls nothing back, so the one after it starts at once.
   */
  public final void onGattOperationDone() {
    GattOperation next;
    synchronized (waitingOperations) {
      operationInFlight = false;
      if (waitingOperations.isEmpty()) {
        return;
      }
      next = waitingOperations.remove(0);
      operationInFlight = true;
    }
    // start runs outside the lock, so a completion callback on another thread is not blocked while
    // the request is made.
    if (!next.start()) {
      onGattOperationDone();
    }
  }

  /**
   * 对所有 BluetoothGatt 执行服务发现
   */
  private void discoverServices() {
    // Discovery is requested on every gatt in the list, not only the current one; results arrive
    // through the callback into onServicesDiscovered.
    for (int j = 0; j < gattList.size(); j++) {
      BluetoothGatt gatt = (BluetoothGatt) gattList.get(j);
      if (gatt != null) {
        gatt.discoverServices();
      }
    }
  }

  /**
   * 该地址尚未创建 BluetoothGatt 时返回 true
   */
  private boolean isNewAddress(String address) {

    for (int j = 0; j < gattList.size(); j++) {
      BluetoothGatt g = (BluetoothGatt) gattList.get(j);
      // A null entry ends the search and counts as a new address; an empty list also gives true.
      if (g == null) {
        return true;
      }
      BluetoothDevice device = g.getDevice();
      if (device == null) {
        continue;
      }
      if (address.equals(device.getAddress())) {
        return false;
      }
    }
    return true;
  }

  /**
   * 获取当前或最新创建的 BluetoothGatt
   */
  public final synchronized BluetoothGatt getGatt() {

    // The field holds the gatt in use; close2 clears it.
    if (gatt != null) {
      return gatt;
    }

    LogUtil.w("bluetoothGattList.size() : " + gattList.size());
    // With the field cleared, the last gatt in the list is returned, or null when the list is
    // empty.
    if (gattList.size() <= 0) {
      try {
        Logger.getInstance().i("BluetoothGatt is null");
        return null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return (BluetoothGatt) gattList.get(gattList.size() - 1);
  }

  /**
   * 执行连接
   */
  public final void connect2() {
    // Reconnects the current gatt; nothing happens when there is none.
    if (getGatt() != null) {
      getGatt().connect();
    }
  }

  /**
   * 发现BLE服务
   */
  public final void onServicesDiscovered(BluetoothGatt g) {

    LogUtil.w("uuid");

    List<BluetoothGattService> gattServices = null;
    try {
      if (g == null) {
        throw new Exception("mBluetoothGatt is null");
      }

      gattServices = g.getServices();
      if (gattServices == null) {
        throw new Exception("gattServices is null");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A null gatt or service list was only logged above; the method returns without touching state
    // or calling the listener.
    if (gattServices == null) {
      return;
    }

    // Starts false for this discovery and becomes true once any matching characteristic is seen.
    serviceReady = false;
    // Operations of an earlier connection will not call back.
    synchronized (waitingOperations) {
      waitingOperations.clear();
      operationInFlight = false;
    }

    // UUID.toString yields lowercase text, so these lowercase prefixes compare against the first
    // eight hex digits; the two ffe0 prefixes are equal, so the first two checks below test the
    // same thing.
    final String serviceFfe0Prefix = "0000ffe0";
    final String serviceFfe0AltPrefix = "0000ffe0";
    final String serviceFff0Prefix = "0000fff0";
    final String characteristic00000003Prefix = "00000003";
    final String characteristicFfe1Prefix = "0000ffe1";
    final String characteristicFff1Prefix = "0000fff1";

    for (BluetoothGattService gattService : gattServices) {
      String uuid = gattService.getUuid().toString();

      LogUtil.d("uuid wai : " + uuid);

      if (!uuid.startsWith(serviceFfe0Prefix) && !uuid.startsWith(serviceFfe0AltPrefix) && !uuid
          .startsWith(serviceFff0Prefix)) {
        continue;
      }

      final List<BluetoothGattCharacteristic> gattCharacteristics = gattService
          .getCharacteristics();
      LogUtil.e("gattCharacteristics.size() : " + gattCharacteristics.size());
      for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
        String characteristicUuid = gattCharacteristic.getUuid().toString();

        LogUtil.d("uuid nei : " + characteristicUuid);

        if (!characteristicUuid.startsWith(characteristic00000003Prefix)
            && !characteristicUuid.startsWith(characteristicFfe1Prefix)
            && !characteristicUuid.startsWith(characteristicFff1Prefix)) {
          continue;
        }

        final int properties = gattCharacteristic.getProperties();
        final BluetoothGatt bluetoothGatt = g;

        LogUtil.d("charaProp neiTwo : " + properties);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ)
            > 0) {
          // If there is an active notification on a characteristic,
          // clear it first.
          if (notifyCharacteristic != null) {

            // The notification on the earlier characteristic is switched off first, so its
            // descriptor writes are queued ahead of the read below.
            setNotification(bluetoothGatt, notifyCharacteristic,
                false);
            synchronized (lock) {
              notifyCharacteristic = null;
            }

          }
          if (bluetoothGatt != null) {
            // The read joins the queue behind any descriptor writes already waiting.
            runGattOperation(() -> bluetoothGatt.readCharacteristic(gattCharacteristic));
          } else {
            Logger.getInstance().i("setCharacteristic bluetoothGatt is null!");
          }

        }
        // Of the characteristics that can notify, the last one becomes the notify target.
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
          synchronized (lock) {
            notifyCharacteristic = gattCharacteristic;
          }

          setNotification(bluetoothGatt, gattCharacteristic, true);
        }
        // Set for each matching characteristic, even one that is neither readable nor notifying.
        serviceReady = true;
      }
    }
    BluetoothGatt bluetoothGatt = g;
    LogUtil.w("setIsAdaptedAndGattCallBack");
    if (bluetoothGatt != null) {
      listener.onServicesReady(bluetoothGatt);
    } else {
      LogUtil.w("setIsAdaptedAndGattCallBack bluetoothGatt is null");
    }


    // Reports 9 if any matching characteristic was found, else -9; this is sent once the reads and
    // writes are queued, before they complete.
    notifyState(serviceReady ? 9 : -9);
  }

  public final void createGatt(Context appContext, BluetoothAdapter bluetoothAdapter,
      String address, BluetoothGattCallback gattCallback) {

    LogUtil.w("createBluetoothGattCustom address : " + address);

    // Stored for setNotification, which returns early while it is null.
    adapter = bluetoothAdapter;
    // 执行连接，autoConnect = false 直接连接设备
    if (isNewAddress(address)) {
      // A new address gets a fresh connection with autoConnect false, which becomes both the
      // current gatt and the newest list entry.
      device = adapter.getRemoteDevice(address);
      if (device == null) {
        return;
      }
      gatt = device.connectGatt(appContext, false, gattCallback);
      if (gatt != null) {
        gattList.add(gatt);
      }
    } else {
      for (Object b : gattList) {
        BluetoothGatt g = (BluetoothGatt) b;
        if (g == null) {
          continue;
        }
        String d = g.getDevice().getAddress();
        if (d.equals(address)) {
          // This device's gatt is the one in use again, whichever was created last.
          gatt = g;
          // A known address reuses its gatt and reconnects only while BluetoothOpenReceiver.isOpen
          // is true.
          if (BluetoothOpenReceiver.isOpen) {
            g.connect();
          }
        }
      }
    }
    // Runs right after connectGatt or connect returns, for all gatts in the list.
    discoverServices();
  }

  public final void setListener(BleServiceListener listener) {
    this.listener = listener;
  }

  /**
   * 蓝牙手写板关闭连接
   */
  public final void close2() {
    // Acts on whatever getGatt returns: with the field null and the list [a, b], b is closed and
    // removed, leaving [a].
    if (getGatt() != null) {
      LogUtil.d("\u5173\u95ed\u8fde\u63a5");
      synchronized (lock) {
        notifyCharacteristic = null;
      }
      // Listeners get -4 before the gatt is closed.
      notifyState(-4);
      if (getGatt() != null) {
        getGatt().close();
      }
      // The closed gatt leaves the list and the field.
      gattList.remove(getGatt());
      gatt = null;
    }
  }
}
