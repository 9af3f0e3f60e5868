package com.cyvotia.app509797.module;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Keeps the context and the display metrics it was started with, for pixel and density
 * computations. Both are null until initialize runs.
 */
public final class Display extends Module {

	private Context context;
	private DisplayMetrics metrics;

	@Override
	protected final boolean initialize(Context context) {
		this.context = context;
		this.metrics = context.getResources().getDisplayMetrics();
		return true;
	}

	public final DisplayMetrics getMetrics() {
		return metrics;
	}

	public final Context getContext() {
		return context;
	}
}
