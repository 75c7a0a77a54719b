/*
 * Shows CateBean recharge options as cards. The selected card is outlined, and each card has a
 * main amount, a secondary label and a struck-through crossed price. The priceMode flag and the
 * constructor's type decide which bean fields fill the two text views. setPriceMode only stores
 * the flag, so rows change only when they are next bound.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.base.BaseListAdapter;
import app.util.AppUtils;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import com.hjq.base.BaseAdapter;

public class RechargeAdapter extends BaseListAdapter<CateBean> {
    /**
     * Defaults to false, so the value/name display is used until setPriceMode(true) is called.
     */
    private boolean priceMode;
    private final int type;


    public RechargeAdapter(@NonNull Context context,int type) {
        super(context);
        this.type = type;
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RechargeViewHolder();
    }

    public void setPriceMode(boolean priceMode) {
        this.priceMode = priceMode;
    }


    public final class RechargeViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ShapeLinearLayout layout;
        private final TextView yuanbiView, rmbView, saleView;

        public RechargeViewHolder() {
            super(R.layout.item_dao_recharge);
            layout = findViewById(R.id.sll_recharge);
            yuanbiView = findViewById(R.id.tv_yuanbi);
            rmbView = findViewById(R.id.tv_rmb);
            saleView = findViewById(R.id.tv_sale);
            // setFlags replaces all paint flags with strike-through plus anti-alias. This is done
            // once per holder because every crossed price is drawn the same way.
            saleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        }

        @Override
        public void onBindView(int position, Object payload) {

            CateBean bean = getItem(position);
            // Both branches use the same dp_2 stroke width and change only its colour, so selected
            // and unselected cards keep the same size.
            if (bean.isSelect()) {
                layout.getShapeDrawableBuilder()
                        .setStrokeColor(ContextCompat.getColor(getContext(),R.color.color_34DFFF))
                        .setStrokeWidth((int) getResources().getDimension(com.hjq.base.R.dimen.dp_2 ))
                        .intoBackground();
            } else {
                layout.getShapeDrawableBuilder()
                        .setStrokeColor(ContextCompat.getColor(getContext(),R.color.color_231E30))
                        .setStrokeWidth((int) getResources().getDimension(com.hjq.base.R.dimen.dp_2 ))
                        .intoBackground();
            }
            // With priceMode true the card shows the price and the plain name. With priceMode
            // false it shows the value and the name formatted into pocketai_year when type is 1,
            // or into pocketai_day for any other type.
            yuanbiView.setText(priceMode?bean.getPrice():bean.getValue());
            rmbView.setText(priceMode?bean.getName():String.format(getString(type==1?R.string.pocketai_year:R.string.pocketai_day),bean.getName() ));

            // INVISIBLE rather than GONE keeps the space, so cards with and without a crossed
            // price stay the same height.
            if (AppUtils.isEmptyString(getItem(position).getCrossed_price())) {
                saleView.setVisibility(View.INVISIBLE);
            } else {
                saleView.setVisibility(View.VISIBLE);
                saleView.setText(getItem(position).getCrossed_price());
            }

        }
    }

}
