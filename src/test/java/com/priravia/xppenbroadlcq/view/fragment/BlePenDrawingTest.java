/*
 * Drives a Bluetooth LE pen connection through the main screen under Robolectric and checks that a
 * stroke lands on the current layer. The test resets the board's and the connection flag's static
 * state, grants location permission, turns on the BLE feature and the adapter, and opens
 * MainActivity. It then clicks through the connect dialog, has a BlePenStandIn advertise itself,
 * and picks it from the device list. Once StaticTypeUtil.isConnected is true, it sends pen reports
 * and waits until the current layer's path stack holds one path. waitFor polls because the
 * connection and the reports are not finished when the calls return.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.ixreno.support.BleFactory;
import com.ixreno.support.stub.BlePenStandIn;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.util3.StaticTypeUtil;
import com.priravia.xppenbroadlcq.view.activity.MainActivity;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Bluetooth LE pen (the stand-in from the BLE tests) connected from the main screen's connect
 * button: its stroke lands on the current layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BlePenDrawingTest {

    @After
    public void release() {
        // BleFactory.getInstance() hands back a shared instance, so it is released after each test
        // to keep this connection out of later tests in the same process.
        BleFactory.getInstance().release();
    }

    @Test
    public void penChosenFromTheConnectDialogDrawsOnTheCurrentLayer() throws Exception {
        // These statics outlive earlier tests in the process, so they are reset: no handler, two
        // layers and not connected. The wait for isConnected below only means something if the
        // flag starts false.
        UsbDrawBoardLcqView.messageHandler = null;
        UsbDrawBoardLcqView.canvasCount = 2;
        StaticTypeUtil.isConnected = false;
        Application app = RuntimeEnvironment.getApplication();
        // Permission, the BLE system feature and an enabled adapter are all set before
        // MainActivity is built, so the connect flow below runs against them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        MainFragment fragment = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_Container);
        UsbDrawBoardLcqView board = fragment.mNormalDrawBoardView;
        // Runs any work MainActivity posted while starting, before the pen and the dialogs come
        // into play.
        shadowOf(getMainLooper()).idle();
        BlePenStandIn pen = new BlePenStandIn("Pen-01", "00:11:22:33:AA:BB", 30000, 20000, 8191);

        // Opens the connect dialog, chooses BLE and confirms. The idle that follows lets the next
        // dialog come up.
        fragment.iv_ble_usb_type.performClick();
        Dialog connect = ShadowDialog.getLatestDialog();
        connect.findViewById(R.id.imageButton_ble).performClick();
        connect.findViewById(R.id.single_yes).performClick();
        shadowOf(getMainLooper()).idle();
        // The pen advertises only after the BLE choice is confirmed. The next idle lets the device
        // list dialog show it so it can be picked as row 0.
        assertTrue(pen.advertise());
        shadowOf(getMainLooper()).idle();
        ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_bleDevice);
        // Row 0 is expected to be the pen advertised above.
        devices.performItemClick(null, 0, 0);
        waitFor(() -> StaticTypeUtil.isConnected);

        // The layer index is read after connecting, so the final check looks at whichever layer is
        // current when drawing starts.
        int layer = board.currentCanvasIndex;
        pen.send(0xA1, 5000, 5000, 3000);
        pen.send(0xA1, 9000, 7000, 3000);
        pen.send(0xA1, 12000, 9000, 3000);
        // The board takes every second sample, so the pen hovers for two reports after lifting.
        pen.send(0xA0, 12000, 9000, 0);
        pen.send(0xA0, 12000, 9000, 0);
        // One finished stroke means exactly one path on that layer. waitFor gives up after 100
        // tries of 50 ms, about 5 seconds.
        waitFor(() -> board.pathStacks.get(layer).size() == 1);
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Sleeps 50 ms and idles the main looper between checks, up to 100 times. The final assert
     * re-checks the condition, so one that never held fails the test, and one that turned true on
     * the last idle still passes.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.holds());
    }
}
