package com.pelmelix.zy.wccyr;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.pelmelix.zy.wccyr.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays the web page's part: starts MainActivity by its launcher intent, calls the wccyr bridge
 * and collects each javascript: answer loaded into the web view; each other address loaded is
 * started as a page, as the engine does.
 */
public class Page {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final List<String> answers = new ArrayList<>();
    public final List<String> urls = new ArrayList<>();
    private String lastUrl;
    private int calls;

    public Page() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        collect();
    }

    public ShadowWebView web() {
        return Shadows.shadowOf(view());
    }

    private android.webkit.WebView view() {
        return (android.webkit.WebView) activity.<com.tencent.smtt.sdk.WebView>findViewById(R.id.wv_main).getView();
    }

    /** Calls the bridge as the page does and returns the answers that came within a moment. */
    public List<String> call(String action, String json) {
        int before = answers.size();
        send(action, json);
        idle(300);
        return new ArrayList<>(answers.subList(before, answers.size()));
    }

    /** Calls the bridge from the page now loaded, without waiting; returns the call's pluginId. */
    public String send(String action, String json) {
        collect();
        String pluginId = "p" + (++calls);
        String b64 = json == null ? "" : Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        ((MainActivity) web().getJavascriptInterface("wccyr")).execute(action, pluginId, b64);
        return pluginId;
    }

    /** Lets the main looper (its clock going with real time) and background work run for about millis, collecting answers. */
    public void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            collect();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
        collect();
    }

    /** Reports a GPS fix each second for 5 s. */
    public void feedGps(double lat, double lon) {
        Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ShadowLocationManager gps = Shadows.shadowOf(activity.getSystemService(LocationManager.class));
        gps.setProviderEnabled("gps", true);
        for (int i = 0; i < 5; i++) {
            Location fix = new Location("gps");
            fix.setLatitude(lat);
            fix.setLongitude(lon);
            gps.simulateLocation(fix);
            SystemClock.sleep(1000);
            idle(300);
        }
    }

    private void collect() {
        String url = web().getLastLoadedUrl();
        if (url != null && !url.equals(lastUrl)) {
            lastUrl = url;
            urls.add(url);
            if (url.startsWith("javascript:")) {
                answers.add(url.substring("javascript:".length()));
            } else {
                web().getWebViewClient().onPageStarted(view(), url, null);   // as the engine starts the page
            }
        }
    }
}
