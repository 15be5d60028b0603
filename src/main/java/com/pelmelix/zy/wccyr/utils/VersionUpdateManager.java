package com.pelmelix.zy.wccyr.utils;
import android.app.Activity;
public class VersionUpdateManager {
public static void checkUpdate(Activity a){}
}
