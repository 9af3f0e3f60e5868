/*
 * Image view that reports its layout bounds to an optional listener after each layout pass. The
 * bounds live in one reused Rect that is refreshed only when the layout changed, so unchanged
 * passes re-send the last bounds.
 */
package com.cyvotia.app509797.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
	/**
	 * Passed to the listener on every call, so a listener that keeps it must copy it, because
	 * later layouts overwrite this same instance.
	 */
	private final android.graphics.Rect layoutBounds;

	private OnLayoutListener onLayoutListener;

	public final OnLayoutListener getOnLayoutListener() {
		return onLayoutListener;
	}

	public final void setOnLayoutListener(OnLayoutListener onLayoutListener) {
		this.onLayoutListener = onLayoutListener;
	}


	public CustomImageView(final Context context) {
		super(context);
		layoutBounds = new Rect();
	}

	public CustomImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		layoutBounds = new Rect();
	}

	public CustomImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		layoutBounds = new Rect();
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (onLayoutListener != null) {
			// Coordinates are relative to the parent, as onLayout supplies them.
			if (changed) {
				layoutBounds.left = left;
				layoutBounds.top = top;
	
				layoutBounds.right = right;
				layoutBounds.bottom = bottom;
			}
	
			onLayoutListener.onLayout(layoutBounds);
		}
	}
	
	public static interface OnLayoutListener {
		void onLayout(Rect bounds);
	}
}
