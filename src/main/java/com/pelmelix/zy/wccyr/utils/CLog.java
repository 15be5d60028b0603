/*
 * Logs errors through android.util.Log only when BuildConfig.DEBUG is true; otherwise it prints
 * nothing.
 */
package com.pelmelix.zy.wccyr.utils;

import android.util.Log;

import com.pelmelix.zy.wccyr.BuildConfig;

public class CLog {
    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
