/*
 * Maps a hot-program JSON response through three nested levels, each built by fastjson through its
 * annotated constructor: results holds Modules, each module holds videos, and each video keeps
 * showid, big_vertical_image and title. Callers reach the programs only through getInfos on the
 * outer object.
 */
package com.selnolix.cloudsearch.cibn;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CIBNHotObject {
    private ResultInfos infos;

    @JSONCreator
    public CIBNHotObject(@JSONField(name = "results") ResultInfos infos) {
        this.infos = infos;
    }

    /**
     * Reads only the first module's videos, so it needs results to be present and Modules to be
     * non-empty; otherwise the null or empty list raises an exception here.
     */
    public List<HotProgram> getInfos() {
        return infos.getModuleInfos().get(0).getInfos();
    }

    public static class ResultInfos {
        private List<ModuleInfos> infos;

        @JSONCreator
        public ResultInfos(@JSONField(name = "Modules") List<ModuleInfos> infos) {
            this.infos = infos;
        }

        public List<ModuleInfos> getModuleInfos() {
            return infos;
        }
    }

    public static class ModuleInfos {
        private List<HotProgram> infos;

        @JSONCreator
        public ModuleInfos(@JSONField(name = "videos") List<HotProgram> infos) {
            this.infos = infos;
        }

        public List<HotProgram> getInfos() {
            return infos;
        }
    }


    public static class HotProgram {
        private String pos;
        private String title;
        private String imgUrl;


        @JSONCreator
        public HotProgram(
                @JSONField(name = "showid") String pos,
                @JSONField(name = "big_vertical_image") String imgUrl,
                @JSONField(name = "title") String title) {

            this.pos = pos;
            this.title = title;
            this.imgUrl = imgUrl;

        }

        public String getPos() {
            return "cykew://detail?showid=" + pos;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

}
