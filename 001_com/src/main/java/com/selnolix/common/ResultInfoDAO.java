/*
 * Gives lazy single-instance access to the favorite-video SQLite DAO, whose table layout comes
 * from ResultInfoProxy. When the database version changes, it drops the favorite table and
 * recreates it, so every saved row is discarded.
 */
package com.selnolix.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zt.simpledao.bean.IBeanProxy;
import com.zt.simpledao.dao.SQLite3DAO;

public class ResultInfoDAO extends SQLite3DAO<ResultInfo> {
	private static ResultInfoDAO sInstance;
	/**
	 * 加载视频库
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized ResultInfoDAO getInstance(Context context) {
		// Synchronized so that concurrent first calls create only one instance; the context from
		// the first call is the one kept.
		if (sInstance == null) {
			sInstance = new ResultInfoDAO(context, new ResultInfoProxy());
		}
		return sInstance;
	}

	private ResultInfoDAO(Context context, IBeanProxy<ResultInfo> beanProxy) {
		super(context, beanProxy);
	}

	@Override
	protected void onCusUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS favorite");
        // This schema must match ResultInfoProxy's TABLE_CREATOR, with posprofile as primary key.
        db.execSQL("create table if not exists favorite(title TEXT, icon TEXT, posprofile TEXT, videoSource TEXT, description TEXT, actors TEXT, categories TEXT, primary key (posprofile));");
	}
	
}
