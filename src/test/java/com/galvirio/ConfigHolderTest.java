package com.galvirio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.galvirio.config.Timeouts;
import com.galvirio.stub.TabletStandIn;
import com.selnolin.pentabletinterfacelibrary.GalviRioListener;
import com.selnolin.pentabletinterfacelibrary.device.DeviceInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The USB tablet as the app drives it through ConfigHolder, with the stand-in tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {TabletStandIn.Connection.class, TabletStandIn.Request.class})
public class ConfigHolderTest {
    private static final int PID = 0x0904;
    // Second byte of every command packet, before the mode byte.
    private static final byte START_OR_STOP = (byte) 0xB0;

    private Application app;
    private UsbManager usbManager;
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() throws Exception {
        // One facade per test: a fresh connector, not the last test's.
        Field instance = ConfigHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static makes getInstance below build a new facade.
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        ConfigHolder.getInstance().init();
    }

    @After
    public void tearDown() {
        ConfigHolder.getInstance().close();
    }

    @Test
    public void connectReadsLimitsPenPointsAndKeysThenStops() throws Exception {
        TabletStandIn tablet = new TabletStandIn(PID, 50800, 31750, 8191);
        // true grants USB permission at once, so connect opens the tablet with no permission
        // broadcast.
        tablet.plugIn(usbManager, true);

        ConfigHolder.getInstance().connect(app, listener, null);

        // The first command written is start, mode 4.
        assertArrayEquals(command(4), tablet.readCommand());
        listener.await("mode 0");
        // Order: 9 opening, the limits event, then 0 connected; DeviceInfo keeps max X in
        // manufacturer and the pressure levels in address.
        assertEquals(list("mode 9", "event 12 50800 31750 0 8191", "mode 0"), listener.calls());
        DeviceInfo info = ConfigHolder.getInstance().getDeviceInfo();
        assertEquals("50800", info.getManufacturer());
        assertEquals("8191", info.getAddress());

        tablet.pen(0, 40000, 0);
        tablet.pen(1200, 800, 4000);
        tablet.keys(4);
        tablet.keys(0);
        // The first knob reading only sets the start position; 1 to 2 then reports 46 and 2 back
        // to 1 reports 45.
        tablet.knob(1);
        tablet.knob(2);
        tablet.knob(1);
        listener.await("request -16 45 0");
        // Ids are signed bytes: -96 is 0xA0, -95 is 0xA1 and -16 is 0xF0; key values 4 and 0 come
        // through as data.
        assertEquals(list("pen -96 0 40000 0", "pen -95 1200 800 4000",
                "request -16 4 0", "request -16 0 0", "request -16 46 0", "request -16 45 0"),
                listener.callsAfter("mode 0"));

        // Release writes the stop command, mode 2, and the listener then gets -3 closed.
        ConfigHolder.getInstance().release();

        assertArrayEquals(command(2), tablet.readCommand());
        listener.await("mode -3");
    }

    @Test
    public void knobTurnsAcrossItsWrapPoint() throws Exception {
        TabletStandIn tablet = new TabletStandIn(PID, 15200, 9500, 8191);
        tablet.plugIn(usbManager, true);
        ConfigHolder.getInstance().connect(app, listener, null);
        listener.await("mode 0");

        // From 0x8000 to 0 counts as a turn up (46) and from 0 back to 0x8000 as a turn down (45),
        // as on a ring.
        tablet.knob(0x8000);
        tablet.knob(0);
        tablet.knob(0x8000);
        listener.await("request -16 45 0");

        assertEquals(list("request -16 46 0", "request -16 45 0"), listener.callsAfter("mode 0"));
    }

    @Test
    public void deniedPermissionOpensNothingUntilGranted() throws Exception {
        TabletStandIn tablet = new TabletStandIn(PID, 15200, 9500, 8191);
        // false: no permission yet, so the search has to ask for it.
        tablet.plugIn(usbManager, false);
        ConfigHolder.getInstance().connect(app, listener, null);
        Thread.sleep(1500); // the search waits a second before it asks for permission

        // A denied answer must neither open the tablet nor reach the listener.
        app.sendBroadcast(permission(tablet, false));
        // idle runs the main looper so the registered receiver handles the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertTrue(listener.calls().isEmpty());

        // With permission now granted, the granted broadcast leads to the connect and the start
        // command.
        tablet.plugIn(usbManager, true);
        app.sendBroadcast(permission(tablet, true));
        shadowOf(Looper.getMainLooper()).idle();
        listener.await("mode 0");
        assertArrayEquals(command(4), tablet.readCommand());
    }

