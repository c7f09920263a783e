/*
 * STAND-IN for the USB pen tablet, a hardware device that is not rebuilt here. Under Robolectric
 * it plays a tablet of vendor 0x28BD with three interfaces, each with an IN endpoint (index 0) for
 * reports and an OUT endpoint (index 1) for commands, as UsbDataThread opens them. It answers
 * the descriptor request (GET_DESCRIPTOR 0x0364) with the limits it was given, takes the start and
 * stop commands, and sends pen, key and knob reports made from the values its caller gives, in the
 * report layout UsbDataThread decodes (id 2, status, x, y, pressure; 16-bit little-endian).
 *
 * It is built with the tests (stubs/test) because it drives Robolectric's USB shadows, which the
 * main build can't see: a test lists {@link Connection} and {@link Request} in {@code @Config(shadows = ...)}.
 */
package com.galvirio.stub;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbRequest;

/**
 * The serial reader answers "0001" to any package, while the framework's reader first checks
 * whether the calling app may see the serial.
 */
public final class TabletStandIn {
    public static final int VENDOR_ID = 0x28BD;
    /** Size of every report and command, as the endpoints give it. */
    public static final int PACKET_SIZE = 10;
    private static final long WAIT_MS = 5000;

    /** The tablet that is plugged in now, reached by the connection shadow. */
    private static volatile TabletStandIn plugged;

    private final int maxX;
    private final int maxY;
    private final int maxPressure;
    private final UsbDevice device;
    private volatile UsbDeviceConnection connection;
    private volatile boolean started;
    private final BlockingQueue<byte[]> commands = new LinkedBlockingQueue<>();

    public TabletStandIn(int productId, int maxX, int maxY, int maxPressure) {
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxPressure = maxPressure;
        UsbInterface[] interfaces = new UsbInterface[3];
        for (int i = 0; i < interfaces.length; i++) {
            interfaces[i] = new UsbInterface(i, 0, "hid" + i, UsbConstants.USB_CLASS_HID, 0, 0);
            interfaces[i].setEndpoints(new UsbEndpoint[] {
                    new UsbEndpoint(0x81 + i, UsbConstants.USB_ENDPOINT_XFER_INT, PACKET_SIZE, 2),
                    new UsbEndpoint(0x02 + i, UsbConstants.USB_ENDPOINT_XFER_INT, PACKET_SIZE, 2)});
        }
        UsbConfiguration configuration = new UsbConfiguration(1, "tablet", 0x80, 50);
        configuration.setInterfaces(interfaces);
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", VENDOR_ID, productId, 0, 0, 0,
                "stand-in", "pen tablet", "1.00", new UsbConfiguration[] {configuration}, "0001",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
    }

    public UsbDevice getDevice() {
        return device;
    }

    /** Attaches the tablet to the USB manager, with or without the app's permission. */
    public void plugIn(UsbManager manager, boolean permission) {
        plugged = this;
        shadowOf(manager).addOrUpdateUsbDevice(device, permission);
    }

    /** Removes the tablet; it answers nothing more. */
    public void unplug(UsbManager manager) {
        shadowOf(manager).removeUsbDevice(device);
        plugged = null;
    }

    /** The next command the app sent to the tablet (waits up to five seconds for it). */
    public byte[] readCommand() throws InterruptedException {
        byte[] command = commands.poll(WAIT_MS, TimeUnit.MILLISECONDS);
        if (command == null) {
            throw new IllegalStateException("no command came");
        }
        return command;
    }

    /** Takes a command: 02 B0 02 stops the reports, 02 B0 with another mode starts them. */
    private void take(byte[] command) {
        if (command[0] == 0x02 && command[1] == (byte) 0xB0) {
            started = command[2] != 0x02;
        }
        commands.add(command);
    }

    /** A pen report: touching (0xA1) when pressure is above 0, else hovering (0xA0). */
    public void pen(int x, int y, int pressure) throws InterruptedException {
        send(pressure > 0 ? 0xA1 : 0xA0, x, y, pressure);
    }

    /** An express-key report: one bit per key held. */
    public void keys(int bits) throws InterruptedException {
        send(0xF0, bits, 0, 0);
    }

    /** A knob report: its position in the pressure field. */
    public void knob(int position) throws InterruptedException {
        send(0xF0, 0, 0, position);
    }

    private void send(int status, int x, int y, int pressure) throws InterruptedException {
        byte[] report = new byte[PACKET_SIZE];
        report[0] = 0x02;
        report[1] = (byte) status;
        putShort(report, 2, x);
        putShort(report, 4, y);
        putShort(report, 6, pressure);
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            try {
                if (!started) {
                    throw new IllegalStateException("not started");
                }
                // Throws until the app has a read request waiting on the connection.
                ((ShadowUsbDeviceConnection) Shadow.extract(connection)).writeIncomingData(report);
                return;
            } catch (IllegalStateException | NullPointerException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("the app has not started the tablet", e);
                }
                Thread.sleep(10);
            }
        }
    }

    /** The string descriptor 0x64: a 12-byte reply whose bytes 2-5 and 8-9 hold the limits. */
    private int answerControl(int request, int value, byte[] buffer, int length) {
        if (request != 6 || value != 0x0364) {
            return -1;
        }
        byte[] reply = new byte[12];
        reply[0] = (byte) reply.length;
        reply[1] = 0x03;
        putShort(reply, 2, maxX);
        putShort(reply, 4, maxY);
        putShort(reply, 8, maxPressure);
        int n = Math.min(length, reply.length);
        System.arraycopy(reply, 0, buffer, 0, n);
        return n;
    }

    private static void putShort(byte[] bytes, int at, int value) {
        bytes[at] = (byte) value;
        bytes[at + 1] = (byte) (value >> 8);
    }

    /** The app's connection to the tablet: commands and control requests reach it. */
    @Implements(UsbDeviceConnection.class)
    public static class Connection extends ShadowUsbDeviceConnection {
        @RealObject private UsbDeviceConnection real;
        private volatile TabletStandIn tablet;

        @Override
        @Implementation
        protected boolean claimInterface(UsbInterface intf, boolean force) {
            tablet = plugged;
            if (tablet != null) {
                tablet.connection = real;
            }
            return super.claimInterface(intf, force);
        }

        /** A detached tablet takes nothing (-1). */
        @Override
        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // The endpoint argument is ignored, so every bulk transfer counts as a command sent to
            // the tablet. In the framework, the endpoint's direction decides whether a transfer
            // reads or writes.
            if (tablet == null || tablet != plugged) {
                return -1;
            }
            tablet.take(Arrays.copyOf(buffer, length));
            return length;
        }

        @Override
        @Implementation
        protected int controlTransfer(int requestType, int request, int value, int index,
                byte[] buffer, int length, int timeout) {
            // The request type and index are ignored, so any request 6 with value 0x0364 gets the
            // reply. Every other request fails with -1.
            if (tablet == null || tablet != plugged) {
                return -1;
            }
            return tablet.answerControl(request, value, buffer, length);
        }
    }

    /**
     * A read request as the framework runs it: each completed read fills the buffer from its start
     * (Robolectric's shadow appends, so a reused buffer would overflow on the second report).
     */
    @Implements(UsbRequest.class)
    public static class Request extends ShadowUsbRequest {
        @Override
        @Implementation
        protected boolean queue(ByteBuffer buffer, int length) {
            buffer.clear();
            return super.queue(buffer, length);
        }
    }
}
