/*
 * Tests the express-key settings screen, KeyBroadSettingActivity with its KeyBroadSettingFragment,
 * while a TabletStandIn is plugged into the shadowed UsbManager. setUp clears the ConfigHolder
 * singleton by reflection, removes sticky EventBus events and empties the static key-function
 * list. It then connects the tablet, blocks on a latch until ModeListener sees mode 0, and calls
 * prepareKeySetting; tearDown closes the holder. The tests cover the device details, row selection
 * from key bits sent by the tablet or through sendRequest, saving or discarding function choices
 * as LiteOrm rows, the back-key question, and letting go of the tablet on pause.
 * pressUntilSelected repeats a key press until the fragment reacts.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirio.ConfigHolder;
import com.galvirio.stub.TabletStandIn;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.keybroad.KeyBroadEnum;
import com.priravia.xppenbroadlcq.model.KeyBroadModel;
import com.priravia.xppenbroadlcq.util3.LiteOrmDBUtil;
import com.priravia.xppenbroadlcq.view.activity.KeyBroadSettingActivity;
import com.priravia.xppenbroadlcq.view.activity.MainActivity;
import com.priravia.xppenbroadlcq.view.activity.WelcomeDecoDrawActivity;
import com.priravia.xppenbroadlcq.view.component.dialog.ConfirmDialog;
import com.selnolin.pentabletinterfacelibrary.GalviRioListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The express-key settings screen, opened with the stand-in USB tablet connected. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabletStandIn.Connection.class, TabletStandIn.Request.class}, qualifiers = "w1280dp-h800dp-land")
public class KeyBroadSettingFragmentTest {
    private Application app;
    private UsbManager usbManager;
    // Kept so tests can send key and pen reports to the connected screen after setUp.
    private TabletStandIn tablet;

    @Before
    public void setUp() throws Exception {
        // Clearing the private static instance drops the holder an earlier test left behind in the
        // same process.
        Field instance = ConfigHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Sticky events and the static function list also survive between tests. Clearing them
        // makes the list sizes and saved-row counts depend only on the current test.
        EventBus.getDefault().removeAllStickyEvents();
        KeyBroadEnum.keyBroadFunctions.clear();
        app = RuntimeEnvironment.getApplication();
        usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        // A Deco Pro Medium (8 keys), connected on the main screen before the key settings open.
        tablet = new TabletStandIn(0x0904, 50800, 31750, 8191);
        // Attaches the tablet to the UsbManager before ConfigHolder connects.
        tablet.plugIn(usbManager, true);
        // The latch opens only when the listener's setMode(0) arrives. await returns false after 5
        // seconds, which fails setUp.
        CountDownLatch connected = new CountDownLatch(1);
        ConfigHolder.getInstance().connect(app, new ModeListener(connected), null);
        assertTrue(connected.await(5, TimeUnit.SECONDS));
        // Runs only after the latch confirms the connection, matching the order the main screen
        // follows before the key settings open.
        ConfigHolder.getInstance().prepareKeySetting();
    }

    @After
    public void tearDown() {
        // Closes the connection setUp opened, so the next test's fresh holder does not find this
        // one's tablet still attached.
        ConfigHolder.getInstance().close();
    }

    @Test
    public void showsTheTabletAndSelectsThePressedKeysRow() throws Exception {
        KeyBroadSettingActivity activity = Robolectric.buildActivity(KeyBroadSettingActivity.class).setup().visible().get();
        KeyBroadSettingFragment fragment = fragmentOf(activity);

        // Each label is its string resource followed by the tablet's value. The 8 keys are listed
        // in 4 rows.
        assertEquals(app.getString(R.string.deviceType) + "Deco Pro Medium", text(activity, R.id.tv_deviceType));
        assertEquals(app.getString(R.string.keyBroadNum) + "8", text(activity, R.id.tv_keyBroadNum));
        assertEquals(app.getString(R.string.pressureLevel) + "8191", text(activity, R.id.tv_pressureLevel));
        assertEquals(app.getString(R.string.xDeviceMax) + "50800", text(activity, R.id.tv_xDeviceMax));
        assertEquals(app.getString(R.string.yDeviceMax) + "31750", text(activity, R.id.tv_yDeviceMax));
        assertEquals(4, ((ListView) activity.findViewById(R.id.lv_key_broad)).getAdapter().getCount());

        // The screen listens to the tablet itself once resumed: key 3 (bit 0x04) selects its row.
        pressUntilSelected(fragment, 0x04, 2);
    }

    @Test
    public void aFunctionTappedForTheSelectedKeyIsSavedOneRowPerKey() {
        ActivityController<KeyBroadSettingActivity> controller = Robolectric.buildActivity(KeyBroadSettingActivity.class).setup().visible();
        KeyBroadSettingActivity activity = controller.get();
        KeyBroadSettingFragment fragment = fragmentOf(activity);

        // sendRequest with 0xF0 and key bit 0x04 selects row 2 directly, as the tablet's own
        // report would, without waiting for the reader.
        fragment.sendRequest((byte) 0xF0, 0x04, 0);
        // Lets the posted selection update reach the views before the function list is tapped.
        shadowOf(getMainLooper()).idle();
        RecyclerView topMenu = activity.findViewById(R.id.topMenu_recycler_view_function);
        // Item 4 of the top-menu list is the function that must be saved as TopMenu5 for the
        // selected key.
        topMenu.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Saving writes the rows, finishes the screen and starts MainActivity, as the asserts
        // below check.
        activity.findViewById(R.id.btn_okSave).performClick();

        List<KeyBroadModel> rows = LiteOrmDBUtil.getQueryAll(KeyBroadModel.class);
        // There is one stored row per entry in keyBroadFunctions, and row 2, the selected key's,
        // holds TopMenu5's index.
        assertEquals(KeyBroadEnum.keyBroadFunctions.size(), rows.size());
        assertEquals(KeyBroadEnum.getFunctionIndex(KeyBroadEnum.KeyBroadFunction.TopMenu5), rows.get(2).getKeyType());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // At the next start the splash reads the saved keys back for the main screen's key presses.
        KeyBroadEnum.keyBroadFunctions.clear();
        // The list was just cleared, so these asserts pass only if building the splash refills it
        // from the rows saved above.
        Robolectric.buildActivity(WelcomeDecoDrawActivity.class).setup();
        assertEquals(rows.size(), KeyBroadEnum.keyBroadFunctions.size());
        assertEquals(KeyBroadEnum.KeyBroadFunction.TopMenu5, KeyBroadEnum.keyBroadFunctions.get(2));
    }

    @Test
    public void backAsksWhetherToSaveAndCancelSavesNothing() {
        KeyBroadSettingActivity activity = Robolectric.buildActivity(KeyBroadSettingActivity.class).setup().visible().get();

        // onKeyDown is called directly. The idle lets the confirm dialog it opens get shown.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        assertTrue(dialog.isShowing());
        // The screen lets a touch outside close this question.
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
        assertEquals(app.getString(R.string.isSaveKeyBroad), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // No is the discard path: the screen finishes and the table still has zero rows.
        dialog.findViewById(R.id.no).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, LiteOrmDBUtil.getQueryAll(KeyBroadModel.class).size());
    }

    @Test
    public void cancelKeepsTheKeysAsTheyWereAndAKeyPastTheStoredOnesTakesNoFunction() {
        // Six stored functions cover keys 1 to 6 of the 8. They are added before the activity is
        // built, so the screen starts with them.
        for (int i = 0; i < 6; i++) {
            KeyBroadEnum.keyBroadFunctions.add(KeyBroadEnum.KeyBroadFunction.Paint1);
        }
        KeyBroadSettingActivity activity = Robolectric.buildActivity(KeyBroadSettingActivity.class).setup().visible().get();
        KeyBroadSettingFragment fragment = fragmentOf(activity);
        RecyclerView topMenu = activity.findViewById(R.id.topMenu_recycler_view_function);

        // Six functions stored: key 7 has none to change.
        fragment.sendRequest((byte) 0xF0, 0x40, 0);
        shadowOf(getMainLooper()).idle();
        // Bit 0x40 is key 7, which maps to index 6, one past the last stored function. The tap
        // that follows must not add or change an entry.
        assertEquals(6, fragment.selectedIndex);
        topMenu.findViewHolderForAdapterPosition(4).itemView.performClick();

        // Key 3 then gets a new function, but Cancel throws it away: the list keeps six entries,
        // and index 2 stays Paint1.
        fragment.sendRequest((byte) 0xF0, 0x04, 0);
        shadowOf(getMainLooper()).idle();
        topMenu.findViewHolderForAdapterPosition(4).itemView.performClick();
        activity.findViewById(R.id.btn_cancel).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(6, KeyBroadEnum.keyBroadFunctions.size());
        assertEquals(KeyBroadEnum.KeyBroadFunction.Paint1, KeyBroadEnum.keyBroadFunctions.get(2));
    }

    @Test
    public void aPausedScreenLetsGoOfTheTabletAndTakesItBackOnResume() throws Exception {
        ActivityController<KeyBroadSettingActivity> controller = Robolectric.buildActivity(KeyBroadSettingActivity.class).setup().visible();
        KeyBroadSettingFragment fragment = fragmentOf(controller.get());
        // Shows that the screen is reading the tablet before it is paused.
        pressUntilSelected(fragment, 0x04, 2);

        // Pausing stops the reader. The 300 ms sleep and the idle let its shutdown, and anything
        // it posts, run before the finishing check.
        controller.pause();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        // The stopped reader's close does not close the paused screen.
        assertFalse(controller.get().isFinishing());
        // After resume a different key, bit 0x08 at row 3, must be selected, which shows the
        // screen has the tablet again.
        controller.resume();
        pressUntilSelected(fragment, 0x08, 3);

        // Destroyed by the system, not closed: a pen report no longer reaches the gone screen.
        controller.pause();
        Thread.sleep(300);
        controller.stop().destroy();
        // Toasts are reset so that the count checked at the end covers only what follows the pen
        // report.
        ShadowToast.reset();
        try {
            tablet.pen(100, 100, 0);
        } catch (IllegalStateException stopped) {
            // The screen's pause stopped the tablet: nothing is read for it any more.
        }
        // Two seconds of sleeping and idling give a late report time to show something. No toast
        // may appear in that time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // Presses the key every 100 ms until selectedIndex equals index or 5 seconds pass, then
    // asserts. Repeating the press lets the loop cope with a reader that is not yet listening at
    // the first press.
    private void pressUntilSelected(KeyBroadSettingFragment fragment, int key, int index) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (fragment.selectedIndex != index && System.currentTimeMillis() < end) {
            tablet.keys(key);
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(index, fragment.selectedIndex);
    }

    private static KeyBroadSettingFragment fragmentOf(KeyBroadSettingActivity activity) {
        // The fragment is looked up through the framework fragment manager in fragmentContainer.
        return (KeyBroadSettingFragment) activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static String text(KeyBroadSettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Counts down once the tablet is connected (mode 0). */
    private static final class ModeListener implements GalviRioListener {
        private final CountDownLatch connected;

        ModeListener(CountDownLatch connected) {
            this.connected = connected;
        }

        /**
         * Only setMode acts: mode 0 opens setUp's latch. Every other callback is ignored.
         */
        @Override public void setMode(int mode) { if (mode == 0) connected.countDown(); }
        @Override public void setName(String name) { }
        @Override public void sendRequest(byte id, int data, int value) { }
        @Override public void sendCommand(byte id, int data, int value) { }
        @Override public void sendCommandWithValue(byte id, int data, int value, short pressure) { }
        @Override public void sendEvent(int type, int x, int y, int z, int pressure) { }
    }
}
