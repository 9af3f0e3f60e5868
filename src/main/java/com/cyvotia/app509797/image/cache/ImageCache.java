/*
 * Configures a bounded cache of image entries from application properties and gives each entry a
 * link back to the cache, through which the entry reaches the shared bitmap loader. Capacity is
 * fixed in the constructor and the other limits are set in onInit.
 */
package com.cyvotia.app509797.image.cache;

import android.content.Context;

import com.cyvotia.app509797.cache.CacheEntry;
import com.cyvotia.app509797.cache.load.BaseCache;
import com.cyvotia.app509797.config.AppProperties;
import com.cyvotia.app509797.image.loader.BitmapLoader;
import com.cyvotia.app509797.util.Storage;

public final class ImageCache extends BaseCache
{

    /**
     * Null until setLoader is called. While it is null, entries skip fetching and report a fixed
     * failure state.
     */
    private BitmapLoader loader;

    public ImageCache( Context context )
    {
        // Initial and maximum capacity come from properties, defaulting to 1 and 200.
        super( context, AppProperties.getInstance().getInt( "image.cache.initialCapacity", 1 ),
               AppProperties.getInstance().getInt( "image.cache.maxCapacity", 200 ) );
    }

    @Override
    public final void onInit( Context context )
    {
        super.onInit( context );
        setDefaultTtl( AppProperties.getInstance().getLong( "image.cache.defaultTTL",
                                                                  600000L ) );

        
        // The byte limit is read from a different key depending on whether external storage is
        // mounted, and both keys default to 5242880.
        if(Storage.isExternalStorageMounted())
        {
            setMaxCapacityBytes( AppProperties.getInstance().getLong( "image.cache.maxSDCapacityBytes",
                                                                      5242880L ) );
        }else
        {
            setMaxCapacityBytes( AppProperties.getInstance().getLong( "image.cache.maxCapacityBytes",
                                                                      5242880L ) );
        }

        setReapCycle( AppProperties.getInstance().getLong( "image.cache.reapCycle",
                                                           60000L ) );
    }

    @Override
    public final boolean loadData( Comparable key, CacheEntry data )
    {
        // Entries must be ImageCacheRef and keys must be String, or these casts throw
        // ClassCastException. The back-reference is set before the base load so the entry can
        // reach the loader.
        final ImageCacheRef ref = (ImageCacheRef) data;
        ref.setCache( this );

        return super.loadData( (String) key, ref );
    }

    /**
     * @return the loader
     */
    public final BitmapLoader getLoader()
    {
        return this.loader;
    }

    /**
     * @param loader the loader to set
     */
    public final void setLoader( BitmapLoader loader )
    {
        this.loader = loader;
    }

}
