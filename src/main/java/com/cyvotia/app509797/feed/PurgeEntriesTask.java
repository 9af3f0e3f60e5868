/*
 * Deletes each given url's FeedEntity links and then its Entity row, on behalf of FeedEntryPurger
 * inside its transaction.
 */
package com.cyvotia.app509797.feed;

import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.feed.components.FeedEntity;
import com.cyvotia.app509797.module.StatsModule;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class PurgeEntriesTask implements Callable {
    final FeedEntryPurger purger;
    final Set urls;


    PurgeEntriesTask(FeedEntryPurger purger, Set ids) {
        this.purger = purger;
        this.urls = ids;
    }

    @Override
    public final Object call() throws SQLException {
        int count = 0;

        for(Iterator i = urls.iterator();i.hasNext();){
            String url = (String)i.next();

            StatsModule.getStats().info("FeedEntryPurger purging entry " + url);

            // Links are deleted first, so no FeedEntity row is left pointing at a removed url.
            DeleteBuilder fe_bldr = purger.feedEntityDao.deleteBuilder();
            Where fe_where = fe_bldr.where();

             fe_where.eq("entity_id", url);
            PreparedDelete<FeedEntity> fe_deleteQuery = (PreparedDelete<FeedEntity>)fe_bldr.prepare();

            purger.feedEntityDao.delete(fe_deleteQuery);

            // remove entity now

            DeleteBuilder e_bldr =  purger.entityDao.deleteBuilder();
            Where e_where = e_bldr.where();
            e_where.eq("url", url);
            PreparedDelete<Entity> e_deleteQuery = (PreparedDelete<Entity>)e_bldr.prepare();

            // Only entity rows add to the total; link deletions are not counted. A url with three
            // links and one entity row adds 1.
            count += purger.entityDao.delete(e_deleteQuery);
        }
        return count;
    }
}
