/*
 * Lists navigation targets in a RecyclerView filled by setNavigations; tapping one asks
 * GameActivity to navigate to it and closes the dialog. The close icon is the only view wired to
 * onClick.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.WorldNavigationBean;
import com.ixrovio.metastar.ui.activity.GameActivity;

import app.adapter.world.NavigationAdapter;

import com.hjq.base.BaseDialog;
import com.hjq.base.BaseAdapter;

import java.util.List;

public class NavigationDialog {
    public static final class NavigationBuilder extends BaseDialog.Builder<NavigationBuilder> {
        private final ImageView closeView;
        /**
         * Holds the targets given to setNavigations; item taps read from it by position.
         */
        private final NavigationAdapter navigationAdapter;

        public NavigationBuilder(Activity activity) {
            super(activity);
            this.setContentView(R.layout.dialog_navigation);
            RecyclerView recyclerView = findViewById(R.id.rv_navigation);
            closeView = findViewById(R.id.iv_close);
            this.setOnClickListener(closeView);
            navigationAdapter = new NavigationAdapter(activity);
            navigationAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    WorldNavigationBean bean = navigationAdapter.getItem(position);
                    // A tap that resolves to no item returns here without dismissing.
                    if (bean == null) {
                        return;
                    }
                    // A host that is not a GameActivity skips navigation, but dismiss() still runs for
                    // every non-null item.
                    if (activity instanceof GameActivity) {
                        ((GameActivity) activity).navigateToPosition(bean);
                    }
                    dismiss();
                }
            });
            recyclerView.setAdapter(navigationAdapter);
        }

        /**
         * Clears before loading, so repeated calls replace the list instead of appending.
         */
        public NavigationBuilder setNavigations(List<WorldNavigationBean> beans) {
            if (navigationAdapter != null) {
                navigationAdapter.clearData();
                navigationAdapter.setData(beans);
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            // Only the close icon is registered, so this is the only branch onClick needs.
            if (v == closeView) {
                dismiss();
            }
        }
    }
}
