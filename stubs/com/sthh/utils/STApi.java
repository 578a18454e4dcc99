package com.sthh.utils;

import android.app.Activity;

/**
 * Stand-in for an outside SDK with activity lifecycle hooks; the game uses none of its results,
 * so the hooks do nothing.
 */
public class STApi {
    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
