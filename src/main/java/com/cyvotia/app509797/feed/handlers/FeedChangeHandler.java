/*
 * Handles change messages for one feed list. An enabled adapter only redraws its rows, while a
 * disabled one is told to start loading; the message contents are ignored.
 */
package com.cyvotia.app509797.feed.handlers;

import android.os.Message;

import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.feed.BaseFeedAdapter;
import com.cyvotia.app509797.handler.MessageHandler;

public final class FeedChangeHandler implements MessageHandler {

    private BaseFeedAdapter adapter;

    public FeedChangeHandler(BaseFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message message) {
        if (adapter.getEnabled()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.startLoading();
        }
    }
}
