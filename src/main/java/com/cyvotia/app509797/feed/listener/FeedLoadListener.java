/*
 * Bridges fetch callbacks to the activity's message handler, so that background results reach the
 * UI handlers as Messages. Each progress callback packs the feed URL, section name, target view
 * ids and result flags into a Bundle. It sends that Bundle with a code taken from the
 * constructor's codes or from fixed ones. cancel() sets a flag that silences onProgress and
 * onMessage, which lets FeedManager abandon a load without its late results changing the screen.
 */
package com.cyvotia.app509797.feed.listener;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.cache.CacheStatusFormatter;
import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.feed.components.Feed;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.util.Strings;

public final class FeedLoadListener implements ResultCallback {
    private BaseActivity activity;
    private String section;
    private int viewId;
    private int successWhat;
    private int errorWhat;
    private String url;
    private int sectionViewId;
    private boolean retryOnError;
    private boolean cancelled = false;

    @Override
    public final void onSuccess(Object o, Integer flags) {

    }

    @Override
    public final void onProgress(Object o, Integer flags) {
        Feed feed = (Feed) o;
        if (!cancelled) {
            // Code selection starts at 10006 and switches to 10008 for one specific flag value;
            // successWhat overrides either one when the masked flags mark success.
            int what = 10006;
            if (flags == 268439824) {
                what = 10008;
            }

            // success when the masked flags equal 0x01000000
            if ((flags & 0x11000000) == 16777216) {
                what = successWhat;
            } else {
                StatsModule.getStats().warn("Feed load failed with error [" + CacheStatusFormatter.format(flags) + "]");
                // A failed load asks the app's actions to retry only when the constructor's
                // refreshOnError argument was true.
                if (retryOnError) {
                    SystemManager.getInstance().getActions().retry();
                }
            }

            Bundle feedDetails = new Bundle();
            feedDetails.putString("url", url);
            feedDetails.putString("section", section);
            feedDetails.putInt("view", viewId);
            feedDetails.putInt("section_view", sectionViewId);
            feedDetails.putInt("result", flags);

            Message message = new Message();
            message.setData(feedDetails);
            message.what = what;

            activity.getHandler().sendMessage(message);
            // After a success, a second message with code 10099 carries the section name, or the
            // feed title when the section is blank; feed is dereferenced only on this path.
            if ((flags & 0x11000000) == 16777216) {
                Bundle bundle = new Bundle();
                bundle.putString("text", !Strings.isBlank(section) ? section : feed.getTitle());

                message = new Message();
                message.setData(bundle);
                message.what = 10099;
                activity.getHandler().sendMessage(message);
            }
        }
    }

    public FeedLoadListener(BaseActivity activity, String url, String section, int viewId, int successWhat, int errorWhat, boolean refreshOnError) {
        this.activity = activity;
        this.section = section;
        this.url = url;
        this.viewId = viewId;
        // The section view id is R.id.slider whatever the caller passes; FeedLoadedHandler looks
        // up the refresh and progress views inside it.
        sectionViewId = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        retryOnError = refreshOnError;
    }

    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final void onMessage(String text) {
        if (!cancelled) {
            Bundle bundle = new Bundle();
            bundle.putString("text", text);

            Message message = new Message();
            message.setData(bundle);
            message.what = 10099;
            activity.getHandler().sendMessage(message);
        }
    }

    @Override
    public final void onError(Exception error, Integer status) {
        // The "Error" text goes through onMessage, which honours cancel(), but the error message
        // below is sent regardless of cancellation.
        onMessage("Error");
        ErrorLogger.reportError(error);

        Message errorMsg = new Message();
        errorMsg.what = errorWhat;
        Bundle errorData = new Bundle();
        errorData.putString("text", CacheStatusFormatter.format(activity, status));
        errorData.putInt("result", status);
        errorMsg.setData(errorData);
        activity.getHandler().sendMessage(errorMsg);
    }
}
