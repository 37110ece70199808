/*
 * Sends broadcasts to the app and checks the activity each one starts. A start-video broadcast
 * opens the detail screen for the named source, or shows a toast when the position extra is
 * missing. A voice-control broadcast opens a web search for its argument.
 */
package com.selnolix.cloudsearch.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selnolix.cloudsearch.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudSearchReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent send(Intent intent) {
        // The 100 ms wait lets the looper deliver the broadcast before the next started activity
        // is read.
        app.sendBroadcast(intent);
        AppHost.waitFor(() -> false, 100);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startVideoStartsTheSourcesVideoOrSaysWhyNot() {
        AppHost.waitFor(() -> false, 100);
        // posprofile holds two space-separated URLs, and the second is passed on to the detail
        // screen as an extra.
        Intent detail = send(new Intent("com.selnolix.cloudsearch.START_VIDEO")
                .putExtra("posprofile", "http://so.rockitv.com/detail/1003_1.js http://so.rockitv.com/list/1003.js")
                .putExtra("videoSource", "一点"));
        assertEquals("com.selnolix.cloudsearch.videodetail.activity.VideoDetailActivity", detail.getComponent().getClassName());
        assertEquals("http://so.rockitv.com/list/1003.js", detail.getStringExtra("rockitv_url"));

        // Without posprofile no detail screen is expected, and the reason appears as a toast.
        send(new Intent("com.selnolix.cloudsearch.START_VIDEO").putExtra("videoSource", "一点"));
        assertEquals("播放失败，信息不全", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceSearchOpensTheWebSearch() {
        Intent web = send(new Intent("selnolix.voice.control.action.CLOUD_SEARCH")
                .putExtra("cmdName", "CloudSearch_ByNet_A1").putExtra("Args", new String[]{"熊出没"}));
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The first element of Args becomes the word parameter, percent-encoded as UTF-8 bytes.
        assertEquals("http://m.baidu.com/s?from=1613a&word=%E7%86%8A%E5%87%BA%E6%B2%A1", web.getDataString());
    }
}
