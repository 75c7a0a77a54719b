// Stand-in for Glide's RequestOptions (com.bumptech.glide.request.RequestOptions).
package com.bumptech.glide.request;

import com.bumptech.glide.load.Transformation;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {
    public static RequestOptions placeholderOf(int resourceId) {
        return new RequestOptions().placeholder(resourceId);
    }

    public static RequestOptions errorOf(int resourceId) {
        return new RequestOptions().error(resourceId);
    }

    public static RequestOptions bitmapTransform(Transformation<?> transformation) {
        return new RequestOptions().transform(transformation);
    }
}
