package com.cyvotia.app509797.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The handler of a BaseActivity: hands each message it receives on the main thread to the
 * activity's handleMessage.
 */
final class MessageHandler extends Handler {

	private final BaseActivity activity;

	MessageHandler(BaseActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
