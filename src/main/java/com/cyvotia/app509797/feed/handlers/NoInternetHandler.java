/*
 * Shows the error screen with the fixed text "No Internet Connection" in both the slider and the
 * error view. The spinner is hidden and the refresh button is shown. The flipper then switches to
 * the error view with the view id and section name from the message.
 */
package com.cyvotia.app509797.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.handler.MessageHandler;

public final class NoInternetHandler implements MessageHandler {

    @Override
    public final void handleMessage(BaseActivity activity, Message message) {
        TextView slider_t = (TextView) activity.findViewById(R.id.slider_text);
        TextView error_t = (TextView) activity.findViewById(R.id.error_text);
        int section_id = message.getData().getInt("view");
        String section_t = message.getData().getString("section");
        error_t.setText("No Internet Connection");
        slider_t.setText("No Internet Connection");
        View r = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        r.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getViewFlipper().showView(R.id.errorview, Integer.valueOf(section_id), section_t);
    }

}
