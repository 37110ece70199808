/*
 * Records search keywords through HistorySearchInfoDAO, dropping the oldest once five are stored,
 * and returns them newest first by scan time. Writes go through one single-thread executor, so
 * inserts and clears run one at a time in submission order. insert returns at once, while
 * deleteAll waits for its own task to finish.
 */
package com.selnolix.cloudsearch.datahelper;

import android.content.Context;

import com.selnolix.cloudsearch.bean.HistorySearchInfo;
import com.selnolix.cloudsearch.bean.HistorySearchInfoDAO;
import com.selnolix.common.sourcetools.Print;
import com.zt.simpledao.condition.Condition;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HistorySearchHelper {

    //历史搜索条数
    private static final int MAX_HISTORY_NUM = 5;

    public static HistorySearchHelper getInstance(){
        return InstanceHolder.sInstance;
    }

    private HistorySearchHelper() {
    }

    /**
     * Single worker: the read, trim and insert of one call cannot interleave with another insert
     * or clear from this helper.
     */
    private ExecutorService mTheardPools = Executors.newSingleThreadExecutor();

    public List<HistorySearchInfo> queryAll(Context context){
        List<HistorySearchInfo> infoList =  HistorySearchInfoDAO.getInstance(context).queryAll();
        infoList = sort(infoList);
        return infoList;
    }

    public void insert(final Context context, final HistorySearchInfo info){

        mTheardPools.submit(new Runnable() {
            @Override
            public void run() {
                // An entry that already exists, as judged by HistorySearchInfo.equals, is skipped,
                // so its scan time is not refreshed. With 5 stored entries, the oldest (last after
                // the sort) is deleted first, leaving 5 after the insert.
                List<HistorySearchInfo> infos = queryAll(context);

                if (!infos.contains(info)) {
                    if (infos.size() >= MAX_HISTORY_NUM) {
                        delete(context,infos.get(infos.size()-1));
                    }
                    HistorySearchInfoDAO.getInstance(context).insert(info);
                }
            }
        });


    }

    /**
     * Waits for the worker, so a read right after it no longer sees the history.
     */
    public void deleteAll(final Context context) {
        Future<?> done = mTheardPools.submit(new Runnable() {
            @Override
            public void run() {
                HistorySearchInfoDAO.getInstance(context).deleteAll();
            }
        });
        try {
            // Blocks the caller until the queued inserts ahead of it and the clear have run.
            // Interruption or a failure inside the task is logged and not passed on.
            done.get();
        } catch (InterruptedException | ExecutionException e) {
            Print.e(e);
        }
    }

    private static final class InstanceHolder{
        private static HistorySearchHelper sInstance = new HistorySearchHelper();
    }

    private void delete(Context context,HistorySearchInfo historySearchInfo){
        // Removes every row with this keyword, not only the one passed in.
        Condition condition = Condition.build().where("keyword").equal(historySearchInfo.getKeyword()).buildDone();
        HistorySearchInfoDAO.getInstance(context).delete(condition);
    }

    /**
     * Sorts in place by numeric scan time, newest first, and returns the same list.
     */
    public List<HistorySearchInfo> sort(List<HistorySearchInfo> list){
        Collections.sort(list, new Comparator<HistorySearchInfo>() {
            @Override
            public int compare(HistorySearchInfo historyPlayInfo, HistorySearchInfo t1) {
                return Long.parseLong(t1.getScanTime()) > Long.parseLong(historyPlayInfo.getScanTime()) ? 1 : Long.parseLong(t1.getScanTime()) == Long.parseLong(historyPlayInfo.getScanTime()) ? 0 : -1;
            }
        });

        return list;
    }
}
