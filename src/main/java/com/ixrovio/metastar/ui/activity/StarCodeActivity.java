/*
 * Runs a star-code screen with one code field and a paged, pull-to-refresh list of star codes.
 * Typing a code lets the user query it or redeem it. Redeeming goes through a confirm dialog and
 * then a throttled save request. Tapping a row's state button fetches that code's receive
 * condition, shows it in a dialog, and can then send a receive request. The adapter's page number
 * is the shared state: refresh resets it to 1, each non-empty list load advances it, and every
 * list callback reads it to choose between refresh and load-more handling.
 */
package com.ixrovio.metastar.ui.activity;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.ReceiveConditionApi;
import com.ixrovio.metastar.api.ReceiveStarCodeApi;
import com.ixrovio.metastar.api.StarCodeApi;
import com.ixrovio.metastar.api.WorkSaveApi;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.ReceiveConditionBean;
import com.ixrovio.metastar.bean.StarCodeBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;

import app.adapter.StarCodeAdapter;
import app.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.LogoutDialog;
import app.util.AppUtils;
import app.util.ClickThrottle;

import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Objects;
import java.util.UUID;

public class StarCodeActivity extends BaseActivity {

    private ShapeEditText codeInput;
    private TextView queryButton, exchangeButton;
    private SmartRefreshLayout refreshLayout;

