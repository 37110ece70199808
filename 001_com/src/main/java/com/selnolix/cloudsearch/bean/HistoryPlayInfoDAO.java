/*
 * Provides one shared data-access object for the HistoryPlay table, built on HistoryPlayInfoProxy,
 * which supplies the database name, schema and statements. The upgrade hook rebuilds the table
 * from scratch.
 */
package com.selnolix.cloudsearch.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zt.simpledao.bean.IBeanProxy;
import com.zt.simpledao.dao.SQLite3DAO;

/// data accessing
public class HistoryPlayInfoDAO extends SQLite3DAO<HistoryPlayInfo> {

    private static HistoryPlayInfoDAO          sInstance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance. The context passed on
     * later calls is ignored.
     */
    public static synchronized HistoryPlayInfoDAO getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HistoryPlayInfoDAO(context, new HistoryPlayInfoProxy());
        }
        return sInstance;
    }

    private HistoryPlayInfoDAO(Context context, IBeanProxy<HistoryPlayInfo> proxy) {
        super(context, proxy);
    }

    @Override
    protected void onCusUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS HistoryPlay");
        db.execSQL("create table if not exists HistoryPlay(title TEXT, icon TEXT, posprofile TEXT, videoSource TEXT, scanTime TEXT, primary key (posprofile));");
    }
}
