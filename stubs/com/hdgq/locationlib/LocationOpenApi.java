// Stands in for the ministry location SDK and its platform, kept in memory.
package com.hdgq.locationlib;

import android.content.Context;
import android.text.TextUtils;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the platform in memory: init must succeed before start; start checks every note and
 * rejects any already running before adding all; stop removes notes only if every one is running,
 * so a batch fails whole. The state is static and is lost with the process.
 */
public class LocationOpenApi {
    private static boolean initialized;
    // notes under way, as shippingNoteNumber/serialNumber
    private static final Set<String> RUNNING = new HashSet<>();

    public static void init(Context context, String appId, String appSecret, String enterpriseCode, String environment, OnResultListener listener) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(enterpriseCode)
                || !("release".equals(environment) || "debug".equals(environment))) {
            listener.onFailure("100001", "初始化参数不全或环境未知");
            return;
        }
        initialized = true;
        listener.onSuccess();
    }

    public static void start(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        if (!initialized) {
            listener.onFailure("100002", "SDK未初始化");
            return;
        }
        for (ShippingNoteInfo note : notes) {
            if (TextUtils.isEmpty(note.getShippingNoteNumber()) || TextUtils.isEmpty(note.getSerialNumber())
                    || TextUtils.isEmpty(note.getStartCountrySubdivisionCode())
                    || TextUtils.isEmpty(note.getEndCountrySubdivisionCode())) {
                listener.onFailure("100003", "运单信息不全");
                return;
            }
            if (RUNNING.contains(key(note))) {
                listener.onFailure("100004", "运单已开始：" + key(note));
                return;
            }
        }
        for (ShippingNoteInfo note : notes) {
            RUNNING.add(key(note));
        }
        listener.onSuccess();
    }

    public static void stop(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        for (ShippingNoteInfo note : notes) {
            if (!RUNNING.contains(key(note))) {
                listener.onFailure("100005", "运单未开始：" + key(note));
                return;
            }
        }
        for (ShippingNoteInfo note : notes) {
            RUNNING.remove(key(note));
        }
        listener.onSuccess();
    }

    private static String key(ShippingNoteInfo note) {
        return note.getShippingNoteNumber() + "/" + note.getSerialNumber();
    }
}
