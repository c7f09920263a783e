/*
 * Keeps thumbnails on disk across runs in one process-wide DiskLruCache under the app's cache
 * directory. getInstance opens it once with the application context. putBitmap writes a bitmap as
 * PNG and getBitmap decodes it back, both keyed by the MD5 hex of the source path. When opening
 * fails, cache stays null and both methods do nothing.
 */
package com.selnolin.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;
import com.priravia.xppenbroadlcq.cache.CacheUtils;
import com.selnolin.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Thumbnail cache on disk: bitmaps stored as PNG under the MD5 of their source file's path. */
public class DiskCache {
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes; beyond this DiskLruCache drops its least recently
     * used entries.
     */
    private static final long MAX_SIZE = 100L * 1024 * 1024;
    private static DiskCache instance;

    private DiskLruCache cache;

    private DiskCache(Context context) {
        try {
            // The app version is the cache version, so after a version change DiskLruCache
            // discards the old entries; each entry holds one value.
            cache = DiskLruCache.open(new File(context.getCacheDir(), "thumbnails"),
                    CacheUtils.getAppVersion(context), 1, MAX_SIZE);
        } catch (IOException e) {
            Logger.getInstance().error("DiskCache open failed: " + e);
        }
    }

    public static synchronized DiskCache getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to an activity.
            instance = new DiskCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached bitmap for the path, or null when none is stored. */
    public Bitmap getBitmap(String path) {
        if (cache == null) {
            return null;
        }
        // try-with-resources closes the snapshot, and with it the input stream, once decoding is
        // done.
        try (DiskLruCache.Snapshot snapshot = cache.get(keyOf(path))) {
            if (snapshot == null) {
                return null;
            }
            InputStream in = snapshot.getInputStream(0);
            // Gives null as well when the stored bytes do not decode.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.getInstance().error("DiskCache read failed: " + e);
            return null;
        }
    }

    public void putBitmap(String path, Bitmap bitmap) {
        if (cache == null || bitmap == null) {
            return;
        }
        try {
            DiskLruCache.Editor editor = cache.edit(keyOf(path));
            // edit gives null while another edit of the same key is open, and the write is skipped
            // then.
            if (editor == null) {
                return;
            }
            try (OutputStream out = editor.newOutputStream(0)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Commit comes after the stream is closed; flush writes the journal so the entry is
            // found after a restart.
            editor.commit();
            cache.flush();
        } catch (IOException e) {
            Logger.getInstance().error("DiskCache write failed: " + e);
        }
    }

    private static String keyOf(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes());
            // Signum 1 reads the digest as unsigned, and %032x keeps leading zeros, so every key
            // is 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a MessageDigest algorithm every Java platform must provide.
            throw new IllegalStateException(e);
        }
    }
}
