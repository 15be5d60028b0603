/*
 * Reads the system's last known location, trying GPS first and then the network provider. It
 * returns the result as a JSON string with the same status keys that AMapLocationUtil uses.
 */
package com.pelmelix.zy.wccyr.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;

/**
 * 系统定位：取 GPS 或网络的最近一次定位
 */
public class LocationUtil {

    public static String getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getLastKnownLocation returns only a cached fix and starts no new locating, so the fix
        // may be old or null. It throws SecurityException without location permission.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        JSONObject rsp = new JSONObject(true);
        if (location == null) {
            rsp.put("status", "1");
            rsp.put("msg", "未获取到位置");
        } else {
            rsp.put("status", "0");
            rsp.put("longitude", location.getLongitude());
            rsp.put("latitude", location.getLatitude());
            // The address stays empty because no geocoding happens here, and the coordinates are
            // the system's WGS-84 values, not AMap's.
            rsp.put("address", "");
        }
        return rsp.toJSONString();
    }
}
