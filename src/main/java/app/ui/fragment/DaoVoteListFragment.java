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

import e.u.a.b.d.a.f_2;
import e.u.a.b.d.d.g_2;

public class DaoVoteListFragment extends BaseFragment<DaoSeverVoteActivity> implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private VoteAdapter adapter;

    private long daoId;
    private String listType;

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

        refreshLayout.c0(new g_2() {
            @Override
            public void B(@c.b.k0 f_2 refreshLayout) {
                adapter.setPageNumber(1);
                requestList();
            }
        });

        refreshLayout.A0(new e.u.a.b.d.d.e_2() {
            @Override
            public void a(@c.b.k0 f_2 refreshLayout) {
                requestList();
            }
        });

        adapter.s(new e.k.b.e_2.c_2() {
            @Override
            public void a(RecyclerView recyclerView, View itemView, int position) {
                DaoVoteListBean item = adapter.getItem(position);
                if(item == null)
                    return;
                Intent intent = new Intent(getAttachActivity(), DaoVoteDetailsActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("daoId", daoId);
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);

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
        EasyHttp.k(this).e(new DaoVoteListApi()
                .setPage(adapter.getPageNumber())
                .setLimit(15)
                .setListType(listType)
                .setDaoId(daoId)).H(new OnHttpListener<HttpListData<DaoVoteListBean>>() {
            @Override
            public void b(Exception e) {
                hideDialog();
                if(adapter.getPageNumber() == 1){
                    refreshLayout.S();
                    showErrorStatus(new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout layout) {
                            initData();
                        }
                    });
                }else
                    refreshLayout.N(false);
            }

            @Override
            public void c(HttpListData<DaoVoteListBean> data) {
                if(adapter.getPageNumber() == 1)
                    refreshLayout.S();
                else
                    refreshLayout.h();
                if(data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())) {
                    if(adapter.getPageNumber() == 1)
                        showEmpty();
                    else
                        refreshLayout.z();
                    return;
                }
                showComplete();
                if(adapter.getPageNumber() == 1) {
                    adapter.clearData();
                    adapter.setData(data.getData().getItems());
                }else
                    adapter.addData(data.getData().getItems());
                adapter.setPageNumber(adapter.getPageNumber()+1);
            }
        });
    }
}
