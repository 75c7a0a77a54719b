/*
 * Binds HomeExtensionBean entries to item_home_son rows made of text, an optional image, an author
 * header, a status panel and a trade button. The visibility of each section is decided from
 * whether the bean's matching fields are empty. The cast-time field switches the text panel
 * between two colour schemes, shows or hides the certificate area, and sets integer tags on the
 * edit and message icons. When the item's trade status flag is set, a delayed task sizes the trade
 * button after layout so that it matches the text panel's height.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.HomeExtensionBean;
import com.ixrovio.metastar.views.ExpandableTextView;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class HomeExtensionAdapter extends BaseListAdapter<HomeExtensionBean> {

    public HomeExtensionAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeExtensionViewHolder();
    }

    public final class HomeExtensionViewHolder extends BaseViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final ShapeTextView levelView;
        private final ExpandableTextView contentView;
        private final ImageView imageView;
        private final RelativeLayout topLayout;
        private final ShapeLinearLayout textLayout;
        private final ShapeTextView tradeButton;
        private final LinearLayout controlLayout;

        private final ShapeLinearLayout certificateLayout;
        private final ImageView certificateView;
        private final TextView confirmTimeView;
        private final View lineView;
        private final ImageView editView;
        private final TextView messageCountView;
        private final ImageView rightsMessageView;

        private final ImageView aiView;
        private final ImageView bView;
        /**
         * Holds the pending task that sizes the trade button, so that a later bind can cancel it
         * before it runs for the wrong item.
         */
        private Runnable tradeSizeTask;

        public HomeExtensionViewHolder() {
            super(R.layout.item_home_son); // 子集item
            avatarView = findViewById(R.id.iv_avatar);
            nameView = findViewById(R.id.tv_name);
            levelView = findViewById(R.id.stv_levle);
            contentView = findViewById(R.id.tv_content);
            // Sets the collapsed line count to 10 once per holder rather than on every bind.
            contentView.setCollapsedLines(10);

            textLayout = findViewById(R.id.sll_text);
            certificateLayout = findViewById(R.id.sll_certificate);
            certificateView = findViewById(R.id.iv_certificate);
            confirmTimeView = findViewById(R.id.tv_confirmrights_time);
            lineView = findViewById(com.hjq.base.R.id.view_line);
            editView = findViewById(R.id.iv_edit_see);
            messageCountView = findViewById(R.id.tv_message_count);
            rightsMessageView = findViewById(R.id.iv_rights_message);
            imageView = findViewById(R.id.iv_img);
            topLayout = findViewById(R.id.rl_top);
            tradeButton = findViewById(R.id.stv_trade);
            controlLayout = findViewById(R.id.ll_ctrl);

            aiView = findViewById(R.id.iv_ai);
            bView = findViewById(R.id.iv_b);

            tradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        @Override
        public void onBindView(int position, Object payload) {
            HomeExtensionBean homeSonBean = getItem(position);
            if (homeSonBean == null) {
                return;
            }
            // 内容
            if (AppUtils.isEmptyString(homeSonBean.getContent())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setTextAndReset(homeSonBean.getContent(), position);
            }

            // 图片
            if (AppUtils.isEmptyString(homeSonBean.getImage())) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.with(getContext())
                        .load(homeSonBean.getImage())
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) HomeExtensionAdapter.this.getResources().getDimension(com.hjq.base.R.dimen.dp_10)))).into(imageView);
                // The image URL is stored as the view's tag, so code reading the tag later gets
                // the URL of the item currently bound.
                imageView.setTag(homeSonBean.getImage());
            }

            // 头像 昵称
            if (AppUtils.isEmptyString(homeSonBean.getNickname())
                    && AppUtils.isEmptyString(homeSonBean.getAvatar())
                    && AppUtils.isEmptyString(homeSonBean.getLevel_name())) {
                topLayout.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.VISIBLE);

                // Avatar and name visibility both follow the nickname alone, so an avatar URL
                // without a nickname is not shown.
                if (AppUtils.isEmptyString(homeSonBean.getNickname())) {
                    avatarView.setVisibility(View.GONE);
                    nameView.setVisibility(View.GONE);
                } else {
                    avatarView.setVisibility(View.VISIBLE);
                    nameView.setVisibility(View.VISIBLE);
                    ImageLoader.with(getContext())
                            .load(homeSonBean.getAvatar())
                            .transform(new MultiTransformation<>(new CenterCrop(),
                                    new RoundedCorners((int) HomeExtensionAdapter.this.getResources().getDimension(com.hjq.base.R.dimen.dp_100)))).into(avatarView);
                    nameView.setText(homeSonBean.getNickname());
                }

                if (AppUtils.isEmptyString(homeSonBean.getLevel_name())) {
                    levelView.setVisibility(View.GONE);
                } else {
                    levelView.setVisibility(View.VISIBLE);
                    levelView.setText(homeSonBean.getLevel_name());
                }
            }

            // 确权文本
            if (!AppUtils.isEmptyString(homeSonBean.getCast_time())) {
                textLayout.getShapeDrawableBuilder().setSolidColor(HomeExtensionAdapter.this.getResources().getColor(R.color.color_1C3C50)).setStrokeColor(HomeExtensionAdapter.this.getResources().getColor(R.color.color_36DEFF)).intoBackground();
                certificateLayout.setVisibility(View.VISIBLE);
                certificateLayout.getShapeDrawableBuilder().setSolidColor(HomeExtensionAdapter.this.getResources().getColor(R.color.color_173344)).intoBackground();
                // Without a certificate image, the time line shows the my_treasure_generating
                // string and the certificate tag becomes an empty string. With one, the tag holds
                // the image value and the cast time is formatted into ydata_casting_time.
                if (AppUtils.isEmptyString(homeSonBean.getCast_cer_img())) {
                    confirmTimeView.setText(HomeExtensionAdapter.this.getString(R.string.my_treasure_generating));
                    certificateView.setTag("");
                } else {
                    certificateView.setTag(homeSonBean.getCast_cer_img());
                    confirmTimeView.setText(String.format(HomeExtensionAdapter.this.getString(R.string.ydata_casting_time), homeSonBean.getCast_time()));
                }
                editView.setVisibility(View.VISIBLE);
                editView.setTag(2);
                // The edit icon follows the show_friend flag, showing the friend-see image when
                // true and friend-nosee when false.
                editView.setImageResource(homeSonBean.isShow_friend() ? R.mipmap.icon_home_friend_see : R.mipmap.icon_home_friend_nosee);

                rightsMessageView.setTag(3);
                rightsMessageView.setImageResource(R.mipmap.icon_home_xx);
                messageCountView.setVisibility(View.VISIBLE);
                messageCountView.setText(String.valueOf(homeSonBean.getComment_num())); // 消息数量
            } else {
                textLayout.getShapeDrawableBuilder().setSolidColor(HomeExtensionAdapter.this.getResources().getColor(R.color.color_231E30)).setStrokeColor(HomeExtensionAdapter.this.getResources().getColor(R.color.color_231E30)).intoBackground();
                certificateLayout.setVisibility(View.GONE);

                rightsMessageView.setTag(1);
                rightsMessageView.setImageResource(R.mipmap.icon_home_qq);
                messageCountView.setVisibility(View.GONE);
                editView.setVisibility(View.GONE);
            }

            // 是否显示AB
            if (homeSonBean.isIs_children()) {
                aiView.setVisibility(View.GONE);
                bView.setVisibility(View.GONE);
            } else {
                aiView.setVisibility(View.VISIBLE);
                bView.setVisibility(View.VISIBLE);
            }

            // The divider is hidden only under the last row, for example at position 4 of a 5-item
            // list.
            lineView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

            // Cancels the sizing task queued by this holder's previous bind. Without this, a
            // recycled holder could still show the trade button 50 ms later for an item whose
            // trade flag is false.
            textLayout.removeCallbacks(tradeSizeTask);
            if (homeSonBean.isData_cast_trade_status()) { // 已上架
                controlLayout.setVisibility(View.GONE);

                // The task captures this layout params object, so setting the width now and the
                // height later both act on the trade button's own params.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tradeButton.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // 等布局完成后，交易按钮高度与文本区域一致
                textLayout.postDelayed(tradeSizeTask = new Runnable() {
                    @Override
                    public void run() {
                        // The button becomes visible here only after it has taken the panel's
                        // height.
                        layoutParams.height = getTextLayout(HomeExtensionViewHolder.this).getHeight();
                        getTradeButton(HomeExtensionViewHolder.this).setLayoutParams(layoutParams);
                        getTradeButton(HomeExtensionViewHolder.this).setVisibility(View.VISIBLE);
                    }
                }, 50);
            } else {
                // When the trade flag is false, the control row is shown and the trade button is
                // hidden at once.
                controlLayout.setVisibility(View.VISIBLE);
                tradeButton.setVisibility(View.GONE);
            }

        }

        /**
         * Static accessors the delayed task uses to reach the holder's private views.
         */
        public static ShapeLinearLayout getTextLayout(HomeExtensionViewHolder homeSonViewHolder) {
            return homeSonViewHolder.textLayout;
        }

        public static ShapeTextView getTradeButton(HomeExtensionViewHolder homeSonViewHolder) {
            return homeSonViewHolder.tradeButton;
        }
    }
}
