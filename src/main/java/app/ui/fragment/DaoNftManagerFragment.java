/*
 * Shows a two-column paged grid of one DAO's NFT entries, filtered by a pass flag, and routes each
 * tapped entry by its payment and approval status. An unpaid entry is priced from cateList, then
 * goes through a pay-info request, a pay dialog and a mint-pay request whose result picks the
 * payment path. A paid entry opens an edit screen or a details screen. The adapter's page number
 * is the shared paging state: every reload path sets it to 1 before loadDaoNftList, and each
 * non-empty page advances it. Bus events, activity results and payment outcomes all end in a
 * first-page reload.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.DaoMintPayApi;
import com.ixrovio.metastar.api.DaoNftManagerApi;
import com.ixrovio.metastar.api.MetaPayApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.DaoNftManagerBean;
import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.WxPayBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.DaoMintActivity;
import com.ixrovio.metastar.ui.activity.DaoNftDetailsActivity;
import com.ixrovio.metastar.ui.activity.DaoNftManagerActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.NftManagerAdapter;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.ui.world.dialog.PayDialogs;
import app.util.AppUtils;
import app.util.NumberUtils;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import e.o.a.c_2;
import e.o.b.b_2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO-NFT 管理页。
 */
public class DaoNftManagerFragment extends BaseFragment<DaoNftManagerActivity> implements StatusLayoutHost {

    /** 刷新控件 */
    private SmartRefreshLayout refreshLayout;
    /** 列表 */
    private NftManagerAdapter adapter;
    /** 状态页 */
    private StatusLayout statusLayout;
    /**
     * Read from the "is_pass" argument and sent unchanged as the list request's pass filter.
     */
    private String isPass;
    /** DAOID */
    private long daoId;
    /**
     * Price categories. Only element 0's price is used, multiplied by an entry's circulation to
     * get the order total. The list is filled by onResume or loadCateOptions, and this class
     * clears it only right before refilling it.
     */
    private final List<CateBean> cateList = new ArrayList<>();

