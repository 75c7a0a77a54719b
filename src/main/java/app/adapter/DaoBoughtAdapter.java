/*
 * Binds order rows into the item_dao_bought layout, choosing whose avatar and nickname to show and
 * the label of the first action button from the role given at construction. Each bind reads one
 * DaoOrderBean through getItem, loads the avatar and cover image through ImageLoader and copies
 * the remaining fields into text views. The second button's label, colours, visibility and integer
 * tag all come from the combination of order status and role, so the status chain in onBindView
 * alone decides which extra action a row offers.
 */
package app.adapter;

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
import com.ixrovio.metastar.bean.DaoOrderBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

public class DaoBoughtAdapter extends BaseListAdapter<DaoOrderBean> {

    /**
     * Fixed for the adapter's lifetime. The value 1 selects the buyer's avatar, the buyer's
     * nickname and the contact-buyer label, and any other value selects the seller's. The status
     * branches test for 1 in some places and for 0 in others, so a value other than 0 or 1 takes
     * the non-1 path in the first case and the non-0 path in the second.
     */
    private final int role;
    public DaoBoughtAdapter(@NonNull Context context, int role) {
        super(context);
        this.role = role;
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoBoughtViewHolder();
    }

    /**
     * Looks up its views once in the constructor. onBindView then restyles them on every bind
     * because the same holder is reused for different orders.
     */
    public final class DaoBoughtViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final TextView titleView;
        private final TextView statusView;
        private final ImageView avatarView;
        private final TextView userNameView;
        private final TextView priceView;
        private final TextView tradeTimeView;
        private final ShapeTextView controlButton1;
        private final ShapeTextView controlButton2;

        public DaoBoughtViewHolder() {
            super(R.layout.item_dao_bought);
            picView = (ImageView) findViewById(R.id.iv_pic);
            titleView = (TextView) findViewById(R.id.tv_title);
            statusView = (TextView) findViewById(R.id.tv_order_status);
            avatarView = (ImageView) findViewById(R.id.iv_user_avatar);
            userNameView = (TextView) findViewById(R.id.tv_user_name);
            priceView = (TextView) findViewById(R.id.tv_price);
            tradeTimeView = (TextView) findViewById(R.id.tv_trade_time);
            controlButton1 = (ShapeTextView) findViewById(R.id.stv_ctrl1);
            controlButton2 = (ShapeTextView) findViewById(R.id.stv_ctrl2);
        }

