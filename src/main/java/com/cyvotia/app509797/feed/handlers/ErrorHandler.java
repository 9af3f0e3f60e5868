/*
 * Shows the error screen for a failed feed load. The error text is CacheStatusFormatter's
 * rendering of the message's result flags, and the slider shows a fixed headline. The progress
 * spinner is hidden and the refresh button is shown.
 */
package com.cyvotia.app509797.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.cache.CacheStatusFormatter;
import com.cyvotia.app509797.handler.MessageHandler;

public final class ErrorHandler implements MessageHandler {

    @Override
    public final void handleMessage(BaseActivity activity, Message message) {
        TextView slider_t = (TextView) activity.findViewById(R.id.slider_text);
        TextView error_t = (TextView) activity.findViewById(R.id.error_text);
        // Bundle.getInt returns 0 for a missing key, so a message without view or section, such as
        // the one FeedLoadListener.onError sends, passes 0 and a null section to the flipper.
        int result_status = message.getData().getInt("result");
        int section_id = message.getData().getInt("view");
        String section_t = message.getData().getString("section");
        error_t.setText(CacheStatusFormatter.format(activity, result_status));
        slider_t.setText("Aw Snap!");
        View r = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        r.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getViewFlipper().showView(R.id.errorview, Integer.valueOf(section_id), section_t);
    }

}
