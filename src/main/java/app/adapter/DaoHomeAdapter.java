/*
 * Renders a home list of DaoHomeBean items in two layouts, chosen by each item's type.
 * getItemViewType passes the bean's type straight through, and onCreateViewHolder maps type 1 to a
 * create card and any other type to a grid card. The create card sizes its image from the screen
 * width and loads a bundled picture without reading the item. The grid card binds the name, cover,
 * avatar, introduction, people count and badge from the bean.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.viewer.CornerConfig;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public class DaoHomeAdapter extends BaseListAdapter<DaoHomeBean> {

    public DaoHomeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is the only special value; every other type, including 0 or a negative one, gets
        // the grid holder.
        if (viewType == 1) {
            return new DaoCreateViewHolder();
        } else {
            return new DaoGridViewHolder();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    public final class DaoCreateViewHolder extends BaseViewHolder {
        private final ImageView picView;

        public DaoCreateViewHolder() {
            super(R.layout.item_dao_creat);
            picView = findViewById(R.id.iv_pic);
        }

        @Override
        public void onBindView(int position, Object payload) {
            // The width is the screen width minus the dp_72 dimension, and the height keeps a
            // 65:24 width-to-height ratio with integer truncation. For example, a 1000 px width
            // gives 24000 / 65 = 369 px.
            int width = (int) (AppUtils.getScreenWidth(getContext()) - getResources().getDimension(com.hjq.base.R.dimen.dp_72));
            int height = width * 24 / 65;
            // The cast requires the image's parent in item_dao_creat to be a RelativeLayout; any
            // other parent type throws ClassCastException here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            picView.setLayoutParams(layoutParams);
            // The image is center-cropped first and then rounded by the dp_20 dimension, so the
            // rounding applies to the cropped frame.
            ImageLoader.with(getContext())
                    .load(R.mipmap.icon_dao_creat)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) DaoHomeAdapter.super.getResources().getDimension(com.hjq.base.R.dimen.dp_20)))).into(picView);
        }
    }

    public final class DaoGridViewHolder extends BaseViewHolder {
        private final ImageView picView;
        private final TextView nameView;
        private final TextView descriptionView;
        private final TextView peopleView;
        private final PolygonImageView avatarView;
        private final ImageView vipView;
        private final ImageView backgroundView;

        public DaoGridViewHolder() {
            super(R.layout.item_home_grid);
            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            descriptionView = findViewById(R.id.tv_descrition);
            peopleView = findViewById(R.id.tv_people);
            avatarView = findViewById(R.id.iv_avator);
            vipView = findViewById(R.id.iv_vip);
            backgroundView = findViewById(R.id.iv_bg);
        }

        @Override
        public void onBindView(int position, Object payload) {
            DaoHomeBean daoBean = getItem(position);
            // A null item skips the whole bind.
            if(daoBean == null) {
                return;
            }
            nameView.setText(daoBean.getName());
            // The corner transform rounds by the dp_10 dimension with only the first two of its
            // four corner flags set. It goes in through RequestOptions together with the error
            // drawable.
            CornerConfig cornerConfig = new CornerConfig(getContext(), getResources().getDimension(com.hjq.base.R.dimen.dp_10));
            cornerConfig.setCorners(true, true, false, false);
            RequestOptions requestOptions = new RequestOptions().error(R.drawable.image_error_ic).transform(cornerConfig);
            ImageLoader.with(getContext())
                    .load(daoBean.getCover_image_url())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .apply(requestOptions)
                    .into(picView);
            ImageLoader.with(getContext())
                    .load(daoBean.getIcon_url())
                    .into(avatarView);
            descriptionView.setText(daoBean.getIntroduce());
            // The people count fills the format placeholder of the dao_details_people string.
            peopleView.setText(String.format(getString(R.string.dao_details_people), daoBean.getPeople_num()));
            // The badge is hidden with GONE rather than INVISIBLE, so it takes no space when
            // absent.
            vipView.setVisibility(daoBean.isIs_puls_v() ? View.VISIBLE : View.GONE);
        }
    }
}
