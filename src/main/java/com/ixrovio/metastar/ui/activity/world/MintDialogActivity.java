/*
 * Lets the user pick a domain, a collection and a mineral in a three-slot grid, then pays for a
 * mint and opens MintBuildDialogActivity. The slots live in mintTypes, where the index equals the
 * slot type (0 domain, 1 collection, 2 mineral). Each tap fetches candidates from the server,
 * shows a picker dialog and writes the choice back into its slot. The start button checks all
 * three slots, then fetches the bind price, asks for confirmation, creates an order, shows the pay
 * dialog and requests payment. A paid order opens the build screen through a direct pay-type-5
 * reply, the password-pay success callback or a "buysuccess" bus event, and the build screen's
 * RESULT_OK resets the slots.
 */
package com.ixrovio.metastar.ui.activity.world;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import app.pay.alipay.PayPasswordHelper;
import app.pay.wechat.WxPayHelper;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MetaPayApi;
import com.ixrovio.metastar.api.MineralApi;
import com.ixrovio.metastar.api.MintBindOrderApi;
import com.ixrovio.metastar.api.MintBindTextApi;
import com.ixrovio.metastar.api.PayApi;
import com.ixrovio.metastar.api.WorldBackPackListApi;
import com.ixrovio.metastar.api.WorldDomainNameMyApi;
import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.MineralBean;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;
import com.ixrovio.metastar.bean.WxPayBean;
import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;
import com.ixrovio.metastar.bean.world.WorldBackpackBean;
import com.ixrovio.metastar.bean.world.WorldBrandBean;
import com.ixrovio.metastar.bean.world.WorldMintTypeBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;

import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;

