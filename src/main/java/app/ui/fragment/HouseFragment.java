/*
 * Shows one house's details above two five-column grids, one for the house's storage and one for
 * the player's backpack, and lets the player drag items between them. The house bean arrives in
 * the fragment arguments. initView wires the views, adapters and a single SwipeCallback, and
 * initData then fills the header and loads storage from the server. Both list loaders post a
 * WorldBackPackListApi request and pad the result with flagged filler beans up to a capacity; the
 * backpack loader also writes ore and slot counts to the "mmkv_world" MMKV store. The tag on
 * dropHint (0 storage, 1 backpack) is state shared by every loader, tab click and the swipe
 * listener, and it decides which adapter a swiped position belongs to.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.hjq.base.R;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.api.WorldBackPackListApi;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;
import com.ixrovio.metastar.bean.world.RequestBean;
import com.ixrovio.metastar.bean.world.WorldBackpackBean;
import com.ixrovio.metastar.bean.world.WorldSkinBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.GameActivity;
import com.ixrovio.metastar.views.autotext.AutoFitTextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import app.adapter.world.WorldBackpackAdapter;
import app.config.AppConfig;
import app.image.ImageLoader;
import app.base.BaseFragment;
import app.ui.world.dialog.GameTipsDialogs;
import app.ui.world.dialog.WorldItemDialogs;
import app.util.AppUtils;
import app.util.ClickThrottle;
import app.util.NumberUtils;
import app.util.SwipeCallback;
import app.viewer.autofit.AutoFitHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋信息
 *
 */
public class HouseFragment extends BaseFragment<GameActivity> {

    private RecyclerView storageRecycler; //仓储
    private RecyclerView backpackRecycler; //背包
    private WorldBackpackAdapter storageAdapter;
    private WorldBackpackAdapter backpackAdapter;
    /**
     * Both touch helpers are built on the same SwipeCallback, so drags from either grid reach one
     * listener; drags are started explicitly from the long-click listeners.
     */
    private ItemTouchHelper storageTouchHelper;
    private ItemTouchHelper backpackTouchHelper;
    /**
     * Its tag also records which list is showing, 0 for storage and 1 for backpack. The swipe
     * listener and the hint texts read it, and initView, bindHouseInfo, the tab clicks and both
     * show methods write it.
     */
    private TextView dropHint; //拖动时的提示文字
    private AutoFitTextView nameText;
    private TextView ownerText;
    private TextView mapText;
    private TextView levelText;
    private ProgressBar strengthBar;
    private TextView progressText;
    private TextView storageTab; //仓储
    private TextView backpackTab; //背包
    private TextView numberText;
    private ImageView picView; //封面图
    /**
     * Set by the tab clicks (0 storage, 1 backpack) and exposed through getMode; no logic in this
     * class reads it.
     */
    private int mode = 0; //当前标记
    /**
     * House shown by the panel, read from the "bean" argument; the swipe listener returns early
     * when it is null and the storage click then skips its dispatch branch.
     */
    private WorldSkinBean worldSkin;


    /**
     * Stores the house under the "bean" key, which initView reads back with getSerializable, so
     * the bean travels as a Serializable.
     */
    public static HouseFragment newInstance(WorldSkinBean item) {
        HouseFragment houseFragment = new HouseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", item);
        houseFragment.setArguments(bundle);
        return houseFragment;
    }

    @Override
    public int getLayoutId() {
        return com.ixrovio.metastar.R.layout.fragment_house;
    }

