/*
 * Shows a paged, pull-to-refresh list of recharge records of one type, 15 per page. It uses the
 * same page-counter flow as the income list: bindData and pull-to-refresh set the adapter's page
 * to 1, load-more reuses the current page, and each non-empty reply moves it forward by one.
 * Unlike the income list, an empty first page shows a no-data image with a message, and rows have
 * no click handler.
 */
package app.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.RechargeRecordApi;
import com.ixrovio.metastar.bean.RechargeRecordBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.MyBalanceMetaRecordActivity;
import com.ixrovio.metastar.views.StatusLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.common.StatusLayoutHost;
import app.adapter.RechargeRecordAdapter;
import app.base.BaseFragment;
import app.util.AppUtils;

public class RechargeRecordFragment extends BaseFragment<MyBalanceMetaRecordActivity> implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RechargeRecordAdapter adapter;

    /**
     * The type passed to newInstance and sent with every request.
     */
    private int recordType;


    public static RechargeRecordFragment newInstance(int type) {
        RechargeRecordFragment fragment = new RechargeRecordFragment();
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
                // Resetting the page first makes the reply replace the list rather than extend it.
                adapter.setPageNumber(1);
                loadRecords();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests whichever page the counter holds, which is one past the last page
                // loaded.
                loadRecords();
            }
        });

        adapter = new RechargeRecordAdapter(getAttachActivity(),0);

        recyclerView.setAdapter(adapter);


    }


    // Loads the adapter's current page, 15 records at a time
    private void loadRecords() {
        // The current page is read when the request is built. The handlers below read the counter
        // again to decide between refresh and load-more handling.
        EasyHttp.post(this).api(new RechargeRecordApi().setPage(adapter.getPageNumber()).setLimit(15).setGetType(recordType))
                .request(new OnHttpListener<HttpListData<RechargeRecordBean>>() {
                    @Override
                    public void onSucceed(HttpListData<RechargeRecordBean> data) {
                        // Page 1 replies close the refresh indicator, and later pages close
                        // load-more.
                        if(adapter.getPageNumber() ==1){
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                        // An empty first page shows the no-data image and text, tinted with
                        // color_161324, and the adapter is not cleared here. An empty later page
                        // marks the end of the data. The counter stays put in both cases.
                        if(data==null|| data.getData()==null|| AppUtils.isEmptyList(data.getData().getList())){
                           if(adapter.getPageNumber()==1){
                               showStatusImageWithText(R.mipmap.icon_no_data, getString(R.string.status_layout_no_data), ContextCompat.getColor(getAttachActivity(), R.color.color_161324));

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
                            // For example, after page 2 loads the counter reads 3, so the next
                            // load-more asks for page 3.
                            adapter.setPageNumber(adapter.getPageNumber()+1);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A first-page failure offers a retry that restarts through bindData. A
                        // later-page failure only marks load-more as failed and leaves the counter
                        // on the same page.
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
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void bindData() {
        // Always starts from page 1.
        adapter.setPageNumber(1);
        loadRecords();
    }
}
