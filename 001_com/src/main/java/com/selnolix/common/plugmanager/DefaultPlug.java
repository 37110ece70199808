/*
 * Builds the built-in plugin list as a JSON array string. It holds nine PlugInfo entries, each a
 * fully qualified class-name string with the same values 1, 100, true and true, serialized with
 * fastjson. PlugHelper.getPlugList parses this string straight back into PlugInfo objects, so the
 * JSON is only a round trip through PlugInfo's fastjson mapping.
 */
package com.selnolix.common.plugmanager;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的插件配置信息
 */
class DefaultPlug {

    public static String getPlugJson() {
        List<PlugInfo> plugList = new ArrayList<>();
        plugList.add(new PlugInfo("com.selnolix.cloudsearch.cibn.CIBN",
                1, 100, true, true));
        plugList.add(new PlugInfo("com.selnolix.cloudsearch.cibnHikeen.CIBN",
                1, 100, true, true));
        plugList.add(new PlugInfo("com.selnolix.cloudsearch.QiYi.QiYi",
                1, 100, true, true));
        plugList.add(new PlugInfo("com.selnolix.cloudsearch.tencent.Tencent",
                1, 100, true, true));
        plugList.add(new PlugInfo("com.selnolix.cloudsearch.youku.YouKu",
                1, 100, true, true));
        plugList.add(new PlugInfo("com.selnolix.cloudsearch.qq.QQ",
                1, 100, true, true));
        plugList.add(new PlugInfo("com.selnolix.cloudsearch.onedot.OneDot",
                1, 100, true, true));
        plugList.add(new PlugInfo("com.selnolix.cloudsearch.voole.Voole",
                1, 100, true, true));
        plugList.add(new PlugInfo("com.selnolix.cloudsearch.vst.VST",
                1, 100, true, true));
        // A fresh list and string are built on every call, so no caller can change what later
        // calls return.
        return JSON.toJSONString(plugList);
    }
}
