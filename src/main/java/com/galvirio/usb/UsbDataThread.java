/*
 * Runs a USB reader for pen tablets. run opens the device and chooses an interface and endpoints
 * by vendor and product ID. It then sends a start command, reads a descriptor reply, and loops
 * queueing UsbRequests on an IN endpoint while running is true. handleData splits each packet into
 * button, x, y and pressure fields and sends pen, key/knob or device-info events to the
 * GalviRioListener. For one product ID a KeyReaderThread reads a second interface on the same
 * connection, and both threads call the synchronized handleData. close sends a stop command,
 * releases the interface and clears the callback and device.
 */
package com.galvirio.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Build;
import android.util.Log;

import com.galvirio.model.DeviceModels;
import com.galvirio.notify.Notifier;
import com.galvirio.notify.Reporter;
import com.galvirio.protocol.DeviceIds;
import com.galvirio.config.PenConfig;
import com.selnolin.pentabletinterfacelibrary.GalviRioListener;
import com.selnolin.pentabletinterfacelibrary.device.DeviceInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/// <summary>
/// 读取usb中数据
/// </summary>
public final class UsbDataThread extends Thread {
    /**
     * Receives every event; once close sets it to null, handleData drops all packets.
     */
    private GalviRioListener dataCallback;

    private PenConfig packetParser;

    /**
     * Byte count queued for each read, including the KeyReaderThread's reads. run sets it from the
     * chosen IN endpoint's max packet size before any read loop starts; until then it is 0, which
     * is what the early log lines print.
     */
    private int dataLength;

    /**
     * Only devices with this vendor ID reach any of the three branches in run; any other device
     * ends run after the opening logs.
     */
    final private int vendorId = 0x28BD;

    /**
     * Read by KeyReaderThread for interface 1; close sets it to null.
     */
    UsbDevice usbDevice;

    private UsbManager usbManager;

    /**
     * Shared by the main loop and KeyReaderThread; both threads' requests complete through its
     * requestWait.
     */
    UsbDeviceConnection connection;// 打开USB的访问

    /**
     * Set only in the first and third branches of run; close sends the stop command only when this
     * and usbInterface are both set.
     */
    private UsbRequest request;

    /**
     * The interface run claimed; close sends the stop command on its endpoint 1 and then releases
     * it.
     */
    private UsbInterface usbInterface;

    /**
     * Volatile so each read loop sees a change made on another thread. Loops check it only between
     * reads, so a change takes effect after the current requestWait returns.
     */
    volatile boolean running;

    /**
     * -1 means no knob reading yet, so the first reading is only stored and sends nothing.
     */
    private int lastKnobPosition = -1;

    /**
     * Created with the instance but started only for product ID 17032, after connection and
     * dataLength have been set in run.
     */
    private Thread keyReaderThread = new KeyReaderThread(this);

    /**
     * Volatile because handleData writes it on a reader thread while getDeviceData may read it
     * from another thread.
     */
    private volatile DeviceInfo deviceData;

    /**
     * Pressure field of the previous 0xF0 packet. A knob step is handled only when this value
     * changes, so a repeated packet does not step twice.
     */
    private short lastPressure = -1;

    /// <summary>
    /// 创建USB读取线程
    /// </summary>
    /// <param name="device">device</param>
    /// <param name="usbManager">usbManager</param>
    /// <param name="listener">listener</param>
    UsbDataThread(UsbDevice device, UsbManager usbManager, GalviRioListener listener) {
        dataCallback = listener;
        usbDevice = device;
        this.usbManager = usbManager;
        // Starts true, so the read loops in run begin as soon as the device is opened.
        running = true;
        packetParser = new PenConfig();
    }

    /// <summary>
    /// 读取一次请求数据并处理
    /// </summary>
    /// <param name="request">request</param>
    /// <param name="buffer">buffer</param>
    void readRequestData(UsbRequest request, ByteBuffer buffer) {
        // Queues a read of dataLength bytes into the shared buffer and blocks in requestWait.
        // requestWait returns whichever request on the connection finished, so the packet is
        // handled only when it is this request. A failed queue returns at once and the caller's
        // loop simply tries again.
        if (request.queue(buffer, dataLength)) {
            if (connection.requestWait() == request) {
                // array() is the buffer's whole backing array, reused for every read, so
                // handleData always gets dataLength bytes.
                byte[] byteMax = buffer.array();

                logDebug(PenConfig.toHexString(byteMax));
                handleData(byteMax);
            }
        }
    }

