/*
 * Static access to one private SharedPreferences file holding three JSON strings: the latest
 * location fix, the transport report parameters and the head bean. init must run before any getter
 * or setter, or sp is null; BaseActivity.onCreate calls it. Writes use apply, so they are visible
 * in memory at once and reach disk asynchronously.
 */
package com.pelmelix.zy.wccyr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.pelmelix.zy.wccyr.bean.LocationBean;

/**
 * 应用内共享存储（最新定位、运输上传参数）
 */
public class SharedUtils {
    private static SharedPreferences sp;

    /**
     * 应用启动时调用一次
     */
    public static void init(Context context) {
        // The application context keeps the static field from holding an activity.
        sp = context.getApplicationContext().getSharedPreferences("wccyr_shared", Context.MODE_PRIVATE);
    }

    public static LocationBean getLocation() {
        String json = sp.getString("location", null);
        // Returns null when nothing has been stored yet.
        return json == null ? null : JSON.parseObject(json, LocationBean.class);
    }

    public static void setLocation(LocationBean location) {
        sp.edit().putString("location", JSON.toJSONString(location)).apply();
    }

    public static String getReport() {
        return sp.getString("report", null);
    }

    /**
     * 运输上传参数，null 表示清除
     */
    public static void setReport(String report) {
        // putString with null removes the key, so getReport then returns null and
        // UploadLocationService starts nothing.
        sp.edit().putString("report", report).apply();
    }

    public static String getHeadBean() {
        return sp.getString("headBean", null);
    }

    public static void setHeadBean(String headBean) {
        sp.edit().putString("headBean", headBean).apply();
    }
}
