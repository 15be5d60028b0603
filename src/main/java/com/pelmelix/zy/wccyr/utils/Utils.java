/*
 * Small helpers: the app's version name from BuildConfig, and epoch milliseconds formatted as a
 * local time string.
 */
package com.pelmelix.zy.wccyr.utils;

import com.pelmelix.zy.wccyr.BuildConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 毫秒时间转本地时间 yyyy-MM-dd HH:mm:ss
     */
    public static String utc2Local(long millis) {
        // Uses the device's default time zone; for example, 0 in UTC+8 gives 1970-01-01 08:00:00.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
