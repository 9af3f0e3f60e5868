/*
 * Represents one cached image: the full image is kept only in a file, while a scaled thumbnail is
 * kept in memory and in a second file beside it. fetchFromProvider pulls the bitmap through the
 * cache's loader, writes both files and keeps the thumbnail. getCacheState rebuilds the thumbnail
 * from those files, scaling the full image when the thumbnail file is missing. save writes the
 * thumbnail, and onRemove recycles it and, on flush, deletes its file. Full-size bitmaps decoded
 * in these steps are recycled once the thumbnail exists.
 */
package com.cyvotia.app509797.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.cache.remote.RemoteCachePersistable;
import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.image.loader.BitmapResult;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.ui.SafeBitmapDrawable;
import com.cyvotia.app509797.util.Bitmaps;
import com.cyvotia.app509797.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Essentialy just retrieves and caches bitmap
 */
public final class ImageCacheRef extends RemoteCachePersistable {

    /**
     * Target size for scaled thumbnails. The factory overrides the default from properties.
     */
    private int thumbWidth = 100;

    private int thumbHeight = 100;

    /**
     * The only bitmap this entry holds on to, so isLoaded, save and getDrawable all depend on it.
     */
    private Bitmap thumbnail;

    private SafeBitmapDrawable drawable;

    /**
     * Back-reference used to reach the loader. It must be set before fetchFromProvider runs,
     * because it is dereferenced there.
     */
    private ImageCache cache;

    private Size size;

    /**
     * Decodes the full image from its cache file on every call and wraps it in a new drawable,
     * keeping neither. Returns null when the file is missing or decoding fails. Resources come
     * from the display's context, not from the argument.
     */
    public final SafeBitmapDrawable loadDrawable( Context activity ) {
        final Bitmap bitmap = this.loadFromDisk( activity );
        return bitmap != null ? new SafeBitmapDrawable( SystemManager.getInstance().getDisplay().getContext().getResources(), bitmap ) : null;
    }

    /**
     * Built lazily from the thumbnail and null until one is loaded; onRemove clears it.
     */
    public final SafeBitmapDrawable getDrawable() {
        if ( this.drawable == null && this.thumbnail != null ) {
            this.drawable = new SafeBitmapDrawable( SystemManager.getInstance().getDisplay().getContext().getResources(), thumbnail );
        }

        return this.drawable;
    }

    /**
     * Returns null when the file does not exist or decoding throws. Errors are reported here and
     * not rethrown, so callers only see null. A successful decode also records the image's
     * dimensions.
     */
    private final Bitmap loadFromDisk( Context activity ) {
        Bitmap bitmap = null;
        final File file = getCacheFile( activity );

        if ( file.exists() ) {
            try {
                StatsModule.getStats().info("Loading image from disk");
                bitmap = Bitmaps.decodeFile( file );
                updateSize( bitmap );
            } catch ( IOException e ) {
                ErrorLogger.reportError( e );
            } catch ( OutOfMemoryError e ) {
                ErrorLogger.reportError( e );
            }
        }

        return bitmap;
    }

    /**
     * Persists only the thumbnail, since the full image is written when it is fetched. Returns
     * false when no thumbnail is in memory.
     */
    @Override
    public final synchronized boolean save( Context activity ) throws IOException
    {
        return this.writeThumbnail( activity );
    }

    /**
     * Placed next to the full image file with the suffix _thumb appended, so both files share one
     * base path.
     */
    private File thumbnailFile( Context activity )
    {
        return new File( getCacheFile( activity ).getAbsolutePath() + "_thumb" );
    }

    /**
     * Returns true without writing when the thumbnail file already exists, so an existing file is
     * never overwritten. Returns false when there is no thumbnail in memory. IOExceptions
     * propagate to the caller after the stream is closed.
     */
    private boolean writeThumbnail( Context activity ) throws IOException
    {
        boolean success = false;

        if ( this.thumbnail != null )
        {
            success = true;
            final File tFile = this.thumbnailFile( activity );

            if ( !tFile.exists() )
            {
                OutputStream out = null;
                try
                {
                    if ( this.thumbnail != null )
                    {
                        out = new FileOutputStream( tFile );
                        // PNG is lossless, so the quality value 90 does not change the output.
                        this.thumbnail.compress( CompressFormat.PNG, 90, out );
                    }
                    else
                    {
                        success = false;
                        StatsModule.getStats().error( "Thumbnail is null, but CANNOT BE!" );
                    }

                } finally
                {
                    if ( out != null )
                    {
                        out.close();
                    }
                }
            }
        }

        return success;
    }

    /**
     * Follows the same rules as writeThumbnail, but for the full image: an existing file is left
     * alone and counts as success, and a null bitmap gives false.
     */
    private boolean writeBitmap( Context activity,
                                    Bitmap bitmap ) throws IOException
    {
        boolean success = true;

        final File file = this.getCacheFile( activity );

        if ( !file.exists() )
        {
            OutputStream out = null;
            if ( bitmap != null )
            {
                try
                {
                    out = new FileOutputStream( file );
                    bitmap.compress( CompressFormat.PNG, 90, out );
                } finally
                {
                    if ( out != null )
                    {
                        out.close();
                    }
                }
            } else
            {
                success = false;
            }
        }

        return success;
    }

