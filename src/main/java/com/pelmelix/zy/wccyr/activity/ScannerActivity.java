package com.pelmelix.zy.wccyr.activity;
import android.app.Activity;
public class ScannerActivity extends Activity {
}
