package com.selnolix.common.plugmanager;

/**
 * Implemented by classes loaded from plugin APKs. When the instance is a Plug, PlugManager fills
 * these values right after construction.
 */
public interface IPlug {
    /**
     * 获取插件名称
     *
     * @return 插件名称
     */
    String getName();

    /**
     * 获取当前插件版本号
     *
     * @return 当前插件版本号
     */
    int getVersion();

    /**
     * 获取服务器最新版本号
     *
     * @return 服务器最新版本号
     */
    int getNewVersion();

    /**
     * 获取插件优先级
     *
     * @return 插件优先级
     */
    int getPriority();

    /**
     * 插件是否可下载
     *
     * @return true or false
     */
    boolean isDownloadable();

    /**
     * 插件是否有更新
     *
     * @return true or false
     */
    boolean isHasUpdate();
}
