package com.hdgq.locationlib;
import android.content.Context; import com.hdgq.locationlib.entity.ShippingNoteInfo; import com.hdgq.locationlib.listener.OnResultListener;
public class LocationOpenApi {
public static void init(Context c, String a, String b, String e, String env, OnResultListener l){}
public static void start(Context c, ShippingNoteInfo[] n, OnResultListener l){}
public static void stop(Context c, ShippingNoteInfo[] n, OnResultListener l){}
}
