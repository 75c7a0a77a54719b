/*
 * Searches the user's digital assets by keyword and shows them in a paged list, where each row
 * opens a detail screen, a certificate preview or a rent screen depending on its type and status.
 * A keyboard search or a pull-to-refresh resets the adapter's page number to 1 and calls
 * requestDigiList. Load-more reuses the adapter's current page number, which the success handler
 * advances after each non-empty page. That page number is the state shared between the listeners
 * and the response handler. When showType is 1, a bottom bar lets the user select rows, select
 * all, and return the selected items to the caller as the activity result.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import app.adapter.AssetListAdapter;
import com.ixrovio.metastar.api.DigiAssetsApi;
import app.base.BaseActivity;
import com.ixrovio.metastar.bean.NewDigiBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;
import app.ui.common.StatusLayoutHost;
import com.ixrovio.metastar.model.HttpListData;
import app.util.AppUtils;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Digi 搜索页：输入关键词后查询数藏资产列表。
 */
public class DigiSearchActivity extends BaseActivity implements StatusLayoutHost {

    private EditText searchEditText;
    private ImageView clearButton;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout bottomLayout;
    private ImageView chooseAllIcon;
    private TextView chooseAllText;
    private TextView sureText;

    private AssetListAdapter adapter;
    /**
     * Read from the "showType" extra and passed to the adapter; the value 1 makes the bottom
     * selection bar appear whenever a non-empty page loads.
     */
    private int showType;
    /**
     * Last text taken from a search action; refresh and load-more resend it, so they stay on the
     * same query.
     */
    private String keyword = "";
    /** Sequence of the latest list request; replies to earlier ones only end a load-more. */
    private int requestSeq;

    @Override
    public void initView() {
        showType = getInt("showType", 0);
        searchEditText = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_delete);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        bottomLayout = findViewById(R.id.ll_bottom);
        chooseAllIcon = findViewById(R.id.iv_choose_all);
        chooseAllText = findViewById(R.id.tv_choose_all);
        sureText = findViewById(R.id.tv_sure);

