/*
 * Keeps the play history stored through HistoryPlayInfoDAO. It reads all records, sorts them
 * newest first by numeric scan time, trims at 40 entries, updates or deletes records keyed on
 * posprofile, and groups the sorted records into today, yesterday and earlier buckets for display.
 * The singleton holds the last query and the grouped map as shared state, which each query or
 * formatData call rebuilds in place. Deletes notify weakly held IHistoryObserver instances, and
 * collected observers are pruned on each notification.
 */
package com.selnolix.cloudsearch.datahelper;

import android.content.Context;

import com.selnolix.cloudsearch.bean.HistoryPlayInfo;
import com.selnolix.cloudsearch.bean.HistoryPlayInfoDAO;
import com.selnolix.cloudsearch.tools.Utility;
import com.selnolix.common.ResultInfo;
import com.zt.simpledao.condition.Condition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HistoryPlayHelper {
    //40条历史
    private static final int MAX_COUNT = 40;
    /**
     * Insertion-ordered, so the groups come out as today, yesterday, earlier. The map is handed to
     * callers directly and cleared on the next formatData call, so a held reference changes with
     * it.
     */
    private Map<String,List<HistoryPlayInfo>> historyFormate = new LinkedHashMap<>();
    /**
     * Last sorted result of query; isHistoryMax reads it to pick the entry to delete.
     */
    private List<HistoryPlayInfo> historys;
    /**
     * The bucket lists are reused across formatData calls and cleared rather than replaced, so
     * lists returned earlier inside the map are emptied and refilled too.
     */
    List<HistoryPlayInfo> todayHistory = new ArrayList<>();
    List<HistoryPlayInfo> yesterdayHistory = new ArrayList<>();
    List<HistoryPlayInfo> earlerHistory = new ArrayList<>();

    private HistoryPlayHelper() {
    }

    private static final class InstanceHolder {
        private static HistoryPlayHelper sInstance = new HistoryPlayHelper();
    }

    public static HistoryPlayHelper getInstance() {
        return InstanceHolder.sInstance;
    }


    /**
     * Trims only when the stored count is exactly 40. After the descending sort, index 39 is the
     * oldest entry, which is deleted and reported to observers; with 39 or 41 records nothing is
     * removed.
     */
    public void isHistoryMax(Context context) {
        query(context);
        if (MAX_COUNT == query(context).size()) {
            delete(context, historys.get(MAX_COUNT - 1));
        }
    }


    /**
     * Replaces the cached list with a fresh DAO read sorted newest first. Every scan time must
     * parse as a long, or the sort throws NumberFormatException.
     */
    public List<HistoryPlayInfo> query(Context context) {
        historys = new ArrayList<>();
        historys = HistoryPlayInfoDAO.getInstance(context).queryAll();




        historys = sort(historys);
       return historys;
    }

    public Map<String,List<HistoryPlayInfo>> formatData(Context context){
        if(historyFormate.size() != 0){
            historyFormate.clear();
        }

        List<HistoryPlayInfo> historys = query(context);

        todayHistory.clear();
        yesterdayHistory.clear();
        earlerHistory.clear();
        for (HistoryPlayInfo historyPlayInfo:historys) {
            // Scan times later than Utility.getYesterdayMaxDate() count as today, those later than
            // Utility.getYesterdayMinDate() as yesterday, and the rest as earlier. For example, a
            // record at max + 1 goes to today, and one exactly at max goes to yesterday.
            if(Long.parseLong(historyPlayInfo.getScanTime()) > Utility.getYesterdayMaxDate()){
                todayHistory.add(historyPlayInfo);
                continue;
            }
            if(Long.parseLong(historyPlayInfo.getScanTime()) > Utility.getYesterdayMinDate()) {
                yesterdayHistory.add(historyPlayInfo);
                continue;
            }
            earlerHistory.add(historyPlayInfo);
        }
        // Empty buckets get no key, so an empty history yields an empty map.
        if(todayHistory.size() > 0){
            historyFormate.put("今天",todayHistory);
        }
        if(yesterdayHistory.size() > 0){
            historyFormate.put("昨天",yesterdayHistory);
        }
        if(earlerHistory.size() > 0){
            historyFormate.put("更早",earlerHistory);
        }


        return historyFormate;
    }

    /**
     * Counts one row per group header plus one per record: 3 today and 2 earlier gives 2 + 5 = 7.
     * It reads the map from the last formatData call and does not query again.
     */
    public int getSize(){
        int size = historyFormate.size();
        for (String keys:historyFormate.keySet()) {
            List<HistoryPlayInfo> infos = historyFormate.get(keys);
            size += infos.size();
        }
        return size;
    }

    // 将扫描时间晚于昨天的记录改写为昨天的随机时间
    private List<HistoryPlayInfo> test(Context context){
        Random random = new Random();
        List<HistoryPlayInfo> historys = getHistorys(context);
        for (HistoryPlayInfo historyPlayInfo:historys) {
            if(Long.parseLong(historyPlayInfo.getScanTime()) > Utility.getYesterdayMaxDate()){
                historyPlayInfo.setScanTime(String.valueOf(Utility.getYesterdayMaxDate() - random.nextInt(1000) + 1));
                Condition condition = Condition.build().where(KEY).equal(historyPlayInfo.getPosprofile()).buildDone();
                HistoryPlayInfoDAO.getInstance(context).update(historyPlayInfo, condition);
            }
        }
        return HistoryPlayInfoDAO.getInstance(context).queryAll();
    }

    private List<HistoryPlayInfo> test1(Context context){
        Random random = new Random();
        List<HistoryPlayInfo> historys = getHistorys(context);

        for (HistoryPlayInfo historyPlayInfo:historys) {
            if(Long.parseLong(historyPlayInfo.getScanTime()) > Utility.getYesterdayMaxDate()){
                historyPlayInfo.setScanTime(String.valueOf(Utility.getYesterdayMinDate() - random.nextInt(1000) + 1));
                Condition condition = Condition.build().where(KEY).equal(historyPlayInfo.getPosprofile()).buildDone();
                HistoryPlayInfoDAO.getInstance(context).update(historyPlayInfo, condition);
            }
        }

        return HistoryPlayInfoDAO.getInstance(context).queryAll();
    }
    public void insert(Context context, HistoryPlayInfo historyPlayInfo) {
        HistoryPlayInfoDAO.getInstance(context).insert(historyPlayInfo);
    }

    /**
     * Scans the unsorted stored records for the first one whose posprofile equals the given
     * item's, and returns null when none matches.
     */
    public HistoryPlayInfo getInfo(Context context, ResultInfo resultInfo){
        List<HistoryPlayInfo> historys = getHistorys(context);
        HistoryPlayInfo historyPlayInfo = null;
        for (HistoryPlayInfo info: historys) {
            if(info.getPosprofile().equals(resultInfo.getPosprofile())){
                historyPlayInfo = info;
                break;
            }
        }
        return historyPlayInfo;
    }

    /**
     * Only the first record with a matching posprofile is changed and written back, through an
     * update keyed on posprofile. With no match, nothing is written.
     */
    public void setScanTime(Context context,ResultInfo resultInfo,String nowScanTime){
        List<HistoryPlayInfo> historys = getHistorys(context);
        for (HistoryPlayInfo info :historys) {
            if(info.getPosprofile().equals(resultInfo.getPosprofile())){
                info.setScanTime(nowScanTime);
                Condition condition = Condition.build().where(KEY).equal(info.getPosprofile()).buildDone();
                HistoryPlayInfoDAO.getInstance(context).update(info, condition);
                break;
            }
        }
    }

    public List<HistoryPlayInfo> getHistorys(Context context){
        return HistoryPlayInfoDAO.getInstance(context).queryAll();
    }

    private static final String KEY = "posprofile";
    public boolean delete(Context context, HistoryPlayInfo historyPlayInfo) {
        Condition condition = Condition.build().where(KEY).equal(historyPlayInfo.getPosprofile()).buildDone();
        boolean result = HistoryPlayInfoDAO.getInstance(context).delete(condition);
        if (result) {
            notifyRemoved(historyPlayInfo);
        }
        return result;
    }

    public boolean deleteAll(Context context) {
        boolean result = HistoryPlayInfoDAO.getInstance(context).deleteAll();
        if (result) {
            notifyRemoveAll();
        }
        return result;
    }

    /**
     * Created with the helper: a delete, such as the trim at 40 entries, can come before any tile
     * has registered.
     */
    private Collection<WeakReference<IHistoryObserver>> mObservers = new ArrayList<>();

    /**
     * Each call adds another weak entry, so registering the same observer twice makes it receive
     * every notification twice.
     */
    public synchronized void registObserver(IHistoryObserver observer) {
        if (mObservers == null) {
            mObservers = new ArrayList<>();
        }

        mObservers.add(new WeakReference<>(observer));
    }

    private void notifyRemoved(HistoryPlayInfo historyPlayInfo) {
        Collection<WeakReference<IHistoryObserver>> needRemove = new ArrayList<>();

        // Cleared references are gathered in a separate list and removed after the loop, because
        // removing from the ArrayList while iterating would throw ConcurrentModificationException.
        for (WeakReference<IHistoryObserver> observer : mObservers) {
            if (observer != null && observer.get() != null) {
                observer.get().onPostRemove(historyPlayInfo);
            } else {
                needRemove.add(observer);
            }
        }

        mObservers.removeAll(needRemove);
    }

    private void notifyRemoveAll() {
        Collection<WeakReference<IHistoryObserver>> needRemove = new ArrayList<>();

        for (WeakReference<IHistoryObserver> observer : mObservers) {
            if (observer != null && observer.get() != null) {
                observer.get().removeAll();
            } else {
                needRemove.add(observer);
            }
        }

        mObservers.removeAll(needRemove);
    }

    /**
     * Returns the stored record for the item rather than building a new one, so it is null when
     * the item was never played.
     */
    public HistoryPlayInfo convertToHistoryInfo(Context context,ResultInfo resultInfo) {
        return getInfo(context,resultInfo);
    }

    public ResultInfo convertToResultInfo(HistoryPlayInfo historyPlayInfo) {
        return new ResultInfo(historyPlayInfo.getTitle(),historyPlayInfo.getIcon(),historyPlayInfo.getPosprofile(),historyPlayInfo.getVideoSource());
    }

    /**
     * Sorts in place, newest first: the comparator returns 1 when the second argument has the
     * larger scan time, so 200 is placed before 100. The same list is returned.
     */
    public List<HistoryPlayInfo> sort(List<HistoryPlayInfo> list){
        Collections.sort(list, new Comparator<HistoryPlayInfo>() {
            @Override
            public int compare(HistoryPlayInfo historyPlayInfo, HistoryPlayInfo t1) {
                return Long.parseLong(t1.getScanTime()) > Long.parseLong(historyPlayInfo.getScanTime()) ? 1 : Long.parseLong(t1.getScanTime()) == Long.parseLong(historyPlayInfo.getScanTime()) ? 0 : -1;
            }
        });

        return list;
    }

    public interface IHistoryObserver {
        void onPostRemove(HistoryPlayInfo historyPlayInfo);

        void removeAll();
    }
}
