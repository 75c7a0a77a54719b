/*
 * Lists OrderBean items for one pattern type, optionally scoped to a user domain id, fifteen per
 * page, with pull-to-refresh and load-more. As in the list paging elsewhere, the adapter's page
 * counter is reset by refresh, moved forward by each non-empty reply and read by loadOrders to
 * choose between replacing and appending. A RxBus event of type 7 switches the list between one
 * column and a two-column grid, keeping the scroll place; the subscription is made in initViews
 * and removed in onDestroy. Tapping a row opens MyTreasureCaveExtendActivity with the item's works
 * id, title and the user domain id.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MyTreasureCaveApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.OrderBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.MyTreasureCaveActivity;
import com.ixrovio.metastar.ui.activity.MyTreasureCaveExtendActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.OrderAdapter3;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MyTreasureCaveFragment extends BaseFragment<MyTreasureCaveActivity>
        implements StatusLayoutHost {

    private String patternType;
    /**
     * Stays 0 when the fragment was made by newInstance, which passes no id.
     */
    private long userDomainId;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OrderAdapter3 adapter;

    /**
     * The argument key must match the one read in initViews, or patternType would be read as
     * missing.
     */
    public static MyTreasureCaveFragment newInstance(String patternType) {
        MyTreasureCaveFragment fragment = new MyTreasureCaveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pattern_type", patternType);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    public static MyTreasureCaveFragment newInstanceForUser(String patternType, long userDomainId) {
        MyTreasureCaveFragment fragment = new MyTreasureCaveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pattern_type", patternType);
        bundle.putLong("userDomainId", userDomainId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        patternType = getArgumentString("pattern_type");
        // 获取传递的用户域名ID
        userDomainId = getArgumentLong("userDomainId", 0);

        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        recyclerView = findViewById(R.id.rv_common);

        adapter = new OrderAdapter3(getAttachActivity());
        // Starts in list mode, matching switchLayoutManager("0") below.
        adapter.setGrid(false);
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            onItemClick(recyclerView, itemView, position);
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the reply replace the rows rather than extend them.
                adapter.setPage(1);
                loadOrders();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadOrders();
            }
        });

        // Any code other than "1" gives the one-column layout, so "0" sets the starting list mode.
        switchLayoutManager("0");
        recyclerView.setAdapter(adapter);

        //接收我的布局切换
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean != null) {
                    // Only type-7 events switch the layout; their code is "1" for the grid and
                    // anything else for the list.
                    if (busBean.getType() == 7) {
                        String code0 = busBean.getCode();
                        switchLayoutManager(code0);
                    }
                }
            }
        });
    }

    /**
     * Notes the first fully visible position, swaps in a new layout manager and scrolls back
     * there, so the switch keeps the reader's place; e.g. row 6 fully at the top stays at the top
     * after the switch. The cast holds in both modes because GridLayoutManager extends
     * LinearLayoutManager.
     */
    public void switchLayoutManager(String code) {
        int position = 0;
        if (recyclerView.getLayoutManager() != null) {
            position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        if ("1".equals(code)) {
            adapter.setGrid(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getHostContext(), 2));
        } else {
            adapter.setGrid(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        }
        // Setting the adapter again makes the RecyclerView recreate its rows, so they are built
        // with the new grid flag.
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(position);//刷新到当前可见位置
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops layout events from reaching the fragment after it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void retryLoad() {
        // The dialog is hidden by both request callbacks. The page is not reset here, so a retry
        // asks for the same page that failed.
        showDialog();
        loadOrders();
    }

    private void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        OrderBean itemBean = adapter.getItem(position);
        if (itemBean == null) return;
        Intent intent = new Intent(getAttachActivity(), MyTreasureCaveExtendActivity.class);
        intent.putExtra("works_id", itemBean.getWorks_id());
        intent.putExtra("title", itemBean.getWorks_title());
        // 传递用户域名ID
        intent.putExtra("userDomainId", userDomainId);
        startActivity(intent);
    }

    /**
     * Sends the current page, fifteen rows, the pattern type, an empty keyword and the user domain
     * id.
     */
    private void loadOrders() {
        EasyHttp.post(this)
                .api(new MyTreasureCaveApi().setPage(adapter.getPage())
                        .setLimit(15).setPatternType(patternType).setKeyword("")
                        .setUserDomainId(userDomainId))
                .request(new OnHttpListener<HttpListData<OrderBean>>() {
                    @Override
                    public void onSucceed(HttpListData<OrderBean> result) {
                        // The dialog from retryLoad is hidden first, whether or not the reply
                        // holds rows.
                        hideDialog();
                        if (adapter.getPage() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (result != null && result.getData() != null && !AppUtils.isListEmpty(result.getData().getItems())) {
                            // Clears any error status left by an earlier failed first page.
                            hideStatusLayout();
                            if (adapter.getPage() == 1) {
                                adapter.clearData();
                                adapter.setData(result.getData().getItems());
                            } else {
                                adapter.addData(result.getData().getItems());
                            }
                            // Moves forward only after a non-empty reply, so an empty one never
                            // skips a page.
                            adapter.setPage(adapter.getPage() + 1);
                        } else {
                            // An empty first page clears stale rows and shows the content view; an
                            // empty later page tells the layout there is nothing more to load.
                            if (adapter.getPage() == 1) {
                                adapter.clearData();
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // A failed first page shows the error status, whose retry goes through
                        // retryLoad. A failed later page keeps what is already shown.
                        if (adapter.getPage() == 1) {
                            refreshLayout.finishRefresh();
                            showLoadingStatus(layout -> onRetry(layout));
                        } else {
                            // Marks this load-more as failed; rows and page stay, so the next
                            // attempt asks for the same page.
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    // Routes the status layout's retry into retryLoad, which shows the dialog and
                    // reloads the page that failed.
                    private void onRetry(StatusLayout layout) {
                        retryLoad();
                    }
                });
    }

}
