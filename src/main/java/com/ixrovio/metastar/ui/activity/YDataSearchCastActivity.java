/*
 * Searches YDataCastPackageApi by a title keyword and shows the matches as a paged list with
 * pull-to-refresh and load-more. The search field controls the keyword. The search action loads
 * page 1 for the typed text, and emptying the field, by typing or with the delete button, clears
 * the keyword and reloads page 1. requestList tags each call with requestSeq, so a reply to an
 * outdated call only ends a load-more indicator. Tapping a row returns its title, id and preview
 * url to the caller when the "type" extra is 1, and otherwise opens YDataCastDetailsActivity.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.YDataCastPackageApi;
import com.ixrovio.metastar.bean.YDataCastPackageBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.ydata.YDataCastAdapter;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.ui.common.StatusLayoutUtils;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;

public class YDataSearchCastActivity extends BaseActivity implements StatusLayoutHost {

    private EditText searchEditText;
    private ImageView deleteButton;
    /**
     * Holds the rows and the next page number; every request reads it and every current reply
     * updates it.
     */
    private YDataCastAdapter adapter;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Read from the "type" extra with a default of 0. Only the value 1 makes a row tap return a
     * result instead of opening details.
     */
    private int type;
    /**
     * Title filter sent with every request. It is null until the first search or clearing of the
     * field, and "" after clearing.
     */
    private String keyword;
    /** Sequence of the latest request; responses of earlier requests only end a load-more. */
    private int requestSeq;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ydata_search_file;
    }

    /**
     * Sends the current page, 15 rows, a fixed type of "0" and the keyword. Because the search
     * field can fire a new request while one is pending, each call captures its own sequence
     * number for the callbacks to check.
     */
    private void requestList() {
        // Incrementing before sending makes the latest call the only current one. For example, a
        // search sends seq 1 and clearing the field sends seq 2; if the reply to seq 1 arrives
        // after that, 1 != 2 and it is dropped.
        final int seq = ++requestSeq;
        EasyHttp.post(this)
                .api(new YDataCastPackageApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15)
                        .setType("0")
                        .setTitle(keyword)
                )
                .request(new OnHttpListener<HttpListData<YDataCastPackageBean>>() {
                    @Override
                    public void onSucceed(HttpListData<YDataCastPackageBean> result) {
                        // A stale reply must not touch the adapter or the page number, since a
                        // newer request now owns them; it only ends a load-more indicator.
                        if (seq != requestSeq) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // For a current reply, page 1 ends the refresh indicator and any later
                        // page ends the load-more one.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A null result, null data and an empty list all count as no matches.
                        if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData().getList())) {
                            //更新界面
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                // A first page replaces the rows through setData alone, with no
                                // separate clear as in load-more.
                                adapter.setData(result.getData().getList());
                            } else {
                                adapter.addData(result.getData().getList());
                            }
                            // Moves to the next page only after rows arrive. For example, after
                            // page 1 it becomes 2, and load-more then asks for page 2 with the
                            // same keyword.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else {
                            //更新界面
                            if (adapter.getPageNumber() == 1) {
                                // An empty first page shows the no-data icon and text with the
                                // transparent color as its text color.
                                showStatusImageWithText(R.mipmap.icon_no_data, getString(R.string.status_layout_no_data), getResources().getColor(R.color.transparent));
                            } else {
                                // An empty later page marks the list as having no more data.
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures of stale calls are dropped the same way as stale successes.
                        if (seq != requestSeq) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            // A failed first page shows the network status with a transparent
                            // color. Its retry runs initData, which resends page 1 with the
                            // current keyword.
                            showNetworkErrorStatus(getResources().getColor(R.color.transparent), new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    initData();
                                }
                            });
                        } else {
                            // Reports a failed load-more and keeps the page number, so the same
                            // page is asked for next time.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void initData() {
        // Resets to page 1 before requesting, so the reply replaces the list. At this point the
        // keyword may still be null.
        adapter.setPageNumber(1);
        requestList();
    }

    @Override
    public void initView() {
        // Read before the item click listener below, which checks it on every tap.
        type = getInt("type", 0);
        searchEditText = (EditText) findViewById(R.id.et_search);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        statusLayout = (StatusLayout) findViewById(R.id.sl_common);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sfl_common);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_common);

        // These listeners read adapter only when they fire, so creating it a few steps later,
        // before any request, is enough.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPageNumber(1);
                requestList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestList();
            }
        });

        adapter = new YDataCastAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                YDataCastPackageBean bean = adapter.getItem(position);
                // getItem may return null for the tapped position, and the tap is then ignored.
                if (bean == null) return;
                if (type == 1) {
                    // The intent that launched this screen is reused as the result. It gains the
                    // title, dataCastId and previewUrl extras before the screen closes with
                    // RESULT_OK.
                    Intent intent = getIntent();
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("dataCastId", bean.getId());
                    intent.putExtra("previewUrl", bean.getPreview_url());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(YDataSearchCastActivity.this, YDataCastDetailsActivity.class);
                    // The details screen gets the id as a String extra.
                    intent.putExtra("id", String.valueOf(bean.getId()));
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the search action is handled. It returns true even when the keyword is
                // empty, so the action is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEditText.getText().toString();
                    // An empty keyword shows a toast and sends no request.
                    if (AppUtils.isEmptyString(keyword)) {
                        ToastUtils.show(getString(R.string.ydata_keyword_search));
                    } else {
                        hideKeyboard(searchEditText);
                        // A new keyword always starts from page 1, so the reply replaces the
                        // previous matches.
                        adapter.setPageNumber(1);
                        requestList();
                    }
                    return true;
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete button is shown only while the field has text.
                deleteButton.setVisibility(AppUtils.isEmptyString(s.toString()) ? View.GONE : View.VISIBLE);
                // Each time the text becomes empty, the filter is dropped and page 1 is reloaded
                // at once, without waiting for a search action.
                if (AppUtils.isEmptyString(s.toString())) {
                    keyword = "";
                    adapter.setPageNumber(1);
                    requestList();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field lets afterTextChanged reset keyword and reload page 1.
                searchEditText.setText("");
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the view found in initView; it is null before then.
        return statusLayout;
    }

    @Override
    public void showStatus(int imageId, int messageId, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showStatusWithText(this, imageId, messageId, onRetryListener);
    }

    @Override
    public void clearStatus() {
        StatusLayoutUtils.showLoadingAnimation(this);
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showEmptyStatus(this, onRetryListener);
    }

    @Override
    public void showStatusWithTextColor(int imageId, String message, int errorMessageColor, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showStatusWithImageAndText(this, imageId, message, errorMessageColor, onRetryListener);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showNetworkOrErrorStatus(this, onRetryListener);
    }

    @Override
    public void showNetworkErrorStatus(int messageColor, StatusLayout.OnRetryListener onRetryListener) {
        // Called by requestList on a failed first page with a transparent message color; it
        // forwards to StatusLayoutUtils.showNetworkStatusWithCode.
        StatusLayoutUtils.showNetworkStatusWithCode(this, messageColor, onRetryListener);
    }

    @Override
    public void showEmptyStatus(int code, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showEmptyStatusWithCode(this, code, onRetryListener);
    }

    @Override
    public void showContent() {
        StatusLayoutUtils.showNoDataStatus(this);
    }

    @Override
    public void showStatusWithIcon(Drawable drawable, CharSequence charSequence, StatusLayout.OnRetryListener onRetryListener, int code) {
        StatusLayoutUtils.showStatusWithIconAndCode(this, drawable, charSequence, onRetryListener, code);
    }

    @Override
    public void hideStatusLayout() {
        // Runs on each non-empty current reply so the results are not covered.
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, message, onRetryListener);
    }

    @Override
    public void showStatusWithIconText(Drawable drawable, CharSequence charSequence, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showStatusWithIcon(this, drawable, charSequence, onRetryListener);
    }

    @Override
    public void showLoadingAnimationRes(int animationResId) {
        StatusLayoutUtils.showStatusImage(this, animationResId);
    }

    @Override
    public void showStatusImageWithText(int imageId, String message, int color) {
        // Called by requestList for an empty first page; it forwards the icon, text and color to
        // StatusLayoutUtils.showStatusWithTextColor.
        StatusLayoutUtils.showStatusWithTextColor(this, imageId, message, color);
    }
}
