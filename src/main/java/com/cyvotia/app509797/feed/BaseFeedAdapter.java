/*
 * Backs an Android list with a list of Entity objects, building each row through four abstract
 * hooks and filling its image from the shared image cache. getView builds a new row with
 * createView, bindViewHolder and createImageView, and keeps the ViewHolder as the view's tag for
 * reuse. It then calls fillViewHolder and resolves the row's image. Image URLs already requested
 * from the cache are tracked in pendingImageUrls, so each is requested once until reset clears the
 * set. The enabled and loading flags are toggled by FeedScrollListener, which refreshes the list
 * when scrolling stops after a load was flagged.
 */
package com.cyvotia.app509797.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.cache.CacheStatusFormatter;
import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.feed.components.Feed;
import com.cyvotia.app509797.image.cache.ImageCacheRef;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.ui.ViewHolder;
import com.cyvotia.app509797.util.Size;
import com.cyvotia.app509797.util.Strings;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Displays a list of feed entries in a list view.
 */
public abstract class BaseFeedAdapter extends BaseAdapter {
    private boolean            enabled = true;
    private boolean loading = false;
    private List               entries;
    /**
     * URLs whose load has been requested from the image cache. A URL stays here until reset, or
     * until its cached drawable turns out to be recycled, which blocks repeat requests while rows
     * are rebound.
     */
    private Set pendingImageUrls = null;
    private LayoutInflater      inflater;
    private Feed               feed;
    private String             query;
    /**
     * Handed to every loadData call made by getView.
     */
    private ResultCallback imageListener;
    protected Context context;

    public BaseFeedAdapter(Context c,ResultCallback imageListener) {
        super();
        this.inflater = LayoutInflater.from(c);
        this.imageListener = imageListener;
        pendingImageUrls = new TreeSet();
        this.context = c;
    }

    public final List getEntries() {
        return this.entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries;
    }

    @Override
    public int getCount() {
        // Zero until setEntries supplies a list, so the list shows no rows before then.
        return (entries == null?0:entries.size());
    }

    @Override
    public Object getItem(int position) {
        return (entries == null?null:entries.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final void reset(){
        StatsModule.getStats().info("Adapter reset");
        // Forgets all pending requests, so images still missing are requested again the next time
        // their rows are drawn.
        if(pendingImageUrls != null) pendingImageUrls.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Assumes entries is set and every element is an Entity; the cast fails otherwise.
        Entity entry = (Entity)entries.get(position);

        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is built and its
        // holder stored as the tag; otherwise the holder saved earlier is reused.
        if(convertView == null){
            convertView = createView(inflater);

            viewHolder = new ViewHolder();
            bindViewHolder(convertView,viewHolder);

            viewHolder.imageView = createImageView(convertView);
            // Kept hidden until a usable cached drawable is found below.
            viewHolder.imageView.setVisibility(View.GONE);

            convertView.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.entry = entry;

        // An exception from the subclass's fill step is reported and the row is still returned, so
        // one bad entry does not stop the list from drawing.
        try{
            fillViewHolder(viewHolder, entry);
        }catch(Exception e){
            ErrorLogger.reportError(e);
        }

        // load from the cache
        String imageUrl = entry.getThumbnailUrl();
        // Falls back to the full image URL when the entry has no thumbnail.
        if(Strings.isBlank(imageUrl))
            imageUrl = entry.getImageUrl();

        if(!Strings.isBlank(imageUrl)){
            StatsModule.getStats().debug("Feed entry has image ["+imageUrl+"]");
            ImageCacheRef cacheItem = (ImageCacheRef) SystemManager.getInstance().getImages().getImageCache().get(imageUrl);

            boolean found = false;
            // A recycled bitmap can't be drawn, so the URL is dropped from the pending set to let
            // the request below fire again.
            if(cacheItem != null && cacheItem.getDrawable() != null){
               if(cacheItem.getDrawable().isRecycled()){
                   // we got a recycled image,  we're going to let it get pulled again
                   pendingImageUrls.remove(imageUrl);
                   found = false;
               }else{
                   found = true;
               }
           }
            if(found){
                Size s = cacheItem.getSize();
                // Images whose width plus height is under 100 count as missing. For example, 40×50
                // sums to 90 and stays hidden, while 60×40 sums to exactly 100 and is shown.
                int sizeSum = s.width + s.height;
                found = sizeSum >= 100;
                if(!found){
                    StatsModule.getStats().debug("image is too small ["+sizeSum+"], ");
                }
            }

            // Clears any image left over from the entry this recycled row showed before.
            viewHolder.imageView.setImageBitmap(null);
            viewHolder.imageView.setVisibility(View.GONE);

            if(found){
                viewHolder.imageView.setImageDrawable(cacheItem.getDrawable());
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }else{
                // Requests a load only for a URL not yet pending, so rebinding a row while its
                // load is in flight queues nothing more. A too-small image whose URL is already
                // pending is not requested again until reset.
                if(cacheItem != null && !pendingImageUrls.contains(imageUrl)){
                    StatsModule.getStats().debug("No image for ["+imageUrl+"], last result was ["+CacheStatusFormatter.format(cacheItem.getResult())+"]. Requesting...");
                    pendingImageUrls.add(imageUrl);
                    SystemManager.getInstance().getImages().getImageCache().loadData(imageUrl,imageListener);
                }else if(cacheItem == null){ // the cache returned no record for this image
                    StatsModule.getStats().error("No cache record for ["+imageUrl+"].  This should not happen. Check the cache factory for this type.");
                }
            }
        }else{
            StatsModule.getStats().debug("Feed entry has NO image");
            viewHolder.imageView.setImageBitmap(null);
            viewHolder.imageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public abstract View createView(LayoutInflater inflater);

    public abstract ImageView createImageView(View convertView);

    public abstract void bindViewHolder(View convertView,ViewHolder viewHolder);

    public abstract void fillViewHolder(ViewHolder viewHolder, Entity entry) ;

    public synchronized final boolean getEnabled() {
        return enabled;
    }

    protected synchronized final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized final void startLoading() {
        this.loading = true;
    }

    public synchronized final void stopLoading() {
        this.loading = false;
    }

    public final boolean getLoading(){
        return this.loading;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final String getQuery() {
        return this.query;
    }

    public final void setQuery(String query) {
        this.query = query;
    }
}
