/*
 * Shows a paged list of DAO members, or of channel members when a positive identity id is passed,
 * and lets the user open a member's profile or, in select mode, return a chosen member to the host
 * activity. initView reads the arguments once and wires the adapter, pull-to-refresh, load-more
 * and an RxBus subscription. Refresh, load-more, bus events and retry all end in loadData. The
 * adapter's page number is the shared paging cursor: callers reset it to 1 to restart, and each
 * non-empty response advances it by one. The bus subscription made in initView is released in
 * onDestroy.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoChannelUserApi;
import com.ixrovio.metastar.api.DaoMemberApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoChannelMemberBean;
import com.ixrovio.metastar.bean.DaoMemberBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.AiDetailsActivity;
import com.ixrovio.metastar.ui.activity.DaoMemberListActivity;
import com.ixrovio.metastar.ui.activity.HiPersonActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.DaoMemberAdapter2;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

import java.util.List;

public class DaoMemberListFragment extends BaseFragment<DaoMemberListActivity> implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * A value above zero switches loadData to the channel member query; when the argument is
     * absent it defaults to 0, which selects the DAO member query.
     */
    private long identityId; // 身份ID
    private long daoId; // DAOID
    private int type; // 0：查看，1：选择
    private DaoMemberAdapter2 adapter;
    /**
     * Search text sent with every request; a type 8 bus event replaces it, and it is then kept for
     * later pages and refreshes. It starts empty, so the first load is unfiltered.
     */
    private String keyword = "";

    /**
     * Packs the four values under the keys initView reads back. isCreater is used only when a
     * non-yuan member's profile is opened.
     */
    public static DaoMemberListFragment newInstance(long identityId, long daoId, int type, int isCreater) {
        DaoMemberListFragment fragment = new DaoMemberListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("identity_id", identityId);
        bundle.putLong("daoId", daoId);
        bundle.putInt("type", type);
        bundle.putInt("isCreater", isCreater);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView() {
        identityId = getLong("identity_id", 0);
        daoId = getLong("daoId");
        type = getInt("type", 0);
        // Kept as a local because only the avatar click listener below needs it.
        int isCreater = getInt("isCreater", 0);

        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        adapter = new DaoMemberAdapter2(getAttachActivity());
        // Members flagged is_yuan open AiDetailsActivity with their uid as yuanUserId; others open
        // HiPersonActivity with uid, dao id, nickname and creator flag. The callback's own
        // parameter named adapter is a RecyclerView, so the list adapter is reached through the
        // outer this.
        adapter.setOnChildClickListener(R.id.piv_pic, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView adapter, View view, int position) {
                DaoMemberBean bean = DaoMemberListFragment.this.adapter.getItem(position);
                // Null when the position no longer maps to an item, so the tap is ignored.
                if (bean == null) return;
                if (bean.isIs_yuan()){
                    Intent intent = new Intent(getAttachActivity(), AiDetailsActivity.class);
                    intent.putExtra("yuanUserId", bean.getUid());
                    intent.putExtra("fromType", 0);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getAttachActivity(), HiPersonActivity.class);
                    intent.putExtra("friend_id", bean.getUid());
                    intent.putExtra("daoId", daoId);
                    intent.putExtra("nickname", bean.getUser_nickname());
                    intent.putExtra("iscreater", isCreater);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Only in selection mode does a row tap do anything: the bean goes back under
                // "bean" with RESULT_OK and the host activity finishes. In view mode row taps are
                // ignored.
                if (type == 1){
                    DaoMemberBean bean = adapter.getItem(position);
                    if (bean == null) return;
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    getAttachActivity().setResult(Activity.RESULT_OK, intent);
                    getAttachActivity().finish();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response replace the list rather than append to
                // it.
                adapter.setPageNumber(1);
                DaoMemberListFragment.this.loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here: the page number already points past the last page loaded.
                loadData();
            }
        });
        recyclerView.setAdapter(adapter);
        // Type 8 carries a new search keyword in its code and restarts from page 1; type 10
        // restarts with the current keyword. All other types are ignored.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean == null) return;
                if (busBean.getType() == 8){
                    keyword = busBean.getCode();
                    adapter.setPageNumber(1);
                    loadData();
                }else if(busBean.getType() == 10){
                    adapter.setPageNumber(1);
                    loadData();
                }
            }
        });
    }

    public void loadData() {
        // A non-positive identity id queries DAO members 15 per page. Otherwise channel members
        // are queried with a page size of 10000, so one page normally holds the whole channel.
        if (identityId <= 0){
            EasyHttp.post(this).api(new DaoMemberApi()
                .setPage(adapter.getPageNumber())
                .setPageSize(15)
                .setDaoId(daoId)
                .setIdentityId(identityId)
                .setKeyword(keyword))
                .request(new OnHttpListener<HttpListData<DaoMemberBean>>() {
                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // The page number still holds the requested page because it only advances
                        // on success. A page 1 failure shows the loading status with a retry that
                        // calls refreshData; a later page failure marks load-more as failed.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showLoadingStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    DaoMemberListFragment.this.refreshData();
                                }
                            });
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSucceed(HttpListData<DaoMemberBean> data) {
                        hideDialog();
                        // Stops whichever indicator started this request, judged by the page that
                        // was requested.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // On a missing or empty result, page 1 clears the list and shows content,
                        // so an empty list is shown with no error status. A later page stops
                        // load-more with the no-more-data flag.
                        if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())){
                            if (adapter.getPageNumber() == 1){
                                adapter.clearData();
                                showContent();
                            }else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        hideStatusLayout();
                        // Example: after pages 1 and 2 load, the cursor is 3. Load-more then
                        // requests page 3 and appends it, while a refresh resets to 1 and replaces
                        // the list.
                        if (adapter.getPageNumber() == 1) {
                            adapter.clearData();
                            adapter.setData(data.getData().getItems());
                        } else {
                            adapter.addData(data.getData().getItems());
                        }
                        // Advanced only after a non-empty page, so a failed or empty request
                        // retries the same page.
                        adapter.setPageNumber(adapter.getPageNumber() + 1);
                    }
                });
        }else {
            // 查询频道成员
            EasyHttp.post(this).api(new DaoChannelUserApi()
                .setPage(adapter.getPageNumber())
                .setPageSize(10000)
                .setDaoId(daoId)
                .setIdentityId(identityId)
                .setKeyword(keyword))
                .request(new OnHttpListener<HttpListData<DaoChannelMemberBean>>(){
                    @Override
                    public void onFail(Exception e) {
                        // Same failure handling as the DAO member branch.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showLoadingStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    DaoMemberListFragment.this.refreshData();
                                }
                            });
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSucceed(HttpListData<DaoChannelMemberBean> data) {
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())){
                            if (adapter.getPageNumber() == 1){
                                adapter.clearData();
                                showContent();
                            }else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        hideStatusLayout();
                        // Channel member beans are converted to DaoMemberBean so the same adapter
                        // and click handlers serve both queries.
                        List<DaoMemberBean> list = AppUtils.toDaoMembers(data.getData().getItems());
                        if (adapter.getPageNumber() == 1) {
                            adapter.clearData();
                            adapter.setData(list);
                        } else {
                            adapter.addData(list);
                        }
                        adapter.setPageNumber(adapter.getPageNumber() + 1);
                    }
                });
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the subscription made in initView so bus events stop reaching this fragment after
        // it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Used by the retry listeners. It does not reset the page number itself.
     */
    @Override
    public void refreshData() {
        loadData();
    }
}
