/*
 * Loads images from URLs into ImageViews: a memory hit is shown at once, otherwise a pool of three
 * threads downloads and decodes the bytes with OkHttp and posts the bitmap to the main thread. The
 * URL is stored as the view's tag and checked again before setting, so a recycled view that has
 * moved on to another URL keeps its newer image. One shared instance holds the cache, pool,
 * handler and client.
 */
package com.selnolix.cloudsearch.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：后台下载，主线程设置；视图已换了地址（被复用）则不设置
 */
public class AsyncImageLoader {
    private static AsyncImageLoader sInstance;
    /**
     * LruCache with the default sizeOf counts entries, so up to 32 bitmaps are kept whatever their
     * byte size.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<>(32);
    private final ExecutorService mPool = Executors.newFixedThreadPool(3);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();

    public static synchronized AsyncImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AsyncImageLoader();
        }
        return sInstance;
    }

    /**
     * @param isCache 是否缓存到内存
     */
    public void loadImage(final String url, final ImageView imageView, final boolean isCache) {
        // A null URL leaves the view's current image and tag unchanged.
        if (url == null) {
            return;
        }
        // Set before the cache lookup and the download so the latest request for this view is the
        // one the main-thread check accepts.
        imageView.setTag(url);
        Bitmap cached = mCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    // Runs on a pool thread; any network or body failure drops the request and the
                    // view keeps whatever it showed.
                    byte[] bytes = mClient.newCall(new Request.Builder().url(url).build()).execute().body().bytes();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception e) {
                    return;
                }
                // decodeByteArray returns null for bytes it cannot decode.
                if (bitmap == null) {
                    return;
                }
                if (isCache) {
                    // Cached even if the view has since moved to another URL, so a later request
                    // for this URL is served from memory.
                    mCache.put(url, bitmap);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tag may have changed during the download; the bitmap is applied only
                        // if this view still asks for the same URL.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
