/*
 * Shows a domain's trade history as a summary header plus a paged list. initView reads the "id"
 * and "name" extras and wires pull-to-refresh and load-more. initData, refresh and the retry
 * action all reset the adapter's page number to 1 before calling loadHistory. loadHistory asks for
 * 15 rows of the adapter's current page; page 1 also fills the header and replaces the list, while
 * later pages append. The adapter's page number is the next page to fetch and advances only after
 * a non-empty page, so a failed or empty load-more leaves it in place.
 */
package com.ixrovio.metastar.ui.activity;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.WorldDomainNameHistoryApi;
import com.ixrovio.metastar.bean.WorldDomainNameHistoryBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.WorldDomainHistoryAdapter;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;
import app.util.TimeUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 展示域名历史交易页
 */
public class WorldDomainNameHistoryActivity extends BaseActivity implements StatusLayoutHost {

    private SmartRefreshLayout refreshLayout;

    private StatusLayout statusLayout;

    private WorldDomainHistoryAdapter adapter;

    /**
     * Domain id and name from the launch extras; every history request sends both.
     */
    private long domainId;

    private String domainName;


    private TextView transactionTimesText;

    private TextView ceilingPriceText;

    private TextView registrationDateText;

    private TextView expirationDateText;

    private TextView expiryText;


    @Override
    public void initData() {
        // Starting from page 1 makes loadHistory reload both the header and the list.
        adapter.setPageNumber(1);

        loadHistory();
    }

    @Override
    public void initView() {
        domainId = getLong("id");
        domainName = getString("name");
        ShapeTextView nameTextView = findViewById(R.id.stv_name);
        nameTextView.setText(domainName);

        transactionTimesText = findViewById(R.id.tv_transaction_times);
        ceilingPriceText = findViewById(R.id.tv_ceiling_price);
        registrationDateText = findViewById(R.id.tv_registration_date);
        expiryText = findViewById(R.id.tv_exper);
        expirationDateText = findViewById(R.id.tv_expiration_date);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        // The adapter holds the page counter that loadHistory reads and advances, so it must exist
        // before any load starts.
        recyclerView.setAdapter(adapter = new WorldDomainHistoryAdapter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPageNumber(1);
                loadHistory();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more leaves the page number alone; it fetches whatever page the last
                // non-empty result advanced it to.
                loadHistory();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_world_domain_name_history;
    }

    private void loadHistory() {
        EasyHttp.post(this)
                .api(new WorldDomainNameHistoryApi()
                        .setId(domainId)
                        .setPage(adapter.getPageNumber())
                        .setRows(15)
                        .setDomainName(domainName))
                .request(new OnHttpListener<HttpData<WorldDomainNameHistoryBean>>() {

                    @Override
                    public void onSucceed(HttpData<WorldDomainNameHistoryBean> bean) {
                        // Page 1 means the call came from initData, a refresh or a retry, so the
                        // refresh indicator is stopped; any other page ends a load-more.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        if (bean == null || bean.getData() == null) {
                            return;
                        }

                        // The header only changes on page 1, so further paging keeps the summary
                        // from the first response.
                        if (adapter.getPageNumber() == 1) {
                            transactionTimesText.setText(String.valueOf(bean.getData().getTimes()));
                            ceilingPriceText.setText(bean.getData().getMax());

                            // Times longer than 16 characters keep their first 16, e.g. a
                            // 19-character yyyy-MM-dd HH:mm:ss value loses its seconds; shorter
                            // values show as sent.
                            if (bean.getData().getStart_time().length() > 16) {
                                registrationDateText.setText(bean.getData().getStart_time().substring(0, 16));
                            } else {
                                registrationDateText.setText(bean.getData().getStart_time());
                            }

                            if (bean.getData().getEnd_time().length() > 16) {
                                expirationDateText.setText(bean.getData().getEnd_time().substring(0, 16));
                            } else {
                                expirationDateText.setText(bean.getData().getEnd_time());
                            }

                            // 域名过期时间
                            long expirationTime = TimeUtils.parseTimeMillis(bean.getData().getEnd_time());
                            // expirationTime 与当前时间之差
                            long time = expirationTime - System.currentTimeMillis();
                            String str = "";
                            // The 90-day span is 7,776,000,000 ms, beyond the int range, hence the
                            // long literal. With more than 90 days left, str stays empty and
                            // clears the hint.
                            if (time <= 0) {
                                str = "(" + getString(R.string.world_domain_name_expired) + ")";
                            } else if (time <= 90L * 24 * 60 * 60 * 1000) {
                                // 90 天内过期时显示剩余时间
                                str = "(" + TimeUtils.formatDaysAfter(time) + "过期)";
                            }
                            expiryText.setText(str);
                        }

                        // An empty first page clears old rows and shows the content; an empty
                        // later page marks the list as finished, so load-more stops.
                        if (AppUtils.isEmptyList(bean.getData().getList())) {
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(bean.getData().getList());
                            } else {
                                adapter.addData(bean.getData().getList());
                            }
                            // Because the counter advances only here, it reads 3 after pages 1 and
                            // 2 have loaded, and the next load-more requests page 3.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed first page shows the status layout with a retry that calls
                        // initData. A failed later page reports the failure to the refresh layout
                        // and keeps the page number, so the next load-more retries the same page.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();

                            showLoadingStatus(layout -> {
                                initData();
                            });
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /*----------------------布局状态相关---------------------------*/

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies the status layout that this activity exposes through StatusLayoutHost.
        return statusLayout;
    }
}
