/*
 * Renders recharge options as selectable cards showing a coin amount, a price, an account value
 * and an optional struck-through original price. The holder hides the editable amount field and
 * its tip once, in the constructor, so every row here is a fixed option. bind reads the item's
 * selected flag to choose the border colour, and shows or hides each text depending on whether the
 * item has a value for it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.util.AppUtils;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.RechargeBean;

public class RechargeAdapter2 extends BaseListAdapter<RechargeBean> {

    public RechargeAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RechargeViewHolder();
    }


    public final class RechargeViewHolder extends BaseViewHolder {
        private final ShapeLinearLayout shapeLayout;
        private final TextView coinView;
        private final TextView rmbView;
        private final TextView saleView;
        private final TextView yuanbiView;

        public RechargeViewHolder() {
            super(R.layout.item_recharge);
            shapeLayout = findViewById(R.id.sll_recharge);
            yuanbiView = findViewById(R.id.tv_yuanbi);
            // The edit field and its tip are hidden once here and bind never shows them again, so
            // no row of this adapter lets the user type an amount.
            EditText etYuanbi = findViewById(R.id.et_yuanbi);
            etYuanbi.setVisibility(View.GONE);
            rmbView = findViewById(R.id.tv_rmb);
            coinView = findViewById(R.id.tv_coin);
            saleView = findViewById(R.id.tv_sale);
            // setFlags replaces the paint's flags outright, so anti-aliasing is set again next to
            // strike-through; together they draw the crossed-out old price.
            saleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            TextView etTipView = findViewById(R.id.tv_yuanbi_tips);
            etTipView.setVisibility(View.GONE);
        }

        @Override
        public void bind(int position, Object itemData) {
            RechargeBean item = getItem(position);
            // Only the stroke colour differs between selected and unselected cards; the width is
            // dp_2 in both, so selecting a card does not shift the layout.
            if (item.isSelect()) {
                shapeLayout.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(R.color.color_34DFFF))
                        .setStrokeWidth((int) getResources().getDimension(com.hjq.base.R.dimen.dp_2))
                        .intoBackground();
            } else {
                shapeLayout.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(R.color.color_231E30))
                        .setStrokeWidth((int) getResources().getDimension(com.hjq.base.R.dimen.dp_2))
                        .intoBackground();
            }
            yuanbiView.setVisibility(View.VISIBLE);
            // Coin and price use GONE when empty, so the other texts close up the gap. Each branch
            // also resets visibility, since the holder may come from a row where the view was
            // hidden.
            if (AppUtils.isEmptyString(item.getCoin())) {
                coinView.setVisibility(View.GONE);
            } else {
                coinView.setVisibility(View.VISIBLE);
                coinView.setText(item.getCoin());
            }
            if (AppUtils.isEmptyString(item.getRmb())) {
                rmbView.setVisibility(View.GONE);
            } else {
                rmbView.setVisibility(View.VISIBLE);
                rmbView.setText(item.getRmb());
            }
            yuanbiView.setText(item.getMeta_account());
            // The crossed price uses INVISIBLE instead, keeping its space so cards with and
            // without an old price line up.
            if (AppUtils.isEmptyString(getItem(position).getCrossed_price())) {
                saleView.setVisibility(View.INVISIBLE);
            } else {
                saleView.setVisibility(View.VISIBLE);
                saleView.setText(getItem(position).getCrossed_price());
            }
        }
    }
}
