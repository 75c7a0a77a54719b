/*
 * Lays out a three-column grid of picture cells from HiPublishPicBean, where each cell is either a
 * chosen picture or the add slot. The mode given at construction decides whether chosen pictures
 * show a delete button. Every bind first resizes the cell to a square, then fills the picture and
 * the close button according to the bean's type.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.HiPublishPicBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

/**
 * 发布/赠送的图片宫格：type 1 是已选图片（带删除键 iv_close），type 0 是末尾的添加格。
 * mode 0 发布动态，1 固定礼物（不能删除），2 赠送礼物；三列平分屏宽。
 */
public class HiPublishAdapter extends BaseListAdapter<HiPublishPicBean> {

    /**
     * Mode is fixed for the adapter's lifetime. Only the value 1 is checked, and it hides the
     * close button on chosen pictures.
     */
    private final int mode;

    public HiPublishAdapter(@NonNull Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicViewHolder();
    }

    public final class PicViewHolder extends BaseViewHolder {
        private final RelativeLayout contentLayout;
        private final ImageView picView;
        private final ImageView closeView;

        public PicViewHolder() {
            super(R.layout.item_hi_publish_pic);
            contentLayout = findViewById(R.id.rl_content);
            picView = findViewById(R.id.iv_pic);
            closeView = findViewById(R.id.iv_close);
        }

        @Override
        public void onBindView(int position, Object data) {
            // The side length is the screen width minus the dp_36 dimension, cast to int and then
            // divided by three with integer division. For example, a 1080 px screen with dp_36 at
            // 108 px gives 972 / 3 = 324 px, and any leftover pixels are dropped.
            int side = (int) (AppUtils.getScreenWidth(getContext())
                    - getResources().getDimension(com.hjq.base.R.dimen.dp_36)) / 3;
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.width = side;
            params.height = side;
            contentLayout.setLayoutParams(params);

            HiPublishPicBean bean = getItem(position);
            // Any type other than 1 is drawn as the add cell with no close button.
            if (bean.getType() == 1) {
                ImageLoader.with(getContext()).load(bean.getPath())
                        .placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic)
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                        .into(picView);
                closeView.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
            } else {
                picView.setImageResource(R.mipmap.icon_add);
                closeView.setVisibility(View.GONE);
            }
        }
    }
}
