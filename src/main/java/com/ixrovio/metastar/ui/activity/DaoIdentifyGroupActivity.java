/*
 * Loads one DAO's member tab entries, using the id from the "daoId" extra, and shows them in a
 * pull-to-refresh list. Tapping an entry opens DaoCreatIdentifyGroupActivity in edit mode (type 1,
 * with that entry). The title bar's right action opens the same screen in create mode (type 0,
 * with the DAO id). Both launches use request code 1631, and an OK result reloads the list. Every
 * reload goes through loadData, which replaces the adapter contents as a whole.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoMemberTabApi;
import com.ixrovio.metastar.bean.DaoMemberTabBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.common.StatusLayoutHost;
import app.adapter.DaoMemberAdapter;
import app.util.AppUtils;
import app.base.BaseActivity;

import java.util.List;

/**
 *    desc   : 通行证管理
 */
public class DaoIdentifyGroupActivity extends BaseActivity implements StatusLayoutHost {

    /**
     * Read once in initView from the launching intent; sent with every list request and passed on
     * in create mode.
     */
    private long daoId;

    private SmartRefreshLayout refreshLayout;

    private StatusLayout statusLayout;

    private DaoMemberAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_pass;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");
        // The layout is shared with a screen that has no right-hand action, so the word is set here.
        getTitleBar().setRightTitle(getString(R.string.identity_group_creat));
        refreshLayout = findViewById(R.id.srl_pass);
        statusLayout = findViewById(R.id.sl_pass);
        RecyclerView recyclerView = findViewById(R.id.rv_pass);
        // Only pull-to-refresh is used, and the shown request sets just the DAO id, so paging is
        // switched off.
        refreshLayout.setEnableLoadMore(false);
        adapter = new DaoMemberAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // getItem can give null for a position that no longer holds data, so such a tap
                // does nothing instead of launching without a bean.
                DaoMemberTabBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(DaoIdentifyGroupActivity.this, DaoCreatIdentifyGroupActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("memberBean", bean);
                startActivityForResult(intent, 1631);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               loadData();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadData();
    }

    /**
     * Each call fetches the full list and replaces the adapter data. finishRefresh runs first in
     * every callback, so the refresh spinner stops whatever the outcome. A null result or an empty
     * list clears the adapter, so old rows are not left on screen. A failed request shows the
     * status layout with a retry action that calls this method again.
     */
    private void loadData() {
        EasyHttp.post(this)
                .api(new DaoMemberTabApi()
                .setDaoId(daoId)).request(new OnHttpListener<HttpData<List<DaoMemberTabBean>>>() {
            @Override
            public void onSucceed(HttpData<List<DaoMemberTabBean>> result) {
                refreshLayout.finishRefresh();
                if (result != null && !AppUtils.isEmptyList(result.getData())) {
                    hideStatusLayout();
                    adapter.clearData();
                    adapter.setData(result.getData());
                } else {
                    adapter.clearData();
                    showContent();
                }
            }

            @Override
            public void onFail(Exception e) {
                refreshLayout.finishRefresh();
                showLoadingStatus(new StatusLayout.OnRetryListener() {
                    @Override
                    public void onRetry(StatusLayout layout) {
                        loadData();
                    }
                });
            }
        });
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // Create mode sends only the DAO id, while edit mode sends the tapped bean; the shared
        // code 1631 lets one result handler serve both.
        Intent intent = new Intent(DaoIdentifyGroupActivity.this, DaoCreatIdentifyGroupActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("daoId", daoId);
        startActivityForResult(intent, 1631);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1631 returning RESULT_OK triggers a reload; a cancelled edit or create
        // leaves the list as it is.
        if (requestCode == 1631 && resultCode == RESULT_OK) {
            loadData();
        }
    }
}
