/*
 * Maps HistorySearchInfo beans to rows of the two-column HistorySearchInfo table in
 * HistorySearchInfo.db. The keyword and scanTime index constants tie cursor reading in
 * convertDatabaseToBean to parameter binding in bindBeanArg. The insert, update and delete methods
 * return compiled statements for the caller to run. Update and delete SQL is built once per where
 * clause and kept in static caches.
 */
package com.selnolix.cloudsearch.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.zt.simpledao.bean.IBeanProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * HistorySearchInfo's proxy
 */
public class HistorySearchInfoProxy implements IBeanProxy<HistorySearchInfo> {
    private static final String    DATABASE_NAME = "HistorySearchInfo.db";
    private static final int       VERSION       = 1;
    private static final String    TABLE         = "HistorySearchInfo";
    /** 搜索词条 */
    public static final String     keyword       = "keyword";
    /** 搜索词条 */
    public static final int        keyword_id    = 0;
    /** 最新搜索时间 */
    public static final String     scanTime      = "scanTime";
    /** 最新搜索时间 */
    public static final int        scanTime_id   = 1;
    /** 表定义 */
    private static final String[]  TABLE_CREATOR = {
                                                 "create table if not exists HistorySearchInfo(keyword TEXT, scanTime TEXT);"
                                                 };

    /**
     * The table has no key constraint, so it does not prevent inserting the same keyword twice.
     */
    private static final String    INSERT        = "insert into HistorySearchInfo (keyword,scanTime) values(?,?);";
    /**
     * Rewrites both columns from the bean; with no where clause appended it applies to every row.
     */
    private static final String    UPDATE        = "update HistorySearchInfo set keyword=?, scanTime=? ";
    private static final String    DELETE        = "delete from HistorySearchInfo ";
    /**
     * Static, so the cache is shared across instances. The key is the raw where clause, and null
     * or empty clauses map to the unconditioned statement.
     */
    private static final HashMap<String, String> CACHE_UPDATE  = new HashMap<String, String>();
    private static final HashMap<String, String> CACHE_DELETE  = new HashMap<String, String>();

    @Override
    public String getDataBaseName() {
        return DATABASE_NAME;
    }

    @Override
    public int getDataBaseVersion() {
        return VERSION;
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public String[] getTableCreator() {
        return TABLE_CREATOR;
    }

    @Override
    public Class<HistorySearchInfo> getBeanClass() {
        return HistorySearchInfo.class;
    }

    /**
     * convert the raw data to the bean
     * 
     * @param cursor the cursor
     * @return the HistorySearchInfo list
     */
    @Override
    public List<HistorySearchInfo> convertDatabaseToBean(Cursor cursor) {
        List<HistorySearchInfo> result = new ArrayList<HistorySearchInfo>();
        // A null cursor gives an empty list.
        if (cursor != null) {
            HistorySearchInfo info = null;
            // Columns are read by position 0 and 1, so the query must return keyword then
            // scanTime.
            while (cursor.moveToNext()) {
                try {
                    // Uses HistorySearchInfo's public no-argument constructor; a reflection
                    // failure skips only that row.
                    info = getBeanClass().newInstance();
                    /** 搜索词条 */
                    info.setKeyword(cursor.getString(keyword_id));
                    /** 最新搜索时间 */
                    info.setScanTime(cursor.getString(scanTime_id));

                    result.add(info);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Closes the cursor before returning, so the caller cannot reuse it.
            cursor.close();
        }
        return result;
    }

    /**
     * create a HistorySearchInfo insert statement
     * 
     * @param db the database
     * @param bean the bean
     * @return the insert statement
     */
    @Override
    public SQLiteStatement createInsertSQL(SQLiteDatabase db, HistorySearchInfo bean) {
        // Binds keyword to parameter 1 and scanTime to parameter 2, and leaves execution to the
        // caller.
        SQLiteStatement ss = db.compileStatement(INSERT);
        bindBeanArg(ss, bean);
        return ss;
    }

    /**
     * create a HistorySearchInfo update statement
     * 
     * @param db the database
     * @param bean the bean
     * @param whereclause the where clause
     * @param whereargs the where arguments
     * @return the update statement
     */
    @Override
    public SQLiteStatement createUpdateSQL(SQLiteDatabase db,
                                           HistorySearchInfo bean, String whereclause,
                                           String[] whereargs) {
        // The two bean parameters come first, and where arguments start at parameter 3. For
        // example, whereclause "keyword=?" with whereargs {"tv"} gives allLen 3, and the loop
        // binds "tv" at index 3.
        int len = 2;
        int allLen = whereargs == null ? len : whereargs.length + len;
        String key = whereclause;
        String sql = CACHE_UPDATE.get(key);
        if (sql == null) {
            StringBuilder builder = new StringBuilder(UPDATE);
            if (!TextUtils.isEmpty(whereclause)) {
                builder.append(" where ").append(whereclause);
            }
            sql = builder.toString();
            CACHE_UPDATE.put(key, sql);
        }

        // A new statement is compiled on every call, even when the SQL text comes from the cache.
        SQLiteStatement ss = db.compileStatement(sql);
        // bindBeanArg stores a null keyword or scanTime as an empty string, so such values read
        // back as "".
        bindBeanArg(ss, bean);
        for (int i = len; i < allLen; i++) {
            ss.bindString(i + 1, whereargs[i - len]);
        }
        return ss;
    }

    /**
     * bind the HistorySearchInfo value to the statement
     * 
     * @param ss the statement
     * @param bean the HistorySearchInfo
     */
    private void bindBeanArg(SQLiteStatement ss, HistorySearchInfo bean) {
        /** 搜索词条 */
        ss.bindString(keyword_id + 1, bean.getKeyword() == null ? "" : bean.getKeyword().toString());
        /** 最新搜索时间 */
        ss.bindString(scanTime_id + 1, bean.getScanTime() == null ? "" : bean.getScanTime().toString());
    }

    /**
     * create a HistorySearchInfo delete statement
     * 
     * @param db the database
     * @param whereclause the where clause
     * @param whereargs the where arguments
     * @return the delete statement
     */
    @Override
    public SQLiteStatement createDeleteSQL(SQLiteDatabase db, String whereclause, String[] whereargs) {
        String key = whereclause;
        String sql = CACHE_DELETE.get(key);
        if (sql == null) {
            StringBuilder builder = new StringBuilder(DELETE);
            if (!TextUtils.isEmpty(whereclause)) {
                builder.append(" where ").append(whereclause);
            }
            sql = builder.toString();
            CACHE_DELETE.put(key, sql);
        }

        SQLiteStatement ss = db.compileStatement(sql);
        // Where arguments bind from parameter 1 because delete has no bean columns before them;
        // null whereargs binds nothing.
        if (whereargs != null) {
            int i = 0;
            for (String arg : whereargs) {
                ss.bindString(i + 1, arg);
                i++;
            }
        }
        return ss;
    }
}
