/*
 * Shows each DaoCommunityLeftBean as a rounded DAO icon in the community side list. A marker view
 * is visible on any row whose bean reports isSelect. The holder finds its two views once, and
 * onBindView loads the icon and toggles the marker. Moving the selection means changing the beans'
 * select flags and rebinding the affected rows.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoCommunityLeftBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;

/**
 * 社区左侧 DAO 列表：每行一个 DAO 图标，选中的一行显示指示条。
 */
public class CommunityLeftAdapter extends BaseListAdapter<DaoCommunityLeftBean> {

    public CommunityLeftAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LeftViewHolder();
    }

    public final class LeftViewHolder extends BaseViewHolder {
        private final ImageView iconView;
        private final View selectView;

        public LeftViewHolder() {
            super(R.layout.item_community_left);
            iconView = findViewById(R.id.iv_icon);
            selectView = findViewById(R.id.view_select);
        }

        @Override
        public void onBindView(int position, Object data) {
            DaoCommunityLeftBean bean = getItem(position);
            // The image is center-cropped first and then its corners are rounded by the dp_10
            // dimension, so the rounding applies to the cropped image rather than the source. The
            // loading drawable covers the wait and the error drawable covers a failed load.
            ImageLoader.with(getContext()).load(bean.getDao_icon())
                    .placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(iconView);
            // Both states are set because holders are reused.
            selectView.setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
