/*
 * Carries the decoded bitmap alongside the state flags inherited from BaseFlags. The bitmap stays
 * null when decoding fails.
 */
package com.cyvotia.app509797.image.loader;

import android.graphics.Bitmap;

import com.cyvotia.app509797.fetch.BaseFlags;

public final class BitmapResult extends BaseFlags {
    
    private Bitmap bitmap;

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap( Bitmap bitmap ) {
        this.bitmap = bitmap;
    }
}
