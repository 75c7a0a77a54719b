/*
 * Builds a store screen from several independent requests: category options for a domain-search
 * grid and a price grid, a bot list, and four WorkApi goods lists, each drawn into its own card.
 * loadData starts every request. Each callback shows or hides its card, then either feeds a
 * RecyclerView adapter or inflates rows by hand into a LinearLayout. Row taps open a detail screen
 * under request code 1838, and this screen passes the returned daoId on to its own caller and
 * finishes. Price-grid buy taps run a chain of requestMetaPay, MetaPayCallback, a PayDialog,
 * choosePayMethod and requestRecharge, and the field payDialog is shared between choosePayMethod
 * and onActivityResult.
 */
package com.ixrovio.metastar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiDavinciRechargeApi;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.DaoStoreApi;
import com.ixrovio.metastar.api.MetaPayApi;
import com.ixrovio.metastar.api.WorkApi;
import com.ixrovio.metastar.api.WorkSaveApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.bean.DaoStoreBean;
import com.ixrovio.metastar.bean.GoodsBean;
import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.GigitEditText;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import app.ui.common.ObjectCallback;
import app.adapter.GoodsAdapter;
import app.adapter.CateAdapter;
import app.adapter.DavinciPriceAdapter;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.CardPayDialog;
import app.ui.world.dialog.PayDialogs;
import app.util.AppUtils;
import app.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * 道店铺
 */
public class DaoStoreActivity extends BaseActivity {

