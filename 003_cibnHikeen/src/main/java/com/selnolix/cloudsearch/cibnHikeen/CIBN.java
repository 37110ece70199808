/*
 * Searches a remote EPG service by keyword, lists its hot-search entries, and opens an external
 * app's detail screen. realSearch fetches the first result page on the calling thread, then hands
 * program ids and the remaining page numbers to a CIBNQueryWorker. The worker's threads fetch
 * details and feed them back through QueryCallback into the shared mResultDataList. The caller
 * polls a finish flag set by the worker's listener, gives up after five seconds, and turns the
 * collected details that have a picture URL into ResultInfo entries. searchTips reuses
 * searchVideos and keeps only the titles.
 */
package com.selnolix.cloudsearch.cibnHikeen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;
import com.selnolix.common.sourcetools.OKHttpUtils;
import com.selnolix.common.sourcetools.Print;
import com.selnolix.common.sourcetools.SourceUtility;
import com.selnolix.passport.service.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CIBN extends VideoSource
{
    static final String CIBN_HIKEEN = "com.selnolix.cloudsearch.cibnHikeen.CIBN";
    static final String KEYWORD_SEARCH_URL =
            "http://s.epg.ott.cibntv.net/epg/web/v40/program!getSearchProgramSerialsId.action?templateId=00080000000000000000000000000050";
    static final String HOT_SEARCH_URL =
            "http://s.epg.ott.cibntv.net/epg/web/v40/program!getIndexList.action?templateId=00080000000000000000000000000050&menuId=1";
    /**
     * Results requested per page; realSearch also uses it to derive the number of pages from the
     * reported total.
     */
    static final int PAGE_SIZE = 20;
    private Context mContext;
    /**
     * Filled by consumer threads through QueryCallback and read by realSearch under its own lock;
     * it is cleared at the start of each realSearch, so details from an earlier search are
     * dropped.
     */
    private List<CIBNSearchDetailObject> mResultDataList = new ArrayList<>();
    /**
     * Set by the worker's finish listener, by an empty first reply, or by the five-second timeout;
     * realSearch polls it.
     */
    private boolean mIsQueryFinish = false;
    /**
     * Uptime in milliseconds when the current search began; the five-second limit is measured from
     * here.
     */
    private long mStart;


    public CIBN(Context context)
    {
        // startApk sets FLAG_ACTIVITY_NEW_TASK, which starting an activity from this non-activity
        // context needs.
        mContext = context.getApplicationContext();
        Print.d("========CIBN=========");
    }

    /**
     * Runs a full search and returns only titles: the first four in the order searchVideos gave
     * them, then the rest ordered by length, shortest first, with equal lengths kept in arrival
     * order.
     */
    public List<String> searchTips(String keyword) {
        Print.d("HIKEEN searchTips");
        List<ResultInfo> list = searchVideos(keyword);
        List<String> stringList = new ArrayList<>();

        // a single initial letter is not searched and yields no list
        if(list == null)
        {
            return stringList;
        }

        int curSize = 4;
        // curSize becomes the smaller of four and the result count, so a list of two results
        // copies just those two titles.
        curSize = 4 < list.size() ? curSize : list.size();

        for(int i = 0; i < curSize; ++i)
        {
            stringList.add(list.get(i).getTitle());
        }

        // Insertion sort over the tail: walk back from the end while the stored title is longer,
        // never past curSize. With tail lengths 5, 3, 5, the first 5 goes in, the 3 steps back
        // past it to index 4, and the second 5 stops at the first 5 and lands last, giving 3, 5,
        // 5.
        for(int i = curSize; i < list.size(); ++i)
        {
            int newStrLength = list.get(i).getTitle().length();
            int size = stringList.size();

            while(size > curSize)
            {
                int stringListStrLength = stringList.get(size - 1).length();

                if(newStrLength >= stringListStrLength)
                {
                    break;
                }

                --size;
            }

            stringList.add(size, list.get(i).getTitle());
        }

        return stringList;
    }

    /**
     * Keywords for which SourceUtility.isHasCN is true go straight to realSearch; other input is
     * treated as initials and goes through queryInitial, which can return null.
     */
    public List<ResultInfo> searchVideos(String keyword) {
        return SourceUtility.isHasCN(keyword) ? queryKeyword(keyword):queryInitial(keyword);
    }

    private List<ResultInfo> queryInitial(String keyword) {
        Print.d("queryInitial keyword length is " + keyword.length());
        List<ResultInfo> list = null;

        if(keyword.length() > 1)
        {
            list = realSearch(keyword);
        }
        else
        {
            Print.d("\u53ea\u6709\u4e00\u4e2a\u9996\u5b57\u6bcd\uff0c\u4e0d\u641c\u7d22");
        }

        // Null rather than an empty list for a one-character keyword; searchTips checks for that.
        return list;
    }

    private List<ResultInfo> queryKeyword(String keyword) {
        return realSearch(keyword);
    }

    /**
     * Blocks the caller until the worker reports completion or five seconds pass.
     */
    private List<ResultInfo> realSearch(String keyword)
    {
        mResultDataList.clear();
        mIsQueryFinish = false;
        mStart = SystemClock.uptimeMillis();
        int pageNumber = 1;
        List<ResultInfo> list = new ArrayList<>();
        // Each search builds a new worker with its own thread pools, and it is shut down before
        // this method returns.
        CIBNQueryWorker worker = new CIBNQueryWorker(new CIBN.QueryCallback());
        worker.setQueryFinishListener(new CIBNQueryWorker.IQueryFinishListenr()
        {
            public void workFinish()
            {
                Print.d("++++++work Finish++++++++");
                mIsQueryFinish = true;
            }
        });

        // The keyword is URL-encoded once here, for this page and the pages the worker asks for.
        keyword = Uri.encode(keyword);
        String url = KEYWORD_SEARCH_URL + "&searchValue=" + keyword + "&pageNumber=" + pageNumber + "&pageSize=" + PAGE_SIZE;
        Print.d("CIBN_Hikeen url is " + url);
        // Page one is fetched on the calling thread; its total count decides how many further
        // pages the worker fetches.
        String result = OKHttpUtils.get(url);

        if (!TextUtils.isEmpty(result))
        {
            CIBNSearchObjectList object = JSON.parseObject(result, CIBNSearchObjectList.class);
            List<CIBNSearchObjectList.CIBNSearchObject> dataList = object.getmDataList();
            int i = object.getCount();
            Print.d("CIBN_Hikeen total result is " + i);

            // Held until this page's ids and the later pages are handed over, so a detail that
            // comes back in between does not end the search early.
            worker.hold();
            for(CIBNSearchObjectList.CIBNSearchObject data:dataList)
            {
                // Entries whose name is null or the text "null" are dropped before any detail
                // request is made.
                if(data.getName() != null && !"null".equals(data.getName()))
                {
                    worker.put(data.getId());
                }
            }

            // Page count from the reported total: 45 results gives 45 / 20 + 1 = 3, so pages 2 and
            // 3 are submitted; a total under 20 gives 1 and nothing more is submitted.
            i = i / PAGE_SIZE + 1;

            for(int k = 2; k <= i; ++k)
            {
                worker.submit(keyword, k);
            }
            // If no ids were queued and no pages submitted, this release takes the counter to zero
            // and sets the finish flag at once.
            worker.release();
        }
        else
        {
            Print.d("result is empty!");
            mIsQueryFinish = true;
        }

        // Polls every 500 ms; the timeout is measured from mStart, so the wait includes the time
        // the first page request took.
        while(!mIsQueryFinish)
        {
            Print.d("======isQueryFinish====== " + mIsQueryFinish);

            try
            {
                TimeUnit.MILLISECONDS.sleep(500L);
            }
            catch(InterruptedException e)
            {
                //ignore
            }

            if(SystemClock.uptimeMillis() - mStart >= 5000L)
            {
                Print.d("source", "CIBN_Hikeen search total time out");
                mIsQueryFinish = true;
                worker.shutdown();
            }
        }

        synchronized(mResultDataList)
        {
            // Shutting down while holding the list lock makes a consumer that is still in success
            // wait until the list has been read. After a timeout this is a second call, which
            // shutdown ignores.
            worker.shutdown();
            Print.d("Finished mResultDataList = " + mResultDataList.size());
            Iterator<CIBNSearchDetailObject> iterator = mResultDataList.iterator();

            while(iterator.hasNext())
            {
                CIBNSearchDetailObject detailVideo = iterator.next();

                // Only details whose picture URL is set and is not the text "null" become results.
                if(detailVideo.getPicurl() != null && !"null".equals(detailVideo.getPicurl()))
                {
                    ResultInfo resultInfo = new ResultInfo(detailVideo.getName(), detailVideo.getPicurl(), detailVideo.getId(), getSourceName(),
                                                           detailVideo.getId(), detailVideo.getActor(), detailVideo.getType());
                    list.add(resultInfo);
                }
            }

            return list;
        }
    }

    /**
     * Opens the external app's detail screen by component name, passing posProfile as the id
     * inside a small JSON string in the actionParam extra.
     */
    public void startApk(String posProfile)
    {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("cn.cibntv.ott", "cn.cibntv.ott.Bootloader"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action", "OPEN_DETAIL");
        intent.putExtra("actionParam", " {\"id\":\"" + posProfile + "\"} ");
        mContext.startActivity(intent);
    }

    public String getSourceName()
    {
        return CIBN_HIKEEN;
    }

    /**
     * Called once per fetched detail by the worker's consumer threads.
     */
    interface IQueryCallback
    {
        void success(CIBNSearchDetailObject detailVideo);
    }

    private class QueryCallback implements CIBN.IQueryCallback
    {
        @Override
        public void success(CIBNSearchDetailObject detailVideo)
        {
            Print.d("+++++++sucess+++++++");
            // Called from several consumer threads at once; realSearch reads the list under the
            // same lock.
            synchronized (mResultDataList) {
                mResultDataList.add(detailVideo);
            }
            Print.d("result size = " + mResultDataList.size());
        }
    }

    /**
     * Makes one synchronous request and keeps only entries whose action is OPEN_DETAIL and that
     * have an image, using getHotSearchTotal as the title; an empty reply yields an empty list.
     */
    public List<ResultInfo> searchHot(UserInfo userInfo)
    {
        Print.d("queryHotSearch");
        List<ResultInfo> resultInfoList = new ArrayList<>();
        String result = OKHttpUtils.get(HOT_SEARCH_URL);

        if(!TextUtils.isEmpty(result))
        {
            CIBNHotSearchObjectList hotSearchObjectList = JSON.parseObject(result, CIBNHotSearchObjectList.class);
            List<CIBNHotSearchObjectList.CIBNHotSearchObject> hotList = hotSearchObjectList.getmHotSearchObjectList();
            Print.d("CIBN_Hikeen total hotSearch result is " + hotList.size());

            for (CIBNHotSearchObjectList.CIBNHotSearchObject data: hotList)
            {
                if ("OPEN_DETAIL".equals(data.getAction()) && data.getImage() != null && !"null".equals(data.getImage()))
                {
                    ResultInfo resultInfo = new ResultInfo(data.getHotSearchTotal(), data.getImage(), data.getId(), getSourceName(), data.getId(), "", "");
                    resultInfoList.add(resultInfo);
                }
            }

            Print.d("CIBN_Hikeen total hotSearch real OPEN_DETAIL result is " + resultInfoList.size());
        }

        return resultInfoList;
    }
}
