/*
 * Connects a TabletStandIn USB tablet to a running MainActivity and checks that its pen reports
 * become strokes, its key reports run key functions, and the fragment's status follows connect and
 * detach. Setup resets static and singleton state that would otherwise carry over from the
 * previous test in the same JVM. It then plugs the tablet in before the activity starts and waits
 * until StaticTypeUtil.isConnected turns true. Every check goes through waitFor, because reports
 * are read off the main thread and reach the views through main-looper messages.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.view.View;

import com.galvirio.ConfigHolder;
import com.galvirio.stub.TabletStandIn;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.keybroad.KeyBroadEnum;
import com.priravia.xppenbroadlcq.util3.StaticTypeUtil;
import com.priravia.xppenbroadlcq.view.activity.KeyBroadSettingActivity;
import com.priravia.xppenbroadlcq.view.activity.MainActivity;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The USB tablet (the stand-in from the USB tests) on the running main screen: its pen draws on the
 * current layer, its keys run their functions, and the status shows its connection and detach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi",
        shadows = {TabletStandIn.Connection.class, TabletStandIn.Request.class})
public class TabletDrawingTest {
    private TabletStandIn tablet;
    private UsbManager usb;
    private ActivityController<MainActivity> controller;
    private MainFragment fragment;
    private UsbDrawBoardLcqView board;

    @Before
    public void plugInAndOpen() throws Exception {
        // ConfigHolder's static instance is cleared by reflection so that getInstance builds a
        // fresh one for this test, and teardown closes that one.
        Field instance = ConfigHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // These statics are shared across tests, so they are reset here to their starting values
        // before the activity reads them.
        UsbDrawBoardLcqView.messageHandler = null;
        UsbDrawBoardLcqView.canvasCount = 2;
        StaticTypeUtil.isConnected = false;
        usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        tablet = new TabletStandIn(0x0904, 50800, 31750, 8191);
        tablet.plugIn(usb, true);
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // The fragment and its board are fetched once, and every test then inspects their fields
        // directly.
        fragment = (MainFragment) controller.get().getFragmentManager().findFragmentById(R.id.fragment_Container);
        board = fragment.mNormalDrawBoardView;
        waitFor(() -> StaticTypeUtil.isConnected);
    }

    @After
    public void close() {
        ConfigHolder.getInstance().close();
        // ConfigHolder is closed before the activity is destroyed, and then the lifecycle is run
        // down in Android's order.
        controller.pause().stop().destroy();
    }

    @Test
    public void penStrokeLandsOnTheCurrentLayer() throws Exception {
        // The layer index is read before drawing, so the wait checks the layer that was current
        // when the stroke began.
        int layer = board.currentCanvasIndex;
        tablet.pen(10000, 10000, 0);
        tablet.pen(10000, 10000, 4000);
        tablet.pen(20000, 15000, 4000);
        tablet.pen(30000, 20000, 4000);
        // The board takes every second sample, so the pen hovers for two reports after lifting.
        tablet.pen(30000, 20000, 0);
        tablet.pen(30000, 20000, 0);
        // One finished stroke should add exactly one path to that layer's stack.
        waitFor(() -> board.pathStacks.get(layer).size() == 1);
    }

    @Test
    public void expressKeyRunsItsFunction() throws Exception {
        // The first key is seeded with Paint1 on the first start: it opens the pen colour panel.
        assertEquals(KeyBroadEnum.KeyBroadFunction.Paint1, KeyBroadEnum.keyBroadFunctions.get(0));
        // A report with 1 followed by a report with 0 is sent, and the wait expects the colour
        // panel that Paint1 opens.
        tablet.keys(1);
        tablet.keys(0);
        waitFor(() -> fragment.linear_paintColor_setting.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theStatusShowsConnectedAndThenTheDetach() throws Exception {
        waitFor(() -> fragment.getString(R.string.connectSuccess).equals(fragment.tv_connect_Type.getText().toString()));
        // The drawable's source resource id is compared through its shadow, which shows which
        // status icon the fragment set.
        assertEquals(R.mipmap.single_dialog_img2_min, shadowOf(fragment.iv_ble_usb_type.getBackground()).getCreatedFromResId());

        unplugAndAwaitDisconnected();
        assertEquals(R.mipmap.img_disconnect, shadowOf(fragment.iv_ble_usb_type.getBackground()).getCreatedFromResId());
        assertFalse(StaticTypeUtil.isConnected);
    }

    @Test
    public void afterSavingTheExpressKeysTheDetachIsStillSeen() throws Exception {
        waitFor(() -> fragment.getString(R.string.connectSuccess).equals(fragment.tv_connect_Type.getText().toString()));
        fragment.iv_ble_usb_type.performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(KeyBroadSettingActivity.class.getName(), open.getComponent().getClassName());
        // The lifecycle calls follow Android's order when one activity starts another: the main
        // screen pauses, the key screen comes up, then the main screen stops.
        controller.pause();
        ActivityController<KeyBroadSettingActivity> keys = Robolectric.buildActivity(KeyBroadSettingActivity.class, open).setup().visible();
        controller.stop();

        keys.get().findViewById(R.id.btn_okSave).performClick();
        // MainActivity is singleTask: the saved keys bring the same main screen back.
        keys.pause();
        controller.restart().resume();
        // The key fragment is fetched before its activity is destroyed, because the fragment
        // manager cannot be queried afterwards.
        KeyBroadSettingFragment keyScreen = (KeyBroadSettingFragment) keys.get().getFragmentManager().findFragmentById(R.id.fragmentContainer);
        keys.stop().destroy();
        waitFor(() -> StaticTypeUtil.isConnected);
        // The key screen's reader, stopped on a thread of its own, reports its close whenever it ends.
        keyScreen.setMode(-3);
        assertTrue(StaticTypeUtil.isConnected);
        // After the key screen closes, a stroke and a key press are run again, to show that the
        // tablet still drives the main screen.
        penStrokeLandsOnTheCurrentLayer();
        expressKeyRunsItsFunction();

        unplugAndAwaitDisconnected();
        assertFalse(StaticTypeUtil.isConnected);
    }

    private void unplugAndAwaitDisconnected() throws InterruptedException {
        tablet.unplug(usb);
        // The detach broadcast is sent by hand with the device extra, so the app's receiver sees
        // the same detach that Android would report.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, tablet.getDevice()));
        waitFor(() -> fragment.getString(R.string.connectFail).equals(fragment.tv_connect_Type.getText().toString()));
    }

    private interface Condition {
        boolean holds();
    }

    // Polls up to 100 times with 50 ms between checks, about 5 s, and idles the main looper on
    // each turn so posted messages run. The final assert fails the test if the condition still
    // does not hold.
    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.holds());
    }
}
