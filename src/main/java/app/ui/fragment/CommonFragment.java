/*
 * Shows a paged home feed that asks for 15 items per request, filtered by an area code and a date
 * name that arrive on the RxBus. loadData starts from page 1 when the user is logged in; pull to
 * refresh and load more ask for further pages anchored on the release time of the first or last
 * item held, and refreshType decides whether a reply replaces the list, goes on top or is
 * inserted. A reply that is no longer the newest only finishes the refresh header or footer it
 * started. While the list scrolls or the screen resumes, the time of the first visible item is
 * posted on the bus. The status-layout methods hand each call to a StatusLayoutUtils helper with
 * this fragment as host.
 */
package app.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HomeRightsApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.HomeBean;
import com.ixrovio.metastar.bean.HomeExtensionBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.ImagePreviewActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.HomeAdapter3;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.ui.common.StatusLayoutUtils;
import app.util.AppUtils;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class CommonFragment extends BaseFragment<MainActivity> implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private HomeAdapter3 adapter;
    /**
     * filterId and filterName start null and are set only by a type 48 bus event; every request
     * sends them as the area code and the date.
     */
    private String filterId;
    private String filterName;
    /**
     * 0 reloads from page 1; 1 sends the last item's release time; 2 sends the first item's. Also
     * sent as the slide orientation. Each request keeps the value this field has when it is sent,
     * so it must be set before each requestHomeList call.
     */
    private int refreshType;
    // Counts sent requests so that only the latest response changes the list
    private int requestCount;

    public static CommonFragment newInstance(String param) {
        CommonFragment fragment = new CommonFragment();
        Bundle args = new Bundle();
        args.putString("date", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_common_list;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // Type 2: the request carries the first item's release time, and later pages go
                // on top with prependData.
                refreshType = 2;
                requestHomeList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // Type 1 sends the last item's release time, and a non-empty reply for a page
                // after the first goes through insertData.
                refreshType = 1;
                requestHomeList();
            }
        });
        RecyclerView homeList = findViewById(R.id.rv_common);
        layoutManager = new LinearLayoutManager(getAttachActivity());
        homeList.setLayoutManager(layoutManager);
        adapter = new HomeAdapter3(getAttachActivity());
        // The certificate view's tag holds its id as a String; when it is empty only the
        // R.string.my_treasure_generating toast shows.
        adapter.setOnChildClickListener(R.id.iv_certificate, new com.hjq.base.BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                String certificateId = (String) childView.getTag();
                if (AppUtils.isEmptyString(certificateId)) {
                    ToastUtils.show(getString(R.string.my_treasure_generating));
                    return;
                }
                // The id is passed as the url of a single preview item of type 0, opened at index
                // 0.
                ArrayList<PreviewBean> previewBeans = new ArrayList<>();
                PreviewBean previewBean = new PreviewBean();
                previewBean.setType(0);
                previewBean.setUrl(certificateId);
                previewBeans.add(previewBean);
                ImagePreviewActivity.launchWithType(getContext(), previewBeans, 0, 1);
            }
        });
        homeList.setAdapter(adapter);
        // Subscribes with this fragment as owner, matched by the unregister in onDestroy. Type 48
        // sets the filter and reloads from page 1; type 1 empties the list and shows the error
        // status with a retry that calls loadData.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean t) {
                if (t != null) {
                    if (t.getType() == 48) {
                        filterId = t.getCode();
                        filterName = (String) t.getMsg();
                        adapter.setPageNumber(1);
                        refreshType = 0;
                        requestHomeList();
                    } else if (t.getType() == 1) {
                        adapter.clearData();
                        showErrorStatus(new StatusLayout.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout layout) {
                                loadData();
                            }
                        });
                    }
                }
            }
        });
        // Each scroll step posts the first visible item's time again, so bus listeners follow the
        // list as it moves.
        homeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                reportFirstVisibleItem();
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
        // Unregistering stops bus events from reaching this fragment and its views after it is
        // destroyed.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportFirstVisibleItem();
    }

    @Override
    public void loadData() {
        // A logged-out user gets the error status with a retry that calls loadData again, so no
        // request is sent until they are logged in.
        if (!AppUtils.isUserLoggedIn()) {
            showErrorStatus(new StatusLayout.OnRetryListener() {

                @Override
                public void onRetry(StatusLayout layout) {
                    loadData();
                }
            });
        } else {
            // Page 1 with type 0 makes the reply clear and replace the whole list.
            adapter.setPageNumber(1);
            refreshType = 0;
            requestHomeList();
        }
    }

    private void requestHomeList() {
        // Release time of the last item for type 1, of the first item for type 2
        String nearReleaseTime = "";
        // With no items, nearReleaseTime stays empty whatever the type. For example, with 15 items
        // and type 1 the release time at index 14 is sent; with type 2 the one at index 0 is sent.
        if (!AppUtils.isEmptyList(adapter.getData())) {
            int lastPosition = adapter.getData().size();
            if (refreshType == 1) {
                nearReleaseTime = adapter.getData().get(lastPosition - 1).getRelease_time();
            } else if (refreshType == 2) {
                nearReleaseTime = adapter.getData().get(0).getRelease_time();
            }
        }
        // requestId and type are captured for this request; type picks which spinner to finish
        // even when the reply turns out stale.
        final int requestId = ++requestCount;
        final int type = refreshType;
        // The page number comes from the adapter, which advances it by one after each non-empty
        // reply.
        EasyHttp.post(this).api(new HomeRightsApi().setPage(adapter.getPageNumber()).setLimit(15).setSlideOrientation(refreshType).setNearReleaseTime(nearReleaseTime).setAreaCode(filterId).setDate(filterName)).request(new OnHttpListener<HttpListData<HomeBean>>() {
            @Override
            public void onSucceed(HttpListData<HomeBean> data) {
                // The header or footer is finished before the staleness check, so its spinner
                // stops even when the reply is then dropped.
                if (type == 1) {
                    refreshLayout.finishLoadMore();
                } else if (type == 2) {
                    refreshLayout.finishRefresh();
                }
                if (requestId != requestCount) {
                    return;
                }
                // A non-empty reply on page 1 replaces the list, with type 2 it is prepended, and
                // otherwise it goes through insertData with 1; the page then goes up by one, for
                // example from 1 to 2 after the first load.
                if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getItems())) {
                    // Clearing the no-more-data flag lets load more work again after an earlier
                    // end of data.
                    refreshLayout.setNoMoreData(false);
                    hideStatusLayout();
                    if (adapter.getPageNumber() == 1) {
                        adapter.clearData();
                        adapter.setData(data.getData().getItems());
                    } else if (refreshType == 2) {
                        adapter.prependData(data.getData().getItems());
                    } else {
                        adapter.insertData(data.getData().getItems(), 1);
                    }
                    adapter.setPageNumber(adapter.getPageNumber() + 1);
                } else {
                    // An empty reply on page 1 shows the error status with a retry; on a later
                    // load more the footer reports no more data, and on a refresh the header
                    // finishes as failed.
                    if (adapter.getPageNumber() == 1) {
                        showErrorStatus(new StatusLayout.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout layout) {
                                loadData();
                            }
                        });
                    } else if (refreshType == 1) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        refreshLayout.setNoMoreData(true);
                    } else if (refreshType == 2) {
                        refreshLayout.finishRefresh(false);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // A stale failure only finishes, as failed, the spinner it started, and leaves the
                // list and status alone.
                if (requestId != requestCount) {
                    if (type == 1) {
                        refreshLayout.finishLoadMore(false);
                    } else if (type == 2) {
                        refreshLayout.finishRefresh(false);
                    }
                    return;
                }
                // On page 1 a failure calls showLoadingStatus, which here shows
                // StatusLayoutUtils.showNetworkOrErrorStatus with a retry to loadData; later pages
                // only finish the header or footer as failed.
                if (adapter.getPageNumber() == 1) {
                    showLoadingStatus(new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout layout) {
                            loadData();
                        }
                    });
                } else if (refreshType == 1) {
                    refreshLayout.finishLoadMore(false);
                } else if (refreshType == 2) {
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }

    // Posts the time of the first visible item on the bus as type 49
    private void reportFirstVisibleItem() {
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        // Nothing is posted when the adapter is null, its list is empty or getItem gives null for
        // the first visible position.
        if (adapter != null && !AppUtils.isEmptyList(adapter.getData()) && adapter.getItem(firstItemPosition) != null) {
            // The time falls back in order: release time, then cast time, then the cast time of
            // the first extension entry if that entry is non-null; if none fills it, the last
            // value read is posted as it is.
            String startTime = adapter.getItem(firstItemPosition).getRelease_time();
            if (AppUtils.isEmptyString(startTime)) {
                startTime = adapter.getItem(firstItemPosition).getCast_time();
            }
            if (AppUtils.isEmptyString(startTime) && !AppUtils.isEmptyList(adapter.getItem(firstItemPosition).getExtension_list())) {
                HomeExtensionBean extensionBean = adapter.getItem(firstItemPosition).getExtension_list().get(0);
                if (extensionBean != null) {
                    startTime = extensionBean.getCast_time();
                }
            }
            BusBean busBean = new BusBean();
            busBean.setType(49);
            busBean.setMsg(startTime);
            RxBus.getDefault().post(busBean);
        }
    }

    /**
     * The StatusLayoutHost methods map to StatusLayoutUtils helpers by what they show, not by
     * name: clearStatus shows the loading animation, showErrorStatus the empty status, and
     * showContent the no-data status.
     */
    @Override
    public void showStatus(int imageRes, int textRes, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithText(this, imageRes, textRes, listener);
    }

    @Override
    public void clearStatus() {
        StatusLayoutUtils.showLoadingAnimation(this);
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showEmptyStatus(this, listener);
    }

    @Override
    public void showStatusWithTextColor(int imageRes, String title, int colorRes, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithImageAndText(this, imageRes, title, colorRes, listener);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showNetworkOrErrorStatus(this, listener);
    }

    @Override
    public void showNetworkErrorStatus(int iconRes, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showNetworkStatusWithCode(this, iconRes, listener);
    }

    @Override
    public void showEmptyStatus(int resId, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showEmptyStatusWithCode(this, resId, listener);
    }

    @Override
    public void showContent() {
        StatusLayoutUtils.showNoDataStatus(this);
    }

    @Override
    public void showStatusWithIcon(Drawable icon, CharSequence text, StatusLayout.OnRetryListener listener, int imageRes) {
        StatusLayoutUtils.showStatusWithIconAndCode(this, icon, text, listener, imageRes);
    }

    @Override
    public void hideStatusLayout() {
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, message, listener);
    }

    @Override
    public void showStatusWithIconText(Drawable icon, CharSequence text, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithIcon(this, icon, text, listener);
    }

    @Override
    public void showLoadingAnimationRes(int iconRes) {
        StatusLayoutUtils.showStatusImage(this, iconRes);
    }

    @Override
    public void showStatusImageWithText(int iconRes, String text, int stringId) {
        StatusLayoutUtils.showStatusWithTextColor(this, iconRes, text, stringId);
    }
}
