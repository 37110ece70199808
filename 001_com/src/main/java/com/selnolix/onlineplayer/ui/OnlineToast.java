/*
 * Wraps one Toast with a custom layout that is inflated once in the constructor. Callers set the
 * text and duration on the same instance and then call show. Repeated shows therefore reuse the
 * same view and keep the last text set.
 */
package com.selnolix.onlineplayer.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolix.cloudsearch.R;

public class OnlineToast {

	private Context mContext;

	private Toast onlineToast;

	private TextView mTxtToast;

	public OnlineToast(Context context) {
		mContext = context;
		initView();
	}

	private void initView() {
		onlineToast = new Toast(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastView = inflater.inflate(R.layout.online_toast, null);
		onlineToast.setView(toastView);
		mTxtToast = (TextView) toastView.findViewById(R.id.on_txt_toast_tip);
		//设置Toast位置
		onlineToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, -50);
	}

	/**
	 * Passes the value straight to Toast.setDuration.
	 */
	public void setDuration(int duration){
		onlineToast.setDuration(duration);
	}
	
	public void show() {
		onlineToast.show();
	}
	
	public void setText(String toastTip){
		mTxtToast.setText(toastTip);
	}

}
