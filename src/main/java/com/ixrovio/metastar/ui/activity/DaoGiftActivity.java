/*
 * Lets the user pick digital items and give them as a gift to one recipient, paying through the
 * chosen pay method. The int extra "type" fixes the mode. Type 1 takes the recipient from the
 * channel extras and locks the recipient row. Type 2 starts from one item passed in and offers no
 * add tile. Any other type keeps dao_id and channel_id so a recipient can be chosen in
 * DaoFriendsActivity. selectedDigis is the single list of chosen items: refreshGiftList rebuilds
 * the grid from it and refreshPriceTexts prices it from the first entry of cateList, which
 * onResume fills from cached options or the network. The pay button checks the recipient and ids,
 * asks for confirmation, then posts DaoGiftApi and finishes on success.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.DaoGiftApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.HiPublishPicBean;
import com.ixrovio.metastar.bean.MyTreasureDetailsBean;
import com.ixrovio.metastar.bean.NewDigiBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.PayMethodBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.RoundCircleImageView;

import app.ui.common.ObjectCallback;
import app.adapter.HiPublishAdapter;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.manager.ActivityTracker;
import app.util.AppUtils;
import app.util.NumberUtils;
import app.viewer.PayMethodView;

import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 道礼物赠送界面
 */
public class DaoGiftActivity extends BaseActivity {

