package com.lzy.imagepicker.ui;
import android.app.Activity;
public class ImageGridActivity extends Activity {
}
