/*
 * Turns exceptions into delayed toast messages. A singleton Handler on the main looper maps string
 * resource ids to exception classes. setException logs the exception and returns early unless this
 * app's package owns the top task. It then builds the prefix from setContext plus the text mapped
 * to the exception's exact class and posts it 500 ms later. A newer exception inside that window
 * replaces the pending message, so a burst shows one toast; handleMessage shows it, then empties
 * the buffer. setContext must run before setException, which dereferences the reference it sets.
 */
package com.selnolix.cloudsearch.provider;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.tools.SearchToast;
import com.selnolix.common.sourcetools.Print;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class SearchException extends Handler {
    private static class InstanceHolder {
        private static final SearchException ISNTANCE = new SearchException();
    }

    public static SearchException getInstance() {
        return InstanceHolder.ISNTANCE;
    }

    private WeakReference<Context> mContextRef;
    private String mExceptionBegin;
    private final Object mLock = new Object();
    private final StringBuffer mException = new StringBuffer();

    private final static int MSG_SHOW = 1;
    private final static int MSG_SHOW_DELAY = 500;

    private SearchException() {
        // The main looper makes handleMessage and the toast run on the UI thread, whatever thread
        // calls setException.
        super(Looper.getMainLooper());
        // mExStringMap is declared at the end of the class, but field initializers run before the
        // constructor body, so it already exists here.
        mExStringMap.put(R.string.search_error_IllegalState, IllegalStateException.class);
        mExStringMap.put(R.string.search_error_IO, IOException.class);
        mExStringMap.put(R.string.search_error_UnknownHost, UnknownHostException.class);
        mExStringMap.put(R.string.search_error_Timeout, SocketTimeoutException.class);
        mExStringMap.put(R.string.search_error_XML, SAXException.class);
        mExStringMap.put(R.string.search_error_XML, XmlPullParserException.class);
        mExStringMap.put(R.string.search_error_Remote, RemoteException.class);
    }

    public void setContext(Context context) {
        mContextRef = new WeakReference<>(context);
        mExceptionBegin = context.getResources().getString(R.string.has_error);
    }

    public <E extends Exception> void setException(E e) {
        Print.e(e);

        if (!isUnderSearchAPP()) {
            return;
        }

        Context context = mContextRef.get();
        if (context == null) {
            return;
        }

        // The buffer is reset first so one message holds one prefix and one error text.
        clearException();
        if(mExceptionBegin != null && !mExceptionBegin.isEmpty()) {
            mException.append(mExceptionBegin);
        }

        Class<?> clasz = e.getClass();
        // indexOfValue compares by identity, so only the exact class matches: a ConnectException
        // gets no toast even though it is an IOException. An unmapped exception leaves just the
        // prefix in the buffer, which is never posted.
        int index = mExStringMap.indexOfValue(clasz);
        if (-1 != index) {
            int resId = mExStringMap.keyAt(index);
            Resources resources = context.getResources();
            mException.append(resources.getString(resId));

            // The buffer is snapshotted into m.obj, which handleMessage shows.
            synchronized (mLock) {
                removeMessages(MSG_SHOW);

                Message m = obtainMessage(MSG_SHOW);
                m.obj = mException.toString();
                sendMessageDelayed(m, MSG_SHOW_DELAY);
            }
        }
    }


    public void clearException() {
        mException.delete(0, mException.length());
    }

    private boolean isUnderSearchAPP() {
        boolean isOnTop = false;
        Context context = mContextRef.get();
        if (context == null) {
            return isOnTop;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Element 0 is the most recent task, and its top activity decides whether the app is in
        // front.
        List<ActivityManager.RunningTaskInfo> taskInfos = manager.getRunningTasks(2);
        ActivityManager.RunningTaskInfo topInfo = taskInfos.get(0);
        ComponentName topActivity = topInfo.topActivity;
        if (topActivity.getPackageName().equals(context.getPackageName())) {
            isOnTop = true;
        }

        return isOnTop;
    }

    private void showException(String text) {
        Context context = mContextRef.get();
        if (context != null) {
            SearchToast.show(context, text);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (MSG_SHOW == msg.what) {
            showException((String) msg.obj);
            clearException();
        }
    }

    private final SparseArray<Class<?>> mExStringMap = new SparseArray<>();
}
