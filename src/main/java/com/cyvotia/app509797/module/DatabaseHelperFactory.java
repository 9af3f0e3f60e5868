/*
 * Builds the ORMLite open helper from the owning module's database name and version, read at each
 * getHelper call, so DatabaseModule must set both before the helper is requested.
 */
package com.cyvotia.app509797.module;

import android.content.Context;

import com.cyvotia.app509797.cache.DbOpenHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements SqliteOpenHelperFactory {
	
	final DatabaseModule module;
	
	DatabaseHelperFactory(DatabaseModule module) {
		this.module = module;
	}
	
	@Override
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		return new DbOpenHelper(context, module.dbName, module.dbVersion);
	}

}
