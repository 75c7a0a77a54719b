/*
 * Shows a paged list of circle posts, either the current user's own (type 0) or another user's,
 * and lets the user like, comment on, reply to and delete posts. initView reads the intent extras,
 * wires refresh and load-more to loadCircles, and routes each adapter child click to one of the
 * request methods. The adapter's page number is the shared state: refresh and retry reset it to 1,
 * each non-empty page advances it, and it decides whether a response replaces or extends the list.
 * Like, comment and delete requests change the already loaded item in place when they succeed,
 * without reloading the list.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import app.ui.common.AiCommentListener;
import app.ui.common.StatusLayoutHost;
import app.ui.common.StringListener;
import app.adapter.HiCircleAdapter;
import com.ixrovio.metastar.api.AiAddCommentApi;
import com.ixrovio.metastar.api.HiCircleApi;
import com.ixrovio.metastar.api.HiDeleteCircleApi;
import com.ixrovio.metastar.api.HiLikeApi;
import app.base.BaseActivity;
import com.ixrovio.metastar.bean.AiCommentBean;
import com.ixrovio.metastar.bean.HiCircleBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import app.ui.dialog.AiReplyDialog;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.util.DateUtils2;
import com.ixrovio.metastar.views.StatusLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements StatusLayoutHost by handing out statusLayout and by onRetry, which reloads from the
 * first page.
 */
