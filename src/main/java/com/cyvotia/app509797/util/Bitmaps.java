/*
 * Scales bitmaps to a density-adjusted bounding size while keeping their aspect ratio, and decodes
 * image files from disk.
 */
package com.cyvotia.app509797.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app509797.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap-related utilities.
 */
public final class Bitmaps {
    /**
     * Scale a bitmap to a maximum size. Aspect ratio will be preserved.
     * 
     * @param src
     * @param width
     * @param height
     * @return
     *         A scaled bitmap.
     */
    public static final Bitmap scaleBitmap(final Bitmap src, int width, int height) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // Without display metrics the density stays 1, so the requested size is used as raw pixels
        // and the source's own pixel size is compared.
        float density = 1;
        if (SystemManager.getInstance().getDisplay().getMetrics() != null) {
            density = SystemManager.getInstance().getDisplay().getMetrics().density;
            srcWidth = src.getScaledWidth(SystemManager.getInstance().getDisplay()
                    .getMetrics());
            srcHeight = src.getScaledHeight(SystemManager.getInstance().getDisplay()
                    .getMetrics());
        }
        // The requested size is in density-independent units, so 100x100 at density 2 becomes
        // 200x200 pixels.
        width = (int) Math.ceil(width * density);
        height = (int) Math.ceil(height * density);

        float aspectRatio = srcWidth / (float) srcHeight;

        // is it landscape
        if (srcWidth > srcHeight) {
            // Landscape keeps the full width and shrinks the height; a 400x200 source gives aspect
            // 2, so a 200x200 box becomes 200x100.
            height = (int) (height / aspectRatio);
        }
        // must be portrait
        else if (srcHeight > srcWidth) {
            // Portrait keeps the height and narrows the width; a 200x400 source gives aspect 0.5,
            // so 200x200 becomes 100x200, and a square source keeps the box unchanged.
            width = (int) (width * aspectRatio);
        }

        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /**
     * Returns null when the file does not exist or when BitmapFactory cannot decode its contents.
     */
    public static final Bitmap decodeFile(final File file) throws IOException {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            if (file.exists()) {
                in = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(in);
            }
        } finally {
            // The stream is closed even if decoding throws; a file that never opened leaves in
            // null and nothing is closed.
            if (in != null) {
                in.close();
            }
        }

        return bitmap;
    }
}
