/*
 * Shows one of ten fixed result screens chosen by the integer extra "type" (0 to 9), plus an
 * optional "errorMsg" extra that carries either a failure reason or an amount. initView reads both
 * extras, binds the views and sets a title-bar caption for the type. initData then fills the icon,
 * title, tip text and action button, and stores the type as the button's tag. onClick reads that
 * tag back to choose what the button does: open another screen, finish, post an RxBus event, or
 * return RESULT_OK. Any other type value gets no caption, no content and no tag.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.BusBean;

import app.base.BaseActivity;
import app.manager.ActivityTracker;
import androidx.core.content.ContextCompat;

/**
 * 固定样式的结果页面
 */
public class ExchangeActivity extends BaseActivity {

    private ImageView stateIcon;
    private TextView tipsView;
    private TextView titleView;
    private TextView seeView;
    private TextView amountView;
    /**
     * Text from the "errorMsg" extra. Types 1 and 3 show it as the failure reason, and types 4 and
     * 5 show it as an amount.
     */
    private String errorMsg;
    /**
     * Result kind from the "type" extra, read once in initView. It selects the title-bar caption,
     * the screen content and the button tag.
     */
    private int type;
    /**
     * Only type 6 changes this layout, hiding it.
     */
    private LinearLayout tipsLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange;
    }

    @Override
    public void initView() {
        // initData reads type, errorMsg and the view fields assigned here, so it must run after
        // initView.
        type = getInt("type");
        errorMsg = getString("errorMsg");
        stateIcon = findViewById(R.id.iv_state);
        titleView = findViewById(R.id.tv_title);
        tipsView = findViewById(R.id.tv_tips);
        seeView = findViewById(R.id.tv_see);
        amountView = findViewById(R.id.tv_amount);
        tipsLayout = findViewById(R.id.ll_tips);
        setOnClickListener(seeView);
        // Types 0, 1 and 7 share one caption, 2 and 3 share one, and 5 and 6 share one. A value
        // outside 0 to 9 leaves the title bar unchanged.
        if (getTitleBar() != null) {
            if (type == 0 || type == 1 || type == 7) {
                getTitleBar().setLeftTitle(getString(R.string.my_starcode));
            } else if (type == 2 || type == 3) {
                getTitleBar().setLeftTitle(getString(R.string.star_code_receive));
            } else if (type == 4) {
                getTitleBar().setLeftTitle(getString(R.string.lord_center_applyfor_withdrawal));
            } else if (type == 5 || type == 6) {
                getTitleBar().setLeftTitle(getString(R.string.my_balance_recharge_successful));
            } else if (type == 8) {
                getTitleBar().setLeftTitle(getString(R.string.my_balance_exchange_yuan));
            } else if (type == 9) {
                getTitleBar().setLeftTitle(getString(R.string.dao_wallet_settlement));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == seeView) {
            // Unboxes the Integer tag that initData set equal to type. initData sets a tag only
            // for types 0 to 9, so a click needs one of those types.
            int t = (int) seeView.getTag();
            if (t == 0) {
                //寻宝详情
                startActivity(MyTreasureCaveActivity.class);
            } else if (t == 1) {
                //退出当前页面
                finish();
            } else if (t == 2) {
                //我的星计划
                startActivity(MyStarCodeActivity.class);
            } else if (t == 3) {
                //退出当前页面
                finish();
            } else if (t == 4) {
                //发送事件并关闭页面
                BusBean busBean = new BusBean();
                // Event type 5 is posted to the default RxBus before finish(), so subscribers get
                // it as this screen closes.
                busBean.setType(5);
                RxBus.getDefault().post(busBean);
                finish();
            } else if (t == 5) {
                //充值记录
                Intent intent = new Intent(this, MyBalanceMetaRecordActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            } else if (t == 6 || t == 9) {
                //返回结果并关闭页面
                setResult(RESULT_OK);
                // Types 6 and 9 share this path: the RESULT_OK set just above must come before
                // finish() to reach a caller that started this screen for a result.
                finish();
            } else if (t == 7) {
                //去使用
                ActivityTracker.getInstance().finishAllActivitiesExcept(MainActivity.class);
                // Runs after every activity except MainActivity has been finished. Event type 16
                // is then posted, and this screen closes as well.
                BusBean busBean = new BusBean();
                busBean.setType(16);
                RxBus.getDefault().post(busBean);
                finish();
            } else if (t == 8) {
                //收益记录
                ActivityTracker.getInstance().finishActivity(MyBalanceActivity.class);
                // MyBalanceActivity was closed just above and this screen finishes after starting
                // the income record screen with type 1, so neither stays behind that screen.
                Intent intent = new Intent(this, IncomeRecordActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void initData() {
        // Each branch sets the button tag equal to its type, so onClick's dispatch follows the
        // type. Example: type 4 shows errorMsg formatted through node_ge as the amount, and tag 4
        // makes the button post event 5 and close.
        if (type == 0) {
            //寻宝成功
            stateIcon.setImageResource(R.mipmap.icon_ok);
            titleView.setText(getString(R.string.star_code_exchange_success));
            tipsView.setText(getString(R.string.star_code_exchange_success2));
            seeView.setText(getString(R.string.star_code_see));
            seeView.setTag(0);
        } else if (type == 1) {
            //寻宝失败
            stateIcon.setImageResource(R.mipmap.icon_tishi);
            titleView.setText(getString(R.string.star_code_exchange_fail));
            tipsView.setText(errorMsg);
            seeView.setText(getString(R.string.give_away_know));
            seeView.setTag(1);
        } else if (type == 2) {
            //我的星计划收取成功
            stateIcon.setImageResource(R.mipmap.icon_ok);
            titleView.setText(getString(R.string.star_code_receive_success));
            tipsView.setText(getString(R.string.star_code_receive_success_see));
            seeView.setText(getString(R.string.star_code_see));
            seeView.setTag(2);
        } else if (type == 3) {
            //我的星计划收取失败
            stateIcon.setImageResource(R.mipmap.icon_tishi);
            titleView.setText(getString(R.string.star_code_receive_fail));
            tipsView.setText(errorMsg);
            seeView.setText(getString(R.string.give_away_know));
            seeView.setTag(3);
        } else if (type == 4) {
            //申请提现成功
            stateIcon.setImageResource(R.mipmap.icon_ok);
            titleView.setText(getString(R.string.applyfor_withdrawal_success));
            tipsView.setText(getString(R.string.applyfor_withdrawal_amount) + ":");
            // For type 4, errorMsg holds the amount. It is formatted into the node_ge string, and
            // the amount view is made visible to show it.
            amountView.setText(String.format(getString(R.string.node_ge), errorMsg));
            amountView.setVisibility(View.VISIBLE);
            seeView.setText(getString(R.string.give_away_know));
            seeView.setTag(4);
        } else if (type == 5) {
            //充值成功
            stateIcon.setImageResource(R.mipmap.icon_ok);
            titleView.setText(getString(R.string.my_balance_congratulations_recharge_successful));
            // Type 5 turns the tip view into a 25sp bold line showing errorMsg as the amount. The
            // amount view becomes a 12sp grey caption below it.
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            tipsView.setText(errorMsg);
            tipsView.setTypeface(Typeface.DEFAULT_BOLD);
            amountView.setVisibility(View.VISIBLE);
            amountView.setText(getString(R.string.node_yuancoin));
            amountView.setTextColor(ContextCompat.getColor(this, R.color.color_828282));
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            seeView.setText(getString(R.string.my_balance_view_recharge_history));
            seeView.setTag(5);
        } else if (type == 6) {
            stateIcon.setImageResource(R.mipmap.icon_ok);
            titleView.setText(getString(R.string.my_balance_congratulations_recharge_successful));
            // Type 6 hides the whole tip layout, so it shows only the icon, the title and the
            // button.
            tipsLayout.setVisibility(View.GONE);
            seeView.setText(getString(R.string.give_away_know));
            seeView.setTag(6);
        } else if (type == 7) {
            //星币兑换
            stateIcon.setImageResource(R.mipmap.icon_ok);
            titleView.setText(getString(R.string.star_code_exchange_success));
            tipsView.setText(getString(R.string.star_code_exchange_success2));
            seeView.setText(getString(R.string.star_code_use));
            seeView.setTag(7);
        } else if (type == 8) {
            stateIcon.setImageResource(R.mipmap.icon_ok);
            titleView.setText(getString(R.string.star_code_exchange_success));
            tipsView.setText(getString(R.string.my_balance_exchange_success));
            seeView.setText(getString(R.string.give_away_know));
            seeView.setTag(8);
        } else if (type == 9) {
            //领主结算完成
            stateIcon.setImageResource(R.mipmap.icon_ok);
            titleView.setText(getString(R.string.lord_center_product_settlement_completed));
            // Type 9 uses the same string for both the title and the tip.
            tipsView.setText(getString(R.string.lord_center_product_settlement_completed));
            seeView.setText(getString(R.string.give_away_know));
            seeView.setTag(9);
        }
    }
}
