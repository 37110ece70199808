/*
 * Turns system broadcasts into calls on a MovieFragment. The constructor registers a single
 * receiver for two broadcasts: connectivity changes and the once-a-minute time tick. Each tick
 * refreshes the fragment's clock. When there is no usable active network, playback is stopped and
 * a disconnect tip is shown, unless the device reports its Wi-Fi hotspot as enabled.
 * cancelRegister must be called to undo the registration made in the constructor.
 */
package com.selnolix.onlineplayer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.selnolix.cloudsearch.R;
import com.selnolix.onlineplayer.util.Logger;

import java.lang.reflect.Method;

public class BroadcastAssist {

	private Context mContext;
	
	/**
	 * Compared with the value returned by getWifiApState to decide whether the hotspot is on.
	 */
	private static final int WIFI_AP_STATE_ENABLED = 13; // 热点已开启
	
	private NetworkInfo mNetworkInfo;
	
	private ConnectivityManager connectivityManager;
	
	private MovieFragment mMovieFragment;
	
	public BroadcastAssist(Context context,MovieFragment MovieFragment) {
		mContext = context;
		mMovieFragment = MovieFragment;
		initRegister();
	}

	@SuppressWarnings("deprecation")
	private void initRegister() {
		IntentFilter mNetworkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// The same receiver is registered twice with separate filters; a single unregisterReceiver
		// call in cancelRegister removes both registrations.
		mContext.registerReceiver(mReceiver, mNetworkFilter);
		
		IntentFilter mTimeFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		mContext.registerReceiver(mReceiver, mTimeFilter);
	}
	
	/**
	 * Field initializers run before the constructor body, so this receiver already exists when
	 * initRegister registers it.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				mMovieFragment.updateTime();
			}
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				mNetworkInfo = connectivityManager.getActiveNetworkInfo();
				
				// getActiveNetworkInfo returns null when no network is active, so null and
				// unavailable are handled the same way.
				if ( (mNetworkInfo == null) || !mNetworkInfo.isAvailable() ){
					WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
					int wifiState = getWifiApState(wifiManager);						
					// If the hotspot state cannot be read, WIFI_STATE_UNKNOWN is returned; that is
					// not 13, so playback stops.
					if(wifiState != WIFI_AP_STATE_ENABLED ){
						mMovieFragment.stopVideo();
						mMovieFragment.showErrorInfoTip(mContext.getString(R.string.net_disconnect));
					}									
				}
			}
		}
	};

	public void cancelRegister(){
		mContext.unregisterReceiver(mReceiver);
	}
	
	/**
	 * Looks up getWifiApState by name at runtime and calls it; any exception along the way is
	 * logged and reported as WIFI_STATE_UNKNOWN.
	 */
	public int getWifiApState(WifiManager wifiManager){
		int state;
			try {
				Method method = wifiManager.getClass().getMethod("getWifiApState");
				state = (Integer) method.invoke(wifiManager);
				Logger.i("wifi state: " + " " + state );	
			} catch (Exception e) {
				Logger.i("Cannot get WiFi AP state" + e);
				state =WifiManager.WIFI_STATE_UNKNOWN;
			}	
		return state;
	}


}
