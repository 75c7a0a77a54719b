/*
 * Shows a paged list of muted members for one DAO and mute type, and lets the user lift a mute.
 * initView reads the arguments set by newInstance, wires pull-to-refresh, load-more and the remove
 * button, and initData loads page 1. refreshData posts DaoMuteUserApi with the adapter's page
 * number, which also acts as the cursor: page 1 replaces the list, later pages append, and each
 * non-empty response advances the number by one. Removing a member asks for confirmation, then
 * posts DaoRemoteMuteApi and drops that row locally on success.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoMuteUserApi;
import com.ixrovio.metastar.api.DaoRemoteMuteApi;
import com.ixrovio.metastar.bean.DaoMemberBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.DaoSeverVoteActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.MemberAdapter;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 禁言成员列表
 */
public class DaoMuteMemberFragment extends BaseFragment<DaoSeverVoteActivity>  implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;

    /**
     * Select which list the server returns; both come from the arguments in initView and are sent
     * with every page request, and daoId also goes with each unmute.
     */
    private long daoId;
    private int muteType;

    /**
     * Holds the rows and also the next page number to request, so paging state lives in the
     * adapter rather than in this fragment.
     */
    private MemberAdapter adapter;

    /**
     * Both arguments must use the same keys ("daoId", "mute_type") that initView() reads back.
     */
    public static  DaoMuteMemberFragment newInstance(long daoId, int muteType) {
        DaoMuteMemberFragment fragment = new DaoMuteMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mute_type", muteType);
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
        muteType = getInt("mute_type");
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);

        this.adapter = new MemberAdapter(getAttachActivity());

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 so the success handler clears and replaces
                // the list instead of appending to it.
                adapter.setPageNumber(1);
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current page number, which the last successful load already
                // advanced to the next page.
                refreshData();
            }
        });

        adapter.setOnChildClickListener(R.id.tv_remove, new com.hjq.base.BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                // A null item means there is nothing to unmute, so the click is ignored.
                DaoMemberBean member = adapter.getItem(position);
                if (member == null)
                    return;

                new ConfirmDialog.Builder(requireActivity())
                        .setContent(getString(R.string.common_tips), String.format(getString(R.string.member_list_unmute), member.getUser_nickname()), getString(R.string.common_cancel), getString(R.string.common_confirm))
                        .setConfirmColor(ContextCompat.getColor(getAttachActivity(), R.color.color_34DFFF))
                        .setContentCentered(true)
                        .setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The position captured at click time is the row removed once the
                                // server confirms.
                                unmuteUser(member.getUid(), member.getEasemob_channel_id(), position);
                            }
                        }).show();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The first load and the error view's retry both come through here, so the list always
        // starts again from page 1.
        adapter.setPageNumber(1);
        refreshData();
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Requests 15 members for adapter.getPageNumber(); that number decides both which refresh
     * indicator is finished and whether results replace or extend the list. Example: after page 1
     * returns items the number becomes 2, so the next load-more asks for page 2 and appends.
     */
    public void refreshData() {
        EasyHttp.post(this)
                .api(new DaoMuteUserApi()
                        .setPage(adapter.getPageNumber())
                        .setPageSize(15)
                        .setDaoId(daoId)
                        .setMuteType(muteType))
                .request(new OnHttpListener<HttpListData<DaoMemberBean>>() {
                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // Only a failed first page shows the error view, whose retry calls
                        // initData; a failed later page just ends load-more as unsuccessful and
                        // keeps the rows already shown.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showError(layout -> DaoMuteMemberFragment.this.initData());

                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSucceed(HttpListData<DaoMemberBean> data) {
                        hideDialog();
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // Rows count as present only if the response, its data and a non-empty
                        // item list all exist; anything else is handled as no results.
                        if (data != null && data.getData() != null && !AppUtils.isEmpty(data.getData().getItems())) {
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(data.getData().getItems());
                            } else {
                                adapter.addData(data.getData().getItems());
                            }
                            // Advances only after a non-empty page, so a failed or empty load asks
                            // for the same page next time.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else {
                            // An empty first page clears old rows and shows the content view with
                            // the empty list; an empty later page marks that no more data remains,
                            // which stops further load-more.
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                });
    }

    /**
     * Posts the unmute for one user in this DAO and channel; the loading dialog shown here is
     * hidden on both success and failure.
     */
    private void unmuteUser(long uid, String channelId, int position) {
        showDialog();
        EasyHttp.post(this)
                .api(new DaoRemoteMuteApi().setUid(uid).setDaoId(daoId).setChannelId(channelId))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        ToastUtils.show("解封成功");
                        hideDialog();

                        if (adapter != null) {
                            // Removes the row locally instead of reloading, and switches the
                            // status layout to content when that leaves the list empty.
                            adapter.removeItem(position);
                            if (AppUtils.isEmpty(adapter.getData())) {
                                showContent();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // The exception message is shown to the user unchanged.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

}
