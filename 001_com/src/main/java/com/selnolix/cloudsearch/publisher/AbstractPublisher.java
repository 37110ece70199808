/*
 * Debounces search requests on the main looper and runs each one across the video sources on a
 * static three-thread pool. Each request takes a new id from a shared counter. A pending search
 * message is replaced by the newest one and runs after a short delay. The worker compares the
 * counter before each source, so a newer request or stopRequest cancels older work. Each source's
 * results return as a publish message, are merged into a deduplicating cache under the key, and
 * the whole accumulated list is copied to the notifier. Keys whose last pass reached every source
 * are answered from the cache.
 */
package com.selnolix.cloudsearch.publisher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.collection.ArrayMap;

import com.selnolix.cloudsearch.publisher.cache.DeduplicateCache;
import com.selnolix.cloudsearch.videosource.SourceController;
import com.selnolix.common.VideoSource;
import com.selnolix.common.sourcetools.Print;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractPublisher<T> extends Handler implements IPublisher<T> {
    private static final int CACHE_SIZE_DEFAULT = 5;
    private static final int THREAD_NUMBER_DEFAULT = 3;
    private static final int MSG_SEARCH = 1;
    private static final int MSG_PUBLISH = 2;
    private static final int SEARCH_DELAY = 200;
    /**
     * Static, so one pool of three threads is shared by every publisher instance.
     */
    private static ExecutorService mThreads = Executors.newFixedThreadPool(THREAD_NUMBER_DEFAULT);
    /**
     * Holds the newest request id; any work carrying a different id is stale and is dropped or
     * cancelled.
     */
    private AtomicInteger mSubscribe = new AtomicInteger();
    private SourceController mSourceController = SourceController.getInstance();
    /**
     * Written from pool threads and read on the main thread, hence the synchronized wrapper.
     */
    private Map<String, Boolean> mCompleted = Collections.synchronizedMap(new ArrayMap<>());
    private DeduplicateCache<String, List<T>> mCacher;

    public interface SearchNotifier<T> {
        void onNotify(String key, List<T> results, boolean completed);

        void onCancel(String key);
    }

    private static final class RequestItem {
        RequestItem(int id, String key, SearchNotifier notifier) {
            this.id = id;
            this.key = key;
            this.notifier = notifier;
        }

        int id;
        String key;
        SearchNotifier notifier;
    }

    private static final class ResultItem {
        ResultItem(int id, String key, List results, SearchNotifier notifier, boolean completed) {
            this.id = id;
            this.key = key;
            this.results = results;
            this.notifier = notifier;
            isCompleted = completed;
        }

        int id;
        String key;
        List results;
        SearchNotifier notifier;
        boolean isCompleted;
    }

    public AbstractPublisher() {
        this(CACHE_SIZE_DEFAULT);
    }

    public AbstractPublisher(int cacheSize) {
        // Bound to the main looper, so handleMessage, the cache merge and onNotify all run on the
        // main thread.
        super(Looper.getMainLooper());
        mCacher = new DeduplicateCache<>(cacheSize);
    }

    @Override
    public final boolean handleBookRequest(String str, SearchNotifier notifier) {
        Print.d("handleBookRequest: " + str);
        int id = mSubscribe.incrementAndGet();

        boolean cached = mCacher.containsKey(str);
        boolean completed = isRequestCompleted(str);

        // All three conditions are needed: a key whose finished pass cached an empty list is
        // searched again rather than answered empty.
        if (cached && completed && !mCacher.get(str).isEmpty()) {
            Print.d("public from Cache");
            publish(id, str, notifier, true);
        } else {
            sendRequest(id, str, notifier);
        }
        return true;
    }

    private boolean isRequestCompleted(String str) {
        return (mCompleted.containsKey(str) && mCompleted.get(str));
    }

    private void sendRequest(int id, String str, SearchNotifier<T> notifier) {
        RequestItem item = new RequestItem(id, str, notifier);
        Message msg = obtainMessage(MSG_SEARCH, item);
        // Drops any search still waiting, so a burst of requests within the delay searches only
        // the last key.
        removeMessages(MSG_SEARCH);
        sendMessageDelayed(msg, SEARCH_DELAY);
    }

    @Override
    public void stopRequest() {
        // Advancing the counter without a request leaves no live id, so workers cancel at their
        // next source and queued publishes are ignored.
        mSubscribe.incrementAndGet();
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEARCH:
                RequestItem requestItem = (RequestItem) msg.obj;
                asyncGetResults(requestItem.id, requestItem.key, requestItem.notifier);
                break;

            case MSG_PUBLISH:
                ResultItem resultItem = (ResultItem) msg.obj;
                // The merge happens before publish so the notifier receives everything gathered so
                // far for the key.
                mCacher.put(resultItem.key, resultItem.results);
                publish(resultItem.id, resultItem.key, resultItem.notifier, resultItem.isCompleted);
                break;

            default:
                break;
        }

    }

    private void asyncGetResults(int id, String key, SearchNotifier<T> notifier) {
        Print.d("asyncGetResults: " + key);
        mThreads.submit(new Runnable() {
            @Override
            public void run() {
                if (mSubscribe.intValue() == id) {
                    List<VideoSource> sources = mSourceController.getSearchOrderSource();
                    boolean completed = false;
                    int index = 0;
                    int total = sources.size();

                    for (VideoSource vs : sources) {
                        List<T> results = provideResultFromSource(key, vs);
                        // Rechecked after each source because a source call can be slow; that
                        // source's results are discarded on cancel.
                        if (mSubscribe.intValue() != id) {
                            notifier.onCancel(key);
                            return;
                        }
                        Print.d("get from source: " + vs.getSourceName() + " count: " + results.size());

                        index++;
                        // True only for the last source: with three sources the flags run false,
                        // false, true; with none the loop never runs and the key stays incomplete.
                        completed = (total == index) ? true : false;
                        ResultItem item = new ResultItem(id, key, results, notifier, completed);
                        sendMessage(obtainMessage(MSG_PUBLISH, item));
                    }

                    // Not reached on cancel, so a partial pass never marks the key complete.
                    mCompleted.put(key, completed);
                } else {
                    notifier.onCancel(key);
                }
            }
        });
    }

    private void publish(int id, String key, SearchNotifier<T> notifier, boolean completed) {
        if (mSubscribe.intValue() == id) {
            // A copy, so the notifier cannot alter the cached list.
            List<T> res = new ArrayList();
            res.addAll(mCacher.get(key));
            notifier.onNotify(key, res, completed);
        }
    }

    /**
     * Runs on a pool thread once per source; the result must not be null, since its size is read
     * right after.
     */
    public abstract List<T> provideResultFromSource(String key, VideoSource vs);
}