    @Test
    public void noTabletReportsTimeout() throws Exception {
        // A short search time so the -6 arrives well within await's five seconds.
        Timeouts.defaultTimeout = 300;
        ConfigHolder.getInstance().connect(app, listener, null);

        listener.await("mode -6");
        assertEquals(list("mode -6"), listener.calls());
        // Nothing was read, yet DeviceInfo exists and its version is the text "null".
        assertEquals("null", ConfigHolder.getInstance().getDeviceInfo().getVersion());
    }

    @Test
    public void detachStopsTheReader() throws Exception {
        TabletStandIn tablet = new TabletStandIn(PID, 15200, 9500, 8191);
        tablet.plugIn(usbManager, true);
        ConfigHolder.getInstance().connect(app, listener, null);
        tablet.readCommand();
        listener.await("mode 0");

        tablet.unplug(usbManager);
        // Unplugging and then the detach broadcast carrying the device follow what the system
        // does.
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, tablet.getDevice()));
        shadowOf(Looper.getMainLooper()).idle();

        listener.await("mode -3");
        // Detach reports -4, and stopping the reader then reports -3.
        assertEquals(list("mode -4", "mode -3"), listener.callsAfter("mode 0"));
    }

    @Test
    public void tabletOfAnotherProductIsClosedOnRelease() throws Exception {
        TabletStandIn tablet = new TabletStandIn(0x0101, 15200, 9500, 8191);
        tablet.plugIn(usbManager, true);
        ConfigHolder.getInstance().connect(app, listener, null);
        // For this product the first command written is stop, mode 2.
        assertArrayEquals(command(2), tablet.readCommand());
        listener.await("mode 0");
        Thread.sleep(1000); // for the reader to start reading

        ConfigHolder.getInstance().release();

        // The stop command: the reader kept the interface it claimed, and closes it.
        assertArrayEquals(command(2), tablet.readCommand());
        listener.await("mode -3");
    }

    private static Intent permission(TabletStandIn tablet, boolean granted) {
        // The action has to match the one the search listens for; device and granted flag go in
        // the standard UsbManager extras.
        return new Intent("com.android.example.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, tablet.getDevice())
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted);
    }

    /** The start (mode 4) or stop (2) command, padded to the endpoint size. */
    private static byte[] command(int mode) {
        // Bytes 02 B0 mode, the rest zero; command(4) starts 02 B0 04 00.
        byte[] bytes = new byte[TabletStandIn.PACKET_SIZE];
        bytes[0] = 2;
        bytes[1] = START_OR_STOP;
        bytes[2] = (byte) mode;
        return bytes;
    }

    private static List<String> list(String... calls) {
        List<String> list = new ArrayList<>();
        for (String call : calls) {
            list.add(call);
        }
        return list;
    }

    /** Records what reaches the app's listener (debug text aside). */
    private static final class Recorder implements GalviRioListener {
        /**
         * add, calls, callsAfter and await all hold the Recorder's lock, so calls arriving on
         * other threads do not race the checks.
         */
        private final List<String> calls = new ArrayList<>();

        private synchronized void add(String call) {
            calls.add(call);
            // notifyAll wakes await so it checks the list again.
            notifyAll();
        }

        synchronized List<String> calls() {
            // A copy, so assertions see a fixed list while calls keep arriving.
            return new ArrayList<>(calls);
        }

        synchronized List<String> callsAfter(String call) {
            // Calls after the first match; if the call is missing, indexOf gives -1 and the whole
            // list comes back.
            return new ArrayList<>(calls.subList(calls.indexOf(call) + 1, calls.size()));
        }

        synchronized void await(String call) throws InterruptedException {
            // Waits in 50 ms steps until the call appears or five seconds pass, then fails showing
            // the calls seen.
            long end = System.currentTimeMillis() + 5000;
            while (!calls.contains(call) && System.currentTimeMillis() < end) {
                wait(50);
            }
            assertTrue("no " + call + " in " + calls, calls.contains(call));
        }

        @Override public void setMode(int mode) { add("mode " + mode); }
        /**
         * Debug text is dropped, so it never appears in the compared lists.
         */
        @Override public void setName(String name) { }
        @Override public void sendRequest(byte id, int data, int value) {
            add("request " + id + " " + data + " " + value);
        }
        @Override public void sendCommand(byte id, int data, int value) {
            add("command " + id + " " + data + " " + value);
        }
        @Override public void sendCommandWithValue(byte id, int data, int value, short pressure) {
            add("pen " + id + " " + data + " " + value + " " + pressure);
        }
        @Override public void sendEvent(int type, int x, int y, int z, int pressure) {
            add("event " + type + " " + x + " " + y + " " + z + " " + pressure);
        }
    }
}