    @Override
    public final boolean isLoaded()
    {
        // Loaded means a thumbnail exists that has not been recycled. The full image is never
        // held, so it plays no part here.
        return this.thumbnail != null && !this.thumbnail.isRecycled();
    }

    /**
     * Synchronized like save, so a thumbnail is not recycled while it is being written. The
     * thumbnail file is deleted only when flush asks for the stored data to go.
     */
    @Override
    public final synchronized boolean onRemove( Context context, boolean flush )
    {
        if ( this.thumbnail != null )
        {
            // Recycling frees the pixel memory at once. The cached drawable wraps this bitmap, so
            // it is dropped below as well.
            this.thumbnail.recycle();
            this.thumbnail = null;
        }

        this.drawable = null;

        if ( flush )
        {
            final File tFile = this.thumbnailFile( context );
            if ( tFile.exists() )
            {
                tFile.delete();
            }

        }
        return super.onRemove( context, flush );
    }

    /**
     * Restores the entry from disk. It decodes the full image, then takes the thumbnail from its
     * own file or, if that file is missing, scales the full image and writes the result. The
     * returned state starts at one value and is replaced when neither file yields a bitmap, or
     * when decoding or writing fails.
     */
    @Override
    protected final int getCacheState( Context activity )
    {
        int state = 16777233;
        final File tFile = this.thumbnailFile( activity );

        Bitmap bitmap = null;

        try
        {
            // loadFromDisk handles its own IOException and OutOfMemoryError, so the catches below
            // see failures from the thumbnail decode, the scaling or the write.
            bitmap = this.loadFromDisk( activity );

            try
            {

                if ( tFile.exists() )
                {
                    // An existing thumbnail file is used as is, so changing thumbWidth or
                    // thumbHeight does not affect thumbnails already on disk.
                    this.thumbnail = Bitmaps.decodeFile( tFile );
                } else
                {
                    if ( bitmap == null )
                    {
                        // Reached when there is neither a thumbnail file nor a readable full
                        // image.
                        state = 268435457;
                    } else
                    {
                        this.thumbnail = Bitmaps.scaleBitmap( bitmap, this.thumbWidth, this.thumbHeight );
                        // Writing the thumbnail now lets the next restore take the cheaper path
                        // above.
                        this.writeThumbnail( activity );
                    }

                }

            } finally
            {
                // only the thumbnail is kept in memory, which is the image itself when it has the thumbnail's size
                if ( bitmap != null && bitmap != this.thumbnail )
                {
                    bitmap.recycle();
                    bitmap = null;
                }
            }

        } catch ( IOException e )
        {
            ErrorLogger.reportError( e );
            state = 268435473;
        } catch ( OutOfMemoryError e )
        {
            ErrorLogger.reportError( e );
            state = 268435472;
        }

        return state;
    }

    /**
     * Fetches through the cache's loader, which reports its outcome as a BitmapResult whose flags
     * become the state. A decoded bitmap has its size recorded and is written in full, then scaled
     * into the thumbnail, which is also written. An IOException in either write replaces the
     * state. Without a loader nothing is fetched and the state is set to a fixed value.
     */
    @Override
    protected final int fetchFromProvider( Context activity, ResultCallback callback )
    {
        int state;

        if ( this.cache.getLoader() != null )
        {
            StatsModule.getStats().info("Loading image from provider");
            Bitmap bitmap = null;
            // The cast relies on the loader's createFlags returning a BitmapResult.
            final BitmapResult result = (BitmapResult) this.cache.getLoader().fetch( this, callback );
            state = result.getFlags();
            try
            {
                bitmap = result.getBitmap();

                if ( bitmap != null )
                {

                    this.updateSize( bitmap );

                    try
                    {
                        // If writing the full image throws, the scaling and the thumbnail write
                        // are skipped and the state is replaced in the catch.
                        this.writeBitmap( activity, bitmap );
                        this.thumbnail = Bitmaps.scaleBitmap( bitmap, this.thumbWidth, this.thumbHeight );
                        this.writeThumbnail( activity );
                    } catch ( IOException e )
                    {
                        state = 268435473;
                        ErrorLogger.reportError( e );
                    }

                }

            } finally
            {
                // only the thumbnail is kept in memory, which is the image itself when it has the thumbnail's size
                if ( bitmap != null && bitmap != this.thumbnail )
                {
                    bitmap.recycle();
                    bitmap = null;
                }

            }

        } else
        {
            state = 268435713;
        }

        return state;
    }

    /**
     * Protected so the cache and the factory in this package can set it.
     */
    protected final void setCache( ImageCache cache )
    {
        this.cache = cache;

    }

    public final void setThumbWidth( int width )
    {
        this.thumbWidth = width;
    }

    public final void setThumbHeight( int height )
    {
        this.thumbHeight = height;
    }

    /**
     * @return the size
     */
    public final Size getSize()
    {
        // Created on first request, so callers never receive null.
        if ( this.size == null )
        {
            this.size = new Size();
        }

        return this.size;
    }

    /**
     * A null bitmap leaves the recorded size unchanged. For example, a 640x480 decode sets width
     * 640 and height 480.
     */
    private final void updateSize( Bitmap bitmap )
    {
        if ( bitmap != null )
        {
            if ( this.size == null )
            {
                this.size = new Size();
            }

            this.size.width = bitmap.getWidth();
            this.size.height = bitmap.getHeight();

        }
    }

}
