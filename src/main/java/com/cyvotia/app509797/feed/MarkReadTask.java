/*
 * Sets status 1 and a modification date on each stored entity whose url is given, counting the
 * updates that touched exactly one row.
 */
package com.cyvotia.app509797.feed;

import com.cyvotia.app509797.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class MarkReadTask implements Callable {

    final FeedRepository owner;
    final Collection urls;

    MarkReadTask(FeedRepository owner, Collection ids) {
        this.owner = owner;
        this.urls = ids;
    }

    @Override
    public final Object call() throws SQLException {
        int count = 0;


        String url;
        Entity entity;
        boolean success = false;
        for (Iterator i = urls.iterator();i.hasNext();){
            url = (String)i.next();
            success = false;

            // Urls with no stored entity are skipped and not counted.
            entity = (Entity)owner.entityDao.queryForId(url);
            if(entity != null){
                entity.setStatus(1);
                entity.setDateModified(new Date());

                if (owner.entityDao.update(entity) == 1) success = true;
           }

           if(success) count++;

        }

        return count;
    }
}
