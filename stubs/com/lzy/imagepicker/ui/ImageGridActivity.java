// Stands in for the image picker library (com.lzy.imagepicker): a grid of the pictures on the device.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists images from only the public Pictures and DCIM/Camera folders, newest first. It shows them
 * three per row as bitmaps downsampled to about the cell width. A tap returns that one picture as
 * the result's single item, whereas the library's own grid reads the MediaStore and offers
 * multi-select.
 */
public class ImageGridActivity extends Activity {

    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String type : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM + "/Camera"}) {
            File[] list = Environment.getExternalStoragePublicDirectory(type).listFiles();
            for (int i = 0; list != null && i < list.length; i++) {
                if (list[i].getName().matches("(?i).+\\.(jpe?g|png|gif|webp)")) {
                    files.add(list[i]);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(getContext());
                    view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                String path = getItem(position).getPath();
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
                options.inJustDecodeBounds = false;
                view.setImageBitmap(BitmapFactory.decodeFile(path, options));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = new ImageItem();
                item.path = files.get(position).getPath();
                ArrayList<ImageItem> items = new ArrayList<>();
                items.add(item);
                setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
                finish();
            }
        });
        setContentView(grid);
    }
}
