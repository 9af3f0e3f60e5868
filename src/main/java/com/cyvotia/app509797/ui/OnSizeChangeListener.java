/*
 * Abstract callback given a view and four int values from a size change.
 */
package com.cyvotia.app509797.ui;

import android.view.View;

public abstract class OnSizeChangeListener {
	public abstract void onSizeChanged(View v, int oldL, int oldT, int l, int t);
}
