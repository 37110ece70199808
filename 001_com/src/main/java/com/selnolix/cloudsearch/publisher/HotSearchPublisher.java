/*
 * Fetches each source's hot-search list for the current user, ignoring the key, then drops banned
 * titles and registers every kept title with its source name and profile in the SourceController.
 */
package com.selnolix.cloudsearch.publisher;

import com.selnolix.cloudsearch.RootApp;
import com.selnolix.cloudsearch.tools.Utility;
import com.selnolix.cloudsearch.videosource.SourceController;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;

import java.util.ArrayList;
import java.util.List;

public class HotSearchPublisher extends AbstractPublisher<ResultInfo> {

	@Override
	public List<ResultInfo> provideResultFromSource(String key, VideoSource vs) {
		List<ResultInfo> res = vs.searchHot(RootApp.mUserInfo);
		// Null becomes an empty list because the base class reads the size.
		if (res == null) {
			res = new ArrayList<>();
		}

		// Banned items are collected first and removed after the loop, since removing during
		// iteration would throw.
		List<ResultInfo> needRemove = new ArrayList<>();
		for (ResultInfo info : res) {
			if (Utility.isTheResultBanned(info.getTitle())) {
				needRemove.add(info);
			} else {
				SourceController.getInstance().put(info.getTitle(),
						vs.getSourceName(), info.getPosprofile());
			}
		}
		res.removeAll(needRemove);

		return res;
	}
}
