/*
 * Builds the built-in configuration in code and serializes it to JSON with fastjson for
 * Config.init to parse back. It holds debug sub-tags, a black list and a top-search list of
 * titles, one video source and a web search engine prefix. Each call builds fresh lists, logs the
 * JSON through Print.d and serializes a second time for the return value.
 */
package com.selnolix.cloudsearch.config;

import com.alibaba.fastjson.JSON;
import com.selnolix.common.sourcetools.Print;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultConfig {

    public static String getJsonParams() {

        String sub_debug_tag[] = new String[]{
                "activity",
                "display",
                "source",
        };

        List<String> subDebugTagList = new ArrayList<>();
        Collections.addAll(subDebugTagList, sub_debug_tag);

        String black_list[] = new String[]{
                "死亡之谜之双鱼玉佩",
                "O记三合会档案",
                "本周直播节目单",
                "史上最爆笑虫子",
                "非诚勿扰",
                "未知死亡",
        };

        List<String> blackList = new ArrayList<>();
        Collections.addAll(blackList, black_list);

        String top_search[] = new String[]{
                "三生三世十里桃花",
                "青云志",
                "鬼吹灯",
                "小猪佩奇",
                "熊出没",
                "从你的全世界路过",
                "大鱼海棠",
                "漂亮的李慧珍",
                "七月与安生",
                "微微一笑很倾城",
        };

        List<String> topSearch = new ArrayList<>();
        Collections.addAll(topSearch, top_search);

        List<SourceBean> videoSourceList = new ArrayList<>();

        List<String> onedot_package_list = new ArrayList<>();

        String[] onedot_packages = new String[]{
        };
        Collections.addAll(onedot_package_list, onedot_packages);

        // Arguments follow SourceBean's constructor order: class name, play priority 0, search
        // priority 0, support id 1, display name, then an empty package list.
        SourceBean onedotSourceBean = new SourceBean("com.selnolix.cloudsearch.onedot.OneDot",
                0, 0, 1, "一点", onedot_package_list);
        videoSourceList.add(onedotSourceBean);

        ConfigBean config = new ConfigBean(videoSourceList,
                subDebugTagList, true, blackList, topSearch, "http://video.m.baidu.com/platapi/search?t=1&word=");
        Print.d(JSON.toJSONString(config));
        return JSON.toJSONString(config);
    }
}
