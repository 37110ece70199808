/*
 * Working replacement of the outside helper library com.zt.simpledao (not served by any registry):
 * the mapping between a bean class and its SQLite table, as the app's proxies implement it.
 */
package com.zt.simpledao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

public interface IBeanProxy<T> {
    String getDataBaseName();

    int getDataBaseVersion();

    String getTableName();

    String[] getTableCreator();

    Class<T> getBeanClass();

    /** Reads every row of the cursor into beans and closes it. */
    List<T> convertDatabaseToBean(Cursor cursor);

    SQLiteStatement createInsertSQL(SQLiteDatabase database, T bean);

    SQLiteStatement createUpdateSQL(SQLiteDatabase database, T bean, String whereClause, String[] whereArgs);

    SQLiteStatement createDeleteSQL(SQLiteDatabase database, String whereClause, String[] whereArgs);
}