    /// <summary>
    /// 处理数据
    /// </summary>
    /// <param name="dataByte">dataByte</param>
    private synchronized void handleData(byte[] dataByte) {
        // Synchronized because the main loop and KeyReaderThread can both call this and share
        // lastKnobPosition and lastPressure.
        if (dataCallback == null || !running) {
            // Packets arriving after close, or after running clears, are dropped.
            return;
        }

        // The packet becomes one long via PenConfig.bytesToLong; the fields below are its bits
        // 0–7, 8–15, 16–31, 32–47 and 48–63.
        long report = PenConfig.bytesToLong(dataByte);

        byte usbKey = (byte) (report & 0xFF);

        byte usbButton = (byte) ((report >> 8) & 0xFF);

        // The cast to short sign-extends, so values from 0x8000 up come out negative; the pen
        // and info branches take them back to unsigned below.
        int usbX = (short) ((report >> 16) & 0xFFFF);

        int usbY = (short) ((report >> 32) & 0xFFFF);

        // Pressure stays signed because the knob logic uses its sign; a field of 0x8000 reads here
        // as -32768.
        short usbPressure = (short) ((report >> 48) & 0xFFFF);

        if (Reporter.debugMode) {
            Notifier.getInstance().logInfo("sendDataReturnInter dataByte.length : " + dataByte.length + ",dataByte[dataByte.length-1 : " + dataByte[dataByte.length - 1]);

            for (int i = 0; i < dataByte.length; i++) {
                if (i == 1) {
                    Notifier.getInstance().logInfo("sendDataReturnInter dataByte[0] : " + dataByte[0] + ",dataByte[i] : " + dataByte[i]);
                }
            }

            Notifier.getInstance().logInfo("sendDataReturnInter DeviceDataUtil.formatData(dataByte) : " + PenConfig.toHexString(dataByte));
        }

        // Stays 1 unless the packet is a device-info reply.
        long maxPressure = 1;

        // For an info reply, bytes 8 and 9 go into the first two slots of a zeroed 8-byte array,
        // so bytesToLong sees only those two bytes. The packet must be at least ten bytes long;
        // the descriptor buffers run passes in are 12 or 20 bytes.
        if (usbButton == 0x03) {
            byte[] maxPressureBytes = new byte[8];
            maxPressureBytes[0] = dataByte[8];
            maxPressureBytes[1] = dataByte[9];
            maxPressure = PenConfig.bytesToLong(maxPressureBytes);
            logDebug("byteTMaxP : " + PenConfig.toHexString(maxPressureBytes) + ",usbMend : "
                    + maxPressure + ",usb : " + usbKey);
        }

        if (dataCallback != null) {
            // Every packet that gets this far first sends its hex text through setName.
            dataCallback.setName(PenConfig.toHexString(dataByte));

            // Pen branch: byte 1 is one of the listed values, or its PenConfig.toHex text contains
            // "A". It is tested first, so a packet matching it never reaches the key or info
            // branches, even when its button field is 3.
            if (PenConfig.toHex(dataByte[1]).contains("A")
                    || dataByte[1] == (byte) 0xA5 || dataByte[1] == (byte) 0xA1
                    || dataByte[1] == (byte) 0xA0 || dataByte[1] == (byte) 0xC0
                    || dataByte[1] == 0 || dataByte[1] == 1
                    || dataByte[1] == (byte) 0xC1
                    || dataByte[1] == (byte) 0x81 || dataByte[1] == (byte) 0x80) {
                // Undoes the sign extension: x and y are unsigned 16-bit values.
                usbX = usbX & 0xFFFF;

                usbY = usbY & 0xFFFF;

                if (dataCallback != null) {
                    // Pen events carry the button, unsigned x and y, and the signed pressure.
                    dataCallback.sendCommandWithValue(usbButton, usbX, usbY, usbPressure);
                }
                return;
            }

            // 按键数据
            if (dataByte[1] == (byte) 0xF0) {
                // The pressure field acts as a key or knob code. 0x200 and 0x100 are fixed steps
                // that send 46 and 45. With x of zero and a changed value, it is a knob position.
                // Anything else forwards x as the key code.
                if (dataCallback != null) {
                    if (usbPressure != 0x200 && usbPressure != 0x100) {
                        if (usbX == 0 && usbPressure != lastPressure) {
                            // Pressure becomes a knob position: positive values stay, 0 stays 0,
                            // and a negative p becomes 10 - p. For example, -5 gives 15 and -32768
                            // gives 32778, which is 0x8000 + 10.
                            int knobPosition = 0;

                            if (usbPressure > 0) {
                                knobPosition = usbPressure;
                            } else if (usbPressure < 0) {
                                knobPosition = 10 - usbPressure;
                            }

                            // The four special cases cover moves between 0 and the two end
                            // positions 0x4000 and 0x8000 + 10. Without them, 0x8000 + 10 → 0
                            // would count as a decrease and send 45, but it sends 46, and 0 →
                            // 0x8000 + 10 sends 45 rather than 46. Any other move sends 45 when
                            // the position drops (20 → 15), 46 when it rises (20 → 25), and
                            // nothing when it is the same.
                            if (lastKnobPosition != -1) {
                                if ((knobPosition == 0 && lastKnobPosition == 0x4000)) {
                                    dataCallback.sendRequest(
                                            usbButton, 45, usbY);
                                } else if ((knobPosition == 0 && lastKnobPosition == 0x8000 + 10)) {
                                    dataCallback.sendRequest(
                                            usbButton, 46, usbY);
                                } else if ((lastKnobPosition == 0 && knobPosition == 0x8000 + 10)) {
                                    dataCallback.sendRequest(
                                            usbButton, 45, usbY);
                                } else if ((lastKnobPosition == 0 && knobPosition == 0x4000)) {
                                    dataCallback.sendRequest(
                                            usbButton, 46, usbY);
                                } else {
                                    if (knobPosition < lastKnobPosition) {
                                        dataCallback.sendRequest(
                                                usbButton, 45, usbY);
                                    } else if (knobPosition > lastKnobPosition) {
                                        dataCallback.sendRequest(
                                                usbButton, 46, usbY);
                                    }
                                }
                                logMessage("keyX : " + knobPosition + ",lastKeyType : " + lastKnobPosition);
                            }

                            // Stored even for the first reading, which sent nothing.
                            lastKnobPosition = knobPosition;
                        } else {
                            // Reached when x is nonzero, or when the pressure repeats; the raw x
                            // goes out as the key code.
                            dataCallback.sendRequest(
                                    usbButton, usbX, usbY);
                        }
                    } else if (usbPressure == 0x200) {
                        dataCallback.sendRequest(usbButton, 46, usbY);
                    } else {
                        dataCallback.sendRequest(usbButton, 45, usbY);
                    }

                    // Updated for every key packet, the fixed 0x100 and 0x200 steps included.
                    lastPressure = usbPressure;

                    logMessage("usbButton : " + usbButton + ",usbPressure : " + usbPressure + ",usbMend : " + maxPressure + ",usbY : " + usbY);
                }
                return;
            }

            // Button 3 marks a device-info reply. X, Y and the 1-based maxPressure field carry the
            // device limits, not a pen position.
            if (usbButton == 0x03) {
                usbX = usbX & 0xFFFF;

                usbY = usbY & 0xFFFF;

                // A new DeviceInfo replaces any earlier one, including a placeholder stored by
                // getDeviceData.
                deviceData = new DeviceInfo();
                deviceData.setManufacturer(usbX + "");// MaxX
                deviceData.setSerialNumber( usbY + "");// MaxY
                deviceData.setAddress((int) maxPressure + "");
                if (usbDevice != null) {
                    // Version and name come from DeviceModels by product ID and are set only while
                    // usbDevice is non-null.
                    deviceData.setVersion("" + new DeviceModels().getVersion(usbDevice.getProductId()));

                    deviceData.setName((new DeviceModels()).getName(usbDevice.getProductId()));
                }

                if (dataCallback != null) {
                    // Event 12 passes max X, max Y, pressure and maxPressure, then mode 0 is sent.
                    dataCallback.sendEvent(12, usbX, usbY,
                            usbPressure,
                            (int) maxPressure);

                    logMessage("12 maxX : " + usbX + ",maxY : " + usbY + ",usbPressure : " + maxPressure + ",usbMend : " + usbPressure);

                    sendStatus(0);
                }

                Notifier.getInstance().logError("KeyBroadSettingActivity usbButton==3 ");
            }
        } else {
            logError("mIBleUsbDataReturnInterface == null");
        }
    }

