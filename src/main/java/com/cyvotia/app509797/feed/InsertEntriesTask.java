/*
 * Inserts each Entity with a link row to the owner's feed, counting how many succeeded. Runs
 * inside the transaction opened by FeedRepository.insertItems and uses the owner's DAOs and feed
 * directly.
 */
package com.cyvotia.app509797.feed;

import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class InsertEntriesTask implements Callable {

    final FeedRepository owner;
    final Collection entries;


    InsertEntriesTask(FeedRepository owner, Collection entries) {
        this.owner = owner;
        this.entries = entries;
    }

    @Override
    public final Object call() throws SQLException {
        int count = 0;
        boolean success = false;
            FeedEntity fe;
            Entity e;
            int change;
            for (Iterator i = entries.iterator();i.hasNext();){
                e = (Entity)i.next();
                success = true;

                e.setDateCreated(new Date());

                // An entity counts only when both its row and its FeedEntity link report one
                // created row. An exception ends the loop and propagates to the transaction, which
                // rolls the whole batch back.
                change = owner.entityDao.create(e);
                if(change != 1) success = false;

                fe = new FeedEntity();
                fe.setFeed(owner.feed);
                fe.setEntity(e);

                change = owner.feedEntityDao.create(fe);
                if(change != 1) success = false;

                if(success) count++;


            }


        return count;
    }
}
