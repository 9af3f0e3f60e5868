/*
 * Adapts an Android Cursor to ResultSet as a forward-only reader. Each read takes column index 1
 * of the current row and then advances, and hasRow reports whether a current row remains.
 */
package com.cyvotia.app509797.p;

import android.database.Cursor;

public final class CursorResultSet extends ResultSet {
    private boolean hasRow = false;
    private Cursor cursor;

    public CursorResultSet(Cursor result) {
        cursor = result;

        // moveToFirst returns false on an empty result, so hasRow starts false.
        hasRow = cursor.moveToFirst();

    }

    public final boolean hasRow() {
        return hasRow;
    }

    public final boolean readBoolean() {
        // Index 1 is the second column. Only 1 reads as true.
        boolean val = cursor.getInt(1) == 1;

        hasRow = cursor.moveToNext();

        return val;
    }

    public final long readLong() {
        long val = cursor.getLong(1);

        hasRow = cursor.moveToNext();

        return val;
    }

    public final boolean hasColumn(String columnName) {
        return cursor.getColumnIndex(columnName) >= 0;
    }


    public final void close() {
        cursor.close();
    }
}