    /**
     * Price tiers for gifting; only entry 0 is used for pricing, and an empty list means the
     * options are not loaded yet.
     */
    private final List<CateBean> cateList = new ArrayList<>();
    /**
     * Chosen items in grid order; index i here is row i of giftAdapter, because refreshGiftList
     * puts these rows first and any add tile last.
     */
    private final List<NewDigiBean> selectedDigis = new ArrayList<>();
    /**
     * Mode from the "type" extra: 1, 2 or anything else (treated like 0), chosen in initData.
     */
    private int type;
    private String channelId;
    private long daoId;
    /**
     * Recipient uid; 0 or less blocks payment in onClick.
     */
    private long acceptUid;
    private ShapeLinearLayout giftToLayout;
    private RoundCircleImageView avatarView;
    private TextView nameView;
    private TextView castingCostsView;
    private TextView platformSubsidiesView;
    private ImageView rightIconView;
    private HiPublishAdapter giftAdapter;
    /**
     * Holds the pay type from PayMethodView, not a count of gifts; sendGift sends it as
     * setPayType, and 5 is used until a method is reported.
     */
    private int giftCount = 5;
    private ShapeTextView payButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_gift;
    }

    @Override
    public void initView() {
        type = getInt("type", 0);
        giftToLayout = findViewById(R.id.sll_gift_to);
        nameView = findViewById(R.id.tv_name);
        avatarView = findViewById(R.id.riv_pic);
        RecyclerView recyclerView = findViewById(R.id.rv_gifts);
        castingCostsView = findViewById(R.id.tv_casting_costs);
        platformSubsidiesView = findViewById(R.id.tv_platform_subsidies);
        rightIconView = findViewById(R.id.iv_right);
        FrameLayout payLayout = findViewById(R.id.fl_pay);
        PayMethodView payMethodView = new PayMethodView(this, 1);
        payLayout.addView(payMethodView);
        // A null bean is ignored, so the previous pay type stays in effect.
        payMethodView.setOnPayMethodChangeListener(new ObjectCallback() {
            @Override
            public void onObject(Object object) {
                PayMethodBean bean = (PayMethodBean) object;
                if (bean == null) {
                    return;
                }

                giftCount = bean.getType();
            }
        });
        payButton = findViewById(R.id.stv_pay);
        // The adapter gets 1 in mode 2 and 2 otherwise.
        giftAdapter = new HiPublishAdapter(this, type == 2 ? 1 : 2);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        giftAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, View itemView, int position) {
                HiPublishPicBean bean = giftAdapter.getItem(position);
                // Rows of type 1 are item pictures and open a preview; the add tile (type 0) opens
                // DigiNewActivity, whose result comes back in onActivityResult under request 1114.
                if (bean.getType() == 1 && !AppUtils.isEmptyList(giftAdapter.getData())) {
                    previewImages(position);
                } else {
                    Intent intent = new Intent(DaoGiftActivity.this, DigiNewActivity.class);
                    intent.putExtra("showType", 1);
                    startActivityForResult(intent, 1114);
                }
            }
        });
        giftAdapter.setOnChildClickListener(R.id.iv_close, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView rv, View childView, int position) {
                // Removing from selectedDigis at the same position as the row works only because
                // picture rows come first. refreshGiftList then rebuilds the rows and the prices.
                selectedDigis.remove(position);
                giftAdapter.removeItem(position);
                refreshGiftList();
            }
        });
        recyclerView.setAdapter(giftAdapter);
        setOnClickListener(giftToLayout, payButton);
    }

    @Override
    public void initData() {
        if (type == 1) {
            channelId = getString("channel_id");
            // In mode 1 the channel id is itself the recipient uid, so it must be a decimal number
            // or parseLong throws.
            acceptUid = Long.parseLong(channelId);
            String name = getString("name");
            String avatar = getString("avatar");
            ImageLoader.with(getContext()).load(avatar).placeholder(R.drawable.icon_default_avator).error(R.drawable.icon_default_avator)
                    .into(avatarView);
            nameView.setText(name);
            rightIconView.setVisibility(View.GONE);
            // Disabled so the fixed recipient cannot be changed through DaoFriendsActivity.
            giftToLayout.setEnabled(false);
        } else if (type == 2) {
            rightIconView.setVisibility(View.VISIBLE);
            giftToLayout.setEnabled(true);
            // Mode 2 has no add tile, so this item is the only one unless it is removed; a missing
            // bean leaves the list empty.
            MyTreasureDetailsBean bean = (MyTreasureDetailsBean) getSerializable("bean");
            if (bean != null) {
                NewDigiBean newBean = new NewDigiBean();
                newBean.setId(bean.getId());
                newBean.setCover_image(bean.getDetail_img());
                selectedDigis.add(newBean);
            }
        } else {
            rightIconView.setVisibility(View.VISIBLE);
            giftToLayout.setEnabled(true);
            daoId = getLong("dao_id");
            channelId = getString("channel_id");
        }

        // Runs in every mode so the grid and price texts show the starting state before any result
        // arrives.
        refreshGiftList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1114 && resultCode == RESULT_OK && data != null) {
            // Returned items are merged by id through containsDigi, so picking the same item twice
            // does not list it twice.
            List<NewDigiBean> list = (List<NewDigiBean>) data.getSerializableExtra("list");
            if (!AppUtils.isEmptyList(list)) {
                for (NewDigiBean bean : list) {
                    if (!containsDigi(bean)) {
                        selectedDigis.add(bean);
                    }
                }

                refreshGiftList();
            }
        } else if (requestCode == 1515 && resultCode == RESULT_OK && data != null) {
            // A missing accept_uid gives 0, which keeps payment blocked.
            acceptUid = data.getLongExtra("accept_uid", 0L);
            String name = data.getStringExtra("name");
            String avatar = data.getStringExtra("avatar");
            ImageLoader.with(getContext()).load(avatar).placeholder(R.drawable.icon_default_avator).error(R.drawable.icon_default_avator)
                    .into(avatarView);
            nameView.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        if (giftToLayout == v) {
            Intent intent = new Intent(this, DaoFriendsActivity.class);
            intent.putExtra("dao_id", daoId);
            intent.putExtra("channel_id", channelId);
            intent.putExtra("type", type);
            startActivityForResult(intent, 1515);
        } else if (payButton == v) {
            if (acceptUid <= 0) {
                ToastUtils.show(R.string.chat_select_gift);
                return;
            }

            // The ids are split by assets_type: 1 goes to the works id list and 3 to the cast data
            // list, so an item of any other type is sent in neither.
            String digiAssetIds = getDigiAssetIds();
            String collectibleIds = getCollectibleAssetIds();
            if (AppUtils.isEmptyString(digiAssetIds) && AppUtils.isEmptyString(collectibleIds)) {
                ToastUtils.show(R.string.chat_gifts_digital_assets_hint);
                return;
            }

            // The gift is sent only after the confirm dialog calls back; the ids are captured now,
            // so later edits do not change this request.
            AppUtils.showConfirmDialog(this, getString(R.string.chat_gifts_pay), new ObjectCallback() {
                @Override
                public void onObject(Object object) {
                    sendGift(acceptUid, digiAssetIds, collectibleIds);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads prices once per screen; the option list is tried first and the network only when
        // it gives no tiers.
        if (AppUtils.isEmptyList(cateList)) {
            List<CateBean> priceList = AppUtils.getCateList(AppUtils.getCateOptions(), 15);
            if (AppUtils.isEmptyList(priceList)) {
                requestCateOptions();
            } else {
                cateList.clear();
                cateList.addAll(priceList);
                // Only mode 2 can already hold items at this point; other modes refresh prices
                // through refreshGiftList when items are added.
                if (type == 2) {
                    refreshPriceTexts();
                }
            }
        }
    }

    private void requestCateOptions() {
        EasyHttp.post(this).api(new CateOptionApi()).request(new OnHttpListener<HttpData<CateIndexBean>>() {
            @Override
            public void onSucceed(HttpData<CateIndexBean> data) {
                if (data != null && data.getData() != null) {
                    MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                    // The whole response is stored as JSON in the "mmkv_other" store, even when it
                    // carries no gift prices.
                    mmkv.encode("mmkv_other_cateoption_data", GsonFactory.getSingletonGson().toJson(data.getData()));
                    if (!AppUtils.isEmptyList(data.getData().getGive_nft_price())) {
                        cateList.clear();
                        cateList.addAll(data.getData().getGive_nft_price());

                        if (type == 2) {
                            refreshPriceTexts();
                        }
                    }
                }
            }

            // A failure shows its message. cateList stays empty, so the next onResume requests again.
            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * The preview list holds only picture rows. Because they come before the add tile, the adapter
     * position is also the index into this list.
     */
    private void previewImages(int position) {
        if (AppUtils.isEmptyList(giftAdapter.getData())) {
            return;
        }

        ArrayList<PreviewBean> imageList = new ArrayList<>();
        for (HiPublishPicBean bean : giftAdapter.getData()) {
            if (bean.getType() == 1) {
                PreviewBean previewBean = new PreviewBean();
                previewBean.setType(0);
                previewBean.setUrl(bean.getPath());

                imageList.add(previewBean);
            }
        }

        ImagePreviewActivity.launch(this, imageList, position);
    }

    private boolean containsDigi(NewDigiBean bean) {
        if (AppUtils.isEmptyList(selectedDigis)) {
            return false;
        }

        for (NewDigiBean item : selectedDigis) {
            // Items match by id only; other fields are not compared.
            if (bean.getId() == item.getId()) {
                return true;
            }
        }

        return false;
    }

    private void refreshGiftList() {
        List<HiPublishPicBean> list = new ArrayList<>();
        if (!AppUtils.isEmptyList(selectedDigis)) {
            for (NewDigiBean bean : selectedDigis) {
                HiPublishPicBean publishPicBean = new HiPublishPicBean();
                publishPicBean.setType(1);
                publishPicBean.setPath(bean.getCover_image());
                list.add(publishPicBean);
            }
        }

        // Mode 2 gets no add tile, so its item list cannot grow.
        if (type != 2) {
            HiPublishPicBean publishPicBean = new HiPublishPicBean();
            publishPicBean.setType(0);
            list.add(publishPicBean);
        }

        giftAdapter.clearData();
        giftAdapter.setData(list);
        refreshPriceTexts();
    }

    private void refreshPriceTexts() {
        // With no items, all totals show "0" and the button shows the plain pay label, whether or
        // not prices are loaded.
        if (AppUtils.isEmptyList(selectedDigis)) {
            castingCostsView.setText(String.format(getString(R.string.world_domain_name_total1), "0"));
            platformSubsidiesView.setText(String.format(getString(R.string.world_domain_name_total2), "0"));
            payButton.setText(R.string.order_details_pay_now);
            return;
        }

        // With items but no prices yet, the texts keep their old values until the prices arrive.
        if (AppUtils.isEmptyList(cateList)) {
            return;
        }

        // Each total is the tier price times the item count, at scale 2. For example, price 10 and
        // crossed price 5 with 3 items give 30 on the button, 15 as the subsidy and 45 as the
        // casting cost.
        String price = NumberUtils.multiplyDecimal(cateList.get(0).getPrice(),
                String.valueOf(selectedDigis.size()), 2);
        String crossedPrice = NumberUtils.multiplyDecimal(cateList.get(0).getCrossed_price(),
                String.valueOf(selectedDigis.size()), 2);
        castingCostsView.setText(
                String.format(getString(R.string.world_domain_name_total1), NumberUtils.addDecimal(price, crossedPrice,
                        2)));
        platformSubsidiesView.setText(String.format(getString(R.string.world_domain_name_total2), crossedPrice));
        payButton.setText(String.format(getString(R.string.pocketai_pay_now1), price));
    }

    private String getDigiAssetIds() {
        if (AppUtils.isEmptyList(selectedDigis)) {
            return "";
        }

        StringBuilder ids = new StringBuilder();
        for (NewDigiBean bean : selectedDigis) {
            if (bean.getAssets_type() == 1) {
                ids.append(bean.getId()).append(",");
            }
        }

        String result = "";
        if (!AppUtils.isEmptyString(ids.toString())) {
            // Drops the trailing comma, so items 7 and 9 give "7,9"; if no item matches, the
            // result is "".
            result = ids.substring(0, ids.toString().length() - 1);
        }
        return result;
    }

    private String getCollectibleAssetIds() {
        if (AppUtils.isEmptyList(selectedDigis)) {
            return "";
        }

        StringBuilder ids = new StringBuilder();
        for (NewDigiBean bean : selectedDigis) {
            if (bean.getAssets_type() == 3) {
                ids.append(bean.getId()).append(",");
            }
        }

        String result = "";
        if (!AppUtils.isEmptyString(ids.toString())) {
            result = ids.substring(0, ids.toString().length() - 1);
        }
        return result;
    }

    private void sendGift(long acceptUid, String digiAssetIds, String collectibleIds) {
        showDialog();
        EasyHttp.post(this)
                .api(new DaoGiftApi()
                        .setAcceptUid(acceptUid)
                        .setCollectWorksId(digiAssetIds)
                        .setCastDataId(collectibleIds)
                        .setPayType(giftCount)
                        .setEasemobChannelId(type == 0 ? channelId : ""))
                .request(new OnHttpListener<HttpData<PayBean>>() {
                    @Override
                    public void onSucceed(HttpData<PayBean> data) {
                        hideDialog();
                        // A reply with no payload only hides the progress dialog; the screen stays
                        // open and no message is shown.
                        if (data != null && data.getData() != null) {
                            finishGiftSuccess();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void finishGiftSuccess() {
        // In mode 2 the gifted item came from these screens, so they are closed as well.
        if (type == 2) {
            ActivityTracker.getInstance().finishActivity(CollectionDetailsActivity.class);
            ActivityTracker.getInstance().finishActivity(MyTreasureCaveExtendActivity.class);
            ActivityTracker.getInstance().finishActivity(DigiActivity.class);
        }

        ToastUtils.show("礼物赠送成功");
        finish();
    }
}
