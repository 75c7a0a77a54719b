/*
 * Builds a dialog that shows one house's details above two five-column item grids, one for the
 * house's storage and one for the player's backpack, and lets the player move items between them
 * by swiping. The host activity supplies the data: bindSkin fills the header and must run before
 * swipes or type 7 dispatch clicks do anything, while bindStorage and bindBackpack fill the grids
 * and pad them with placeholder entries. The integer tag on modeTag records which grid is in use
 * (0 storage, 1 backpack), and the shared swipe listener reads it to pick the direction of a move.
 * Moves, dispatches and tab switches are sent to GameActivity as RequestBean objects or request
 * calls. The swipe handler removes a moved item from the grid it came from and adds it to neither
 * grid.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;
import com.ixrovio.metastar.bean.world.RequestBean;
import com.ixrovio.metastar.bean.world.WorldBackpackBean;
import com.ixrovio.metastar.bean.world.WorldSkinBean;
import com.ixrovio.metastar.ui.activity.GameActivity;
import com.ixrovio.metastar.views.autotext.AutoFitTextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.adapter.world.WorldBackpackAdapter;
import app.config.AppConfig;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.util.ClickThrottle;
import app.util.NumberUtils;
import app.util.SwipeCallback;
import app.viewer.autofit.AutoFitHelper;

import java.util.ArrayList;
import java.util.List;

public class HouseDialogs {
    public final static class HouseDialog extends BaseDialog.Builder<HouseDialog> {

        private final ImageView closeButton;
        private final AutoFitTextView houseName;
        private final TextView ownerName;
        private final TextView mapCoords;
        private final TextView levelText;
        private final ProgressBar strengthBar;
        private final TextView progressText;
        private final ImageView coverImage;
        private final TextView serialNumber;

        private final TextView storageTab;
        private final TextView backpackTab;
        /**
         * Shown only while the drag menu is open, where it doubles as the drop hint. Its integer
         * tag holds the grid in use, 0 for storage and 1 for backpack, and is set by the
         * constructor, each bind method and each tab click.
         */
        private final TextView modeTag;
        private final RecyclerView storageRecycler;
        private final WorldBackpackAdapter storageAdapter;
        private final ItemTouchHelper storageTouchHelper;
        private final RecyclerView backpackRecycler;
        private final WorldBackpackAdapter backpackAdapter;
        private final ItemTouchHelper backpackTouchHelper;

        /**
         * Set only by bindSkin. While it is null, swipes are ignored and type 7 storage clicks
         * fall through to the details dialog.
         */
        private WorldSkinBean skin;
        /**
         * Last tab chosen by a tab click, 0 for storage and 1 for backpack. The bind methods
         * change modeTag but not this field.
         */
        private int selectedTab = 0;

        public HouseDialog(@NonNull Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_house);

            this.storageRecycler = findViewById(R.id.rv_house_storage);
            this.backpackRecycler = findViewById(R.id.rv_house_backpack);
            this.modeTag = findViewById(R.id.tv_backpack_storage);
            // Starts in storage mode so that the swipe listener's int cast of the tag has a value
            // before any bind call.
            this.modeTag.setTag(0);
            this.closeButton = findViewById(R.id.iv_close);
            this.houseName = findViewById(R.id.tv_house_name);
            this.ownerName = findViewById(R.id.tv_owner);
            this.mapCoords = findViewById(R.id.tv_map);
            this.levelText = findViewById(R.id.tv_level);
            this.strengthBar = findViewById(R.id.pb_physical_strength);
            this.progressText = findViewById(R.id.tv_progress);
            this.coverImage = findViewById(R.id.iv_pic);
            this.storageTab = findViewById(R.id.tv_stortage);
            this.backpackTab = findViewById(R.id.tv_backpack);
            this.serialNumber = findViewById(R.id.tv_number);

            AutoFitHelper.create(houseName);

            // The close button, both tabs and the coordinate text are all routed to onClick below.
            setOnClickListener(closeButton, storageTab, mapCoords, backpackTab);
            storageRecycler.setLayoutManager(new GridLayoutManager(activity, 5));
            backpackRecycler.setLayoutManager(new GridLayoutManager(activity, 5));
            storageAdapter = new WorldBackpackAdapter(activity);
            backpackAdapter = new WorldBackpackAdapter(activity);
            // One SwipeCallback serves both grids, so a single listener handles swipes from either
            // grid and has to tell them apart by modeTag rather than by which grid fired.
            SwipeCallback swipeCallback = new SwipeCallback();
            storageTouchHelper = new ItemTouchHelper(swipeCallback);
            storageTouchHelper.attachToRecyclerView(storageRecycler);
            backpackTouchHelper = new ItemTouchHelper(swipeCallback);
            backpackTouchHelper.attachToRecyclerView(backpackRecycler);
            // A long press starts a drag through this grid's own touch helper, and returning true
            // marks the long press as handled.
            storageAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(@NonNull RecyclerView recyclerView, @NonNull View itemView, int position) {
                    storageTouchHelper.startDrag(recyclerView.getChildViewHolder(itemView));
                    return true;
                }
            });
            storageAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View itemView, int position) {
                    // Type 7 items with a bound skin go out as a dispatch request with code 3889,
                    // carrying the item's value id and the skin's target ids. Any other real item
                    // opens the details dialog in mode 2, while the backpack grid uses mode 1.
                    NewWorldBackpackBean item = storageAdapter.getItem(position);
                    if (item != null) {
                        // Both dispatching and the details dialog need a GameActivity, so clicks
                        // get no response under any other host.
                        if (!(activity instanceof GameActivity)) return;
                        if (skin != null && item.getItem_type_id() == 7) {
                            RequestBean requestBean = new RequestBean();
                            requestBean.setCode(3889);
                            requestBean.setRobotId(item.getValue_id());
                            ((GameActivity) activity).sendRequestBean(requestBean);
                            ((GameActivity) activity).updateDispatchInfo(skin.getId(), skin.getMineTargetId(), skin.getBrickTargetId(), item.getDomain_name());
                        } else {
                            if (!item.isPincou()) {
                                new WorldItemDialogs.ThingDetailsDialog(activity).setMode(2).setBackpackBean(item).show();
                            }
                        }
                    }
                }
            });
            storageRecycler.setAdapter(storageAdapter);
            backpackAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(@NonNull RecyclerView recyclerView, @NonNull View itemView, int position) {
                    backpackTouchHelper.startDrag(recyclerView.getChildViewHolder(itemView));
                    return true;
                }
            });
            backpackAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View itemView, int position) {
                    NewWorldBackpackBean item = backpackAdapter.getItem(position);
                    if (item != null) {
                        if (!(activity instanceof GameActivity)) return;
                        if (!item.isPincou()) {
                            new WorldItemDialogs.ThingDetailsDialog(activity).setMode(1).setBackpackBean(item).show();
                        }
                    }
                }
            });
            backpackRecycler.setAdapter(backpackAdapter);

            swipeCallback.setListener(new SwipeCallback.SwipeListener() {
                @Override
                public void onSwipe(int position) {

                    // Without a bound skin there is no house id to put in the move request.
                    if (skin == null) return;
                    // Tag 0 means storage is showing, so the swipe moves an item into the
                    // backpack. Any other tag moves an item into storage.
                    int tag = (int) modeTag.getTag();
                    if (tag == 0) {//stortage
                        if (AppUtils.isEmptyList(storageAdapter.getData())) return;
                    } else if (tag == 1) {
                        if (AppUtils.isEmptyList(backpackAdapter.getData())) return;
                    }
                    if (tag == 0) {//stortage
                        NewWorldBackpackBean item = storageAdapter.getItem(position);
                        // Placeholder cells cannot move. Refreshing the grid puts the swiped view
                        // back in place.
                        if (item.isPincou()) {
                            storageAdapter.notifyDataSetChanged();
                            return;
                        }
                        // A move into the backpack is checked against capacity. invest ends up as
                        // the number of new backpack slots the item would take, either 0 or 1.
                        int backpackCount = AppUtils.getBackpackCount();
                        int worldLimit = AppUtils.getWorldLimit();
                        int invest = 0;

                        // 可叠加的矿石若能并入未满的一组，则不占用新格子
                        if (item.getFold() == 1 && item.getItem_type_id() == 4) {
                            // Which works ids count as each of the four mineral kinds depends on
                            // the debug flag: 8344 to 8347 normally, and 8306 down to 8303 in
                            // debug. getMineralCount is read with index 0 to 3 to match.
                            int num = 0;
                            if (!AppConfig.isDebug()) {
                                num = item.getNum();
                                if (item.getWorks_id() == 8344) {
                                    invest = AppUtils.getMineralCount(0);
                                } else if (item.getWorks_id() == 8345) {
                                    invest = AppUtils.getMineralCount(1);
                                } else if (item.getWorks_id() == 8346) {
                                    invest = AppUtils.getMineralCount(2);
                                } else if (item.getWorks_id() == 8347) {
                                    invest = AppUtils.getMineralCount(3);
                                }
                            } else {
                                num = item.getNum();
                                if (item.getWorks_id() == 8306) {
                                    invest = AppUtils.getMineralCount(0);
                                } else if (item.getWorks_id() == 8305) {
                                    invest = AppUtils.getMineralCount(1);
                                } else if (item.getWorks_id() == 8304) {
                                    invest = AppUtils.getMineralCount(2);
                                } else if (item.getWorks_id() == 8303) {
                                    invest = AppUtils.getMineralCount(3);
                                }
                            }
                            // Slots are counted in groups of ten. If the backpack's count has a
                            // partial group with room for num more, the item merges into it and
                            // needs no new slot. Example: 23 held gives padding 3; moving 5 makes
                            // 8, so invest is 0; moving 8 makes 11, so invest is 1. A held count
                            // of 20 gives padding 0, so the item takes a new slot.
                            if (invest != 0) {
                                int padding = invest % 10;
                                if (padding != 0 && (num + padding <= 10)) {
                                    invest = 0;
                                } else {
                                    invest = 1;
                                }

                            } else {
                                // No count was found for this mineral, either because none is held
                                // or because the works id matched none of the four, so the item
                                // takes a new slot.
                                invest = 1;
                            }

                        } else {
                            invest = 1;
                        }

                        // Example: 29 used of a limit of 30 with invest 1 gives 30, which is
                        // allowed. With 30 used, the capacity toast shows and the item stays where
                        // it is. On success the request is sent first, then the item is removed
                        // from the list in place and the grid is redrawn.
                        if ((backpackCount + invest) <= worldLimit) {
                            dispatchMove(HouseDialog.this, tag, activity, item);
                            storageAdapter.getData().remove(position);
                            storageAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(HouseDialog.this.getString(R.string.my_world_capacity_exceeds_limit));
                        }
                    } else {
                        // Moves into storage have no capacity check here.
                        NewWorldBackpackBean item = backpackAdapter.getItem(position);
                        if (item.isPincou()) {
                            backpackAdapter.notifyDataSetChanged();
                            return;
                        }
                        dispatchMove(HouseDialog.this, tag, activity, item);
                        backpackAdapter.getData().remove(position);
                        backpackAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void setMenuOpen(boolean isOpen) {
                    if (isOpen) {
                        modeTag.setVisibility(View.VISIBLE);
                    } else {
                        modeTag.setVisibility(View.GONE);
                    }
                }

                @Override
                public void setDeleteVisible(boolean isShow) {
                    // The hint names the target of the current mode: the backpack while storage is
                    // showing, and storage otherwise. Alpha rises from 0.5 to 0.8 while isShow is
                    // true.
                    int tag = (int) modeTag.getTag();
                    if (isShow) {
                        modeTag.setAlpha(0.8f);
                        modeTag.setText(tag == 0 ? "松手即可放入背包" : "松手即可放入储存空间");
                    } else {
                        modeTag.setAlpha(0.5f);
                        modeTag.setText(tag == 0 ? "拖到此处即可放入背包" : "拖到此处即可放入储存空间");
                    }
                }

                @Override
                public void onReleased() {

                }

            });
        }

        public int getSelectedTab() {
            return selectedTab;
        }

        /**
         * Switches the dialog to the backpack grid and fills it. Items of type 5 or 6 are kept
         * only when usable is 1, and every other item is kept. Placeholder entries then pad the
         * grid up to the world limit. It also totals num for the four mineral kinds over all
         * incoming items, filtered ones included, and stores those totals in the mmkv_world store
         * together with the number of kept items.
         */
        public void bindBackpack(List<NewWorldBackpackBean> backpackList) {
            modeTag.setTag(1);
            storageRecycler.setVisibility(View.GONE);
            backpackRecycler.setVisibility(View.VISIBLE);
            // The current tab is drawn at 16sp in white and the other tab at 12sp in the dimmer
            // colour. The same pair of styles is repeated in bindStorage and in onClick.
            backpackTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_16));
            backpackTab.setTextColor(getColor(com.hjq.base.R.color.white));
            storageTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_12));
            storageTab.setTextColor(getColor(com.hjq.base.R.color.white30));
            List<NewWorldBackpackBean> array = new ArrayList<>();
            int goldcount = 0;
            int yincount = 0;
            int tongcount = 0;
            int tiecount = 0;
            int size = 0;
            MMKV mmkv = MMKV.mmkvWithID("mmkv_world");
            if (!AppUtils.isEmptyList(backpackList)) {
                for (NewWorldBackpackBean bean : backpackList) {
                    // The works ids follow the same debug split as the swipe handler, so the
                    // totals and the capacity check use the same kinds.
                    if (AppConfig.isDebug()) {
                        if (bean.getWorks_id() == 8306) {
                            goldcount = goldcount + bean.getNum();
                        } else if (bean.getWorks_id() == 8305) {
                            yincount = yincount + bean.getNum();
                        } else if (bean.getWorks_id() == 8304) {
                            tongcount = tongcount + bean.getNum();
                        } else if (bean.getWorks_id() == 8303) {
                            tiecount = tiecount + bean.getNum();
                        }
                    } else {
                        if (bean.getWorks_id() == 8344) {
                            goldcount = goldcount + bean.getNum();
                        } else if (bean.getWorks_id() == 8345) {
                            yincount = yincount + bean.getNum();
                        } else if (bean.getWorks_id() == 8346) {
                            tongcount = tongcount + bean.getNum();
                        } else if (bean.getWorks_id() == 8347) {
                            tiecount = tiecount + bean.getNum();
                        }
                    }
                    // Only types 5 and 6 are filtered by the usable flag. Every other type is kept
                    // whatever its flag.
                    if (bean.getItem_type_id() == 5 || bean.getItem_type_id() == 6) {
                        if (bean.getUsable() == 1) {
                            array.add(bean);
                        }
                    } else {
                        array.add(bean);
                    }
                }
                // size counts only the kept real items, before any padding, and is the value
                // stored as the backpack count. Example: 12 kept with a limit of 30 adds 18
                // placeholders, for 30 cells. With 35 kept, nothing is added and all 35 show.
                size = array.size();
                int worldLimit = AppUtils.getWorldLimit();
                if (worldLimit > size) {
                    int dvalue = worldLimit - size;
                    for (int i = 0; i < dvalue; i++) {
                        NewWorldBackpackBean newWorldBackpackBean = new NewWorldBackpackBean();
                        newWorldBackpackBean.setPincou(true);
                        array.add(newWorldBackpackBean);
                    }
                }
            } else {
                // A null or empty list still shows a full grid of placeholders and stores zero for
                // every count.
                int worldLimit = AppUtils.getWorldLimit();
                for (int i = 0; i < worldLimit; i++) {
                    NewWorldBackpackBean newWorldBackpackBean = new NewWorldBackpackBean();
                    newWorldBackpackBean.setPincou(true);
                    array.add(newWorldBackpackBean);
                }
            }
            backpackAdapter.setData(array);
            // The mineral totals are sums of num, not counts of cells.
            mmkv.encode("mmkv_world_already_mineral_gold_count", goldcount);
            mmkv.encode("mmkv_world_already_mineral_silver_count", yincount);
            mmkv.encode("mmkv_world_already_mineral_copper_count", tongcount);
            mmkv.encode("mmkv_world_already_mineral_iron_count", tiecount);
            mmkv.encode("mmkv_world_already_backpack_count", size);
        }

        public void setSelectedTab(int selectedTab) {
            this.selectedTab = selectedTab;
        }

        /**
         * Keeps the skin for later moves and dispatches, resets the mode to storage, and fills the
         * header from the skin and the current user.
         */
        public void bindSkin(WorldSkinBean skinBean) {
            modeTag.setTag(0);
            this.skin = skinBean;
            houseName.setText(skinBean.getName());
            serialNumber.setText(skinBean.getSerialNumber());
            // The cover is center-cropped and then given corners rounded by the dp_2 dimension,
            // with placeholder and error drawables for the loading and failed states.
            ImageLoader.with(getContext())
                    .load(skinBean.getCoverImage())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_2))))
                    .into(coverImage);
            // The owner text falls back from the world status name to the user's name and then to
            // the user's mobile. It stays empty if none of these is set.
            String worldStatusName = AppUtils.getWorldStatusName();
            if (AppUtils.isEmptyString(worldStatusName)) {
                UserBean currentUser = AppUtils.getCurrentUser();
                if (currentUser != null && !AppUtils.isEmptyString(currentUser.getName())) {
                    worldStatusName = currentUser.getName();
                } else if (currentUser != null && !AppUtils.isEmptyString(currentUser.getMobile())) {
                    worldStatusName = currentUser.getMobile();
                }
            }
            ownerName.setText(worldStatusName);
            mapCoords.setText(skinBean.getX() + "," + skinBean.getY());
            levelText.setText(String.format(getString(R.string.my_world_level), skinBean.getLevelName()));
            // While upgradeBrick is below brickCount, the bar shows upgradeBrick out of brickCount
            // and the text shows that ratio as a percentage. Otherwise, including a brickCount of
            // 0, the bar is forced full and the text reads 100%. Example: brickCount 120 and
            // upgradeBrick 30 give a bar max of 120 and a progress of 30.
            if (skinBean.getBrickCount() - skinBean.getUpgradeBrick() > 0) {
                progressText.setText(String.format(getString(R.string.my_world_last_up), NumberUtils.formatPercent(skinBean.getUpgradeBrick(), skinBean.getBrickCount())));
                strengthBar.setMax(skinBean.getBrickCount());
                strengthBar.setProgress(skinBean.getUpgradeBrick());
            } else {
                strengthBar.setMax(100);
                strengthBar.setProgress(100);
                progressText.setText(String.format(getString(R.string.my_world_last_up), "100%"));
            }
        }

        /**
         * Switches the dialog to the storage grid and fills it with the house's items, padded with
         * placeholders up to bag_count. Unlike bindBackpack, it keeps every item and stores no
         * counts. Example: 4 items with bag_count 10 add 6 placeholders. A null or empty list
         * gives bag_count placeholders.
         */
        public void bindStorage(WorldBackpackBean skinBean) {
            storageRecycler.setVisibility(View.VISIBLE);
            backpackRecycler.setVisibility(View.GONE);
            modeTag.setTag(0);
            storageTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_16));
            storageTab.setTextColor(getColor(com.hjq.base.R.color.white));
            backpackTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_12));
            backpackTab.setTextColor(getColor(com.hjq.base.R.color.white30));
            List<NewWorldBackpackBean> array = new ArrayList<>();
            if (!AppUtils.isEmptyList(skinBean.getList())) {
                array.addAll(skinBean.getList());
                int size = array.size();
                int bag_count = skinBean.getBag_count();
                if (bag_count > size) {
                    int dValue = bag_count - size;

                    for (int i = 0; i < dValue; i++) {
                        NewWorldBackpackBean newWorldBackpackBean = new NewWorldBackpackBean();
                        newWorldBackpackBean.setPincou(true);
                        array.add(newWorldBackpackBean);
                    }

                }

            } else {
                int bag_count = skinBean.getBag_count();

                for (int i = 0; i < bag_count; i++) {
                    NewWorldBackpackBean newWorldBackpackBean = new NewWorldBackpackBean();
                    newWorldBackpackBean.setPincou(true);
                    array.add(newWorldBackpackBean);
                }
            }
            storageAdapter.setData(array);
        }

        /**
         * The dialog's skin must already be bound, because the request reads its id.
         */
        public static void dispatchMove(HouseDialog houseDialog, int tag, Activity activity, NewWorldBackpackBean item) {
            houseDialog.sendMoveRequest(tag, activity, item);
        }

        // fold=1 时按 itemId、itemTypeId 移动，否则按 userItemId
        private void sendMoveRequest(int tag, @NonNull Activity activity, NewWorldBackpackBean item) {
            // The activity must be a GameActivity, or the cast below throws. The click handlers
            // check this before acting.
            RequestBean requestBean = new RequestBean();
            requestBean.setHouseId(skin.getId());

            // A folded item moves as a whole stack, identified by item id and type with user item
            // id 0. Any other item moves one at a time by its user item id.
            if (item.getFold() == 1) {
                requestBean.setItemId(item.getItem_id());
                requestBean.setItemTypeId(item.getItem_type_id());
                requestBean.setUserItemId(0);
                requestBean.setNum(item.getNum());
            } else {
                requestBean.setUserItemId(item.getUser_item_id());
                requestBean.setNum(1);
            }
            // Code 4011 is used for tag 0, moving from storage to the backpack, and 4008 for the
            // reverse. The scene carries the item's type id.
            requestBean.setCode(tag == 0 ? 4011 : 4008);
            requestBean.setScene(item.getItem_type_id());
            GameActivity gameActivity = (GameActivity) activity;
            // Loading is shown before the request is sent. A fallback after 10 seconds hides it if
            // it is still showing, so a missing reply cannot leave it up.
            gameActivity.showLoading();
            gameActivity.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gameActivity.isLoading()) {
                        gameActivity.hideLoading();
                    }

                }
            }, 10000);
            gameActivity.sendRequestBean(requestBean);
        }

        @Override
        public void onClick(View view) {
            if (view == closeButton) {
                dismiss();
            } else if (view == mapCoords) {
                // Tapping the coordinates only shows a message through the activity.
                GameActivity activity = (GameActivity) getActivity();
                if (activity != null) {
                    activity.showMessage(getString(R.string.my_world_nearly));
                }
            } else if (view == storageTab) {
                // Taps on either tab within 600 ms of the last one are ignored.
                if (ClickThrottle.isFastClick(600)) return;
                setSelectedTab(0);
                modeTag.setTag(0);
                storageTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_16));
                storageTab.setTextColor(getColor(com.hjq.base.R.color.white));
                backpackTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_12));
                backpackTab.setTextColor(getColor(com.hjq.base.R.color.white30));
                GameActivity activity = (GameActivity) getActivity();
                // Storage data is requested by the skin's id. Without a bound skin, only the tab
                // style and mode change, and the grid visibility stays as it was.
                if (activity != null && skin != null) {
                    activity.requestBackpackDetail(1, skin.getId());
                    storageRecycler.setVisibility(View.VISIBLE);
                    backpackRecycler.setVisibility(View.GONE);
                }
            } else if (view == backpackTab) {
                if (ClickThrottle.isFastClick(600)) return;
                setSelectedTab(1);
                modeTag.setTag(1);
                backpackTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_16));
                backpackTab.setTextColor(getColor(com.hjq.base.R.color.white));
                storageTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.hjq.base.R.dimen.sp_12));
                storageTab.setTextColor(getColor(com.hjq.base.R.color.white30));
                GameActivity activity = (GameActivity) getActivity();
                if (activity != null) {
                    // The backpack request needs no house id, so it is sent whenever an activity
                    // is present.
                    activity.requestBackpack(1, 0);
                    storageRecycler.setVisibility(View.GONE);
                    backpackRecycler.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