    /** 创建实例 */
    public static DaoNftManagerFragment newInstance(String isPass,long daoId) {
        // The "is_pass" and "daoId" keys must match the reads in initView, because the Bundle is
        // how the values survive fragment recreation.
        DaoNftManagerFragment instance = new DaoNftManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("is_pass",isPass);
        bundle.putLong("daoId",daoId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView() {
        // The arguments are read before any listener can fire, because loadDaoNftList sends both
        // daoId and isPass.
        daoId = getLong("daoId");
        isPass = getString("is_pass");

        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);

        RecyclerView recyclerView = findViewById(R.id.rv_common);

        adapter = new NftManagerAdapter(getAttachActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, View v, int position) {

                DaoNftManagerBean bean = adapter.getItem(position);
                if (bean == null) return;

                // Pay status 0 starts payment; any other value is handled by approval status.
                if (bean.getPay_status() == 0) {//未支付
                    OrderSaveBean orderBean = new OrderSaveBean();
                    // A missing circulation counts as "0", so the total comes out zero instead of
                    // the multiply failing on an empty string.
                    String circulation = AppUtils.isEmptyString(bean.getCirculation()) ? "0" : bean.getCirculation();

                    // Without a price category the order can't be priced, so this tap only starts
                    // loading categories and ends. A later tap finds the list filled.
                    if (AppUtils.isEmptyList(cateList)) {
                        loadCateOptions();
                        return;
                    }
                    // Total is price times circulation, with scale 2 passed to
                    // NumberUtils.multiplyDecimal. For price 1.5 and circulation 3, the product is
                    // 4.5 before that scale is applied.
                    orderBean.setTotal_price(NumberUtils.multiplyDecimal(cateList.get(0).getPrice(), circulation, 2));
                    orderBean.setOrder_id(bean.getId());

                    startMetaPay(orderBean);

                } else {
                    int approvalStatus = bean.getApproval_status();
                    // Approval -1 only shows a pending-review toast. Approval 0 opens
                    // DaoMintActivity with type 1 and the whole bean. Any other value opens the
                    // details screen by works id.
                    if (approvalStatus == -1) {//未审核
                        ToastUtils.show(R.string.metastar_lord_pending_review);
                    } else if (approvalStatus == 0) {
                        Intent intent = new Intent(getAttachActivity(), DaoMintActivity.class);
                        intent.putExtra("daoId", daoId);
                        intent.putExtra("type", 1);
                        intent.putExtra("bean", bean);
                        // Both screens use request code 1208, so onActivityResult reloads the list
                        // when either one returns RESULT_OK.
                        startActivityForResult(intent, 1208);
                    } else {
                        Intent intent = new Intent(getAttachActivity(), DaoNftDetailsActivity.class);
                        intent.putExtra("daoId", daoId);
                        intent.putExtra("works_id", bean.getId());
                        startActivityForResult(intent, 1208);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1. Load-more reuses the current page number,
                // which onSucceed has already advanced past the last loaded page.
                adapter.setPageNumber(1);
                loadDaoNftList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadDaoNftList();
            }
        });

        // Type 42 reloads from page 1, and type 43 runs the same mint-success path as a completed
        // payment. Null events and other types are ignored. The subscription is removed in
        // onDestroy.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean bus) {

                if (bus != null) {
                    if (bus.getType() == 42) {
                        reloadData();
                    } else if (bus.getType() == 43) {
                        onMintSuccess();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while no categories are held. It first tries the stored category options with
        // key 19 through AppUtils, and falls back to the network when that yields nothing.
        if (AppUtils.isEmptyList(cateList)) {
            List<CateBean> list = AppUtils.getCateList(AppUtils.getCateOptions(), 19);
            if (!AppUtils.isEmptyList(list)) {
                cateList.clear();
                cateList.addAll(list);
            } else {
                loadCateOptions();
            }
        }
    }

    /** 价格类别 */
    private void loadCateOptions() {
        EasyHttp.post(this)
                .api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {
                    @Override
                    public void onSucceed(HttpData<CateIndexBean> result) {

                        if (result == null || result.getData() == null) return;

                        // The whole response is stored as JSON before the price check, so the
                        // stored copy updates even when the price list comes back empty.
                        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_cateoption_data", GsonFactory.getSingletonGson().toJson(result.getData()));
                        // An empty price list leaves cateList as it was.
                        if (AppUtils.isEmptyList(result.getData().getGive_nft_price())) {
                            return;
                        }

                        cateList.clear();
                        cateList.addAll(result.getData().getGive_nft_price());
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * 加载数据列表
     */
    private void loadDaoNftList() {
        // Requests the adapter's current page with 15 items per page, filtered by daoId and
        // isPass.
        EasyHttp.post(this)
                .api(new DaoNftManagerApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15)
                        .setDaoId(daoId)
                        .setIsPass(isPass))
                .request(new OnHttpListener<HttpListData<DaoNftManagerBean>>() {
                    @Override
                    public void onSucceed(HttpListData<DaoNftManagerBean> result) {

                        // The page number tells which gesture started the request, so the matching
                        // refresh or load-more animation is ended on every success.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        // An empty result on page 1 clears the grid and shows the content view
                        // with no items. On a later page it marks the end of data, so load-more
                        // stops.
                        if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getItems())) {
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }

                        hideStatusLayout();
                        if (adapter.getPageNumber() == 1) {
                            adapter.clearData();
                            adapter.setData(result.getData().getItems());
                        } else {
                            adapter.addData(result.getData().getItems());
                        }
                        // Advances only after a non-empty page; after page 1 loads it becomes 2
                        // for the next load-more.
                        adapter.setPageNumber(adapter.getPageNumber() + 1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A page-1 failure shows a status page whose retry reloads from page 1. On
                        // later pages, load-more finishes as failed and the page number is kept so
                        // the same page is asked for again.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showLoadingStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    reloadData();
                                }
                            });
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /** 发起支付 */
    private void startMetaPay(OrderSaveBean orderBean) {

        // The pay dialog opens on both success and failure, getting null pay info on failure.
        // Either way, its callback passes the chosen pay type and id to requestMintPay.
        EasyHttp.post(this)
                .api(new MetaPayApi())
                .request(new OnHttpListener<HttpData<MetaPayBean>>() {

                    @Override
                    public void onSucceed(HttpData<MetaPayBean> result) {

                        hideDialog();
                        new PayDialogs.PayDialog(getAttachActivity())
                                .setPayType(1)
                                .setOrder(orderBean)
                                .setMetaPay(result.getData())
                                .setCallback(new PayDialogs.PayDialog.PayCallback() {
                                    @Override
                                    public void onPay(int payType, long defId) {
                                        requestMintPay(payType, defId);
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        new PayDialogs.PayDialog(getAttachActivity())
                                .setPayType(1)
                                .setOrder(orderBean)
                                .setMetaPay(null)
                                .setCallback(new PayDialogs.PayDialog.PayCallback() {
                                    @Override
                                    public void onPay(int payType, long defId) {
                                        requestMintPay(payType, defId);
                                    }
                                })
                                .show();
                    }
                });
    }

    /** 发行支付 */
    private void requestMintPay(int payType, long defId) {

        // The id from the dialog callback is sent as the works id, together with the chosen pay
        // type.
        EasyHttp.post(this)
                .api(new DaoMintPayApi()
                        .setWorksId(defId)
                        .setPayType(payType))
                .request(new OnHttpListener<HttpData<PayBean>>() {

                    @Override
                    public void onSucceed(HttpData<PayBean> result) {

                        if (result == null || result.getData() == null) return;

                        // The server's pay_type decides the path. Type 2 with a non-empty
                        // getAlipayApp string goes to showPaymentConfirmDialog, type 1 with a
                        // getWxApp object goes to launchWxPay, and type 5 completes at once
                        // through onMintSuccess. Any other combination does nothing.
                        if (result.getData().getPay_type() == 2 && !AppUtils.isEmptyString(result.getData().getAlipayApp())) {
                            showPaymentConfirmDialog(result.getData().getAlipayApp());
                        } else if (result.getData().getPay_type() == 1 && result.getData().getWxApp() != null) {
                            launchWxPay(result.getData().getWxApp());
                        } else if (result.getData().getPay_type() == 5) {
                            onMintSuccess();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure shows the exception message as a toast.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Hands the pay string to c_2 with a callback. Only its b() method reacts, by running
     * onMintSuccess; a() and c() ignore their calls.
     */
    private void showPaymentConfirmDialog(String alipayInfo) {
        c_2.a(getAttachActivity()).b(alipayInfo, new c_2.a_2() {
            @Override
            public void a()
            {
            }

            @Override
            public void b()
            {
                onMintSuccess();
            }

            @Override
            public void c(int errorCode, String msg)
            {
            }
        });
    }

    /** 拉起微信支付 */
    private void launchWxPay(WxPayBean wxPayBean) {
        // The six WxPayBean fields are passed to b_2's c in this order. Nothing is done with a
        // result here.
        b_2.a(getAttachActivity())
                .c(
                        wxPayBean.getAppid(),
                        wxPayBean.getPartnerid(),
                        wxPayBean.getPrepayid(),
                        wxPayBean.getNoncestr(),
                        wxPayBean.getTimestamp(),
                        wxPayBean.getSign());
    }

    /**
     * Shared end of every successful payment path: it shows a toast, then reloads from page 1 so
     * the entry's new status shows.
     */
    private void onMintSuccess() {
        ToastUtils.show(R.string.dao_minting_success);
        adapter.setPageNumber(1);
        loadDaoNftList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1208 with RESULT_OK reloads; any other result leaves the list as it is.
        if (requestCode == 1208) {
            if (resultCode == Activity.RESULT_OK) {
                adapter.setPageNumber(1);
                loadDaoNftList();
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void reloadData() {
        adapter.setPageNumber(1);
        loadDaoNftList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching a destroyed fragment whose views and
        // adapter are gone.
        RxBus.getDefault().unregister(this);
    }
}
