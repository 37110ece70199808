/*
 * Maps a JSON reply whose results array holds title, imgv-big and cmd items into YoukuPushInfo
 * values, built through fastjson JSONCreator constructors.
 */
package com.selnolix.cloudsearch.youku;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class YoukuPushObject {
    private List<YoukuPushInfo> infos;

    @JSONCreator
    public YoukuPushObject(@JSONField(name="results") List<YoukuPushInfo> infos){
        this.infos = infos;
    }

    public List<YoukuPushInfo> getInfos(){
        return infos;
    }

    public static class YoukuPushInfo{
        private String name;
        private String url;
        private String pos;

        /**
         * The JSON names differ from the field names: url is read from imgv-big and pos is read
         * from cmd.
         */
        @JSONCreator
        public YoukuPushInfo(@JSONField(name="title") String name,@JSONField(name="imgv-big") String url,
                             @JSONField(name="cmd") String pos){
            this.name = name;
            this.url = url;
            this.pos = pos;
        }

        public String getName(){
            return name;
        }

        public String getUrl(){
            return url;
        }

        public String getPos(){
            return pos;
        }

    }
}
