/*
 * Sets up the SQLite database by reading its version and name from config. It installs a factory
 * in DbManager that builds the helper from them, obtains the helper and starts a purge task.
 * isEnabled reports the module as disabled. A missing helper makes initialize return false, so
 * start leaves the module unstarted.
 */
package com.cyvotia.app509797.module;

import android.content.Context;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.cache.DbManager;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.feed.PurgeOldEntriesTask;
import com.cyvotia.app509797.util.HashUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends Module {
	
	int dbVersion;
	String dbName;
	private OrmLiteSqliteOpenHelper dbHelper;
	private PurgeOldEntriesTask purgeTask = null;
	private boolean useRandomDbName = false;
	
	@Override
	public final boolean isEnabled() {
		return false;
	}
	
	@Override
	protected final boolean initialize(Context context) {
		boolean success = true;
		
		dbVersion = SystemManager.getInstance().getConfiguration().getConfigStore().getInt("db.version", 1);
		
		if (useRandomDbName) {
			// A hashed random number gives a throwaway name; no purge task is started for it
			// below.
			dbName = HashUtils.hash(String.valueOf(Math.random()).getBytes());
		} else {
			dbName = SystemManager.getInstance().getConfiguration().getConfigStore().getPropertyOrDefault("db.name", "cyvotia.db");
		}
		DatabaseHelperFactory factory = new DatabaseHelperFactory(this);
		// The factory must be installed before getHelper, so that the helper is built with this
		// name and version.
		DbManager.getInstance().setFactory(factory);
		dbHelper = DbManager.getInstance().getHelper(context);
		
		if (dbHelper != null && !useRandomDbName) {
			// Cancels a purge left over from an earlier start before launching a new one.
			if (purgeTask != null) {
				purgeTask.cancel(true);
			}
			purgeTask = new PurgeOldEntriesTask();
			purgeTask.execute(context);
		}
		if (dbHelper == null) {
			success = false;
		}
		
		return success;
	}
	
	@Override
	protected final void shutdown(Context context) throws IOException {
		try {
			if (purgeTask != null) {
				purgeTask.cancel(true);
				purgeTask = null;
			}

			DbManager.getInstance().release();
		} catch (Exception e) {
			ErrorLogger.reportError(e);
		} finally {
			// Runs even when release fails, so DAOs cached against the released helper are
			// dropped.
			DaoManager.clearCache();
		}
		
		super.shutdown(context);
	}
	
	public final OrmLiteSqliteOpenHelper getDbHelper() {
		return dbHelper;
	}
		
}
