/*
 * Linear layout that applies a stored 0–255 alpha to its background drawable just before drawing
 * its children on each draw pass.
 */
package com.cyvotia.app509797.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app509797.StyleIds;

public class TransparentLinearLayout extends LinearLayout {

	private int alpha;

	public TransparentLinearLayout(Context context) {
		super(context);
		this.alpha = 255;
	}

	public TransparentLinearLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.alpha = 255;

		TypedArray attributes = context.obtainStyledAttributes(attributeSet, StyleIds.attrIds);
		// Reads the first attribute of StyleIds.attrIds, falling back to 255, which is fully
		// opaque.
		this.alpha = attributes.getInteger(0, 255);
		attributes.recycle();
	}

	public final int getBackgroundAlpha() {
		return alpha;
	}

	/**
	 * Takes an int, so it overloads View's float setAlpha rather than overriding it. The value
	 * only reaches the background on the next draw.
	 */
	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		this.getBackground().setAlpha(alpha);
		super.dispatchDraw(canvas);
	}
	
}
