/*
 * Finishes a successful load on the UI thread. It reads the feed URL and view ids from the message
 * and replaces the section's spinner with the refresh button. It then fetches the loaded feed from
 * the shared FeedStore and binds its entries to the list view through the adapter. A new
 * FeedScrollListener is attached for every message, even when the store holds no feed.
 */
package com.cyvotia.app509797.feed.handlers;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.feed.BaseFeedAdapter;
import com.cyvotia.app509797.feed.FeedScrollListener;
import com.cyvotia.app509797.feed.FeedStore;
import com.cyvotia.app509797.feed.components.Feed;
import com.cyvotia.app509797.handler.MessageHandler;
import com.cyvotia.app509797.module.StatsModule;

import java.util.List;

/**
 * Binds a loaded feed to its list view. A negative feedViewId skips every showView call.
 */
public final class FeedLoadedHandler implements MessageHandler {

    private BaseFeedAdapter adapter;
    private int feedViewId;
    private FeedScrollListener scrollListener;


    public FeedLoadedHandler(BaseFeedAdapter baseFeedAdapter, int feedViewId) {
        adapter = baseFeedAdapter;
        this.feedViewId = feedViewId;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message message) {
        Bundle bundle = message.getData();
        String url = bundle.getString("url");
        // These keys match the ones FeedLoadListener.onProgress puts in its bundle.
        int viewId = bundle.getInt("view");
        int sectionViewId = bundle.getInt("section_view");
        StatsModule.getStats().info("Feed [" + url + "] loaded");
        AbsListView list = (AbsListView) activity.findViewById(viewId);
        View sectionView = activity.findViewById(sectionViewId);
        // Both buttons are looked up inside the section view, and either may be absent, hence the
        // null checks.
        View refresher = sectionView.findViewById(R.id.slider_refresh);
        if (refresher != null) {
            refresher.setVisibility(View.VISIBLE);
        }

        View progress = sectionView.findViewById(R.id.slider_progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }

        FeedStore store = SystemManager.getInstance().getFeeds().getFeedStore();
        // The feed is read back from the store by URL because the message carries only
        // identifiers.
        Feed feed = store.getFeed(url);
        scrollListener = new FeedScrollListener(adapter);
        list.setOnScrollListener(scrollListener);
        if (feed != null) {
            adapter.setFeed(feed);
            adapter.setQuery(url);
            List entities = feed.getEntries();
            // An empty or missing entry list is only logged; it is still passed to the adapter
            // unchanged.
            if (entities == null || entities.size() == 0) {
                StatsModule.getStats().warn("No entries for feed [" + url + "]");
            }
            adapter.setEntries(entities);
            adapter.reset();
            adapter.notifyDataSetChanged();
            // setAdapter runs on every load, rebinding the list even when it already uses this
            // adapter.
            list.setAdapter(adapter);
            if (feedViewId >= 0) {
                SystemManager.getInstance().getViewFlipper().showView(feedViewId);
            }
        } else {
            StatsModule.getStats().error("No reference for feed [" + url + "]");
            if (feedViewId >= 0) {
                SystemManager.getInstance().getViewFlipper().showView(R.id.errorview);
            }
        }
    }

}
