/*
 * Lists the user's star codes in a RecyclerView, 15 per page, with pull-to-refresh and load-more.
 * The adapter's page number is the only paging state: refresh resets it to 1, a non-empty page
 * either replaces the list (page 1) or is appended, and then the number is advanced. One row
 * button shows the code in a copy dialog. The other queries the code's state and stores its guid
 * in selectedCode. showRegenerateDialog later sends that stored code in a WorkSaveApi request
 * along with stored coordinates, then opens the exchange screen with the outcome.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MyStarCodeApi;
import com.ixrovio.metastar.api.WorkSaveApi;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.StarCodeBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.StarCodeAdapter2;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.util.ClickThrottle;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;

import java.util.UUID;

/**
 * 我的 MetaStarCode 列表界面
 */
public class MyStarCodeActivity extends BaseActivity implements StatusLayoutHost {
    /**
     * Returned by getStatusLayout to satisfy StatusLayoutHost.
     */
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Guid of the last row whose state button was clicked. It stays null until such a click, and
     * requestSaveWork sends whatever it holds.
     */
    private String selectedCode;
    private StarCodeAdapter2 starCodeAdapter;


    @Override
    public int getLayoutId() {
        // Reuses the notification layout, so views are found by the shared rv_common, sl_common
        // and sfl_common ids.
        return R.layout.activity_notification;
    }

    @Override
    public void initData() {
        // The loading animation shown here is hidden by both callbacks of requestStarCodes.
        showLoadingAnimation();
        requestStarCodes();
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(getString(R.string.star_code_my));
        }
        starCodeAdapter = new StarCodeAdapter2(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the success callback replace the list instead of
                // appending to it.
                starCodeAdapter.setPageNumber(1);
                requestStarCodes();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No page change is needed here: after each non-empty response the page number
                // already points at the next page to fetch.
                requestStarCodes();
            }
        });
        starCodeAdapter.setOnChildClickListener(R.id.stv_check_code, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                StarCodeBean starCodeBean = starCodeAdapter.getItem(position);
                // A missing item or an empty guid shows an error toast instead of opening a dialog
                // with nothing to show.
                if(starCodeBean == null || AppUtils.isEmptyString(starCodeBean.getGuid())) {
                    ToastUtils.show(R.string.star_code_error);
                }else {
                    showCheckCode(starCodeBean.getGuid());
                }
            }
        });
        starCodeAdapter.setOnChildClickListener(R.id.stv_check_state, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                StarCodeBean starCodeBean = starCodeAdapter.getItem(position);
                if(starCodeBean == null || AppUtils.isEmptyString(starCodeBean.getGuid())) {
                    ToastUtils.show(R.string.star_code_error);
                }else {
                    // Kept so that a later regenerate request sends this same code.
                    selectedCode = starCodeBean.getGuid();
                    AppUtils.queryStarCode(MyStarCodeActivity.this,selectedCode);
                }
            }
        });
        recyclerView.setAdapter(this.starCodeAdapter);
    }

    private void requestStarCodes() {
        // The page sent is read when the request is built. No page counter exists outside the
        // adapter.
        EasyHttp.post(this).api(new MyStarCodeApi().setPage(starCodeAdapter.getPageNumber()).setLimit(15)).request(new OnHttpListener<HttpListData<StarCodeBean>>() {
            @Override
            public void onSucceed(HttpListData<StarCodeBean> data) {
                hideLoadingAnimation();
                // The page number only changes after a successful, non-empty load, so a value of 1
                // here means a refresh or the first load. That decides whether the refresh or the
                // load-more indicator is stopped.
                if (starCodeAdapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // An empty first page shows the empty status. An empty later page keeps the
                // current rows and marks that no more data is available.
                if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())) {
                    if (starCodeAdapter.getPageNumber() == 1) {
                        showEmptyStatus();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    showContent();
                    if (starCodeAdapter.getPageNumber() == 1) {
                        starCodeAdapter.clearData();
                        starCodeAdapter.setData(data.getData().getItems());
                    } else {
                        starCodeAdapter.addData(data.getData().getItems());
                    }
                    // For example, after page 1 loads the number becomes 2, so the next load-more
                    // asks for page 2. An empty page leaves the number unchanged.
                    starCodeAdapter.setPageNumber(starCodeAdapter.getPageNumber() + 1);
                }
            }

            @Override
            public void onFail(Exception e) {
                hideLoadingAnimation();
                // A failed first page shows the error status, and its retry reruns initData
                // (loading animation plus request). A failed later page calls
                // finishLoadMore(false) and keeps the page number, so the next load-more asks for
                // the same page again.
                if (starCodeAdapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                    showErrorStatus(new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout layout) {
                            initData();
                        }
                    });
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Shows the code in a confirm dialog. Confirming copies the code to the clipboard and shows a
     * copied toast.
     */
    private void showCheckCode(String code) {
        new ConfirmDialog.Builder(MyStarCodeActivity.this)
                .setText(getString(R.string.star_code_check_code), code, getString(R.string.common_cancel), getString(R.string.star_code_copy))
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppUtils.copyToClipboard(MyStarCodeActivity.this,code);
                        ToastUtils.show(getString(R.string.my_copy));
                    }
                }).show();
    }

    /**
     * Asks for confirmation before resubmitting selectedCode. Confirming shows the loading
     * animation and then calls requestSaveWork.
     */
    public void showRegenerateDialog() {
        new ConfirmDialog.Builder(MyStarCodeActivity.this)
                .setText(getString(R.string.star_code_again), getString(R.string.star_code_again_tips), getString(R.string.common_cancel), getString(R.string.common_confirm))
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showLoadingAnimation();
                        requestSaveWork();
                    }

                }).show();
    }

    private void requestSaveWork() {
        // When ClickThrottle reports a repeat within 1000 ms, the request is dropped and the
        // loading animation started by the dialog is hidden so it does not stay on screen.
        if (ClickThrottle.isFastClick(1000L)) {
            hideLoadingAnimation();
            return;
        }
        // Latitude and longitude come from the mmkv_other store and default to empty strings if
        // never saved. Each request gets a fresh random UUID as its guid.
        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        EasyHttp.post(MyStarCodeActivity.this).api(new WorkSaveApi()
                        .setGuid(UUID.randomUUID().toString())
                        .setStarCode(selectedCode)
                        .setLat(mmkv.decodeString("mmkv_other_latitude", ""))
                        .setLng(mmkv.decodeString("mmkv_other_longitude", "")))
                .request(new OnHttpListener<HttpData<OrderSaveBean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderSaveBean> data) {
                        hideLoadingAnimation();
                        // The exchange screen is opened with 0 and an empty message on success,
                        // and with 1 and the exception's message on failure.
                        AppUtils.openExchange(MyStarCodeActivity.this,0,"");
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoadingAnimation();
                        AppUtils.openExchange(MyStarCodeActivity.this,1,e.getMessage());
                    }
                });
    }
}