    /// <summary>
    /// 构造命令
    /// </summary>
    /// <param name="length">length</param>
    /// <param name="stopCommand">是否为关闭时发送的命令</param>
    /// <returns>byte[]</returns>
    private byte[] buildCommand(int length, boolean stopCommand) {
        // Byte 0 is 2 and byte 1 is -80 (0xB0). Byte 2 is 2 for the stop command or
        // DeviceIds.packetMode for the start command, and every later byte stays 0. For example,
        // length 10 with stopCommand gives 02 B0 02 and then seven zeros. length must be at least
        // 3.
        byte[] returnCommand = new byte[length];

        returnCommand[0] = 2;
        returnCommand[1] = -80;

        if (stopCommand) {
            returnCommand[2] = 2;
        } else {
            returnCommand[2] = DeviceIds.packetMode;

            // Logs every byte of the start command; the command itself is not changed.
            for (int i = 0; i < returnCommand.length; i++) {
                Notifier.getInstance().logError("bytes[i] : " + returnCommand[i]);
                if (i == 1) {
                    logMessage("bytes[i] : " + returnCommand[i] + ",ProductIdUtil.comm : " + DeviceIds.packetMode + ",bytes.length : " + returnCommand.length);
                }
            }
        }

        return returnCommand;
    }

    /// <summary>
    /// 推送状态
    /// </summary>
    /// <param name="status">状态值</param>
    private void sendStatus(int status) {
        // Statuses sent in this class: 9 when a tablet branch starts, -9 for other product IDs of
        // the vendor, 0 after an info reply, and -3 on close.
        if (dataCallback != null) {
            dataCallback.setMode(status);
        }
    }

