/*
 * Read-only content provider answering search URIs with cursors. query matches the URI, takes its
 * last path segment as the keyword and runs one of three searches. Each search starts an
 * asynchronous publisher request, blocks the calling thread polling a finish flag for up to ten
 * seconds, and converts the final result list into a MatrixCursor whose rows carry a processed
 * keyword. Batch search splits the segment into several keywords, runs a keyword search for each
 * on a thread pool and merges the cursors. onCreate initializes the plug-in manager, configuration
 * and source controller before any query runs.
 */
package com.selnolix.cloudsearch.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;

import com.selnolix.cloudsearch.config.Config;
import com.selnolix.cloudsearch.publisher.AbstractPublisher;
import com.selnolix.cloudsearch.publisher.HotSearchPublisher;
import com.selnolix.cloudsearch.publisher.IPublisher;
import com.selnolix.cloudsearch.publisher.VideoSearchPublisher;
import com.selnolix.cloudsearch.tools.CursorHelper;
import com.selnolix.cloudsearch.tools.Utility;
import com.selnolix.cloudsearch.videosource.SourceController;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.plugmanager.PlugManager;
import com.selnolix.common.sourcetools.Print;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchProvider extends ContentProvider {
    private static final String AUTHORITY = "com.selnolix.cloudsearch.search.SearchProvider";

    /**
     * Poll interval of waitQueryFinish; with its 40 steps, a search waits at most 40 × 250 ms = 10
     * s.
     */
    private static final int WAIT_STEP_MS = 250;


    private static final int URL_QUERY_WEBTV = 1;
    private static final int URL_QUERY_WEBTV_NUM = 2;
    private static final int URL_QUERY_HOTSEARCH = 6;
    private static final int URL_QUERY_WEBTV_INIT = 7;
    private static final int URL_QUERY_WEBTV_BATCH_SEARCH = 8;



    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // "*" matches one path segment, so a path query/webtv/abc matches here with keyword abc.
        URI_MATCHER.addURI(AUTHORITY, "query/webtv/*", URL_QUERY_WEBTV);
        URI_MATCHER.addURI(AUTHORITY, "queryNum/*", URL_QUERY_WEBTV_NUM);
        URI_MATCHER.addURI(AUTHORITY, "query/hotsearch/*", URL_QUERY_HOTSEARCH);
        URI_MATCHER.addURI(AUTHORITY, "query/webtv_init/*", URL_QUERY_WEBTV_INIT);
        URI_MATCHER.addURI(AUTHORITY, "query/webtv_batch_search/*", URL_QUERY_WEBTV_BATCH_SEARCH);

    }


    private SearchException mSearchException;

    @Override
    public boolean onCreate() {
        Print.d("onCreate");
        PlugManager.getInstance().init(getContext());
        Config.getInstance().init();
        SourceController.getInstance().init(getContext());

        mSearchException = SearchException.getInstance();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Print.d("query");

        // An unmatched URI yields NO_MATCH (-1), falls to default and gets the empty cursor below.
        int UrlType = URI_MATCHER.match(uri);
        String keyword = resetQueryParams(uri);
        Print.d("keyword = " + keyword);

        MatrixCursor cursor = null;
        mSearchException.clearException();
        switch (UrlType) {
            case URL_QUERY_WEBTV:
            case URL_QUERY_WEBTV_INIT:
                cursor = queryKeywordSearch(keyword);
                break;

            case URL_QUERY_WEBTV_NUM:
                cursor = queryWebTvNum(keyword);
                break;

            case URL_QUERY_HOTSEARCH:
                cursor = queryHotSearch(keyword);
                break;
            case URL_QUERY_WEBTV_BATCH_SEARCH:
                // Returns directly, so a batch search skips the empty-cursor fallback; its
                // MergeCursor is never null though.
                return queryBatchSearch(keyword);
            default:
                break;
        }


        Print.d("content provider query end...");
        if (cursor == null) {
            cursor = CursorHelper.createANewCursor();
        }

        return cursor;
    }

    private Cursor queryBatchSearch(String keyword) {
        Print.d("批量搜索");
        // A new four-thread pool per batch call, so at most four keyword searches, each blocking
        // up to 10 s, run at once.
        ExecutorService executorService = Executors.newFixedThreadPool(4);
        List<String> keywords = Utility.getMiddleBracketContent(keyword);
        // getMiddleBracketContent results come first, then getBracketContent results, and the map
        // keeps that order into the merged cursor.
        keywords.addAll(Utility.getBracketContent(keyword));

        // Kept in the order the keywords came, which the merged cursor follows.
        Map<String,Future<MatrixCursor>> resultsFuture = new LinkedHashMap<>();

        Future<MatrixCursor> result;
        for(String kewword : keywords) {
            Print.d("关键字搜索，搜索的关键词是： " + kewword);
            result = executorService.submit(new KeywordSearchTask(kewword));
            synchronized (resultsFuture) {
                // Keyed by keyword: a keyword found twice keeps only its last future, so the map
                // can be shorter than keywords and trailing array slots stay null.
                resultsFuture.put(kewword,result);
            }

        }


        MatrixCursor[] allResultCursor = new MatrixCursor[keywords.size()];
        int i = 0;
        Set<Map.Entry<String, Future<MatrixCursor>>> entry = resultsFuture.entrySet();
        for(Map.Entry<String, Future<MatrixCursor>> e: entry) {
            Print.d("当前的搜索词：" + e.getKey());
            try {
                // Spins until the task completes; a task that throws also counts as done, and get
                // then raises ExecutionException.
                while(!e.getValue().isDone()){

                }

                // i advances only on success, so a failed task's slot goes to the next result and
                // nulls collect at the end; MergeCursor passes over null entries.
                allResultCursor[i] = e.getValue().get();
                i++;
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } catch (ExecutionException e1) {
                e1.printStackTrace();
            } finally {
                // shutdown lets already submitted tasks finish, so calling it after the first
                // entry does not stop the remaining searches.
                executorService.shutdown();
            }

        }
        // Example: keywords a, b, c with 3, 0 and 2 rows give 5 rows, a's first and c's last.
        Cursor cursor = new MergeCursor(allResultCursor);
        Print.d("cursor大小： " + cursor.getCount());
        return cursor;
    }


    private class KeywordSearchTask implements Callable<MatrixCursor> {

        private String keyword;
        public KeywordSearchTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public MatrixCursor call() throws Exception {
            return queryKeywordSearch(keyword);
        }
    }


    private MatrixCursor queryHotSearch(String keyword) {

        Print.d("热门搜索");

        final AtomicBoolean isFinish = new AtomicBoolean(false);
        isFinish.lazySet(false);

        // hot search query params
        IPublisher<ResultInfo> searchHotPublisher = new HotSearchPublisher();
        final Collection<ResultInfo> hotResults = new ArrayList<>();

        searchHotPublisher.handleBookRequest(keyword, new AbstractPublisher.SearchNotifier<ResultInfo>() {
            @Override
            public void onNotify(String pushStamp, List<ResultInfo> list, boolean end) {
                // Only the final notification counts; it replaces anything collected, and setting
                // the flag releases waitQueryFinish.
                if (end) {
                    Print.d("queryHotSearch notify");
                    hotResults.clear();
                    hotResults.addAll(list);
                    isFinish.lazySet(true);
                }
            }

            @Override
            public void onCancel(String pushStamp) {
                Print.d("cancel query " + pushStamp);
                // A cancel also ends the wait, leaving hotResults empty unless an end notification
                // came first.
                isFinish.lazySet(true);
            }
        });

        waitQueryFinish(isFinish);
        // After a timeout with no end notification the list is empty and the cursor has no rows.
        MatrixCursor hotcs = convertBeanToCursor(hotResults, keyword);
        Print.d("queryHotSearch return");
        return hotcs;
    }

    private MatrixCursor queryWebTvNum(String keyword) {
        Print.d("query webtv num");
        // Runs the full keyword search just to count rows, so it can take as long as a normal
        // search.
        MatrixCursor matrixCursor = queryKeywordSearch(keyword);
        int count = 0;
        if(matrixCursor == null){
            count = 0;
        } else {
            count = matrixCursor.getCount();
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "num"});
        // One row holds the count: 12 results give the row (0, 12).
        cursor.addRow(new Object[]{0, count});
        Print.d("TotalResults return, count = " + count);
        return cursor;
    }

    private MatrixCursor queryKeywordSearch(String keyword) {
        Print.d("关键字搜索");

        final Collection<ResultInfo> keywordResults = new ArrayList<>();
        final AtomicBoolean isFinish = new AtomicBoolean(false);
        isFinish.lazySet(false);

        // web tv query result
        IPublisher<ResultInfo> videoSearchPublisher = new VideoSearchPublisher();

        videoSearchPublisher.handleBookRequest(keyword, new AbstractPublisher.SearchNotifier<ResultInfo>() {
            @Override
            public void onNotify(String searchSign, List<ResultInfo> list, boolean end) {

                if (end) {
                    Print.d("queryKeyword notify");
                    keywordResults.clear();
                    keywordResults.addAll(list);
                    isFinish.lazySet(true);

                }
            }

            @Override
            public void onCancel(String pushStamp) {
                Print.d("cancel query " + pushStamp);
                isFinish.lazySet(true);
            }
        });

        waitQueryFinish(isFinish);
        MatrixCursor keywordQueryCursor = convertBeanToCursor(keywordResults, keyword);
        Print.d("queryKeyword return");
        return keywordQueryCursor;
    }

    private void waitQueryFinish(AtomicBoolean isFinish) {
        // 最多等待40次，每次WAIT_STEP_MS毫秒
        int waitCount = 40;
        // The flag is checked between sleeps: a result arriving after 3 s is noticed at the next
        // 250 ms step, while with no result the loop runs 40 times.
        while (!isFinish.get() && waitCount > 0) {
            try {
                Print.d("wait query ...");
                TimeUnit.MILLISECONDS.sleep(WAIT_STEP_MS);
            } catch (InterruptedException e) {
                // An interrupt only cuts the current sleep short; the count still drops and the
                // loop keeps going.
                e.printStackTrace();
            }
            waitCount--;
        }
        if (waitCount <= 0) {
            Print.d("wait query timeout!");
        } else {
            Print.d("query success");
        }
        isFinish.lazySet(true);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not supported: insert returns null, and delete and update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Earlier segments only select the query type through the matcher; the last one is passed on
     * as the keyword.
     */
    private String resetQueryParams(Uri uri) {
        return uri.getLastPathSegment();
    }


    private MatrixCursor convertBeanToCursor(Collection<ResultInfo> collection, String keyword) {

        // Computed once and written into every row, so all rows of one search share the same
        // keyword value.
        String keywordRes = Utility.getKeyword(keyword);

        MatrixCursor cursor = CursorHelper.createANewCursorWithKeyword();

        for (ResultInfo ri : collection) {
            // The row id is the count before adding, giving ids 0, 1, 2 in the order the publisher
            // listed the results.
            Object[] params = CursorHelper.createANewRowWithKeyword(
                    cursor.getCount(),
                    ri.getTitle(),
                    ri.getDescription(),
                    ri.getIcon(),
                    ri.getPosprofile(),
                    ri.getVideoSource(),
                    ri.getActors(),
                    ri.getCategories(),
                    keywordRes);

            cursor.addRow(params);
        }
        return cursor;
    }
}
