/*
 * Searches a remote JSON video service by keyword and turns each hit into a ResultInfo tagged with
 * this source's name and a category label. realSearch follows the reply's next-page paths,
 * appending each page's videos until a path is empty or a page comes back empty. searchTips builds
 * on searchVideos, keeping the first four titles in server order and placing the rest by title
 * length. startApk launches a result link only when some activity can handle it. searchHot asks
 * the Selnolix server for a push link, downloads XML from it and parses it with KKPushHandler.
 */
package com.selnolix.cloudsearch.tencent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;
import com.selnolix.common.sourcetools.KKPushLinkHandler;
import com.selnolix.common.sourcetools.OKHttpUtils;
import com.selnolix.common.sourcetools.Print;
import com.selnolix.common.sourcetools.SourceUtility;
import com.selnolix.common.xmlhandler.KKPushHandler;
import com.selnolix.passport.service.UserInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.InputSource;

/** 腾讯 **/
public class Tencent extends VideoSource {
    /**
     * IDNAME and VERSION are sent as query parameters in the hot-search request.
     */
    private static final String IDNAME = "QQ";
    /** 腾讯推送版本 **/
    private static final String VERSION = "v1.0";
    private static final String SUGGESTION_URL = "http://s.video.qq.com/smt_tv?otype=json&plat=8&ver=0&sm_need_num=15";
    /**
     * realSearch reuses this URL's scheme and host to turn relative next-page paths into full
     * URLs.
     */
    private static final String KEYWORDSEARCH_URL = "http://tv.ptyg.gitv.tv/i-tvbin/qtv_video/search/get_search_video?page_num=0&format=json&search_type=2&Q-UA=PT%3DKK";
    public static final String TENCENT = "com.selnolix.cloudsearch.tencent.Tencent";
    private Context mContext;
    /**
     * Request code passed to getResultFromSelnolixServer by searchHot.
     */
    public static final int SELNOLIX_VIDEO_PUSH_SEARCH = 3900;

    private Tencent(Context context) {
        // Keeps the application context so this source does not hold a shorter-lived context
        // alive.
        mContext = context.getApplicationContext();
    }

    @Override
    public List<String> searchTips(final String keyword) {
        Print.d("TENCENT searchTips");
        // Number of leading results kept in the order the server returned them.
        int orginUpdate = 4;
        List<ResultInfo> results = searchVideos(keyword);
        List<String> resultList = new ArrayList<String>();
        // searchVideos returns null when the reply has no data or a zero total, so the null check
        // is needed.
        if (results == null) {
            return resultList;
        }
        if (orginUpdate >= results.size()) {
            orginUpdate = results.size();
        }
        for (int index = 0; index < orginUpdate; index++) {
            resultList.add(results.get(index).getTitle());
        }
        // Past the first entries, insert the remaining titles sorted by length
        for (int index = orginUpdate; index < results.size(); index++) {
            int leng = results.get(index).getTitle().length();
            int i = resultList.size();
            // Walks back from the end, never past the leading block, while the new title is
            // shorter. Equal lengths stay in arrival order. Example: after the leading block, tail
            // lengths 5, 3 and 4 are placed as 3, 4, 5.
            while (i > orginUpdate) {
                int m = resultList.get(i - 1).length();
                if (leng < m) {
                    i--;
                } else {
                    break;
                }
            }
            resultList.add(i, results.get(index).getTitle());
        }
        return resultList;
    }

    @Override
    public List<ResultInfo> searchVideos(final String key) {
        // The keyword is URL-encoded, and each request asks for up to 50 results.
        String linkUrl = KEYWORDSEARCH_URL + "&page_size=50&key=" + Uri.encode(key);
        return realSearch(linkUrl);
    }

    private List<ResultInfo> realSearch(final String linkUrl) {
        List<ResultInfo> list = new ArrayList<ResultInfo>();
        Print.d("source", "tencent search start");
        Print.d("source", "tencent keyword search url = " + linkUrl);
        // An empty body skips parsing and returns an empty list rather than null.
        String body = OKHttpUtils.get(linkUrl);

        if (!TextUtils.isEmpty(body)) {
            TencentSearchObject obj = JSON.parseObject(body, TencentSearchObject.class);
            // A zero total, or a reply without video data, returns null rather than an empty list,
            // so callers must check for both.
            if (obj.getVideoData() == null || obj.getVideoData().getTotal() == 0) {
                Print.d("source", "tencent no result");
                return null;
            }
            List<TencentVideoList> videos = obj.getVideoData().getList();
            // Each further page's videos are appended to the first page's list, and obj is
            // replaced so the next path comes from the latest page.
            while (!TextUtils.isEmpty(obj.getVideoData().getNextUrl())) {
                // The scheme and host are joined directly to the reply's path, so that path must
                // begin with a slash.
                String nextLinkUrl = KEYWORDSEARCH_URL.substring(0, "http://tv.ptyg.gitv.tv".length()) + obj.getVideoData()
                        .getNextUrl();
                String temp = OKHttpUtils.get(nextLinkUrl);
                if (TextUtils.isEmpty(temp)) {
                    // An empty page stops paging but keeps the videos already collected.
                    break;
                } else {
                    obj = JSON.parseObject(temp, TencentSearchObject.class);
                    videos.addAll(obj.getVideoData().getList());
                }
            }
            for (TencentVideoList video : videos) {
                // Unknown category codes give an empty label through CategoryHelper.
                list.add(new ResultInfo(video.getTitle(), video.getPicUrl(), video.getTarget(), getSourceName(), video.getCoverId(),
                        video.getActor(), CategoryHelper.getCategory(video.getCategory())));
            }
        }
        Print.d("source", "tencent finish");
        return list;
    }

    @Override
    public void startApk(String linkUrl) {
        int index = "cover_id=".length();
        if (linkUrl.contains("cover_id=")) {
            int m = linkUrl.lastIndexOf("cover_id=");
            String str = linkUrl.substring(m + index);
        }
        // The parameter is appended with "&", which assumes linkUrl already carries a query
        // string.
        String webUri = linkUrl + "&pull_from=100000";
        Intent intent = new Intent();
        intent.setData(Uri.parse(webUri));
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        // When no activity resolves the intent, nothing is launched, so startActivity cannot fail
        // for a missing handler.
        if (list.size() > 0) {
            mContext.startActivity(intent);
        }
    }

    @Override
    public String getSourceName() {
        return TENCENT;
    }

    @Override
    public List<ResultInfo> searchHot(UserInfo user) {
        List<ResultInfo> list = new ArrayList<ResultInfo>();
        String url = "getdemandinfoext?idname=" + IDNAME + "&version=" + VERSION;
        Print.d("source", "Tencent hotsearch url = " + url);
        try {
            String link = SourceUtility.getResultFromSelnolixServer(mContext, user, url, SELNOLIX_VIDEO_PUSH_SEARCH);
            // The server reply is converted into the link that the XML is downloaded from.
            link = new KKPushLinkHandler().getKKVideoPushLink(link);
            Print.d("source", "Tencent hotsearch link = " + link);
            String src = OKHttpUtils.get(link);
            if (!TextUtils.isEmpty(src)) {
                InputSource inputSource = new InputSource(new ByteArrayInputStream(src.getBytes()));
                list = SourceUtility.parserXML(new KKPushHandler(getSourceName()), inputSource);
            }
        } catch (Exception e) {
            // Any failure is logged, and the list returned is the initial empty one.
            Print.e(e);
        }
        return list;
    }
}
