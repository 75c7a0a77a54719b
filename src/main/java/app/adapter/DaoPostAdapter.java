/*
 * Lists a user's posted goods with a cover, title, price and a footer that depends on
 * goods_status. Status 1 shows an expiry line with edit and take-down style buttons. Status 2
 * shows the buyer's avatar and name and hides both buttons. Status 4 shows a delisted line with
 * relist and delete style buttons. Within statuses 1 and 4, goods_order_type 2 reduces the
 * controls to a single button. Each control button also gets a numeric tag that differs between
 * these cases.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoPostBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

public class DaoPostAdapter extends BaseListAdapter<DaoPostBean> {

    public DaoPostAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoPostViewHolder();
    }

    public final class DaoPostViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        @SuppressLint("UseCompatLoadingForDrawables")
        private final ImageView coverImage, avatarImage;
        private final TextView titleText, statusText, nameText, priceText;
        private final ShapeTextView ctrl1Button, ctrl2Button;

        public DaoPostViewHolder() {
            super(R.layout.item_dao_post);
            coverImage = findViewById(R.id.iv_pic);
            titleText = findViewById(R.id.tv_title);
            statusText = findViewById(R.id.tv_status);
            avatarImage = findViewById(R.id.iv_avatar);
            nameText = findViewById(R.id.tv_name);
            priceText = findViewById(R.id.tv_price);
            ctrl1Button = findViewById(R.id.stv_ctrl1);
            ctrl2Button = findViewById(R.id.stv_ctrl2);
        }

        @Override
        public void onBindView(int position, Object object) {
            DaoPostBean data = getItem(position);
            // Skips binding when no item exists at this position.
            if (data == null) {
                return;
            }
            // The cover is center-cropped before its corners are rounded by the dp_10 dimension,
            // so the rounding applies to the cropped frame and not to the source image's bounds.
            ImageLoader.with(getContext()).load(data.getCover_img()).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(coverImage);
            titleText.setText(data.getName());
            priceText.setText(String.format(getString(R.string.home_count), data.getPrice()));

            // goods_status：1 出售中；2 已成交；4 已下架
            int status = data.getGoods_status();
            if (status == 1) {
                avatarImage.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
                // The end time goes into the text exactly as the item returns it, with no date
                // formatting.
                statusText.setText(String.format("在售  |  %s过期", data.getEnd_time()));
                ctrl1Button.setVisibility(View.VISIBLE);
                // With order type 2, ctrl1 becomes the only button: red take-down, tag 2, and
                // ctrl2 is hidden. With any other type, ctrl2 is the red take-down button with tag
                // 0, and ctrl1 becomes a light edit button, also with tag 0.
                if (data.getGoods_order_type() == 2) {
                    ctrl2Button.setVisibility(View.GONE);
                    // Each branch restyles the background, text colour and label of every button
                    // it shows, because a recycled holder may still carry the colours set for
                    // another status.
                    ctrl1Button.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_20E53335)).intoBackground();
                    ctrl1Button.setTextColor(getResources().getColor(R.color.color_FF3636));
                    ctrl1Button.setText(R.string.world_domain_name_lower_shelf);
                    ctrl1Button.setTag(2);
                } else {
                    ctrl2Button.setVisibility(View.VISIBLE);
                    ctrl2Button.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_20E53335)).intoBackground();
                    ctrl2Button.setTextColor(getResources().getColor(R.color.color_FF3636));
                    ctrl2Button.setText(R.string.world_domain_name_lower_shelf);
                    ctrl2Button.setTag(0);
                    ctrl1Button.getShapeDrawableBuilder().setSolidColor(getResources().getColor(com.hjq.base.R.color.white20)).intoBackground();
                    ctrl1Button.setTextColor(getResources().getColor(R.color.color_36DEFF));
                    ctrl1Button.setText(R.string.dao_post_edit);
                    ctrl1Button.setTag(0);
                }
            } else if (status == 2) {
                // The buyer avatar and name are shown only for this status; the other statuses
                // hide them again.
                avatarImage.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);
                ImageLoader.with(getContext()).load(data.getBuy_user_avatar()).placeholder(R.drawable.icon_default_avator)
                        .error(R.drawable.icon_default_avator).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10)))).into(avatarImage);
                nameText.setText(data.getBuy_user_name());
                // When a buyer name exists, the status line ends in a separator and nameText shows
                // the name after it. When the name is empty, the line is just "已成交".
                statusText.setText(AppUtils.isEmptyString(data.getBuy_user_name()) ? "已成交" : "已成交  |  ");
                ctrl2Button.setVisibility(View.GONE);
                ctrl1Button.setVisibility(View.GONE);
            } else if (status == 4) {
                avatarImage.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
                statusText.setText(R.string.dao_post_down);
                ctrl1Button.setVisibility(View.VISIBLE);
                // Mirrors status 1. Order type 2 leaves one red delete button in ctrl1 with tag 3.
                // Otherwise ctrl2 is the red delete button with tag 1, and ctrl1 becomes a cyan
                // relist button, also with tag 1.
                if (data.getGoods_order_type() == 2) {
                    ctrl2Button.setVisibility(View.GONE);
                    ctrl1Button.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_20E53335)).intoBackground();
                    ctrl1Button.setTextColor(getResources().getColor(R.color.color_FF3636));
                    ctrl1Button.setText(R.string.chat_delete);
                    ctrl1Button.setTag(3);
                } else {
                    ctrl2Button.setVisibility(View.VISIBLE);
                    ctrl2Button.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_20E53335)).intoBackground();
                    ctrl2Button.setTextColor(getResources().getColor(R.color.color_FF3636));
                    ctrl2Button.setText(R.string.chat_delete);
                    ctrl2Button.setTag(1);
                    ctrl1Button.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_34DFFF)).intoBackground();
                    ctrl1Button.setTextColor(getResources().getColor(R.color.color_231E30));
                    ctrl1Button.setText(R.string.world_domain_name_uper_shelf);
                    ctrl1Button.setTag(1);
                }
            }
        }
    }
}
