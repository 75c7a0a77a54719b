/*
 * Shows a paged, pull-to-refresh list of Y data cast packages and opens a package's details,
 * certificate image or rent details when it is tapped. The page number lives in the adapter:
 * refresh paths reset it to 1, and requestPackages reads it for the request and raises it by one
 * after each non-empty page. Events on the shared RxBus re-run the query, either unchanged or with
 * a new sort order or rent filter. Those values are kept in fields, so later load-more pages use
 * the same filter and order. The bus subscription made in initView is released in onDestroy.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.YDataCastPackageApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.YDataCastPackageBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.ImagePreviewActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.ui.activity.YDataCastDetailsActivity;
import com.ixrovio.metastar.ui.activity.YDataRentDetailsActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.ydata.YDataCastAdapter;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

/**
 * Y数据铸币的包列表
 */
public class CastPackageFragment extends BaseFragment<MainActivity> implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private YDataCastAdapter adapter;
    /**
     * Package category taken from the "type" argument and sent unchanged with every request.
     */
    private String type;
    /**
     * Domain id from the arguments, 0 when missing; it is sent with every request, and a value
     * above 0 also changes the extras given to the details screen.
     */
    private long userDomainId;
    /**
     * Sort choice set by bus event 34; requestPackages turns 1, 2 and 3 into field and direction,
     * and any other value, including the initial 0, into id descending.
     */
    private int sortType;
    /**
     * Filter set by bus event 36 and sent as the other-status field; it stays 0 until such an
     * event arrives.
     */
    private int rentType = 0;

    /**
     * Builds the fragment with its arguments in a Bundle, which the system keeps when it recreates
     * the fragment; initView reads them back.
     */
    public static CastPackageFragment newInstance(String type, long userDomainId) {
        CastPackageFragment castFragment = new CastPackageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putLong("userDomainId", userDomainId);
        castFragment.setArguments(bundle);
        return castFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView() {
        type = getStringArg("type");
        // The default of 0 keeps the "type" extra out of the details intent when no domain id was
        // passed.
        userDomainId = getLongArg("userDomainId", 0);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        // A pull-down always starts over at page 1, so the success handler replaces the list
        // rather than adding to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPageNumber(1);
                requestPackages();
            }
        });
        // Load-more keeps the adapter's current page, which the last successful response has
        // already moved past the pages shown.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestPackages();
            }
        });
        adapter = new YDataCastAdapter(getHostActivity());
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, View view, int position) {
                YDataCastPackageBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(getHostActivity(), YDataCastDetailsActivity.class);
                intent.putExtra("id", String.valueOf(bean.getId()));
                // Only a positive domain id adds the extra, so the details screen gets its own
                // default otherwise.
                if (CastPackageFragment.this.userDomainId > 0) {
                    intent.putExtra("type", 2);
                }
                startActivity(intent);
            }
        });
        adapter.setOnChildClickListener(R.id.iv_cerimg, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView rv, View view, int position) {
                YDataCastPackageBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // A package without a certificate URL shows a toast and opens no preview.
                if (AppUtils.isEmptyString(bean.getCer_img())) {
                    ToastUtils.show("证书生成中");
                    return;
                }
                // The previewer takes a list, so the single certificate is wrapped in a one-item
                // list and opened at index 0.
                ArrayList<PreviewBean> beans = new ArrayList<>();
                PreviewBean previewBean = new PreviewBean();
                previewBean.setType(0);
                previewBean.setUrl(bean.getCer_img());
                beans.add(previewBean);
                ImagePreviewActivity.launch(getHostActivity(), beans, 0);
            }
        });
        adapter.setOnChildClickListener(R.id.tv_rent_count, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView rv, View view, int position) {
                YDataCastPackageBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(getHostActivity(), YDataRentDetailsActivity.class);
                // The id is passed with its own type here, while the item click passes it as a
                // String, so each receiving screen must read the matching extra type.
                intent.putExtra("id",bean.getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // Event 33 reloads as is, while 34 and 36 first store a new sort or rent value; each path
        // resets to page 1 so the list is rebuilt under the new settings.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean != null) {
                    if (busBean.getType() == 33) {
                        onRefresh();
                    } else if (busBean.getType() == 34) {
                        sortType = (Integer) busBean.getMsg();
                        adapter.setPageNumber(1);
                        requestPackages();
                    }else if (busBean.getType() == 36) {
                        rentType = (Integer) busBean.getMsg();
                        adapter.setPageNumber(1);
                        requestPackages();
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
        // Drops the subscription keyed on this fragment so bus events no longer reach it after it
        // is destroyed.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        adapter.setPageNumber(1);
        requestPackages();
    }

    /**
     * 查询、刷新数据
     */
    private void requestPackages() {
        // Default is id descending. Example: sortType 2 gives name "title" and sort "desc";
        // sortType 5 matches no branch and keeps id descending.
        String sort = "desc";
        String name = "id";
        if (sortType == 1) {
            name = "id";
            sort = "asc";
        } else if (sortType == 2) {
            name = "title";
            sort = "desc";
        } else if (sortType == 3) {
            name = "title";
            sort = "asc";
        }
        // Each call asks for 15 rows of the adapter's current page, together with the type, domain
        // id, sort and rent filter held in the fields.
        EasyHttp.post(this)
                .api(new YDataCastPackageApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15)
                        .setType(type)
                        .setOrderbyName(name)
                        .setOrderbyVal(sort)
                        .setUserDomainId(userDomainId)
                        .setOtherStatus(rentType))
                .request(new OnHttpListener<HttpListData<YDataCastPackageBean>>() {

                    @Override
                    public void onFail(Exception e) {
                        // A failed first page ends the refresh animation and shows a network error
                        // whose retry runs onRefresh again.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showNetworkErrorStatus(getResources().getColor(com.hjq.base.R.color.transparent), new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    onRefresh();
                                }
                            });
                        } else {
                            // A failed later page leaves the page number unchanged, so the next
                            // load-more asks for the same page again.
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSucceed(HttpListData<YDataCastPackageBean> result) {
                        // The refresh or load-more animation is stopped before the result is
                        // looked at, so it ends for both empty and non-empty results.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData().getList())) {
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                // Page 1 replaces whatever was shown, which stops a refresh from
                                // appending to stale rows.
                                adapter.clear();
                                adapter.setList(result.getData().getList());
                            } else {
                                adapter.addList(result.getData().getList());
                            }
                            // Example: page 1 returns items and the number becomes 2; the next
                            // load-more then asks for page 2.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else {
                            //  已经加载全部数据
                            if (adapter.getPageNumber() == 1) {
                                // An empty first page shows the no-data image and text, while an
                                // empty later page only marks the list as having no more data.
                                showStatusImageWithText(R.mipmap.icon_no_data, getString(R.string.status_layout_no_data), getResources().getColor(com.hjq.base.R.color.transparent));
                            } else {
                                // 设置为没有更多数据
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                });
    }

}
