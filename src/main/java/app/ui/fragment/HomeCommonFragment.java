/*
 * Shows a paged feed of HomeBean items in a pull-to-refresh list, with the current page number
 * held by the adapter and the kind of request held in loadMode. Refresh and load-more gestures, a
 * type 48 RxBus filter event and initData each set loadMode before calling requestHomeList. The
 * response handler reads the same loadMode to decide which indicator to close and where the rows
 * go. Scrolling and resuming post the date of the first visible row as a type 49 bus event, and a
 * type 1 event clears the list. Child clicks open the comment screen or an image preview, and a
 * long press can copy the star code.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HomeFriendApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.HomeBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.HomeCommentActivity;
import com.ixrovio.metastar.ui.activity.ImagePreviewActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.HomeAdapter2;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;

import widget.popup.ActionPopupMenu;

import java.util.ArrayList;

/**
 * Implementing StatusLayoutHost exposes the StatusLayout found in initView through
 * getStatusLayout, so that getter returns null until initView has run.
 */
public class HomeCommonFragment extends BaseFragment<MainActivity>
        implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private HomeAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    // 0: first page, 1: load more, 2: pull to refresh
    private int loadMode;
    /**
     * Area code sent with every request; it stays null until a type 48 bus event replaces it with
     * that event's code.
     */
    private String filterType;
    /**
     * Date sent with every request; it starts as the "date" argument and is replaced by the
     * message of each type 48 event.
     */
    private String date;

    /**
     * The date is stored under the "date" key, which initView reads back with getString("date").
     */
    public static HomeCommonFragment newInstance(String date) {
        HomeCommonFragment fragment = new HomeCommonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_common_list;
    }

    @Override
    public void initView() {
        date = getString("date");
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The page number is not reset here, so a pull-to-refresh after the first load
                // sends page 2 or later and its rows are prepended rather than replacing the list.
                loadMode = 2;
                requestHomeList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current page, and requestHomeList adds the release time of
                // the last row as the anchor.
                loadMode = 1;
                requestHomeList();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        layoutManager = new LinearLayoutManager(getAttachActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter2(getAttachActivity());
        adapter.setOnChildClickListener(R.id.iv_message, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                // A null item ends the click with no navigation.
                HomeBean homeBean = adapter.getItem(position);
                if (homeBean == null) {
                    return;
                }
                long data_cast_id;
                // The comment id comes from the first extension entry when the list is non-empty
                // and that entry is non-null, otherwise from the item itself; for example, an item
                // with id 7 and an empty extension list opens comments with dataCastId 7.
                if (!AppUtils.isEmptyList(homeBean.getExtensionList()) &&
                        homeBean.getExtensionList().get(0) != null) {
                    data_cast_id = homeBean.getExtensionList().get(0).getData_cast_id();
                } else {
                    data_cast_id = homeBean.getId();
                }
                Intent intent = new Intent(getAttachActivity(), HomeCommentActivity.class);
                intent.putExtra("dataCastId", data_cast_id);
                startActivity(intent);
            }
        });
        adapter.setOnChildClickListener(R.id.iv_img_ai, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                // The URL comes from the clicked view's tag, so the adapter must have stored a
                // String there or the cast throws.
                String imgUrl = (String) view.getTag();
                previewImage(imgUrl);
            }
        });
        adapter.setOnChildClickListener(R.id.iv_img, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                String imgUrl = (String) view.getTag();
                previewImage(imgUrl);
            }
        });
        adapter.setOnChildLongClickListener(R.id.sll_copy, new BaseAdapter.OnChildLongClickListener() {
            @Override
            public boolean onChildLongClick(RecyclerView recyclerView, View view, int position) {
                HomeBean home = adapter.getItem(position);
                if (home == null) {
                    return true;
                }
                // The popup appears only for a non-empty star code, and the copy action copies the
                // code of the item captured at long-press time.
                if (!AppUtils.isEmptyString(home.getStarCode())) {
                    ActionPopupMenu showPopupView = new ActionPopupMenu(getAttachActivity(), view, false);
                    showPopupView.addItem(R.mipmap.icon_dao_copy, R.string.star_code_copy,
                            new ActionPopupMenu.ActionItemClickListener() {
                                @Override
                                public void onClick() {
                                    AppUtils.copyToClipboard(getAttachActivity(), home.getStarCode());
                                }
                            });
                    showPopupView.show();
                }
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean == null) {
                    return;
                }
                // A type 48 event applies a new filter: page 1 and loadMode 0 make the response
                // replace the whole list.
                if (busBean.getType() == 48) {
                    filterType = busBean.getCode();
                    date = (String) busBean.getMsg();
                    adapter.setPageNumber(1);
                    loadMode = 0;
                    requestHomeList();
                } else if (busBean.getType() == 1) {
                    // A type 1 event empties the list, and the retry runs initData, which checks
                    // the login state again.
                    adapter.clearData();
                    showEmpty(new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout statusLayout) {
                            initData();
                        }
                    });
                }
            }
        });
        // Every scroll callback, however small, posts the date again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                postVisibleDate();
            }
        });
    }

    /**
     * Wraps the single URL in a one-element PreviewBean list with type 0 and passes it to
     * ImagePreviewActivity.launchWithType.
     */
    private void previewImage(String imgUrl) {
        ArrayList<PreviewBean> imageList = new ArrayList<>();
        PreviewBean previewBean = new PreviewBean();
        previewBean.setType(0);
        previewBean.setUrl(imgUrl);
        imageList.add(previewBean);
        ImagePreviewActivity.launchWithType(getAttachActivity(), imageList, 0, 1);
    }

    /**
     * Picks a date for the first visible row in this order: release time, then date, then the cast
     * time of the first extension entry. It posts the result as a type 49 event even when all
     * three are empty. Nothing is posted when the adapter is null, its data is empty, or the item
     * at that position is null.
     */
    private void postVisibleDate() {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (adapter != null && !AppUtils.isEmptyList(adapter.getData()) &&
                adapter.getItem(firstVisibleItemPosition) != null) {
            String showDate = adapter.getItem(firstVisibleItemPosition).getReleaseTime();
            if (AppUtils.isEmptyString(showDate)) {
                showDate = adapter.getItem(firstVisibleItemPosition).getDate();
            }
            if (AppUtils.isEmptyString(showDate) &&
                    !AppUtils.isEmptyList(adapter.getItem(firstVisibleItemPosition)
                            .getExtensionList()) && adapter.getItem(firstVisibleItemPosition)
                    .getExtensionList().get(0) != null) {
                showDate = adapter.getItem(firstVisibleItemPosition)
                        .getExtensionList().get(0).getCast_time();
            }
            BusBean busBean = new BusBean();
            busBean.setType(49);
            busBean.setMsg(showDate);
            RxBus.getDefault().post(busBean);
        }
    }

    private void requestHomeList() {
        String nearTime = "";
        // The anchor time depends on loadMode: 1 uses the last row's release time, 2 the first
        // row's, and 0 or an empty list sends "". For example, with 15 rows loaded, load-more
        // sends the release time of row index 14.
        if (!AppUtils.isEmptyList(adapter.getData())) {
            int size = adapter.getData().size();
            if (loadMode == 1) {
                nearTime = adapter.getData().get(size - 1).getReleaseTime();
            } else if (loadMode == 2) {
                nearTime = adapter.getData().get(0).getReleaseTime();
            }
        }
        // Each request asks for 15 rows of the adapter's current page and passes loadMode as the
        // slide orientation, so the values 0, 1 and 2 reach the server unchanged.
        EasyHttp.post(this).api(
                new HomeFriendApi().setPage(adapter.getPageNumber())
                        .setLimit(15)
                        .setSlideOrientation(loadMode)
                        .setNearReleaseTime(nearTime)
                        .setAreaCode(filterType)
                        .setDate(date)).
                request(new OnHttpListener<HttpListData<HomeBean>>() {
                    @Override
                    public void onSucceed(HttpListData<HomeBean> result) {
                        // Only the indicator of the running gesture is closed; mode 0 has none to
                        // close.
                        if (loadMode == 1) {
                            refreshLayout.finishLoadMore();
                        } else if (loadMode == 2) {
                            refreshLayout.finishRefresh();
                        }
                        if (result == null
                                || result.getData() == null
                                || AppUtils.isEmptyList(result.getData().getList())) {
                            // An empty first page shows the empty state. An empty load-more marks
                            // the list as having no more data, and an empty refresh closes the
                            // refresh as failed.
                            if (adapter.getPageNumber() == 1) {
                                showEmpty(new StatusLayout.OnRetryListener() {
                                    @Override
                                    public void onRetry(StatusLayout statusLayout) {
                                        initData();
                                    }
                                });
                            } else if (loadMode == 1) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                refreshLayout.setNoMoreData(true);
                            } else if (loadMode == 2) {
                                refreshLayout.finishRefresh(false);
                            }
                            return;
                        }
                        // The no-more-data flag is cleared after any non-empty result so that
                        // load-more works again after an earlier exhausted page.
                        refreshLayout.setNoMoreData(false);
                        showComplete();
                        // On page 1 the list is replaced. On later pages a refresh prepends its
                        // rows, and other modes insert them at position 0.
                        if (adapter.getPageNumber() == 1) {
                            adapter.clearData();
                            adapter.setData(result.getData().getList());
                        } else {
                            if (loadMode == 2) {
                                adapter.prependData(result.getData().getList());
                            } else {
                                adapter.insertData(result.getData().getList(), 0);
                            }
                        }
                        // The page advances after every non-empty result, refreshes included:
                        // after the first load (page 1 becomes 2) and one refresh (2 becomes 3),
                        // the next load-more requests page 3.
                        adapter.setPageNumber(adapter.getPageNumber() + 1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // A failure on page 1 closes the refresh and shows an error whose retry
                        // calls initData. On later pages only the load-more indicator is closed as
                        // failed.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showError(statusLayout -> initData());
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus callbacks from touching this fragment's views after it is
        // destroyed.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting again on resume sends out this list's visible date once the fragment is shown
        // again.
        postVisibleDate();
    }

    @Override
    public void initData() {
        // A logged-out user gets the empty state, whose retry repeats this check; otherwise
        // loading restarts from page 1 in first-page mode.
        if (!AppUtils.isUserLoggedIn()) {
            showEmpty(new StatusLayout.OnRetryListener() {
                @Override
                public void onRetry(StatusLayout statusLayout) {
                    initData();
                }
            });
            return;
        }
        adapter.setPageNumber(1);
        loadMode = 0;
        requestHomeList();
    }
}
