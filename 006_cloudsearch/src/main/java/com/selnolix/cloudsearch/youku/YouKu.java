/*
 * Searches a remote video catalogue over HTTP and returns the matches as ResultInfo entries.
 * searchVideos chooses the path from the key: when SourceUtility.isHasCN is true, queryKeyword
 * calls two endpoints and merges their parsed entries by name through the shared mResultMap;
 * otherwise, queryInitial reads one endpoint's results array directly. searchTips reuses
 * searchVideos and turns the results into an ordered title list. searchHot gets a link from the
 * app's own server and parses the XML found at that link. startApk opens a chosen url through a
 * view intent.
 */
package com.selnolix.cloudsearch.youku;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selnolix.cloudsearch.youku.YoukuSearchObject.YoukuVideoInfo;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.InputSource;

public class YouKu extends VideoSource {
	private static final String IDNAME = "YouKu";
	private static final String VERSION = "v1.0";

	public static final String YOUKU = "com.selnolix.cloudsearch.youku.YouKu";
	public static final String YOUKU_PID = "YOUR_YOUKU_PID";

	private static final String KEYWORD_SEARCH_URL = "http://ykew.api.3g.youku.com/ykew/v1/launcher/search";
	private static final String KEYWORD_SEARCH_URL_2 = "http://tv.api.3g.youku.com/ykew/showsearch";
	private static final String INITIAL_SEARCH_URL = "http://ykew.api.3g.youku.com/ykew/v1_2/launcher/initials/search";
	private static final String SUGGESTION_URL = "http://ykew.api.3g.youku.com/ykew/v1/launcher/keywords/suggest";

	/**
	 * Request code passed with the hot search call to getResultFromSelnolixServer.
	 */
	public static final int SELNOLIX_VIDEO_PUSH_SEARCH = 3900;

	private Context mContext = null;
	/**
	 * Keyed by video name, so entries from both keyword endpoints that share a name collapse to
	 * one, and the later put wins; queryKeyword empties the map after each search.
	 */
	private Map<String, YoukuVideoInfo> mResultMap = new HashMap<String, YoukuVideoInfo>();

	/**
	 * Keeps the application context, which the GUID lookups and startApk use later.
	 */
	private YouKu(Context context) {
		mContext = context.getApplicationContext();
	}

	@Override
	public List<String> searchTips(String key) {
		Print.d("YOUKU searchTips");

		List<ResultInfo> list = searchVideos(key);
		List<String> resultList = new ArrayList<String>();
		// At most four leading results keep their order; with four or fewer results, all of them
		// do and the sorting loop does not run.
		int frontnum = 4;
		if(frontnum >= list.size())frontnum = list.size();

		for (int i = 0; i < frontnum; i++) {// the first four results are kept unsorted
			resultList.add(list.get(i).getTitle());
		}

		for (int i = frontnum; i < list.size(); i++) {// the remaining results are inserted
			// sorted by title length
			int priority = list.get(i).getTitle().length();
			int j;
			// Walks back from the end while the title before position j is longer, stopping at an
			// equal or shorter one, so ties keep arrival order; e.g. a tail of lengths [2,5] with
			// a new length 3 stops at j between them, giving [2,3,5].
			for (j = resultList.size(); j > frontnum; j--) {
				int priority2 = resultList.get(j - 1).length();
				if (priority >= priority2) {
					break;
				}
			}
			resultList.add(j, list.get(i).getTitle());
		}
		return resultList;
	}

	@Override
	public List<ResultInfo> searchVideos(String key) {
		return SourceUtility.isHasCN(key) ? queryKeyword(key): queryInitial(key);
	}

	private List<ResultInfo> queryKeyword(String key) {
		List<ResultInfo> list = new ArrayList<ResultInfo>();
		String url = KEYWORD_SEARCH_URL + "?pid=" + YOUKU_PID
				+ "&action=getvideoinfo&keyvalue=" + Uri.encode(key)
				+ "&sendtype=1&searchtype=2&count=0&pagenum=0&guid=" + Utils.getGUID(mContext);
		Print.d("source", "youku keyword search Url = " + url);
		// The first endpoint fills mResultMap, and the second then overwrites any entries with the
		// same name.
		queryVideoInfo(url, YoukuSearchObject.class);

		String url2 = KEYWORD_SEARCH_URL_2 + "?pid=" + YOUKU_PID
				+ "&keyword=" + Uri.encode(key) + "&guid=" + Utils.getGUID(mContext);
		Print.d("source", "youku keyword search Url2 = " + url2);
		queryVideoInfo(url2, YoukuSearchObject2.class);

		synchronized (mResultMap) {
			for (YoukuVideoInfo y : mResultMap.values()) {
				list.add(new ResultInfo(y.getName(), y.getUrl(), y.getPos(), getSourceName(),
						"", join(y.getActors()), y.getCategory()));
			}
		}
		Print.d("source", "youku search ok!");
		// Emptied so the next keyword search starts without this search's entries.
		mResultMap.clear();
		return list;
	}

