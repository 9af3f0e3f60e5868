/*
 * Implements FeedSyncer's storage hooks against the sqlite database for one Feed. Local items are
 * the urls linked to the feed through FeedEntity rows; remote items are the urls from a given
 * batch that already exist in the Entity table. Inserts and status updates run as
 * InsertEntriesTask and MarkReadTask inside transactions, and both tasks share this object's DAOs
 * and feed. Each method reports SQL failures to ErrorLogger instead of throwing.
 */
package com.cyvotia.app509797.feed;

import android.content.Context;

import com.cyvotia.app509797.cache.DbManager;
import com.cyvotia.app509797.cache.FeedSyncer;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.feed.components.Feed;
import com.cyvotia.app509797.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Loads local feed entries from the sqlite db
 */
public final class FeedRepository  extends FeedSyncer {

    private OrmLiteSqliteOpenHelper dbHelper;
    /**
     * Package-visible, as are the DAOs, so the transaction tasks can read them.
     */
    Feed feed;
    Dao entityDao;
    Dao feedEntityDao;

    private TransactionManager transactions;

    public FeedRepository(Context ctx,Feed feed) throws SQLException {
        this.dbHelper = DbManager.getInstance().getHelper(ctx);
        this.entityDao = this.dbHelper.getDao(Entity.class);
        this.feedEntityDao = this.dbHelper.getDao(FeedEntity.class);
        this.feed = feed;
        transactions = new TransactionManager(dbHelper.getConnectionSource());
    }


    @Override
    public final Collection getLocalItems() {
        // Stays null if the query itself fails, so callers get null rather than an empty set on
        // that error.
        Set entries = null;

        GenericRawResults<String[]> rawResults = null;

        try{
          rawResults =  entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?",
                String.valueOf(feed.getId()));

            entries = new TreeSet();

            for (String[] nextEntry : rawResults.getResults()) {
                entries.add(nextEntry[0]);
            }
        }catch(SQLException e){
             ErrorLogger.reportError(e);
        }finally{
            try{
                // Results are closed even after a failure; a failure to close is only reported.
                if(rawResults != null)
                    rawResults.close();
            }catch(SQLException e){
                ErrorLogger.reportError(e);
            }
        }

        return entries;
    }

    @Override
    public final Collection getRemoteItems(Collection localItems) {
        Set remoteEntries = null;
        // Null or empty input returns null without touching the database.
        if(localItems != null && localItems.size() >0) {

            GenericRawResults<String[]> rawResults = null;
            try {
                StringBuilder sql = new StringBuilder();

                // we're getting the entries from the entity table that were already in our local items list, but from a different feed

                sql.append("SELECT E.url FROM Entity E WHERE E.url IN (");

                String[] urls = new String[localItems.size()];
                int i = 0;
                Entity e;
                // Each element must be an Entity, or the cast fails. With three items the
                // statement ends in IN (?,?,?) and urls holds the three values in the same order.
                for(Iterator j = localItems.iterator();j.hasNext();i++){
                    e = (Entity)j.next();
                    if(i >0)
                        sql.append(",");

                    // each url is bound as a parameter rather than quoted into the sql
                    sql.append("?");
                    urls[i] = String.valueOf(e.getUrl());
                }
                sql.append(")");

                rawResults =  entityDao.queryRaw(sql.toString(),urls);
                remoteEntries = new TreeSet();
                for (String[] nextEntry : rawResults.getResults()) {
                    remoteEntries.add(nextEntry[0]); // got 1 column
                }
            }catch(SQLException e){
                ErrorLogger.reportError(e);
            }finally{
                try{
                    if(rawResults != null)
                        rawResults.close();
                }catch(SQLException e){
                    ErrorLogger.reportError(e);
                }
            }
        }

        return remoteEntries;
    }

    @Override
    public final int insertItems(Collection localItems) {
        if(localItems != null){
            try {

                // The transaction commits when the task returns and rolls back when it throws. On
                // error no partial insert remains and 0 is returned.
                return (Integer) transactions.callInTransaction(new InsertEntriesTask(this, localItems));
            } catch (SQLException e) {
                ErrorLogger.reportError(e);
            }
        }

        return 0;
    }

    @Override
    public final int updateItems(Collection missingItems) {
        if(missingItems != null){
            try {
               // Elements are url strings, looked up as entity ids and given status 1.
               return (Integer) transactions.callInTransaction(new MarkReadTask(this, missingItems));
            } catch (SQLException e) {
                ErrorLogger.reportError(e);
            }
        }

        return 0;
    }
}
