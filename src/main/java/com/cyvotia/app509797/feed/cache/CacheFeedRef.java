/*
 * Cache entry for one feed URL that holds the parsed Feed in memory. It fills that Feed either
 * from its cache file or through the owning FeedCache's loader, and each path returns an int
 * status code. setCache must run before either path, since both dereference cache;
 * FeedCache.loadData does this.
 */
package com.cyvotia.app509797.feed.cache;

import android.content.Context;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.cache.remote.RemoteCachePersistable;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.feed.components.Feed;
import com.cyvotia.app509797.feed.loader.FeedResult;
import com.cyvotia.app509797.module.StatsModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {

    private Feed feed;
    /**
     * Owning cache, set by FeedCache.loadData; its loader supplies both the parser for the cache
     * file and the remote fetch.
     */
    private FeedCache cache;

    public final Feed getFeed() {
        return feed;
    }

    @Override
    public final boolean isLoaded() {
        return (null != feed);
    }

    @Override
    public final boolean onRemove(Context context, boolean flush) {
        // Clearing the feed first makes isLoaded report false after removal.
        feed = null;
        return super.onRemove(context, flush);
    }

    @Override
    public final boolean save(Context ctx) {
        return true;
    }

    /**
     * Parses the cache file and maps the outcome to a status code: one code for a feed with
     * entries, one for a missing file or empty result, and one per exception type.
     */
    @Override
    protected final int getCacheState(Context ctx) {
        int flags;
        File file = getCacheFile(ctx);

        StatsModule.getStats().info("Loading feed from [" + file.getAbsolutePath() + "]");

        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                feed = cache.getLoader().getParser().parse(url, in);
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    flags = 16777233;
                    //check for max age
                    long maxLife = SystemManager.getInstance().getConfiguration().getConfigStore().getLong("feed.max.life", -1);

                    // With feed.max.life at 3600000 and a file last modified two hours ago,
                    // 7200000 > 3600000, so the code becomes 256; any value of zero or below,
                    // including the default -1, skips the age check.
                    if (maxLife > 0) {
                        long modifiedDate = file.lastModified();
                        long now = System.currentTimeMillis();
                        if (now - modifiedDate > maxLife) {
                            flags = 256;
                        }
                    }
                } else {
                    flags = 268435457;
                }
            } catch (FileNotFoundException e) {
                // This catch has to precede the IOException one, since catching a subclass after
                // its superclass is a compile error.
                ErrorLogger.reportError(e);
                flags = 268435457;
            } catch (SAXException e) {
                ErrorLogger.reportError(e);
                flags = 268435729;
            } catch (DOMException e) {
                ErrorLogger.reportError(e);
                flags = 268435729;
            } catch (ParserConfigurationException e) {
                ErrorLogger.reportError(e);
                flags = 268439569;
            } catch (IOException e) {
                ErrorLogger.reportError(e);
                flags = 268435473;
            } catch (Exception e) {
                ErrorLogger.reportError(e);
                flags = 268435712;
            } finally {
                // Closing in finally releases the file on every path; a close failure is only
                // reported and leaves the code unchanged.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        ErrorLogger.reportError(e);
                    }
                }
            }

        } else {
            StatsModule.getStats().info("File [" + file.getAbsolutePath() + "] does not exist");
            flags = 268435457;
        }

        return flags;
    }

    @Override
    protected final int fetchFromProvider(Context ctx, ResultCallback callback) {

        // Code returned unchanged when the cache has no loader.
        int flags = 268435713;

        if (cache.getLoader() != null) {

            FeedResult result = (FeedResult) cache.getLoader().fetch(this, callback);

            flags = result.getFlags();

            // When a feed comes back, the result's own code is replaced by one based only on
            // whether the feed has any entries.
            if (result.getFeed() != null) {
                feed = result.getFeed();
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    flags = 16777217;
                } else {
                    flags = 268435729;
                }
            }
        }

        return flags;
    }

    protected final void setCache(FeedCache cache) {
        this.cache = cache;
    }
}
