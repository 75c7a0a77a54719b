// Stand-in for Umeng share: an image to share (URL, path, resource or bitmap).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Context context;
    private String url;
    private int resourceId;
    private Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public UMImage(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public String toUrl() {
        return url;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
