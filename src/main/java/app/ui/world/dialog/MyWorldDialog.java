/*
 * Shows the user's world items in three tabs (all skins in mode 0, robots in mode 1, houses in
 * mode 2) that share one three-column grid and one HouseAdapter whose mode decides what an item
 * tap does. A tab tap highlights that tab and reads a cached JSON list from the "mmkv_world" MMKV
 * store; if none is cached it asks GameActivity to send a command instead of showing data. The
 * show*Skins methods let a caller push a list straight into a tab without the cache. Tapping a
 * house item hands it to GameActivity.handleSkinAction; any other item opens ThingDetailsDialog.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.WorldSkinBean;
import com.ixrovio.metastar.bean.world.WorldUserInfoSkinBean;
import com.ixrovio.metastar.ui.activity.GameActivity;

import app.adapter.world.HouseAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.viewer.GridSpaceDecoration;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;

import java.util.List;

public class MyWorldDialog {
    public static final class MyWorldBuilder
            extends BaseDialog.Builder<MyWorldBuilder> {
        private final TextView nameView;
        private final TextView idView;
        private final TextView balanceView;
        private final TextView skinTab;
        private final TextView villainTab;
        private final TextView houseTab;
        private final ImageView closeView;
        private final ImageView avatarView;
        /**
         * One adapter serves all three tabs; its mode is reset each time a non-empty list is
         * loaded.
         */
        private final HouseAdapter skinAdapter;

        public MyWorldBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_my);
            RecyclerView recyclerView = findViewById(R.id.rv_my);
            nameView = findViewById(R.id.tv_name);
            idView = findViewById(R.id.tv_id);
            balanceView = findViewById(R.id.tv_banance);
            skinTab = findViewById(R.id.tv_skin);
            villainTab = findViewById(R.id.tv_villain);
            houseTab = findViewById(R.id.tv_house);
            closeView = findViewById(R.id.iv_close);
            avatarView = findViewById(R.id.iv_avator);

            setOnClickListener(skinTab, villainTab, houseTab, closeView);

            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            GridSpaceDecoration decoration = new GridSpaceDecoration(2);
            // Spacing is applied at the grid's outer edges too, not only between cells.
            decoration.setIncludeEdge(true);
            recyclerView.addItemDecoration(decoration);
            skinAdapter = new HouseAdapter(activity);
            skinAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // Despite its name, position1 holds the adapter mode (0, 1 or 2), not a row
                    // index.
                    int position1 = skinAdapter.getMode();
                    WorldSkinBean bean = skinAdapter.getItem(position);
                    if (bean == null) {
                        return;
                    }

                    // House items in a GameActivity go to handleSkinAction(0, bean) and stop
                    // there; in any other host they fall through to the details dialog.
                    if (position1 == 2) {
                        if (activity instanceof GameActivity) {
                            ((GameActivity) activity).handleSkinAction(0,bean);
                            return;
                        }
                    }
                    // Copies the current mode onto the bean before it is passed to
                    // ThingDetailsDialog.
                    bean.setType(position1);
                    new WorldItemDialogs.ThingDetailsDialog(activity).setSkinBean(bean).show();
                }
            });
            recyclerView.setAdapter(skinAdapter);
        }

        /**
         * who is the cached JSON string for a tab; "error" is the default onClick passes when the
         * key is absent, and an empty string is what HouseDialog writes to clear the house cache.
         */
        private void loadSkins(String who, int mode) {
            if (AppUtils.isEmptyString(who) || who.equals("error")) {
                // Nothing cached for this tab
                GameActivity activity = (GameActivity) getActivity();
                if (activity == null) {
                    return;
                }
                // Mode 1 sends 4020, mode 2 sends 4003, and mode 0 or any other value sends 4002.
                int command = mode == 1 ? 4020 : (mode == 2 ? 4003 : 4002);

                activity.sendJsCommand(command);
            } else {
                // Gson parses the string into a list; an empty result leaves the grid empty and
                // the adapter's mode unchanged.
                List<WorldSkinBean> beans = GsonFactory.getSingletonGson().fromJson(who, new TypeToken<List<WorldSkinBean>>(){}.getType());
                skinAdapter.clearData();
                if (!AppUtils.isEmptyList(beans)) {
                    // The mode is set before the data so an item tapped in the new list is handled
                    // for this tab.
                    skinAdapter.setMode(mode);
                    skinAdapter.setData(beans);
                }
            }
        }

        /**
         * Highlights the house tab (16sp, white) and dims the other two (12sp, white30), then
         * shows skins in mode 2 without reading the cache.
         */
        public MyWorldBuilder showHouseSkins(List<WorldSkinBean> skins) {
            houseTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_16));
            houseTab.setTextColor(getColor(com.hjq.base.R.color.white));
            skinTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_12));
            skinTab.setTextColor(getColor(com.hjq.base.R.color.white30));
            villainTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_12));
            villainTab.setTextColor(getColor(com.hjq.base.R.color.white30));
            skinAdapter.clearData();
            if (!AppUtils.isEmptyList(skins)) {
                skinAdapter.setMode(2);
                skinAdapter.setData(skins);
            }
            return this;
        }

        /**
         * Same as showHouseSkins but for the robot tab and mode 1.
         */
        public MyWorldBuilder showRobotSkins(List<WorldSkinBean> skins) {
            villainTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_16));
            villainTab.setTextColor(getColor(com.hjq.base.R.color.white));
            skinTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_12));
            skinTab.setTextColor(getColor(com.hjq.base.R.color.white30));
            houseTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_12));
            houseTab.setTextColor(getColor(com.hjq.base.R.color.white30));
            skinAdapter.clearData();
            if (!AppUtils.isEmptyList(skins)) {
                skinAdapter.setMode(1);
                skinAdapter.setData(skins);
            }
            return this;
        }

        /**
         * Same as showHouseSkins but for the all-skins tab and mode 0.
         */
        public MyWorldBuilder showAllSkins(List<WorldSkinBean> skins) {
            skinTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_16));
            skinTab.setTextColor(getColor(com.hjq.base.R.color.white));
            villainTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_12));
            villainTab.setTextColor(getColor(com.hjq.base.R.color.white30));
            houseTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_12));
            houseTab.setTextColor(getColor(com.hjq.base.R.color.white30));
            skinAdapter.clearData();
            if (!AppUtils.isEmptyList(skins)) {
                skinAdapter.setMode(0);
                skinAdapter.setData(skins);
            }
            return this;
        }

        /**
         * Fills the header from the bean; the avatar is loaded only when the bean has a skin,
         * otherwise avatarView keeps whatever it already shows.
         */
        public MyWorldBuilder setUserInfo(WorldUserInfoSkinBean bean) {
            nameView.setText(String.format(getString(R.string.my_world_404_nickname1), bean.getName()));
            idView.setText(String.format(getString(R.string.my_world_id), bean.getUid()));
            // The balance is fixed text, not read from the bean.
            balanceView.setText("$：0000");
            WorldSkinBean skinBean =bean.getSkin();
            if (skinBean != null) {
                ImageLoader.with(getContext())
                        .load(skinBean.getCoverImage())
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .transform(new MultiTransformation<>(new CenterCrop()
                                , new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_2))))
                        .into(avatarView);
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            // textSize is the 16sp size for the chosen tab and textSize1 the 12sp size for the
            // other two, both in pixels.
            int textSize;
            int textSize1;
            if (v == skinTab) {
                textSize = getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_16);
                textSize1 = getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_12);
                skinTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                skinTab.setTextColor(getColor(com.hjq.base.R.color.white));
                villainTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
                villainTab.setTextColor(getColor(com.hjq.base.R.color.white30));
                houseTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
                houseTab.setTextColor(getColor(com.hjq.base.R.color.white30));
                MMKV mmkv = MMKV.mmkvWithID("mmkv_world");
                // The "error" default marks a missing key, which loadSkins treats like an empty
                // cache and answers by sending a command.
                String who = mmkv.decodeString("mmkv_world_all_skin", "error");
                loadSkins(who, 0);
            } else if (v == villainTab) {
                textSize = getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_16);
                textSize1 = getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_12);
                villainTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                villainTab.setTextColor(getColor(com.hjq.base.R.color.white));
                skinTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
                skinTab.setTextColor(getColor(com.hjq.base.R.color.white30));
                houseTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
                houseTab.setTextColor(getColor(com.hjq.base.R.color.white30));
                MMKV mmkv = MMKV.mmkvWithID("mmkv_world");
                // The robot tab reads its own cache key and loads in mode 1.
                String who = mmkv.decodeString("mmkv_world_all_robot", "error");
                loadSkins(who, 1);
            } else if (v == houseTab) {
                textSize = getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_16);
                textSize1 = getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_12);
                houseTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                houseTab.setTextColor(getColor(com.hjq.base.R.color.white));
                villainTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
                villainTab.setTextColor(getColor(com.hjq.base.R.color.white30));
                skinTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
                skinTab.setTextColor(getColor(com.hjq.base.R.color.white30));
                MMKV mmkv = MMKV.mmkvWithID("mmkv_world");
                // This key is the one HouseDialog empties after a put-in request, so this tab then
                // sends a command instead of showing stale data.
                String who = mmkv.decodeString("mmkv_world_all_house", "error");
                loadSkins(who, 2);
            } else if (v == closeView) {
                dismiss();
            }
        }

    }
}
