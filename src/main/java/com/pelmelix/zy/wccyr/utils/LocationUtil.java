package com.pelmelix.zy.wccyr.utils;
import android.content.Context;
public class LocationUtil {
public static String getLocation(Context c){return null;}
}
