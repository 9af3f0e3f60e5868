/*
 * Deletes the oldest entries with status 1, which is the status MarkReadTask sets, so that only a
 * given number remain. purge reads their urls newest first and skips past the ones to keep. It
 * hands the rest to PurgeEntriesTask inside one transaction and returns how many entity rows were
 * removed.
 */
package com.cyvotia.app509797.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app509797.cache.DbManager;
import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Prunes old rss entries from the database
 */
public final class FeedEntryPurger  {

    private OrmLiteSqliteOpenHelper dbHelper;

    /**
     * Package-visible, so PurgeEntriesTask can build its deletes on these DAOs.
     */
    Dao entityDao;
    Dao feedEntityDao;

    private TransactionManager transactions;

    public FeedEntryPurger(Context ctx) throws SQLException {
        this.dbHelper = DbManager.getInstance().getHelper(ctx);

        this.entityDao = this.dbHelper.getDao(Entity.class);
        this.feedEntityDao = this.dbHelper.getDao(FeedEntity.class);

        transactions = new TransactionManager(dbHelper.getConnectionSource());
    }

    /**
     * Only entries with status 1 are considered. Nothing is purged until at least maxEntries of
     * them exist; the maxEntries newest by pubdate are kept.
     */
    public final int purge(int maxEntries) throws SQLException {

        int purged = 0;

        Cursor cursor = null;
        Set entries = null;
        try{
            cursor = dbHelper.getReadableDatabase().rawQuery("SELECT E.url FROM Entity E where E.status=? ORDER BY E.pubdate DESC" , new String[]{String.valueOf(1)});

            if(cursor.getCount() >=  maxEntries){

                // Steps the cursor up to maxEntries+1 times, leaving it on the first row to
                // delete. With maxEntries 3 and 5 rows it stops on row index 3, so rows 3 and 4
                // are collected. With exactly 3 rows the fourth move fails, the cursor ends after
                // the last row, and nothing is collected.
                int j =-1;
                while(j < maxEntries){
                    if(cursor.moveToNext()) j++ ;
                    else
                        break;
                 }

                if(!cursor.isAfterLast()){
                    entries = new HashSet();
                    do{
                        entries.add(cursor.getString(0));
                    }while(cursor.moveToNext());
                }
            }

        }finally{
            // Closed before the transaction starts, so the read cursor is not held open during the
            // deletes.
            if(cursor != null && !cursor.isClosed()) cursor.close();
        }

        // One transaction wraps all the deletes, so a failure rolls back every one of them.
        if(entries != null && entries.size() > 0)
           purged = (Integer) transactions.callInTransaction(new PurgeEntriesTask(this, entries));

        return purged;
    }

}
