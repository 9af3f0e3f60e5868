package com.cyvotia.app509797.adapter.listener;

import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.error.ErrorLogger;

/**
 * Message listener implementation that asynchronously handles download completion and tells
 * the activity associated with it that the download was complete and tells the Activity to
 * update it's UI Element with the downloaded information.
 */
public final class ActivityMessageListener implements ResultCallback {

    private BaseActivity activity;

    /**
     * Constructs a new instance of this message listener which will handle events when items are downloaded in a non-ui thread
     * and notifies the UI Thread by means of sending a Message to the passed-in activity
     * @param activity the activity for which this listener is going to be associated with
     */
    public ActivityMessageListener(BaseActivity activity) {
        // Must not be null. onProgress dereferences it on every call.
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj, Integer id) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onProgress(Object obj, Integer id) {
        // sendEmptyMessage only queues the message. It is handled on the handler's own thread, not
        // on the worker thread calling this.
        activity.getHandler().sendEmptyMessage(10002);
    }

    @Override
    public final void onMessage(String message) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onError(Exception e, Integer id) {
        // The id is ignored. Nothing is sent to the activity on error.
        ErrorLogger.reportError(e);
    }

}
