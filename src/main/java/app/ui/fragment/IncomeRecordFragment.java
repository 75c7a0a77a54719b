/*
 * Shows a paged, pull-to-refresh list of income records of one type, fetched 15 per page. The
 * adapter holds the page counter that every path shares: bindData and pull-to-refresh reset it to
 * 1, load-more leaves it alone, and each non-empty reply advances it by one. loadRecords sends the
 * request. On reply it closes the matching refresh or load-more indicator, then replaces, appends
 * or ends the list, or shows a retry status if the first page fails. Tapping a record that has a
 * date opens its details screen.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.IncomeRecordApi;
import com.ixrovio.metastar.bean.IncomeRecordBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.IncomeRecordDetailsActivity;
import com.ixrovio.metastar.ui.activity.MyBalanceMetaRecordActivity;
import com.ixrovio.metastar.views.StatusLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.common.StatusLayoutHost;
import app.adapter.IncomeRecordAdapter;
import app.base.BaseFragment;
import app.util.AppUtils;

public class IncomeRecordFragment extends BaseFragment<MyBalanceMetaRecordActivity> implements StatusLayoutHost {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private IncomeRecordAdapter adapter;

    /**
     * The type passed to newInstance. It is sent with each request and forwarded to the details
     * screen as "get_type".
     */
    private int recordType;


    public static IncomeRecordFragment newInstance(int type) {
        IncomeRecordFragment fragment = new IncomeRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);

        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView() {
        recordType = getInt("type");
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 before loading makes the reply replace the list instead of
                // appending to it.
                adapter.setPageNumber(1);
                loadRecords();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter already points one past the last page loaded, so this fetches the
                // next page.
                loadRecords();
            }
        });

        adapter = new IncomeRecordAdapter(getAttachActivity());
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                IncomeRecordBean bean = adapter.getItem(position);
                // Records without a date are not opened. The "type" extra is fixed at 1, while
                // "get_type" carries this fragment's record type.
                if(bean!=null&& !AppUtils.isEmptyString(bean.getDate())){
                    Intent intent = new Intent(getAttachActivity(), IncomeRecordDetailsActivity.class);
                    intent.putExtra("bean",bean);
                    intent.putExtra("type",1);
                    intent.putExtra("get_type",recordType);
                    startActivity(intent);

                }
            }
        });
        recyclerView.setAdapter(adapter);


    }


    // Loads the adapter's current page, 15 records at a time
    private void loadRecords() {
        // The page is read when the request is built. The reply handlers read the counter again to
        // tell a first page from a later one, so nothing else should change it while a request is
        // in flight.
        EasyHttp.post(this).api(new IncomeRecordApi().setPage(adapter.getPageNumber()).setLimit(15).setRelateTable("node_bind").setGetType(recordType))
                .request(new OnHttpListener<HttpListData<IncomeRecordBean>>() {
                    @Override
                    public void onSucceed(HttpListData<IncomeRecordBean> data) {
                        // Page 1 means the request came from bindData or a pull-to-refresh, so
                        // that indicator is closed. Any other page came from load-more.
                        if(adapter.getPageNumber() ==1){
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                        // An empty first page clears old rows and shows plain content. An empty
                        // later page tells the layout that no more data remains. The counter does
                        // not move in either case.
                        if(data==null|| data.getData()==null|| AppUtils.isEmptyList(data.getData().getList())){
                            if(adapter.getPageNumber()==1){
                                adapter.clearData();
                                showContent();

                            }else {
                                refreshLayout.finishLoadMoreWithNoMoreData();

                            }

                        }else {
                            hideStatusLayout();
                            if(adapter.getPageNumber()==1){
                                adapter.clearData();
                                adapter.setData(data.getData().getList());
                            }else {
                                adapter.addData(data.getData().getList());
                            }
                            // The counter moves only after a non-empty page. For example, after
                            // page 1 loads it reads 2, so the next load-more asks for page 2.
                            adapter.setPageNumber(adapter.getPageNumber()+1);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only a first-page failure shows a retry status, and retrying calls
                        // bindData to start again at page 1. A later-page failure closes load-more
                        // as failed and keeps the counter, so the same page is requested next
                        // time.
                        if(adapter.getPageNumber()==1){
                            refreshLayout.finishRefresh();
                            showLoadingStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    bindData();
                                }
                            });
                        }else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }
    /**
     * Gives StatusLayoutHost the view that the status calls in loadRecords act on.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void bindData() {
        // Every full load starts from page 1, so the reply replaces whatever the list held.
        adapter.setPageNumber(1);
        loadRecords();
    }
}
