package com.priravia.xppenbroadlcq.util3;

/** Connection and selection state shared between the screens. */
public class StaticTypeUtil {
    public enum Device {
        USB, BLE
    }

    /** Which express-key function group is highlighted in the key settings screen. */
    public enum KeyBroadSwitchTrue {
        Null, PaintMode, TopMenu, CanvasMode
    }

    public static boolean isConnected;
    /** The pen cursor is shown on the board. */
    public static boolean isDrawing;
    /** Connected device, null when none. */
    public static Device currentDevice;
    /** Index meaning "nothing selected" in the key function lists. */
    public static int lastSelectedIndex = -1;
    /**
     * Starts at -1 too, so both indices begin with nothing selected.
     */
    public static int selectedIndex = -1;

    /** 0 = USB, 1 = BLE; any other type (2 = WiFi, 3 = disconnected) leaves no device. */
    public static void setCurrentDevice(int type) {
        if (type == 0) {
            currentDevice = Device.USB;
        } else if (type == 1) {
            currentDevice = Device.BLE;
        } else {
            currentDevice = null;
        }
    }
}
