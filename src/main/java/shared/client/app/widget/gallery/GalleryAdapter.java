package shared.client.app.widget.gallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 画廊效果：横向列表里离中心越远的条目缩得越小（中心 1.0，最小 0.7）。
 */
public class GalleryAdapter {

    private static final float MIN_SCALE = 0.7f;

    /** 按条目中心到列表中心的距离设置缩放。 */
    public void applyToView(View child, RecyclerView parent) {
        float parentCenter = parent.getScrollX() + parent.getWidth() / 2f;
        float childCenter = child.getLeft() + child.getWidth() / 2f;
        float half = Math.max(1f, parent.getWidth() / 2f);
        float ratio = Math.min(1f, Math.abs(childCenter - parentCenter) / half);
        float scale = 1f - (1f - MIN_SCALE) * ratio;
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
