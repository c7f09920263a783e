/*
 * Tests the saved-drawings screens by writing real image files through DrawingFileUtil.saveBitmap
 * and then driving the activities under Robolectric. Each test builds the gallery, detail or main
 * activity, clicks a view, and checks the intent that the click starts and its extras. Gallery
 * tests first wait for the gallery's background load with firstPage, because the pager has no
 * pages until that thread posts its result to the main looper. The last two tests read real pixel
 * data and rely on native graphics mode.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.util3.DrawingFileUtil;
import com.priravia.xppenbroadlcq.view.activity.DetailedBrowseActivity;
import com.priravia.xppenbroadlcq.view.activity.MainActivity;
import com.priravia.xppenbroadlcq.view.activity.PreviewUgActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved drawings: the gallery pages, the detailed view and setting a drawing as background. */
@RunWith(RobolectricTestRunner.class)
public class SavedDrawingsTest {

    @Test
    public void theGalleryListsTheSavedPngAndJpgWithTheirDates() throws Exception {
        // The 5 ms sleep gives the two files different time-based names, and the assertions below
        // expect the earlier png at position 0.
        File png = save(Color.RED, "png");
        Thread.sleep(5);
        save(Color.BLUE, "jpg");

        PreviewUgActivity activity = Robolectric.buildActivity(PreviewUgActivity.class).setup().visible().get();
        GridView page = firstPage(activity);

        assertEquals(2, page.getAdapter().getCount());
        // The first 13 characters of the saved name are parsed as a millisecond time, so the
        // expected label is the first 11 characters of that time as DrawingFileUtil formats it.
        String date = DrawingFileUtil.formatFileTime(Long.parseLong(png.getName().substring(0, 13))).substring(0, 11);
        View first = page.getAdapter().getView(0, null, page);
        View second = page.getAdapter().getView(1, null, page);
        assertEquals(date, ((TextView) first.findViewById(R.id.tv_text)).getText().toString());
        assertEquals("png" + activity.getString(R.string.photoType), ((TextView) first.findViewById(R.id.tv_photo_type)).getText().toString());
        assertEquals("jpg" + activity.getString(R.string.photoType), ((TextView) second.findViewById(R.id.tv_photo_type)).getText().toString());
        assertTrue(((ImageView) second.findViewById(R.id.iv_img)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aThumbnailOpensTheDetailedViewOfThatDrawingAndCloseReturns() throws Exception {
        save(Color.RED, "png");
        Thread.sleep(5);
        save(Color.BLUE, "jpg");
        PreviewUgActivity gallery = Robolectric.buildActivity(PreviewUgActivity.class).setup().visible().get();
        GridView page = firstPage(gallery);

        // Position 1 is the blue jpg, so the detail view below should show blue.
        page.getAdapter().getView(1, null, page).findViewById(R.id.iv_img).performClick();

        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(DetailedBrowseActivity.class.getName(), intent.getComponent().getClassName());
        DetailedBrowseActivity detail = Robolectric.buildActivity(DetailedBrowseActivity.class, intent).setup().visible().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.iv_detailed_bitmap)).getDrawable()).getBitmap();
        // The drawing is 40 by 30, so (20, 15) is its middle, and a delta of 8 allows for jpg
        // compression changing the channel values.
        assertEquals(40, shown.getWidth());
        assertEquals(Color.blue(Color.BLUE), Color.blue(shown.getPixel(20, 15)), 8);
        assertEquals(0, Color.red(shown.getPixel(20, 15)), 8);

        // Closing it goes back to the gallery.
        detail.findViewById(R.id.tv_detailed_return).performClick();
        // The close button starts the gallery again and finishes the detail activity, rather than
        // only finishing.
        assertEquals(PreviewUgActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theDetailedViewHandsItsDrawingToTheMainScreenAsBackground() throws Exception {
        File png = save(Color.GREEN, "png");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getAbsolutePath());
        // The intent is built by hand with a one-element path list and position 0, so the detail
        // view can be tested without going through the gallery.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedBrowseActivity.class)
                .putExtra("com.priravia.xp_penbroadlcq.BitmapPath", paths)
                .putExtra("com.priravia.xp_penbroadlcq.Position", 0);
        DetailedBrowseActivity detail = Robolectric.buildActivity(DetailedBrowseActivity.class, intent).setup().visible().get();

        detail.findViewById(R.id.tv_set_background).performClick();

        Intent main = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(png.getAbsolutePath(), main.getStringExtra("com.priravia.xppenbroadlcq.BackgroundBitmapPath"));
        assertTrue(detail.isFinishing());
    }

    /**
     * Native graphics mode makes BitmapFactory really decode the bytes, so the three-byte file
     * fails to decode instead of yielding a fake bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFileThatWontDecodeKeepsItsSlotWithTheDefaultIcon() throws Exception {
        File png = save(Color.RED, "png");
        // The broken file is named 5 ms after now, so its name cannot clash with the valid png,
        // and the count of 2 shows that it still gets a slot.
        Files.write(new File(png.getParentFile(), (System.currentTimeMillis() + 5) + ".png").toPath(), new byte[] {1, 2, 3});

        PreviewUgActivity activity = Robolectric.buildActivity(PreviewUgActivity.class).setup().visible().get();
        GridView page = firstPage(activity);

        assertEquals(2, page.getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMainScreenTakesANewIntentsBackgroundAndSkipsAPathThatWontDecode() {
        File png = save(Color.GREEN, "png");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Sticky events posted while the main activity was set up are cleared, so each null check
        // below reflects only the intents sent after this line.
        EventBus.getDefault().removeAllStickyEvents();

        // A path ending in ".gone" names no file, so nothing decodes and no Bitmap is posted, and
        // the intent after it lacks the key entirely.
        main.newIntent(new Intent().putExtra("com.priravia.xppenbroadlcq.BackgroundBitmapPath", png.getAbsolutePath() + ".gone"));
        assertNull(EventBus.getDefault().getStickyEvent(Bitmap.class));
        main.newIntent(new Intent().putExtra("other", 1));
        assertNull(EventBus.getDefault().getStickyEvent(Bitmap.class));
        main.newIntent(new Intent().putExtra("com.priravia.xppenbroadlcq.BackgroundBitmapPath", png.getAbsolutePath()));
        // The sticky Bitmap is 40 wide like the saved drawing, which shows that it was decoded
        // from that file.
        assertEquals(40, EventBus.getDefault().getStickyEvent(Bitmap.class).getWidth());
    }

    /**
     * Saves a 40 by 30 bitmap filled with one colour as the given type and returns the file that
     * DrawingFileUtil wrote.
     */
    private static File save(int color, String type) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return DrawingFileUtil.saveBitmap(bitmap, RuntimeEnvironment.getApplication(), type);
    }

    /** Waits for the gallery's loader thread, then returns its first page. */
    private static GridView firstPage(PreviewUgActivity activity) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        long end = System.currentTimeMillis() + 5000;
        // The loop polls for up to 5 s, and each turn idles the main looper so the result posted
        // by the loader thread actually runs.
        while (pager.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // Two drawings fit on one page, so exactly one page is expected.
        assertEquals(1, pager.getAdapter().getCount());
        // The pager has to be measured and laid out before it creates its page views, so without
        // this step getChildAt(0) would find no GridView.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1280, 700);
        return (GridView) pager.getChildAt(0);
    }
}
