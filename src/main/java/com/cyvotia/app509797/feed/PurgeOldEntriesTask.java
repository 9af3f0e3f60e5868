/*
 * Runs FeedEntryPurger off the main thread, keeping as many entries as the max.entries config
 * value allows.
 */
package com.cyvotia.app509797.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.error.ErrorLogger;

import java.sql.SQLException;

/**
 * Removes old rss entries from the database
 */
public final class PurgeOldEntriesTask extends AsyncTask {


    @Override
    protected final Object doInBackground(Object[] objects) {
        // The first argument given to execute must be a Context.
        return purgeOldEntries((Context) objects[0]);
    }


    private static Void purgeOldEntries(Context... context) {
        try {
            final FeedEntryPurger purger = new FeedEntryPurger(context[0]);

            // Falls back to 100 when the key is not set.
            final int maxEntries = SystemManager.getInstance().getConfiguration().getConfigStore().getInt("max.entries",100);

            purger.purge(maxEntries);
        } catch (SQLException e) {
            // A database failure is reported, and the task still completes with a null result.
            ErrorLogger.reportError(e);
        }
        return null;
    }

}
