/*
 * Builds the episode data for a video detail view from the VideoDescriptionObject array set
 * through setVideoInfo: a list of page range labels and a flat list of episode titles.
 * getEpisodeNavigation reads the first array element for the total episode count, the compere and
 * the latest-episode text. It fills the static TOTAL, PAGE and COMPERE fields that the static
 * getters return, and tells the EpisodeNavigationControl about the end item. setVideoInfo, and the
 * control wherever pages are computed, must be set before either list is requested; one shared
 * instance is exposed through getInstance.
 */
package com.selnolix.cloudsearch.videodetail.util;

import com.selnolix.cloudsearch.videodetail.episodenavigationcontrol.EpisodeNavigationControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来获得视频分集的总数和分页信息
 */
public class GetEpisodeMessage {

	private EpisodeNavigationControl episodeNavigationControl;
	/**
	 * 总集数
	 */
	private static int TOTAL;
	/**
	 * 分页数
	 */
	private static int PAGE;
	/**
	 * 主持人(可能为空)
	 */
	private static String COMPERE;
	/**
	 * videoinfo的视频信息
	 */
	private VideoDescriptionObject[] videoInfo;

	/**
	 * GetEpisodeMessage的get方法
	 * 
	 * @return
	 */
	public static int getTotal() {
		// TOTAL, PAGE and COMPERE are written only by getEpisodeNavigation, so these getters
		// return the values from its latest call, or 0 or null before any call.
		return TOTAL;
	}

	public static int getPage() {
		return PAGE;
	}

	public static String getCompere() {
		return COMPERE;
	}

	/**
	 * 私有的静态类可以保证只有一个instance被实例化
	 */
	private static final class InstanceHolder{
		private static GetEpisodeMessage sInstance=new GetEpisodeMessage();
	}

	/**
	 * 使GetEpisodeMessage实现单例模式
	 */
	public static GetEpisodeMessage getInstance() {
		return InstanceHolder.sInstance;
	}

	public void setVideoInfo(VideoDescriptionObject[] infos){
		// An empty array passes this check, but both list methods then fail on videoInfo[0].
		if(infos==null){
			throw new NullPointerException();
		}
		videoInfo=infos;
	}

	public void setEpisodeNavigationControl(EpisodeNavigationControl control){
		this.episodeNavigationControl=control;
	}
	
	
	/**
	 * 获得分集页数
	 * @return strings
	 */
	public List<String> getEpisodeNavigation() {
		List<String> episodeNavigation = new ArrayList<String>();
		COMPERE=videoInfo[0].getCompere();
		int total=videoInfo[0].getTotal();
		TOTAL=total;
		// With a total of 0 or 1 the list stays empty, and PAGE and the control are left
		// untouched.
		if (total > 1) {
			// Without a compere the labels run upward in pages of 10; with one they run downward
			// in pages of 5.
			if (videoInfo[0].getCompere() == null) {
				String temp = videoInfo[0].getLasted();
				if (temp != null) {
					if (temp.contains("更新至")) {
						// For example "更新至12集" becomes "12" and "30集全" becomes "30"; a remainder
						// that is not a number makes parseInt throw NumberFormatException.
						temp = temp.replace("更新至", "").replace("集", "");
					} else {
						temp = temp.replace("集全", "");
					}
				}
				// 总集数与最新一集不一致时，采用最新一集的数据; without a latest episode the total
				// stands.
				if(temp!=null&&total!=Integer.parseInt(temp)){
					total=Integer.parseInt(temp);
				}
				// Rounds up: a total of 25 gives 2 + 1 = 3 pages.
				int page = (total / 10) + (total % 10 != 0 ? 1 : 0);
				PAGE=page;
				if(page==1){
					episodeNavigationControl.setEndItemViewVisibility();
				}
				// With 3 pages, j=0 adds "1~10", j=1 adds nothing, and j=2 is passed to
				// setEndItemView.
				for (int j = 0; j <page&&page!=1; j++) {
					if (j == page - 2||j==page-1) {
						if(j!=page-2)
						   episodeNavigationControl.setEndItemView(j);
					} else {
						episodeNavigation.add((j * 10 + 1) + "~" + (j + 1) * 10);
					}
				}
			} else {
				// A total of 12 gives 2 + 1 = 3 pages of 5.
				int page = (total / 5) + (total % 5 != 0 ? 1 : 0);
				PAGE=page;
				if(page==1){
					episodeNavigationControl.setEndItemViewVisibility();
				}
				// j counts down while k counts up; with total 12, k=0 adds "12~8", k=1 adds
				// nothing, and k=2 is passed to setEndItemView.
				for (int j = page-1,k=0; j >=0&&k>=0&&page!=1; j--,k++) {
					if (j == 0||j==1) {
						if(j==0)
							episodeNavigationControl.setEndItemView(k);
					} else {
						episodeNavigation.add((total - k * 5) + "~" + (total - k * 5 - 4));
					}
				}
			}
		}
		return episodeNavigation;
	}
    
	/**
	 * 读取集列表
	 * @return
	 */
	public List<String> getEpisodeList() {
		List<String> episodeList=new ArrayList<String>();
		if(videoInfo[0].getTotal()>1){
			readEpisodeList(episodeList);
		}
		return episodeList;
	}
	
	/**
	 * 把所有页中每一集的标题加入集列表
	 * @param episodeList
	 */
	private void readEpisodeList(List<String> episodeList) {
			// Titles are concatenated in array order, then in the order getViedos returns them.
			for (VideoDescriptionObject info : videoInfo) {
				for (VideoDescriptionObject.OneDotVideo item : info.getViedos()) {
					episodeList.add(item.title);
				}
			}
	}
}
