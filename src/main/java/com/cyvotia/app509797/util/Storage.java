/*
 * Reports whether external storage is currently mounted and usable for reading and writing.
 */
package com.cyvotia.app509797.util;

import android.os.Environment;

/**
 * Sdcard utilities.
 */
public final class Storage {
    public static final boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
