/*
 * Ends a load's busy state and reports text from the message: the spinner is hidden, the refresh
 * button is shown, and the text goes to Dialogs.showError.
 */
package com.cyvotia.app509797.feed.handlers;

import android.os.Message;
import android.view.View;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.handler.MessageHandler;
import com.cyvotia.app509797.util.Dialogs;

public final class ToastHandler implements MessageHandler {

    @Override
    public final void handleMessage(BaseActivity activity, Message message) {
        View r = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        r.setVisibility(View.VISIBLE);
        // A missing text key yields null.
        String msg = message.getData().getString("text");
        Dialogs.showError(activity, msg);
    }

}
