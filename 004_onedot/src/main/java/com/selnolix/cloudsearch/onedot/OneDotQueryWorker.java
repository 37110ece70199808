package com.selnolix.cloudsearch.onedot;

import com.alibaba.fastjson.JSON;
import com.selnolix.common.DefaultThreadFactory;
import com.selnolix.common.sourcetools.OKHttpUtils;
import com.selnolix.common.sourcetools.Print;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the OneDotTasks of one search on a small pool and tells its listener once, when every
 * submitted task is done (also when the listener is set after that).
 */
public class OneDotQueryWorker extends QueryWorker {
    /**
     * At most four tasks run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService mPool = Executors.newFixedThreadPool(4, new DefaultThreadFactory("OneDot_QueryThread"));
    private IWorkFinishListener mListener;
    /**
     * Tasks submitted and not yet done; guarded by this object's lock, like mFinished.
     */
    private int mPending;
    /**
     * Set once, so workFinish runs at most once per worker even if more tasks are submitted later.
     */
    private boolean mFinished;

    public synchronized void submit(final OneDotTask task) {
        mPending++;
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    taskDone();
                }
            }
        });
    }

    public synchronized void setWorkFinishListener(IWorkFinishListener listener) {
        mListener = listener;
        // mPending is also 0 before any submit, so a listener set on an idle worker is told at
        // once.
        notifyIfFinished();
    }

    private synchronized void taskDone() {
        mPending--;
        notifyIfFinished();
    }

    /**
     * Runs only with the lock held, so workFinish is called under that lock, on a pool thread or
     * the caller's.
     */
    private void notifyIfFinished() {
        if (mPending == 0 && mListener != null && !mFinished) {
            mFinished = true;
            mListener.workFinish();
        }
    }

    /**
     * Interrupts running tasks and drops queued ones; dropped tasks never reach taskDone, so
     * workFinish is not called.
     */
    public void shutdown() {
        mPool.shutdownNow();
    }

    public interface IWorkFinishListener {
        void workFinish();
    }

    /**
     * Reads the item's list page and hands the item back with the detail page of that list in
     * nextUrl (null when the list page gives none).
     */
    public static class OneDotTask implements Runnable {
        private final OneDotObject.OneDotVideo mVideo;
        private final IWorkerCallback<OneDotObject.OneDotVideo> mCallback;

        public OneDotTask(OneDotObject.OneDotVideo video, IWorkerCallback<OneDotObject.OneDotVideo> callback) {
            mVideo = video;
            mCallback = callback;
        }

        @Override
        public void run() {
            String detail = null;
            // A failed fetch or a page without braces leaves detail null.
            String list = OKHttpUtils.get(mVideo.nextUrl);
            if (list != null && list.contains("{")) {
                try {
                    detail = JSON.parseObject(list.substring(list.indexOf("{"), list.lastIndexOf("}") + 1))
                            .getString("detail");
                } catch (RuntimeException e) {
                    Print.d("source", "onedot list page unreadable: " + mVideo.nextUrl);
                }
            }
            // success is called in every case; a failure shows only as a null nextUrl.
            mVideo.nextUrl = detail;
            mCallback.success(mVideo);
        }
    }
}
