/*
 * Holds one search-history entry, a keyword and the time it was searched, as read from and written
 * to the HistorySearchInfo table by HistorySearchInfoProxy.
 */
package com.selnolix.cloudsearch.bean;

public class HistorySearchInfo {
    // ------------------------------------------------------------------------
    // Member Variables
    // ------------------------------------------------------------------------
    private String keyword; // 搜索词
    private String scanTime; // 搜索时间

    /**
     * The no-argument constructor lets HistorySearchInfoProxy create instances by reflection while
     * reading rows.
     */
    public HistorySearchInfo() {

    }

    public HistorySearchInfo(String keyword, String scanTime) {
        super();
        this.keyword = keyword;
        this.scanTime = scanTime;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    /**
     * Equality compares keywords only, so two entries with different scanTime values are equal. An
     * argument that is not a HistorySearchInfo gives false.
     */
    @Override
    public boolean equals(Object o) {

        if (o instanceof HistorySearchInfo) {
            HistorySearchInfo info = (HistorySearchInfo) o;
            return info.getKeyword().equals(this.keyword);
        } else {
            return false;
        }
    }
}
