package com.cyvotia.app509797.adapter.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app509797.activity.AlbumImageActivity;
import com.cyvotia.app509797.adapter.ThumbnailAdapter;
import com.cyvotia.app509797.feed.components.Entity;

/**
 * Click listener for use with thumbnail albums and photo galleries. This object aggregates the parent screen adaptor
 * and handles the click of any of the selected items to provide a detailed view of the image the user has clicked.
 */
public final class AlbumClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    /**
     * Constructs a new instance of this click listener using the passed in {@link android.content.Context} for which
     * to query for the screen being used.
     * @param context the {@link android.content.Context} which hosts the view
     */
    public AlbumClickListener(Context context) {
        this.context = context;
    }

    /**
     * Queries the current adapter with the selected item to retrieve the underlying object being used within the
     * {@link com.cyvotia.app509797.feed.components.Entity} list. Once retrieved, an intent is fired to
     * {@link com.cyvotia.app509797.activity.AlbumImageActivity} with the entity's feed url, image url and title.
     * @param parent the {@link android.widget.AdapterView} where an item was clicked
     * @param v the {@link android.view.View} being clicked
     * @param position the position of the item selected
     * @param id the row id of the item that's been clicked
     */
    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // Only works when the grid is backed by a ThumbnailAdapter. Any other adapter throws
        // ClassCastException.
        ThumbnailAdapter gallery = (ThumbnailAdapter) parent.getAdapter();
        // The position is used directly as an index into the adapter's entry list.
        Entity entry = (Entity) gallery.getEntries().get(position);
        Intent i = new Intent(context, AlbumImageActivity.class);
        // These extra keys must match the names AlbumImageActivity reads.
        i.putExtra("feed_url", entry.getUrl());
        i.putExtra("url", entry.getImageUrl());
        i.putExtra("caption", entry.getTitle());
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the context should be an Activity.
        context.startActivity(i);
    }
}
