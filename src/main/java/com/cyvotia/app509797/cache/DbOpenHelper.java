/*
 * Builds and migrates the SQLite schema by running XML scripts from the app assets. Creation runs
 * the create script and then goes through the upgrade path, so a fresh database gets both scripts.
 * Script failures are reported and swallowed, and opening the database continues.
 */
package com.cyvotia.app509797.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.error.FinalAppException;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.p.SqliteScriptExecutor;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class DbOpenHelper extends OrmLiteSqliteOpenHelper {

	private Context context;
	
	private String dbName;
	
	public DbOpenHelper(Context context, String databaseName, int databaseVersion) {
		// A null cursor factory makes SQLite use its default cursors.
		super(context, databaseName, null, databaseVersion);
		this.context = context;
		this.dbName = databaseName;
	}

	@Override
	public final void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		StatsModule.getStats().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB "+dbName);
		
		// manually create schema if 'onCreate' was called
		SqliteScriptExecutor creator = new SqliteScriptExecutor(db, "db_create.xml");
		// A script error is reported, not rethrown, and the onUpgrade(…, 0, 1) call below still
		// runs; since 1 > 0, the update script is applied to every fresh database as well.
		try {
			creator.loadFromAssets(context);
		} catch (FinalAppException e) {
			ErrorLogger.reportError(e);
		}		
		
		// 'onUpgrade' is called right after 'onCreate'
		onUpgrade(db, connectionSource, 0, 1);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldV, int newV) {
		StatsModule.getStats().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		
		// Only forward upgrades run the script; a downgrade or an unchanged version does nothing.
		if (newV > oldV) {
			// manually update schema if 'onUpgrade' was called
			SqliteScriptExecutor creator = new SqliteScriptExecutor(db, "db_update.xml");
			try {
				creator.loadFromAssets(context);
			} catch (FinalAppException e) {
				ErrorLogger.reportError(e);
			}
		}
	}
}
