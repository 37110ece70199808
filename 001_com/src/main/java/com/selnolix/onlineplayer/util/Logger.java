/*
 * Writes d, v, i and e logs under one tag, each message prefixed with the names of the methods
 * that called the logger. init() returns the one shared Settings, whose method count sets how many
 * calling frames go into the prefix for every later call.
 */
package com.selnolix.onlineplayer.util;

import android.util.Log;

/**
 * The player's log over android.util.Log, tagged with the calling method.
 */
public final class Logger {
    private static final String TAG = "onlineplayer";
    private static final Settings SETTINGS = new Settings();

    private Logger() {
    }

    /**
     * Returns the shared Settings for chaining, as in init().setMethodCount(3); the change applies
     * to all later log calls.
     */
    public static Settings init() {
        return SETTINGS;
    }

    public static void d(String msg) {
        Log.d(TAG, caller() + msg);
    }

    public static void v(String msg) {
        Log.v(TAG, caller() + msg);
    }

    public static void i(String msg) {
        Log.i(TAG, caller() + msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, caller() + msg, t);
    }

    /** The calling methods, as many as set, outermost first. */
    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StringBuilder out = new StringBuilder();
        // Frame 0 is caller() and frame 1 is d/v/i/e, so frame 2 is the method that logged. With a
        // count of 1, i starts at 2 and gives "run: ". With a count of 3, frames 4, 3 and 2 come
        // outermost first. A count of 0 or less writes no prefix, and min() keeps i inside the
        // stack.
        for (int i = Math.min(stack.length - 1, 1 + SETTINGS.mMethodCount); i >= 2; i--) {
            out.append(stack[i].getMethodName()).append(": ");
        }
        return out.toString();
    }

    public static final class Settings {
        private int mMethodCount = 1;

        public Settings setMethodCount(int count) {
            mMethodCount = count;
            return this;
        }
    }
}
