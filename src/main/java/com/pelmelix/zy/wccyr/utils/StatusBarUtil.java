/*
 * Makes the status bar white with dark icons on Android 6.0 (API 23) and later. Earlier versions
 * are left unchanged.
 */
package com.pelmelix.zy.wccyr.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {
    /**
     * 浅色状态栏、深色图标（系统支持时）
     */
    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(Color.WHITE);
            // This call replaces any other system UI flags with this single one.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
