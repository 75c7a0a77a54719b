/*
 * Shows a channel's refined entries as a paged list. Each request fetches fifteen rows, driven by
 * pull-to-refresh and load-more. initView reads the creator flag and the channel id from the
 * launch extras, wires the refresh callbacks and the adapter's click handlers, and then initData
 * starts at page 1. loadList keeps the next page number inside the adapter: page 1 replaces the
 * rows, later pages append, and each non-empty response advances the number. Each entry's JSON
 * body is parsed into a DaoRefinedBean that takes its id from the list wrapper, and requestDelete
 * uses that id to find the row to remove once a creator confirms.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoRefinedDeleteApi;
import com.ixrovio.metastar.api.DaoRefinedListApi;
import com.ixrovio.metastar.bean.DaoRefinedBean;
import com.ixrovio.metastar.bean.DaoRefinedListBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.RefinedChatAdapter;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.ui.common.StatusLayoutUtils;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements StatusLayoutHost so that StatusLayoutUtils can reach statusLayout through
 * getStatusLayout. Every field below is set in initView, which runs before initData issues the
 * first loadList.
 */
public class DaoRefinedActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RefinedChatAdapter adapter;
    /**
     * Read from the "isCreater" extra, spelled as it stands there; a long press offers deletion
     * only when this is true.
     */
    private boolean isCreator;
    /**
     * Sent as the channels id on every list request.
     */
    private long channelId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void initView() {
        if (getTitleBar() != null) {
            getTitleBar().setTitle(R.string.dao_channel_refined);
        }

        isCreator = getBoolean("isCreater", false);
        channelId = getLong("channel_id");

        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView rv_common = findViewById(R.id.rv_common);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets the adapter's page counter to 1 so that loadList replaces the
                // rows. Load-more keeps whatever page the last successful response advanced to.
                adapter.setPageNumber(1);
                loadList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadList();
            }
        });


        // The refresh listeners above read adapter only when they fire, so creating it here,
        // before any gesture or initData, keeps them from finding it null.
        adapter = new RefinedChatAdapter(this);
        adapter.setOnChildClickListener(R.id.iv_pic, new com.hjq.base.BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                DaoRefinedBean itemBean = adapter.getItem(position);
                if (itemBean == null) {
                    return;
                }


                // The tapped avatar's tag picks the screen. The exact string "isYuan" opens
                // AiDetailsActivity; any other tag, including none, opens HiPersonActivity. Both
                // parse the item's uid as a long for the extra.
                String itemTag = (String) childView.getTag();
                if (!AppUtils.isEmptyString(itemTag) && "isYuan".equals(itemTag)) {
                    Intent it = new Intent(DaoRefinedActivity.this, AiDetailsActivity.class);
                    it.putExtra("yuanUserId", Long.parseLong(itemBean.getUid()));
                    startActivity(it);
                } else {
                    Intent it = new Intent(DaoRefinedActivity.this, HiPersonActivity.class);
                    it.putExtra("friend_id", Long.parseLong(itemBean.getUid()));
                    startActivity(it);
                }
            }
        });

        adapter.setOnChildClickListener(R.id.srl_content, new com.hjq.base.BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                DaoRefinedBean itemBean = adapter.getItem(position);
                if (itemBean == null) {
                    return;
                }

                // Type 1 previews the single image at index 0, and type 2 opens the href in the
                // browser with the content text as its title. Any other type ignores the tap.
                switch (itemBean.getType()) {
                    case 1: {
                        ArrayList<PreviewBean> previewBeans = new ArrayList<>();
                        PreviewBean bean = new PreviewBean();
                        bean.setType(0);
                        bean.setUrl(itemBean.getImgUrl());
                        previewBeans.add(bean);
                        ImagePreviewActivity.launchWithType(DaoRefinedActivity.this, previewBeans, 0, 0);
                        break;
                    }
                    case 2: {

                        try {
                            // The href is URL-decoded first, so "a%2Fb" reaches the browser as
                            // "a/b". Java platforms must support UTF-8, so the catch is not
                            // expected to run.
                            AppUtils.openBrowser(DaoRefinedActivity.this, itemBean.getContentText(), URLDecoder.decode(itemBean.getHref(), "UTF-8"), 5);
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                        break;
                    }
                }
            }
        });
        adapter.setOnChildLongClickListener(R.id.srl_content, new com.hjq.base.BaseAdapter.OnChildLongClickListener() {
            @Override
            public boolean onChildLongClick(RecyclerView recyclerView, View childView, int position) {
                DaoRefinedBean itemBean = adapter.getItem(position);
                if (itemBean == null) {
                    return false;
                }
                // For non-creators this returns false, so the press is not consumed. Creators see
                // a confirm dialog, and the press is consumed with true.
                if (isCreator) {

                    new ConfirmDialog.Builder(DaoRefinedActivity.this)
                            .setText(getString(R.string.common_tips), getString(R.string.dao_channel_refined_delete), getString(R.string.log_out_thinkagain), getString(R.string.chat_delete))
                            .setContentCentered(true)
                            .setConfirmColor(androidx.core.content.ContextCompat.getColor(DaoRefinedActivity.this, R.color.color_ff1313))
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The row position is captured when the long press happens.
                                    // The removal later finds the row again by its id.
                                    requestDelete(itemBean.getId(), position);
                                }
                            })
                            .show();
                    return true;
                }
                return false;
            }
        });
        rv_common.setAdapter(adapter);
    }

    /**
     * Shows the blocking dialog while the delete is posted. On success it removes the first row
     * whose id equals noticeId, searching by id rather than relying on the captured position. On
     * failure it shows the error message as a toast.
     */
    private void requestDelete(long noticeId, int pos){
        this.showDialog();
        EasyHttp.post(this).api(new DaoRefinedDeleteApi()
                        .setId(noticeId))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        hideDialog();
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            DaoRefinedBean item = adapter.getItem(i);
                            if (item != null && item.getId() == noticeId) {
                                adapter.removeItem(i);
                                break;
                            }
                        }

                        // Once the last row is removed, showContent switches the screen to the
                        // no-data status.
                        if (AppUtils.isEmptyList(adapter.getData())) {
                            showContent();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });

    }

    /**
     * Requests the page number the adapter currently holds, with a limit of 15 rows, for
     * channelId. The response reads that same number twice: to finish the matching refresh or
     * load-more animation, and to choose between replacing and appending the rows.
     */
    private void loadList() {
        EasyHttp.post(this).api(new DaoRefinedListApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15)
                        .setChannelsId(channelId))
                .request(new OnHttpListener<HttpListData<DaoRefinedListBean>>() {
                    @Override
                    public void onSucceed(HttpListData<DaoRefinedListBean> result) {
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A null result, missing data or an empty item list ends paging without
                        // advancing the page number. On page 1 it shows the no-data status; on
                        // later pages it closes load-more with no more data.
                        if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getItems())) {
                            if (adapter.getPageNumber() == 1) {
                                // 第一页没有数据，显示空视图
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }

                        // 隐藏状态布局
                        hideStatusLayout();
                        List<DaoRefinedBean> newsLists = new ArrayList<>();
                        for (DaoRefinedListBean bean : result.getData().getItems()) {
                            // Each wrapper's body is a JSON string. The wrapper's id is copied
                            // into the parsed item so that requestDelete can match rows by it.
                            DaoRefinedBean newsItem = GsonFactory.getSingletonGson().fromJson(bean.getBody(), DaoRefinedBean.class);
                            newsItem.setId(bean.getId());
                            newsLists.add(newsItem);
                        }
                        if (adapter.getPageNumber() == 1) {
                            adapter.clearData();
                            adapter.setData(newsLists);
                        } else {
                            adapter.addData(newsLists);
                        }
                        // Advanced only after a non-empty page. For example, after page 1 returns
                        // 15 rows, the next load-more asks for page 2.
                        adapter.setPageNumber(adapter.getPageNumber() + 1);


                    }

                    @Override
                    public void onFail(Exception e) {
                        // On page 1 the network-error status appears with transparent text, and
                        // its retry resets to page 1 and empties the adapter before reloading. On
                        // later pages load-more finishes as failed and the page number stays, so
                        // the next pull asks for the same page again.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showNetworkErrorStatus(androidx.core.content.ContextCompat.getColor(DaoRefinedActivity.this, R.color.transparent), new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    adapter.setPageNumber(1);
                                    adapter.clearData();
                                    loadList();
                                }
                            });
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    // StatusLayoutHost 接口方法实现

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void showContent() {
        // Shows the no-data status; loadList and requestDelete call this when the list is empty.
        StatusLayoutUtils.showNoDataStatus(this);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener listener) {
        // Shows the network-or-error status with the caller's retry listener.
        StatusLayoutUtils.showNetworkOrErrorStatus(this, listener);
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener listener) {
        // Shows the empty status with the given retry listener.
        StatusLayoutUtils.showEmptyStatus(this, listener);
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, message, listener);
    }

    @Override
    public void showNetworkErrorStatus(int textColor, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showNetworkStatusWithCode(this, textColor, listener);
    }

    @Override
    public void showEmptyStatus(int textColor, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showEmptyStatusWithCode(this, textColor, listener);
    }

    @Override
    public void showStatus(int messageResId, int textColor, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithText(this, messageResId, textColor, listener);
    }

    @Override
    public void showStatusImageWithText(int imageResId, String text, int textColor) {
        StatusLayoutUtils.showStatusWithTextColor(this, imageResId, text, textColor);
    }

    @Override
    public void showStatusWithIconText(Drawable icon, CharSequence text, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithIcon(this, icon, text, listener);
    }

    @Override
    public void showLoadingAnimationRes(int animationResId) {
        StatusLayoutUtils.showStatusImage(this, animationResId);
    }

    @Override
    public void clearStatus() {
        // Shows the loading animation.
        StatusLayoutUtils.showLoadingAnimation(this);
    }

    @Override
    public void hideStatusLayout() {
        // loadList calls this before rendering a non-empty page.
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void showStatusWithTextColor(int status, String text, int textColor, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithImageAndText(this, status, text, textColor, listener);
    }

    @Override
    public void showStatusWithIcon(Drawable icon, CharSequence text, StatusLayout.OnRetryListener listener, int statusCode) {
        StatusLayoutUtils.showStatusWithIconAndCode(this, icon, text, listener, statusCode);
    }

    @Override
    public void initData() {
        // Starts at page 1 so that the first response replaces any rows and sets the status
        // layout.
        adapter.setPageNumber(1);
        loadList();
    }

}
