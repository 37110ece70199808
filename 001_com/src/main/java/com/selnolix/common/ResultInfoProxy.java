/*
 * Maps ResultInfo beans to the seven-column favorite table for the SQLite3DAO library, providing
 * the database name, version, creation SQL and compiled insert, update and delete statements. The
 * column order in TABLE_CREATOR, INSERT and UPDATE matches the *_id constants, so each field is
 * read at cursor index id and bound at position id + 1. Update and delete SQL strings are built
 * once per where clause and kept in static maps.
 */
package com.selnolix.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.zt.simpledao.bean.IBeanProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏视频在数据库中的存储映射
 */
public class ResultInfoProxy implements IBeanProxy<ResultInfo>{
	
	/**
	 * Each *_id is both a zero-based cursor index and a bind position minus one; reordering
	 * columns requires changing these constants, the SQL strings and the schema in ResultInfoDAO
	 * together.
	 */
	public static final int title_id = 0;	//视频名称
	public static final String title = "title";
	
	public static final int icon_id = 1;	//图标
	public static final String icon = "icon";
	
	public static final int posprofile_id = 2;	//唯一标识
	public static final String posprofile = "posprofile";
	
	public static final int videoSource_id = 3;	//视频源名称
	public static final String videoSource = "videoSource";
	
	public static final int description_id = 4;	//描述
	public static final String description = "description";

	public static final int actors_id = 5;	//演员
	public static final String actors = "actors";

	public static final int categories_id = 6;	//分类
	public static final String categories = "categories";

	private static final String DATABASE_NAME = "FavoriteVideoDatabase.db";
	private static final int VERSION = 6;
	private static final String TABLE = "favorite";
	
	private static final String INSERT = "insert into " + TABLE 
			+ " (" + title + "," + icon + "," + posprofile + "," + videoSource +"," + description + "," + actors + "," + categories
			+ ") values(?,?,?,?,?,?,?);";
	/**
	 * Has no where clause; createUpdateSQL appends one, and bean values fill placeholders 1 to 7.
	 */
	private static final String UPDATE = "update " + TABLE + " set "
			+ title + "=?, " + icon + "=?, " + posprofile + "=?, " + videoSource
			+ "=?, " + description + "=?, " + actors + "=?, " + categories
			+ "=? ";
	private static final String DELETE = "delete from " + TABLE + " ";
	
	//以posprofile作为主键
	private static final String[] TABLE_CREATOR = {
        "create table if not exists " + TABLE + "(" + title
                + " TEXT, " + icon + " TEXT, " +posprofile+" TEXT, "+ videoSource 
                + " TEXT, " +description+" TEXT, "+actors+" TEXT, "+ categories+" TEXT, "
                + "primary key ("+posprofile+")"+");"};
	
	// 按条件语句缓存已生成的SQL
	private static final HashMap<String, String> CACHE_UPDATE = new HashMap<String, String>();
	/**
	 * Keyed by the where clause text only; HashMap accepts a null key, so a null clause is cached
	 * too.
	 */
	private static final HashMap<String, String> CACHE_DELETE = new HashMap<String, String>();
	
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
	public Class<ResultInfo> getBeanClass() {
		return ResultInfo.class;
	}

