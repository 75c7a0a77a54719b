/*
 * Collects a free-conversation count and a per-conversation price in a bottom sheet, and shows a
 * derived revenue figure that updates as the price is typed. On save it checks that a count was
 * entered and that the price is not below the minimum from setPrice. It then passes both raw
 * strings as a JSON array to the ObjectCallback and closes.
 */
package app.ui.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.common.ObjectCallback;
import app.util.AppUtils;
import app.util.NumberUtils;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceInputDialogs {

    public static final class PriceInputDialog extends BaseDialog.Builder<PriceInputDialog> {

        private final EditText freeCountInput;
        private final EditText priceInput;
        private final TextView revenueText;
        private final ShapeTextView saveView;
        private ObjectCallback callback;
        /**
         * Minimum price from setPrice; when it is unset or empty, save falls back to "0.01".
         */
        private String minPrice;

        public PriceInputDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_ai_ip_edit);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            freeCountInput = findViewById(R.id.et_free_conversations);
            priceInput = findViewById(R.id.et_conversation_price);
            revenueText = findViewById(R.id.tv_revenue_price);
            saveView = findViewById(R.id.stv_save);
            priceInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    // An empty price is treated as "0", so clearing the field resets the revenue
                    // line rather than passing empty text to multiplyDecimal.
                    if (AppUtils.isEmptyString(text)) text = "0";
                    // The revenue shown is the typed price passed to multiplyDecimal with "3" and
                    // 2, then formatted into the ai_revenue_price string.
                    text = NumberUtils.multiplyDecimal(text, "3", 2);
                    revenueText.setText(String.format(getString(R.string.ai_revenue_price), text));
                }
            });
            setOnClickListener(saveView);
        }

        public PriceInputDialog setPrice(String price) {
            minPrice = price;
            if (priceInput != null) {
                // The hint shows the minimum price, and the revenue line starts from the minimum
                // run through the same multiplication until the user types.
                priceInput.setHint(String.format(getString(R.string.ai_enter_price), price));
            }
            if (revenueText != null) {
                String pp = NumberUtils.multiplyDecimal(price, "3", 2);
                revenueText.setText(String.format(getString(R.string.ai_revenue_price), pp));
            }
            return this;
        }

        public PriceInputDialog setCallback(ObjectCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == saveView) {
                String freeCount = freeCountInput.getText().toString();
                if (AppUtils.isEmptyString(freeCount)) {
                    ToastUtils.show(R.string.ai_enter_number_times);
                    return;
                }
                String price = priceInput.getText().toString();
                String minPriceTmp = minPrice;
                if (AppUtils.isEmptyString(minPriceTmp)) minPriceTmp = "0.01";
                // The check compares parsed values: a price of 0.5 against a minimum of 1.0 gives
                // -0.5 and is rejected with the minimum shown in a toast, while a price equal to
                // the minimum gives 0 and passes.
                double np = NumberUtils.parseDoubleSafe(price) - NumberUtils.parseDoubleSafe(minPriceTmp);
                if (np < 0) {
                    ToastUtils.show(String.format(getString(R.string.ai_enter_price), minPriceTmp));
                    return;
                }
                List<String> p = new ArrayList<>();
                p.add(freeCount);
                p.add(price);
                // Gson turns the two strings into a JSON array, so a count of "3" and a price of
                // "9.9" become ["3","9.9"], and both stay strings exactly as typed.
                String priceData = GsonFactory.getSingletonGson().toJson(p);
                if (callback != null) {
                    callback.onObject(priceData);
                }
                dismiss();
            }
        }
    }
}
