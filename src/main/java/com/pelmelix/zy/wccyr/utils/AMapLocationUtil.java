package com.pelmelix.zy.wccyr.utils;
import android.app.Activity;
public class AMapLocationUtil {
public interface PositionCallBack { void getLocationRsp(String result); }
public AMapLocationUtil(boolean b){}
public void getLocation(Activity a){}
public void setPositionCallBack(PositionCallBack c){}
public static double[] gcj02tobd09(double lon, double lat){return new double[]{lon, lat};}
}
