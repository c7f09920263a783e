/*
 * Drives one BLE link. Outgoing bytes are written without response to a characteristic chosen by
 * the service type. Each notification goes first to DataParser.handleReceivedBytes, and only bytes
 * it declines reach parseReceivedData. parseReceivedData assembles 8-byte frames across
 * notifications, decodes button, X, Y and Z from each, and routes them by button code to the
 * BleDataCallback or the DataListener. setup must run first: it stores the gatt, callback and
 * listener and arms commandPendingFlag. Max X/Y requests and heartbeats are sent from their own
 * threads.
 */
package com.ixreno.support.protocol2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.ixreno.support.log.LogUtil;
import com.ixreno.support.log.Logger;
import com.ixreno.support.protocol.BleFrame;
import com.ixreno.support.state.ConnectState;
import com.ixreno.support.state.StateListener;

public final class BleDataProtocol extends DataParser implements StateListener {
    private BluetoothGatt gatt;
    private BleDataCallback callback;
    private DataListener listener;
    /**
     * 标记，用于记录当前使用哪个服务
     */
    private int gattServiceType = 1;
    /**
     * Holds the frame being assembled. After each complete frame a fresh 8-byte array replaces it
     * instead of the old one being cleared.
     */
    private byte[] receiveBuffer = new byte[8];
    /**
     * Set by setup and cleared once a code 100 frame has reported max X/Y. While it is set, a 0x04
     * byte also starts a frame, code 100 is accepted, and a code -16 frame with Y of 0 requests
     * max X/Y again.
     */
    private volatile boolean commandPendingFlag = false;
    /**
     * True from a start byte until 8 bytes are stored. It persists between calls, so a frame may
     * span several notifications.
     */
    private volatile boolean frameStartedFlag = false;
    /**
     * Number of bytes already in receiveBuffer, between 0 and 7 between calls.
     */
    private int receivedByteCount = 0;
    private StringBuilder logBuilder = new StringBuilder();
    public int connectionState = 0;
    private int pendingCount = 0;
    /**
     * Hex of the latest complete frame; the code 102 branch logs it.
     */
    private String lastFormattedData = "";
    /**
     * Its isActive flag gates code 64 frames: one is delivered to the listener while active, then
     * the flag is cleared.
     */
    private ConnectState sendFlagHolder = new ConnectState(this);

    public BleDataProtocol() {
    }

    /**
     * Synchronized on the instance, like parseReceivedData, which also replaces the array.
     */
    private synchronized byte[] getReceiveBuffer() {
        return receiveBuffer;
    }

    /**
     * Picks the service and characteristic by gattServiceType. Type 3 uses serviceFff0Uuid with
     * characteristicFff2Uuid, type 2 the Alt FFE0 pair, and any other value the default FFE0 pair.
     * It returns false when the gatt, callback, service or characteristic is missing, so a missing
     * callback also blocks sending.
     */
    private boolean writeToGatt(BluetoothGatt gatt, byte[] datas) {
        if (gatt == null) {
            return false;
        } else if (callback == null) {
            return false;
        } else {
            BluetoothGattCharacteristic characteristic;
            if (gattServiceType == 3) {
                BluetoothGattService service = gatt.getService(BleDataCallback.serviceFff0Uuid);
                if (service == null) {
                    return false;
                }

                characteristic = service.getCharacteristic(BleDataCallback.characteristicFff2Uuid);
                if (characteristic == null) {
                    return false;
                }
            } else if (gattServiceType == 2) {
                BluetoothGattService service = gatt.getService(BleDataCallback.serviceFfe0AltUuid);
                if (service == null) {
                    return false;
                }

                characteristic = service.getCharacteristic(BleDataCallback.characteristic00000002AltUuid);
                if (characteristic == null) {
                    return false;
                }
            } else {
                BluetoothGattService service = gatt.getService(BleDataCallback.serviceFfe0Uuid);
                if (service == null) {
                    return false;
                }

                characteristic = service.getCharacteristic(BleDataCallback.characteristic00000002Uuid);
                if (characteristic == null) {
                    return false;
                }
            }

            LogUtil.d("发送数据：");
            String hexString = BleFrame.toHexString(datas);
            characteristic.setValue(datas);
            // No response is awaited, so true only means the write was queued.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            boolean dataFlag = gatt.writeCharacteristic(characteristic);
            LogUtil.d("dataFlag ：" + dataFlag);
            return dataFlag;
        }
    }

