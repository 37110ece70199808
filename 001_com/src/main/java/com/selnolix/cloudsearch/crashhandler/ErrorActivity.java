/*
 * Shows a full-screen crash notice. On creation it sets the error tip layout, publishes itself
 * through the static instance field, reads the "msg" extra from its intent and wires the close
 * button. Pressing that button exits the whole application through RootApp, while the Back key is
 * swallowed so that it does not leave this screen.
 */
package com.selnolix.cloudsearch.crashhandler;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.RootApp;

public class ErrorActivity extends Activity implements View.OnClickListener{

    public static ErrorActivity instance = null;
    private Button mCloseButton;
    private String error_msg;

    private static final class InstanceErrorActivity {
        private static ErrorActivity sInstance = new ErrorActivity();
    }

    public static ErrorActivity getInstance() {
        return InstanceErrorActivity.sInstance;
    }

    @Override
    protected void onPause() {
        onDestroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Log.v("dd","ErrorActivity:===========ErrorActivity start");

        Log.v("dd","ErrorActivity:======ErrorActivity onCreate pid:"+ android.os.Process.myPid());
        setContentView(R.layout.activity_error_tip);
        mCloseButton  = (Button) this.findViewById(R.id.close_application);
        // getStringExtra returns null when the launching intent carries no "msg" extra.
        error_msg = this.getIntent().getStringExtra("msg");

        mCloseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_application:
                // Exits the application as a whole rather than only finishing this screen.
                RootApp.getApplication().exit();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so it does not finish the activity; every other key keeps
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
