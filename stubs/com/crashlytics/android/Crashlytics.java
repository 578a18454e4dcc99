package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the outside crash reporter: its kit object and its two static calls, which here
 * write to the Android log instead of sending reports.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        // Only logs; real Crashlytics records a non-fatal report.
        Log.e(TAG, "Reported exception", throwable);
    }
}
