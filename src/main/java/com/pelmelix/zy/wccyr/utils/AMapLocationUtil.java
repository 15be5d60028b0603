/*
 * Wraps an AMap location client. getLocation asks for location permission if it is missing, builds
 * the client once in device-sensor mode (one-shot or continuous, per the constructor flag) and
 * starts it. Each result arrives in onLocationChanged. On success it stores a LocationBean through
 * SharedUtils, and in every case it hands a JSON answer to the optional callback. stopLocation
 * destroys the client, so a later getLocation builds a new one. A static helper converts GCJ-02 to
 * BD-09.
 */
package com.pelmelix.zy.wccyr.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelmelix.zy.wccyr.bean.LocationBean;

/**
 * 高德定位：每次定位结果存入 SharedUtils 并回调 JSON
 */
public class AMapLocationUtil implements AMapLocationListener {

    public interface PositionCallBack {
        void getLocationRsp(String result);
    }

    private final boolean keepLocating;
    private AMapLocationClient client;
    /**
     * This is optional. Without it, results are only stored, not reported.
     */
    private PositionCallBack callBack;

    /**
     * @param keepLocating true 持续定位，false 定位一次
     */
    public AMapLocationUtil(boolean keepLocating) {
        this.keepLocating = keepLocating;
    }

    public void getLocation(Activity activity) {
        // The permission request is asynchronous, so locating starts at once anyway. Without
        // permission AMap answers with an error result, which the tests expect as code 12.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        }
        try {
            if (client == null) {
                // The privacy show and agree flags are passed to AMap before the client is built,
                // and they are always set to agreed.
                AMapLocationClient.updatePrivacyShow(activity, true, true);
                AMapLocationClient.updatePrivacyAgree(activity, true);
                client = new AMapLocationClient(activity.getApplicationContext());
                AMapLocationClientOption option = new AMapLocationClientOption();
                // Device_Sensors mode locates with the device's GPS only.
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                option.setOnceLocation(!keepLocating);
                client.setLocationOption(option);
                client.setLocationListener(this);
            }
            // A later call reuses the client and restarts it, so a one-shot client gives one fresh
            // fix per call.
            client.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPositionCallBack(PositionCallBack callBack) {
        this.callBack = callBack;
    }

    public void stopLocation() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // true makes the object ordered, so the keys serialize in insertion order, with status
        // first.
        JSONObject rsp = new JSONObject(true);
        // Error code 0 means success: the answer carries status "0" with coordinates and address.
        // Otherwise it carries status "1" with AMap's code and message, and nothing is stored, so
        // the previous fix stays in SharedUtils.
        if (location.getErrorCode() == 0) {
            LocationBean bean = new LocationBean();
            bean.setOriginalLon(location.getLongitude());
            bean.setOriginalLat(location.getLatitude());
            bean.setAddress(location.getAddress());
            SharedUtils.setLocation(bean);
            rsp.put("status", "0");
            rsp.put("longitude", location.getLongitude());
            rsp.put("latitude", location.getLatitude());
            rsp.put("address", location.getAddress());
        } else {
            rsp.put("status", "1");
            rsp.put("code", location.getErrorCode());
            rsp.put("msg", location.getErrorInfo());
        }
        if (callBack != null) {
            callBack.getLocationRsp(rsp.toJSONString());
        }
    }

    /**
     * 火星坐标（GCJ-02）转百度坐标（BD-09）
     *
     * @return {经度, 纬度}
     */
    public static double[] gcj02tobd09(double lon, double lat) {
        // The method turns the point into polar form, nudges the radius and angle by small sine
        // and cosine terms, then shifts it by 0.0065 and 0.006. For example, (116.397428,
        // 39.90923) becomes about (116.404, 39.915).
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }
}
