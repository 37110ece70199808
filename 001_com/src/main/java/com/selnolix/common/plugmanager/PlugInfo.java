/*
 * Describes one plugin's configuration: name, version, priority, whether it can be downloaded and
 * whether it is enabled, as a plain bean with a no-argument constructor and a setter for each
 * field.
 */
package com.selnolix.common.plugmanager;

/**
 * 插件配置信息
 */
public class PlugInfo {
    private String name;
    private int version;
    private int priority;
    private boolean downloadable;
    private boolean enable;

    /**
     * Leaves name null, version and priority zero, and both flags false until the setters run.
     */
    public PlugInfo() {
    }

    public PlugInfo(String name, int version, int priority, boolean downloadable, boolean enable) {
        this.name = name;
        this.version = version;
        this.priority = priority;
        this.downloadable = downloadable;
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
