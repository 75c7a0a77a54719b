/*
 * Shows recharge options from RechargeBean items. Selection changes the border color. A custom
 * item swaps the fixed amount for an input box. The adapter-wide mode, set through setMode or
 * setType, decides how the price and unit text are formatted for fixed items.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.RechargeBean;

import com.hjq.base.BaseAdapter;

/**
 *    desc   : 我的余额 充值 Adapter
 */
public class RechargeAdapter3 extends BaseListAdapter<RechargeBean> {

    /**
     * Starts at 0 and is changed only by setMode. Holders read it through getMode during each
     * bind.
     */
    private int mode;

    public RechargeAdapter3(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RechargeViewHolder();
    }

    public final class RechargeViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ShapeLinearLayout rechargeLayout;
        private final TextView yuanbiView;
        private final EditText yuanbiInput;
        private final TextView rmbView;
        private final TextView coinView;
        private final TextView tipsView;

        public RechargeViewHolder() {
            super(R.layout.item_recharge);

            rechargeLayout = findViewById(R.id.sll_recharge);
            yuanbiView = findViewById(R.id.tv_yuanbi);
            yuanbiInput = findViewById(R.id.et_yuanbi);
            rmbView = findViewById(R.id.tv_rmb);
            coinView = findViewById(R.id.tv_coin);
            tipsView = findViewById(R.id.tv_yuanbi_tips);
        }

        @Override
        public void onBindView(int position, Object data) {
            RechargeBean bean = getItem(position);

            // Only the stroke color differs between the two branches. The width is dp_2 in both,
            // so selecting an item does not change the item's size.
            if (bean.isSelect()) {
                rechargeLayout.getShapeDrawableBuilder()
                        .setStrokeColor(getResources().getColor(R.color.color_34DFFF))
                        .setStrokeWidth((int) getResources().getDimension(com.hjq.base.R.dimen.dp_2))
                        .intoBackground();
            } else {
                rechargeLayout.getShapeDrawableBuilder()
                        .setStrokeColor(getResources().getColor(R.color.color_231E30))
                        .setStrokeWidth((int) getResources().getDimension(com.hjq.base.R.dimen.dp_2))
                        .intoBackground();
            }

            // A custom item never shows the fixed amount or the coin unit. Its price line always
            // shows the minimum-charge text.
            if (bean.isCustom()) {
                yuanbiView.setVisibility(View.GONE);
                // While selected, the input is shown, set to "1" and focused. It is reset to "1"
                // on every rebind, so a rebind of this row replaces what was typed. When not
                // selected, the prompt text shows instead and focus is cleared.
                if (bean.isSelect()) {
                    tipsView.setVisibility(View.GONE);
                    yuanbiInput.setVisibility(View.VISIBLE);
                    yuanbiInput.setText("1");
                    yuanbiInput.requestFocus();
                } else {
                    yuanbiInput.setVisibility(View.GONE);
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setText(getString(R.string.my_balance_enter_the_amount));
                    yuanbiInput.clearFocus();
                }
                coinView.setVisibility(View.GONE);
                rmbView.setText(getString(R.string.my_balance_minimum_charge1));
            } else {
                yuanbiView.setVisibility(View.VISIBLE);
                yuanbiInput.setVisibility(View.GONE);
                tipsView.setVisibility(View.GONE);
                // Mode 1 shows the literal unit "元" and the raw rmb value. Any other mode uses the
                // node_yuancoin unit and formats rmb through the node_ge string.
                if (getMode(RechargeAdapter3.this) == 1) {
                    coinView.setText("元");
                    rmbView.setText(bean.getRmb());
                } else {
                    coinView.setText(getString(R.string.node_yuancoin));
                    rmbView.setText(String.format(getString(R.string.node_ge), bean.getRmb()));
                }
                yuanbiView.setText(bean.getMeta_account());
                coinView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Calls no notify method, so rows already bound keep the old formatting until they are bound
     * again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Static accessor that lets the inner holder read the enclosing adapter's mode.
     */
    public static int getMode(RechargeAdapter3 adapter) {
        return adapter.mode;
    }

    /**
     * Name the recharge dialog uses for setMode.
     */
    public void setType(int type) {
        setMode(type);
    }
}
