/*
 * Concrete feed row adapter that inflates the feed_entry layout and fills it from an Entity.
 * bindViewHolder runs once per new row to look up its views and apply the configured colors.
 * fillViewHolder runs on every bind to set the text and to show or hide the audio, video and geo
 * icons; the base class then loads the entryIcon image. Each text view and media icon is
 * null-checked, so the layout may omit any of them.
 */
package com.cyvotia.app509797.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.config.AppConfig;
import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.image.callback.ImageLoadCallback;
import com.cyvotia.app509797.ui.ViewHolder;
import com.cyvotia.app509797.util.DateFormats;
import com.cyvotia.app509797.util.Strings;

public final class FeedEntryAdapter extends BaseFeedAdapter {

    /**
     * ImageLoadCallback is handed to the base as its ResultCallback, so it is the listener passed
     * to every image cache load.
     */
    public FeedEntryAdapter(Context c, ImageLoadCallback imageListener) {
        super(c, imageListener);
    }

    @Override
    public final View createView(LayoutInflater inflater){
        // With a null root, the layout parameters declared on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public final void bindViewHolder(View convertView,ViewHolder viewHolder){
        // Each lookup yields null when the layout lacks that id, which the null checks here and in
        // fillViewHolder allow for.
        viewHolder.row = (ViewGroup)       convertView.findViewById(R.id.list_row);
        viewHolder.title = (TextView)       convertView.findViewById(R.id.entryTitle);
        viewHolder.summary = (TextView)       convertView.findViewById(R.id.entryDescription);
        viewHolder.authorName = (TextView)       convertView.findViewById(R.id.authorName);
        viewHolder.pubDate = (TextView)       convertView.findViewById(R.id.pubDate);

        viewHolder.audioIcon= (ImageView)       convertView.findViewById(R.id.entryAudioIcon);
        viewHolder.geoIcon= (ImageView)       convertView.findViewById(R.id.entryGeoIcon);
        viewHolder.movieIcon = (ImageView)       convertView.findViewById(R.id.entryMovieIcon);

        // Row colors come from the header section of the app configuration, while the date uses a
        // fixed light gray resource.
        if(viewHolder.summary != null) viewHolder.summary.setTextColor(SystemManager.getInstance().getConfiguration().getAppConfig().getHeader().getRowDescColor());
        if(viewHolder.title != null) viewHolder.title.setTextColor(SystemManager.getInstance().getConfiguration().getAppConfig().getHeader().getRowTitleColor());
        if(viewHolder.pubDate != null)viewHolder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
      }

    @Override
    public final void fillViewHolder(ViewHolder viewHolder, Entity item) {

        String audioUrl =item.getPlayableAudioUrl();
        String videoUrl =item.getPlayableVideoUrl();
        String geoLat =item.getGeoPointLat();

        AppConfig appConfig = SystemManager.getInstance().getConfiguration().getAppConfig();

        // The else belongs to the inner if. A missing icon view is skipped, and a present one is
        // shown only when the entry has a non-blank video URL.
        if(viewHolder.movieIcon != null)
            if(!Strings.isBlank(videoUrl)){
                viewHolder.movieIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.movieIcon.setVisibility(View.GONE);
            }
        if(viewHolder.audioIcon != null)
            if(!Strings.isBlank(audioUrl)){
                viewHolder.audioIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.audioIcon.setVisibility(View.GONE);
            }
        // The geo icon depends on latitude alone; longitude is not checked.
        if(viewHolder.geoIcon != null)
            if(!Strings.isBlank(geoLat)){
                viewHolder.geoIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.geoIcon.setVisibility(View.GONE);
            }

        // the text
        if(viewHolder.title != null) {
            viewHolder.title.setText(item.getTitle());
            // Reapplied here as well as in bindViewHolder, so recycled rows take the color
            // currently configured.
            viewHolder.title.setTextColor(appConfig.getHeader().getRowTitleColor());
        }

        if(viewHolder.summary != null) {
            viewHolder.summary.setText(item.getSummary());
            viewHolder.summary.setTextColor(appConfig.getHeader().getRowDescColor());
        }

        if(viewHolder.authorName != null){
            // A blank author sets the view to GONE, so it takes no space in the row.
            if(!Strings.isBlank(item.getAuthorName())){
                viewHolder.authorName.setVisibility(View.VISIBLE);
                viewHolder.authorName.setTextColor(appConfig.getHeader().getRowTitleColor());
                viewHolder.authorName.setText(item.getAuthorName());
            }else{
                viewHolder.authorName.setVisibility(View.GONE);
            }
          }

        if(viewHolder.pubDate != null){
            if(item.getPubdate() != null){
                viewHolder.pubDate.setVisibility(View.VISIBLE);

                // Formatted with the shared dateTimeFormat; a null pubdate hides the view instead.
                viewHolder.pubDate.setText(DateFormats.dateTimeFormat.format(item.getPubdate()));
            }else{
                viewHolder.pubDate.setVisibility(View.GONE);
            }
         }


    }

    /**
     * Finds the entry's icon view.
     */
    @Override
    public final ImageView createImageView(View convertView){
        // The base class sets this view's visibility without a null check, so the layout must
        // contain entryIcon.
        return (ImageView)convertView.findViewById(R.id.entryIcon);
    }
}
