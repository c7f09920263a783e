package com.priravia.xppenbroadlcq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.priravia.xppenbroadlcq.view.activity.WelcomeDecoDrawActivity;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the program in Robolectric, the host: creates the application, launches the launcher activity,
 * lets the splash run, follows each screen it opens and saves a PNG of every screen shown to target/screens/.
 * Run it with the README's start command (it is not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // visible() attaches the window, so isShown() holds for the board in drawBoards.
        Activity activity = Robolectric.buildActivity(WelcomeDecoDrawActivity.class).setup().visible().get();
        // At most three screens. The loop stops early when a screen starts no other.
        for (int screen = 1; activity != null && screen <= 3; screen++) {
            shadowOf(getMainLooper()).idle();
            save(activity, screen + "-" + activity.getClass().getSimpleName());
            // Three seconds of main-looper time runs past the splash's 2 s delay, so the next
            // screen has been started.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Builds the next screen from the intent it was started with, extras included.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
        }
    }

    /** The board is a SurfaceView, whose layers a window drawing leaves out: paint them where it sits. */
    static boolean drawBoards(View view, Canvas canvas) {
        boolean drawn = false;
        // A hidden board is skipped and its backgrounds are kept.
        if (view instanceof UsbDrawBoardLcqView && view.isShown()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            canvas.save();
            // The board's content is drawn in its own coordinates, so the canvas is moved to where
            // the view sits in the window.
            canvas.translate(at[0], at[1]);
            // Keeps board content inside the view's bounds.
            canvas.clipRect(0, 0, view.getWidth(), view.getHeight());
            ((UsbDrawBoardLcqView) view).drawContent(canvas);
            canvas.restore();
            drawn = true;
            // A surface shows through the window: the backgrounds behind it are not drawn over it.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                v.setBackground(null);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // |= makes the result true if any child drew a board.
                drawn |= drawBoards(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
        return drawn;
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 1280 x 800 px matches the qualifier's 1280 x 800 dp at mdpi, which is 1 px per dp.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White base, because the board pixels go down before the window.
        canvas.drawColor(Color.WHITE);
        // Boards first, then the window on top. Their cleared backgrounds let the board pixels
        // show through. These backgrounds stay cleared for later saves of the same activity.
        drawBoards(root, canvas);
        root.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen shown: " + activity.getClass().getName() + " -> target/screens/" + name + ".png");
    }
}
