/*
 * Lists the user's collection items in a two-column grid, 15 per page, using one of two request
 * APIs chosen by list type. It also relays the result of the item detail screen back to the
 * hosting activity. The arguments stored by newInstance are read in initView. The adapter keeps
 * the next page number: refresh and keyword search reset it to 1, and load-more continues from it.
 * Tapping an item opens MyTreasureCaveExtendActivity with a request code chosen by list type, and
 * onActivityResult matches those codes to set the activity result and finish it.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MyTreasureCaveApi;
import com.ixrovio.metastar.api.PledgeCollectWorkListApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.OrderBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.MyTreasureCaveActivity;
import com.ixrovio.metastar.ui.activity.MyTreasureCaveExtendActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.OrderAdapter;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

import java.io.Serializable;
import java.util.List;

public class MyTreasureCaveListFragment extends BaseFragment<MyTreasureCaveActivity>
        implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;

    private OrderAdapter listAdapter;
    private String patternType;
    private int listType;
    /**
     * Search keyword set by bus type 6 events. Only the non-pledge request sends it.
     */
    private String keyword = "";
    /**
     * -1 when created through the two-argument newInstance. Passed to the pledge request and to
     * the detail screen.
     */
    private long issueRecordId;

    /**
     * 创建实例
     */
    public static MyTreasureCaveListFragment newInstance(String patternType, int type) {
        // Defaults issueRecordId to -1.
        return newInstance(patternType, type, -1);
    }

    /**
     * The bundle keys written here must match the ones initView reads back.
     */
    public static MyTreasureCaveListFragment newInstance(String patternType, int type, long issueRecordId) {
        MyTreasureCaveListFragment fragment = new MyTreasureCaveListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pattern_type", patternType);
        bundle.putInt("type", type);
        bundle.putLong("id", issueRecordId);
        fragment.setArguments(bundle);
        return fragment;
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
    public void initView() {
        patternType = getStringArgument("pattern_type");
        listType = getIntArgument("type");
        issueRecordId = getLongArgument("id");
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);

        listAdapter = new OrderAdapter(getBaseActivity(), 1);

        recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 2));
        listAdapter.setOnItemClickListener((recyclerView1, itemView, position) -> onItemClick(recyclerView1, itemView, position));

        //设置智能刷新控件的监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 first makes onSucceed replace the list instead of appending
                // to it.
                listAdapter.setPage(1);
                requestList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page the adapter holds, which advances only after a non-empty
                // successful response.
                requestList();
            }
        });

        recyclerView.setAdapter(listAdapter);

        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean == null) {
                    return;
                }
                // The keyword comes from the event's code field and the search restarts at page 1.
                // With listType 3 the pledge request does not send the keyword.
                if (busBean.getType() == 6) {
                    keyword = busBean.getCode();
                    listAdapter.setPage(1);
                    requestList();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies the chosen item's fields into this activity's result and finishes it. The local
        // issueRecordId read from the result hides the field of the same name.
        if (requestCode == 1423 && resultCode == Activity.RESULT_OK && data != null) {
            String imageUrl = data.getStringExtra("cover_image");
            String mainCode = data.getStringExtra("collect_code");
            String title = data.getStringExtra("collect_name");
            long worksId = data.getLongExtra("works_id", 0);
            long collectId = data.getLongExtra("collect_id", 0);
            long issueRecordId = data.getLongExtra("issue_record_id", 0);
            if (getBaseActivity() != null) {
                Intent intent = new Intent();
                intent.putExtra("cover_image", imageUrl);
                intent.putExtra("collect_code", mainCode);
                intent.putExtra("collect_id", collectId);
                intent.putExtra("collect_name", title);
                intent.putExtra("works_id", worksId);
                intent.putExtra("issue_record_id", issueRecordId);
                getBaseActivity().setResult(Activity.RESULT_OK, intent);
                getBaseActivity().finish();
            }
        } else if (requestCode == 1041 && resultCode == Activity.RESULT_OK) {
            getBaseActivity().setResult(Activity.RESULT_OK);
            getBaseActivity().finish();
        } else if (requestCode == 1114 && resultCode == Activity.RESULT_OK && data != null) {
            List list = (List) data.getSerializableExtra("list");
            Intent intent = new Intent();
            intent.putExtra("list", (Serializable) list);
            getBaseActivity().setResult(Activity.RESULT_OK, intent);
            getBaseActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void reloadData() {
        // Requests the page the adapter currently holds. After a failure on page 1 the page has
        // not advanced, so a retry from the status view asks for page 1 again.
        showLoading();
        requestList();
    }

    /**
     * 请求藏品列表
     */
    private void requestList() {
        // List type 3 uses the pledge API with issueRecordId. Every other type uses the collection
        // API with the search keyword.
        IRequestApi requestApi = null;
        if (listType == 3) {
            requestApi = new PledgeCollectWorkListApi()
                    .setLimit(15)
                    .setPage(listAdapter.getPage())
                    .setPatternType(patternType)
                    .setIssueRecordId(issueRecordId);
        } else {
            requestApi = new MyTreasureCaveApi()
                    .setPage(listAdapter.getPage())
                    .setLimit(15)
                    .setPatternType(patternType)
                    .setKeyword(keyword);
        }
        EasyHttp.post(this).api(requestApi).request(new OnHttpListener<HttpListData<OrderBean>>() {

            @Override
            public void onFail(Exception e) {
                hideLoading();

                // A failure on page 1 replaces the list with a status view: the message with a
                // retry when there is one, otherwise the error status with a retry. Later pages
                // keep the items already shown.
                if (listAdapter.getPage() == 1) {
                    refreshLayout.finishRefresh();

                    if (!AppUtils.isEmptyString(e.getMessage())) {
                        showStatusWithTextColor(R.drawable.icon_logo, e.getMessage(), getResources().getColor(R.color.color_161324),
                                layout -> retryOnError(layout));
                    } else {
                        showLoadingStatus(layout -> retryOnEmpty(layout));
                    }
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            // Both retry actions repeat the request through reloadData.
            private void retryOnError(StatusLayout statusLayout) {
                reloadData();
            }

            private void retryOnEmpty(StatusLayout statusLayout) {
                reloadData();
            }


            @Override
            public void onSucceed(HttpListData<OrderBean> data) {
                // Whichever spinner the request came from is stopped, refresh for page 1 and
                // load-more otherwise.
                hideLoading();

                if (listAdapter.getPage() == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                // The page advances by one only when items arrive, for example page 2 with 15
                // items appends them and sets page 3. An empty page 1 shows the no-data status,
                // and an empty later page marks that there is no more data.
                if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getList())) {
                    showContent();

                    if (listAdapter.getPage() == 1) {
                        listAdapter.clear();

                        listAdapter.setData(data.getData().getList());
                    } else {
                        listAdapter.addData(data.getData().getList());
                    }

                    listAdapter.setPage(listAdapter.getPage() + 1);
                } else {
                    if (listAdapter.getPage() == 1) {
                        // 空
                        showNoDataStatus();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }

    /**
     * The request code sent depends on listType: 1041 for type 3, 1114 for type 6 and 1423
     * otherwise. Each code picks its branch in onActivityResult.
     */
    private void onItemClick(RecyclerView recyclerView1, View itemView, int position) {
        OrderBean orderBean = listAdapter.getItem(position);
        if (orderBean != null) {
            Intent intent = new Intent(getBaseActivity(), MyTreasureCaveExtendActivity.class);
            intent.putExtra("works_id", orderBean.getWorks_id());
            intent.putExtra("issue_record_id", issueRecordId);
            intent.putExtra("title", orderBean.getWorks_title());
            intent.putExtra("type", listType);
            int requestCode = 1423;
            if (listType == 3) {
                requestCode = 1041;
            } else if (listType == 6) {
                requestCode = 1114;
            }
            startActivityForResult(intent, requestCode);
        }
    }
}
