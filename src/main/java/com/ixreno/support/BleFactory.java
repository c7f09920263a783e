/*
 * Holds one process-wide DefaultBleConnector behind a lazily created singleton and forwards scan,
 * connect, disconnect and reset calls to it. Every public method catches any exception, prints its
 * stack trace and returns normally, so callers get no failure signal. release drops both the
 * connector and the singleton, so the next getInstance call builds a fresh factory with a new
 * connector.
 */
package com.ixreno.support;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ixreno.support.connect.DefaultBleConnector;
import com.selnolin.pentabletinterfacelibrary.BluetoothTabletListener;
import com.selnolin.pentabletinterfacelibrary.GalviRioListener;

/**
 * 类描述:用于创建蓝牙手写板工厂类
 */
public final class BleFactory {
  private static volatile BleFactory instance;
  private DefaultBleConnector manager = new DefaultBleConnector();

  private BleFactory() {
    if (manager == null) {
      manager = new DefaultBleConnector();
    }
  }

  /**
   * 外部获取实例接口
   *
   * @return 返回实例
   */
  public static synchronized BleFactory getInstance() {
    // The synchronized method makes the null check and the creation one step, so concurrent first
    // callers share one instance.
    if (instance == null) {
      instance = new BleFactory();
    }
    return instance;
  }

  private void reset() {
    instance = null;
    manager = null;
  }

  /**
   * 断开连接
   */
  public final void disconnect() {
    try {
      //关闭设备
      manager.disconnect2();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 释放连接所有资源
   */
  public final void release() {
    try {
      // The connector is reset first; if that throws, the factory's own references are left as
      // they were.
      manager.reset();
      reset();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 连接用户选择的蓝牙手写板
   *
   * @param context 上下文
   * @param bluetoothDevice 用户选择的蓝牙手写板
   * @param listener 点写板反应接口
   */
  public final void connect(Context context, BluetoothDevice bluetoothDevice,
      GalviRioListener listener) {

    try {
      // A null argument throws here and is caught below: nothing is connected and the caller is
      // not told.
      if (bluetoothDevice == null || listener == null || context == null) {
        throw new Exception(
            "UgBleFactory IBleUsbDataReturnInterface : null  or  BluetoothDevice : null or  context : null");
      }

      // The connector gets the application context, not the context passed in.
      manager.connect(context.getApplicationContext(), bluetoothDevice, listener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 扫描蓝牙设备
   *
   * @param listener 扫描到蓝牙手写板后的回调接口
   * @param timeout 扫描超时时间
   */
  public final void search(Context appContext, BluetoothTabletListener listener,

      long timeout) {
    try {
      if (appContext == null || listener == null) {
        throw new Exception("UgBleFactory context is null or mSearchImpl is null");
      }

      manager.scan(appContext, listener, timeout);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
