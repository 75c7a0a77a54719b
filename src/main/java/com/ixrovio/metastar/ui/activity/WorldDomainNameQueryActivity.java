/*
 * Lets the user look up a domain name under a chosen suffix, lists the search results followed by
 * recommended names, and acts on a tapped item either by saving it to a local LitePal cart or by
 * creating an order on the server. initView reads the launch extras and wires the list, refresh
 * and click handlers. initData then pushes the stored name into the search box and starts
 * requestDomainQuery. The search button, pull-to-refresh and a successful return from the pay
 * screen all rerun that same query. The cart badge is reloaded from the local database on a
 * background thread whenever the screen resumes or a save succeeds.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.WorldDomainNameGiveOrderApi;
import com.ixrovio.metastar.api.WorldDomainNameQueryApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.WorldDomainNameQueryBean;
import com.ixrovio.metastar.bean.WorldDomainQueryBaseBean;
import com.ixrovio.metastar.bean.WorldDomianNameOrderBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.GigitEditText;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import app.ui.common.StatusLayoutHost;
import app.adapter.DomainNameAdapter;
import app.ui.dialog.DomainSuffixDialog;
import app.util.AppUtils;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class WorldDomainNameQueryActivity extends BaseActivity implements StatusLayoutHost {


    private ImageView backButton;
    private ImageView cartButton;
    private TextView countView;
    private GigitEditText searchEdit;
    private ImageView searchButton;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private DomainNameAdapter adapter;
    private ImageView typeButton;
    private TextView suffixView;

    /**
     * Bare name with no suffix, taken from the "domain_name" extra or the search box.
     * requestDomainQuery joins it with the suffix in cate.
     */
    private String domainName;

    /**
     * Selected suffix category. It may be null, in which case ".404" is appended. A pick in the
     * suffix dialog replaces it.
     */
    private CateBean cate;


    /**
     * Counts every saved cart row off the main thread and shows the total on the badge, hiding the
     * badge when there are none; for example, three saved rows display "3".
     */
    private void loadCartCount() {
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<WorldDomainNameQueryBean>>() {
            @Override
            public List<WorldDomainNameQueryBean> doInBackground() throws Throwable {
                return LitePal.findAll(WorldDomainNameQueryBean.class);
            }

            @Override
            public void onSuccess(List<WorldDomainNameQueryBean> result) {
                if (AppUtils.isEmptyList(result)) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(String.valueOf(result.size()));
                }
            }
        });
    }


    /**
     * Does nothing while domainName is empty, so a screen opened without the extra stays idle
     * until a search. The progress dialog shown here is hidden by both callbacks of
     * requestDomainQuery.
     */
    @Override
    public void initData() {
        if (AppUtils.isEmptyString(domainName)) {
            return;
        }

        searchEdit.setText(domainName);
        searchEdit.setSelection(domainName.length());
        showDialog();
        requestDomainQuery();

    }

    @Override
    public void initView() {
        // Extras are read before any view is used, so cate is already known when the suffix label
        // is set below.
        domainName = getString("domain_name");
        cate = (CateBean) getSerializable("cateBean");
        backButton = findViewById(R.id.iv_back);
        cartButton = findViewById(R.id.iv_shopcart);
        countView = findViewById(R.id.tv_count);
        searchEdit = findViewById(R.id.et_search);
        searchButton = findViewById(R.id.iv_search);
        statusLayout = findViewById(R.id.sl_domain_name_query);
        refreshLayout = findViewById(R.id.sfl_common);
        typeButton = findViewById(R.id.iv_domain_type);
        suffixView = findViewById(R.id.tv_suffix);
        if (cate != null) {
            suffixView.setText(cate.getName());
        }

        // Only pull-to-refresh is active; it repeats the current query and never pages.
        refreshLayout.setEnableLoadMore(false);

        RecyclerView recyclerView = findViewById(R.id.rv_common);
        adapter = new DomainNameAdapter(this);
        // The add-to-cart button does one of two things, chosen by the item's status.
        adapter.setOnChildClickListener(R.id.stv_add_tocart, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                WorldDomainNameQueryBean queryBean = adapter.getItem(position);
                if (queryBean == null) {
                    return;
                }

                // Status 0 or 1 saves the item to the local cart; any other status goes down the
                // order path.
                if (queryBean.getStatus() == 0 || queryBean.getStatus() == 1) {

                    //加入购物车
                    queryBean.setCount(1);
                    // Duplicates are checked on the domain_name column, so a name is stored at
                    // most once; the badge is reloaded only after a successful save.
                    if (!LitePal.isExist(WorldDomainNameQueryBean.class,
                            "domain_name=?", queryBean.getDomain_name())) {
                        boolean ret = queryBean.save();
                        ToastUtils.show(getString(ret ? R.string.world_domain_name_addto_cart_success :
                                R.string.world_domain_name_addto_cart_fail));
                        if (ret) {
                            loadCartCount();
                        }

                    } else {
                        ToastUtils.show(getString(R.string.world_domain_name_in_cart));
                    }
                } else {
                    //生成订单
                    if (queryBean.getId() <= 0) {
                        return;
                    }

                    if (AppUtils.isUserLoggedIn()) {
                        requestOrder(queryBean.getId());
                    } else {
                        // When the user is not logged in, no order is sent; the user has to tap
                        // again after logging in.
                        LoginActivity.launch(WorldDomainNameQueryActivity.this, 0);
                    }

                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestDomainQuery();
            }
        });
        setOnClickListener(backButton, cartButton, searchButton, typeButton, suffixView);
    }


    /**
     * Posts the item id and, on success, passes the order data to the pay screen as a JSON "data"
     * extra with "from" set to 2. The request code 1219 is the one onActivityResult listens for. A
     * null result or missing data only closes the dialog.
     */
    private void requestOrder(long id) {
        showDialog();
        PostRequest req = EasyHttp.post(this).api(new
                WorldDomainNameGiveOrderApi().setId(id));
        req.request(new OnHttpListener<HttpData<WorldDomianNameOrderBean>>() {
            @Override
            public void onSucceed(HttpData<WorldDomianNameOrderBean> result) {
                hideDialog();
                if (result == null || result.getData() == null) {
                    return;
                }

                Intent intent = new Intent(WorldDomainNameQueryActivity.this,
                        WorldDomainNamePayActivity.class);
                intent.putExtra("data",
                        GsonFactory.getSingletonGson().toJson(result.getData()));
                intent.putExtra("from", 2);
                startActivityForResult(intent, 1219);

            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * The suffix is appended straight onto the name, so it must carry its own leading dot; for
     * example, "abc" with no category becomes "abc.404".
     */
    private void requestDomainQuery() {

        String _domainName;
        if (cate != null) {
            _domainName = domainName + cate.getName();
        } else {
            // default suffix when no category is chosen
            _domainName = domainName + ".404";
        }


        PostRequest req = EasyHttp.post(this).api(new
                WorldDomainNameQueryApi().setDomainName(_domainName));
        req.request(new OnHttpListener<HttpData<WorldDomainQueryBaseBean>>() {
            @Override
            public void onSucceed(HttpData<WorldDomainQueryBaseBean> result) {
                hideDialog();
                // Both callbacks close the dialog and finish the refresh, because this request can
                // start from initData, which shows the dialog, or from pull-to-refresh, which
                // shows the header.
                refreshLayout.finishRefresh();

                // The list holds the search results first, then, only when recommendations exist,
                // a bare type-1 item followed by the recommendations.
                List<WorldDomainNameQueryBean> list = new ArrayList<>();
                if (result != null && result.getData() != null) {

                    if (!AppUtils.isEmptyList(result.getData().getSearchRes())) {
                        list.addAll(result.getData().getSearchRes());
                    }
                    if (!AppUtils.isEmptyList(result.getData().getRecommendRes())) {
                        // type 1 item heads the recommended names
                        WorldDomainNameQueryBean queryBean = new WorldDomainNameQueryBean();
                        queryBean.setType(1);
                        list.add(queryBean);
                        list.addAll(result.getData().getRecommendRes());
                    }
                }

                // The adapter receives new data only when the built list is non-empty; otherwise
                // the empty state is shown.
                if (AppUtils.isEmptyList(list)) {
                    showEmpty();
                } else {
                    showComplete();
                    adapter.setData(list);
                }

            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                refreshLayout.finishRefresh();
                // On failure, the status layout offers a retry that reruns the query with whatever
                // domainName and cate hold at that moment.
                showLoadingStatus(layout -> requestDomainQuery());

            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_world_domain_name_query;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the pay screen reruns the query, so the list reflects the
        // new order.
        if (requestCode == 1219) {
            if (resultCode == RESULT_OK) {
                initData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == searchButton) {
            //搜索域名
            hideKeyboard(searchEdit);
            // domainName is assigned before validation, so a rejected entry is still the name that
            // a later pull-to-refresh queries.
            domainName = searchEdit.getText().toString();
            if (AppUtils.isEmptyString(domainName)) {
                ToastUtils.show(getString(R.string.world_domian_name_hint));
                return;

            }

            if (!AppUtils.isEmptyString(domainName)) {
                // A name with a leading or trailing hyphen is rejected; for example, "abc-" shows
                // the hint and no request is sent.
                if (domainName.startsWith("-") || domainName.endsWith("-")) {
                    ToastUtils.show(getString(R.string.world_domian_name_right));
                    return;
                }
            }
            initData();
        } else if (v == cartButton) {
            //进入购物车
            startActivity(WorldDomainNameShopCartActivity.class);

        } else if (v == typeButton || v == suffixView) {
            //选择域名后缀
            showDialog();
            // The suffix list is fetched from the server on every tap rather than kept between
            // taps.
            PostRequest req = EasyHttp.post(WorldDomainNameQueryActivity.this).api(new
                    CateOptionApi());
            req.request(new OnHttpListener<HttpData<CateIndexBean>>() {
                @Override
                public void onSucceed(HttpData<CateIndexBean> result) {
                    hideDialog();
                    if (result != null && result.getData() != null) {
                        if (!AppUtils.isEmptyList(result.getData().getTop_domain_name())) {
                            List<CateBean> cateList = result.getData().getTop_domain_name();
                            // The current category is marked selected before the dialog opens.
                            // Picking one only updates cate and the label; the new suffix is used
                            // at the next search or refresh.
                            cateList.get(AppUtils.indexOfCate(cate, cateList)).setSelect(true);
                            new DomainSuffixDialog.Builder(WorldDomainNameQueryActivity.this)
                                    .setCates(cateList).setListener(new DomainSuffixDialog.OnCateSelectListener() {
                                        @Override
                                        public void onSelected(CateBean _cate) {
                                            cate = _cate;
                                            suffixView.setText(cate.getName());
                                        }
                                    }).show();
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    hideDialog();
                    ToastUtils.show(e.getMessage());
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here keeps the badge in step with changes made on the cart screen.
        loadCartCount();
    }
}
