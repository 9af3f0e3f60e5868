/*
 * Common base for the app's activities: it removes the window title and owns a Handler built with
 * a reference to the activity and exposed by getHandler, while handleMessage is the no-op hook
 * that subclasses override.
 */
package com.cyvotia.app509797.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {

	protected final Handler handler = new MessageHandler(this);
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// This must run before setContentView, so subclasses call super.onCreate before setting
		// their content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	protected void handleMessage(Message msg)
	{
		// do nothing in the base
	}
	
	public final Handler getHandler()
	{
		return this.handler;
	}
}
