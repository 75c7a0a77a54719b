/*
 * Shows one paged list of DAO votes, chosen by the DAO id and list type from the fragment
 * arguments, and opens a detail screen when an item is tapped. The adapter holds the page number
 * to request next. initData and pull-to-refresh reset it to 1, load-more leaves it as it is, and
 * requestList fetches that page and advances the number on success. Page 1 replaces the items and
 * drives the empty or error status, while later pages append and close the load-more footer. A bus
 * event of type 9 reloads from page 1, and the subscription is dropped in onDestroy.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoVoteListApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoVoteListBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.DaoSeverVoteActivity;
import com.ixrovio.metastar.ui.activity.DaoVoteDetailsActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.VoteAdapter;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class DaoVoteListFragment extends BaseFragment<DaoSeverVoteActivity> implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private VoteAdapter adapter;

    private long daoId;
    private String listType;

    /**
     * initView reads these arguments back under the same key strings, so the keys here and there
     * must match.
     */
    public static DaoVoteListFragment newInstance(long daoId, String listType){
        DaoVoteListFragment fragment = new DaoVoteListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("list_type", listType);
        bundle.putLong("daoId", daoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");
        listType = getString("list_type");

        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        adapter = new VoteAdapter(getAttachActivity());

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes requestList replace the items rather than append to
                // them.
                adapter.setPageNumber(1);
                requestList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // The page number is not reset here, because the last successful response already
                // advanced it, so this fetches the following page.
                requestList();
            }
        });

        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                DaoVoteListBean item = adapter.getItem(position);
                // Ignores the tap when the adapter returns no item for the position.
                if(item == null)
                    return;
                Intent intent = new Intent(getAttachActivity(), DaoVoteDetailsActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("daoId", daoId);
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);

        // Any BusBean of type 9 triggers a full reload from page 1, and other types are ignored.
        // The subscription is keyed on this fragment so that onDestroy can unregister it.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if(busBean == null)
                    return;
                int type = busBean.getType();
                if(type != 9)
                    return;
                initData();
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {
        adapter.setPageNumber(1);
        requestList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    private void requestList(){
        // Asks for 15 items on the adapter's current page. The same page number decides below
        // whether the result replaces the list or extends it.
        EasyHttp.post(this).api(new DaoVoteListApi()
                .setPage(adapter.getPageNumber())
                .setLimit(15)
                .setListType(listType)
                .setDaoId(daoId)).request(new OnHttpListener<HttpListData<DaoVoteListBean>>() {
            @Override
            public void onFail(Exception e) {
                hideDialog();
                // A failure on page 1 closes the refresh header and shows an error status whose
                // retry reloads from page 1. On a later page it only marks load-more as failed and
                // keeps the shown items.
                if(adapter.getPageNumber() == 1){
                    refreshLayout.finishRefresh();
                    showErrorStatus(new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout layout) {
                            initData();
                        }
                    });
                }else
                    refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onSucceed(HttpListData<DaoVoteListBean> data) {
                if(adapter.getPageNumber() == 1)
                    refreshLayout.finishRefresh();
                else
                    refreshLayout.finishLoadMore();
                // A null body or an empty item list means an empty list on page 1, or no more
                // pages after it. In both cases the page number is not advanced.
                if(data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())) {
                    if(adapter.getPageNumber() == 1)
                        showEmpty();
                    else
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                showComplete();
                if(adapter.getPageNumber() == 1) {
                    adapter.clearData();
                    adapter.setData(data.getData().getItems());
                }else
                    adapter.addData(data.getData().getItems());
                // The page advances only after data arrives, so a failed or empty load-more asks
                // for the same page again. For example, after page 1 succeeds the number is 2, and
                // the next load-more requests page 2.
                adapter.setPageNumber(adapter.getPageNumber()+1);
            }
        });
    }
}