    @Override
    public void initView() {
        // Must be set before initData runs, since initData reads worldSkin.getId() right away.
        worldSkin = (WorldSkinBean) getSerializable("bean");
        storageRecycler = findViewById(com.ixrovio.metastar.R.id.rv_house_storage);
        backpackRecycler = findViewById(com.ixrovio.metastar.R.id.rv_house_backpack);
        dropHint = findViewById(com.ixrovio.metastar.R.id.tv_backpack_storage);
        // Storage is the list shown first, so the tag starts at 0.
        dropHint.setTag(0);
        nameText = findViewById(com.ixrovio.metastar.R.id.tv_house_name);
        ownerText = findViewById(com.ixrovio.metastar.R.id.tv_owner);
        mapText = findViewById(com.ixrovio.metastar.R.id.tv_map);
        levelText = findViewById(com.ixrovio.metastar.R.id.tv_level);
        strengthBar = findViewById(com.ixrovio.metastar.R.id.pb_physical_strength);
        progressText = findViewById(com.ixrovio.metastar.R.id.tv_progress);
        picView = findViewById(com.ixrovio.metastar.R.id.iv_pic);
        storageTab = findViewById(com.ixrovio.metastar.R.id.tv_stortage);
        backpackTab = findViewById(com.ixrovio.metastar.R.id.tv_backpack);
        numberText = findViewById(com.ixrovio.metastar.R.id.tv_number);
        AutoFitHelper.attach(nameText);
        setOnClickListener(storageTab, mapText, backpackTab);
        // With five columns, a capacity of 23 cells gives four full rows and a last row of three.
        GridLayoutManager storageManager = new GridLayoutManager(getHostActivity(), 5); //设置为每行5列
        storageRecycler.setLayoutManager(storageManager);
        GridLayoutManager backpackManager = new GridLayoutManager(getHostActivity(), 5); //设置为每行5列
        backpackRecycler.setLayoutManager(backpackManager);
        storageAdapter = new WorldBackpackAdapter(getHostActivity());
        backpackAdapter = new WorldBackpackAdapter(getHostActivity());
        // One callback serves both grids; which adapter a swiped position refers to is taken from
        // dropHint's tag, not from the RecyclerView.
        SwipeCallback swipeCallback = new SwipeCallback();
        storageTouchHelper = new ItemTouchHelper(swipeCallback);
        storageTouchHelper.attachToRecyclerView(storageRecycler);
        backpackTouchHelper = new ItemTouchHelper(swipeCallback);
        backpackTouchHelper.attachToRecyclerView(backpackRecycler);
        storageAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View childView, int position) {
                // Returning true consumes the long click, so starting the drag is its only effect.
                storageTouchHelper.startDrag(recyclerView.getChildViewHolder(childView)); //仓储 长按开始拖动
                return true;
            }
        });
        storageAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                NewWorldBackpackBean bean = storageAdapter.getItem(position);
                if (bean != null) {
                    // A storage item of type 7, with a house present, sends a request with code
                    // 3889 carrying the item's value id as robot id, and passes the house id, its
                    // mine and brick targets and the item's domain name to the activity; other
                    // real items open the detail dialog.
                    if (worldSkin != null && bean.getItem_type_id() == 7) {
                        RequestBean requestBean = new RequestBean();
                        requestBean.setCode(3889);
                        requestBean.setRobotId(bean.getValue_id());
                        GameActivity activity = getHostActivity();
                        activity.sendRequestBean(requestBean);
                        activity.updateDispatchInfo(worldSkin.getId(), worldSkin.getMineTargetId(), worldSkin.getBrickTargetId(), bean.getDomain_name());
                    } else {
                        // Filler beans added by showStorage carry the pincou flag and open
                        // nothing; storage passes mode 2 to the dialog and the backpack passes
                        // mode 1.
                        if (!bean.isPincou()) {
                            new WorldItemDialogs.ThingDetailsDialog(getHostActivity()).setMode(2).setBackpackBean(bean).show();
                        }
                    }
                }
            }
        });
        storageRecycler.setAdapter(storageAdapter);
        backpackAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View childView, int position) {
                backpackTouchHelper.startDrag(recyclerView.getChildViewHolder(childView)); //背包
                return true;
            }
        });
        backpackAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                NewWorldBackpackBean bean = backpackAdapter.getItem(position);
                if (bean != null) {
                    if (!bean.isPincou()) {
                        new WorldItemDialogs.ThingDetailsDialog(getHostActivity()).setMode(1).setBackpackBean(bean).show();
                    }
                }
            }
        });
        backpackRecycler.setAdapter(backpackAdapter);
        swipeCallback.setListener(new SwipeCallback.SwipeListener() {
            @Override
            public void onSwipe(int position) {
                // A move request needs the house id, so the swipe is ignored without a house.
                if (worldSkin == null) {
                    return;
                }
                int current = (int) dropHint.getTag(); //当前数据是否是仓储 （0仓储 ，1背包）
                // The empty checks run before getItem, so a swipe on an empty list does nothing.
                if (current == 0 && AppUtils.isEmptyList(storageAdapter.getData())) {
                    return; //如果是仓储列表 并且当前数据为空 则不拖动
                }
                if (current == 1 && AppUtils.isEmptyList(backpackAdapter.getData())) {
                    return; //如果是背包列表 并且当前数据为空 则不拖动
                }
                if (current == 0) { //从仓储拖到背包
                    NewWorldBackpackBean bean = storageAdapter.getItem(position);
                    // The capacity is the same world limit that showBackpackList pads the backpack
                    // grid to.
                    int backpackCount = AppUtils.getBackpackCount(); //背包数量
                    int worldCapacity = AppUtils.getWorldLimit(); //可容纳数量
                    //判断背包空间是否足够
                    int size = 1; //默认站1个格子位置
                    int mineralCount = 0; //当前矿的数量
                    int number = 0;
                    // Only stacked items of type 4 can share a backpack slot; every other item
                    // needs one new slot. The four ore works ids differ between test and
                    // production, and each maps to an index from 0 to 3 for getMineralCount.
                    if (bean.getFold() == 1 && bean.getItem_type_id() == 4) {
                        if (!AppConfig.isTestEnvironment()) { //正式
                            number = bean.getNum();
                            if (bean.getWorks_id() == 8344) { //金矿
                                mineralCount = AppUtils.getMineralCount(0); //背包里的数量
                            } else if (bean.getWorks_id() == 8345) { //银矿
                                mineralCount = AppUtils.getMineralCount(1); //背包里的数量
                            } else if (bean.getWorks_id() == 8346) { //铜矿
                                mineralCount = AppUtils.getMineralCount(2); //背包里的数量
                            } else if (bean.getWorks_id() == 8347) { //铁矿
                                mineralCount = AppUtils.getMineralCount(3); //背包里的数量
                            }
                        } else { //测试
                            number = bean.getNum();
                            if (bean.getWorks_id() == 8306) { //金矿
                                mineralCount = AppUtils.getMineralCount(0); //背包里的数量
                            } else if (bean.getWorks_id() == 8305) { //银矿
                                mineralCount = AppUtils.getMineralCount(1); //背包里的数量
                            } else if (bean.getWorks_id() == 8304) { //铜矿
                                mineralCount = AppUtils.getMineralCount(2); //背包里的数量
                            } else if (bean.getWorks_id() == 8303) { //铁矿
                                mineralCount = AppUtils.getMineralCount(3); //背包里的数量
                            }
                        }
                        //判断背包空间是否足够 是否需要增加一格
                        if (mineralCount != 0) {
                            // Worked example: 23 ore already in the backpack and a stack of 5
                            // gives 23 % 10 = 3, and 3 + 5 = 8 ≤ 10, so size becomes 0 because the
                            // stack fits the partly filled slot. At 20 the remainder is 0 and a
                            // new slot is needed. Both branches set number to the stack size.
                            if (mineralCount % 10 == 0) {
                                size = 1; //默认站1个格子位置
                            } else {
                                if (mineralCount % 10 + number <= 10) {
                                    size = 0;
                                }
                            }
                        }
                    }
                    // Example: 19 used slots, capacity 20 and size 1 gives 20, which passes; 20
                    // used slots gives 21 and shows the limit toast. With size 0, a full backpack
                    // still accepts an ore stack that tops up its partial slot. This check runs
                    // before the filler-bean check.
                    if (backpackCount + size > worldCapacity) {
                        ToastUtils.show(getString(com.ixrovio.metastar.R.string.my_world_capacity_exceeds_limit));
                        return;
                    }
                    if (bean.isPincou()) {
                        ToastUtils.show("暂时无法放入背包");
                        return;
                    }
                    // The request is sent and the item is removed from the grid at once, without
                    // waiting for a reply; notifyDataSetChanged redraws the whole grid because
                    // later positions shift down by one.
                    moveItem(current, bean); //发送请求
                    storageAdapter.getData().remove(position);
                    storageAdapter.notifyDataSetChanged();
                } else {
                    // Moving from the backpack to storage has no capacity check here; only filler
                    // beans are refused.
                    NewWorldBackpackBean bean = backpackAdapter.getItem(position);
                    if (bean.isPincou()) {
                        ToastUtils.show("暂时无法放入存储空间");
                        return;
                    }
                    moveItem(current, bean);
                    backpackAdapter.getData().remove(position);
                    backpackAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void setMenuOpen(boolean open) {
                // The drop hint is visible only while the callback reports its menu open.
                if (open) {
                    dropHint.setVisibility(View.VISIBLE);
                } else {
                    dropHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void setDeleteVisible(boolean visible) {
                // The text names the opposite list as the target. Alpha 0.8 with the release
                // wording marks the state where letting go will move the item, and alpha 0.5 with
                // the drag wording marks the state where it will not.
                int current = (int) dropHint.getTag(); //当前数据是否是仓储 （0仓储 ，1背包）
                if(visible) {
                    dropHint.setAlpha(0.8f);
                    dropHint.setText(current == 0 ? "松手即可放入背包" : "松手即可放入储存空间");
                }else {
                    dropHint.setAlpha(0.5f);
                    dropHint.setText(current == 0 ? "拖到此处即可放入背包" : "拖到此处即可放入储存空间");
                }
            }

            @Override
            public void onReleased() {

            }
        });
    }

    /**
     * Stacked beans (fold 1) are sent by item id and type, with user item id 0 and their whole
     * count as sum; single beans are sent by user item id with sum 1. type 0 (storage to backpack)
     * gives code 4011 and any other value gives 4008, and scene is the item type id.
     */
    private void moveItem(int type, NewWorldBackpackBean bean) {
        RequestBean requestBean = new RequestBean();
        requestBean.setHouseId(worldSkin.getId());
        if (bean.getFold() == 1) {
            requestBean.setItemId(bean.getItem_id());
            requestBean.setItemTypeId(bean.getItem_type_id());
            requestBean.setUserItemId(0);
            requestBean.setSum(bean.getNum());
        } else {
            requestBean.setUserItemId(bean.getUser_item_id());
            requestBean.setSum(1);
        }
        requestBean.setCode(type == 0 ? 4011 : 4008);
        requestBean.setScene(bean.getItem_type_id());
        GameActivity activity = getHostActivity();
        showDialog(); //加弹框
        // This method only schedules the timeout; if the dialog is still showing after 10 seconds
        // the timer closes it, otherwise the timer does nothing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDialogShowing()) {
                    dismissDialog();
                }
            }
        }, 10 * 1000L); //10秒之后自动关闭弹框
        activity.sendRequestBean(requestBean);
    }

    @Override
    public void initData() {
        // The header is bound from the argument bean before the storage request goes out, matching
        // storage as the initial list.
        bindHouseInfo();
        loadStorage(worldSkin.getId());
    }

    @Override
    public void onClick(View v) {
        if (v == mapText) {
            showMessageDialog(getString(com.ixrovio.metastar.R.string.my_world_nearly));
        } else if (v == storageTab) {
            // Taps that ClickThrottle reports as fast within 600 are dropped before any state
            // changes.
            if (ClickThrottle.isFastClick(600)) {
                return;
            }
            // The tag is set now, so a swipe made before the reply already targets storage;
            // showStorage applies the same tab styling again when the reply arrives.
            setMode(0);
            dropHint.setTag(0);
            storageTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_16));
            storageTab.setTextColor(getColor(R.color.white));
            backpackTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12));
            backpackTab.setTextColor(getColor(R.color.white30));
            loadStorage(worldSkin.getId());
            storageRecycler.setVisibility(View.VISIBLE);
            backpackRecycler.setVisibility(View.GONE);
        } else if (v == backpackTab) {
            if (ClickThrottle.isFastClick(600)) {
                return;
            }
            setMode(1);
            dropHint.setTag(1);
            backpackTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_16));
            backpackTab.setTextColor(getColor(R.color.white));
            storageTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12));
            storageTab.setTextColor(getColor(R.color.white30));
            // showBackpackList repeats this tab styling and the tag when the reply arrives.
            loadBackpack();
            storageRecycler.setVisibility(View.GONE);
            backpackRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header from worldSkin and resets the tag to storage.
     */
    private void bindHouseInfo() {
        dropHint.setTag(0);
        nameText.setText(worldSkin.getName());
        numberText.setText(worldSkin.getSerialNumber());
        ImageLoader.with(getHostActivity()).load(worldSkin.getCoverImage()).placeholder(com.ixrovio.metastar.R.drawable.image_loading_ic).error(com.ixrovio.metastar.R.drawable.image_error_ic).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_2)))).into(picView);
        // The owner shown falls back from the world status name to the user's name, then to the
        // mobile number; if all are empty, the first value is shown as it is.
        String name = AppUtils.getWorldStatusName(); //优先取世界名称
        if (AppUtils.isEmptyString(name)) { //如果名字没填 取用户名
            UserBean userBean = AppUtils.getCurrentUser();
            if (userBean != null && !AppUtils.isEmptyString(userBean.getName())) {
                name = userBean.getName();
            } else if (userBean != null && !AppUtils.isEmptyString(userBean.getMobile())) {
                name = userBean.getMobile();
            }
        }
        ownerText.setText(name);
        // Coordinates are shown as "x,y"; tapping this text opens the message dialog in onClick.
        mapText.setText(worldSkin.getX() + "," + worldSkin.getY()); //显示坐标
        levelText.setText(String.format(getString(com.ixrovio.metastar.R.string.my_world_level), worldSkin.getLevelName()));
        // Example: 200 bricks with 50 upgraded leaves 150, so the bar shows 50 of 200 and the text
        // shows formatPercent(50, 200). When nothing is left, including a house with 0 bricks, the
        // bar is set to 100 of 100 and the text to "100%".
        if (worldSkin.getBrickCount() - worldSkin.getUpgradeBrick() > 0) {
            progressText.setText(String.format(getString(com.ixrovio.metastar.R.string.my_world_last_up), NumberUtils.formatPercent(worldSkin.getUpgradeBrick(), worldSkin.getBrickCount())));
            strengthBar.setMax(worldSkin.getBrickCount());
            strengthBar.setProgress(worldSkin.getUpgradeBrick());
        } else {
            strengthBar.setMax(100);
            strengthBar.setProgress(100);
            progressText.setText(String.format(getString(com.ixrovio.metastar.R.string.my_world_last_up), "100%"));
        }
    }

    /**
     * 加载背包列表
     */
    public void loadBackpack() {
        // isBind 0 requests the backpack and needs no house id, while storage uses isBind 2 plus
        // the house id. Failures toast the exception message, and a reply without data leaves the
        // grid unchanged.
        EasyHttp.post(this).api(new WorldBackPackListApi().setIsBind(0)).request(new OnHttpListener<HttpData<WorldBackpackBean>>() {
            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onSucceed(HttpData<WorldBackpackBean> data) {
                if (data != null && data.getData() != null) {
                    showBackpackList(data.getData().getList());
                }
            }
        });
    }

    /**
     * 显示背包列表
     */
    private void showBackpackList(List<NewWorldBackpackBean> data) {
        // Sets the tag, visibility and tab styling to backpack, so a load started by hide() also
        // switches the panel to this grid.
        dropHint.setTag(1);
        if (backpackRecycler.getVisibility() == View.GONE) {
            backpackRecycler.setVisibility(View.VISIBLE);
            storageRecycler.setVisibility(View.GONE);
        }
        backpackTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_16));
        backpackTab.setTextColor(getColor(R.color.white));
        storageTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12));
        storageTab.setTextColor(getColor(R.color.white30));
        List<NewWorldBackpackBean> beans = new ArrayList<>();
        int goldCount = 0; //已有金矿
        int silverCount = 0; //已有银矿
        int copperCount = 0; //已有铜矿
        int ironCount = 0; //已有铁矿
        int backpackCount = 0; //背包数量
        // The ore totals sum item counts by works id, using the test or production ids as
        // AppConfig reports. An item is counted even when the type 5/6 filter below leaves it out
        // of the grid.
        MMKV mmkv = MMKV.mmkvWithID("mmkv_world");
        if (!AppUtils.isEmptyList(data)) { //如果背包列表不为空
            for (NewWorldBackpackBean bean : data) {
                if (AppConfig.isTestEnvironment()) { //如果是用测试环境 则矿石是以下id
                    if (bean.getWorks_id() == 8306) { //金矿
                        goldCount += bean.getNum();
                    } else if (bean.getWorks_id() == 8305) { //银矿
                        silverCount += bean.getNum();
                    } else if (bean.getWorks_id() == 8304) { //铜矿
                        copperCount += bean.getNum();
                    } else if (bean.getWorks_id() == 8303) { //铁矿
                        ironCount += bean.getNum();
                    }
                } else {
                    if (bean.getWorks_id() == 8344) { //金矿
                        goldCount += bean.getNum();
                    } else if (bean.getWorks_id() == 8345) { //银矿
                        silverCount += bean.getNum();
                    } else if (bean.getWorks_id() == 8346) { //铜矿
                        copperCount += bean.getNum();
                    } else if (bean.getWorks_id() == 8347) { //铁矿
                        ironCount += bean.getNum();
                    }
                }
                if (bean.getItem_type_id() != 5 && bean.getItem_type_id() != 6) {
                    beans.add(bean);
                } else { //类型5和6 只显示使用中的
                    if (bean.getUsable() == 1) { //使用中
                        beans.add(bean);
                    }
                }
            }
            // backpackCount is the number of cells kept before padding, not the sum of item
            // counts. Example: a limit of 20 with 7 kept items adds 13 filler beans; with 20 or
            // more kept items no filler is added.
            backpackCount = beans.size();
            int worldCapacity = AppUtils.getWorldLimit();
            if (worldCapacity > backpackCount) {
                for (int i = 0; i < worldCapacity - backpackCount; i++) {
                    NewWorldBackpackBean bean = new NewWorldBackpackBean();
                    bean.setPincou(true);
                    beans.add(bean);
                }
            }
        } else {
            // An empty list shows the full limit as filler beans and stores zero for every count.
            int worldCapacity = AppUtils.getWorldLimit();
            if (worldCapacity > beans.size()) {
                for (int i = 0; i < worldCapacity; i++) {
                    NewWorldBackpackBean bean = new NewWorldBackpackBean();
                    bean.setPincou(true);
                    beans.add(bean);
                }
            }
        }
        // The counts are written on every successful load, after the adapter update, and replace
        // those of the previous load.
        backpackAdapter.setNewData(beans);
        mmkv.encode("mmkv_world_already_mineral_gold_count", goldCount); //已有金矿 数量
        mmkv.encode("mmkv_world_already_mineral_silver_count", silverCount);
        mmkv.encode("mmkv_world_already_mineral_copper_count", copperCount);
        mmkv.encode("mmkv_world_already_mineral_iron_count", ironCount);
        mmkv.encode("mmkv_world_already_backpack_count", backpackCount); //背包数量
    }

    /**
     * 加载 我的仓储
     */
    public void loadStorage(long houseId) {
        // The house id restricts the request to that house's storage.
        EasyHttp.post(this).api(new WorldBackPackListApi().setIsBind(2).setHouseId(houseId)).request(new OnHttpListener<HttpData<WorldBackpackBean>>() {
            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onSucceed(HttpData<WorldBackpackBean> data) {
                if (data != null && data.getData() != null) {
                    showStorage(data.getData());
                }
            }
        });
    }


    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 游戏页的房屋面板（GameActivity 的 panelFragment）：页面刷新面板时，仓储标签（mode 0）重新加载仓储
     */
    public void show() {
        // After the reload, showStorage switches the panel to the storage grid.
        loadStorage(worldSkin.getId());
    }

    /**
     * 背包标签（mode 1）刷新面板、背包物品移走或解绑之后，重新加载背包
     */
    public void hide() {
        // After the reload, showBackpackList switches the panel to the backpack grid.
        loadBackpack();
    }

    /**
     * 从游戏页移除面板
     */
    public void dismiss() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state; the removal is then not part of that saved state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * data must be non-null, as loadStorage ensures. bag_count from the reply is the storage
     * capacity, and the grid is padded with filler beans up to it. Example: bag_count 10 with 4
     * items adds 6 fillers; a list longer than bag_count is shown without padding.
     */
    public void showStorage(WorldBackpackBean data) {
        if (storageRecycler.getVisibility() == View.GONE) {
            storageRecycler.setVisibility(View.VISIBLE);
            backpackRecycler.setVisibility(View.GONE);
        }
        dropHint.setTag(0);
        storageTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_16));
        storageTab.setTextColor(getColor(R.color.white));
        backpackTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12));
        backpackTab.setTextColor(getColor(R.color.white30));
        List<NewWorldBackpackBean> beans = new ArrayList<>();
        if (!AppUtils.isEmptyList(data.getList())) {
            beans.addAll(data.getList());
            int size = beans.size();
            int worldCapacity = data.getBag_count(); //仓储可容纳数量
            if (worldCapacity > size) { //如果仓储可容纳数量 > 当前数据 则填充占位符
                for (int i = 0; i < worldCapacity - size; i++) {
                    NewWorldBackpackBean bean = new NewWorldBackpackBean();
                    bean.setPincou(true);
                    beans.add(bean);
                }
            }
        } else { //如果仓储列表为空则填充占位符
            int worldCapacity = data.getBag_count(); //仓储可容纳数量
            if (worldCapacity > beans.size()) { //如果仓储可容纳数量 > 当前数据 则填充占位符
                for (int i = 0; i < worldCapacity; i++) {
                    NewWorldBackpackBean bean = new NewWorldBackpackBean();
                    bean.setPincou(true);
                    beans.add(bean);
                }
            }
        }
        storageAdapter.setNewData(beans);
    }

    /**
     * 显示消息框
     */
    public void showMessageDialog(String message) {
        // Closes any open loading dialog before the tips dialog opens.
        dismissDialog();
        new GameTipsDialogs.GameTipsDialog(getHostActivity()).setMessage(message).show();
    }
}
