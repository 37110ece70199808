/*
 * Working replacement of the outside helper library com.zt.simpledao (not served by any registry):
 * a DAO over one table of a bean proxy, on android.database.sqlite. Each call is synchronized, so
 * the stores can be used from several threads.
 */
package com.zt.simpledao.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zt.simpledao.bean.IBeanProxy;
import com.zt.simpledao.condition.Condition;

import java.util.List;

public abstract class SQLite3DAO<T> {
    private final IBeanProxy<T> mProxy;
    private final SQLiteOpenHelper mHelper;

    protected SQLite3DAO(Context context, IBeanProxy<T> proxy) {
        mProxy = proxy;
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), proxy.getDataBaseName(),
                null, proxy.getDataBaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : mProxy.getTableCreator()) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCusUpgrade(db, oldVersion, newVersion);
            }
        };
    }

    protected abstract void onCusUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized List<T> queryAll() {
        return mProxy.convertDatabaseToBean(mHelper.getReadableDatabase()
                .query(mProxy.getTableName(), null, null, null, null, null, null));
    }

    public synchronized List<T> query(Condition condition) {
        return mProxy.convertDatabaseToBean(mHelper.getReadableDatabase().query(mProxy.getTableName(),
                null, condition.getWhereClause(), condition.getWhereArgs(), null, null, null));
    }

    /** False when the row is not stored, for example on a duplicate primary key. */
    public synchronized boolean insert(T bean) {
        try {
            return mProxy.createInsertSQL(mHelper.getWritableDatabase(), bean).executeInsert() != -1;
        } catch (SQLException e) {
            return false;
        }
    }

    public synchronized boolean update(T bean, Condition condition) {
        return mProxy.createUpdateSQL(mHelper.getWritableDatabase(), bean,
                condition.getWhereClause(), condition.getWhereArgs()).executeUpdateDelete() > 0;
    }

    public synchronized boolean delete(Condition condition) {
        return mProxy.createDeleteSQL(mHelper.getWritableDatabase(),
                condition.getWhereClause(), condition.getWhereArgs()).executeUpdateDelete() > 0;
    }

    public synchronized boolean deleteAll() {
        mProxy.createDeleteSQL(mHelper.getWritableDatabase(), null, null).executeUpdateDelete();
        return true;
    }
}
