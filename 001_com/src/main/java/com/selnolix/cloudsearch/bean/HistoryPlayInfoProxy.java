/*
 * Maps HistoryPlayInfo beans to rows of the HistoryPlay table in HistoryPlay.db and back. The
 * column-name and index constants fix the column order that both sides depend on:
 * convertDatabaseToBean reads by cursor position, and bindBeanArg writes by 1-based parameter
 * position. The insert, update and delete methods compile statements for a caller to run. Update
 * and delete append a caller-supplied where clause, and the finished SQL text is cached per clause
 * in static maps shared by all instances.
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
 * HistoryPlayInfo's proxy
 */
public class HistoryPlayInfoProxy implements IBeanProxy<HistoryPlayInfo> {
    private static final String    DATABASE_NAME = "HistoryPlay.db";
    private static final int       VERSION       = 1;
    private static final String    TABLE         = "HistoryPlay";
    public static final String     title         = "title";
    /**
     * Each *_id is the zero-based column position in the table definition. It is used directly as
     * the cursor index and, plus one, as the statement parameter index.
     */
    public static final int        title_id      = 0;
    public static final String     icon          = "icon";
    public static final int        icon_id       = 1;
    public static final String     posprofile    = "posprofile";
    public static final int        posprofile_id = 2;
    public static final String     videoSource   = "videoSource";
    public static final int        videoSource_id = 3;
    public static final String     scanTime      = "scanTime";
    public static final int        scanTime_id   = 4;
    /** 表定义 */
    private static final String[]  TABLE_CREATOR = {
                                                 "create table if not exists HistoryPlay(title TEXT, icon TEXT, posprofile TEXT, videoSource TEXT, scanTime TEXT, primary key (posprofile));"
                                                 };
    /**
     * Parameter order matches the *_id constants, so bindBeanArg can fill it. posprofile is the
     * primary key, so when the statement runs, a second insert with an existing posprofile
     * (including two empty ones) violates that constraint.
     */
    private static final String    INSERT        = "insert into HistoryPlay (title,icon,posprofile,videoSource,scanTime) values(?,?,?,?,?);";
    /**
     * Sets all five columns, including the key, from the bean; with no where clause appended it
     * applies to every row.
     */
    private static final String    UPDATE        = "update HistoryPlay set title=?, icon=?, posprofile=?, videoSource=?, scanTime=? ";
    private static final String    DELETE        = "delete from HistoryPlay ";
    /**
     * Keyed by the raw where clause, so each SQL string is built once per clause; null and empty
     * clauses both map to the bare statement. Only the text is cached, and the compiled statement
     * is not reused.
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
    public Class<HistoryPlayInfo> getBeanClass() {
        return HistoryPlayInfo.class;
    }


    /**
     * convert the raw data to the bean
     * 
     * @param cursor the cursor
     * @return the HistoryPlayInfo list
     */
    @Override
    public List<HistoryPlayInfo> convertDatabaseToBean(Cursor cursor) {
        List<HistoryPlayInfo> result = new ArrayList<HistoryPlayInfo>();
        // A null cursor yields an empty list rather than an error.
        if (cursor != null) {
            HistoryPlayInfo info = null;
            // Reads by fixed position, so the cursor must list its columns in table order, as
            // selecting all columns does.
            while (cursor.moveToNext()) {
                try {
                    // Reflection needs an accessible no-argument constructor. If it fails, that
                    // row is skipped and reading continues.
                    info = getBeanClass().newInstance();
                    info.setTitle(cursor.getString(title_id));
                    info.setIcon(cursor.getString(icon_id));
                    info.setPosprofile(cursor.getString(posprofile_id));
                    info.setVideoSource(cursor.getString(videoSource_id));
                    info.setScanTime(cursor.getString(scanTime_id));

                    result.add(info);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // The cursor is closed here, so callers must not use it after this returns.
            cursor.close();
        }
        return result;
    }

    /**
     * create a HistoryPlayInfo insert statement
     * 
     * @param db the database
     * @param bean the bean
     * @return the insert statement
     */
    @Override
    public SQLiteStatement createInsertSQL(SQLiteDatabase db, HistoryPlayInfo bean) {
        // Only compiles and binds; executing and closing the statement are left to the caller.
        SQLiteStatement ss = db.compileStatement(INSERT);
        bindBeanArg(ss, bean);
        return ss;
    }

    /**
     * create a HistoryPlayInfo update statement
     * 
     * @param db the database
     * @param bean the bean
     * @param whereclause the where clause
     * @param whereargs the where arguments
     * @return the update statement
     */
    @Override
    public SQLiteStatement createUpdateSQL(SQLiteDatabase db,
                                           HistoryPlayInfo bean, String whereclause,
                                           String[] whereargs) {
        // len is the number of bean columns bound first, and the where-clause arguments follow
        // them. For whereclause "posprofile=?" and whereargs {"a"}, allLen is 6, so the loop runs
        // once with i = 5 and binds "a" to parameter 6.
        int len = 5;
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

        SQLiteStatement ss = db.compileStatement(sql);
        bindBeanArg(ss, bean);
        for (int i = len; i < allLen; i++) {
            ss.bindString(i + 1, whereargs[i - len]);
        }
        return ss;
    }

    /**
     * bind the HistoryPlayInfo value to the statement
     * 
     * @param ss the statement
     * @param bean the HistoryPlayInfo
     */
    private void bindBeanArg(SQLiteStatement ss, HistoryPlayInfo bean) {
        // Null fields are stored as empty strings, so they read back as "" rather than null. The
        // parameter index is the column position plus one because SQLite parameters are 1-based.
        ss.bindString(title_id + 1, bean.getTitle() == null ? "" : bean.getTitle().toString());
        ss.bindString(icon_id + 1, bean.getIcon() == null ? "" : bean.getIcon().toString());
        ss.bindString(posprofile_id + 1, bean.getPosprofile() == null ? "" : bean.getPosprofile().toString());
        ss.bindString(videoSource_id + 1, bean.getVideoSource() == null ? "" : bean.getVideoSource().toString());
        ss.bindString(scanTime_id + 1, bean.getScanTime() == null ? "" : bean.getScanTime().toString());
    }

    /**
     * create a HistoryPlayInfo delete statement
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
        // Unlike update, no bean columns come before the where arguments, so they start at
        // parameter 1; null whereargs binds nothing.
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
