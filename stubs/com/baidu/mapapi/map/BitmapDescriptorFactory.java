// Stand-in for the Baidu map SDK: makes marker images.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
