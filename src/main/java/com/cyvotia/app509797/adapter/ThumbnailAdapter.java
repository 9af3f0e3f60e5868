package com.cyvotia.app509797.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.adapter.listener.ContextMessageListener;
import com.cyvotia.app509797.feed.BaseFeedAdapter;
import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.ui.ViewHolder;

/**
 * Adapter for use within thumbnail-style views (album, etc) used for easily displaying a grid of photos from a series
 * of {@link com.cyvotia.app509797.feed.components.Entity} objects.
 */
public final class ThumbnailAdapter extends BaseFeedAdapter {

    int thumbWidth, thumbHeight;

    /**
     * Returns a new instance of this object using the passed in properties for creating the proper view looks
     * @param context the {@link android.content.Context} which hosts the view
     * @param ml the {@link ContextMessageListener} used for handling events within the UI
     */
    public ThumbnailAdapter(Context context, ContextMessageListener ml) {
        super(context, ml);
        // Both sizes are read in density-independent units (default 64) and converted to pixels
        // below.
        thumbWidth = SystemManager.getInstance().getConfiguration().getConfigStore().getInt("image.thumbnail.width", 64);
        thumbHeight = SystemManager.getInstance().getConfiguration().getConfigStore().getInt("image.thumbnail.height", 64);
        float scale = SystemManager.getInstance().getDisplay().getMetrics().density;
        // The cast truncates: 64 at density 1.5 gives 96 px, and at density 1.33 gives 85 px
        // (85.12 dropped).
        thumbWidth = (int)(thumbWidth * scale);
        thumbHeight = (int)(thumbHeight * scale);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View createView(LayoutInflater inflater) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Padding is in raw pixels, not scaled by density, so it takes a larger share of small
        // thumbnails on low-density screens.
        view.setPadding(5, 5, 5, 5);
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bindViewHolder(View view, ViewHolder holder) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void fillViewHolder(ViewHolder holder, Entity entity) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ImageView createImageView(View view) {
        // This cast holds because createView returns the ImageView itself as the row view, not a
        // wrapper.
        return (ImageView) view;
    }
}
