// Stand-in for PictureSelector's ImageEngine (com.luck.picture.lib.engine.ImageEngine): how the picker would draw
// thumbnails. The stand-in picker shows no screen, so it only keeps the engine.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
