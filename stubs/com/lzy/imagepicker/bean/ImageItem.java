// Stands in for the image picker library (com.lzy.imagepicker): a chosen picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
