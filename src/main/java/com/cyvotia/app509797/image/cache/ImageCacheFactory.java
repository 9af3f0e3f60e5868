/*
 * Builds a new cache entry for a key. The key is treated as the image URL, the thumbnail size
 * comes from properties, and the entry is linked to the cache given at construction.
 */
package com.cyvotia.app509797.image.cache;

import com.cyvotia.app509797.cache.CacheFactory;
import com.cyvotia.app509797.cache.CacheEntry;
import com.cyvotia.app509797.config.AppProperties;

public final class ImageCacheFactory implements CacheFactory
{

    private ImageCache cache;

    public ImageCacheFactory( ImageCache cache )
    {
        this.cache = cache;
    }

    /**
     * @see com.cyvotia.app509797.cache.CacheFactory#create(java.lang.Comparable)
     */
    @Override
    public final CacheEntry create( Comparable key )
    {
        final ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl( (String) key );
        // Both dimensions default to 100 when the properties are absent.
        ref.setThumbWidth( AppProperties.getInstance().getInt( "image.thumbnail.width", 100 ) );
        ref.setThumbHeight( AppProperties.getInstance().getInt( "image.thumbnail.height", 100 ) );
        ref.setCache( this.cache );

        return ref;
    }

}
