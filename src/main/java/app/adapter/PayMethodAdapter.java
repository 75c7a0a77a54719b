/*
 * Lists payment methods as selectable rows, all built with one holder. Each bind looks at the
 * method's type to choose which of the icon, QR icon, balance block, title and remaining-balance
 * views show. Types 1 and 2 are plain icon-and-title rows. Type 5 shows the balance block with a
 * discount and remaining balance taken from the attached pay bean, and type 6 shows the QR icon
 * instead of the pay icon. The selection icon is refreshed after the type branch for every
 * non-null item.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.PayMethodBean;

import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

public class PayMethodAdapter extends app.base.BaseListAdapter<PayMethodBean> {

    public PayMethodAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayMethodAdapter.PayHolder();
    }

    public final class PayHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView payIcon;
        private final ImageView qrIcon;
        private final TextView payText;
        private final ImageView discountIcon;
        private final LinearLayout ybLayout;
        private final ImageView passTypeIcon;
        private final TextView discountText;
        private final ImageView selectIcon;

        private final TextView lastPriceText;

        public PayHolder() {
            super(R.layout.item_pay);
            payIcon = findViewById(R.id.iv_pay);
            qrIcon = findViewById(R.id.iv_yard);
            payText = findViewById(R.id.tv_pay);
            discountIcon = findViewById(R.id.iv_discount);
            ybLayout = findViewById(R.id.ll_yb);
            passTypeIcon = findViewById(R.id.iv_pass_type);
            discountText = findViewById(R.id.tv_discount);
            selectIcon = findViewById(R.id.iv_select);
            lastPriceText = findViewById(R.id.tv_last_price);
        }

        @Override
        public void onBindView(int position, Object object) {
            PayMethodBean payMethodBean = getItem(position);
            // A null item returns early and leaves the recycled views as they were.
            if (payMethodBean == null) {
                return;
            }

            int type = payMethodBean.getType();
            // A type outside 1, 2, 5 and 6 matches no branch, so only the selection icon is
            // refreshed and every other view keeps its previous state.
            if (type == 1 || type == 2) {
                qrIcon.setVisibility(View.GONE);
                payIcon.setVisibility(View.VISIBLE);
                discountIcon.setVisibility(View.GONE);
                ybLayout.setVisibility(View.GONE);
                payText.setVisibility(View.VISIBLE);
                lastPriceText.setVisibility(View.GONE);

                ImageLoader.with(getContext())
                        .load(payMethodBean.getResId())
                        .into(payIcon);

                payText.setText(payMethodBean.getTitle());
            } else if (type == 5) {
                qrIcon.setVisibility(View.GONE);
                payIcon.setVisibility(View.VISIBLE);
                ybLayout.setVisibility(View.VISIBLE);
                payText.setVisibility(View.GONE);

                ImageLoader.with(getContext())
                        .load(payMethodBean.getResId())
                        .into(payIcon);

                // The title is still set here even though this branch hides the title view.
                payText.setText(payMethodBean.getTitle());

                discountText.setVisibility(View.VISIBLE);
                discountIcon.setVisibility(View.VISIBLE);
                // AppUtils styles the pass icon, discount text and remaining-balance views before
                // their text is set below.
                AppUtils.setPassCardStyle(getContext(), 1, passTypeIcon, discountText, lastPriceText);
                // This branch reads the attached pay bean for both the discount and the balance,
                // so a type-5 method needs a non-null pay bean.
                discountText.setText(AppUtils.getBalanceDiscountText(getContext(), payMethodBean.getPayBean().getDiscount()));
                lastPriceText.setVisibility(View.VISIBLE);
                lastPriceText.setText(String.format(getString(R.string.my_balance_remaining), payMethodBean.getPayBean().getBalance()));
            } else if (type == 6) {
                qrIcon.setVisibility(View.VISIBLE);
                payIcon.setVisibility(View.GONE);
                discountIcon.setVisibility(View.GONE);
                ybLayout.setVisibility(View.GONE);
                payText.setVisibility(View.VISIBLE);
                lastPriceText.setVisibility(View.GONE);

                // The QR row still loads the resource into payIcon, which this branch has hidden.
                ImageLoader.with(getContext())
                        .load(payMethodBean.getResId())
                        .into(payIcon);

                payText.setText(payMethodBean.getTitle());
            }

            // Runs for every non-null item whatever its type: icon_ydata_select when selected and
            // icon_ydata_normal otherwise.
            selectIcon.setImageResource(payMethodBean.isSelect() ? R.mipmap.icon_ydata_select : R.mipmap.icon_ydata_normal);
        }
    }
}
