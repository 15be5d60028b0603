// Stands in for the image picker library (com.lzy.imagepicker): taking a picture with the system camera.
package com.lzy.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * The shared instance remembers the Pictures-folder file it last handed to the camera app, and the
 * caller reads it back once the result arrives.
 */
public class ImagePicker {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker INSTANCE = new ImagePicker();
    private File takeImageFile;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void takePicture(Activity activity, int requestCode) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        takeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeImageFile));
        activity.startActivityForResult(intent, requestCode);
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }
}
