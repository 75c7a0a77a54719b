/*
 * Dialog that shows pledge entries from SupportPledgeAdapter in a two-column grid, with a close
 * icon as its only click target. setPledges fills or replaces the grid's contents.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SupportPledgeAdapter;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.SupportPledgeBean;

import java.util.List;

/**
 * 质押
 */
public final class PledgeDialog {

    public static final class PledgeBuilder extends com.hjq.base.BaseDialog.Builder<PledgeBuilder> {

        private final ImageView closeView;
        private final SupportPledgeAdapter adapter;

        public PledgeBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_pledge);

            closeView = findViewById(R.id.iv_close);
            RecyclerView pledgeView = findViewById(R.id.rv_pledge);
            // Two columns fill left to right, so five entries take three rows with the last one
            // alone.
            pledgeView.setLayoutManager(new GridLayoutManager(activity, 2));
            adapter = new SupportPledgeAdapter(activity);
            pledgeView.setAdapter(adapter);
            setOnClickListener(closeView);
        }

        public PledgeBuilder setPledges(List<SupportPledgeBean> beans) {
            if (adapter != null) {
                // Clearing first makes each call replace the entries rather than append to them.
                adapter.clearData();
                adapter.setData(beans);
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == closeView) {
                dismiss();
            }
        }
    }
}
