package com.selnolix.cloudsearch.cibn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;
import com.selnolix.common.sourcetools.KKPushLinkHandler;
import com.selnolix.common.sourcetools.OKHttpUtils;
import com.selnolix.common.sourcetools.Print;
import com.selnolix.common.sourcetools.SourceUtility;
import com.selnolix.common.xmlhandler.KKPushHandler;
import com.selnolix.passport.service.UserInfo;
import com.youku.lib.Utils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.InputSource;

/**
 * Video source backed by the CIBN search interfaces: keyword search goes through suggestion words
 * first, and hot search goes through the Selnolix push server.
 */
public class CIBN extends VideoSource {

    public static final String CIBN = "com.selnolix.cloudsearch.cibn.CIBN";
    /**
     * app key used for the CIBN search interfaces
     */
    public static final String CIBN_PID = "YOUR_CIBN_PID";

    public static final int SELNOLIX_VIDEO_PUSH_SEARCH = 3900;
    private static final String IDNAME = "CIBN";
    private static final String VERSION = "v1.0";

    private static final String KEYWORD_SEARCH =
            "http://cibn.api.3g.cp31.ott.cibntv.net/ycew/cibn/showsearch";

    private static final String KEYWORD_SUGGESTION_WORD_URL =
            "http://cibn.api.3g.cp31.ott.cibntv.net/ycew/keywords/suggest";

    private Context mContext;

