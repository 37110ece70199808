/*
 * Binds the search reply through fastjson creator constructors: the outer object holds "data",
 * which carries the video list, the total count and a "cgi_url" path to the next page.
 */
package com.selnolix.cloudsearch.tencent;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TencentSearchObject {
    private TencentVedioData data;

    @JSONCreator
    public TencentSearchObject(@JSONField(name = "data") final TencentVedioData data) {
        this.data = data;
    }

    public TencentVedioData getVideoData() {
        return data;
    }

    public static class TencentVedioData {
        private List<TencentVideoList> list;
        private int total;
        private String nextUrl;

        @JSONCreator
        public TencentVedioData(@JSONField(name = "cgi_url") final String nextUrl,
                @JSONField(name = "list") final List<TencentVideoList> list,
                @JSONField(name = "total") final int total) {
            this.nextUrl = nextUrl;
            this.list = list;
            this.total = total;
        }

        public String getNextUrl() {
            return nextUrl;
        }

        public int getTotal() {
            return total;
        }

        public List<TencentVideoList> getList() {
            return list;
        }

        public void appendList(List<TencentVideoList> l) {
            // Does nothing when either list is null, rather than creating one.
            if (l != null && list != null) {
                list.addAll(l);
            }
        }
    }
}
