/*
 * Launch screen that waits for network connectivity before handing its launch intent to
 * MainActivity. onResume either shows an error panel at once or posts a check runnable on the
 * loading view every second. The runnable forwards the intent and finishes as soon as the network
 * is up, or shows the error after five retries. The error panel, inflated from a ViewStub on first
 * use, offers exit and refresh, which restarts checking at once.
 */
package com.selnolix.cloudsearch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.selnolix.cloudsearch.activity.main.MainActivity;
import com.selnolix.cloudsearch.tools.Utility;
import com.selnolix.common.sourcetools.Print;

public class SearchBoxActivity extends Activity implements View.OnClickListener {
	private View networkErrorView;
	private View normalView;
	private TextView versionNum;
	/**
	 * Failed checks in the current round; reset to 0 when the error panel appears.
	 */
	private int checkCount = 0;
	private Runnable checkConfigRunnable = new Runnable() {

		@Override
		public void run() {
			if (Utility.isNetworkAvailable(getApplicationContext())) {
				// Forwards the original launch intent, extras included, by retargeting it at
				// MainActivity.
				final Intent intent = getIntent();
				Print.d(intent);
				intent.setClass(SearchBoxActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				Print.d("wait network available and config init...");
				// Example: the first check fails with count 0 and reposts; after failures at
				// counts 0 through 4 the sixth check, seeing 5, shows the error.
				if (checkCount >= 5) {
					showNetworkError();
					checkCount = 0;
				} else {
					// Reposted on the view's queue, as onResume's first attempt is.
					normalView.postDelayed(checkConfigRunnable, 1000);
					checkCount++;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchbox_activity_layout);
		versionNum = (TextView) findViewById(R.id.versionNum);
		normalView = findViewById(R.id.loadView);
		setVersion();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!Utility.isNetworkAvailable(getApplicationContext())) {
			showNetworkError();
		} else {
			normalView.postDelayed(checkConfigRunnable, 1000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Polling stops while the screen is away; onResume starts it again.
		normalView.removeCallbacks(checkConfigRunnable);
	}

	private void showNetworkError() {
		normalView.setVisibility(View.INVISIBLE);
		// A ViewStub inflates only once, so later errors just show the kept view.
		if (networkErrorView != null) {
			networkErrorView.setVisibility(View.VISIBLE);
		} else {
			final ViewStub stub = (ViewStub) findViewById(R.id.network_error_viewstub);
			networkErrorView = stub.inflate();
			final Button refresh = (Button) findViewById(R.id.refresh);
			refresh.setOnClickListener(this);
			final Button exit = (Button) findViewById(R.id.exit);
			exit.setOnClickListener(this);
			refresh.requestFocus();
		}
	}

	private void showNormal() {
		if (networkErrorView != null) {
			networkErrorView.setVisibility(View.GONE);
		}
		normalView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示当前应用的版本号
	 */
	private void setVersion() {
		try {
			final PackageInfo pInfo = getPackageManager().getPackageInfo("com.selnolix.cloudsearch", PackageManager.GET_CONFIGURATIONS);
			String version = pInfo.versionName;
			// Example: versionName "1.2" with versionCode 34 displays as "1.2.34".
			version = version + "." + pInfo.versionCode;
			versionNum.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(final View v) {
		// Any other clicked view, here refresh, hides the error and checks right away with post
		// instead of waiting a second.
		if (v.getId() == R.id.exit) {
			finish();
		} else {
			showNormal();
			normalView.post(checkConfigRunnable);
		}
	}
}
