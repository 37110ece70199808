/*
 * Maps a numeric category code to a label by array index, returning an empty string for codes
 * outside the array.
 */
package com.selnolix.cloudsearch.tencent;

public final class CategoryHelper {
    private static String[] mCategorys = {
            "电影", "电视剧", "综艺", "动漫", "MV", "纪录片", "", "原创", "热享", "拍客", "新闻", "娱乐",
            "财经", "体育", "教育", "", "游戏", "微讲堂"
    };

    public static String getCategory(int category) {
        if (category < 0 || category >= mCategorys.length) {
            return "";
        }
        return mCategorys[category];
    }
}
