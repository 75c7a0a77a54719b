/*
 * Builds a dialog that shows one house skin's details (name, serial number, cover image, owner,
 * coordinates, level and upgrade progress) above a five-column backpack grid padded with filler
 * slots up to the bag's capacity. Callers pass data through showSkin and showBackpack, and only
 * then can the buttons work: onClick reads the skin that showSkin stored. The map button asks
 * GameActivity to navigate to the skin's coordinates. The put-in button checks the world limit,
 * clears the cached house list in MMKV and sends a request with code 4022 through GameActivity.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;
import com.ixrovio.metastar.bean.world.RequestBean;
import com.ixrovio.metastar.bean.world.WorldBackpackBean;
import com.ixrovio.metastar.bean.world.WorldNavigationBean;
import com.ixrovio.metastar.bean.world.WorldSkinBean;
import com.ixrovio.metastar.ui.activity.GameActivity;

import app.adapter.world.WorldBackpackAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.util.NumberUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the builder below.
 */
public class HouseDialog {
    public static final class HouseBuilder extends BaseDialog.Builder<HouseBuilder> {
        /**
         * Set only by showSkin and read in onClick, so showSkin must run before the map or put-in
         * button is clicked.
         */
        private WorldSkinBean selectedSkin;
        private final TextView nameView;
        private final TextView putinBackpackView;
        private final TextView ownerView;
        private final ImageView closeView;
        private final TextView mapView;
        private final TextView levelView;
        private final ProgressBar strengthBar;
        private final TextView progressView;
        private final ImageView picView;
        private final TextView storageView;
        private final TextView numberView;
        /**
         * Filled by showBackpack with real items followed by filler slots.
         */
        private final WorldBackpackAdapter backpackAdapter;

        public HouseBuilder(Activity activity) {
            super(activity);
            this.setContentView(R.layout.dialog_my_house);
            RecyclerView recyclerView = findViewById(R.id.rv_house);
            nameView = findViewById(R.id.tv_house_name);
            putinBackpackView = findViewById(R.id.tv_putin_backpack);
            ownerView = findViewById(R.id.tv_owner);
            closeView = findViewById(R.id.iv_close);
            mapView = findViewById(R.id.tv_map);
            levelView = findViewById(R.id.tv_level);
            strengthBar = findViewById(R.id.pb_physical_strength);
            progressView = findViewById(R.id.tv_progress);
            picView = findViewById(R.id.iv_pic);
            storageView = findViewById(R.id.tv_storage);
            numberView = findViewById(R.id.tv_number);

            // Routes taps on these three views to onClick below, which tells them apart by
            // identity.
            this.setOnClickListener(closeView, mapView, putinBackpackView);

            // Five columns, so a capacity of 10 lays out as two full rows.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
            backpackAdapter = new WorldBackpackAdapter(activity);
            recyclerView.setAdapter(backpackAdapter);
        }

