/*
 * Shows a paged list of AI bots that match a keyword, and opens a bot's detail screen when a row
 * is tapped. newInstance stores type, fromType and daoId as arguments, and initView reads them
 * back before it wires pull-to-refresh, load-more and the item click. The adapter's page number is
 * state shared by all of these. Refresh, retry and a keyword event reset it to 1, and
 * requestBotList sends it and then advances it after a non-empty page. The bus subscription made
 * in initView is removed in onDestroy.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiBotSearchApi;
import com.ixrovio.metastar.bean.AiBotBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.AiDetailsActivity;
import com.ixrovio.metastar.ui.activity.AiSearchActivity;
import com.ixrovio.metastar.views.StatusLayout;

import java.util.List;

import app.adapter.ai.AiHotAdapter;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

public class AiSearchFragment extends BaseFragment<AiSearchActivity> implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;

    /**
     * Holds the rows and also the page counter, which is the next page to request rather than the
     * last page loaded.
     */
    private AiHotAdapter adapter;

    /**
     * type goes only into the search request, while fromType goes into both the request and the
     * detail screen.
     */
    private int type;
    private int fromType;
    /**
     * Only forwarded to the detail screen and never sent with the search request.
     */
    private long daoId;

    /**
     * Null until the first type-17 bus event, so a refresh before then passes a null keyword to
     * the request.
     */
    private String keyword;

    /**
     * initView reads these arguments back under the same keys, so the keys here and there must
     * match.
     */
    public static AiSearchFragment newInstance(int type, int fromType, long daoId) {
        AiSearchFragment fragment = new AiSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("fromType", fromType);
        bundle.putLong("daoId", daoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        type = getInt("type");
        // A missing fromType falls back to 0, while type and daoId are read with no explicit
        // default.
        fromType = getInt("fromType", 0);
        daoId = getLong("daoId");
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView mRecyclerView = findViewById(R.id.rv_common);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the success handler replace the list instead of
                // appending to it.
                adapter.setPageNumber(1);
                requestBotList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Sends the counter unchanged, because the last successful page has already
                // advanced it to the next page.
                requestBotList();
            }
        });

        adapter = new AiHotAdapter(getAttachActivity(), 0);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                      @Override
                      public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                          AiBotBean bean = adapter.getItem(position);
                          // A null item is ignored instead of being passed to openBotDetails.
                          if (bean == null) {
                              return;
                          }
                          openBotDetails(bean);
                      }
                  }
        );
        mRecyclerView.setAdapter(adapter);

        // Event type 17 carries a new search keyword
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean != null) {
                    if (busBean.getType() == 17) {
                        // The new keyword replaces the old one and the list restarts at page 1, so
                        // on success the previous search's rows are cleared.
                        keyword = busBean.getCode();
                        adapter.setPageNumber(1);
                        requestBotList();
                    }
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made with this fragment as its key, so events no longer reach
        // it after it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    private void requestBotList() {
        // Each call asks for 15 items at the adapter's current page, using the current keyword,
        // type and fromType.
        EasyHttp.post(this).api(new AiBotSearchApi().setPageNumber(adapter.getPageNumber()).setPageSize(15).setKeyword(keyword).setType(type).setFromType(fromType))
                .request(new OnHttpListener<HttpListData<AiBotBean>>() {
                    @Override
                    public void onSucceed(HttpListData<AiBotBean> input) {
                        hideDialog();
                        // The page test picks which spinner to stop: page 1 means a refresh or
                        // reload is pending, and any later page means a load-more.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // An empty first page clears the list and shows the content state. An empty
                        // later page marks the end, so load-more stops asking.
                        if (input == null || input.getData() == null || AppUtils.isEmptyList(input.getData().getItems())) {
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }

                        hideStatusLayout();
                        List<AiBotBean> inputList = input.getData().getItems();
                        // Page 1 replaces the rows, and later pages append to them.
                        if (adapter.getPageNumber() == 1) {
                            adapter.clearData();
                            adapter.setData(inputList);
                        } else {
                            adapter.addData(inputList);
                        }
                        // The counter advances only after a non-empty page: after page 1 it
                        // becomes 2, so the next load-more asks for page 2. An empty or failed
                        // page leaves it unchanged.
                        int count = adapter.getPageNumber();
                        adapter.setPageNumber(++count);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // A failed first page shows the error state with a retry that calls
                        // reloadData. A failed later page only stops the load-more spinner and
                        // keeps the rows already shown.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showError(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    reloadData();
                                }
                            });
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void reloadData() {
        // Resetting to page 1 makes the reload replace the list instead of appending to it.
        adapter.setPageNumber(1);
        requestBotList();
    }

    private void openBotDetails(AiBotBean bean) {
        // The detail screen gets the bot's user id, daoId, and fromType under the key "type", not
        // this fragment's own type field.
        long yuanUserId = bean.getYuan_user_id();
        Intent intent = new Intent(getAttachActivity(), AiDetailsActivity.class);
        intent.putExtra("yuanUserId", yuanUserId);
        intent.putExtra("type", fromType);
        intent.putExtra("daoId", daoId);
        startActivity(intent);
    }
}