    /**
     * Holds the application context only, so a passed Activity is not retained.
     */
    private CIBN(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Keeps the first four results in their search order, then inserts every later title among the
     * tail so that the tail is ordered by title length, shortest first. Equal lengths keep arrival
     * order.
     */
    @Override
    public List<String> searchTips(String searchword) {

        Print.d("CIBN searchTips");

        List<ResultInfo> results = searchVideos(searchword);

        List<String> titles = new ArrayList<String>();

        // With fewer than four results, prior becomes the result count and only the original order
        // is kept.
        int prior = 4;
        if (prior >= results.size()) {
            prior = results.size();
        }

        for (int i = 0; i < prior; i++) {
            titles.add(results.get(i).getTitle());
        }

        for (int i = prior; i < results.size(); i++) {
            int priority = results.get(i).getTitle().length();
            int rank;
            // Scans back from the end and never moves into the first prior slots. Example: tail
            // lengths [3,7] with a new length of 5 gives rank prior+1, producing [3,5,7].
            for (rank = titles.size(); rank > prior; rank--) {
                int prio = titles.get(rank - 1).length();
                if (priority >= prio) {
                    break;
                }
            }
            titles.add(rank, results.get(i).getTitle());
        }

        return titles;
    }


    /**
     * Each suggestion word is searched separately and the results are concatenated with no
     * de-duplication, so one show can appear several times. An empty suggestion list gives an
     * empty result.
     */
    @Override
    public List<ResultInfo> searchVideos(String keyword) {
        List<String> keywords = querySuggestionWord(keyword);

        List<KeywordVideo> keywordvideos = new ArrayList<KeywordVideo>();

        for (String word : keywords) {
            Print.d("first word " + word);
            keywordvideos.addAll(realSearch(word));
        }

        List<ResultInfo> results = new ArrayList<ResultInfo>();

        if (!keywordvideos.isEmpty()) {
            for (KeywordVideo video : keywordvideos) {
                ResultInfo info = new ResultInfo(video.getName(), video.getUrl(),
                        video.getPos(), getSourceName(), "", "", video.getCategory());
                results.add(info);
            }
        }

        return results;
    }

    /**
     * query suggestion word
     *
     * @param queryWord query word user input
     * @return suggestion word
     */
    private List<String> querySuggestionWord(String queryWord) {
        List<String> suggestionWords = new ArrayList<String>();

        // The query is URI-encoded before it is appended. The GUID is sent with every request.
        String url = KEYWORD_SUGGESTION_WORD_URL + "?pid=" + CIBN_PID + "&keyword=" + Uri.encode(queryWord) + "&guid=" + Utils.getGUID(mContext);
        Print.d("CIBN querySuggestionWord url = " + url);

        String json = OKHttpUtils.get(url);

        if (!TextUtils.isEmpty(json)) {
            // Expects the body to have the form {"results":{"r":[{"suggest_word":...}]}}. Entries
            // that have no suggest_word are skipped; a body that is no JSON, or has no results or
            // r, gives no suggestion word.
            JSONArray jsonArray = new JSONArray();
            try {
                JSONObject jsonObject = JSON.parseObject(json).getJSONObject("results");
                if (jsonObject != null && jsonObject.getJSONArray("r") != null) {
                    jsonArray = jsonObject.getJSONArray("r");
                }
            } catch (JSONException e) {
                Print.e(e);
            }
            for (Object object : jsonArray) {
                Print.d("... " + object.toString());
                JSONObject suggestion = (JSONObject) object;
                String s = suggestion.getString("suggest_word");
                if (s != null) {
                    Print.d("suggestion word = " + s);
                    suggestionWords.add(s);
                }
            }
        }


        return suggestionWords;
    }

    /**
     * real search interface to get videos corresponding keywords
     *
     * @param queryWord cibn suggestion word
     * @return search video info
     */
    private List<KeywordVideo> realSearch(String queryWord) {

        queryWord = Uri.encode(queryWord);

        String url = KEYWORD_SEARCH + "?pid=" + CIBN_PID
                + "&keyword=" + queryWord
                + "&guid=" + Utils.getGUID(mContext) + "&searchtype=1";

        Print.d("source", "CIBN keyword search Url = " + url);
        return queryVideoInfo(url);
    }

    /**
     * Returns an empty list for an empty response, for JSON that fails to parse or that has no
     * "results" field; otherwise the value of that field.
     */
    private List<KeywordVideo> queryVideoInfo(String url) {
        String json = OKHttpUtils.get(url);

        List<KeywordVideo> videoinfos = new ArrayList<KeywordVideo>();
        if (!TextUtils.isEmpty(json)) {
            try {
                KeywordResult result = JSON.parseObject(json, KeywordResult.class);
                if (result.getInfos() != null) {
                    videoinfos = result.getInfos();
                }
            } catch (JSONException e) {
                Print.e(e);
            }
        }
        return videoinfos;
    }


    @Override
    public void startApk(String profile) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(profile));
        SourceUtility.startApk(mContext, intent);

    }

    @Override
    public String getSourceName() {
        return CIBN;
    }

    @Override
    public List<ResultInfo> searchHot(UserInfo userInfo) {
        List<ResultInfo> resultInfo = new ArrayList<ResultInfo>();
        // This is a path relative to the Selnolix server, not a full URL. The server answers with
        // push data that holds the real link, and the link is fetched in a second request.
        String getdemandinfoext =
                "getdemandinfoext?idname=" + IDNAME + "&version=" + VERSION;

        Print.d("source", "cibn hotsearch url = " + getdemandinfoext);
        // Any failure in either request or in the XML parsing is logged, and an empty list is
        // returned.
        try {
            String demandinfo =
                    SourceUtility.getResultFromSelnolixServer(mContext, userInfo,
                            getdemandinfoext, SELNOLIX_VIDEO_PUSH_SEARCH);

            KKPushLinkHandler linkHandler = new KKPushLinkHandler();
            String link = linkHandler.getKKVideoPushLink(demandinfo);
            Print.d("source", "cibn hotsearch link = " + link);
            demandinfo = OKHttpUtils.get(link);

            if (!TextUtils.isEmpty(demandinfo)) {
                KKPushHandler kkPushHandler = new KKPushHandler(getSourceName());
                InputSource input =
                        new InputSource(new ByteArrayInputStream(demandinfo.getBytes()));
                resultInfo = SourceUtility.parserXML(kkPushHandler, input);
            }
        } catch (Exception e) {
            Print.e(e);
        }
        return resultInfo;
    }

}
