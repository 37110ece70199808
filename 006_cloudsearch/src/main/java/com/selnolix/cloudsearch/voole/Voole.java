/*
 * Queries a remote video catalogue over HTTP and turns its JSON replies into ResultInfo lists,
 * parsing them with fastjson into the data classes of this package. searchVideos runs a keyword
 * search, and searchTips reuses that search to build title suggestions. searchHot fetches a pushed
 * film list and makes one more request per film to find its image through getPushImageUrl.
 * startApk opens a detail screen for a result's mid through an Intent. The only state is the
 * application context kept by the constructor, which startApk needs.
 */
package com.selnolix.cloudsearch.voole;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;
import com.selnolix.common.sourcetools.OKHttpUtils;
import com.selnolix.common.sourcetools.Print;
import com.selnolix.passport.service.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 搜索平台：优朋普乐
 *
 *
 *
 */

public class Voole extends VideoSource{
    /*搜索*/
    private static final String KEYWORD_SEARCH_URL = "http://search.voole.com/?ispid=20151010&epgid=100966&searchtype=1&pg=1&limit=20&format=2&keyword=";
    /*热搜推送*/
    private static final String PUSH_URL = "http://filmlist.voole.com/filmlist?ctype=104&spid=20151010&epgid=100966&column=26350&mtype=0&keyword=new" +
            "&ispay=1&cpid=10001000,10010001&v=2.0&responseformat=json";
    /*我的源*/
    private static final String VOOLE = "com.selnolix.cloudsearch.voole.Voole";
    Context mContext = null;

    public Voole(Context context) {
        // The application context is kept rather than the caller's context, so an Activity passed
        // in is not held by this object.
        mContext = context.getApplicationContext();
    }

    public List<String> searchTips(String keyword) {
        Print.d("VOOLE searchTips");
        List<ResultInfo> infos = searchVideos(keyword);
        List<String> res = new ArrayList<String>();
        // The first four titles keep the server's order, and the rest are inserted by title
        // length, shortest first. Because the scan stops on ">=", a title of equal length goes
        // after the earlier one. Example with lengths 5,3,8,2,6,4,4: the first four stay as they
        // are, 6 goes to index 4, the first 4 goes before it, and the second 4 goes after the
        // first, giving 5,3,8,2,4,4,6.
        int sortBegin = 4;/*前4个固定排序*/
        // With fewer than four results every title is kept in order and the second loop does
        // nothing; an empty search gives an empty list.
        if (sortBegin >= infos.size())
        {
            sortBegin = infos.size();
        }
        for (int i = 0; i < sortBegin; i++) {
            res.add(infos.get(i).getTitle());
        }
        /*后面的排序,从左向右,长度从短到长*/
        int newPriority = 0, oldPriority = 0;
        for (int i = sortBegin; i < infos.size(); i++) {
            newPriority = infos.get(i).getTitle().length();
            int location = res.size();
            // The scan walks left from the end but stops at sortBegin, so a sorted title never
            // moves into the fixed first four.
            for (; location > sortBegin; location--) {
                oldPriority = res.get(location - 1).length();
                if (newPriority >= oldPriority) {
                    break;
                }
            }
            res.add(location, infos.get(i).getTitle());
        }
        return res;
    }

    public List<ResultInfo> searchVideos(String keyword) {
        Print.d("queryKeyword: " + keyword);
        List<ResultInfo> res = new ArrayList<ResultInfo>();
        String result = OKHttpUtils.get(KEYWORD_SEARCH_URL + keyword);
        // A null or empty reply leaves the list empty instead of failing.
        if(result == null || "".equals(result)) {
            Print.d("voole queryKeyword = null");
        } else {
            Print.d("voole result get! ");
            VooleSearchObject search = JSON.parseObject(result, VooleSearchObject.class);
            List<VooleSearchDataObject> data = search.getData();
            for(VooleSearchDataObject film:data) {
                // Each result's source name is the constant from getSourceName, and mid becomes
                // the id that startApk later receives.
                res.add(new ResultInfo(film.getCnname(), film.getBigposterurl(),
                        film.getMid(), getSourceName(), film.getStoryintro(), film.getActor(), film.getGenre()));
            }
        }
        return res;
    }

    /**
     * 获取推荐结果中源对应的图片地址
     */
    private String getPushImageUrl(String sourceUrl) {
        // Returns null when the reply is empty or has no "film" object, and that null becomes the
        // result's image.
        String result = OKHttpUtils.get(sourceUrl);
        String imgurl = null;
        if(result == null || result.isEmpty()) {

        }else {
            JSONObject object = JSON.parseObject(result);
            JSONObject film = object.getJSONObject("film");
            if(film != null)
                imgurl = film.getString("imgUrlB");
        }
        return imgurl;
    }

    public void startApk(String mid) {
        Intent intent = new Intent();
        intent.setAction("com.voole.epg.action.Detail");
        intent.putExtra("intentMid", mid);
        // FLAG_ACTIVITY_NEW_TASK is required by Android because the activity is started from an
        // application context rather than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public String getSourceName() {
        return VOOLE;
    }

    public List<ResultInfo> searchHot(UserInfo userInfo) {
        Print.d("queryHotSearch");
        List<ResultInfo> res = new ArrayList<ResultInfo>();
        String result = OKHttpUtils.get(PUSH_URL);
        if(result == null || "".equals(result)){
            Print.d("voole queryHotSearch = null");
        } else {
            VoolePushObject push = JSON.parseObject(result, VoolePushObject.class);
            List<VooleFilmObject> films = push.getFilm();
            // a reply without the film key lists nothing
            if (films == null) {
                return res;
            }
            // The list stops at ten films, and since count is checked after each add, exactly
            // min(10, films) results are built, each costing one image request.
            int count = 0;
            for(VooleFilmObject film:films) {
                String imgUrl = getPushImageUrl(film.getSourceUrl());
                res.add(new ResultInfo(film.getFilmName(), imgUrl,
                        film.getMid(), getSourceName(), film.getIntroduction(), film.getActor(), ""));
                count ++;
                if(count == 10)
                    break;
            }
        }
        return res;
    }
}
