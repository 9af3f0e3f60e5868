/*
 * Bitmap drawable that keeps its own bitmap reference so drawing is skipped once the bitmap is
 * null or recycled, avoiding the exception Android throws when drawing a recycled bitmap.
 */
package com.cyvotia.app509797.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {

	private Bitmap bmp;
	
	public SafeBitmapDrawable(final Resources res, final Bitmap bitmap) {
		super(res, bitmap);
		bmp = bitmap;
	}
	
	@Override
	public void draw(final Canvas canvas) {
		if (bmp != null && !bmp.isRecycled( )) {
			super.draw(canvas);
		}
	}
	
	public boolean isRecycled() {
		// A null bitmap counts as recycled.
		return bmp == null || bmp.isRecycled();
	}

	public void recycle() {
		if(bmp!=null) {
		bmp.recycle();
		}
	}

}
