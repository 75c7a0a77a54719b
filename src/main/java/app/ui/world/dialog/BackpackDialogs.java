/*
 * Shows the player's backpack as a four-column grid inside a dialog. setBackpackItems filters the
 * incoming list and totals the num of certain type 1, category 4 entries by goods id. It then pads
 * the list with placeholder entries up to AppUtils.getWorldLimit(), writes the totals to the
 * "mmkv_world" MMKV store and hands the list to the adapter. Tapping a real item opens
 * WorldItemDialogs.ThingDetailsDialog in mode 0. The treasure cave view opens
 * MyTreasureCaveActivity and closes the dialog.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;
import com.ixrovio.metastar.ui.activity.MyTreasureCaveActivity;

import app.adapter.world.BackpackAdapter;
import app.config.AppConfig;
import app.util.AppUtils;
import app.viewer.GridSpaceDecoration;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class BackpackDialogs {

    /**
     * Builder whose constructor inflates the layout and wires the grid and the click handlers;
     * callers then fill it through setBackpackItems.
     */
    public static final class BackpackDialog extends BaseDialog.Builder<BackpackDialog> {

        private final TextView treasureCaveView;
        private final ImageView closeView;
        private final TextView storageView;
        /**
         * The list this adapter holds is replaced on each setBackpackItems call, so item positions
         * in the click listener refer to the latest list, placeholders included.
         */
        private final BackpackAdapter adapter;

        public BackpackDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_backpack);
            treasureCaveView = (TextView) findViewById(R.id.tv_treasure_cave);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_backpack);
            closeView = (ImageView) findViewById(R.id.iv_close);
            storageView = (TextView) findViewById(R.id.tv_storage);
            // Routes taps on these two views to onClick below; storageView only shows text.
            setOnClickListener(treasureCaveView, closeView);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
            // Spacing of 2 with edges included, so outer cells get the same gap as inner ones.
            GridSpaceDecoration gridSpaceDecoration = new GridSpaceDecoration(2);
            gridSpaceDecoration.setIncludeEdge(true);
            recyclerView.addItemDecoration(gridSpaceDecoration);
            adapter = new BackpackAdapter(activity);
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView pRecyclerView, View view, int position) {
                    NewWorldBackpackBean itemData = adapter.getItem(position);
                    // Taps on a null item, or while getActivity() returns null, are ignored. Placeholder
                    // slots never open the detail dialog.
                    if (itemData != null && getActivity() != null) {
                        if (!itemData.isPlaceholder()) {
                            new WorldItemDialogs.ThingDetailsDialog(getActivity())
                                    .setMode(0)
                                    .setBackpackBean(itemData)
                                    .show();
                        }
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }

        /**
         * Empties the grid only; the storage text and the values stored in MMKV keep what the last
         * setBackpackItems call set.
         */
        public void resetList() {
            if (adapter != null) {
                adapter.clearData();
            }
        }

        /**
         * Rebuilds the whole grid on each call and returns this for chaining. A null or empty list
         * takes the else branch and shows only placeholders.
         */
        public BackpackDialog setBackpackItems(List<NewWorldBackpackBean> pBackpackList) {
            if (adapter == null) return this;
            adapter.clearData();
            List<NewWorldBackpackBean> mList = new ArrayList<>();

            // The totals start at zero on every call, so the values stored at the end describe
            // this list alone and never add to earlier ones.
            int goldCount = 0;
            int silverCount = 0;
            int copperCount = 0;
            int ironCount = 0;
            int backpackCount = 0;

            MMKV mmkv = MMKV.mmkvWithID("mmkv_world");

            if (!AppUtils.isEmptyList(pBackpackList)) {

                for (NewWorldBackpackBean worldBackpackBean : pBackpackList) {
                    // Sum up the mined ores; their goods ids depend on the server in use
                    if (worldBackpackBean.getType() == 1 && worldBackpackBean.getCategory() == 4) {
                        // The goods id matched for each total depends on AppConfig.isNewServer().
                        // For example, on the new server two entries with id 8306 and num 3 and 2
                        // make goldCount 5. Type 1, category 4 entries with any other id are
                        // counted in no total.
                        if (AppConfig.isNewServer()) {
                            if (worldBackpackBean.getGoodsId() == 8306) {
                                goldCount = goldCount + worldBackpackBean.getNum();
                            } else if (worldBackpackBean.getGoodsId() == 8305) {
                                silverCount = silverCount + worldBackpackBean.getNum();
                            } else if (worldBackpackBean.getGoodsId() == 8304) {
                                copperCount = copperCount + worldBackpackBean.getNum();
                            } else if (worldBackpackBean.getGoodsId() == 8303) {
                                ironCount = ironCount + worldBackpackBean.getNum();
                            }
                        } else {
                            if (worldBackpackBean.getGoodsId() == 8344) {
                                goldCount = goldCount + worldBackpackBean.getNum();
                            } else if (worldBackpackBean.getGoodsId() == 8345) {
                                silverCount = silverCount + worldBackpackBean.getNum();
                            } else if (worldBackpackBean.getGoodsId() == 8346) {
                                copperCount = copperCount + worldBackpackBean.getNum();
                            } else if (worldBackpackBean.getGoodsId() == 8347) {
                                ironCount = ironCount + worldBackpackBean.getNum();
                            }
                        }
                    }

                    // Entries of category 5 or 6 are shown only when their status is 1; every
                    // other entry is shown. Counted ore entries pass through this same filter.
                    if (worldBackpackBean.getCategory() != 5 && worldBackpackBean.getCategory() != 6) {
                        mList.add(worldBackpackBean);
                    } else {
                        if (worldBackpackBean.getStatus() == 1) {
                            mList.add(worldBackpackBean);
                        }
                    }
                }

                // Counts only the entries kept by the filter, before any placeholders are added.
                backpackCount = mList.size();

                storageView.setText(String.format(getString(R.string.my_world_backpack_count), backpackCount, AppUtils.getWorldLimit()));

                // Fill the remaining slots with empty placeholders
                if (AppUtils.getWorldLimit() > backpackCount) {
                    for (int i = 0; i < AppUtils.getWorldLimit() - backpackCount; i++) {
                        NewWorldBackpackBean bean = new NewWorldBackpackBean();
                        bean.setPlaceholder(true);
                        mList.add(bean);
                    }
                }
            } else {
                // With no items the storage text shows 0 against the limit, and every slot becomes
                // a placeholder.
                storageView.setText(String.format(getString(R.string.my_world_backpack_count), 0, AppUtils.getWorldLimit()));
                for (int i = 0; i < AppUtils.getWorldLimit(); i++) {
                    NewWorldBackpackBean bean = new NewWorldBackpackBean();
                    bean.setPlaceholder(true);
                    mList.add(bean);
                }
            }

            // Runs after both branches, so a null or empty list writes zero for every total and
            // for the backpack count.
            mmkv.encode("mmkv_world_already_mineral_gold_count", goldCount);
            mmkv.encode("mmkv_world_already_mineral_silver_count", silverCount);
            mmkv.encode("mmkv_world_already_mineral_copper_count", copperCount);
            mmkv.encode("mmkv_world_already_mineral_iron_count", ironCount);
            mmkv.encode("mmkv_world_already_backpack_count", backpackCount);

            adapter.setData(mList);

            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == treasureCaveView) {
                Intent PicturesIntent = new Intent(getActivity(), MyTreasureCaveActivity.class);
                // Passes type 2 to the treasure cave screen; the dialog is dismissed right after
                // the activity starts.
                PicturesIntent.putExtra("type", 2);
                startActivity(PicturesIntent);
                dismiss();
            } else if (view == closeView) {
                dismiss();
            }
        }
    }

}