    /**
     * Containers that are cleared and refilled with hand-inflated item_dao_store_pass rows.
     * passLayout is filled by showPasscardList, nftLayout by showNftList, botLayout by showBotList
     * and aiLayout by showPassList.
     */
    private LinearLayout
            passLayout,
            nftLayout,
            botLayout,
            aiLayout;
    private GigitEditText searchEdit;
    private ImageView
            searchIcon,
            domainIcon;
    /**
     * Drives the three-column rv_suffix grid of category options. Its click handler keeps exactly
     * one item selected and mirrors that item into selectedCate.
     */
    private CateAdapter hardwareAdapter;
    /**
     * Drives the two-column rv_davinci price grid. Only taps on a row's stv_buy child react, and
     * they start the meta-pay flow for that row.
     */
    private DavinciPriceAdapter nftAdapter;
    private ShapeRelativeLayout domainLayout, botShapeLayout;
    private ShapeTextView  botText;
    /**
     * Category sent with every domain search. It is set to the first option whenever the grid is
     * filled, and replaced when the user taps another option.
     */
    private CateBean selectedCate;
    /**
     * Drives the horizontal rv_hardware list, filled by loadPassList. A row tap opens community
     * details for that GoodsBean.
     */
    private GoodsAdapter passAdapter;
    private ShapeTextView passMoreText, nftMoreText, aiMoreText;
    private ShapeLinearLayout passShapeLayout, nftShapeLayout, hardwareShapeLayout, aiShapeLayout;
    /**
     * Built lazily by choosePayMethod for pay type 6 and kept for the life of the activity, so
     * onActivityResult can push a password into the same dialog instance later.
     */
    private CardPayDialog.Builder payDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_store;
    }

    /**
     * Binds views and wires the three RecyclerViews and the click targets. The adapters are
     * created here, so initView must run before any load callback touches hardwareAdapter,
     * nftAdapter or passAdapter.
     */
    @Override
    public void initView() {
        passLayout = findViewById(R.id.ll_pass);
        searchEdit = findViewById(R.id.et_search);
        searchIcon = findViewById(R.id.iv_search);
        RecyclerView suffixRecycler = findViewById(R.id.rv_suffix);
        nftLayout = findViewById(R.id.ll_nft);
        RecyclerView hardwareRecycler = findViewById(R.id.rv_hardware);
        domainLayout = findViewById(R.id.srl_domain);
        botLayout = findViewById(R.id.ll_bot);
        botShapeLayout = findViewById(R.id.srl_bot);
        botText = findViewById(R.id.stv_bot);
        passShapeLayout = findViewById(R.id.sll_pass);
        nftShapeLayout = findViewById(R.id.sll_nft);
        hardwareShapeLayout = findViewById(R.id.sll_hardware);
        domainIcon = findViewById(R.id.iv_domain);
        passMoreText = findViewById(R.id.stv_pass_more);
        nftMoreText = findViewById(R.id.stv_nft_more);

        aiShapeLayout = findViewById(R.id.sll_ai);
        aiMoreText = findViewById(R.id.stv_ai_more);
        aiLayout = findViewById(R.id.ll_ai);
        RecyclerView davinciRecycler = findViewById(R.id.rv_davinci);

        // Lets the keyboard's search key run the same check as the search icon in onClick: a blank
        // entry shows a hint toast, otherwise the keyboard closes and the domain query screen
        // opens.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Editable text = DaoStoreActivity.this.searchEdit.getText();
                    // Throws at once if the field has no Editable, instead of failing later on
                    // toString.
                    Objects.requireNonNull(text);
                    String domainName = text.toString();
                    if (AppUtils.isEmptyString(domainName)) {
                        ToastUtils.show(getString(R.string.world_domian_name_hint));
                    } else {
                        hideKeyboard(DaoStoreActivity.this.searchEdit);
                        openDomainQuery(domainName);
                    }
                    // Returning true consumes the search action; other editor actions return false
                    // so the default handling still runs.
                    return true;
                }
                return false;
            }
        });

        passAdapter = new GoodsAdapter(this);
        hardwareRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        passAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                GoodsBean item = passAdapter.getItem(position);
                // getItem may give null for a position outside the adapter's data, so the tap is
                // ignored then.
                if (item == null) {
                    return;
                }
                AppUtils.openCommunityDetails(DaoStoreActivity.this.getActivity(), item.getId(), item.getType());
            }
        });
        hardwareRecycler.setAdapter(passAdapter);

        hardwareAdapter = new CateAdapter(this);
        suffixRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        hardwareAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {


                // Enforces single selection. Every option is cleared first and only the tapped one
                // is set, so tapping index 2 after index 0 leaves only index 2 flagged, and the
                // full redraw repaints both cells.
                List<CateBean> listData = hardwareAdapter.getData();
                // An empty list means no option exists to select, so selectedCate and the grid
                // stay unchanged.
                if (!AppUtils.isEmptyList(listData)) {
                    for (CateBean list : listData) {
                        list.setSelect(false);
                    }
                    listData.get(position).setSelect(true);
                    selectedCate = listData.get(position);
                    hardwareAdapter.notifyDataSetChanged();
                }

            }
        });
        suffixRecycler.setAdapter(hardwareAdapter);

        davinciRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        nftAdapter = new DavinciPriceAdapter(this);
        nftAdapter.setOnChildClickListener(R.id.stv_buy, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                // The row's value becomes the order number and its price the order price.
                // SuccessPayListener and FailurePayListener later read that number back as orderNo
                // for requestRecharge.
                CateBean item = nftAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                OrderSaveBean orderBean = new OrderSaveBean();
                orderBean.setNum(item.getValue());
                orderBean.setPrice(item.getPrice());
                requestMetaPay(orderBean);
            }
        });
        davinciRecycler.setAdapter(nftAdapter);


        // Registers these eight views with this activity's onClick, which routes by identity
        // comparison.
        setOnClickListener(passShapeLayout, nftShapeLayout, searchIcon, domainIcon, passMoreText, nftMoreText, aiMoreText, aiShapeLayout);
    }

    /**
     * The title bar's right button opens the balance screen with extra type set to 1.
     */
    @Override
    public void onRightClick(TitleBar titleBar) {
        Intent intent = new Intent(this, MyBalanceActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Starts every load for the screen. The bot and goods requests run independently, so cards
     * appear in whatever order their responses arrive.
     */
    public void loadData() {
        loadAiList();
        loadBot();


        // Tries the category options already available through AppUtils.getCateOptions, taking
        // group 18 for the domain grid. Only when that group is empty does it fall back to a
        // network request.
        List<CateBean> topList = AppUtils.getCateList(AppUtils.getCateOptions(), 18);
        if (AppUtils.isEmptyList(topList)) {
            loadCateOptions();
        } else {
            // The first option is preselected so a search made before any tap still sends a
            // category.
            domainLayout.setVisibility(View.VISIBLE);
            topList.get(0).setSelect(true);
            selectedCate = topList.get(0);
            hardwareAdapter.clearData();
            hardwareAdapter.setData(topList);
        }

        // Group 17 of the same options fills the price grid, with the same network fallback when
        // it is empty.
        List<CateBean> daVinciPriceList = AppUtils.getCateList(AppUtils.getCateOptions(), 17);
        if (AppUtils.isEmptyList(daVinciPriceList)) {
            loadCateOptions();
        } else {
            nftAdapter.clearData();
            nftAdapter.setData(daVinciPriceList);
        }

        loadNftList();
        loadPasscardList();
        loadPassList();
    }

    /**
     * Fetches category options from the server and stores the whole response as JSON under
     * mmkv_other_cateoption_data in the mmkv_other store. It then refills both grids from the
     * response's top_domain_name and dafenqi_point lists.
     */
    private void loadCateOptions() {
        EasyHttp.post(this)
                .api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {

                    @Override
                    public void onSucceed(HttpData<CateIndexBean> result) {
                        // A missing body or missing data hides the domain card and skips caching,
                        // so nothing empty is stored.
                        if (result == null || result.getData() == null) {
                            domainLayout.setVisibility(View.GONE);
                            return;
                        }
                        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_cateoption_data", GsonFactory.getSingletonGson().toJson(result.getData()));
                        if (!AppUtils.isEmptyList(result.getData().getTop_domain_name())) {
                            domainLayout.setVisibility(View.VISIBLE);
                            List<CateBean> domainList = result.getData().getTop_domain_name();
                            // Same preselection rule as in loadData: the first option is flagged
                            // and becomes selectedCate.
                            domainList.get(0).setSelect(true);
                            selectedCate = domainList.get(0);
                            hardwareAdapter.clearData();
                            hardwareAdapter.setData(domainList);
                        } else {
                            domainLayout.setVisibility(View.GONE);
                        }

                        // An empty price list leaves the price grid with whatever it already held,
                        // since no clear happens in that case.
                        if (!AppUtils.isEmptyList(result.getData().getDafenqi_point())) {
                            nftAdapter.clearData();
                            nftAdapter.setData(result.getData().getDafenqi_point());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request hides only the domain card; the price grid keeps its
                        // current data.
                        domainLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Loads the bot list behind the progress dialog. Both callbacks hide the dialog first, so it
     * closes on every outcome. The bot card is visible only when a non-empty list comes back.
     */
    private void loadBot() {
        showDialog();
        EasyHttp.post(this)
                .api(new DaoStoreApi())
                .request(new OnHttpListener<HttpData<DaoStoreBean>>() {

                    @Override
                    public void onSucceed(HttpData<DaoStoreBean> result) {
                        hideDialog();
                        if (result == null || result.getData() == null) {
                            // 获取数据错误
                            botShapeLayout.setVisibility(View.GONE);
                            return;
                        }
                        if (AppUtils.isEmptyList(result.getData().getBot())) {
                            botShapeLayout.setVisibility(View.GONE);
                        } else {
                            botShapeLayout.setVisibility(View.VISIBLE);
                            showBotList(result.getData().getBot());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        botShapeLayout.setVisibility(View.GONE);
                        // 请求接口失败
                    }
                });
    }

    /**
     * Requests the first page of up to 4 goods with alias 0x, sending the stored latitude and
     * longitude, or empty strings when none are stored. Results are drawn into aiLayout through
     * showPassList.
     */
    private void loadAiList() {

        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        EasyHttp.post(this)
                .api(new WorkApi().setPage(1)
                        .setRows(4)
                        .setLat(mmkv.decodeString("mmkv_other_latitude", ""))
                        .setLng(mmkv.decodeString("mmkv_other_longitude", ""))
                        .setPolymerizeAlias("0x"))
                .request(new OnHttpListener<HttpListData<GoodsBean>>() {

                    @Override
                    public void onSucceed(HttpListData<GoodsBean> result) {
                        // A null result or an empty list hides the whole AI card rather than
                        // showing an empty one.
                        if (result == null || AppUtils.isEmptyList(result.getData().getList())) {
                            aiShapeLayout.setVisibility(View.GONE);
                            return;
                        }
                        aiShapeLayout.setVisibility(View.VISIBLE);
                        List<GoodsBean> daoList = new ArrayList<>();
                        if (result.getData().getList().size() > 4) {
                            daoList.addAll(result.getData().getList().subList(0, 3));
                        } else {
                            daoList.addAll(result.getData().getList());
                        }
                        showPassList(daoList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        aiShapeLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Requests up to 10000 goods with alias metastar_node in one page and hands the whole list to
     * passAdapter. No trimming happens here, unlike the three 4-row lists.
     */
    private void loadPassList() {

        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        EasyHttp.post(this)
                .api(new WorkApi().setPage(1)
                        .setRows(10000)
                        .setLat(mmkv.decodeString("mmkv_other_latitude", ""))
                        .setLng(mmkv.decodeString("mmkv_other_longitude", ""))
                        .setPolymerizeAlias("metastar_node"))
                .request(new OnHttpListener<HttpListData<GoodsBean>>() {

                    @Override
                    public void onSucceed(HttpListData<GoodsBean> result) {
                        // An empty list hides the hardware card; otherwise the adapter's data is
                        // cleared before the new list is set, so earlier rows never remain.
                        if (result == null || AppUtils.isEmptyList(result.getData().getList())) {
                            hardwareShapeLayout.setVisibility(View.GONE);
                            return;
                        }
                        hardwareShapeLayout.setVisibility(View.VISIBLE);
                        passAdapter.clearData();
                        passAdapter.setData(result.getData().getList());
                    }

                    @Override
                    public void onFail(Exception e) {
                        hardwareShapeLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Same request shape as loadAiList but with alias nft. The rows go into nftLayout through
     * showNftList, and an empty or failed result hides the NFT card.
     */
    private void loadNftList() {

        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        EasyHttp.post(this)
                .api(new WorkApi().setPage(1)
                        .setRows(4)
                        .setLat(mmkv.decodeString("mmkv_other_latitude", ""))
                        .setLng(mmkv.decodeString("mmkv_other_longitude", ""))
                        .setPolymerizeAlias("nft"))
                .request(new OnHttpListener<HttpListData<GoodsBean>>() {

                    @Override
                    public void onSucceed(HttpListData<GoodsBean> result) {
                        if (result == null || AppUtils.isEmptyList(result.getData().getList())) {
                            nftShapeLayout.setVisibility(View.GONE);
                            return;
                        }
                        nftShapeLayout.setVisibility(View.VISIBLE);
                        List<GoodsBean> daoList = new ArrayList<>();
                        if (result.getData().getList().size() > 4) {
                            daoList.addAll(result.getData().getList().subList(0, 3));
                        } else {
                            daoList.addAll(result.getData().getList());
                        }
                        showNftList(daoList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        nftShapeLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Same request shape with alias passcard. The rows go into passLayout through
     * showPasscardList, and an empty or failed result hides the pass card.
     */
    private void loadPasscardList() {

        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        EasyHttp.post(this)
                .api(new WorkApi().setPage(1)
                        .setRows(4)
                        .setLat(mmkv.decodeString("mmkv_other_latitude", ""))
                        .setLng(mmkv.decodeString("mmkv_other_longitude", ""))
                        .setPolymerizeAlias("passcard"))
                .request(new OnHttpListener<HttpListData<GoodsBean>>() {

                    @Override
                    public void onSucceed(HttpListData<GoodsBean> result) {
                        if (result == null || AppUtils.isEmptyList(result.getData().getList())) {
                            passShapeLayout.setVisibility(View.GONE);
                            return;
                        }
                        passShapeLayout.setVisibility(View.VISIBLE);
                        List<GoodsBean> daoList = new ArrayList<>();
                        if (result.getData().getList().size() > 4) {
                            daoList.addAll(result.getData().getList().subList(0, 3));
                        } else {
                            daoList.addAll(result.getData().getList());
                        }
                        showPasscardList(daoList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        passShapeLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Opens the domain query screen with the typed name under domain_name and the current
     * selectedCate under cateBean.
     */
    private void openDomainQuery(String domainName) {
        Intent intent = new Intent(this, WorldDomainNameQueryActivity.class);
        intent.putExtra("domain_name", domainName);
        intent.putExtra("cateBean", selectedCate);
        startActivity(intent);
    }

    /**
     * Routes the views registered in initView. Each card and its more link open the same commodity
     * list, using index 0, 2 or 3. The search icon repeats the keyboard search check, and the
     * domain icon opens the domain name screen.
     */
    @Override
    public void onClick(View view) {
        if (view == passShapeLayout || view == passMoreText) {
            AppUtils.openOtherCommodity(this, 0);
        } else if (view == nftShapeLayout || view == nftMoreText) {
            AppUtils.openOtherCommodity(this, 2);
        } else if (view == aiShapeLayout || view == aiMoreText) {
            AppUtils.openOtherCommodity(this, 3);
        } else if (view == searchIcon) {
            // Unlike the keyboard path, this reads the text without a null check on the Editable.
            String domainName = searchEdit.getText().toString();
            if (AppUtils.isEmptyString(domainName)) {
                ToastUtils.show(getString(R.string.world_domian_name_hint));
            } else {
                hideKeyboard(searchEdit);
                openDomainQuery(domainName);
            }
        } else if (view == domainIcon) {
            startActivity(WorldDomainNameActivity.class);
        }
    }

    /**
     * Rebuilds aiLayout from scratch, one inflated row per item, so repeated calls never stack
     * duplicates. Each row shows the cover, title and DAO name, a divider on every row but the
     * last, and a button whose state follows the rules below.
     */
    private void showPassList(List<GoodsBean> data) {
        aiLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            GoodsBean item = data.get(i);
            View parentView = View.inflate(DaoStoreActivity.this, R.layout.item_dao_store_pass, null);
            ImageView pic = parentView.findViewById(R.id.iv_pic);
            TextView name = parentView.findViewById(R.id.tv_name);
            TextView title = parentView.findViewById(R.id.tv_title);
            ShapeTextView get = parentView.findViewById(R.id.stv_get);
            View line = parentView.findViewById(R.id.view_line);
            pic.setVisibility(View.VISIBLE);

            ImageLoader.with(this).load(item.getCoverImage())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                    .into(pic);
            name.setText(item.getTitle());
            title.setText(item.getDaoName());

            // Divider rule: with 3 rows, indexes 0 and 1 show the line and index 2 hides it.
            line.setVisibility(i == data.size() - 1 ? View.GONE : View.VISIBLE);

            // Button states are checked in a fixed order: out of stock first, then an end time
            // that has passed, then whether the public sale time has been reached. An item with
            // zero stock therefore shows sold out even if its sale never started.
            if (item.getStock() <= 0) {
                // 已售罄
                get.setText(getString(R.string.community_details_sold_out));
                get.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_393545)).intoBackground();
                get.setTextColor(ContextCompat.getColor(this, R.color.color_38778D));
                get.setEnabled(false);
            } else {
                long endTimestamp = DateUtils2.parseTimeMillis(item.getEndTime());
                long millis = System.currentTimeMillis();
                // The end-time check only applies when an end time string is present, so an empty
                // end time skips to the sale-start check whatever the parse returned.
                if (!AppUtils.isEmptyString(item.getEndTime()) &&
                        endTimestamp < millis) {
                    // 已结束
                    get.setText(getString(R.string.star_code_end));
                    get.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_393545)).intoBackground();
                    get.setTextColor(ContextCompat.getColor(this, R.color.color_38778D));
                    get.setEnabled(false);
                } else {
                    // The public timestamp is in seconds and is scaled to milliseconds before
                    // comparing with the clock. A start of 1,000 s becomes 1,000,000 ms, so at
                    // 999,999 ms the difference is negative and the row shows the not-yet-on-sale
                    // state.
                    if ((millis - (item.getPublicTimestamp() * 1000)) >= 0) {
                        // 立即购买
                        get.setText(String.format(getString(R.string.home_count), item.getPrice()));
                        get.setEnabled(true);
                        get.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.white20)).intoBackground();
                        get.setTextColor(ContextCompat.getColor(this, R.color.color_36DEFF));
                    } else {
                        get.setText(getString(R.string.community_details_not_sole));
                        get.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_393545)).intoBackground();
                        get.setTextColor(ContextCompat.getColor(this, R.color.color_38778D));
                        get.setEnabled(false);
                    }
                }
            }

            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens details for a result under request code 1838, which onActivityResult
                    // handles. item is a fresh local on each loop pass, so every row's listener
                    // keeps its own item.
                    AppUtils.openCommunityDetailsForResult(getActivity(), item.getId(), item.getType(), 1838);
                }
            });

            get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reachable while the button is enabled, meaning in stock, not ended and
                    // already on public sale.
                    createOrder(item.getId());
                }
            });

            aiLayout.addView(parentView);
        }
    }

    /**
     * Handles two request codes. 1838 forwards a positive daoId as this activity's own OK result
     * and closes the screen; a missing extra reads as 0 and does nothing. 1721 passes the returned
     * code extra into the existing payDialog as its password.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1838 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                long objectId = data.getLongExtra("daoId", 0L);
                // The check rejects both a missing extra, which reads as the default 0, and any
                // non-positive id.
                if (objectId > 0L) {
                    Intent intent = new Intent();
                    intent.putExtra("daoId", objectId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        } else if (requestCode == 1721 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String payPassword = data.getStringExtra("code");
                // The password is dropped if choosePayMethod has never built the dialog.
                if (payDialog != null) {
                    payDialog.setPassword(payPassword);
                }
            }
        }
    }

    /**
     * Rebuilds botLayout from the bot list using the same row layout, but fills piv_pic and labels
     * every button with store_get. No click listeners are attached to these rows.
     */
    private void showBotList(List<DaoHomeBean> botList) {
        botLayout.removeAllViews();
        for (int i = 0; i < botList.size(); i++) {
            DaoHomeBean daoBean = botList.get(i);
            // A null entry ends the whole method, so rows after it are not drawn and the layout
            // listener below is not added.
            if (daoBean == null) {
                return;
            }
            View parentView = View.inflate(DaoStoreActivity.this, R.layout.item_dao_store_pass, null);
            PolygonImageView pic = parentView.findViewById(R.id.piv_pic);
            TextView name = parentView.findViewById(R.id.tv_name);
            TextView title = parentView.findViewById(R.id.tv_title);
            ShapeTextView get = parentView.findViewById(R.id.stv_get);
            View line = parentView.findViewById(R.id.view_line);
            get.setText(getString(R.string.store_get));

            ImageLoader.with(this).load(daoBean.getIcon_url()).into(pic);
            name.setText(daoBean.getName());
            title.setText(daoBean.getIntroduce());

            line.setVisibility(i == botList.size() - 1 ? View.GONE : View.VISIBLE);

            botLayout.addView(parentView);
        }

        // Card height is only known after layout, so the size is copied in a global layout
        // callback. Removing the listener first makes it run once per call, giving botText the
        // card's full height and the parent's width.
        botShapeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                botShapeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // the bot text takes the height of the bot card
                int height = botShapeLayout.getHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) botText.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                botText.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Same row building and button-state rules as showPassList, applied to the NFT list and placed
     * into nftLayout.
     */
    private void showNftList(List<GoodsBean> data) {
        nftLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            GoodsBean item = data.get(i);
            View parentView = View.inflate(DaoStoreActivity.this, R.layout.item_dao_store_pass, null);
            ImageView pic = parentView.findViewById(R.id.iv_pic);
            TextView name = parentView.findViewById(R.id.tv_name);
            TextView title = parentView.findViewById(R.id.tv_title);
            ShapeTextView get = parentView.findViewById(R.id.stv_get);
            View line = parentView.findViewById(R.id.view_line);
            pic.setVisibility(View.VISIBLE);

            ImageLoader.with(this).load(item.getCoverImage())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                    .into(pic);
            name.setText(item.getTitle());
            title.setText(item.getDaoName());

            line.setVisibility(i == data.size() - 1 ? View.GONE : View.VISIBLE);

            // Sold out is checked first, before the end-time and sale-start checks.
            if (item.getStock() <= 0) {
                // 已售罄
                get.setText(getString(R.string.community_details_sold_out));
                get.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_393545)).intoBackground();
                get.setTextColor(ContextCompat.getColor(this, R.color.color_38778D));
                get.setEnabled(false);
            } else {
                long endTimestamp = DateUtils2.parseTimeMillis(item.getEndTime());
                long millis = System.currentTimeMillis();
                if (!AppUtils.isEmptyString(item.getEndTime()) &&
                        endTimestamp < millis) {
                    // 已结束
                    get.setText(getString(R.string.star_code_end));
                    get.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_393545)).intoBackground();
                    get.setTextColor(ContextCompat.getColor(this, R.color.color_38778D));
                    get.setEnabled(false);
                } else {
                    // Seconds-to-milliseconds comparison against the clock, exactly as in
                    // showPassList.
                    if ((millis - (item.getPublicTimestamp() * 1000)) >= 0) {
                        // 立即购买
                        get.setText(String.format(getString(R.string.home_count), item.getPrice()));
                        get.setEnabled(true);
                        get.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.white20)).intoBackground();
                        get.setTextColor(ContextCompat.getColor(this, R.color.color_36DEFF));
                    } else {
                        get.setText(getString(R.string.community_details_not_sole));
                        get.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_393545)).intoBackground();
                        get.setTextColor(ContextCompat.getColor(this, R.color.color_38778D));
                        get.setEnabled(false);
                    }
                }
            }

            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openCommunityDetailsForResult(getActivity(), item.getId(), item.getType(), 1838);
                }
            });

            get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createOrder(item.getId());
                }
            });

            nftLayout.addView(parentView);
        }
    }

    /**
     * Same row building and button-state rules as showPassList, applied to the pass card list and
     * placed into passLayout.
     */
    private void showPasscardList(List<GoodsBean> data) {
        passLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            GoodsBean item = data.get(i);
            View parentView = View.inflate(DaoStoreActivity.this, R.layout.item_dao_store_pass, null);
            ImageView pic = parentView.findViewById(R.id.iv_pic);
            TextView name = parentView.findViewById(R.id.tv_name);
            TextView title = parentView.findViewById(R.id.tv_title);
            ShapeTextView get = parentView.findViewById(R.id.stv_get);
            View line = parentView.findViewById(R.id.view_line);
            pic.setVisibility(View.VISIBLE);

            ImageLoader.with(this).load(item.getCoverImage())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                    .into(pic);
            name.setText(item.getTitle());
            title.setText(item.getDaoName());

            line.setVisibility(i == data.size() - 1 ? View.GONE : View.VISIBLE);

            // Same state order: sold out, then ended, then buyable or not yet on sale.
            if (item.getStock() <= 0) {
                // 已售罄
                get.setText(getString(R.string.community_details_sold_out));
                get.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_393545)).intoBackground();
                get.setTextColor(ContextCompat.getColor(this, R.color.color_38778D));
                get.setEnabled(false);
            } else {
                long endTimestamp = DateUtils2.parseTimeMillis(item.getEndTime());
                long millis = System.currentTimeMillis();
                if (!AppUtils.isEmptyString(item.getEndTime()) &&
                        endTimestamp < millis) {
                    // 已结束
                    get.setText(getString(R.string.star_code_end));
                    get.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_393545)).intoBackground();
                    get.setTextColor(ContextCompat.getColor(this, R.color.color_38778D));
                    get.setEnabled(false);
                } else {
                    // Seconds-to-milliseconds comparison against the clock, exactly as in
                    // showPassList.
                    if ((millis - (item.getPublicTimestamp() * 1000)) >= 0) {
                        // 立即购买
                        get.setText(String.format(getString(R.string.home_count), item.getPrice()));
                        get.setEnabled(true);
                        get.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.white20)).intoBackground();
                        get.setTextColor(ContextCompat.getColor(this, R.color.color_36DEFF));
                    } else {
                        get.setText(getString(R.string.community_details_not_sole));
                        get.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_393545)).intoBackground();
                        get.setTextColor(ContextCompat.getColor(this, R.color.color_38778D));
                        get.setEnabled(false);
                    }
                }
            }

            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openCommunityDetailsForResult(getActivity(), item.getId(), item.getType(), 1838);
                }
            });

            get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createOrder(item.getId());
                }
            });

            passLayout.addView(parentView);
        }
    }

    /**
     * Sends the meta-pay request. The order built from the tapped price row travels inside
     * MetaPayCallback, so it reaches the pay dialog whatever the outcome.
     */
    private void requestMetaPay(OrderSaveBean order) {
        EasyHttp.post(this)
                .api(new MetaPayApi())
                .request(new MetaPayCallback(this, order));
    }

    /**
     * Creates an order for the given goods id and opens the order details screen. A logged-out
     * user is sent to login with 1 instead, and no request is made.
     */
    private void createOrder(long objectId) {
        // 如果没有登录就跳转到登录页
        if (!AppUtils.isUserLoggedIn()) {
            LoginActivity.launch(this, 1);
            return;
        }
        showDialog();
        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        // Each call sends a newly generated UUID as the guid, together with the stored
        // coordinates, or empty strings when none are stored.
        EasyHttp.post(this)
                .api(new WorkSaveApi()
                        .setId(objectId)
                        .setGuid(UUID.randomUUID().toString())
                        .setLat(mmkv.decodeString("mmkv_other_latitude", ""))
                        .setLng(mmkv.decodeString("mmkv_other_longitude", "")))
                .request(new OnHttpListener<HttpData<OrderSaveBean>>() {

                    @Override
                    public void onSucceed(HttpData<OrderSaveBean> result) {
                        hideDialog();
                        // 请求成功
                        if (result != null && result.getCode() == 1 && result.getData() != null) {
                            // 进入订单详情
                            Intent intent = new Intent(DaoStoreActivity.this, OrderDetailsActivity.class);
                            // Success needs all three conditions: a non-null result, code 1 and
                            // data. Anything else falls through to the generic error toast.
                            intent.putExtra("orderBean", result.getData());
                            intent.putExtra("from_type", 0);
                            startActivity(intent);
                            return;
                        }
                        ToastUtils.show(R.string.community_details_error);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The dialog is hidden before the toast, so a failure never leaves the
                        // progress dialog open.
                        hideDialog();
                        // 请求失败
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Pay type 6 asks for a password through the card pay dialog before recharging. Every other
     * type recharges at once with an empty password.
     */
    private void choosePayMethod(int payType, String orderNo) {
        if (payType == 6) {
            if (payDialog == null) {
                // The dialog is built once. Later calls reuse that instance and give it a listener
                // for the current order. Request code 1721 in onActivityResult writes a password
                // into this same instance.
                payDialog = new CardPayDialog.Builder(this);
            }
            // The listener is replaced on every call, so the shared dialog always reports to the
            // latest order number and pay type.
            payDialog.setListener(new ObjectCallback() {
                @Override
                public void onObject(Object object) {
                    // The dialog hands back its result as an Object, and the cast assumes it is
                    // the password String.
                    String payPassword = (String) object;
                    requestRecharge(payType, orderNo, payPassword);
                }
            });
            payDialog.show();
        } else {
            requestRecharge(payType, orderNo, "");
        }
    }

    /**
     * Sends the recharge for the order number with the chosen pay type and password, behind the
     * progress dialog that both callbacks close.
     */
    private void requestRecharge(int payType, String orderNo, String payPassword) {
        showDialog();
        EasyHttp.post(this)
                .api(new AiDavinciRechargeApi()
                        .setPayType(payType)
                        .setPayPassword(payPassword)
                        .setNum(orderNo))
                .request(new OnHttpListener<HttpData<PayBean>>() {

                    @Override
                    public void onSucceed(HttpData<PayBean> result) {
                        hideDialog();
                        // A missing body or data ends quietly, with no toast and no screen change.
                        if (result == null || result.getData() == null) {
                            return;
                        }

                        Log.e("aaaaa", "---------");

                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                        // 请求失败
                    }
                });
    }

    /**
     * Carries the activity and order into the meta-pay response. Success and failure both open the
     * same pay dialog with pay type 3; success passes the response data, failure passes null.
     */
    private static final class MetaPayCallback implements OnHttpListener<HttpData<MetaPayBean>> {

        private final DaoStoreActivity activity;
        private final OrderSaveBean order;

        MetaPayCallback(DaoStoreActivity activity, OrderSaveBean order) {
            this.activity = activity;
            this.order = order;
        }

        @Override
        public void onSucceed(HttpData<MetaPayBean> result) {
            // The dialog handling is identical on both paths apart from the meta-pay data and the
            // listener class.
            activity.hideDialog();
            new PayDialogs.PayDialog(activity).setPayType(3)
                    .setOrder(order)
                    .setMetaPay(result.getData())
                    .setCallback(new SuccessPayListener(this))
                    .show();
        }

        @Override
        public void onFail(Exception e) {
            activity.hideDialog();
            new PayDialogs.PayDialog(activity).setPayType(3)
                    .setOrder(order)
                    .setMetaPay(null)
                    .setCallback(new FailurePayListener(this))
                    .show();
        }

    }

    /**
     * Routes the pay dialog's chosen pay type back to choosePayMethod, using the order number
     * stored in the enclosing MetaPayCallback. remainPrice is not used.
     */
    private static final class SuccessPayListener implements PayDialogs.PayDialog.PayCallback {

        private final MetaPayCallback callback;

        SuccessPayListener(MetaPayCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPay(int payType, long remainPrice) {
            callback.activity.choosePayMethod(payType, callback.order.getNum());
        }
    }

    /**
     * Same routing as SuccessPayListener, attached when the meta-pay request failed, so the user
     * can still pick a pay type.
     */
    private static final class FailurePayListener implements PayDialogs.PayDialog.PayCallback {

        private final MetaPayCallback callback;

        FailurePayListener(MetaPayCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPay(int payType, long remainPrice) {
            callback.activity.choosePayMethod(payType, callback.order.getNum());
        }
    }
}
