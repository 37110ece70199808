package com.selnolix.cloudsearch.datahelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.selnolix.common.ResultInfo;
import com.selnolix.common.ResultInfoDAO;
import com.selnolix.common.sourcetools.Print;
import com.zt.simpledao.condition.Condition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionHelper {
    public static final String AUTHORITY = "settings";
    public static final String TABLE_COLLECTION_NAME = "collectionprogram";

    public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_COLLECTION_NAME);


    // Key
    private static final class Key {
        // 数据库字段名，某键value的key
        // Name(名称)
        private static final String NAME = "NAME";
        // URL
        private static final String URL = "URL";
        // resouce from(来源)
        private static final String RESOURCEFROM = "RESOUCEFROM";
        // img url(图片url)
        private static final String IMGURL = "IMGURL";
        // packagename(包名)
        private static final String PACKAGENAME = "PACKAGENAME";
        // current time(当前时间)
        private static final String TIME = "TIME";
    }
    private String packgeName;

    /**
     * A single process-wide instance, created lazily through the holder class.
     */
    public static CollectionHelper getInstance() {
        return InstanceHolder.sInstance;
    }
    /**
     * Created with the helper: the detail screen, opened straight from another app, can insert
     * before any tile has registered.
     */
    private Collection<WeakReference<ICollectionObserver>> mObservers = new ArrayList<>();

    /**
     * Observers are held weakly, so a registrant that is collected is dropped at the next
     * notification instead of being kept alive.
     */
    public synchronized void registObserver(ICollectionObserver observer) {
        if (mObservers == null) {
            mObservers = new ArrayList<>();
        }

        mObservers.add(new WeakReference<>(observer));
    }

    private static final class InstanceHolder {
        private static CollectionHelper sInstance = new CollectionHelper();
    }
    /**
     * Upper bound on stored favourites, checked by isCollectionMax; insert itself does not enforce
     * it.
     */
    private static final int MAX_COUNT = 50;
    public boolean isCollectionMax(Context context) {
        // Runs a full query, so it can also trigger the database-to-provider copy that query
        // performs.
        return MAX_COUNT <= query(context).size();
    }
    /**
     * 判断传入的ResultInfo对象是否已经存在于收藏中(以url作为唯一区分)
     *
     * @param context    The passing context.
     * @param resultInfo The ResultInfo object that is waited for check.
     * @return true if the specified ResultInfo object did exist in the collection;
     * false if not.
     */
    public boolean isCollected(Context context, ResultInfo resultInfo) {
        boolean result = false;

        // packgeName is shared state read by convertToResultInfos and convertToContentValues, so
        // every public entry point sets it before touching the provider.
        packgeName = context.getPackageName();

        List<ResultInfo> resultInfos = null;
        Cursor cursor = null;

        try {
            // Basic condition
            String selection = Key.URL + "=?";
            String[] selectionArgs = new String[]{resultInfo.getPosprofile()};

            cursor = context.getContentResolver().query(URI, null, selection, selectionArgs, null);

        } catch (Exception e) {
            Print.e(e);
        } finally {
            // Runs even when the query threw; with a null cursor it yields an empty list, which
            // makes the local DAO lookup below act as the fallback.
            resultInfos = convertToResultInfos(cursor);
        }

        if (resultInfos.isEmpty()) {
            // Query from database.
            Condition condition = Condition.build().where("posprofile").equal(resultInfo.getPosprofile()).buildDone();
           resultInfos = ResultInfoDAO.getInstance(context).query(condition);
        }

        if (!resultInfos.isEmpty()) {
            result = true;
        }

        return result;
    }

    /**
     * 插入一条收藏记录
     *
     * @param context    The passing context.
     * @param resultInfo The data be inserted into collection database.
     * @return true if insert the data into [collection] successfully;
     * false if not.
     */
    public boolean insert(Context context, ResultInfo resultInfo) {
        boolean result = false;
        packgeName = context.getPackageName();
        // Insert item to collection.
        try {
            // The DAO insert runs only when the provider call throws; a null returned Uri leaves
            // result false without trying the DAO.
            Uri uri = context.getContentResolver().insert(URI, convertToContentValues(resultInfo));

            if (uri != null) {
                result = true;
            }

        } catch (Exception e) {
            // Write collection to database.
            result = ResultInfoDAO.getInstance(context).insert(resultInfo);
            Print.e(e);

        }

        // Notify observers.
        if (result) {
            notifyInserted(resultInfo);
        }

        return result;
    }

    /**
     * 移除一条收藏记录
     *
     * @param context    The passing context.
     * @param resultInfo The ResultInfo object that is waited for delete.
     * @return true if the specified ResultInfo object delete successfully;
     * false if not.
     */
    public boolean delete(Context context, ResultInfo resultInfo) {
        boolean result = false;
        packgeName = context.getPackageName();
        // Try to remove it from collection.
        try {
            int rowCount = context.getContentResolver().delete(URI, Key.URL + "=? AND " + Key.PACKAGENAME + "=?",
                    new String[]{resultInfo.getPosprofile(), packgeName});

            // Any count other than -1, including 0 rows, counts as success, so observers are told
            // of removals that matched nothing.
            if (rowCount != -1) {
                result = true;
            }

        } catch (Exception e) {
            // Remove the collected item from database.
            Condition condition = Condition.build().where("posprofile").equal(resultInfo.getPosprofile()).buildDone();
            result = ResultInfoDAO.getInstance(context).delete(condition);
            Print.e(e);

        }

        // Notify observers.
        if (result) {
            notifyRemoved(resultInfo);
        }

        return result;
    }

    /**
     * 移除所有收藏记录
     *
     * @param context The passing context.
     * @return true if remove all of collections successfully; false if not.
     */
    public boolean deleteAll(Context context) {
        boolean result = false;
        packgeName = context.getPackageName();
        // Try to remove all from collection database.
        try {
            Cursor cursor = context.getContentResolver().query(URI, null, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Rows are deleted one by one by URL and package; other packages' rows in the
                    // shared provider stay.
                    if (packgeName.equals(cursor.getString(cursor.getColumnIndex(Key.PACKAGENAME)))) {
                        context.getContentResolver().delete(URI, Key.URL + "=? AND " + Key.PACKAGENAME + "=?",
                                new String[]{cursor.getString(cursor.getColumnIndex(Key.URL)), packgeName});
                    }
                }
                cursor.close();
                result = true;
            }

        } catch (Exception e) {
            Print.e(e);
            // Remove all from database.
            result = ResultInfoDAO.getInstance(context).deleteAll();
        }

        if (result) {
            notifyRemoveAll();
        }

        return result;
    }

    /**
     * Dead weak references are gathered during the loop and removed afterwards, because removing
     * while iterating would throw ConcurrentModificationException.
     */
    private void notifyInserted(ResultInfo resultInfo) {
        Collection<WeakReference<ICollectionObserver>> needRemove = new ArrayList<>();

        for (WeakReference<ICollectionObserver> observer : mObservers) {
            if (observer != null && observer.get() != null) {
                observer.get().onPostInsert(resultInfo);
            } else {
                Print.d("null observer");
                needRemove.add(observer);
            }
        }

        mObservers.removeAll(needRemove);
    }

    private void notifyRemoved(ResultInfo resultInfo) {
        Collection<WeakReference<ICollectionObserver>> needRemove = new ArrayList<>();

        for (WeakReference<ICollectionObserver> observer : mObservers) {
            if (observer != null && observer.get() != null) {
                observer.get().onPostRemove(resultInfo);
            } else {
                needRemove.add(observer);
            }
        }

        mObservers.removeAll(needRemove);
    }

    private void notifyRemoveAll() {
        Collection<WeakReference<ICollectionObserver>> needRemove = new ArrayList<>();

        for (WeakReference<ICollectionObserver> observer : mObservers) {
            if (observer != null && observer.get() != null) {
                observer.get().removeAll();
            } else {
                needRemove.add(observer);
            }
        }

        mObservers.removeAll(needRemove);
    }

    /**
     * 获取所有收藏记录
     *
     * @param context The passing context.
     * @return List of ResultInfo object which is the specific data of each collected items.
     */
    @NonNull
    public List<ResultInfo> query(Context context) {
        List<ResultInfo> resultInfos = null;
        Cursor cursor = null;
        packgeName = context.getPackageName();
        try {
            cursor = context.getContentResolver().query(URI, null, null, null, null);

        } catch (Exception e) {
            Print.e(e);

        } finally {
            resultInfos = convertToResultInfos(cursor);
        }

        // An empty provider result is treated as missing data: records are loaded from the local
        // DAO and copied into the provider, so the next query finds them there.
        if (resultInfos.isEmpty()) {
            resultInfos = ResultInfoDAO.getInstance(context).queryAll();

            if (!resultInfos.isEmpty()) {
                try {
                    ContentValues[] contentValues = convertToContentValues(resultInfos).toArray(new ContentValues[0]);

                    context.getContentResolver().bulkInsert(URI, contentValues);
                } catch (Exception e) {
                    Print.e(e);
                }
            }
        }

        return resultInfos;
    }

    @NonNull
    private List<ResultInfo> convertToResultInfos(Cursor cursor) {
        List<ResultInfo> resultInfos = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Rows written by other packages are skipped. The equals call assumes the
                // PACKAGENAME column is never null.
                if(cursor.getString(cursor.getColumnIndex(Key.PACKAGENAME)).equals(packgeName)){
                    ResultInfo resultInfo = new ResultInfo();
                    resultInfo.setTitle(cursor.getString(cursor.getColumnIndex(Key.NAME)));
                    resultInfo.setPosprofile(cursor.getString(cursor.getColumnIndex(Key.URL)));
                    resultInfo.setVideoSource(cursor.getString(cursor.getColumnIndex(Key.RESOURCEFROM)));
                    resultInfo.setIcon(cursor.getString(cursor.getColumnIndex(Key.IMGURL)));

                    resultInfos.add(resultInfo);
                }
            }

            cursor.close();
        }

        return resultInfos;
    }

    @NonNull
    private List<ContentValues> convertToContentValues(List<ResultInfo> resultInfos) {
        List<ContentValues> list = new ArrayList<>();

        for (ResultInfo resultInfo : resultInfos) {
            list.add(convertToContentValues(resultInfo));
        }

        return list;
    }

    private ContentValues convertToContentValues(ResultInfo resultInfo) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(Key.NAME, resultInfo.getTitle());
        contentValues.put(Key.URL, resultInfo.getPosprofile());
        contentValues.put(Key.RESOURCEFROM, resultInfo.getVideoSource());
        contentValues.put(Key.IMGURL, resultInfo.getIcon());
        contentValues.put(Key.PACKAGENAME,packgeName);
        // TIME is stamped with the current time, so rows copied by bulkInsert in query get the
        // time of the copy.
        contentValues.put(Key.TIME, System.currentTimeMillis());

        return contentValues;
    }

    public interface ICollectionObserver {

        void onPostInsert(ResultInfo info);

        void onPostRemove(ResultInfo info);

        void removeAll();
    }
}
