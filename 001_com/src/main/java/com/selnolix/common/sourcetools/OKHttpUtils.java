/*
 * Blocking HTTP GET helper over one shared OkHttp client whose connect, read and write timeouts
 * are each five seconds.
 */
package com.selnolix.common.sourcetools;

import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OKHttpUtils {
    private static OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(5, TimeUnit.SECONDS);
        client.setReadTimeout(5, TimeUnit.SECONDS);
        client.setWriteTimeout(5, TimeUnit.SECONDS);
    }

    public static String get(String url) {
        String result = null;
        // A null or empty URL returns null without making a request.
        if (TextUtils.isEmpty(url)) {
            Print.d("OKHttp reject null url");
            return result;
        }
        try {
            Request request = new Request.Builder().url(url).build();
            // execute blocks the calling thread, so on Android this must not run on the main
            // thread.
            Response response = client.newCall(request).execute();
            if (response != null) {
                // The body is returned whatever the status code. Only an IOException, including a
                // timeout, leaves the result null.
                result = response.body().string();
            }
        } catch (IOException e) {
            Print.e(e);
        }
        return result;
    }
}
