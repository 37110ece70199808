/*
 * Fetches program details for a search in parallel. Ids go into a bounded queue; consumer threads
 * started by the constructor poll it, request each detail and pass it to the IQueryCallback.
 * Producer threads fetch further result pages and queue their ids too. mCount tracks pending work,
 * and the listener's workFinish fires when it falls to zero, so setQueryFinishListener must be
 * called before the first put or submit. shutdown stops both pools and ends the consumer loops.
 */
package com.selnolix.cloudsearch.cibnHikeen;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.selnolix.common.DefaultThreadFactory;
import com.selnolix.common.sourcetools.OKHttpUtils;
import com.selnolix.common.sourcetools.Print;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class CIBNQueryWorker implements Runnable
{
    private final String DETAIL_SEARCH_URL =
            "http://s.epg.ott.cibntv.net/epg/web/v40/program!getMovieDetail.action?templateId=00080000000000000000000000000050";
    private CIBN.IQueryCallback mCallback;
    private ExecutorService mProducer;
    private ExecutorService mConsumer;
    /**
     * Holds at most 160 ids; put and the page tasks block while it is full.
     */
    private BlockingQueue<String> queue;
    private IQueryFinishListenr mListener;
    /**
     * Pending work: one for each queued id not yet processed, plus one for each hold not yet
     * released.
     */
    private AtomicInteger mCount;
    /**
     * Set once by shutdown; put, submit and the consumer loops all check it.
     */
    private AtomicBoolean mIsShutDown = new AtomicBoolean(false);
    private int mTotalResult = 0;

    public CIBNQueryWorker(CIBN.IQueryCallback callback) {
        this(getNumCores(), callback);
    }

    public CIBNQueryWorker(int threads, CIBN.IQueryCallback callback)
    {
        this.queue = new ArrayBlockingQueue<String>(160);
        this.mCallback = callback;
        int producerCount  = threads / 2;
        producerCount = 4;
        int consumerCount = threads;
        consumerCount = 4;
        Print.d("=====mProducer count = " + producerCount);
        Print.d("=====mConsumer count = " + consumerCount);
        this.mProducer = Executors.newFixedThreadPool(producerCount, new DefaultThreadFactory("CIBN_Hikeen_ProducerThread"));
        this.mConsumer = Executors.newFixedThreadPool(consumerCount, new DefaultThreadFactory("CIBN_Hikeen_ConsumerThread"));
        this.mCount = new AtomicInteger(0);

        // Consumers start at once, so they are already polling before any id arrives.
        for(int i = 0; i < consumerCount; ++i)
        {
            this.mConsumer.execute(this);
        }
    }

    public void setQueryFinishListener(IQueryFinishListenr listener) {
        this.mListener = listener;
    }

    /**
     * Queues one id from the caller's thread, blocking while the queue is full; after shutdown the
     * id is dropped with a log line.
     */
    public void put(String id)
    {
        if(this.mIsShutDown.get())
        {
            Print.d("source", "worker is shutdown, cant submit");
            return;
        }

        try
        {
            // The counter is raised before the id is queued, so a fast consumer cannot take it
            // to zero early.
            mCount.incrementAndGet();
            this.queue.put(id);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the counter above zero while ids are still being queued; each hold ends with a
     * release, which reports completion when nothing else is pending.
     */
    public void hold()
    {
        mCount.incrementAndGet();
    }

    /**
     * workFinish runs on whichever thread takes the counter to zero: a consumer, a page task or
     * the caller.
     */
    public void release()
    {
        if(mCount.decrementAndGet() == 0)
        {
            mListener.workFinish();
        }
    }

    /**
     * Only the first call acts, since getAndSet lets one caller through. shutdownNow interrupts
     * running tasks, so a page task blocked in queue.put or a request in progress may stop early.
     */
    public void shutdown()
    {
        if(!mIsShutDown.getAndSet(true))
        {
            this.mProducer.shutdownNow();
            this.mProducer = null;
            this.mConsumer.shutdownNow();
            this.mConsumer = null;
        }
    }

    /**
     * Schedules one further result page on a producer thread. The hold taken here is released only
     * after every id of that page is queued, so the counter cannot reach zero while the page is in
     * flight.
     */
    public void submit(final String keyword, final int page)
    {
        if(this.mIsShutDown.get())
        {
            Print.d("source", "worker is shutdown, cant submit");
        }
        else
        {
            hold();
            this.mProducer.execute(new Runnable() {
                public void run()
                {
                    // keyword arrives already URL-encoded from realSearch and is not encoded
                    // again.
                    String url = CIBN.KEYWORD_SEARCH_URL + "&searchValue=" + keyword + "&pageNumber=" + page + "&pageSize=" + CIBN.PAGE_SIZE;
                    List<CIBNSearchObjectList.CIBNSearchObject> dataList = queryResultByPage(url);

                    for(CIBNSearchObjectList.CIBNSearchObject data:dataList)
                    {
                        try
                        {
                            if(data.getName() != null && !"null".equals(data.getName()))
                            {
                                mCount.incrementAndGet();
                                queue.put(data.getId());
                            }
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    release();
                }
                // An empty reply gives an empty list, so the loop above queues nothing and just
                // releases.
                private List<CIBNSearchObjectList.CIBNSearchObject> queryResultByPage(String url)
                {
                    List<CIBNSearchObjectList.CIBNSearchObject> dataList = new ArrayList<>();
                    String result = OKHttpUtils.get(url);

                    if (!TextUtils.isEmpty(result))
                    {
                        CIBNSearchObjectList object = JSON.parseObject(result, CIBNSearchObjectList.class);
                        dataList = object.getmDataList();
                    }

                    return dataList;
                }
            });
        }
    }

    /**
     * queue.poll returns null at once when the queue is empty, which TextUtils.isEmpty treats as
     * nothing to do, so each consumer keeps looping without waiting until shutdown.
     */
    public void run() {
        while(!mIsShutDown.get() && mConsumer != null)
        {
            String id = this.queue.poll();

            if(!TextUtils.isEmpty(id))
            {
                CIBNSearchDetailObject detailVideo = queryDetail(id);
                this.mCallback.success(detailVideo);
                // Completion is reported when the counter hits zero; whoever is still queueing
                // ids holds it above zero until they are in.
                release();
                Print.d("mCount " + this.mCount);
            }
        }
    }

    private CIBNSearchDetailObject queryDetail(String id)
    {
        // A failed request, or a reply that is no JSON, yields an empty object rather than null.
        CIBNSearchDetailObject detailData = new CIBNSearchDetailObject();
        String url = DETAIL_SEARCH_URL + "&programSeriesId=" + id;
        Print.d("CIBN_Hikeen detail search url: " + url);
        String result = OKHttpUtils.get(url);

        if (!TextUtils.isEmpty(result))
        {
            try
            {
                detailData = JSON.parseObject(result, CIBNSearchDetailObject.class);
            }
            catch(JSONException e)
            {
                Print.e(e);
            }
        }

        return detailData;
    }

    /**
     * Counts entries under /sys/devices/system/cpu named cpu followed by one digit, so cpu10 and
     * higher do not match. If the listing fails, including a null array from listFiles, the
     * exception is swallowed and 1 is returned.
     */
    private static int getNumCores() {
        int numCores = 1;

        try
        {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new FileFilter()
            {
                public boolean accept(File pathname)
                {
                    return Pattern.matches("cpu[0-9]", pathname.getName());
                }
            });
            numCores = files.length;
        }
        catch(Exception exception) {

        }

        return numCores;
    }

    /**
     * Told each time release takes the pending-work counter to zero.
     */
    interface IQueryFinishListenr
    {
        void workFinish();
    }
}
