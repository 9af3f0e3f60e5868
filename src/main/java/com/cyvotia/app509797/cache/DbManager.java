/*
 * Holds one process-wide OrmLite open helper, created lazily from a pluggable factory and dropped
 * by release so that the next getHelper builds a fresh one. Callers may install a factory before
 * the first getHelper; otherwise a ClassNameProvidedOpenHelperFactory is used.
 */
package com.cyvotia.app509797.cache;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Singleton helper to access {@link OrmLiteSqliteOpenHelper} to DB across components
 */
public final class DbManager {

	private static final DbManager instance = new DbManager();
	
	/**
	 * Volatile so that the unsynchronized first null check in getHelper sees a helper fully
	 * published by another thread.
	 */
	private volatile OrmLiteSqliteOpenHelper helper = null;
	private OpenHelperManager.SqliteOpenHelperFactory factory;
	
	private DbManager() {
	}
	
	public static final DbManager getInstance() {
		return instance;
	}

	public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}
	
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
        if (helper == null) {
            synchronized (this) {
                if (helper == null) {
                	// Checked only while no helper exists, so a factory installed after the helper
                	// is built takes effect only after release.
                	if (factory == null) {
                		factory = new ClassNameProvidedOpenHelperFactory();
                	}
                    helper = factory.getHelper(context);
                }
            }
        }
        return helper;		
	}
	
    /**
     *  Call this to close the connection to the database.
     */
    public final void release() {
        synchronized (this) {
            if (helper != null) {
            	try {
            		helper.close();
            	} catch (NullPointerException e) {}
            	
                helper = null;
            }
        }
    }
	
}