    /// <summary>
    /// 输出数据
    /// </summary>
    /// <param name="infoMessage">信息</param>
    private void logDebug(String infoMessage) {
        // Despite the name, output goes to Notifier.logError; null or empty messages are skipped.
        if (isEmpty(infoMessage)) {
            return;
        }

        Notifier.getInstance().logError(infoMessage);
    }

    /// <summary>
    /// 判断是否为空
    /// </summary>
    /// <param name="str">消息</param>
    /// <returns>Boolean</returns>
    private static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    public final void logMessage(String message) {
        if (isEmpty(message)) {
            return;
        }

        // Each message goes to the listener and also, through logDebug, to Notifier.logError.
        Notifier.getInstance().logToListener(message, dataCallback);
        logDebug(message);
    }

    /// <summary>
    /// 断开连接
    /// </summary>
    final void close() {
        // With no open connection, close does nothing at all: no release and no status -3.
        if (connection == null) {
            return;
        }

        // The stop command is 10 bytes with byte 2 set to 2. It goes to endpoint 1 of the claimed
        // interface with a 16 ms timeout, and closeKey is the byte count sent or negative on
        // failure.
        if (request != null && usbInterface != null) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(1);

            byte[] bytes = buildCommand(10, true);

            int closeKey = connection.bulkTransfer(
                    endpoint, bytes, bytes.length, 16);

            if (dataCallback != null) {
                dataCallback.setName("closeUsbDevice close closeKey : " + closeKey + ",bytes : " + bytes[2]);
            }

            request.close();
        }

        if (usbInterface != null) {
            // The interface is released before the connection is closed, since releasing needs the
            // open connection.
            connection.releaseInterface(usbInterface);
            connection.close();
        }

