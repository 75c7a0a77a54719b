// Stand-in for Glide's DecodeFormat (com.bumptech.glide.load.DecodeFormat): the bitmap config to decode with.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

public enum DecodeFormat {
    PREFER_ARGB_8888, PREFER_RGB_565;

    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;

    public Bitmap.Config config() {
        return this == PREFER_RGB_565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
    }
}
