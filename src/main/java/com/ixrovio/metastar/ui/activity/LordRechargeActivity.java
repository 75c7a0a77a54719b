/*
 * Shows a purchase page for the category passed in as the cateBean extra and submits a recharge
 * for it. initView reads the extras, binds the views and adds a PayMethodView whose selection
 * updates payType. initData then fills the images, price, margin and total from cateBean, so
 * initView must have run first. Tapping pay goes through one of two confirmation dialogs,
 * depending on payType. Each dialog ends in requestRecharge, whose success closes the related
 * screens and reopens MetaStarLordActivity with a status result.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.manager.ActivityTracker;
import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.ui.dialog.CardPayDialog;
import app.util.AppUtils;
import app.util.NumberUtils;
import app.viewer.PayMethodView;

import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.LordRechargeApi;
import com.ixrovio.metastar.bean.ApproveResultBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.PayMethodBean;
import com.ixrovio.metastar.model.HttpData;

import okhttp3.Call;

public class LordRechargeActivity extends BaseActivity {

    private ImageView bottomImage;
    private ImageView bubbleImage;
    private LinearLayout agreementLayout;
    private TextView daysText;
    private long relateId;
    /**
     * Starts at 5, so the pass-pay dialog path is taken until the PayMethodView callback reports
     * another type; onClick acts only on 5 and 6.
     */
    private int payType = 5;
    private CateBean cateBean;
    private ImageView topImage;
    private TextView payText;
    private TextView marginPriceText;
    private TextView priceText;
    private TextView unitText;
    private CheckBox agreeCheckBox;
    private ImageView typeImage;
    /**
     * Built lazily on the first type-6 pay tap and then reused, so onActivityResult can push a
     * returned code into the same dialog instance.
     */
    private CardPayDialog.Builder payDialog;

    @Override
    public void initData() {
        // Nothing is filled when the extra was missing, leaving the layout's defaults in place.
        if (this.cateBean != null) {
            String value = cateBean.getValue();
            if (getTitleBar() != null) getTitleBar().setTitle(cateBean.getName());
            // The value string picks one of four image sets for the top, bottom, bubble and type
            // images; any other value leaves the images untouched, while the text fields below are
            // set regardless.
            if ("4".equals(value)) {
                //合伙人
                topImage.setImageResource(R.mipmap.xian_hexin01);
                bottomImage.setImageResource(R.mipmap.xian_hexin02);
                bubbleImage.setImageResource(R.mipmap.huizhang01);
                typeImage.setImageResource(R.mipmap.icon_partner_core);
            } else if ("3".equals(value)) {
                //合伙人
                topImage.setImageResource(R.mipmap.xian_jinpai01);
                bottomImage.setImageResource(R.mipmap.xian_jinpai02);
                bubbleImage.setImageResource(R.mipmap.huizhang02);
                typeImage.setImageResource(R.mipmap.icon_partner_gold);
            } else if ("2".equals(value)) {
                //合伙人
                topImage.setImageResource(R.mipmap.xian_yinpai01);
                bottomImage.setImageResource(R.mipmap.xian_yinpai02);
                bubbleImage.setImageResource(R.mipmap.huizhang03);
                typeImage.setImageResource(R.mipmap.icon_partner_silver);
            } else if ("1".equals(value)) {
                //合伙人
                topImage.setImageResource(R.color.transparent);
                bottomImage.setImageResource(R.color.transparent);
                bubbleImage.setImageResource(R.mipmap.huizhang04);
                typeImage.setImageResource(R.mipmap.icon_partner_normal);
            }
            priceText.setText(this.cateBean.getPrice());
            // Margins of 10000 or more are shown under the 万 unit after dividing by 10000 with
            // scale 2, so 25000 goes through divideDecimal; smaller margins such as 9999 are shown
            // unchanged with the coin unit.
            if (NumberUtils.parseDoubleSafe(cateBean.getMargin()) >= 10000) {
                unitText.setText("万");
                marginPriceText.setText(NumberUtils.divideDecimal(cateBean.getMargin(), "10000", 2));
            } else {
                unitText.setText(R.string.node_yuancoin);
                marginPriceText.setText(this.cateBean.getMargin());
            }
            // The total inserted into the format string is price plus margin with no decimals,
            // e.g. price 100 and margin 900 give 1000.
            daysText.setText(String.format(getString(R.string.world_domain_name_total1), NumberUtils.addDecimal(this.cateBean.getPrice(), this.cateBean.getMargin(), 0)));
        }
    }

    @Override
    public void initView() {
        // cateBean and relate_id come from the launching intent; relateId is sent with every
        // recharge request.
        cateBean = getSerializable("cateBean");
        relateId = getLong("relate_id");
        topImage = findViewById(R.id.iv_top);
        daysText = findViewById(R.id.tv_remaining_number_days);
        payText = findViewById(R.id.tv_pay);
        FrameLayout payLayout = findViewById(R.id.fl_pay);
        PayMethodView payMethodView = new PayMethodView(this, 2);
        payLayout.addView(payMethodView);
        // A null selection is ignored, so payType keeps its previous value.
        payMethodView.setOnSelectListener(new ObjectCallback() {
            @Override
            public void onObject(Object value) {
                PayMethodBean payMethodBean = (PayMethodBean) value;
                if (payMethodBean == null) return;
                payType = payMethodBean.getType();
            }
        });
        marginPriceText = findViewById(R.id.tv_margin_price);
        bottomImage = findViewById(R.id.iv_bottom);
        typeImage = findViewById(R.id.iv_type);
        priceText = findViewById(R.id.tv_price);
        bubbleImage = findViewById(R.id.iv_bubber);
        agreementLayout = findViewById(R.id.ll_agreement);
        agreeCheckBox = findViewById(R.id.cb_agree);
        unitText = findViewById(R.id.tv_unit);
        setOnClickListener(payText, agreementLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将返回的 code 交给支付弹窗
        if (requestCode == 1721 && resultCode == RESULT_OK) {
            if (data != null) {
                String code = data.getStringExtra("code");
                if (payDialog != null) {
                    payDialog.setPassword(code);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == payText) {
            // The agreement check comes before the cateBean check, so an unchecked box always
            // shows the toast even when no category was passed.
            if (!agreeCheckBox.isChecked()) {
                ToastUtils.show(getString(R.string.meta_agree_first));
                return;
            }
            if (this.cateBean == null) return;
            // Type 5 confirms through the shared pass-pay dialog and then sends an empty code;
            // type 6 collects a code in the card dialog; any other payType makes the tap do
            // nothing.
            if (this.payType == 5) {
                AppUtils.showPassPayDialog(this, new ObjectCallback() {
                    @Override
                    public void onObject(Object value) {
                        requestRecharge("");
                    }
                });
            } else if (this.payType == 6) {
                if(payDialog == null){
                    payDialog = new CardPayDialog.Builder(this)
                            .setListener(new ObjectCallback() {
                                @Override
                                public void onObject(Object value) {
                                    //密码
                                    String pass = (String) value;
                                    requestRecharge(pass);
                                }
                    });
                }
                payDialog.show();
            }

        } else if (v == this.agreementLayout) {
            //跳转服务协议
            AppUtils.startWebActivity(this, getString(R.string.meta_service), "http://m.dev.example/index/distributeAgreements", 4);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_lord_recharge;
    }

    //确认调用接口
    private void requestRecharge(String pass) {
        // The progress dialog and the disabled pay button are undone in both onFail and onSucceed,
        // so every finished request restores the page.
        showDialog();
        EasyHttp.post(this)
                .api(new LordRechargeApi()
                .setRelateId(this.relateId)
                .setCateId(this.cateBean.getValue())
                .setPayType(this.payType)
                .setYcardCode(pass))
                .request(new OnHttpListener<HttpData<PayBean>>() {
                    @Override
                    public void onStart(Call call) {
                        // Disabling the button while the call runs keeps a second tap from
                        // submitting a duplicate recharge.
                        payText.setEnabled(false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        payText.setEnabled(true);
                        hideDialog();
                        // The exception message is shown directly as the toast text.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<PayBean> responseResult) {
                        payText.setEnabled(true);
                        hideDialog();
                        // The PayBean in the response is not read; success alone triggers the
                        // navigation.
                        navigateToLord();
                    }
                });
    }

    //跳转成功界面
    private void navigateToLord(){
        // Status 1 is what the reopened MetaStarLordActivity receives as its result bean.
        ApproveResultBean bean = new ApproveResultBean();
        bean.setStatus(1);
        // Open instances of these three screens are closed first, so the newly started
        // MetaStarLordActivity replaces the old one instead of stacking above it.
        ActivityTracker.getInstance().finishActivity(MetaStarLordActivity.class);
        ActivityTracker.getInstance().finishActivity(RequestLordActivity.class);
        ActivityTracker.getInstance().finishActivity(PartnerActivity.class);
        Intent intent = new Intent(this, MetaStarLordActivity.class);
        intent.putExtra("bean", bean);
        startActivity(intent);
        finish();
    }

}