        // After the callback is cleared, handleData ignores any packet still arriving from a read
        // loop.
        sendStatus(-3);
        dataCallback = null;
        usbDevice = null;
    }

    /// <summary>
    /// 获得设备信息
    /// </summary>
    /// <returns>deviceData</returns>
    public final DeviceInfo getDeviceData() {
        // A null deviceData is replaced by the placeholder and kept. Later calls return that same
        // object until an info reply stores a new one.
        if (deviceData != null) {
            Notifier.getInstance().logInfo("KeyBroadSettingActivity mDeviceData RtUsbThread getDeviceMaxX : " + deviceData.getManufacturer());
        } else {
            deviceData = placeholderDeviceData();
            Notifier.getInstance().logInfo("KeyBroadSettingActivity mDeviceData error");
        }

        return deviceData;
    }

    /** Device data for a tablet that sent no info packet: every field holds the text "null". */
    public static DeviceInfo placeholderDeviceData() {
        DeviceInfo deviceData = new DeviceInfo();
        String str = "null";
        deviceData.setVersion(str);
        deviceData.setManufacturer(str);
        deviceData.setSerialNumber(str);
        deviceData.setName(str);
        deviceData.setAddress(str);
        deviceData.setHardwareVersion(str);
        return deviceData;
    }

    /// <summary>
    /// 输出异常信息
    /// </summary>
    /// <param name="msg">信息</param>
    public final void logError(String msg) {
        if (isEmpty(msg)) {
            return;
        }

        Notifier.getInstance().logToListener(msg, dataCallback);
        // Unlike logMessage, the second copy goes to Notifier.logInfo.
        Notifier.getInstance().logInfo(msg);
    }

    /// <summary>
    /// 主函数方法
    /// </summary>
    @Override
    public final void run() {
        // Any exception from setup or reading is printed and ends the thread.
        try {
            if (usbManager != null) {
                logMessage("start device size : " + usbManager.getDeviceList().size());
            }

            // Without a device nothing is opened and no status is sent.
            if (usbDevice == null) {
                if (Reporter.debugMode) {
                    if (dataCallback != null) {
                        dataCallback.setName("Rt usbDevice = null");
                    }
                }

                return;
            }

            int pid = 0;

            int vid = usbDevice.getVendorId();// 得到VID
            String deviceProductName = "";

            String usbDeviceManufacturerName = "";// 厂商名称

            pid = usbDevice.getProductId();// 得到PID

            for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                logMessage("usbDevice.getInterface(i).getEndpointCount() : " + usbDevice.getInterface(i).getEndpointCount());
            }

            // Product and manufacturer names need API 21; on older versions they stay empty and
            // appear only in logs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                deviceProductName = usbDevice.getProductName();
                usbDeviceManufacturerName = usbDevice
                        .getManufacturerName();
            }

            Notifier.getInstance().logError(vid + ",run pid : " + pid);

            logMessage("isUsbDevicePidFlag pid : " + pid + ", ProductIdUtil.customPass(pid) : " + DeviceIds.isSupportedCode(pid));

            boolean isUsbDevicePidFlag = false;

            if (usbDevice != null) {
                logError("isUsbDevicePidFlag : " + (vid == vendorId && (DeviceIds.isSupportedCode(pid))));

                // First branch: this vendor with a product ID that DeviceIds accepts. Other
                // product IDs of the vendor fall to the 0x0376 branch or the generic one.
                if (vid == vendorId && DeviceIds.isSupportedCode(pid)) {
                    isUsbDevicePidFlag = true;
                }

            } else {
                logError("isUsbDevicePidFlag usbDevice is null!!");
            }

            if (isUsbDevicePidFlag) {
                sendStatus(9);

                Notifier.getInstance().logError(vid + ",pid : " + pid);

                // Picks the highest of interfaces 2, 1 and 0 that exists; with two interfaces, for
                // example, interface 1.
                if (usbDevice.getInterfaceCount() > 2) {
                    usbInterface = usbDevice.getInterface(2);
                } else if (usbDevice.getInterfaceCount() > 1) {
                    usbInterface = usbDevice.getInterface(1);
                } else {
                    usbInterface = usbDevice.getInterface(0);
                }

                UsbEndpoint outEndpoint = null;

                // Takes the first OUT endpoint; if there is none, it falls back to endpoint 1.
                for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                    UsbEndpoint ep = usbInterface.getEndpoint(j);

                    if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                        outEndpoint = ep;
                        logError("outEndpoint is out.");
                        break;
                    }
                }

                if (outEndpoint == null) {
                    outEndpoint = usbInterface.getEndpoint(1);
                }

                connection = usbManager.openDevice(usbDevice);

                if (connection == null) {
                    Notifier.getInstance().logVerbose("Unable to connect to USB device !");

                    return;
                }

                logMessage("deviceName : " + usbDevice.getDeviceName()
                        + ",deviceProductName : " + deviceProductName);

                int filedescriptor = connection.getFileDescriptor();

                logMessage(",mUsbDeviceConnection.getFileDescriptor() ： " + filedescriptor);

                // The start command fills one whole packet of the OUT endpoint. It is built before
                // the interface is claimed and sent after.
                byte[] bytes = buildCommand(outEndpoint.getMaxPacketSize(), false);

                if (connection.claimInterface(usbInterface, true)) {
                    logMessage(" usbDevice.getManufacturerName() : "
                            + usbDeviceManufacturerName + ",dataLength : "
                            + dataLength + ",outEndpoint.getMaxPacketSize() ： " + outEndpoint.getMaxPacketSize());
                }

                logError("bytes ： " + bytes.length);

                // Sent with a 56 ms timeout; a negative result is only logged and setup continues.
                int sentLength = connection.bulkTransfer(
                        outEndpoint, bytes, bytes.length, 56);

                if (sentLength < 0) {
                    logError("returnCommand is send error!!");
                }

                byte[] byteMax = new byte[20];

                // Standard IN control request 6 with value 0x364 and index 0x409 reads up to 20
                // bytes. Any reply goes to handleData as if it were a packet; an info reply with
                // button 3 fills deviceData and sends event 12.
                int replyLength = connection.controlTransfer(
                        UsbConstants.USB_TYPE_STANDARD | UsbConstants.USB_DIR_IN, 6,
                        0x364, 0x409, byteMax, 20, 1000);

                if (replyLength > 0) {
                    if (dataCallback != null) {
                        logMessage("DeviceDataUtil.formatData(byteMax) : "
                                + PenConfig.toHexString(byteMax));

                        // Exceptions here are printed so the read loop still starts.
                        try {
                            handleData(byteMax);

                        } catch (Exception ie) {
                            ie.printStackTrace();
                        }
                    }
                }

                logMessage("outEndpoint1 : " + sentLength + ",bytes.length : " + bytes.length);

                // Same choice as before, so inEndpoint is endpoint 0 of the interface already
                // claimed.
                if (usbDevice.getInterfaceCount() > 2) {
                    usbInterface = usbDevice.getInterface(2);
                } else if (usbDevice.getInterfaceCount() > 1) {
                    usbInterface = usbDevice.getInterface(1);
                } else {
                    usbInterface = usbDevice.getInterface(0);
                }

                UsbEndpoint inEndpoint = usbInterface.getEndpoint(0);

                // Must be set before keyReaderThread starts, because its reads queue this many
                // bytes.
                dataLength = inEndpoint.getMaxPacketSize();

                ByteBuffer buffer = ByteBuffer.allocate(dataLength);

                buffer.order(ByteOrder.nativeOrder());

                logError("dataLength : " + dataLength);

                request = new UsbRequest();

                if (!request.initialize(connection, inEndpoint)) {
                    logError("AndroidRuntime uRt err");

                    return;
                }

                logMessage("outEndpoint1 : " + sentLength);
                request.setClientData(this);
                // 该设备的按键数据在另一个线程中读取
                if (pid == 17032) {
                    keyReaderThread.start();
                }

                try {
                    // Does the same as readRequestData, and also sends each packet's hex through
                    // setName before handling it.
                    while (running) {
                        if (request.queue(buffer, dataLength)) {
                            if (connection.requestWait() == request) {
                                byte[] packet = buffer.array();

                                dataCallback.setName(PenConfig.toHexString(packet));

                                logDebug(PenConfig.toHexString(packet));

                                handleData(packet);
                            }
                        }
                    }

                    logMessage("usbRequest outEndpoint1 : " + sentLength);
                    Log.e("data", "outEndpoint1 : " + sentLength);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } else if (vid == vendorId && pid == 0x0376) {

                    // Product 0x0376 reaches here only if DeviceIds does not accept it. It gets no
                    // start command, reads endpoint 0 of interface 1 and takes a 12-byte
                    // descriptor reply with a 2 s timeout.
                    sendStatus(9);

                    usbInterface = usbDevice.getInterface(1);

                    UsbEndpoint endpoint = usbInterface.getEndpoint(0);

                    connection = usbManager.openDevice(usbDevice);

                    if (connection == null) {
                        Notifier.getInstance().logVerbose("Unable to connect to USB device !");
                        return;
                    }

                    logMessage("deviceName : " + usbDevice.getDeviceName() + ",deviceProductName : " + deviceProductName);

                if (connection.claimInterface(usbInterface, true)) {
                    logMessage(" usbDevice.getManufacturerName() : "
                            + usbDeviceManufacturerName + ",dataLength : "
                            + dataLength);
                }

                    byte[] byteMax = new byte[12];

                int replyLength = connection.controlTransfer(
                        UsbConstants.USB_TYPE_STANDARD | UsbConstants.USB_DIR_IN, 6,
                        0x364, 0x409, byteMax, 12, 2000);

                // The descriptor reply goes through handleData the same way as in the first
                // branch.
                if (replyLength > 0 && dataCallback != null) {
                    logMessage("DeviceDataUtil.formatData(byteMax) : "
                            + PenConfig.toHexString(byteMax));

                        handleData(byteMax);
                    }

                    // Reads use endpoint 0 of interface 1, so dataLength is its max packet size.
                    dataLength = endpoint.getMaxPacketSize();

                    ByteBuffer buffer = ByteBuffer.allocate(dataLength);

                    buffer.order(ByteOrder.nativeOrder());

                    // A local request: close() sends the stop command only to a tablet that was
                    // sent the start command, and this one was not.
                    UsbRequest request = new UsbRequest();

                    if (!request.initialize(connection, endpoint)) {
                        logError("AndroidRuntime uRt err");
                        return;
                    }
                    logError("outEndpoint1 : " + replyLength);
                    request.setClientData(this);

                    try {
                        while (running) {
                            readRequestData(request, buffer);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                logError("usbRequest re : " + replyLength);

            } else if (vid == vendorId) {
                    // Generic branch for other product IDs of the vendor. Endpoint 0 of interface
                    // 0 is both the target of the start command and, below, the endpoint the reads
                    // are queued on.
                    sendStatus(-9);

                    usbInterface = usbDevice.getInterface(0);

                UsbEndpoint outEndpoint = usbInterface.getEndpoint(0);

                connection = usbManager.openDevice(usbDevice);

                if (connection == null) {
                    Notifier.getInstance().logVerbose("Unable to connect to USB device !");
                    return;
                }

                logMessage("deviceName : " + usbDevice.getDeviceName()
                        + ",deviceProductName : " + deviceProductName);

                byte[] bytes = buildCommand(
                        outEndpoint.getMaxPacketSize(), false);

                if (connection.claimInterface(usbInterface, true)) {
                    logMessage("usbDevice.getManufacturerName() : "
                            + usbDeviceManufacturerName + ",dataLength : "
                            + dataLength);
                }

                // Sent with a 16 ms timeout; the result is only logged.
                int sentLength = connection.bulkTransfer(
                        outEndpoint, bytes, bytes.length, 16);

                byte[] byteMax = new byte[12];

                // Same descriptor request as the other branches, 12 bytes with a 2 s timeout.
                int replyLength = connection.controlTransfer(
                        UsbConstants.USB_TYPE_STANDARD | UsbConstants.USB_DIR_IN, 6,
                        0x364, 0x409, byteMax, 12, 2000);

                if (replyLength > 0) {
                    logMessage("byteMax : " + PenConfig.toHexString(byteMax));

                    if (dataCallback != null) {
                        handleData(byteMax);
                    }
                }

                logMessage("outEndpoint1 : " + sentLength + ",bytes.length : " + bytes.length);

                UsbEndpoint inEndpoint = usbDevice.getInterface(0)
                        .getEndpoint(0);

                dataLength = inEndpoint.getMaxPacketSize();

                ByteBuffer buffer = ByteBuffer.allocate(dataLength);

                buffer.order(ByteOrder.nativeOrder());

                // Stored in the field, so close sends the stop command to this tablet.
                request = new UsbRequest();

                if (!request.initialize(connection, inEndpoint)) {
                    logError("AndroidRuntime uRt err");

                    return;
                }
                logError("outEndpoint1 : " + sentLength);
                request.setClientData(this);

                try {
                    // Reads go through readRequestData until running is false or an exception is
                    // thrown.
                    while (running) {
                        readRequestData(request, buffer);
                    }

                } catch (Exception e1) {

                    e1.printStackTrace();
                }

                logError("usbRequest outEndpoint1 : " + sentLength);
            }

        } catch (Exception e) {
            // Setup failures and exceptions from the first branch's handleData call outside its
            // own try land here.
            e.printStackTrace();
        }
    }
}