    /**
     * Holds the list rows and also the page number used for the next list request.
     */
    private StarCodeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_starcode;
    }

    @Override
    public void initView() {
        codeInput = findViewById(R.id.set_code);
        queryButton = findViewById(R.id.tv_query);
        exchangeButton = findViewById(R.id.tv_exchange);
        refreshLayout = findViewById(R.id.smf_starcode);
        RecyclerView recyclerView = findViewById(R.id.rv_starcode);

        // Both buttons are handled in onClick, which tells them apart by view identity.
        setOnClickListener(queryButton, exchangeButton);

        adapter = new StarCodeAdapter(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the following load replace the rows instead of
                // appending and finish the refresh instead of the load-more.
                adapter.setPageNumber(1);
                loadStarCodeList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests whatever page the last successful non-empty load advanced the counter
                // to.
                loadStarCodeList();
            }
        });

        adapter.setOnChildClickListener(R.id.stv_state, new BaseAdapter.OnChildClickListener() {

            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                StarCodeBean bean = adapter.getItem(position);
                // Guards against a position with no item, so no request is sent for it.
                if (bean == null) return;

                final long id = bean.getId();
                fetchReceiveCondition(id);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadStarCodeList();
    }

    @Override
    public void onRightActionClick(TitleBar titleBar) {
        startActivity(MyStarCodeActivity.class);
    }

    @Override
    public void onClick(View view) {
        // An empty field only shows a tip toast. Otherwise the keyboard is hidden, the loading
        // dialog is shown and the query is handed to AppUtils.queryStarCode.
        if (view == queryButton) {
            Editable queryCode = codeInput.getText();
            // Fails with a NullPointerException rather than querying if the field has no text
            // object.
            Objects.requireNonNull(queryCode);
            String query = queryCode.toString();
            if (AppUtils.isEmptyString(query)) {
                ToastUtils.show(getString(R.string.star_code_tips));
                return;
            }
            hideKeyboard(codeInput);
            showDialog();
            AppUtils.queryStarCode(this, query);
            return;
        }

        // Uses the same empty check as query, but only opens the confirm dialog. The code is read
        // again from the field when the request is actually built.
        if (view == exchangeButton) {
            Editable exchangeCode = codeInput.getText();
            Objects.requireNonNull(exchangeCode);
            if (AppUtils.isEmptyString(exchangeCode.toString())) {
                ToastUtils.show(getString(R.string.star_code_tips));
                return;
            }
            hideKeyboard(codeInput);
            showExchangeDialog();
        }
    }

    /**
     * The loading dialog is hidden on both outcomes. If the response has no data or an empty
     * message, nothing further is shown.
     */
    private void fetchReceiveCondition(final long id) {
        showDialog();
        EasyHttp.post(this)
                .api(new ReceiveConditionApi()
                        .setId(id))
                .request(new OnHttpListener<HttpData<ReceiveConditionBean>>() {

                    @Override
                    public void onSucceed(HttpData<ReceiveConditionBean> data) {
                        hideDialog();

                        // Turn escaped "\n" sequences into real line breaks
                        if (null != data.getData() && !AppUtils.isEmptyString(data.getData().getMsg()))
                            showReceiveDialog(id, data.getData().getMsg().replace("\\n", "\n"), data.getData().getAllowGetNum() > 0);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }

                });
    }

    /**
     * Pages hold 15 rows each, and the page index comes from the adapter.
     */
    private void loadStarCodeList() {
        EasyHttp.post(this)
                .api(new StarCodeApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15))
                .request(new OnHttpListener<HttpListData<StarCodeBean>>() {

                    @Override
                    public void onSucceed(HttpListData<StarCodeBean> data) {
                        // Example: the first success on page 1 finishes the refresh, fills the
                        // list and moves the counter to 2. The next load-more then asks for page
                        // 2.
                        if (adapter.getPageNumber() == 1) refreshLayout.finishRefresh();
                        else refreshLayout.finishLoadMore();

                        if (null == data || null == data.getData() || AppUtils.isEmptyList(data.getData().getList())) {
                            // An empty later page stops further load-more and leaves the counter
                            // unchanged. An empty first page clears any rows from an earlier load.
                            if (adapter.getPageNumber() != 1)
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            else adapter.clearData();
                            return;
                        }

                        // Page 1 replaces the list, later pages append to it
                        if (adapter.getPageNumber() == 1) {
                            adapter.clearData();
                            adapter.setData(data.getData().getList());
                        } else
                            adapter.addData(data.getData().getList());

                        // Advances only after a non-empty page, so a failed or empty request
                        // retries the same page.
                        adapter.setPageNumber(adapter.getPageNumber() + 1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed later page marks the load-more as unsuccessful and keeps the
                        // rows already shown. A failed first page ends the refresh and clears the
                        // list instead.
                        if (adapter.getPageNumber() != 1)
                            refreshLayout.finishLoadMore(false);
                        else {
                            refreshLayout.finishRefresh(false);
                            adapter.clearData();
                        }
                    }

                });
    }

    /**
     * Success opens the exchange result with code 2 and no message. Failure opens it with code 3
     * and the error message.
     */
    private void receiveStarCode(final long id) {
        showDialog();
        EasyHttp.post(this)
                .api(new ReceiveStarCodeApi()
                        .setId(id))
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideDialog();
                        AppUtils.openExchange(StarCodeActivity.this, 2, "");
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        AppUtils.openExchange(StarCodeActivity.this, 3, e.getMessage());
                    }

                });
    }

    /**
     * When known is true, the confirm action is styled with the highlight colour and the
     * receive-now label, and setForceLogout(true) is passed. Otherwise the action is white and
     * labelled with the acknowledgement text.
     */
    private void showReceiveDialog(final long id, String content, boolean known) {
        new LogoutDialog.LogoutBuilder(StarCodeActivity.this)
                .setForceLogout(known)
                .setLogoutColor(getResources().getColor(known? R.color.color_34DFFF : R.color.white))
                .setContent(getString(R.string.star_code_receive),
                        content,
                        "",
                        getString(known? R.string.star_code_receiver_now : R.string.give_away_know))
                .setListener(new LogoutDialog.LogoutListener() {

                    @Override
                    public void onConfirm() {
                        // Starts the claim for the same id the condition was fetched for.
                        receiveStarCode(id);
                    }

                })
                .show();
    }

    /**
     * A second call within 1500 ms sends nothing and only hides the loading dialog that
     * showExchangeDialog just opened.
     */
    private void submitExchangeCode() {
        if (ClickThrottle.isFastClick(1500L)) {
            hideDialog();
            return;
        }

        // Latitude and longitude are read from the mmkv_other store and default to empty strings
        // when absent.
        MMKV defaultMMKV = MMKV.mmkvWithID("mmkv_other");

        // Each submission gets a fresh random GUID, and the code is taken from the field at this
        // moment.
        EasyHttp.post(this)
                .api(new WorkSaveApi()
                        .setGuid(UUID.randomUUID().toString())
                        .setStarCode(Objects.requireNonNull(codeInput.getText()).toString())
                        .setLat(defaultMMKV.decodeString("mmkv_other_latitude", ""))
                        .setLng(defaultMMKV.decodeString("mmkv_other_longitude", "")))
                .request(new OnHttpListener<HttpData<OrderSaveBean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderSaveBean> data) {
                        hideDialog();
                        // A star_code_type of 2 opens the exchange result with code 7; any other
                        // value uses code 0. Failure uses code 1 with the error message.
                        if (data.getData().getStar_code_type() == 2) AppUtils.openExchange(StarCodeActivity.this, 7, "");
                        else
                            AppUtils.openExchange(StarCodeActivity.this, 0, "");
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        AppUtils.openExchange(StarCodeActivity.this, 1, e.getMessage());
                    }

                });
    }

    /**
     * Only confirming proceeds: it shows the loading dialog before submitExchangeCode, which hides
     * it again on every path. Cancelling sends nothing.
     */
    public void showExchangeDialog() {
        new ConfirmDialog.Builder(this)
                .setText(getString(R.string.star_code_again),
                        getString(R.string.star_code_again_tips),
                        getString(R.string.common_cancel), getString(R.string.common_confirm))
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showDialog();
                        submitExchangeCode();
                    }
                })
                .show();
    }


}
