/*
 * Wraps LocationOpenApi to initialize its SDK and to send start and stop commands for shipping
 * notes. init logs the credentials with the secret masked, then calls LocationOpenApi.init, whose
 * success or failure is only written to the log. start and stop follow one path. They parse a JSON
 * string into HyptInfo, copy its ShippingNoteInfo list into an array, and forward that array with
 * the caller's listener. Parse or call errors in start and stop go back to that same listener.
 */
package com.pelmelix.zy.wccyr.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.pelmelix.zy.wccyr.bean.HyptInfo;

import java.util.List;

/**
 * 国家部委sdk工具类
 */
public class HyptsdkUtils {
    /**
     * Any exception thrown while initializing is caught and only logged, so the caller gets no
     * result from this method either way.
     */
    public static void init(Context context) {
        try {
            String appId = "YOUR_APP_ID";
            String appSecret = "YOUR_APP_SECRET";
            String enterpriseCode = "YOUR_ENTERPRISE_CODE";
            String environment = "release";

            // 密钥不写入日志
            Log.i("国家部委SDK初始化信息", "info:" + " appId:" + appId + ",appSecret:***" + ",enterpriseCode:" + enterpriseCode + ",environment:" + environment + ".");
            LocationOpenApi.init(context, appId, appSecret, enterpriseCode, environment, new OnResultListener() {
                @Override
                public void onSuccess() {
                    Log.e("国家部委SDK初始化成功", "国家部委SDK初始化成功");
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    Log.e("国家部委SDK初始化失败", "国家部委SDK初始化失败：errorCode=" + errorCode + "，errorMsg=" + errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MINISTRY_SDK", "init fail, error=[{}]" + e.getMessage());
        }
    }


    /**
     * If the parsed list is null or empty, nothing is sent and the listener is not called.
     */
    public static void start(Context context, String data, OnResultListener listener) {
        try {
            Log.i("Start HyptInfo", "data: " + data);
            HyptInfo hyptInfo = JSON.parseObject(data, HyptInfo.class);
            List<ShippingNoteInfo> infos = hyptInfo.getInfos();
            if (infos != null && infos.size() > 0) {
                int size = infos.size();
                // The SDK call takes an array, so the list is copied element by element in the
                // same order.
                ShippingNoteInfo[] shippingNoteInfoArr = new ShippingNoteInfo[size];
                for (int index = 0; index < size; index++) {
                    shippingNoteInfoArr[index] = infos.get(index);
                }
                LocationOpenApi.start(context, shippingNoteInfoArr, listener);
            }
        } catch (Exception e) {
            Log.e("国家部委SDK开始指令失败", "未知错误：" + e.getMessage());
            // Any exception during parsing or forwarding is reported to the listener as failure
            // code 5001 instead of propagating to the caller.
            listener.onFailure("5001", "参数不合法");
        }
    }


    /**
     * Mirrors start with the same parsing, empty-list rule and 5001 failure report, but forwards
     * the notes to LocationOpenApi.stop.
     */
    public static void stop(Context context, String data, OnResultListener listener) {
        try {
            Log.i("Stop HyptInfo", "data: " + data);
            HyptInfo hyptInfo = JSON.parseObject(data, HyptInfo.class);
            List<ShippingNoteInfo> infos = hyptInfo.getInfos();
            if (infos != null && infos.size() > 0) {
                int size = infos.size();
                ShippingNoteInfo[] shippingNoteInfoArr = new ShippingNoteInfo[size];
                for (int index = 0; index < size; index++) {
                    shippingNoteInfoArr[index] = infos.get(index);
                }
                LocationOpenApi.stop(context, shippingNoteInfoArr, listener);
            }
        } catch (Exception e) {
            Log.e("国家部委SDK结束指令失败", "未知错误：" + e.getMessage());
            listener.onFailure("5001", "参数不合法");
        }
    }

}
