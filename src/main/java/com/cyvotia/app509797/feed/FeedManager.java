/*
 * Coordinates feed loading for the UI and keeps the local database in step with downloads.
 * loadFeed and loadAlbum reset the slider, show the loader view and hand a FeedLoadListener to the
 * shared FeedStore. fetchFeed, used by FeedLoadTask and downloadFeed, reads the stored feed,
 * downloads through the feed repository, syncs new entries into the stored feed and reports to the
 * callback. The query helpers go through the ORMLite helper owned by SystemManager.
 */
package com.cyvotia.app509797.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.cache.CacheStatusFormatter;
import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.feed.listener.FeedLoadListener;
import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.feed.components.Feed;
import com.cyvotia.app509797.feed.components.FeedEntity;
import com.cyvotia.app509797.feed.loader.FeedResult;
import com.cyvotia.app509797.fetch.UrlHolder;
import com.cyvotia.app509797.module.StatsModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager {
    /**
     * Listener from the most recent loadFeed call, kept so the next call can cancel it before
     * starting another load.
     */
    private FeedLoadListener currentLoader;
    private static final FeedManager instance = new FeedManager();

    public static final FeedManager getInstance() {
        return instance;
    }

    public final FeedLoadListener loadFeed(BaseActivity activity, String feedUrl, String sectionName, boolean autoRetryOnError) {
        StatsModule.getStats().info("Loading feed [" + feedUrl + "]");
        TextView v = (TextView) activity.findViewById(R.id.slider_text);
        v.setText("Loading...");
        View r = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        r.setVisibility(View.GONE);

        // Cancelling the previous listener silences late results it would otherwise post, and the
        // store's queue is stopped before the new load is queued.
        if (currentLoader != null) {
            currentLoader.cancel();
            SystemManager.getInstance().getFeeds().getFeedStore().stopQueue();
        }
        SystemManager.getInstance().getViewFlipper().showView(R.id.loaderview);
        // Passes 10001 as the success message code and 10006 as the error message code;
        // FeedLoadListener posts these to the activity's handler.
        currentLoader = new FeedLoadListener(activity, feedUrl, sectionName, R.id.feedview, 10001, 10006, autoRetryOnError);
        FeedStore store = SystemManager.getInstance().getFeeds().getFeedStore();
        store.loadFeed(feedUrl, currentLoader);
        return currentLoader;
    }

    /**
     * Same loading sequence as loadFeed but bound to the album view with success code 10003; it
     * leaves currentLoader untouched, so a later loadFeed does not cancel this listener.
     */
    public static void loadAlbum(BaseActivity activity, String feedUrl, String sectionName, boolean autoRetryOnError) {
        StatsModule.getStats().info("Loading album [" + feedUrl + "]");
        TextView v = (TextView) activity.findViewById(R.id.slider_text);
        v.setText("Loading...");
        SystemManager.getInstance().getViewFlipper().showView(R.id.loaderview);
        FeedLoadListener listener = new FeedLoadListener(activity, feedUrl, sectionName, R.id.albumview, 10003, 10006, autoRetryOnError);
        FeedStore store = SystemManager.getInstance().getFeeds().getFeedStore();
        store.loadFeed(feedUrl, listener);
    }

    public static Feed getFeed(String feedUrl) throws SQLException {
        Dao<Feed, ?> dao = getFeedDao();
        QueryBuilder<Feed, ?> query = dao.queryBuilder();
        query.where().eq("url", feedUrl);
        return dao.queryForFirst(query.prepare());
    }

    public static Entity getEntity(String entityUrl) throws SQLException {
        Dao<Entity, ?> dao = SystemManager.getInstance().getDatabase().getDbHelper().getDao(Entity.class);
        QueryBuilder<Entity, ?> query = dao.queryBuilder();
        query.where().eq("url", entityUrl);
        return dao.queryForFirst(query.prepare());
    }

    private static Dao<Feed, ?> getFeedDao() throws SQLException {
        return SystemManager.getInstance().getDatabase().getDbHelper().getDao(Feed.class);
    }

    /**
     * Returns the feed's stored entities with the newest pubdate first, skipping rows whose status
     * is 1; membership comes from a subquery on the FeedEntity join table filtered by the feed's
     * id.
     */
    public static List getFeedEntities(Feed feed) throws SQLException {
        OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getDatabase().getDbHelper();
        Dao<Entity, ?> entityDao = helper.getDao(Entity.class);
        Dao<FeedEntity, ?> feDao = helper.getDao(FeedEntity.class);

        QueryBuilder<FeedEntity, ?> feQuery = feDao.queryBuilder();
        feQuery.selectColumns("entity_id");
        feQuery.where().eq("feed_id", feed.getId());
        QueryBuilder<Entity, ?> entityQuery = entityDao.queryBuilder();
        entityQuery.where().in("url", feQuery).and().ne("status", 1);
        entityQuery.orderBy("pubdate", false);
        return entityDao.query(entityQuery.prepare());
    }

    /**
     * Returns at once; the result reaches listener.onSuccess on the UI thread when the task
     * finishes.
     */
    public final void refreshFeed(Context context, String feedUrl, ResultCallback listener) {
        (new FeedLoadTask(this, context, listener)).execute(new String[]{feedUrl});
    }

    public final FeedResult downloadFeed(Context context, String feedUrl, ResultCallback listener) {
        return fetchFeed(context, feedUrl, listener);
    }

    /**
     * Never returns null: if the database fails before a download result exists, a new FeedResult
     * with fixed flags is returned, and otherwise the result's feed is replaced by the stored
     * feed.
     */
    static FeedResult fetchFeed(Context context, String feedUrl, ResultCallback listener) {
        Feed oldFeed = null;
        FeedResult result = null;
        try {
            oldFeed = getFeed(feedUrl);
            UrlHolder holder = new UrlHolder(feedUrl);
            result = (FeedResult) SystemManager.getInstance().getFeeds().getFeedRepository().fetch(holder, listener);
            // The mask keeps two bits, and a download counts as successful only when 0x01000000 is
            // set and 0x10000000 is clear; for example, flags 0x01000000 pass while 0x11000000
            // fail.
            if ((result.getFlags() & 0x11000000) != 16777216) {
                // record the error
                if (listener != null) {
                    listener.onError(
                            new Exception("Feed download failed with result [" + CacheStatusFormatter.format(result.getFlags()) + "]"), result.getFlags()
                    );
                }
                // Returns early with the previously stored feed, so onProgress is not called for a
                // failed download.
                result.setFeed(oldFeed);
                return result;
            }

            if (listener != null) {
                listener.onMessage("Saving...");
            }

            // completed, without error.  Sync the entities with the feed.
            Feed newFeed = result.getFeed();
            if (newFeed != null) {
                // if this feed does not exist prior, then create it
                if (oldFeed == null) {
                    // On a first download the parsed feed itself is persisted and becomes the
                    // stored feed that entries are synced against.
                    getFeedDao().create(newFeed);
                    oldFeed = newFeed;
                }
                FeedRepository repository = new FeedRepository(context, oldFeed);
                repository.sync(newFeed.getEntries(), listener);
            }

            // reload the stored entries of the feed
            if (oldFeed != null) {
                // Reloads the entries from the database so the returned feed reflects the synced
                // rows; this also runs when the download produced no feed but one was already
                // stored.
                oldFeed.setEntries(getFeedEntities(oldFeed));
                // update the last updated time
                oldFeed.setLastUpdated(new Date());
                getFeedDao().update(oldFeed);
                if (listener != null) {
                    listener.onProgress(oldFeed, result.getFlags());
                }
            }
        } catch (SQLException e) {
            ErrorLogger.reportError(e);
            if (listener != null) {
                // Database failures are reported with a fixed status code instead of the
                // download's flags.
                listener.onError(e, 268439569);
            }
        }

        if (result != null) {
            result.setFeed(oldFeed);
        } else {
            result = new FeedResult();
            result.setFlags(268435457);
        }
        return result;
    }

}
