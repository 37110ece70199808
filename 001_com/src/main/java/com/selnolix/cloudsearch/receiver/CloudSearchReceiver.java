/*
 * Dispatches two broadcast actions. A voice cloud-search command with one of two command names
 * URL-encodes the first argument and opens a Baidu mobile search page for it through a view
 * intent. A start-video intent maps the source name to a class name, looks that source up in the
 * SourceController and, if its app is installed, starts it with the profile. Otherwise it shows a
 * toast: playback failed because the app is not installed, or because the information is
 * incomplete.
 */
package com.selnolix.cloudsearch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.selnolix.cloudsearch.tools.Utility;
import com.selnolix.cloudsearch.videosource.SourceController;
import com.selnolix.common.VideoSource;
import com.selnolix.common.sourcetools.Print;
import com.selnolix.common.sourcetools.SourceUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CloudSearchReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Print.d("receive intent = " + action);
		if ("selnolix.voice.control.action.CLOUD_SEARCH".equals(action)) {
			voiceControl(context, intent);
		} else if ("com.selnolix.cloudsearch.START_VIDEO".equals(action)) {
			startVideo(context, intent);
		}
	}

	private void startVideo(Context context, Intent intent) {
		String posprofile = intent.getStringExtra("posprofile");
		String videoSource = intent.getStringExtra("videoSource");
		String videoSourceClassName = Utility.getClassName(videoSource);
		Print.d("posprofile", posprofile);
		Print.d("videoSource", videoSource);
		Print.d("videioSourceClassName", videoSourceClassName);
		// The incomplete-information toast appears if the profile extra is missing or the source
		// name maps to no class name.
		if ((videoSourceClassName != null) && (posprofile != null)) {
			VideoSource mVideoSource = SourceController.getInstance().getSource(
					videoSourceClassName);
			// The source must be registered and its app installed; otherwise the not-installed
			// toast appears.
			if ((mVideoSource != null)
					&& Utility.isAPKExist(context, videoSourceClassName))
				mVideoSource.startApk(posprofile);
			else
				Toast.makeText(context, "播放失败，本机未安装此应用", Toast.LENGTH_SHORT)
						.show();
		} else
			Toast.makeText(context, "播放失败，信息不全", Toast.LENGTH_SHORT).show();
	}

	private void voiceControl(Context context, Intent intent) {
		String cmd = intent.getStringExtra("cmdName");
		// Without an Args extra nothing happens; only the first argument is used.
		if (intent.getStringArrayExtra("Args") != null) {
			String arg = intent.getStringArrayExtra("Args")[0];
			if ("CloudSearch_Baidu_A1".equals(cmd)
					|| "CloudSearch_ByNet_A1".equals(cmd)) {
				String mQueryStrEncode = "";
				// If encoding throws, the query stays empty and the search page opens with no
				// word.
				try {
					mQueryStrEncode = URLEncoder.encode(arg, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					Print.e(e);
				}
				Intent webSearch = new Intent("android.intent.action.VIEW");
				webSearch.setData(Uri.parse("http://m.baidu.com/s?from=1613a"
						+ "&word=" + mQueryStrEncode));
				SourceUtility.startApk(context, webSearch);
			}
		}
	}
}
