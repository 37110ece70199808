/*
 * Maps a reply's total count and its results array into YoukuVideoInfo entries, so
 * YouKu.queryVideoInfo can merge them the same way as YoukuSearchObject entries.
 */
package com.selnolix.cloudsearch.youku;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.selnolix.cloudsearch.youku.YoukuSearchObject.YoukuVideoInfo;

import java.util.List;

public class YoukuSearchObject2 {
    private int total;
    private List<YoukuVideoInfo> infos;

   @JSONCreator
    public YoukuSearchObject2(@JSONField(name="total") int total,@JSONField(name="results") List<YoukuVideoInfo> infos){
        this.total = total;
        this.infos=infos;
    }

    public int getTotal(){
        return total;
    }

    public List<YoukuVideoInfo> getInfos(){
        return infos;
    }
}
