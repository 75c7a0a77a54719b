/*
 * Lets the user pick an amount with plus and minus buttons, then either opens the removal
 * confirmation for a backpack item or sends a purchase request for an item id. Which path runs
 * depends only on whether a bean was set. The chosen amount starts at 1 and is capped by the
 * bean's num when a bean is present.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;
import com.ixrovio.metastar.bean.world.RequestBean;
import com.ixrovio.metastar.ui.activity.GameActivity;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;

public class SelectCountDialogs {

    /**
     * 选择数量对话框
     */
    public static final class SelectCountDialog extends BaseDialog.Builder<SelectCountDialog> {

        private final ImageView reduceImage, addImage, closeImage;

        private final TextView buyNowText;

        private final EditText countInput;

        /**
         * Never drops below 1. With a bean it never goes above bean.getNum(); without one it has
         * no upper bound.
         */
        private int selectedCount = 1;

        private NewWorldBackpackBean bean;

        /**
         * Sent as the robot id in the request used when no bean is set.
         */
        private long itemId;

        private int count;

        public SelectCountDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_selectcount);

            reduceImage = findViewById(R.id.iv_reduse);
            countInput = findViewById(R.id.et_count);
            addImage = findViewById(R.id.iv_add);
            buyNowText = findViewById(R.id.tv_buynow);
            closeImage = findViewById(R.id.iv_close);

            // The input is disabled, so the plus and minus buttons are the only way the amount
            // changes.
            countInput.setEnabled(false);

            setOnClickListener(reduceImage, addImage, closeImage, buyNowText);
        }

        public SelectCountDialog setBean(NewWorldBackpackBean bean) {
            this.bean = bean;
            return this;
        }

        /**
         * Only a positive id switches the button label to buy-now; zero or a negative id keeps the
         * layout's label.
         */
        public SelectCountDialog  setItemId(long itemId) {
            this.itemId = itemId;
            if (itemId > 0) {
                buyNowText.setText(getString(R.string.community_details_buynow));
            }
            return this;
        }

        public SelectCountDialog setCount(int count) {
            this.count = count;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == reduceImage) {
                if (selectedCount <= 1) return;
                selectedCount--;
                countInput.setText(String.valueOf(selectedCount));
                countInput.setSelection(String.valueOf(selectedCount).length());
            } else if (v == addImage) {
                // When the amount has reached the bean's num, for example 3 of 3, it shows the
                // max-quantity toast and stays at 3.
                if (bean != null && selectedCount >= bean.getNum()) {
                    ToastUtils.show("已到最大数量");
                    return;
                }
                selectedCount++;
                countInput.setText(String.valueOf(selectedCount));
                countInput.setSelection(String.valueOf(selectedCount).length());
            } else if (v == closeImage) {
                dismiss();
            } else if (v == buyNowText) {
                if (bean != null) {
                    // This overwrites the caller's bean num with the chosen amount, which
                    // RemoveDialog then sends as the sum for folded stacks.
                    bean.setNum(selectedCount);
                    RemoveDialogs.RemoveDialog confirmDialog = new RemoveDialogs.RemoveDialog(getActivity());
                    confirmDialog.setCount(count).setBean(bean).show();
                } else {
                    // Without a bean it sends request code 4893 with the item id and amount, and
                    // assumes the host is a GameActivity.
                    RequestBean request = new RequestBean();
                    request.setCode(4893);
                    request.setRobotId(itemId);
                    request.setNum(selectedCount);
                    ((GameActivity) getActivity()).sendRequestBean(request);
                }
                dismiss();
            }
        }

    }

}
