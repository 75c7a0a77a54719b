/*
 * Shows a list of AiSubscriptionBean rows whose source depends on the integer "type" argument:
 * type 1 loads pages of 15 rows from AiSubscriptionAiApi with pull-to-refresh and load-more, and
 * any other type loads the whole HiFriendListApi result in one request with load-more turned off.
 * initView must run first, because it reads the type, finds the views, builds the adapter and
 * wires the refresh listeners. loadList then uses the adapter's page number as shared state to
 * decide whether rows are replaced or appended. Tapping a row opens a detail screen chosen by
 * type, and RxBus events with a type-specific code call reloadData, which restarts from page 1.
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
import com.ixrovio.metastar.api.AiSubscriptionAiApi;
import com.ixrovio.metastar.api.HiFriendListApi;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.AiDetailsActivity;
import com.ixrovio.metastar.ui.activity.HiPersonActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.views.StatusLayout;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.common.StatusLayoutHost;
import app.adapter.AiFriendAdapter;
import app.base.BaseFragment;
import app.util.AppUtils;

/**
 *    desc   : AI订阅
 */
public class AiSubscriptionFragment extends BaseFragment<MainActivity> implements StatusLayoutHost {

    /**
     * Stores the type in the argument bundle so it survives fragment re-creation; initView reads
     * it back under the same "type" key.
     */
    public static AiSubscriptionFragment newInstance(int type) {
        AiSubscriptionFragment frag = new AiSubscriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        frag.setArguments(bundle);
        return frag;
    }

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private AiFriendAdapter adapter;
    private int type;

    /**
     * Both branches report completion back to refreshLayout and read the adapter's page number at
     * callback time, so that number must still hold the page that was requested.
     */
    private void loadList(){
        if (type==1){
            EasyHttp.post(this)
                    .api(new AiSubscriptionAiApi()
                            .setPage(adapter.getPageNumber())
                            .setRows(15)
                    )
                    .request(new OnHttpListener<HttpListData<AiSubscriptionBean>>() {
                        @Override
                        public void onFail(Exception e) {
                            // A failed first page ends the refresh and shows the loading status,
                            // whose retry calls reloadData; a failed later page only marks
                            // load-more as failed, so the user can pull again.
                            if (adapter.getPageNumber() == 1) {
                                refreshLayout.finishRefresh();
                                showLoadingStatus(layout -> {
                                    reloadData();
                                });
                            } else {
                                refreshLayout.finishLoadMore(false);
                            }
                        }

                        @Override
                        public void onSucceed(HttpListData<AiSubscriptionBean> result) {
                            if (adapter.getPageNumber() == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            // Only a non-empty list counts as data; a null result, null data or an
                            // empty list all fall into the no-data branch below.
                            if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData().getList())) {
                                hideStatusLayout();
                                if (adapter.getPageNumber() == 1) {
                                    //刷新
                                    adapter.clearData();
                                    adapter.setData(result.getData().getList());
                                } else {
                                    //加载
                                    adapter.addData(result.getData().getList());
                                }
                                // The page advances only after a page with rows: after page 1
                                // succeeds, the next load-more requests page 2. An empty page
                                // leaves the number unchanged.
                                adapter.setPageNumber(adapter.getPageNumber() + 1);
                            } else {
                                //无数据
                                if (adapter.getPageNumber() == 1) {
                                    // An empty first page clears the old rows and shows the
                                    // now-empty content rather than an empty-state view.
                                    adapter.clearData();
                                    showContent();
                                } else {
                                    // An empty later page tells the layout there is nothing more
                                    // to load, so further load-more gestures stop.
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    });
        }else {
            // The non-paged branch sends HiFriendListApi without page parameters, and load-more is
            // disabled for this type, so every success replaces the whole list.
            EasyHttp.post(this)
                    .api(new HiFriendListApi())
                    .request(new OnHttpListener<HttpListData<AiSubscriptionBean>>() {
                        @Override
                        public void onFail(Exception e) {
                            // Failure is handled only when the page number is 1: the refresh ends
                            // and the retry status is shown.
                            if (adapter.getPageNumber() == 1) {
                                refreshLayout.finishRefresh();
                                showLoadingStatus(layout -> {
                                    reloadData();
                                });
                            }
                        }

                        @Override
                        public void onSucceed(HttpListData<AiSubscriptionBean> result) {
                            refreshLayout.finishRefresh();
                            // A response with data but an empty list always shows the empty status
                            // with a retry; a null result or null data shows it only on page 1.
                            if (result != null && result.getData() != null ) {
                                if (!AppUtils.isEmptyList(result.getData().getList())){
                                    hideStatusLayout();
                                    adapter.clearData();
                                    adapter.setData(result.getData().getList());
                                }else {
                                    showEmptyStatus(0, new StatusLayout.OnRetryListener() {
                                        @Override
                                        public void onRetry(StatusLayout layout) {
                                            reloadData();
                                        }
                                    });
                                }
                            }else {
                                if (adapter.getPageNumber()==1){
                                    showEmptyStatus(0, new StatusLayout.OnRetryListener() {
                                        @Override
                                        public void onRetry(StatusLayout layout) {
                                            reloadData();
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView() {
        // The type is read before anything else, because the load-more switch, the adapter, the
        // click handler and the bus handler all branch on it.
        type = getInt("type");
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        if(type == 1){
            refreshLayout.setEnableLoadMore(true);
        }else {
            refreshLayout.setEnableLoadMore(false);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh resets to page 1 so that loadList replaces rows instead of
                // appending them.
                adapter.setPageNumber(1);
                loadList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current page number, which the last successful load has
                // already advanced.
                loadList();
            }
        });
        // The adapter is created before any load can run, because the refresh listeners and
        // loadList dereference it.
        adapter = new AiFriendAdapter(getAttachActivity(),type);
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                AiSubscriptionBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                if (type==1){
                    // Rows without a positive id are ignored, so no detail screen opens for them;
                    // the type 0 branch applies the same rule to friend_id.
                    if(bean.getYuan_user_id()<=0){
                        return;
                    }
                    Intent intent = new Intent(getAttachActivity(), AiDetailsActivity.class);
                    intent.putExtra("yuanUserId", bean.getYuan_user_id());
                    startActivity(intent);
                }else {
                    if (bean.getFriend_id()<=0){
                        return;
                    }
                    Intent intent = new Intent(getAttachActivity(), HiPersonActivity.class);
                    intent.putExtra("friend_id", bean.getFriend_id());
                    startActivity(intent);
                }

            }
        });
        recyclerView.setAdapter(adapter);
        // Subscribes with this fragment as the subscriber key. Type 0 reloads on event code 37,
        // type 1 reloads on 45, and every other combination is ignored.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean != null) {
                    if (type==0 && busBean.getType() == 37) {
                        reloadData();
                    }else if(type == 1 && busBean.getType()==45){
                        reloadData();
                    }

                }
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in initView, so bus events stop reaching this fragment
        // after it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void reloadData() {
        // Resetting to page 1 first makes loadList take its refresh path: the rows are replaced
        // and finishRefresh is called.
        adapter.setPageNumber(1);
        loadList();
    }
}