        @Override
        public void onBindView(int position, Object object) {
            // A null item returns at once, so no view is touched for that position.
            DaoOrderBean order = getItem(position);
            if (order == null) {
                return;
            }
            String avatar;
            if (role == 1) {
                avatar = order.getBuy_user_avatar();
            } else {
                avatar = order.getSell_user_avatar();
            }
            // An empty avatar string loads the default drawable resource instead of a URL, and the
            // same drawable covers the loading and failure states. MultiTransformation runs
            // center-crop first and then rounds the corners of the cropped bitmap.
            ImageLoader.with(getContext())
                    .load(AppUtils.isEmptyString(avatar) ? R.drawable.icon_default_avator: avatar)
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners(
                                    (int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(avatarView);
            userNameView.setText(role == 1? order.getBuy_nickname(): order.getSell_nickname());
            int orderStatus = order.getOrder_status();
            // Button 1 changes only its label with the role. Its visibility is never altered here.
            controlButton1.setText(role == 1? R.string.dao_bough_contact_buyer : R.string.dao_bough_contact_seller);
            // Only a branch that matches a known status replaces this value, so an unlisted status
            // ends with a blank status text.
            String statusValue = "";
            // Each branch that shows button 2 also resets its background colour, text colour,
            // label and tag, because the holder may still carry another status's styling from an
            // earlier row. Tags pair with labels as follows: 0 with dao_bough_gopay, 1 with
            // chat_delete, 2 with dao_post_ship, 3 with dao_bough_confirm_receipt_goods, 4 with
            // dao_bough_cancel and 5 with dao_bough_cancel_agree.
            if (orderStatus == 0) {
                statusValue = getString(R.string.my_order_paying);
                if (role == 0) {
                    controlButton2.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_34DFFF)).intoBackground();
                    controlButton2.setTextColor(getResources().getColor(R.color.color_231E30));
                    controlButton2.setVisibility(View.VISIBLE);
                    controlButton2.setText(R.string.dao_bough_gopay);
                    controlButton2.setTag(0);
                } else {
                    controlButton2.setVisibility(View.GONE);
                }
            } else if (orderStatus == 2) {
                statusValue = getString(R.string.dao_bough_cancel_timeout);
                controlButton2.setVisibility(View.VISIBLE);
                controlButton2.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_20E53335)).intoBackground();
                controlButton2.setTextColor(getResources().getColor(R.color.color_FF3636));
                controlButton2.setText(R.string.chat_delete);
                controlButton2.setTag(1);
            } else if (orderStatus == 3) {//待送货
                statusValue = getString(R.string.dao_bough_delivered);
                // Status 3 always shows button 2. Role 1 gets the blue ship action with tag 2, and
                // every other role gets the red cancel action with tag 4.
                if (role == 1) {
                    controlButton2.setVisibility(View.VISIBLE);
                    controlButton2.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_34DFFF)).intoBackground();
                    controlButton2.setTextColor(getResources().getColor(R.color.color_231E30));
                    controlButton2.setText(R.string.dao_post_ship);
                    controlButton2.setTag(2);
                } else {
                    controlButton2.setVisibility(View.VISIBLE);
                    controlButton2.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_20E53335)).intoBackground();
                    controlButton2.setTextColor(getResources().getColor(R.color.color_FF3636));
                    controlButton2.setText(R.string.dao_bough_cancel);
                    controlButton2.setTag(4);
                }

            } else if (orderStatus == 4) {//已收货
                statusValue = getString(R.string.dao_bough_received);
                if (role == 0) {
                    controlButton2.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_34DFFF)).intoBackground();
                    controlButton2.setTextColor(getResources().getColor(R.color.color_231E30));
                    controlButton2.setVisibility(View.VISIBLE);
                    controlButton2.setText(R.string.dao_bough_confirm_receipt_goods);
                    controlButton2.setTag(3);
                } else {
                    controlButton2.setVisibility(View.GONE);
                }
            } else if (orderStatus == 5) {
                statusValue = getString(R.string.dao_post_deal_done);
                controlButton2.setVisibility(View.VISIBLE);
                controlButton2.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_20E53335)).intoBackground();
                controlButton2.setTextColor(getResources().getColor(R.color.color_FF3636));
                controlButton2.setText(R.string.chat_delete);
                controlButton2.setTag(1);
            } else if (orderStatus == 6) {//退货中
                statusValue = getString(R.string.dao_bough_refunding);
                // Status 6 inverts the role test used for statuses 0 and 4. Role 0 gets no button,
                // and any other role gets the blue agree action with tag 5.
                if (role == 0) {
                    controlButton2.setVisibility(View.GONE);
                } else {
                    controlButton2.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_34DFFF)).intoBackground();
                    controlButton2.setTextColor(getResources().getColor(R.color.color_231E30));
                    controlButton2.setVisibility(View.VISIBLE);
                    controlButton2.setText(R.string.dao_bough_cancel_agree);
                    controlButton2.setTag(5);
                }
            } else if (orderStatus == 7) { //退货成功
                statusValue = getString(R.string.dao_bough_refunded);
                controlButton2.setVisibility(View.VISIBLE);
                controlButton2.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_20E53335)).intoBackground();
                controlButton2.setTextColor(getResources().getColor(R.color.color_FF3636));
                controlButton2.setText(R.string.chat_delete);
                controlButton2.setTag(1);
            } else {
                controlButton2.setVisibility(View.GONE);
            }

            statusView.setText(statusValue);
            ImageLoader.with(getContext()).load(order.getCover_image()).transform(new MultiTransformation<>(new CenterCrop(),
                    new RoundedCorners(
                            ((int) getResources().getDimension(com.hjq.base.R.dimen.dp_20))))).into(picView
            );
            // Both lines put a bean field into a format string resource. If a resource's
            // placeholder stops matching the type of create_time or money, String.format throws at
            // bind time.
            tradeTimeView.setText(String.format(getString(R.string.chat_dao_trade_time), order.getCreate_time()));
            priceView.setText(String.format(getString(R.string.home_count), order.getMoney()));
            titleView.setText(order.getTitle());

        }
    }
}
