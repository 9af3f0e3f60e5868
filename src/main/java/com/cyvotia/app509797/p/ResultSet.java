/*
 * Forward-only row source from which StatementRunner's dependency checks read single values and
 * column presence.
 */
package com.cyvotia.app509797.p;

public abstract class ResultSet {
    public ResultSet() {

    }

    public abstract boolean hasRow();

    public abstract boolean readBoolean();

    public abstract long readLong();

    public abstract boolean hasColumn(String columnName);

    public abstract void close();
}
