package com.cyvotia.app509797.feed;

import android.widget.AbsListView;

/**
 * Keeps track of scroll state changes for the listview.
 */
public final class FeedScrollListener implements AbsListView.OnScrollListener {
    private BaseFeedAdapter adapter;

    public FeedScrollListener(BaseFeedAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Scroll positions are not tracked; only state changes matter.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount){

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

        // A load flagged during scrolling is applied once, when scrolling stops.
        if(scrollState != SCROLL_STATE_IDLE){
            adapter.setEnabled(false);
        }else{
            adapter.setEnabled(true);
            if(adapter.getLoading()){
                adapter.stopLoading();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