	/**
	 * Appends a comma after every name, the last one included: [a, b] gives "a,b,", and an empty
	 * list gives an empty string.
	 */
	private String join(List<String> actors) {
		String names = "";
		for (String name : actors) {
			names += name + ",";
		}
		return names;
	}

	/**
	 * Parses the reply as objectClass only when its count field (videototalcount for
	 * YoukuSearchObject, total for YoukuSearchObject2) is present and non-empty; an empty reply, a
	 * missing count or any other class adds nothing. Each parsed entry is put into mResultMap by
	 * name.
	 */
	private void queryVideoInfo(String url, Class<?> objectClass) {
		String json = OKHttpUtils.get(url);
		if (!TextUtils.isEmpty(json)) {

			List<YoukuVideoInfo> videoinfos = new ArrayList<YoukuVideoInfo>();
			JSONObject jsonobject = JSONObject.parseObject(json);

			if(objectClass.equals(YoukuSearchObject.class)) {
				if(TextUtils.isEmpty(jsonobject.getString("videototalcount"))) {
					Print.d("返回的json格式不符合需求");
					return;
				}

				YoukuSearchObject youkuSearchObject = JSON.parseObject(json, YoukuSearchObject.class);
				videoinfos = youkuSearchObject.getInfos();
			} else if(objectClass.equals(YoukuSearchObject2.class)){
				if(TextUtils.isEmpty(jsonobject.getString("total"))) {
					Print.d("返回的json格式不符合需求");
					return;
				}

				YoukuSearchObject2 youkuSearchObject2 = JSON.parseObject(json, YoukuSearchObject2.class);
				videoinfos = youkuSearchObject2.getInfos();
			}

			for (YoukuVideoInfo youkuVideoInfo : videoinfos) {
				mResultMap.put(youkuVideoInfo.getName(), youkuVideoInfo);
			}
		}
	}

	/**
	 * Turns every object under each result's content_list into a ResultInfo in reply order;
	 * results without content_list are skipped, and an empty reply gives an empty list.
	 */
	private List<ResultInfo> queryInitial(String key) {
		List<ResultInfo> list = new ArrayList<ResultInfo>();
		String url = INITIAL_SEARCH_URL + "?pid=" + YOUKU_PID
				+ "&keywords=" + Uri.encode(key) + "&guid=" + Utils.getGUID(mContext);
		Print.d("source", "youku initial search Url = " + url);

		String json = OKHttpUtils.get(url);
		if (!TextUtils.isEmpty(json)) {
			JSONObject object = JSON.parseObject(json);
			JSONArray jsonResultsData = object.getJSONArray("results");
			// A reply without a results array, such as an error reply, finds nothing.
			if (jsonResultsData == null) {
				return list;
			}

			for (Object result : jsonResultsData) {
				if (((JSONObject) result).containsKey("content_list")) {
					JSONArray jsonShowData = ((JSONObject) result).getJSONArray("content_list");
					int videonum = jsonShowData.size();

					if (videonum > 0) {
						for (int j = 0; j < videonum; j++) {
							YoukuInitialVideo v = jsonShowData.getObject(j, YoukuInitialVideo.class);
							list.add(new ResultInfo(v.getName(), v.getUrl(), v.getPos(),
									getSourceName(), "", v.getActor(), v.getCategory()));
						}
					}
				}
			}
		}

		Print.d("source", "youku initial search results = " + list.size());
		return list;
	}

	@Override
	public void startApk(String url) {
		// The url is parsed as given into a view intent, and SourceUtility.startApk launches it
		// with the stored context.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		SourceUtility.startApk(mContext, intent);
	}

	@Override
	public String getSourceName() {
		return YouKu.YOUKU;
	}

	@Override
	public List<ResultInfo> searchHot(UserInfo userInfo) {
		List<ResultInfo> list = new ArrayList<ResultInfo>();
		// This is a path and query sent to the server through getResultFromSelnolixServer, not a full
		// url.
		String url = "getdemandinfoext" + "?idname="+IDNAME + "&version="+VERSION;
		Print.d("source", "youku hotsearch url = " + url);
		// Two steps: KKPushLinkHandler takes a link from the server reply, then KKPushHandler
		// parses the content at that link as XML. Any exception in either step is logged and
		// returns the list built so far, which is empty unless parsing finished.
		try {
			String json = SourceUtility.getResultFromSelnolixServer(mContext,
					userInfo, url, SELNOLIX_VIDEO_PUSH_SEARCH);
			KKPushLinkHandler handler = new KKPushLinkHandler();
			String link = handler.getKKVideoPushLink(json);
			Print.d("source", "youku hotsearch link = " + link);
			json = OKHttpUtils.get(link);
			if (!TextUtils.isEmpty(json)) {
				KKPushHandler pushHandler = new KKPushHandler(getSourceName());
				InputSource source = new InputSource(
						new ByteArrayInputStream(json.getBytes()));
				list = SourceUtility.parserXML(pushHandler, source);
			}
		} catch (Exception e) {
			Print.e(e);
		}
		return list;
	}
}