	@Override
	public List<ResultInfo> convertDatabaseToBean(Cursor cursor) {
		List<ResultInfo> beans = new ArrayList<ResultInfo>();
		if (cursor != null) {
			// Reads by position, relying on the cursor returning columns in table order.
			while (cursor.moveToNext()) {
				try {
					// Needs an accessible no-arg constructor; if instantiation fails, the stack
					// trace is printed and that row is skipped.
					ResultInfo item = getBeanClass().newInstance();
					item.setTitle(cursor.getString(title_id));
					item.setIcon(cursor.getString(icon_id));
		        	item.setPosprofile(cursor.getString(posprofile_id));
		        	item.setVideoSource(cursor.getString(videoSource_id));
		        	item.setDescription(cursor.getString(description_id));
		        	item.setActors(cursor.getString(actors_id));
		        	item.setCategories(cursor.getString(categories_id));
					beans.add(item);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			// The cursor is closed here, so callers must not use it after this call.
			cursor.close();
		}
		return beans;
	}

	/**
     * posprofile相同时会主键冲突*/
	@Override
	public SQLiteStatement createInsertSQL(SQLiteDatabase database,
			ResultInfo bean) {
		// Because null fields bind as empty strings, two beans with null posprofile both use "" as
		// the key and collide.
		SQLiteStatement insertSql = database.compileStatement(INSERT);
		bindBeanArg(insertSql, bean);
		return insertSql;
	}

	@Override
	public SQLiteStatement createUpdateSQL(SQLiteDatabase database,
			ResultInfo bean, String whereClause, String[] whereArgs) {
		// i is the number of bean placeholders, so where arguments start at bind position 8: with
		// two whereArgs, extraLength is 9 and positions 8 and 9 receive whereArgs[0] and [1].
		int i = 7;
		int extraLength = ((whereArgs != null) ? whereArgs.length : 0) + i;
		// The arguments are not part of the cache key; only the clause text decides reuse.
		String updateSQLstr = CACHE_UPDATE.get(whereClause);
		if (updateSQLstr == null) {
			StringBuilder updateSql = new StringBuilder(UPDATE);
			if (!TextUtils.isEmpty(whereClause)) {
				updateSql.append(" where ").append(whereClause);
			}
			updateSQLstr = updateSql.toString();
			CACHE_UPDATE.put(whereClause, updateSQLstr);
		}

		SQLiteStatement updateSQL = database.compileStatement(updateSQLstr);
		bindBeanArg(updateSQL, bean);
		for (int j = i; j < extraLength; j++) {
			String argument = whereArgs[j - i];
			updateSQL.bindString(j + 1, argument);
		}
		return updateSQL;
	}

	private void bindBeanArg(SQLiteStatement sqLiteStatement,
			ResultInfo bean) {
		// Null fields become "" so bindString always receives a string.
		sqLiteStatement
				.bindString(title_id + 1, (bean.getTitle() == null) ? ("")
						: (bean.getTitle().toString()));
		sqLiteStatement
				.bindString(icon_id + 1, (bean.getIcon() == null) ? ("")
						: (bean.getIcon().toString()));
		sqLiteStatement
				.bindString(posprofile_id + 1, (bean.getPosprofile() == null) ? ("")
						: (bean.getPosprofile().toString()));
		sqLiteStatement
				.bindString(videoSource_id + 1, (bean.getVideoSource() == null) ? ("")
						: (bean.getVideoSource().toString()));
		sqLiteStatement
				.bindString(description_id + 1, (bean.getDescription() == null) ? ("")
						: (bean.getDescription().toString()));
		sqLiteStatement
				.bindString(actors_id + 1, (bean.getActors() == null) ? ("")
						: (bean.getActors().toString()));
		sqLiteStatement
				.bindString(categories_id + 1, (bean.getCategories() == null) ? ("")
						: (bean.getCategories().toString()));
	}

	@Override
	public SQLiteStatement createDeleteSQL(SQLiteDatabase database,
			String whereClause, String[] whereArgs) {
		String deleteStr = CACHE_DELETE.get(whereClause);
		if (deleteStr == null) {
			StringBuilder deleteSql = new StringBuilder(DELETE);
			if (!TextUtils.isEmpty(whereClause)) {
				deleteSql.append(" where ").append(whereClause);
			}
			deleteStr = deleteSql.toString();
			CACHE_DELETE.put(whereClause, deleteStr);
		}
		SQLiteStatement deleteSQL = database.compileStatement(deleteStr);
		// DELETE has no other placeholders, so the where arguments bind from position 1.
		if (whereArgs != null) {
			int i = 0;
			for (String argument : whereArgs) {
				deleteSQL.bindString(i + 1, argument);
				i++;
			}
		}
		return deleteSQL;
	}

}