import app.adapter.world.MintTypeAdapter;
import app.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;
import app.ui.world.dialog.MineralSelectDialog;
import app.ui.world.dialog.PayDialog;
import app.ui.world.dialog.SelectCollectionDialog;
import app.ui.world.dialog.SelectDomainDialog;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MintDialogActivity extends BaseActivity {

    private TextView startView;
    private MintTypeAdapter adapter;
    /**
     * Three slot beans whose index equals their type: 0 holds domain id and name, 1 holds
     * collection code, name and icon, 2 holds mineral item id and icon. The picker callbacks,
     * openBuildActivity and onClick all use these fixed indices, so initMintTypes must have filled
     * the list before any of them runs.
     */
    private List<WorldMintTypeBean> mintTypes;
    private ImageView closeView;

    /**
     * Passes the server-made payment fields straight on and waits for nothing; in this file the
     * build screen follows only if a buysuccess event arrives through RxBus while this screen is
     * resumed.
     */
    private void payWithWeChat(WxPayBean wxApp) {
        WxPayHelper.getInstance(this).pay(wxApp.getAppid(), wxApp.getPartnerid(), wxApp.getPrepayid(), wxApp.getNoncestr(), wxApp.getTimestamp(), wxApp.getSign());
    }

    /**
     * Fetches the user's backpack items with the bind flag set to 1 and shows a collection picker.
     * A null response, null data or an empty list shows the no-collection toast instead of an
     * empty picker.
     */
    private void loadBackpack() {
        showDialog();
        EasyHttp.post(this).api(new WorldBackPackListApi().setIsBind(1))
                .request(new OnHttpListener<HttpData<WorldBackpackBean>>() {
                    @Override
                    public void onSucceed(HttpData<WorldBackpackBean> data) {
                        hideDialog();
                        if (data != null && data.getData() != null &&
                                !AppUtils.isEmptyList(
                                        data.getData().getList())) {
                            // Marks the first item selected before the list reaches the picker.
                            data.getData().getList().get(0).setSelect(true);
                            new SelectCollectionDialog.Builder(MintDialogActivity.this)
                                    .setOnSelectListener(new SelectCollectionDialog.Builder.OnCollectionSelectListener() {
                                        @Override
                                        public void onSelect(NewWorldBackpackBean bean) {
                                            // The serial number becomes slot 1's collect code,
                                            // which onClick requires and doMinitPay sends; the
                                            // name and cover image are kept for the grid and the
                                            // build screen.
                                            mintTypes.get(1).setCollect_code(bean.getSerial_number());
                                            mintTypes.get(1).setCollect_name(bean.getItem_name());
                                            mintTypes.get(1).setIcon(bean.getCover_image());
                                            mintTypes.get(1).setSelect(true);
                                            // Only slot 1 is refreshed in the adapter.
                                            adapter.setItem(1,mintTypes.get(1));
                                        }
                                    })
                                    .setItems(data.getData().getList())
                                    .show();
                        } else {
                            ToastUtils.show(getString(R.string.mint_no_collection));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Reads the domain name from slot 0 and the collection name, code and icon from slot 1 under
     * the extra keys MintBuildDialogActivity reads. Request code 1521 ties its result back to
     * onActivityResult. All three payment paths call this only after a payment succeeded.
     */
    private void openBuildActivity() {
        Intent intent = new Intent(this, MintBuildDialogActivity.class);
        intent.putExtra("domainName", mintTypes.get(0).getDomain_name());
        intent.putExtra("collectionName",mintTypes.get(1).getCollect_name());
        intent.putExtra("code",mintTypes.get(1).getCollect_code());
        intent.putExtra("collection_icon",mintTypes.get(1).getIcon());
        startActivityForResult(intent, 1521);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the build screen's put-in-backpack button resets the grid; closing
        // that screen returns no result and keeps the selections.
        if (requestCode == 1521) {
            if (resultCode == RESULT_OK) {
                if (adapter != null) {
                    // clearData runs before initMintTypes is evaluated, so whatever the adapter
                    // held is emptied first and the three fresh slots are built afterwards.
                    adapter.clearData();
                    adapter.setData(initMintTypes());
                }
            }
        }
    }

    /**
     * Reuses the field list when it exists, clears it and adds three new beans typed 0, 1 and 2,
     * so indices and types always match. Example: after a mint, slot 1 is a new bean with no
     * collect code, so onClick asks for a collection again.
     */
    private List<WorldMintTypeBean> initMintTypes() {
        if (mintTypes == null) {
            mintTypes = new ArrayList<>();
        }
        mintTypes.clear();
        for (int i = 0; i < 3; i++) {
            WorldMintTypeBean bean = new WorldMintTypeBean();
            bean.setType(i);
            mintTypes.add(bean);
        }
        return mintTypes;
    }

    private void loadMintDomainNames() {
        showDialog();
        // Page 1 with a limit of 10000 lets one request return the domain list in a single page.
        EasyHttp.post(this).api(new WorldDomainNameMyApi().setIsWorld(1)
                        .setPage(1).setLimit(10000))
                .request(new OnHttpListener<HttpListData<WorldDomainNameMyBean>>() {
                    @Override
                    public void onSucceed(HttpListData<WorldDomainNameMyBean> data) {
                        hideDialog();
                        if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getItems())) {
                            // Marks the first domain selected before the list reaches the picker.
                            data.getData().getItems().get(0).setSelect(true);

                            new SelectDomainDialog.Builder(MintDialogActivity.this)
                                    .setOnSelectListener(new SelectDomainDialog.Builder.OnDomainSelectListener() {
                                        @Override
                                        public void onSelect(WorldDomainNameMyBean bean) {
                                            // Slot 0 keeps the domain id, which onClick checks and
                                            // sends as userDomainId, and the name that goes to the
                                            // build screen.
                                            mintTypes.get(0).setId(bean.getId());
                                            mintTypes.get(0).setDomain_name(bean.getName());
                                            mintTypes.get(0).setSelect(true);
                                            // Unlike the other two pickers, this refreshes the
                                            // whole grid rather than one item.
                                            adapter.notifyDataSetChanged();
                                        }
                                    })
                                    .setItems(data.getData().getItems())
                                    .show();
                        } else {
                            ToastUtils.show(getString(R.string.mint_no_domain_name));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void loadMinerals() {
        showDialog();
        // Asks for minerals with item type id 10; a null response or an empty list shows the
        // not-enough-mineral toast instead of a picker.
        EasyHttp.post(this).api(new MineralApi().setItemTypeId(10))
                .request(new OnHttpListener<HttpData<List<MineralBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<MineralBean>> data) {
                        hideDialog();
                        if (data != null && !AppUtils.isEmptyList(data.getData())) {
                            data.getData().get(0).setSelect(true);
                            new MineralSelectDialog.MineralSelectBuilder(MintDialogActivity.this)
                                    .setListener(new MineralSelectDialog.MineralSelectBuilder.OnMineralSelectListener() {
                                        @Override
                                        public void onSelect(MineralBean bean) {
                                            // The mineral's item id becomes slot 2's id, which
                                            // onClick requires to be positive and doMinitPay sends
                                            // as itemId.
                                            mintTypes.get(2).setId(bean.getItemId());
                                            mintTypes.get(2).setIcon(bean.getCoverImage());
                                            mintTypes.get(2).setSelect(true);
                                            adapter.setItem(2, mintTypes.get(2));
                                        }
                                    }).setMinerals(data.getData())
                                    .show();
                        } else {
                            ToastUtils.show(R.string.treasure_cave_mineral_enough_no);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Only onSuccess continues to the build screen; cancel and error do nothing here.
     */
    private void payWithAlipay(String alipayUrl) {
        PayPasswordHelper.getInstance(this).pay(alipayUrl, new PayPasswordHelper.PayPasswordListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess() {
                openBuildActivity();
            }

            @Override
            public void onError(int requestCode, String result) {

            }
        });
    }

    /**
     * Called from the pay dialog with the chosen pay type and order id, and shows no loading
     * dialog. The reply's own pay_type picks the branch: 2 with a non-empty alipayApp string goes
     * to the password pay helper, 1 with a wxApp payload goes to payWithWeChat, and 5 opens the
     * build screen at once. Any other type, or a branch whose payload is missing, changes nothing.
     */
    private void requestPayment(int payType, long orderId) {
        EasyHttp.post(this)
                .api(new PayApi().setOrderId(orderId).setPayType(payType))
                .request(new OnHttpListener<HttpData<PayBean>>() {
                    @Override
                    public void onSucceed(HttpData<PayBean> data) {
                        if (data != null && data.getData() != null) {
                            if (data.getData().getPay_type() == 2 &&
                                    !AppUtils.isEmptyString(data.getData().getAlipayApp())) {
                                payWithAlipay(data.getData().getAlipayApp());
                            } else if (data.getData().getPay_type() == 1 &&
                                    data.getData().getWxApp() != null) {
                                payWithWeChat(data.getData().getWxApp());
                            } else if (data.getData().getPay_type() == 5) {
                                openBuildActivity();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });

    }

    /**
     * Runs while the loading dialog from doMinitPay is still open and hides it on either outcome.
     * On failure the same pay dialog still opens, with null meta-pay data, so the order can go on
     * to requestPayment.
     */
    private void startMetaPayment(OrderSaveBean orderSaveBean) {
        EasyHttp.post(this)
                .api(new MetaPayApi())
                .request(new OnHttpListener<HttpData<MetaPayBean>>() {
                    @Override
                    public void onSucceed(HttpData<MetaPayBean> data) {
                        hideDialog();
                        MetaPayBean metaPayBean = data.getData();
                        new PayDialog.Builder(MintDialogActivity.this)
                                .setPayType(1)
                                .setOrder(orderSaveBean)
                                .setMetaPay(metaPayBean)
                                .setCallback(new PayDialog.Builder.PayCallback() {
                                    @Override
                                    public void onPay(int payType, long orderId) {
                                        requestPayment(payType, orderId);
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        new PayDialog.Builder(MintDialogActivity.this)
                                .setPayType(1)
                                .setOrder(orderSaveBean)
                                .setMetaPay(null)
                                .setCallback(new PayDialog.Builder.PayCallback() {
                                    @Override
                                    public void onPay(int payType, long orderId) {
                                        requestPayment(payType, orderId);
                                    }
                                })
                                .show();
                    }
                });
    }

    /**
     * Creates the mint order from the three slot values. On success the loading dialog stays up
     * and startMetaPayment takes over; on failure the dialog is hidden and the error message is
     * shown.
     */
    private void doMinitPay(long userDomainId, String collectCode, long itemId) {
        showDialog();
        EasyHttp.post(this)
                .api(new MintBindOrderApi()
                        .setUserDomainId(userDomainId)
                        .setCollectCode(collectCode)
                        .setItemId(itemId))
                .request(new OnHttpListener<HttpData<OrderSaveBean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderSaveBean> data) {
                        startMetaPayment(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Fetches the bind price text before anything is ordered; the three ids are only carried
     * through to the confirmation. A null response or a missing or empty bind_price shows the
     * data-error toast and stops the flow.
     */
    private void doBind(long userDomainId, String collectCode, long itemId) {
        showDialog();
        EasyHttp.post(this).api(new MintBindTextApi()).request(new OnHttpListener<HttpData<WorldBrandBean>>() {
            @Override
            public void onSucceed(HttpData<WorldBrandBean> data) {
                hideDialog();
                if (data != null && data.getData() != null &&
                        !AppUtils.isEmptyString(data.getData().getBind_price())) {
                    showBindConfirmDialog(data.getData().getBind_price(), userDomainId, collectCode, itemId);
                } else {
                    ToastUtils.show(getString(R.string.http_data_error));
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * The price string is shown unchanged as the dialog body. Only confirm goes on to doMinitPay,
     * and cancel ends the flow with no order created.
     */
    private void showBindConfirmDialog(String content, long userDomainId, String collectCode, long itemId) {
        new ConfirmDialog.Builder(this)
                .setText(getString(R.string.common_tips),
                        content,
                        getString(R.string.common_cancel),
                        getString(R.string.common_confirm))
                .setContentCentered(true)
                .setConfirmListener(() -> {
                    doMinitPay(userDomainId, collectCode, itemId);
                })
                .show();
    }

    @Override
    public void initView() {
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        closeView = findViewById(R.id.iv_close);
        RecyclerView recyclerView = findViewById(R.id.rv_select);
        startView = findViewById(R.id.tv_start);
        // Three columns, one per slot, so all three slots fit in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MintTypeAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Dispatches on the bean's type rather than the position; initMintTypes keeps the
                // two equal.
                WorldMintTypeBean item = adapter.getItem(position);
                switch (item.getType()) {
                    case 0:
                        loadMintDomainNames();
                        break;
                    case 1:
                        loadBackpack();
                        break;
                    case 2:
                        loadMinerals();
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setData(initMintTypes());
        setOnClickListener(closeView, startView);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mint_dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once unregistered, a buysuccess event sent while this screen is not resumed no longer
        // reaches the callback, so it cannot open the build screen.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes again on every resume, paired with the unregister in onPause; only the exact
        // string "buysuccess" opens the build screen.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String type) {
                if ("buysuccess".equals(type)) {
                    openBuildActivity();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == closeView) {
            // Closes without setting a result and with no exit animation; no order is touched.
            finish();
            overridePendingTransition(0, 0);
        } else if (view == startView) {
            // The checks run in slot order and stop at the first gap, so at most one toast
            // appears. Example: with domain id 12 and a collect code but mineral id 0, only the
            // select-mineral toast shows and nothing is sent.
            long domainId = mintTypes.get(0).getId();
            if (domainId <= 0) {
                ToastUtils.show(getString(R.string.mint_please_select_domain_name));
                return;
            }
            String collectCode = mintTypes.get(1).getCollect_code();
            if (AppUtils.isEmptyString(collectCode)) {
                ToastUtils.show(getString(R.string.mint_please_select_collection));
                return;
            }
            long minetId = mintTypes.get(2).getId();
            if (minetId <= 0) {
                ToastUtils.show(getString(R.string.my_world_select_mineral));
                return;
            }
            // Hands the checked values on; doBind only fetches the price and asks for confirmation
            // before any order is made.
            doBind(domainId, collectCode, minetId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the unregister from onPause so that no subscription outlives the activity.
        RxBus.getDefault().unregister(this);
    }
}
