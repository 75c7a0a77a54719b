/*
 * Confirms removing a backpack item from the world and sends the removal request to the game
 * screen. The message is built once, in the constructor. On confirm, the request is shaped by
 * whether the bean is a folded stack, tagged with code 4013, and sent after the guide step is set
 * from count.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;
import com.ixrovio.metastar.bean.world.RequestBean;
import com.ixrovio.metastar.ui.activity.GameActivity;
import com.hjq.base.BaseDialog;

public class RemoveDialogs {


    /**
     * 移除确认对话框
     */
    public static final class RemoveDialog extends BaseDialog.Builder<RemoveDialog> {

        private final ImageView backImage, noImage, yesImage, closeImage;

        private final TextView backText;

        private NewWorldBackpackBean bean;

        /**
         * Passed to the host as the guide step just before the request is sent.
         */
        private int count;

        public RemoveDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_remove);

            backImage = findViewById(R.id.iv_back);
            backText = findViewById(R.id.tv_back);
            TextView message = findViewById(R.id.tv_message);
            noImage = findViewById(R.id.iv_no);
            yesImage = findViewById(R.id.iv_yes);
            closeImage = findViewById(R.id.iv_close);

            // Scrolling lets a long formatted message fit the fixed dialog area.
            message.setMovementMethod(ScrollingMovementMethod.getInstance());
            message.setText(String.format(getString(R.string.my_world_cast2move), AppUtils.getWorldPrice(1)));

            setOnClickListener(backImage, backText, noImage, yesImage, closeImage);
        }

        public RemoveDialog setBean(NewWorldBackpackBean bean) {
            this.bean = bean;
            return this;
        }

        public RemoveDialog setCount(int count) {
            this.count = count;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Every control except the yes button just closes the dialog without sending anything.
            if (v == backImage || v == backText || v == closeImage || v == noImage) {
                dismiss();
            } else if (v == yesImage) {
                if (getActivity() == null) return;

                RequestBean request = new RequestBean();
                // A folded stack (fold 1) sends the item and type ids with the bean's current num
                // as the sum, scene 0 and user item id 0. Any other bean sends its own user item
                // id with a sum of 1 and scene 1. SelectCountDialog overwrites num with the chosen
                // amount first, so choosing 3 sends a sum of 3.
                if (bean.getFold() == 1) {
                    request.setSum(bean.getNum());
                    request.setItemId(bean.getItem_id());
                    request.setItemTypeId(bean.getItem_type_id());
                    request.setUserItemId(0);
                    request.setScene(0);
                } else {
                    request.setUserItemId(bean.getUser_item_id());
                    request.setSum(1);
                    request.setScene(1);
                }
                request.setCode(4013);

                // Assumes the host is a GameActivity, and reads bean, so setBean must have been
                // called.
                GameActivity activity = (GameActivity) getActivity();
                activity.setGuideStep(count);
                activity.sendRequestBean(request);

                dismiss();
            }
        }

    }

}
