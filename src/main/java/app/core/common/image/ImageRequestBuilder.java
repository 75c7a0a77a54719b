/*
 * A Glide RequestBuilder subtype; ImageLoader.asBitmap returns it, so bitmap requests carry this
 * app's own builder type.
 */
package app.core.common.image;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 *    desc   : 图片请求（ImageLoader.asBitmap 等返回的 Glide RequestBuilder）
 */
public class ImageRequestBuilder<T> extends RequestBuilder<T> {

    public ImageRequestBuilder(RequestManager manager, Class<T> transcodeClass) {
        super(manager, transcodeClass);
    }
}
