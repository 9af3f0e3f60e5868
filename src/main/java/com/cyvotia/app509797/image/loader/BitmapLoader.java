/*
 * Decodes downloaded image streams into bitmaps for the image cache. The base Fetcher is given the
 * downloader. createFlags supplies a BitmapResult, which parse fills with the bitmap and a state
 * code that ImageCacheRef later reads.
 */
package com.cyvotia.app509797.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app509797.download.Downloader;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.fetch.Fetcher;
import com.cyvotia.app509797.fetch.Flags;
import com.cyvotia.app509797.fetch.UrlSource;
import com.cyvotia.app509797.image.cache.ImageCacheRef;
import com.cyvotia.app509797.stream.SkippingInputStream;

import java.io.InputStream;

public final class BitmapLoader extends Fetcher {

    public BitmapLoader( Downloader downloader ) {
        super( downloader );
    }


    /**
     * Must return a BitmapResult, because parse and ImageCacheRef both cast to it.
     */
    @Override
    public final Flags createFlags() {
        return new BitmapResult();
    }

    /**
     * @see com.cyvotia.app509797.fetch.Fetcher#parse(com.cyvotia.app509797.fetch.Flags,
     *      com.cyvotia.app509797.fetch.UrlSource, java.io.InputStream)
     */
    @Override
    public final void parse( Flags flags, UrlSource urlLocation, InputStream in ) {
        final BitmapResult bResult = (BitmapResult) flags;

        // The source must be an ImageCacheRef. Lowercasing makes the suffix test case-insensitive:
        // photo.JPG matches, but photo.jpeg does not end in jpg and is read unwrapped.
        final String lowerCaseUrl = ( (ImageCacheRef) urlLocation ).getUrl().toLowerCase();

        try {
            Bitmap bitmap;
            if ( lowerCaseUrl.endsWith( "jpg" ) ) {
                // For jpg URLs the stream is wrapped, so a skip request keeps calling the
                // underlying skip until the count is reached or a call skips nothing.
                bitmap = BitmapFactory.decodeStream( new SkippingInputStream( in ) );
            } else {
                bitmap = BitmapFactory.decodeStream( in );
            }

            if ( bitmap != null ) {
                bResult.setBitmap( bitmap );
                bResult.setFlags( 16777217 );
            } else {
                // BitmapFactory returns null rather than throwing for unreadable data, and the
                // result then keeps no bitmap.
                bResult.setFlags( 268435457 );
            }

        } catch ( OutOfMemoryError e ) {
            ErrorLogger.reportError( e );
            bResult.setFlags( 268435472 );

        }

    }

}
