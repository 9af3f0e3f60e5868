/*
 * Runs script statements against an SQLiteDatabase. A select returns a CursorResultSet that the
 * caller must close. Updates and inserts are compiled, executed and released immediately.
 */
package com.cyvotia.app509797.p;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptExecutor extends XmlScriptLoader {
    private SQLiteDatabase database;

    public SqliteScriptExecutor(SQLiteDatabase db, String assetPath) {
        super(assetPath);
        database = db;
    }


    public final ResultSet query(String sql) {
        Cursor c = database.rawQuery(sql, null);

        return new CursorResultSet(c);
    }

    public final void executeUpdate(String sql) {
        // The statement is closed in finally, so it is released even when execution throws. No row
        // id or change count is returned.
        SQLiteStatement stmt = database.compileStatement(sql);
        try {
            stmt.execute();
        } finally {
            stmt.close();
        }
    }

    public final void executeInsert(String sql) {
        SQLiteStatement stmt = database.compileStatement(sql);
        try {
            stmt.execute();
        } finally {
            stmt.close();
        }
    }
}
