/*
 * Lets the user list a backpack domain-name item at a chosen price. bindBean fills the item's
 * name, image, last trade price, trade count and platform icon. A release tap checks the typed
 * price, then posts it with the item's domain id. Success notifies the callback and closes the
 * dialog; failure only shows the error text.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.WorldDomainNameSaveGivePriceApi;
import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.GameActivity;

import app.image.ImageLoader;
import app.util.NumberUtils;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;

public class ReleaseDialogs {

    /**
     * 发布对话框
     */
    public static final class ReleaseDialog extends BaseDialog.Builder<ReleaseDialog> {

        private final ImageView backImage;

        private final TextView releaseButton, nameText, titleText, priceText, tradeTimesText;

        private final ImageView picImage, typeImage;

        private final EditText priceInput;

        private ReleaseCallback callback;

        /**
         * Set by bindBean. submitRelease reads its domain id, so bindBean must be called with a
         * non-null bean before the release button is tapped.
         */
        private NewWorldBackpackBean bean;

        public ReleaseDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_release);

            nameText = findViewById(R.id.tv_name);
            backImage = findViewById(R.id.iv_fanhui);
            titleText = findViewById(R.id.tv_title);
            priceText = findViewById(R.id.tv_price);
            tradeTimesText = findViewById(R.id.tv_trade_times);
            picImage = findViewById(R.id.iv_pic);
            typeImage = findViewById(R.id.iv_type);
            priceInput = findViewById(R.id.et_price);
            releaseButton = findViewById(R.id.tv_release);

            setOnClickListener(backImage, releaseButton);
        }

        public ReleaseDialog setCallback(ReleaseCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * The title joins the item name and serial number with three spaces, for example "Item
         * 0012".
         */
        public ReleaseDialog bindBean(NewWorldBackpackBean bean) {
            this.bean = bean;

            nameText.setText(bean.getDomain_name());
            titleText.setText(bean.getItem_name() + "   " + bean.getSerial_number());
            ImageLoader.with(getActivity()).load(bean.getCover_image()).into(picImage);
            priceText.setText(bean.getDomain_last_trade_price());
            tradeTimesText.setText(String.format(getString(R.string.world_domain_name_order_count), bean.getDomain_trade_times()));
            // Platform types 2 and 3 get their own icons; every other value falls back to the
            // default icon.
            int type = bean.getDomain_platform_type();
            if (type == 2) {
                typeImage.setImageResource(R.mipmap.icon_zmsy01);
            } else if (type == 3) {
                typeImage.setImageResource(R.mipmap.icon_ibox01);
            } else {
                typeImage.setImageResource(R.mipmap.zzc_ylxq01);
            }

            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == backImage) {
                dismiss();
            } else if (v == releaseButton) {
                String price = priceInput.getText().toString();
                // Blank, zero or negative input shows the enter-price toast and nothing is sent.
                // For example, "0" is rejected while "12.5" goes through.
                if (NumberUtils.parseDoubleSafe(price) <= 0) {
                    ToastUtils.show(getString(R.string.world_domain_name_enter_your_intended_price));
                    return;
                }

                // Submission happens only when the host is a GameActivity, because the request is
                // bound to that activity.
                if (getActivity() instanceof GameActivity) {
                    submitRelease((GameActivity) getActivity(), price);
                }
            }
        }

        private void submitRelease(GameActivity activity, String price) {
            // The price is sent exactly as typed, not as the parsed number, and isWorld is always
            // 1 from this dialog.
            EasyHttp.post(activity).api(new WorldDomainNameSaveGivePriceApi().setId(bean.getDomain_id()).setGivePrice(price).setIsWorld(1)).request(new OnHttpListener<HttpData<Void>>() {
                @Override
                public void onSucceed(HttpData<Void> result) {
                    ToastUtils.show(getString(R.string.mint_release_exchange_success));
                    if (callback != null) callback.onReleased();
                    dismiss();
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show(e.getMessage());
                }

            });
        }

        public interface ReleaseCallback {

            void onReleased();

        }

    }

}
