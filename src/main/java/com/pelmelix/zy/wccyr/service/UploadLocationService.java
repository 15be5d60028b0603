/*
 * Posts the latest stored location to a server on a fixed period while a transport is running. The
 * constructor reads the saved report JSON, takes out the target url and the interval in seconds,
 * and keeps the rest as the request body. It takes headers from the saved head bean, then starts a
 * single-thread scheduler and continuous AMap locating. Each location result lands in SharedUtils,
 * and each timer tick reads it back and POSTs it. onDestroy stops both.
 */
package com.pelmelix.zy.wccyr.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmelix.zy.wccyr.bean.LocationBean;
import com.pelmelix.zy.wccyr.utils.AMapLocationUtil;
import com.pelmelix.zy.wccyr.utils.SharedUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 运输中定时位置上传：按 startUpload 存下的参数，每隔 interval 秒上传最新定位
 */
public class UploadLocationService {
    private static final String TAG = "UploadLocationService";
    private AMapLocationUtil locationUtil;
    private ScheduledExecutorService timer;

    public UploadLocationService(Context context) {
        String report = SharedUtils.getReport();
        // With no saved report nothing starts and timer stays null, which onDestroy checks.
        if (report == null) {
            return;
        }
        final JSONObject body = JSON.parseObject(report);
        // url, interval and headers are taken out so they are not posted in the body. For example,
        // {"url":"u","interval":30,"no":"A"} posts {"no":"A",...} to u every 30 seconds.
        final String url = (String) body.remove("url");
        // A missing interval reads as 0, and scheduleAtFixedRate needs a period above 0, otherwise
        // it throws IllegalArgumentException.
        long interval = body.getLongValue("interval");
        body.remove("interval");
        body.remove("headers");
        // The head bean must already be saved. If its headers object is absent, upload sends only
        // the content type.
        final JSONObject headers = JSON.parseObject(SharedUtils.getHeadBean()).getJSONObject("headers");
        timer = Executors.newSingleThreadScheduledExecutor();
        // The first upload runs one interval after construction. The same body object is
        // overwritten on every tick, which relies on the single thread running the ticks one at a
        // time.
        timer.scheduleAtFixedRate(() -> upload(url, headers, body), interval, interval, TimeUnit.SECONDS);
        // Continuous locating keeps refreshing the stored fix. The context must be an Activity
        // because getLocation may request permission through it.
        locationUtil = new AMapLocationUtil(true);
        locationUtil.getLocation((Activity) context);
    }

    private static void upload(String url, JSONObject headers, JSONObject body) {
        // Until the first successful fix is stored, each tick returns without sending.
        LocationBean location = SharedUtils.getLocation();
        if (location == null) {
            return;
        }
        body.put("longitude", location.getOriginalLon());
        body.put("latitude", location.getOriginalLat());
        body.put("address", location.getAddress());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, Object> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), String.valueOf(h.getValue()));
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code waits for the server's reply. Catching every exception
            // matters here: an exception escaping a scheduleAtFixedRate task cancels all later
            // runs.
            Log.i(TAG, "位置上传：" + conn.getResponseCode() + " " + body);
            conn.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "位置上传失败", e);
        }
    }

    public void onDestroy() {
        if (timer != null) {
            // shutdownNow interrupts a running upload and cancels later ticks. stopLocation then
            // destroys the AMap client.
            timer.shutdownNow();
            locationUtil.stopLocation();
        }
    }
}
