/*
 * Dispatches feed-related UI messages to handlers chosen by the message's what code. initialize
 * builds one feed adapter and one thumbnail adapter and shares each between a loaded handler and a
 * change handler, so a load and a later change update the same adapter. dispatchMessage reports
 * whether a handler took the message.
 */
package com.cyvotia.app509797.module;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.adapter.ThumbnailAdapter;
import com.cyvotia.app509797.adapter.listener.ContextMessageListener;
import com.cyvotia.app509797.feed.FeedEntryAdapter;
import com.cyvotia.app509797.feed.handlers.ErrorHandler;
import com.cyvotia.app509797.feed.handlers.FeedChangeHandler;
import com.cyvotia.app509797.feed.handlers.FeedLoadedHandler;
import com.cyvotia.app509797.feed.handlers.NoInternetHandler;
import com.cyvotia.app509797.feed.handlers.ToastHandler;
import com.cyvotia.app509797.handler.MessageHandler;
import com.cyvotia.app509797.image.callback.ImageLoadCallback;

import java.util.Map;
import java.util.TreeMap;

public final class FeedMessageModule extends Module {

	private Map messageHandlers;
	
	@Override
	protected final boolean initialize(Context context) {
		messageHandlers = new TreeMap();
		ImageLoadCallback imageCallback = new ImageLoadCallback(context);
		ContextMessageListener contextListener = new ContextMessageListener(context);
		FeedEntryAdapter feedAdapter = new FeedEntryAdapter(context, imageCallback);
		ThumbnailAdapter thumbAdapter = new ThumbnailAdapter(context, contextListener);

		// Codes 10001 and 10004 drive the feed view's adapter, and 10003 and 10005 drive the album
		// view's adapter.
		messageHandlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
		messageHandlers.put(10003, new FeedLoadedHandler(thumbAdapter, R.id.albumview));
		messageHandlers.put(10004, new FeedChangeHandler(feedAdapter));
		messageHandlers.put(10005, new FeedChangeHandler(thumbAdapter));
		
		// Codes 10006 to 10008 use handlers that hold no adapter.
		messageHandlers.put(10006, new ErrorHandler());
		messageHandlers.put(10007, new ToastHandler());
		messageHandlers.put(10008, new NoInternetHandler());
		
		return true;
	}
	
	public final boolean dispatchMessage(BaseActivity activity, Message msg) {
		// Returns false before initialize, or for an unmapped code such as 10002, which leaves the
		// message to the caller.
		if (messageHandlers != null) {
			MessageHandler handler = (MessageHandler) messageHandlers.get(msg.what);
			if (handler != null) {
				handler.handleMessage(activity, msg);
				return true;
			}
		}
		return false;
	}
}