        /**
         * Fills every skin-dependent view and stores the skin for the click handlers; returns the
         * builder for chaining.
         */
        public HouseBuilder showSkin(WorldSkinBean skinBean) {
            selectedSkin = skinBean;
            nameView.setText(skinBean.getName());
            numberView.setText(skinBean.getSerialNumber());

            ImageLoader.with(getContext())
                    .load(skinBean.getCoverImage())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop()
                            , new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_2))))
                    .into(picView);

            // Fall back to the user's name, then the mobile number
            String ownerName = AppUtils.getWorldStatusName();
            // If no user is stored, or both name and mobile are empty, ownerName keeps whatever
            // getWorldStatusName returned.
            if (AppUtils.isEmptyString(ownerName)) {
                UserBean bean = AppUtils.getCurrentUser();
                if (bean == null || AppUtils.isEmptyString(bean.getName())) {
                    if (bean != null && !AppUtils.isEmptyString(bean.getMobile())) {
                        ownerName = bean.getMobile();
                    }
                } else {
                    ownerName = bean.getName();
                }
            }
            ownerView.setText(ownerName);
            // Shown as "x,y", e.g. a skin at 12 and 7 reads "12,7".
            mapView.setText(skinBean.getX() + "," + skinBean.getY());
            levelView.setText(String.format(getString(R.string.my_world_level), skinBean.getLevelName()));
            // While bricks remain, e.g. 30 upgraded of 120, the share comes from formatPercent(30,
            // 120); once upgradeBrick reaches or passes brickCount, or both are 0, the text is the
            // literal "100%" and formatPercent is never called with a zero total.
            if (skinBean.getBrickCount() - skinBean.getUpgradeBrick() > 0) {
                progressView.setText(String.format(getString(R.string.my_world_last_up), NumberUtils.formatPercent(skinBean.getUpgradeBrick(), skinBean.getBrickCount())));
            } else {
                progressView.setText(String.format(getString(R.string.my_world_last_up), "100%"));
            }

            // Same two numbers as the text; ProgressBar clamps progress to max, so an upgradeBrick
            // above brickCount draws a full bar.
            strengthBar.setMax(skinBean.getBrickCount());
            strengthBar.setProgress(skinBean.getUpgradeBrick());
            return this;
        }

        /**
         * Rebuilds the grid from scratch on each call, so calling it again replaces the previous
         * contents rather than appending.
         */
        public HouseBuilder showBackpack(WorldBackpackBean backpackBean) {
            int backpackCount = 0;
            if (!AppUtils.isEmptyList(backpackBean.getList())) {
                backpackCount = backpackBean.getList().size();
            }
            // The first number is the item count (0 for an empty list), the second the capacity
            // from getBag_count.
            storageView.setText(String.format(getString(R.string.my_world_backpack_count), backpackCount, backpackBean.getBag_count()));
            backpackAdapter.clearData();

            List<NewWorldBackpackBean> items = new ArrayList<>();

            // Pad the grid with placeholder slots up to the backpack capacity
            int emptyCount = 0;
            // For example 3 items with capacity 10 gives 7 filler slots; more items than capacity
            // gives none; an empty list gives capacity-many fillers. The put-in button appears
            // only when the backpack is empty.
            if (!AppUtils.isEmptyList(backpackBean.getList())) {
                putinBackpackView.setVisibility(View.GONE);
                items.addAll(backpackBean.getList());
                if (backpackBean.getBag_count() > backpackBean.getList().size()) {
                    emptyCount = backpackBean.getBag_count() - backpackBean.getList().size();
                }
            } else {
                emptyCount = backpackBean.getBag_count();
                putinBackpackView.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < emptyCount; i++) {
                NewWorldBackpackBean bean = new NewWorldBackpackBean();
                // Each filler is a fresh bean with setPincou(true), appended after the real items.
                bean.setPincou(true);
                items.add(bean);
            }
            backpackAdapter.setData(items);
            return this;
        }

        /**
         * Only the three views registered in the constructor reach this handler.
         */
        @Override
        public void onClick(View v) {
            if (v == closeView) {
                dismiss();
            } else if (v == mapView) {
                WorldNavigationBean navigationBean = new WorldNavigationBean();
                // Navigation type 3 carries the stored skin's grid coordinates.
                navigationBean.setType(3);
                navigationBean.setXIndex(selectedSkin.getX());
                navigationBean.setYIndex(selectedSkin.getY());
                // The host must be a GameActivity for this cast to succeed.
                GameActivity activity = (GameActivity) getActivity();
                if (activity != null) {
                    activity.navigateToPosition(navigationBean);
                    // Closes the activity's treasure dialog as well, not just this one.
                    activity.dismissTreasureDialog();
                }
                // Runs even when the activity is gone, so the dialog always closes on a map click.
                dismiss();
            } else if (v == putinBackpackView) {
                // Blocks when one more would pass the limit, e.g. count 5 with limit 5 shows the
                // toast and sends nothing.
                if (AppUtils.getBackpackCount() + 1 > AppUtils.getWorldLimit()) {
                    ToastUtils.show(getString(R.string.my_world_capacity_exceeds_limit));
                } else {
                    MMKV mmkv = MMKV.mmkvWithID("mmkv_world");
                    // Clearing the cached house list makes MyWorldDialog's house tab request fresh
                    // data through loadSkins instead of showing the old list.
                    mmkv.encode("mmkv_world_all_house", "");
                    GameActivity activity = (GameActivity) getActivity();
                    if (activity != null) {
                        RequestBean bean = new RequestBean();
                        bean.setCollectionId(selectedSkin.getCollectionId());
                        // The request carries the stored skin's collectionId, code 4022 and scene
                        // 1.
                        bean.setCode(4022);
                        bean.setScene(1);
                        activity.sendRequestBean(bean);
                        // Dismisses only after a send; with no activity the dialog stays open,
                        // though the cache has already been cleared.
                        dismiss();
                    }
                }
            }
        }
    }
}
