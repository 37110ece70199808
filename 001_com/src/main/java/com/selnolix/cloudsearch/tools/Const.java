/*
 * Builds the one-entry parameter maps sent with analytics events: the search keyword, a web TV
 * title or a video source name, each under its own key.
 */
package com.selnolix.cloudsearch.tools;

import java.util.HashMap;
import java.util.Map;

public class Const {
    /**
     * 友盟统计事件的参数
     */
    public static class UMeng {
        public static Map<String, String> searchMap(String keyword) {
            return map("keyword", keyword);
        }

        public static Map<String, String> webTVMap(String title) {
            return map("title", title);
        }

        public static Map<String, String> eventMap(String videoSource) {
            return map("videoSource", videoSource);
        }

        private static Map<String, String> map(String key, String value) {
            // A new mutable HashMap per call, so a caller may add further parameters without
            // affecting other events.
            Map<String, String> map = new HashMap<>();
            map.put(key, value);
            return map;
        }
    }
}
