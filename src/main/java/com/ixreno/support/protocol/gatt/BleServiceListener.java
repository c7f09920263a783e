package com.ixreno.support.protocol.gatt;

import android.bluetooth.BluetoothGatt;

import com.ixreno.support.protocol.BleProtocol;

/**
 * Adds a services-ready callback to the state and message callbacks of BleProtocol.
 */
public interface BleServiceListener extends BleProtocol {

  /**
   * 内部 服务 状态 准备 回传接口
   *
   * @param gatt bluetoothGatt
   */
  void onServicesReady(BluetoothGatt gatt);
}
