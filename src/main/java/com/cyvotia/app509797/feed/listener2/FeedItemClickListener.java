/*
 * Opens WebViewActivity when a feed list row is clicked, passing the adapter's query as url and
 * the clicked entity's URL and title as entry_url and caption.
 */
package com.cyvotia.app509797.feed.listener2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app509797.activity.WebViewActivity;
import com.cyvotia.app509797.feed.FeedEntryAdapter;
import com.cyvotia.app509797.feed.components.Entity;

final public class FeedItemClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public FeedItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView list, View view, int position, long id) {
        // The list's adapter must be a FeedEntryAdapter, otherwise the cast throws.
        FeedEntryAdapter adapter = (FeedEntryAdapter) list.getAdapter();
        Intent intent = new Intent(context, WebViewActivity.class);

        intent.putExtra("url", adapter.getQuery());

        Entity entity = adapter.getFeed().get(position);
        // A null entity at that position still starts the activity, with only the url extra.
        if (entity != null) {
            intent.putExtra("entry_url", entity.getUrl());
            intent.putExtra("caption", entity.getTitle());
        }
        context.startActivity(intent);
    }
}
