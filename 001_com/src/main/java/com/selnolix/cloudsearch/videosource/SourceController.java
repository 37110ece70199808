/*
 * Loads the video source plugins named in Config into a search list ordered by priority and into a
 * map keyed by class name. It also keeps per-video overrides that map a source name to an action
 * string. getSuitableSourceAction picks the highest-priority source among a video's overrides and
 * returns its name with the matching action. init must run first, because launchVideoSource and
 * the priority comparisons use mContext.
 */
package com.selnolix.cloudsearch.videosource;

import android.content.Context;

import com.selnolix.cloudsearch.config.Config;
import com.selnolix.cloudsearch.tools.Utility;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;
import com.selnolix.common.plugmanager.PlugManager;
import com.selnolix.common.sourcetools.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责视频源跟视频源管理的类,单例模式
 */
public class SourceController {
	/**
	 * 主要的搜索顺序源，统一管理
	 */
	private List<VideoSource> mSearchSource;
	
	/**
	 * Keyed by the class name passed to launchVideoSource, which is also the key getSource looks
	 * up.
	 */
	private Map<String, VideoSource> mNameToSource;

	/**
	 * 进行特殊处理的的视频源
	 * [videoName:[[sourceName:sourceAction]]]
	 */
	private MapValueMap mSpecificVideoSourceActions;
	
	private Context mContext;
	/**
	 * Set on the first init call, so later calls do nothing and the context and source list always
	 * come from that first call.
	 */
	private boolean isInit;
	
	private SourceController() {
		isInit = false;
		mSearchSource = new ArrayList<VideoSource>();
		mNameToSource = new HashMap<String, VideoSource>();
		mSpecificVideoSourceActions = new MapValueMap();
	}

	/**
	 * 单例持有类（init可防止被初始化多次）
	 */
	private static final class InstanceHolder{
		private static SourceController sInstance=new SourceController();
	}
	
	/**
	 * 单例模式
	 */
	public static SourceController getInstance() {
		return InstanceHolder.sInstance;
	}

	public void init(Context con) {
		if (!isInit) {
			isInit = true;
			// The application context is stored, so the singleton does not hold on to the caller's
			// Activity or Service.
			mContext = con.getApplicationContext();
			for (String sourceName : Config.getInstance().getSourceClassNameList()) {
				launchVideoSource(sourceName);
			}
		}
	}
	
	/**
	 * 获取搜索顺序源,注意判断是否为空
	 * 
	 * @return
	 */
	public synchronized List<VideoSource> getSearchOrderSource() {
		return mSearchSource;
	}
	
	/**
	 * 根据源的唯一名称获取该源
	 */
	public VideoSource getSource(String sourceName) {
		return mNameToSource.get(sourceName);
	}

	/**
	 * 获取当前视频合适的视频源的Action，若是没有则将会为空
	 * 
	 * @param videoName
	 * @return
	 */
	public ResultInfo getSuitableSourceAction(String videoName) {
		// Stays null when no override has been put for videoName.
		ResultInfo res = null;
		Map<String, String> temp = mSpecificVideoSourceActions.get(videoName);
		if(temp == null){
			Print.d("getSuitableSourceAction temp is null");
		}
		else{
			VideoSource suitableSource = null;
			/** 比较匹配最合适的源*/
			for (Map.Entry<String, String> entry : temp.entrySet()) {
				VideoSource source = getSource(entry.getKey());
				if(suitableSource == null){
					suitableSource = source;
				}
				else{
					if(Utility.comparePriority(mContext, suitableSource, source, false)){
						suitableSource = source;
					}
				}
			}
			if (suitableSource != null) {
				res = new ResultInfo();
				res.setVideoSource(suitableSource.getSourceName());
				// The action comes from the override map under the chosen source's name.
				res.setPosprofile(temp.get(suitableSource.getSourceName()));
				Print.d("Play vedioName:" + videoName + " sourceName:"
						+ suitableSource.getSourceName());
			}
		}
		return res;
	}

	/**
	 * 用于加载一个视频源，加载后会加入到SearchList中
	 * 
	 * @param sourceClassName
	 */
	public void launchVideoSource(String sourceClassName) {
		// 加入到搜索顺序里
		Class<?>[] paramTypes = { Context.class };
		Object[] params = { mContext };
		// The plugin is created through its (Context) constructor; a null result means nothing is
		// registered.
		VideoSource temp = (VideoSource) PlugManager.getInstance()
				.getObjectInPlug(sourceClassName, sourceClassName, paramTypes,
						params);
		if (temp != null) {
			// 根据优先级插入
			if (!mSearchSource.isEmpty()) {
				// Scans for the first existing source where comparePriority(..., true) returns
				// true and inserts before it: for [A, B] with true at B, the result is [A, new,
				// B]; if nothing matches, the new source goes to the end.
				int position = 0;
				for (VideoSource source : mSearchSource) {
					if (Utility.comparePriority(mContext, source, temp, true)) {
						break;
					}
					position++;
				}
				mSearchSource.add(position, temp);
			} else {
				mSearchSource.add(temp);
			}
			mNameToSource.put(sourceClassName, temp);
		}
	}

	/**
	 * 支持一对多（videoName:sourceName:[sourceAction]）进行put方法的加入
	 * @param videoName
	 * @param sourceName
	 * @param sourceAction
	 */
	public void put(String videoName,String sourceName,String sourceAction){
		// Adds one sourceName:action pair under videoName, merging it with pairs already stored
		// there.
		mSpecificVideoSourceActions.put(videoName,sourceName, sourceAction);
	}
	
	/**
	 * 私有MapValueMap(支持的只有[videoName:[sourceName:sourceAction]])
	 * 同一个key再次put时会合并原有的value
	 */
	private static final class MapValueMap extends HashMap<String,Map<String,String>>{
		private static final long serialVersionUID = -962874052035416446L;
		
		/**
		 * Wraps the single pair in a new map so the merging put below handles it.
		 */
		public Map<String, String> put(String key,String vKey,String vValue){
			Map<String,String> value=new HashMap<String, String>();
			value.put(vKey, vValue);
			return put(key, value);
		}
		
		@Override
		public Map<String, String> put(String key,
				Map<String, String> value) {
			// The old entries are copied over the new map, so for a repeated source name the
			// earlier action wins: with {s:a} stored, putting {s:b} keeps a.
			if(containsKey(key)){
				value.putAll(get(key));
			}
			return super.put(key, value);
		}
	}
}
