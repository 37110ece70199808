/*
 * A search keyword with its tag; two instances are equal when their keywords match, whatever their
 * tags.
 */
package com.selnolix.cloudsearch.bean;

public class KeywordInfo {
    private String keyword; // 关键词
    private String tag;     // 标签：历史搜索、热门搜索

    public KeywordInfo(String keyword, String tag) {
        this.keyword = keyword;
        this.tag = tag;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        // Ignoring the tag means a set keeps one entry per keyword; hashCode throws
        // NullPointerException when keyword is null.
        return (o instanceof KeywordInfo) && ((KeywordInfo) o).getKeyword().equals(keyword);
    }

    @Override
    public int hashCode() {
        return keyword.hashCode();
    }
}