public class HiCircleActivity extends BaseActivity implements StatusLayoutHost {
    /**
     * Id of the user whose circle is shown, read from the "otherUserId" extra and sent with every
     * list request.
     */
    private long userId;
    /**
     * 0 means the user's own circle (own title, publish icon, my flag 1); any other value views
     * another user's circle.
     */
    private int type;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private HiCircleAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hi_cirlce;
    }

    @Override
    public void initView() {
        userId = getLong("otherUserId");
        // Defaults to 0 when the extra is absent, so the screen then opens as the user's own
        // circle.
        type = getInt("type", 0);
        String otherName = getString("otherName");
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response replace the list instead of being
                // appended to it.
                adapter.setPageNumber(1);
                loadCircles();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for whatever page number the last successful load left on the
                // adapter.
                loadCircles();
            }
        });

        // The refresh listeners above read this field only when they fire, which is after this
        // assignment.
        adapter = new HiCircleAdapter(this);
        adapter.setOnCommentListener(new AiCommentListener() {
            @Override
            public void onCommentUpdated(int circlePos, int commentPos, AiCommentBean commentBean) {
                Intent intent = new Intent(HiCircleActivity.this, HiPersonActivity.class);
                intent.putExtra("friend_id", commentBean.getFromUserId());
                startActivity(intent);
            }

            @Override
            public void onCommentDeleted(int circlePos, int commentPos, AiCommentBean commentBean) {
                // Builds a reply hint from the author's name and passes the comment's toUserId as
                // the request's toUserId.
                String hint = "回复" + commentBean.getFromUserName() + ":";
                replyComment(circlePos, commentPos, hint, adapter.getItem(circlePos).getId(), commentBean.getToUserId(), commentBean);
            }
        });
        adapter.setOnChildClickListener(R.id.iv_avatar, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView baseQuickAdapter, View view, int i) {
                HiCircleBean bean = adapter.getItem(i);
                if (bean == null) return;
                Intent intent = new Intent(HiCircleActivity.this, HiPersonActivity.class);
                intent.putExtra("friend_id", bean.getUserId());
                startActivity(intent);
            }
        });
        // The praise icon and the praise text both toggle the like.
        adapter.setOnChildClickListener(R.id.iv_praise, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView baseQuickAdapter, View view, int i) {
                HiCircleBean bean = adapter.getItem(i);
                if (bean == null) return;
                toggleLike(i, bean);
            }
        });
        adapter.setOnChildClickListener(R.id.tv_praise, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView baseQuickAdapter, View view, int i) {
                HiCircleBean bean = adapter.getItem(i);
                if (bean == null) return;
                toggleLike(i, bean);
            }
        });
        adapter.setOnChildClickListener(R.id.iv_command, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView baseQuickAdapter, View view, int i) {
                HiCircleBean bean = adapter.getItem(i);
                if (bean == null) return;
                // The comment icon and the comment text both open a top-level comment on the post.
                String hint = getString(R.string.ai_replay_hint);
                showCommentDialog(i, hint, bean.getId());
            }
        });
        adapter.setOnChildClickListener(R.id.tv_command, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView baseQuickAdapter, View view, int i) {
                HiCircleBean bean = adapter.getItem(i);
                if (bean == null) return;
                String hint = getString(R.string.ai_replay_hint);
                showCommentDialog(i, hint, bean.getId());
            }
        });
        adapter.setOnChildClickListener(R.id.iv_delete, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView baseQuickAdapter, View view, int i) {
                HiCircleBean bean = adapter.getItem(i);
                if (bean == null) return;
                // Deletion runs only after the user confirms, and it removes the position captured
                // from this click.
                new ConfirmDialog.Builder(HiCircleActivity.this)
                        .setTexts(getString(R.string.common_tips), getString(R.string.hi_circle_delete),
                                getString(R.string.common_cancel), getString(R.string.common_confirm))
                        .setConfirmColor(ContextCompat.getColor(HiCircleActivity.this, R.color.color_37E0FD))
                        .setCancelable(true)
                        .setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                deleteCircle(bean, i);
                            }
                        })
                        .show();
            }
        });
        recyclerView.setAdapter(adapter);
        // Every title change is skipped when the screen has no title bar.
        if (getTitleBar() != null) {
            if (type == 0) {
                getTitleBar().setTitle(getString(R.string.hi_my_cirlce));
                // Only the user's own circle gets this icon; a tap on it reaches onRightClick,
                // which opens the publish screen.
                getTitleBar().setRightIcon(R.mipmap.icon_hi_fabu);
            } else {
                getTitleBar().setTitle(otherName + "的元圈");
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRetry() {
        adapter.setPageNumber(1);
        loadCircles();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        startActivity(HiPublishActivity.class);
    }

    /**
     * 删除一条元圈内容
     */
    private void deleteCircle(HiCircleBean bean, int position) {
        // Each callback below hides the progress dialog shown here.
        showDialog();
        EasyHttp.post(this).api(new HiDeleteCircleApi().setCircleId(bean.getId())).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> data) {
                hideDialog();
                // Removes the item by the click position; the list is not reloaded from the
                // server.
                adapter.removeItem(position);
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Scans the likes in order and returns the index of the first entry whose user_id equals the
     * current user's id, or -1 when there is none or the list is empty. For user ids [7, 42, 9]
     * and current user 42 it returns 1.
     */
    private int indexOfMyLike(List<ImageBean> likes) {
        if (!AppUtils.isEmptyList(likes)) {
            for (int i = 0; i < likes.size(); i++) {
                ImageBean bean = likes.get(i);
                if (bean.getUser_id() == AppUtils.getUserId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 加载元圈列表数据
     */
    private void loadCircles() {
        // Requests the page stored on the adapter with 15 rows, and sets the my flag to 1 only
        // when type is 0.
        EasyHttp.post(this)
                .api(new HiCircleApi()
                        .setPage(adapter.getPageNumber())
                        .setRows(15)
                        .setOtherUserId(userId)
                        .setMy(type == 0 ? 1 : 0)
                )
                .request(new OnHttpListener<HttpListData<HiCircleBean>>() {

                    @Override
                    public void onSucceed(HttpListData<HiCircleBean> data) {
                        hideDialog();
                        // The page number still holds the requested page here, since it is
                        // advanced only further down, so page 1 ends a refresh and any later page
                        // ends a load-more.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getItems())) {
                            hideStatusLayout();
                            // Page 1 replaces the whole list; later pages are appended.
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(data.getData().getItems());
                            } else {
                                adapter.addData(data.getData().getItems());
                            }
                            // After page 1 loads the number becomes 2, so the next load-more asks
                            // for page 2; empty or failed responses leave it unchanged.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else {
                            // An empty first page clears the list and shows content. An empty later
                            // page leaves the list as is and calls z() on the refresh layout.
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // Only a failed first page shows the error view, whose retry goes through
                        // onRetry and restarts at page 1.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showError(layout -> onRetry());
                        } else {
                            // Passing false marks the load-more as failed; the page number is
                            // unchanged, so the next pull asks for the same page again.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * 处理我的喜欢
     */
    private void toggleLike(int position, HiCircleBean circle) {
        // Sends action 2 when the post is currently liked and 1 when it is not; the local item
        // changes only after the server accepts.
        showDialog();
        EasyHttp.post(this)
                .api(new HiLikeApi()
                        .setCircleId(circle.getId())
                        .setAction(circle.isLike() ? 2 : 1))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideDialog();
                        // The count follows the state from before the flip: a liked post with 5
                        // likes drops to 4, an unliked one with 5 rises to 6.
                        int likeCount = circle.getLikeCount();
                        HiCircleBean bean = circle;
                        if (bean.isLike()) {
                            likeCount--;
                        } else {
                            likeCount++;
                        }
                        bean.setLikeCount(likeCount);
                        List<ImageBean> list = circle.getLike();
                        // An empty like list is replaced by a new list, so unliking with no loaded
                        // likes leaves the list empty.
                        if (AppUtils.isEmptyList(list)) {
                            list = new ArrayList<>();
                        }
                        // Unliking removes the current user's entry if present; liking appends an
                        // entry built from the current user's profile.
                        if (circle.isLike()) {
                            if (indexOfMyLike(list) != -1) {
                                list.remove(indexOfMyLike(list));
                            }
                        } else {
                            ImageBean imageBean = new ImageBean();
                            imageBean.setUser_id(AppUtils.getUserId());
                            imageBean.setAvatar(AppUtils.getCurrentUser().getAvatar());
                            imageBean.setUser_name(AppUtils.getDisplayName());
                            list.add(imageBean);
                        }
                        circle.setLike(list);
                        // isLike is flipped last because the count and list steps above read the
                        // old value to choose a direction.
                        bean.setIsLike(!bean.isLike());
                        // Writes the changed post back at the same position so its row is redrawn.
                        adapter.setItem(position, circle);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 回复评论
     */
    private void replyComment(int circlePosition, int commentPosition, String hint, long circleId, long toUserId, AiCommentBean bean) {
        AiReplyDialog.AiReplyBuilder builder = new AiReplyDialog.AiReplyBuilder(this);
        builder.setHint(hint)
                .setListener(new StringListener() {
                    @Override
                    public void onString(String content) {
                        // Empty or null text is rejected with a toast and no request is sent.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.show("评论内容不能为空");
                        } else {
                            // A reply sends the replied comment's author id as userId, together
                            // with the toUserId given by the caller.
                            addAiComment(circlePosition, commentPosition, circleId, content, bean.getFromUserId(), toUserId, bean);
                        }
                    }
                }).show();
    }

    /**
     * 评论一条圈子消息
     */
    private void showCommentDialog(int position, String hint, long circleId) {
        AiReplyDialog.AiReplyBuilder builder = new AiReplyDialog.AiReplyBuilder(this);
        builder.setHint(hint)
                .setListener(new StringListener() {
                    @Override
                    public void onString(String content) {
                        // Empty or null text is rejected here as well, before any request.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.show("评论内容不能为空");
                        } else {
                            // A top-level comment uses commentPosition -1, ids of 0 and no source
                            // comment.
                            addAiComment(position, -1, circleId, content, 0, 0, null);
                        }
                    }
                }).show();
    }

    /**
     * 回复一条圈子消息
     */
    private void addAiComment(int position, int commentPosition, long circleId, String content, long userId, long toUserId, AiCommentBean fromBean) {
        showDialog();
        EasyHttp.post(this)
                .api(new AiAddCommentApi().setContent(content).setCircleId(circleId).setUserId(userId).setToUserId(toUserId))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideDialog();
                        // The post is looked up by the position captured when the dialog was
                        // opened.
                        HiCircleBean bean = adapter.getItem(position);
                        AiCommentBean aiCommentBean = new AiCommentBean();
                        aiCommentBean.setComment(content);
                        aiCommentBean.setCircleId(circleId);
                        aiCommentBean.setFromAvatar(AppUtils.getCurrentUser().getAvatar());
                        aiCommentBean.setFromUserName(AppUtils.getDisplayName());
                        aiCommentBean.setFromUserId(AppUtils.getUserId());
                        // The creation time is the device's current clock, formatted locally
                        // instead of taken from the server.
                        aiCommentBean.setCreateTime(DateUtils2.formatDateTime(System.currentTimeMillis()));
                        // Reply target fields are filled only for replies; top-level comments pass
                        // a null fromBean, which this check keeps from being read.
                        if (commentPosition != -1) {
                            aiCommentBean.setToUserId(fromBean.getFromUserId());
                            aiCommentBean.setToUserName(fromBean.getFromUserName());
                        }
                        // An empty comment list is replaced by a new list so the new comment can
                        // be added.
                        if (AppUtils.isEmptyList(bean.getComment())) {
                            bean.setComment(new ArrayList<>());
                        }
                        // The count rises by one and the new comment goes to the end of the post's
                        // comment list.
                        bean.setCommentCount(bean.getCommentCount() + 1);
                        bean.getComment().add(aiCommentBean);
                        adapter.setItem(position, bean);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