        RecyclerView rv = findViewById(R.id.rv_common);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 so that the response handler replaces the list
                // instead of appending to it.
                adapter.setPageNumber(1);
                requestDigiList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The current page number is sent unchanged, because it already points at the next
                // page after the last successful load.
                requestDigiList();
            }
        });

        adapter = new AssetListAdapter(this, showType);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                NewDigiBean item = adapter.getItem(position);
                if (item == null) return;
                int assetsType = item.getAssets_type();
                // assets_type 2 opens domain details with a converted bean, and 3 opens data
                // details with the id as a string; any other type falls through to the status
                // checks below.
                if (assetsType == 2) {
                    WorldDomainNameMyBean b = AppUtils.toWorldDomainBean(item);
                    Intent i = new Intent(DigiSearchActivity.this, WorldDomainNameDetailsActivity.class);
                    i.putExtra("bean", b);
                    startActivity(i);
                    return;
                }
                if (assetsType == 3) {
                    Intent i = new Intent(DigiSearchActivity.this, YDataCastDetailsActivity.class);
                    i.putExtra("id", String.valueOf(item.getId()));
                    startActivity(i);
                    return;
                }
                // Only status 2 opens the collection detail, with the id and file type; 1 and 3
                // show the generating or transferred tip, and any other value shows the error tip.
                int status = item.getStatus();
                if (status == 1) {
                    AppUtils.showWarningTip(DigiSearchActivity.this, getString(R.string.my_treasure_generating));
                } else if (status == 2) {
                    Intent i = new Intent(DigiSearchActivity.this, CollectionDetailsActivity.class);
                    i.putExtra("id", item.getId());
                    i.putExtra("file_type", item.getType());
                    startActivity(i);
                } else if (status == 3) {
                    AppUtils.showWarningTip(DigiSearchActivity.this, getString(R.string.my_treasure_transferred));
                } else {
                    AppUtils.showWarningTip(DigiSearchActivity.this, getString(R.string.my_treasure_error));
                }
            }
        });
        adapter.setOnChildClickListener(R.id.iv_cerimg, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                NewDigiBean item = adapter.getItem(position);
                if (item == null) return;
                // An empty certificate URL means the certificate is not ready, so a toast replaces
                // the preview.
                if (AppUtils.isEmptyString(item.getCer_img())) {
                    ToastUtils.show("证书生成中");
                    return;
                }
                // The preview gets a one-element list with type 0 and opens at index 0.
                ArrayList<PreviewBean> list = new ArrayList<>();
                PreviewBean preview = new PreviewBean();
                preview.setType(0);
                preview.setUrl(item.getCer_img());
                list.add(preview);
                ImagePreviewActivity.launch(DigiSearchActivity.this, list, 0);
            }
        });
        adapter.setOnChildClickListener(R.id.tv_rent_count, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                NewDigiBean item = adapter.getItem(position);
                if (item == null) return;
                Intent i = new Intent(DigiSearchActivity.this, YDataRentDetailsActivity.class);
                i.putExtra("id", item.getId());
                startActivity(i);
            }
        });
        adapter.setOnChildClickListener(R.id.iv_select, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                NewDigiBean item = adapter.getItem(position);
                if (item == null) return;
                // Flips the row's selection, rebinds that one row, then recomputes the select-all
                // icon from the whole list.
                item.setSelect(!item.isSelect());
                adapter.setItem(position, item);
                syncChooseAllIcon(adapter.getData());
            }
        });

        rv.setAdapter(adapter);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Stored before the empty check, so later refreshes and load-mores send the
                    // text from the last search action, empty or not.
                    keyword = searchEditText.getText().toString();
                    if (AppUtils.isEmptyString(keyword)) {
                        ToastUtils.show(getString(R.string.ydata_keyword_search));
                        return true;
                    }
                    hideKeyboard(searchEditText);
                    // A new search resets to page 1 so that its results replace the previous
                    // query's list.
                    adapter.setPageNumber(1);
                    requestDigiList();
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
                // The clear button is visible only while the field has text.
                clearButton.setVisibility(AppUtils.isEmptyString(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        // Routes clicks on these four views to onClick.
        setOnClickListener(clearButton, chooseAllIcon, chooseAllText, sureText);
    }

    private void requestDigiList() {
        // Each call takes a new sequence number, and the callbacks compare it with requestSeq to
        // learn whether a newer request has started since.
        final int seq = ++requestSeq;
        // Asks for 15 items at the adapter's current page, with an empty type and the current
        // keyword.
        EasyHttp.post(this)
                .api(new DigiAssetsApi().setPage(adapter.getPageNumber()).setLimit(15).setType("").setKeyword(keyword))
                .request(new OnHttpListener<HttpListData<NewDigiBean>>() {
                    @Override
                    public void onSucceed(HttpListData<NewDigiBean> result) {
                        // A superseded reply leaves the list and the page number untouched. For
                        // example, a search is sent as seq 3 and a refresh as seq 4; the seq 3
                        // reply sees requestSeq 4 and returns here.
                        if (seq != requestSeq) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Page 1 means a search or refresh produced this reply, so the refresh
                        // indicator is closed; otherwise the load-more indicator is closed.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A page counts as non-empty only when result, data and list are all
                        // present and the list has items.
                        if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData().getList())) {
                            bottomLayout.setVisibility(showType == 1 ? View.VISIBLE : View.GONE);
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                adapter.setData(result.getData().getList());
                            } else {
                                adapter.addData(result.getData().getList());
                            }
                            // Advances after every non-empty page; for example, loading page 1
                            // sets 2, so the next load-more asks for page 2.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else if (adapter.getPageNumber() == 1) {
                            bottomLayout.setVisibility(View.GONE);
                            showStatusImageWithText(R.mipmap.icon_no_data, getString(R.string.status_layout_no_data), ContextCompat.getColor(DigiSearchActivity.this, R.color.transparent));
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (seq != requestSeq) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // A failure on page 1 shows the network error status with a retry; on
                        // later pages load-more finishes as failed and the page number stays, so
                        // the same page is asked for again.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showNetworkErrorStatus(ContextCompat.getColor(DigiSearchActivity.this, R.color.transparent), new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    DigiSearchActivity.this.onRetry();
                                }
                            });
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Shows the all-selected icon only when at least one item is selected and the selected count
     * equals adapter.getCount(); for example, 4 of 5 selected keeps the unselected icon.
     */
    private void syncChooseAllIcon(List<NewDigiBean> data) {
        List<NewDigiBean> selected = filterSelected(data);
        boolean allSelected = !AppUtils.isEmptyList(selected) && selected.size() == adapter.getCount();
        chooseAllIcon.setImageResource(allSelected ? R.mipmap.icon_choice02 : R.mipmap.icon_choice01);
    }

    /**
     * Builds a new list of the selected items in their list order, leaving the input list as it
     * is.
     */
    private List<NewDigiBean> filterSelected(List<NewDigiBean> data) {
        List<NewDigiBean> list = new ArrayList<>();
        for (NewDigiBean itemBean : data) {
            if (itemBean.isSelect()) {
                list.add(itemBean);
            }
        }
        return list;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_digi_search;
    }

    @Override
    public void onClick(View v) {
        // Select-all only sets selections; rows that are already selected, including type 2 rows
        // picked one by one, are never cleared here.
        if (v == chooseAllText || v == chooseAllIcon) {
            List<NewDigiBean> data = adapter.getData();
            if (AppUtils.isEmptyList(data)) return;
            // 全选时跳过 assets_type 为 2 的资产
            for (NewDigiBean itemBean : data) {
                if (itemBean.getAssets_type() != 2) {
                    itemBean.setSelect(true);
                }
            }
            // The whole list is rebound because any number of rows may have changed.
            adapter.notifyDataSetChanged();
            syncChooseAllIcon(data);
        } else if (v == sureText) {
            List<NewDigiBean> data = adapter.getData();
            if (AppUtils.isEmptyList(data)) return;
            // An empty list returns silently, while a non-empty list with nothing selected shows a
            // toast.
            if (AppUtils.isEmptyList(filterSelected(data))) {
                ToastUtils.show("请选择数据资产");
                return;
            }
            Intent i = new Intent();
            // The selected items go back under "list" with RESULT_OK; the cast holds because
            // filterSelected returns an ArrayList.
            i.putExtra("list", (Serializable) filterSelected(data));
            setResult(RESULT_OK, i);
            finish();
        } else if (v == clearButton) {
            // Only the field is emptied; keyword and the results on screen stay as they were.
            searchEditText.setText("");
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRetry() {
    }
}
