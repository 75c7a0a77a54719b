/*
 * Builds a smelting confirmation dialog that lists MeltingTableDetailsBean rows and offers an
 * acknowledge button and a close button. Only the acknowledge button reaches the optional
 * ConfirmListener, after the dialog is dismissed; close only dismisses.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MeltingTableDetailsAdapter;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MeltingTableDetailsBean;
import com.hjq.base.BaseDialog;

import java.util.List;

public class SmeltingDialogs {

    /**
     * Callback for the acknowledge button. It takes no arguments, so the caller must keep any
     * state it needs.
     */
    public interface ConfirmListener{
        void onConfirm();
    }

    public static final class SmeltingConfirmBuilder
            extends BaseDialog.Builder<SmeltingConfirmBuilder> {

        private final TextView knowView;
        private final ImageView closeView;
        private ConfirmListener listener;
        private final MeltingTableDetailsAdapter adapter;

        public SmeltingConfirmBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_confirm_smelting);
            knowView = findViewById(R.id.tv_know);
            closeView = findViewById(R.id.iv_close);
            RecyclerView recyclerView = findViewById(R.id.rv_confirm_smelting);
            setOnClickListener(knowView,closeView);

            adapter = new MeltingTableDetailsAdapter(activity);
            recyclerView.setAdapter(adapter);
        }

        /**
         * Replaces any rows from an earlier call.
         */
        public SmeltingConfirmBuilder setData(List<MeltingTableDetailsBean> items) {
            if (adapter != null) {
                adapter.clear();
                adapter.addData(items);
            }
            return this;
        }

        public SmeltingConfirmBuilder setListener(ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == closeView) {
                dismiss();
                return;
            }
            if (v == knowView) {
                // Dismiss runs first, so onConfirm is called with the dialog already closing. With
                // no listener, the tap only closes the dialog.
                dismiss();
                if (listener == null) {
                    return;
                }
                listener.onConfirm();
            }
        }
    }
}
