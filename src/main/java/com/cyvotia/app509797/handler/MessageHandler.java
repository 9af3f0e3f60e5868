/*
 * Contract for handling an Android Message for a given BaseActivity.
 */
package com.cyvotia.app509797.handler;

import android.os.Message;

import com.cyvotia.app509797.activity.BaseActivity;

public interface MessageHandler {
	public void handleMessage(BaseActivity activity, Message msg);
}
