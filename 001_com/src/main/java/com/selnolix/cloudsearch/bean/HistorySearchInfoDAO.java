/*
 * Provides one shared data-access object for the HistorySearchInfo table, configured by
 * HistorySearchInfoProxy. The upgrade hook drops and recreates the table, discarding stored
 * searches.
 */
package com.selnolix.cloudsearch.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zt.simpledao.bean.IBeanProxy;
import com.zt.simpledao.dao.SQLite3DAO;

/// data accessing
public class HistorySearchInfoDAO extends SQLite3DAO<HistorySearchInfo> {
    private static HistorySearchInfoDAO          sInstance = null;

    /**
     * Synchronized lazy creation gives a single instance; the context argument on later calls is
     * ignored.
     */
    public static synchronized HistorySearchInfoDAO getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HistorySearchInfoDAO(context, new HistorySearchInfoProxy());
        }
        return sInstance;
    }

    private HistorySearchInfoDAO(Context context, IBeanProxy<HistorySearchInfo> proxy) {
        super(context, proxy);
    }

    @Override
    protected void onCusUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS HistorySearchInfo");
        // Uses the same two-column schema as the proxy's TABLE_CREATOR, with no primary key.
        db.execSQL("create table if not exists HistorySearchInfo(keyword TEXT, scanTime TEXT);");
    }
}
