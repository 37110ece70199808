package com.selnolix.common;

import com.selnolix.common.plugmanager.Plug;
import com.selnolix.passport.service.UserInfo;

import java.util.List;

/**
 * 视频源插件接口
 */
public abstract class VideoSource extends Plug {
	/**
	 * 4个热点搜索
	 */
	public static final int HOT_RESULT_NUM = 4;

	/**
	 * 获取这个视频源的唯一名称（请全部使用英文）
	 * @return uniqueName 
	 */
	public abstract String getSourceName();

	/**
	 * 通过名字搜索视频信息
	 * 
	 * @param name
	 * @return 视频信息
     */
	public abstract List<ResultInfo> searchVideos(String name);

	/**
	 * 搜索用户可能输入的词
	 * 
	 * @param keyword
	 * @return tips
	 */
	public abstract List<String> searchTips(String keyword);
	
	/**
	 * 搜索热门视频
	 * @return list
	 */
	public abstract List<ResultInfo> searchHot(UserInfo userinfo);

	/**
	 * 根据posprofile启动该视频源的播放
	 * 
	 * @param posprofile
	 */
	public abstract void startApk(String posprofile);
}
