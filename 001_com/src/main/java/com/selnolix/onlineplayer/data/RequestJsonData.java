/*
 * Static helpers that read streams and URLs into text and rewrite the page number in URLs
 * containing _p<N>.js. getAllVideos resets such a URL to page 1. parse then fetches the pages one
 * after another, appending each page's "cates" entries into one JSONArray until a page reports
 * tail. getJsonText is the only instance method.
 */
package com.selnolix.onlineplayer.data;

import android.content.Context;

import com.selnolix.common.sourcetools.OKHttpUtils;
import com.selnolix.onlineplayer.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestJsonData {
	private static Context sContext;
	public static void setContext(Context context) {
		// Only the first non-null context is kept; later calls are ignored.
		if (sContext == null) {
			sContext = context;
		}
	}

	public static String getString(InputStream in) {
		byte[] bs = getBytes(in);
		// Null means the read failed; bytes are decoded with the platform default charset.
		return bs == null ? null : new String(bs);
	}

	public static byte[] getBytes(InputStream in) {
		// This reads to end of stream and closes it, also after an IOException.
		try {
			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			byte[] b = new byte[8 * 1024];
			int len = 0;
			while ((len = in.read(b)) != -1) {
				bais.write(b, 0, len);
			}
			in.close();
			return bais.toByteArray();
		} catch (IOException e) {
			try {
				in.close();
			} catch (IOException closing) {
				// nothing more to release
			}
			return null;
		}
	}
	public String getJsonText(String url) {
		InputStream is = null;
		String rtnStr = null;
		try {
			URL urls = new URL(url);
			URLConnection conn = urls.openConnection();
			// Ten-second connect limit; any exception leaves the result null, so callers get null
			// rather than an error.
			conn.setConnectTimeout(10000);// 万一服务器宕机，可以设置一个超时时间
			is = new BufferedInputStream(conn.getInputStream());

			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Lines are joined with no separator, so line breaks are dropped from the returned
				// text.
				sb.append(line);
			}
			rtnStr = sb.toString();
		} catch (Exception e) {
			Logger.e("Failed to parse the json for media list", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.e("JSON feed closed", e);
				}
			}
		}
		return rtnStr;
	}
	
	public static String getPageUrl(int i,String url){
		String patternString = "_p[0-9]+\\.js";
		Pattern pattern = Pattern.compile(patternString);
		Matcher m = pattern.matcher(url);
		if(m.find()){
			String oldStr = m.group(0);
			int oldI = Integer.parseInt(oldStr.replaceAll("[^0-9]", ""));
			// Every occurrence of the matched page token is replaced; for example, i=7 turns
			// list_p3.js into list_p7.js. A URL without the token is returned unchanged.
			url = url.replace("_p"+oldI+".js", "_p"+i+".js");
		}
		return url;
	}

	public static String getNextPageUrl(String url){
		String patternString = "_p[0-9]+\\.js";
		Pattern pattern = Pattern.compile(patternString);
		Matcher m = pattern.matcher(url);
		if(m.find()){
			String oldStr = m.group(0);
			int oldI = Integer.parseInt(oldStr.replaceAll("[^0-9]", ""));
			// For example, list_p3.js becomes list_p4.js.
			int i = oldI+1;
			url = url.replace("_p"+oldI+".js", "_p"+i+".js");
		}
		return url;
	}
	
	public final static JSONArray getAllVideos(String url) {
		Logger.v("jsurl："+url);
		String patternString = "_p[0-9]+\\.js";
		Pattern pattern = Pattern.compile(patternString);
		Matcher m = pattern.matcher(url);
		if(m.find()){
			String oldStr = m.group(0);
			int oldI = Integer.parseInt(oldStr.replaceAll("[^0-9]", ""));
			url = url.replace("_p"+oldI+".js", "_p1.js");
		}
		
		// 初始化列表
		JSONArray jsonArray = new JSONArray();
		parse(url,jsonArray);
		return jsonArray;
	}
	private final static void parse(String url,JSONArray jsonArray){
		try {
			String respcontent = OKHttpUtils.get(url);
			// Keeps the text from the first '{' to the last '}', dropping anything wrapped around
			// the JSON object.
			String jsoncontent = respcontent.substring(respcontent.indexOf("{"),respcontent.lastIndexOf("}")+1);
			JSONObject jsobj = new JSONObject(jsoncontent);
				JSONArray array =jsobj.getJSONArray("cates");
				for(int i =0;i<array.length();i++){
					jsonArray.put(array.optJSONObject(i));
				}
				// optBoolean gives false when tail is absent, so a page without it leads to a
				// request for the next page.
				boolean tail = jsobj.optBoolean("tail");
				if(!tail){
					String patternString = "_p[0-9]+\\.js";
					Pattern pattern = Pattern.compile(patternString);
					Matcher m = pattern.matcher(url);
					if(m.find()){
						String oldStr = m.group(0);
						int oldI = Integer.parseInt(oldStr.replaceAll("[^0-9]", ""));
						int i = oldI+1;
						String url2 = url.replace("_p"+oldI+".js", "_p"+i+".js");
						// Recursion ends when a page has tail true, the URL lacks the token, or a
						// fetch or parse throws; entries from pages already read stay in
						// jsonArray.
						parse(url2,jsonArray);
					}	
				}else{
					return;
				}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
