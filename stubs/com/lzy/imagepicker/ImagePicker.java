package com.lzy.imagepicker;
import android.app.Activity; import java.io.File;
public class ImagePicker {
public static final int RESULT_CODE_ITEMS = 1004; public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
public static ImagePicker getInstance(){return new ImagePicker();}
public void takePicture(Activity a, int requestCode){}
public File getTakeImageFile(){return null;}
}
