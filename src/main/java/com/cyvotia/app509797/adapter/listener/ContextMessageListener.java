package com.cyvotia.app509797.adapter.listener;

import android.content.Context;

import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.error.ErrorLogger;

/**
 * {@link com.cyvotia.app509797.callback.ResultCallback} implementation that can be used within a non-ui thread -
 * which is central to passing events back to the main UI thread from other worker threads.
 */
public final class ContextMessageListener implements ResultCallback {

    /**
     * Can be any Context. Only a BaseActivity receives progress messages.
     */
    private Context context;

    /**
     * Constructs a new instance of this callback which will handle events when items are downloaded in a non-ui thread
     * @param context the {@link android.content.Context} which hosts the view
     */
    public ContextMessageListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onSuccess(Object obj, Integer id) {
    }

    /**
     * Post an message to the UI thread, so the view can update
     * @param obj {@inheritDoc}
     * @param id {@inheritDoc}
     */
    @Override
    public final void onProgress(Object obj, Integer id) {
        // For any other context, progress events are dropped.
        if (context instanceof BaseActivity)
            ((BaseActivity)context).getHandler().sendEmptyMessage(10005);
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void onError(Exception e, Integer id) {
        // The id is ignored. Errors are only reported, and nothing is sent to the UI.
        ErrorLogger.reportError(e);
    }

}
