/*
 * Opens the main screen's popups and dialogs from their controls and checks what they change:
 * new-canvas sizes, the chosen language and its effect on the next start, the exit prompt, PNG and
 * JPG export, sharing and export-all. Each test builds MainActivity fresh after clearing EventBus
 * sticky events, and destroys it afterwards. Popup views are looked up in the activity's decor
 * view after a layout, and started activities are polled from the activity's shadow for up to 5 s.
 */
package com.priravia.xppenbroadlcq.view.component.popup;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.util3.DrawingFileUtil;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;
import com.priravia.xppenbroadlcq.view.activity.BaseActivity;
import com.priravia.xppenbroadlcq.view.activity.MainActivity;
import com.priravia.xppenbroadlcq.view.activity.PreviewUgActivity;
import com.priravia.xppenbroadlcq.view.component.dialog.ConfirmDialog;
import com.priravia.xppenbroadlcq.view.component.dialog.ExportTypeDialog;
import com.priravia.xppenbroadlcq.view.fragment.MainFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The popups and dialogs of the main screen, opened from their controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MainScreenPopupsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MainFragment fragment;

    @Before
    public void setUp() {
        // Clears sticky events left by earlier tests so they cannot reach the new screen when it
        // registers.
        EventBus.getDefault().removeAllStickyEvents();
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
        fragment = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_Container);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aPresetSizeFromMoreSettingsGivesANewCanvasOfThatSize() throws Exception {
        openNewCanvasPopup();

        RecyclerView presets = find(R.id.recycle_recommend);
        // The preset list shows one entry for each value in the width array.
        assertEquals(activity.getResources().getIntArray(R.array.create_canvas_recommend_width_array).length,
                presets.getAdapter().getItemCount());
        // The first preset is taken, and OK must then give layer bitmaps of 800 x 600.
        presets.findViewHolderForAdapterPosition(0).itemView.performClick();
        find(R.id.tv_create_canvas_ok).performClick();

        // The popup is gone after OK.
        assertNull(find(R.id.recycle_recommend));
        Bitmap layer = fragment.mNormalDrawBoardView.bitmapList.get(1);
        assertEquals(800, layer.getWidth());
        assertEquals(600, layer.getHeight());

        // A PNG export must also be 800 x 600; inJustDecodeBounds reads only the size without
        // decoding pixels.
        openExportDialog().findViewById(R.id.tv_pic_png).performClick();
        awaitStartedActivity();
        List<String> paths = DrawingFileUtil.getDrawingImagePaths();
        BitmapFactory.Options saved = new BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(paths.size() - 1), saved);
        assertEquals(800, saved.outWidth);
        assertEquals(600, saved.outHeight);
    }

    @Test
    public void theNewCanvasPopupOpensOnTheNewScreenAfterARotation() {
        openNewCanvasPopup();
        // After the recreate, the activity is taken again from the controller, so find and click
        // reach the new window.
        controller.recreate();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
        openNewCanvasPopup();
        assertNotNull(find(R.id.recycle_recommend));
    }

    @Test
    public void aCanvasUnder300IsRefused() {
        int width = TextSizeUtil.canvasWidth;
        int height = TextSizeUtil.canvasHeight;
        Bitmap layer = fragment.mNormalDrawBoardView.bitmapList.get(1);
        // Progress 200 on both bars is expected to fall under the 300 limit, so OK must refuse it.
        openNewCanvasPopup();

        ((SeekBar) find(R.id.create_canvas_width)).setProgress(200);
        ((SeekBar) find(R.id.create_canvas_height)).setProgress(200);
        find(R.id.tv_create_canvas_ok).performClick();

        // A refused size leaves the static canvas size as it was, and the board keeps the very
        // same layer bitmap object.
        assertEquals(width, TextSizeUtil.canvasWidth);
        assertEquals(height, TextSizeUtil.canvasHeight);
        assertSame(layer, fragment.mNormalDrawBoardView.bitmapList.get(1));
    }

    @Test
    public void aLanguageChosenInThePopupIsConfirmedAndHandedToTheHost() {
        // click idles after each step so that the next click is not dropped, and layout gives the
        // RecyclerView a size so that it binds its view holders.
        click(activity.findViewById(R.id.iv_setting));
        click(find(R.id.linear_setting_language));
        layout();
        RecyclerView languages = find(R.id.recyclerView);
        // The index of "fr" in the code array is also used in the display list, so the two arrays
        // must run in parallel.
        int french = indexOf(activity.getResources().getStringArray(R.array.language_list_code), "fr");
        assertEquals(activity.getResources().getStringArray(R.array.language_list)[french],
                ((TextView) languages.findViewHolderForAdapterPosition(french).itemView.findViewById(R.id.tv_text_language)).getText().toString());

        languages.findViewHolderForAdapterPosition(french).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        // The confirm dialog can be closed by a touch outside it.
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
        // MainActivity.setLanguage ends the process, so a recorder stands in for the host here.
        final List<String> chosen = new ArrayList<>();
        // The fragment reports the chosen language through its callback field.
        fragment.callback = new MainFragment.LanguageCallback() {
            @Override public void onDeviceEvent() { }
            @Override public void setLanguage(String language) { chosen.add(language); }
        };
        dialog.findViewById(R.id.yes).performClick();

        // Exactly one call arrives, carrying the code "fr", and the dialog closes.
        assertEquals("[fr]", chosen.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSavedLanguageAppliesAtTheNextStart() throws Exception {
        // What MainActivity.setLanguage stores before it ends the process.
        Method applyLanguage = BaseActivity.class.getDeclaredMethod("applyLanguage", String.class);
        // applyLanguage is private to BaseActivity, so reflection is used to reach it.
        applyLanguage.setAccessible(true);
        applyLanguage.invoke(activity, "fr");
        controller.pause().stop().destroy();

        // A new activity, as at the next start, must come up with a French locale and French
        // strings.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            assertEquals(Locale.FRENCH, controller.get().getResources().getConfiguration().getLocales().get(0));
            assertEquals("Non connecté", ((TextView) controller.get().findViewById(R.id.tv_connect_Type)).getText().toString());
        } finally {
            // The saved language outlives the test; later tests start in English again.
            applyLanguage.invoke(controller.get(), "en");
        }
    }

    @Test
    public void backShowsTheExitPromptAndCancelClosesIt() {
        // Back shows the exit prompt and does not finish the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        assertNotNull(find(R.id.tv_exit));

        find(R.id.tv_exit_cancel).performClick();

        // Cancel removes the prompt, and the activity keeps running.
        assertNull(find(R.id.tv_exit));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exportAsPngOrJpgWritesTheDrawingAndOpensTheGallery() throws Exception {
        ExportTypeDialog dialog = openExportDialog();
        // The number of saved drawings before the export; each export must add exactly one.
        int before = DrawingFileUtil.getDrawingImagePaths().size();

        dialog.findViewById(R.id.tv_pic_png).performClick();

        Intent next = awaitStartedActivity();
        // After writing the file, the export opens PreviewUgActivity.
        assertEquals(PreviewUgActivity.class.getName(), next.getComponent().getClassName());
        List<String> paths = DrawingFileUtil.getDrawingImagePaths();
        assertEquals(before + 1, paths.size());
        assertTrue(paths.get(paths.size() - 1).endsWith(".png"));

        // A JPG export adds a second file, with the .jpg ending.
        openExportDialog().findViewById(R.id.tv_pic_jpg).performClick();
        awaitStartedActivity();
        paths = DrawingFileUtil.getDrawingImagePaths();
        assertEquals(before + 2, paths.size());
        assertTrue(paths.get(paths.size() - 1).endsWith(".jpg"));
    }

    @Test
    public void shareOffersThePngThroughTheAppsFileProvider() throws Exception {
        // The share is sent wrapped in a chooser, and the inner send intent grants read access to
        // a content URI under the com.priravia.photos authority.
        activity.findViewById(R.id.iv_share).performClick();

        Intent chooser = awaitStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.priravia.photos", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(".png"));
        // The provider hands the written file back to the app that opens the URI.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // At least one byte can be read, so the file was written before it was shared.
            assertTrue(in.read() != -1);
        }
    }

    @Test
    public void exportAllOpensTheGalleryWithoutWriting() throws Exception {
        ExportTypeDialog dialog = openExportDialog();
        int before = DrawingFileUtil.getDrawingImagePaths().size();

        // Export-all closes the dialog and opens the gallery, and the number of saved drawings
        // stays the same.
        dialog.findViewById(R.id.tv_pic_all).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(PreviewUgActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
        assertEquals(before, DrawingFileUtil.getDrawingImagePaths().size());
    }

    /**
     * Settings, then the new-canvas entry, then a layout so that the popup's views can be found
     * and clicked.
     */
    private void openNewCanvasPopup() {
        click(activity.findViewById(R.id.iv_setting));
        click(find(R.id.linear_create_canvas));
        layout();
    }

    private ExportTypeDialog openExportDialog() {
        // Storage permissions are granted before the save control is clicked, and the dialog shown
        // must then be an ExportTypeDialog.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_saveBitmap).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExportTypeDialog);
        return (ExportTypeDialog) dialog;
    }

    /**
     * Polls the activity's shadow every 20 ms for up to 5 s, running the main looper each time,
     * and fails if nothing was started; each successful poll uses up one recorded start.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    /** A click, then the main looper's turn: ButterKnife drops a second click until then. */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void layout() {
        // The decor view is measured and laid out at 1280 x 800, like the window under the test's
        // qualifiers.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(int id) {
        // Searches the whole decor view, where the tests find both the screen's views and the
        // popups shown in the window.
        return (V) activity.getWindow().getDecorView().findViewById(id);
    }

    /**
     * Returns -1 when the value is absent, which would make the array access after it fail.
     */
    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
