package com.priravia.xppenbroadlcq.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.selnolin.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Saved drawings live in one folder on the external storage, each named "<epoch ms>.<png|jpg>";
 * the gallery lists that folder.
 */
public class DrawingFileUtil {
    private static final String DIR_NAME = "DecoDraw";

    private static File getDrawingDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Writes the bitmap as "jpg" (JPEG) or else PNG; returns the file, or null when writing fails. */
    public static File saveBitmap(Bitmap bitmap, Context context, String type) {
        // Any other type, null included, is saved as PNG.
        boolean jpg = "jpg".equals(type);
        // Two saves in the same millisecond get the same name, and the later one replaces the
        // file.
        File file = new File(getDrawingDir(), System.currentTimeMillis() + (jpg ? ".jpg" : ".png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value; for JPEG, 100 is the highest.
            bitmap.compress(jpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.getInstance().error("saveBitmap failed: " + e);
            return null;
        }
        return file;
    }

    public static File saveBitmapAsPng(Bitmap bitmap, Context context) {
        return saveBitmap(bitmap, context, "png");
    }

    /** Absolute paths of the saved drawings, oldest first. */
    public static ArrayList<String> getDrawingImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = getDrawingDir().listFiles();
        // listFiles gives null when the folder cannot be listed, and the result is then an empty
        // list.
        if (files == null) {
            return paths;
        }
        // Sorts by path. Millisecond names of equal length therefore sort oldest first.
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName();
            if (f.isFile() && (name.endsWith(".png") || name.endsWith(".jpg"))) {
                paths.add(f.getAbsolutePath());
            }
        }
        return paths;
    }

    /** "yyyy-MM-dd HH:mm:ss"; its first 11 characters are the date. */
    public static String formatFileTime(long millis) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe and none is
        // shared.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
