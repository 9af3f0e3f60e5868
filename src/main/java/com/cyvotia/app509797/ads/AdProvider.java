package com.cyvotia.app509797.ads;

import android.app.Activity;
import android.view.View;

/**
 * Creates ad views and binds them to a listener.
 */
public interface AdProvider {

	/**
	 * Must run before bindView, which receives the view returned here.
	 */
	public View createView(Activity activity, View pView);

	public void bindView(View pContent, AdListener pListener);
}