    @Override
    final int getLogicCount() {
        return 0;
    }

    @Override
    final void notifyState(int data) {
        if (callback != null) {
            callback.onState(data);
        }
    }

    /**
     * Must run before sending or parsing, because writeToGatt returns false without a gatt and
     * callback. Arming commandPendingFlag here lets the next code 100 frame report max X/Y once.
     */
    public final void setup(int serviceType, BluetoothGatt bluetoothGatt, BleDataCallback bleDataCallback, DataListener dataListener) {
        commandPendingFlag = true;
        gattServiceType = serviceType;
        gatt = bluetoothGatt;
        callback = bleDataCallback;
        listener = dataListener;
    }

    /**
     * handleReceivedBytes consumes command replies and file-info data. Only when it returns false
     * are the same bytes parsed as 8-byte frames.
     */
    public final void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        byte[] dataOnes = characteristic.getValue();
        if (!handleReceivedBytes(dataOnes)) {
            parseReceivedData(dataOnes);
        }

    }

    /**
     * A new callback immediately receives state -1; passing null just detaches the current one.
     */
    public final void setCallback(BleDataCallback bleDataCallback) {
        callback = bleDataCallback;
        if (callback != null) {
            callback.onState(-1);
        }

    }

    @Override
    final void startHeartBeat() {
        // Starts a new thread on each call, so repeated calls can overlap.
        new HeartBeatThread(this).start();
    }

    @Override
    final synchronized void parseReceivedData(byte[] dataOnes) {
        if (dataOnes != null) {
            int len = dataOnes.length;

            for (int i = 0; i < len; ++i) {
                // 0x02 starts a frame but does not reset receivedByteCount, so a 0x02 inside a
                // frame is simply stored.
                if (dataOnes[i] == 2) {
                    frameStartedFlag = true;
                } else if (dataOnes[i] == 2 && dataOnes[i + 1] == 0) {
                    Logger.getInstance().i(" error 02 00 " + dataOnes[i]);
                }

                if (dataOnes[i] == 4 && commandPendingFlag) {
                    frameStartedFlag = true;
                }

                if (frameStartedFlag) {
                    // When the next byte formats as frameMarker, the current byte is not stored.
                    // The array's last byte has no successor to check and is stored.
                    if (i + 1 < dataOnes.length && BleFrame.formatByte(dataOnes[i + 1]).equals(frameMarker)) {
                        Logger.getInstance().d(" warning dataOnes[i+1] : " + dataOnes[i + 1]);
                    } else {
                        getReceiveBuffer()[receivedByteCount] = dataOnes[i];
                        ++receivedByteCount;
                        // Example: a frame split 5 + 3 across two notifications completes on the
                        // third byte of the second one, because the count carries over.
                        if (receivedByteCount == 8) {
                            frameStartedFlag = false;
                            receivedByteCount = 0;
                            byte[] replyArr = getReceiveBuffer();
                            if (callback != null) {
                                lastFormattedData = BleFrame.toHexString(replyArr);
                                callback.onDataString(lastFormattedData);
                            }

                            long frame = BleFrame.bytesToLong(replyArr);
                            // Fields are read from the long given by BleFrame.bytesToLong: bits
                            // 8–15 are the button, 16–31 X, 32–47 Y and 48–63 Z. Each 16-bit field
                            // is sign-extended by the short cast.
                            byte bleButton = (byte) (frame >> 8 & 255L);
                            // Code -2 (0xFE) also sends an empty string after the frame hex;
                            // dispatch then continues below.
                            if (bleButton == -2 && callback != null) {
                                callback.onDataString("");
                            }
                            int bleX = (short) (frame >> 16 & 65535L);
                            int bleY = (short) (frame >> 32 & 65535L);
                            short bleZ = (short) (frame >> 48 & 65535L);
                            // Code 0 is only logged. Any other code needs a callback and goes to
                            // exactly one branch below.
                            if (bleButton == 0) {
                                lastFormattedData = BleFrame.toHexString(replyArr);
                                Logger.getInstance().i("error bleButton==0 formatData : " + lastFormattedData);
                            } else if (callback != null) {
                                // Code -16 (0xF0): with Y of 0 and a command pending it requests
                                // max X/Y instead of raising an event. X and Y are passed here
                                // without unsigned wrapping.
                                if (bleButton == -16) {
                                    LogUtil.d("bleButton==-16 nei ");
                                    if (bleY == 0 && commandPendingFlag) {
                                        sendMaxParam();
                                    } else {
                                        callback.onButtonEvent(bleButton, bleX, bleY);
                                    }
                                } else if (bleButton == 100 && commandPendingFlag) {
                                    LogUtil.w("sendDataReturnInter dataByte[0] : " + replyArr[0] + ",dataByte[1] : " + replyArr[1]);

                                    // Negative values are wrapped back to unsigned 16-bit: -1
                                    // becomes 65535.
                                    if (bleX < 0) {
                                        bleX = bleX + 32768 + 32768;
                                    }

                                    if (bleY < 0) {
                                        bleY = bleY + 32768 + 32768;
                                    }

                                    LogUtil.w(" maxX : " + bleX + ",maxY : " + bleY);
                                    callback.onState(9);
                                    callback.onMaxXy(12, bleX, bleY, 1, bleZ);
                                    if (usesCommandPackets) {
                                        callback.onState(-1);
                                    } else {
                                        callback.onState(0);
                                    }

                                    commandPendingFlag = false;
                                } else if (bleButton == 64 && sendFlagHolder.isActive()) {
                                    if (listener != null) {
                                        listener.onHexData(BleFrame.toHexString(replyArr));
                                    } else {
                                        callback.onState(8);
                                    }

                                    sendFlagHolder.setActive(false);
                                } else if (bleButton == 103) {
                                    if (listener != null) {
                                        if (bleX == 1) {
                                            listener.onFlagResult(true);
                                        } else {
                                            listener.onFlagResult(false);
                                        }
                                    } else {
                                        callback.onState(8);
                                    }
                                } else if (bleButton == 90) {
                                    sendMaxParam();
                                } else {
                                    // Code 102 is only logged. All other codes raise
                                    // onButtonEventWithExtra with X and Y wrapped to 0–65535; for
                                    // example, X of -100 becomes 65436.
                                    if (bleButton == 102) {
                                        Log.e("dev", "key : " + lastFormattedData);
                                    } else {
                                        if (bleX < 0) {
                                            bleX = bleX + 32768 + 32768;
                                        }

                                        if (bleY < 0) {
                                            bleY = bleY + 32768 + 32768;
                                        }

                                        callback.onButtonEventWithExtra(bleButton, bleX, bleY, bleZ);
                                    }
                                }
                            } else {
                                LogUtil.e("mIBleUsbDataReturnInterface == null");
                            }

                            receiveBuffer = new byte[8];
                            logBuilder.setLength(0);
                        }
                    }
                }
            }
        }

    }

    @Override
    final boolean sendBytes(byte[] sendBuf) {
        return writeToGatt(gatt, sendBuf);
    }

    /**
     * Reports state -1 and returns at once. MaxXyThread sends after its delay and chooses the
     * frame variant only when it wakes.
     */
    public final void sendMaxParam() {
        if (callback != null) {
            callback.onState(-1);
        }

        System.err.print("sendMaxPram");
        new MaxXyThread(this).start();
    }

    @Override
    final boolean sendHexString(String param) {
        Logger.getInstance().d("sendOrder bleData : " + param);
        if (param != null && !param.equals("")) {
            int paramLen = 2;
            String[] strArray = new String[param.length() / paramLen];
            int j = 0;

            for (int i = 0; i < param.length(); j++) {
                strArray[j] = param.substring(i, i + paramLen);
                LogUtil.w("strArray[j] : " + strArray[j]);
                i += paramLen;
            }

            return sendBytes(BleFrame.parseHex(strArray));
        } else {
            return false;
        }
    }

    @Override
    final void reportString(String str) {
        if (callback != null) {
            callback.onDataString(str);
        }

    }
}
