/*
 * Shows an order payment sheet and hands the chosen payment option to the hosting screen. Callers
 * set the pay type first, then the order and balance data; setOrder reads payType, and the buy
 * flow reads orderBean. The buy button's tag holds the selected option (5 or 6). A buy tap may
 * first check the balance behind a confirm dialog, then payByActivity routes to a host method or
 * to the callback depending on payType and the activity class. Each route then closes through the
 * back button's handler, which also stops the cancel-time countdown.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.ui.activity.DaoH5GameActivity;
import com.ixrovio.metastar.ui.activity.DaoMintActivity;
import com.ixrovio.metastar.ui.activity.DaoStoreActivity;
import com.ixrovio.metastar.ui.activity.GameActivity;
import com.ixrovio.metastar.ui.activity.YDataCastActivity;
import com.ixrovio.metastar.ui.activity.world.MintDialogActivity;

import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.util.NumberUtils;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;

public class PayDialogs {

    /**
     * 支付对话框
     */
    public static final class PayDialog extends BaseDialog.Builder<PayDialog> {

        /**
         * Chooses the price field, the ycard row's visibility and the route in payByActivity.
         * Values 0 to 3 are handled. Set it through setPayType before setOrder, because setOrder
         * reads it when it fills the price and the ycard row.
         */
        private int payType;

        /**
         * Created only when the order has a cancel time. The close branch of onClick cancels it
         * and clears it, so ticks stop touching the views once the dialog is gone.
         */
        private CountDownTimer countDownTimer;

        /**
         * Source of the price and order id for updatePayView, the confirm callback and
         * payByActivity.
         */
        private OrderSaveBean orderBean;

        /**
         * When its isPay is 1, its balance is compared against the order price before paying by
         * option 5.
         */
        private MetaPayBean metaPayBean;

        private final RelativeLayout passPayLayout, ycardPayLayout;

        private final ImageView backImage, closeImage, passSelectImage, ycardSelectImage, discountImage, passTypeImage;

        private final TextView priceText, buyText, lastPriceText, coinText, discountText, backText, countdownText;

        private PayCallback callback;

        public PayDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_pay);
            setBackgroundDimEnabled(false);

            backImage = findViewById(R.id.iv_back);
            backText = findViewById(R.id.tv_back);
            priceText = findViewById(R.id.tv_prive);
            buyText = findViewById(R.id.tv_buy);
            closeImage = findViewById(R.id.iv_close);
            countdownText = findViewById(R.id.tv_countdown);
            discountImage = findViewById(R.id.iv_discount);
            passSelectImage = findViewById(R.id.iv_pass_select);
            lastPriceText = findViewById(R.id.tv_last_price);
            coinText = findViewById(R.id.tv_coin);
            passTypeImage = findViewById(R.id.iv_pass_type);
            discountText = findViewById(R.id.tv_discount);
            passPayLayout = findViewById(R.id.rl_pass_pay);
            ycardPayLayout = findViewById(R.id.rl_ycard_pay);
            ycardSelectImage = findViewById(R.id.iv_ycard_select);

            // The tag records the selected option: 5 goes with the pass row and 6 with the ycard
            // row. The dialog starts on 5.
            buyText.setTag(5);

            setOnClickListener(backImage, backText, closeImage, passSelectImage, ycardSelectImage, buyText);
        }

        public PayDialog setCallback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * A null bean leaves the price and countdown as they are, but the ycard row is still shown
         * or hidden from payType.
         */
        public PayDialog setOrder(OrderSaveBean bean) {
            if (bean != null) {
                this.orderBean = bean;
                // payType 1 shows the total price; every other type shows the unit price.
                priceText.setText(payType == 1 ? bean.getTotal_price() : bean.getPrice());
                if (AppUtils.isEmptyString(bean.getCancel_time())) {
                    countdownText.setVisibility(View.GONE);
                } else {
                    countdownText.setVisibility(View.VISIBLE);
                    // Milliseconds left until the cancel time. If that time has already passed,
                    // the value is zero or negative, and CountDownTimer calls onFinish as soon as
                    // it starts, so buying is disabled at once.
                    long time = DateUtils2.parseTimeMillis(bean.getCancel_time()) - System.currentTimeMillis();
                    // Ticks every second. Each tick re-enables the buy button and redraws the
                    // remaining time, so the button stays usable until onFinish disables it.
                    countDownTimer = new CountDownTimer(time, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            buyText.setEnabled(true);
                            countdownText.setText(String.format(getString(R.string.order_details_cancel_time), DateUtils2.formatDurationFull(millisUntilFinished)));
                        }

                        @Override
                        public void onFinish() {
                            countdownText.setText(getString(R.string.order_details_cancel));
                            buyText.setEnabled(false);
                        }
                    };
                    countDownTimer.start();
                }
            }
            ycardPayLayout.setVisibility(payType == 3 ? View.VISIBLE : View.GONE);

            return this;
        }

        /**
         * With a null bean the pass row is hidden and the stored metaPayBean is not replaced. With
         * isPay 1 the row shows the discount label and the remaining balance; any other value
         * hides it.
         */
        public PayDialog setMetaPay(MetaPayBean bean) {
            if (bean == null) {
                passPayLayout.setVisibility(View.GONE);
            } else {
                this.metaPayBean = bean;
                if (bean.getIsPay() == 1) {
                    passPayLayout.setVisibility(View.VISIBLE);
                    discountText.setVisibility(View.VISIBLE);
                    AppUtils.setPassCardStyle(getActivity(), 1, passTypeImage, discountText, lastPriceText);
                    discountText.setText(AppUtils.getBalanceDiscountText(getActivity(), bean.getDiscount()));
                    lastPriceText.setVisibility(View.VISIBLE);
                    lastPriceText.setText(String.format(getString(R.string.my_balance_remaining), bean.getMeta_rmb_balance()));
                } else {
                    passPayLayout.setVisibility(View.GONE);
                }

                // 是否存在优幂折扣
                discountImage.setVisibility(NumberUtils.parseDoubleSafe(bean.getDiscount()) > 0 ? View.VISIBLE : View.GONE);
            }
            return this;
        }

        public PayDialog setPayType(int payType) {
            this.payType = payType;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Each close control stops and drops the timer before dismissing, so no tick runs
            // against a closed dialog.
            if (v == backImage || v == backText || v == closeImage) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                dismiss();
            } else if (v == passSelectImage) {
                // Switching options updates the tag and the two radio images, then refreshes the
                // coin row and the balance warning.
                buyText.setTag(5);
                passSelectImage.setImageResource(R.mipmap.icon_ydata_select);
                ycardSelectImage.setImageResource(R.mipmap.icon_ydata_normal);
                updatePayView();
            } else if (v == ycardSelectImage) {
                buyText.setTag(6);
                passSelectImage.setImageResource(R.mipmap.icon_ydata_normal);
                ycardSelectImage.setImageResource(R.mipmap.icon_ydata_select);
                updatePayView();
            } else if (v == buyText) {
                if (getActivity() == null) return;
                // The tag is always 5 or 6 here, because only the constructor and the two select
                // branches set it.
                int type = (int) buyText.getTag();
                // Option 5 goes through a confirm dialog whose title depends on payType. Option 6
                // pays immediately.
                if (type == 5) {
                    BaseActivity activity = (BaseActivity) getActivity();
                    // Requires setOrder to have been called with a non-null bean, because the
                    // confirm callback reads it. The pay bean may be null.
                    AppUtils.showConfirmDialog(activity, activity.getString(payType == 1 ? R.string.new_hone_pay : R.string.common_pass_pay), new ObjectCallback() {
                        @Override
                        public void onObject(Object object) {
                            // payType 0 checks the unit price and the other types check the total.
                            // For example, a balance of "50" against a total of "80" shows the
                            // not-enough-balance toast and does not pay.
                            String price = payType == 0 ? orderBean.getPrice() : orderBean.getTotal_price();
                            if (metaPayBean != null && metaPayBean.getIsPay() == 1 && NumberUtils.parseDoubleSafe(metaPayBean.getMeta_rmb_balance()) < NumberUtils.parseDoubleSafe(price)) {
                                ToastUtils.show(getString(R.string.my_balance_enough_topay));
                            } else {
                                payByActivity(getActivity(), type);
                            }
                        }
                    });
                } else {
                    payByActivity(getActivity(), type);
                }
            }
        }

        /**
         * Option 5 hides the coin row and warns early if the balance is below the price; option 6
         * shows the coin row. It reads both orderBean and metaPayBean, so setOrder and setMetaPay
         * must already have been given beans.
         */
        private void updatePayView() {
            int type = (int) buyText.getTag();
            if (type == 5) {
                coinText.setVisibility(View.GONE);
                String price = payType == 0 ? orderBean.getPrice() : orderBean.getTotal_price();
                if (metaPayBean.getIsPay() == 1 && NumberUtils.parseDoubleSafe(metaPayBean.getMeta_rmb_balance()) < NumberUtils.parseDoubleSafe(price)) {
                    ToastUtils.show(getString(R.string.my_balance_enough_topay));
                }
            } else {
                coinText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Each branch needs both a payType and a matching host class. Types 0 and 2 call the
         * host's payOrder directly, and only type 0 passes the scene. Types 1 and 3 go through the
         * callback. If nothing matches, nothing is sent and the dialog stays open.
         */
        private void payByActivity(Activity activity, int type) {
            if (payType == 0 && activity instanceof GameActivity) {
                ((GameActivity) activity).payOrder(type, orderBean.getOrder_id(), orderBean.getScene());
                // Closing through backImage reuses the close branch of onClick, which cancels the
                // countdown before dismissing.
                backImage.performClick();
            } else if (payType == 1 && (activity instanceof MintDialogActivity || activity instanceof YDataCastActivity || activity instanceof DaoMintActivity)) {
                if (callback != null) callback.onPay(type, orderBean.getOrder_id());
                backImage.performClick();
            } else if (payType == 2 && activity instanceof DaoH5GameActivity) {
                ((DaoH5GameActivity) activity).payOrder(type, orderBean.getOrder_id());
                backImage.performClick();
            } else if (payType == 3 && activity instanceof DaoStoreActivity) {
                if (callback != null) callback.onPay(type, orderBean.getOrder_id());
                backImage.performClick();
            }
        }

        /**
         * Receives the selected option tag (5 or 6) and the order id.
         */
        public interface PayCallback {

            void onPay(int type, long id);

        }

    }

}
