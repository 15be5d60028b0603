package com.pelmelix.zy.wccyr.service;
import android.content.Context;
public class UploadLocationService {
public UploadLocationService(Context c){}
public void onDestroy(){}
}
