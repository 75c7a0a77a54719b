/*
 * Shows a paged feed of home items for one category, loaded 15 at a time from HomeSortApi into a
 * HomeSortAdapter inside a pull-to-refresh layout. The adapter's page number is the shared paging
 * state: refresh and retryLoad reset it to 1, loadList requests that page, and each non-empty
 * response advances it by one. Row taps are routed by the item's schedule_type to browser, detail,
 * profile or login screens, while praise and comment child views send requests whose success
 * patches the row in place. An RxBus subscription made in initView and dropped in onDestroy sets
 * date filters and triggers reloads, and scrolling or resuming posts the first visible row's label
 * back on the bus.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiAddCommentApi;
import com.ixrovio.metastar.api.HiLikeApi;
import com.ixrovio.metastar.api.HomeSortApi;
import com.ixrovio.metastar.bean.AiCommentBean;
import com.ixrovio.metastar.bean.BannerBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.HomeSortBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.AiDetailsActivity;
import com.ixrovio.metastar.ui.activity.AiMyActivity;
import com.ixrovio.metastar.ui.activity.CollectionDetailsActivity;
import com.ixrovio.metastar.ui.activity.HiPersonActivity;
import com.ixrovio.metastar.ui.activity.HiPublishActivity;
import com.ixrovio.metastar.ui.activity.LoginActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.ui.activity.YDataCastDetailsActivity;
import com.ixrovio.metastar.ui.activity.YDataCastOrderDetailsActivity;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.common.AiCommentListener;
import app.ui.common.StatusLayoutHost;
import app.ui.common.StringListener;
import app.adapter.HomeSortAdapter;
import app.ui.dialog.AiReplyDialog;
import app.base.BaseFragment;
import app.util.AppUtils;
import app.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 首页列表
 */
public class HomeListFragment2 extends BaseFragment<MainActivity> implements StatusLayoutHost {
    /**
     * Category taken from the "cate" argument. It is sent with every list request, and the values
     * 0 and 5 also show the publish button and accept type-40 bus reloads.
     */
    private int cate;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private HomeSortAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Start-date filter for the list request, set from type-22 bus events. The literal "empty" is
     * sent as an empty string.
     */
    private String sortKey = "";
    /**
     * End-date filter, paired with sortKey and mapped from "empty" to an empty string the same
     * way.
     */
    private String sortValue = "";
    private ImageView publishButton;

    /**
     * Stores the category in the fragment arguments so it survives fragment recreation; initView
     * reads it back.
     */
    public static HomeListFragment2 newInstance(int cate) {
        HomeListFragment2 fragment = new HomeListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("cate", cate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView() {
        // A missing argument gives 0, which is one of the two categories that show the publish
        // button.
        cate = getInt("cate", 0);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        publishButton = findViewById(R.id.iv_circle_fabu);
        // The publish button is visible only for categories 0 and 5.
        publishButton.setVisibility(cate == 0 || cate == 5 ? View.VISIBLE : View.GONE);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1, so the response replaces the rows instead of
                // being appended.
                adapter.setPageNumber(1);
                loadList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the current page number unchanged, because the last successful
                // non-empty load already advanced it to the next page.
                loadList();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        layoutManager = new LinearLayoutManager(getAttachActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HomeSortAdapter(getAttachActivity());
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // A null item ends the tap with no action.
                HomeSortBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // The schedule_type picks the target screen. For example, 20 falls into the 19–22
                // branch and opens the order details screen with goodsId and an empty price.
                // Values not matched below, such as 1, 14–16 or 23, do nothing on a row tap.
                int schedule_type = bean.getSchedule_type();
                // Type 2 needs a non-empty media URL. With an empty URL, no later branch matches,
                // so the tap does nothing.
                if (schedule_type == 2 && !AppUtils.isEmptyString(bean.getMedia_url())) {
                    AppUtils.openBrowser(getAttachActivity(), bean.getTitle(), bean.getMedia_url(), 4);
                }
                else if (schedule_type == 3) {
                    // Inside schedule_type 3, the inner type chooses the target. Type 0 opens the
                    // href through a BannerBean wrapper; 1 and 2 open the treasure bowl with
                    // typeObj's own type; 3 opens community details; 4 opens the treasure bowl
                    // with a fixed 3. A null typeObj does nothing.
                    int type = bean.getType();
                    if (type == 0 && !AppUtils.isEmptyString(bean.getHref())) {
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.setName(bean.getName());
                        bannerBean.setHref(bean.getHref());
                        AppUtils.openBannerBrowser(getAttachActivity(), bannerBean, 1);
                    }
                    else if (type == 1 || type == 2) {
                        if (bean.getTypeObj() != null) {
                            AppUtils.openTreasureBowl(getAttachActivity(), bean.getTypeObj().getRelate_id(), bean.getTypeObj().getType());
                        }
                    }
                    else if (type == 3) {
                        if (bean.getTypeObj() != null) {
                            AppUtils.openCommunityDetails(getAttachActivity(), bean.getTypeObj().getRelate_id(), bean.getTypeObj().getFile_type());
                        }
                    }
                    else if (type == 4) {
                        if (bean.getTypeObj() != null) {
                            AppUtils.openTreasureBowl(getAttachActivity(), bean.getTypeObj().getRelate_id(), 3);
                        }
                    }
                }
                else if (schedule_type == 4) {
                    AppUtils.openCommunityDetails(getAttachActivity(), bean.getId(), bean.getMulti_format_file());
                }
                else if (schedule_type == 5 || schedule_type == 6 || schedule_type == 7 || schedule_type == 17) {
                    // Only status 1 or 2 opens the collection screen. Every other status shows the
                    // locked toast.
                    int status = bean.getStatus();
                    if (status == 1 || status == 2) {
                        Intent intent = new Intent(getAttachActivity(), CollectionDetailsActivity.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("file_type", bean.getMulti_format_file());
                        startActivity(intent);
                    }
                    else {
                        ToastUtils.show(getString(R.string.dao_order_select_lock));
                    }
                }
                else if (schedule_type == 8 || schedule_type == 9) {
                    // Logged-out users are sent to login with mode 0 instead of the detail page.
                    if (AppUtils.isUserLoggedIn()) {
                        AppUtils.openDaoDetails(getAttachActivity(), bean.getId());
                    }
                    else {
                        LoginActivity.launch(getAttachActivity(), 0);
                    }
                }
                else if (schedule_type >= 10 && schedule_type <= 12) {
                    Intent intent = new Intent(getAttachActivity(), AiMyActivity.class);
                    intent.putExtra("yuan_user_id", bean.getYuan_user_id());
                    startActivity(intent);
                }
                else if (schedule_type == 13) {
                    Intent intent = new Intent(getAttachActivity(), AiDetailsActivity.class);
                    intent.putExtra("yuanUserId", bean.getYuan_user_id());
                    intent.putExtra("fromType", 0);
                    startActivity(intent);
                }
                else if (schedule_type == 18) {
                    if (AppUtils.isUserLoggedIn()) {
                        // Uses the item's dao_id, whereas types 8 and 9 pass the item id itself.
                        AppUtils.openDaoDetails(getAttachActivity(), bean.getDao_id());
                    }
                    else {
                        LoginActivity.launch(getAttachActivity(), 0);
                    }
                }
                else if (schedule_type >= 19 && schedule_type <= 22) {
                    // Type 19 opens the details screen. Types 20 to 22 open the order screen with
                    // goodsId. Both receive the item id as a string.
                    Intent intent;
                    if (schedule_type == 19) {
                        intent = new Intent(getAttachActivity(), YDataCastDetailsActivity.class);
                    }
                    else {
                        intent = new Intent(getAttachActivity(), YDataCastOrderDetailsActivity.class);
                        intent.putExtra("goodsId", String.valueOf(bean.getGoods_id()));
                        intent.putExtra("price", "");
                    }
                    intent.putExtra("id", String.valueOf(bean.getId()));
                    startActivity(intent);
                }
            }
        });
        adapter.setOnCommentListener(new AiCommentListener() {
            @Override
            public void onCommentUpdated(int position, int subPosition, AiCommentBean bean) {
                // This callback opens the profile of the comment's sender.
                Intent intent = new Intent(getAttachActivity(), HiPersonActivity.class);
                intent.putExtra("friend_id", bean.getFromUserId());
                startActivity(intent);
            }

            @Override
            public void onCommentDeleted(int position, int subPosition, AiCommentBean bean) {
                // This callback opens a reply dialog hinted with the sender's name, for example
                // "回复Tom:".
                String hint = "回复" + bean.getFromUserName() + ":";
                // The row's own id is the circle id; the tapped comment's id becomes the replied
                // comment id.
                openReplyDialog(HomeListFragment2.this, position, subPosition, hint, adapter.getItem(position).getId(), bean.getId(), bean);
            }
        });
        // The avatar reacts only for schedule_type 23 rows, opening that item's user profile.
        adapter.setOnChildClickListener(R.id.iv_avatar, new com.hjq.base.BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                HomeSortBean bean = adapter.getItem(position);
                if (bean != null && bean.getSchedule_type() == 23) {
                    Intent intent = new Intent(getAttachActivity(), HiPersonActivity.class);
                    intent.putExtra("friend_id", bean.getUser_id());
                    startActivity(intent);
                }
            }
        });
        // The praise icon and the praise text below both send the same like toggle.
        adapter.setOnChildClickListener(R.id.iv_praise, new com.hjq.base.BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                HomeSortBean bean = adapter.getItem(position);
                if (bean==null) {
                    return;
                }
                //执行点赞
                toggleLikeAt(HomeListFragment2.this, position, bean);
            }
        });
        adapter.setOnChildClickListener(R.id.tv_praise, new com.hjq.base.BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                HomeSortBean bean = adapter.getItem(position);
                if (bean==null) {
                    return;
                }
                //执行点赞
                toggleLikeAt(HomeListFragment2.this, position, bean);
            }
        });
        // The comment icon and the comment text below both open the same top-level comment dialog.
        adapter.setOnChildClickListener(R.id.iv_command, new com.hjq.base.BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                HomeSortBean bean = adapter.getItem(position);
                if (bean==null) {
                    return;
                }
                String hint = getString(R.string.ai_replay_hint);
                openCommentDialog(HomeListFragment2.this,position, hint, bean.getId());
            }
        });
        adapter.setOnChildClickListener(R.id.tv_command, new com.hjq.base.BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                HomeSortBean bean = adapter.getItem(position);
                if (bean==null) {
                    return;
                }
                String hint = getString(R.string.ai_replay_hint);
                openCommentDialog(HomeListFragment2.this,position, hint, bean.getId());
            }
        });
        recyclerView.setAdapter(adapter);
        // Bus events drive reloads from page 1. Type 22 carries "start,end" in its code, split on
        // the comma into sortKey and sortValue; for example "empty,empty" ends up sending two
        // empty strings. Type 1 always reloads, and type 40 reloads only categories 0 and 5. The
        // subscription is removed in onDestroy.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean bus) {
                if (bus != null) {
                    if (bus.getType() == 22) {
                        String[] ms = bus.getCode().split(",");
                        sortKey = ms[0];
                        sortValue = ms[1];
                        retryLoad();
                    }
                    else if (bus.getType() == 1) {
                        retryLoad();
                    }
                    else if (bus.getType() == 40) {
                        if (cate == 0 || cate == 5) {
                            retryLoad();
                        }
                    }
                }
            }
        });
        setOnClickListener(publishButton);

        // Every scroll reposts the label of the first visible row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                reportVisibleItem();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == publishButton) {
            // Publishing requires login. The login screen is launched with mode 1 here, unlike the
            // 0 used by row taps.
            if (AppUtils.isUserLoggedIn()) {
                startActivity(HiPublishActivity.class);
            }
            else {
                LoginActivity.launch(getAttachActivity(), 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus callbacks from reaching this fragment after it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reposts the first visible row's label each time the fragment comes back into view.
        reportVisibleItem();
    }

    @Override
    public void retryLoad() {
        // Clears the no-more-data state, so load-more works again after an earlier end of list.
        refreshLayout.resetNoMoreData();
        adapter.setPageNumber(1);
        loadList();
    }

    private void loadList() {
        // Both refresh and load-more go through here. The adapter's page number is the page
        // requested with limit 15, and it later decides whether rows are replaced or appended.
        EasyHttp.post(this).api(new HomeSortApi().setPage(adapter.getPageNumber()).setLimit(15).setCate(cate).setStartDate("empty".equals(sortKey) ? "" : sortKey).setEndDate("empty".equals(sortValue) ? "" : sortValue)).request(new OnHttpListener<HttpListData<HomeSortBean>>() {

            @Override
            public void onSucceed(HttpListData<HomeSortBean> httpListData) {
                // Page 1 means a refresh was running, so only the matching indicator is finished.
                if (adapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                }
                else {
                    refreshLayout.finishLoadMore();
                }
                //请求成功
                if (httpListData != null && httpListData.getData() != null && !AppUtils.isEmptyList(httpListData.getData().getList())) {
                    // A non-empty page re-enables load-more.
                    refreshLayout.setNoMoreData(false);
                    hideStatusLayout();
                    if (adapter.getPageNumber() == 1) {
                        adapter.clearData();
                        adapter.setData(httpListData.getData().getList());
                    }
                    else {
                        adapter.addData(httpListData.getData().getList());
                    }
                    // The page advances only after non-empty data. For example, a full first page
                    // of 15 makes the next load-more request page 2. A short page still advances,
                    // so the end is detected only when a later page comes back empty.
                    adapter.setPageNumber(adapter.getPageNumber()+1);
                }
                else {
                    // An empty first page clears the rows and goes to showContent. An empty later
                    // page is handled through refreshLayout and leaves the rows already shown in place.
                    if (adapter.getPageNumber() == 1) {
                        adapter.clearData();
                        showContent();
                    }
                    else {
                        // Marks the list as finished so the footer stops offering more pages.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // A failed first page shows the status layout with a retry that restarts from page
                // 1. A failed later page ends load-more as failed and keeps the page number, so
                // the next pull asks for the same page.
                if (adapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                    showLoadingStatus(new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout layout) {
                            retryLoad();
                        }
                    });
                }
                else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    //执行点赞
    private void toggleLike(int position, HomeSortBean bean) {
        // The progress dialog is hidden in both callbacks.
        showDialog();
        // Sends action 2 when the item is already liked and action 1 when it is not.
        EasyHttp.post(this).api(new HiLikeApi().setCircleId(bean.getId()).setAction(bean.isLike() ? 2 : 1)).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> httpData) {
                hideDialog();
                // The count is adjusted from the pre-toggle state. For example, a liked item with
                // 10 likes drops to 9.
                int likes = bean.getLike_count();
                if (bean.isLike()) {
                    likes -= 1;
                }
                else {
                    likes += 1;
                }
                bean.setLike_count(likes);
                List<ImageBean> imageBeanList = bean.getLike();
                // A null or empty liker list is replaced with a fresh list before it is edited.
                if (AppUtils.isEmptyList(imageBeanList)) {
                    imageBeanList = new ArrayList<>();
                }
                if (bean.isLike()) {
                    // Removes the current user's avatar entry if one is found by user id;
                    // otherwise the list is left as is.
                    if (findMyImageIndex(HomeListFragment2.this, imageBeanList) != -1) {
                        imageBeanList.remove(findMyImageIndex(HomeListFragment2.this, imageBeanList));
                    }
                }
                else {
                    // Adds an entry for the current user built from the logged-in profile.
                    ImageBean imageBean = new ImageBean();
                    imageBean.setUser_id(AppUtils.getUserId());
                    imageBean.setAvatar(AppUtils.getCurrentUser().getAvatar());
                    imageBean.setUser_name(AppUtils.getDisplayName());
                    imageBeanList.add(imageBean);
                }
                bean.setLike(imageBeanList);
                // The flag is flipped last because every step above reads the pre-toggle value.
                bean.setIsLike(!bean.isLike());
                // Writing the item back redraws only that row.
                adapter.setItem(position, bean);
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    public static void toggleLikeAt(HomeListFragment2 fragment, int position, HomeSortBean bean) {
        // Forwards to the private toggle; the click handlers reach it through this method.
        fragment.toggleLike(position, bean);
    }

    private int indexOfMyImage(List<ImageBean> imageBeans) {
        // Returns the first index whose user id equals the logged-in user's id, or -1 for a null
        // list, an empty list or no match.
        int index = -1;
        if (AppUtils.isEmptyList(imageBeans)) {
            return index;
        }
        for (int i = 0; i < imageBeans.size(); i++) {
            if (imageBeans.get(i).getUser_id() == AppUtils.getUserId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void showCommentDialog(int position, String hint, long circleId) {
        // Empty input only shows a toast. Otherwise a top-level comment is posted with sub -1,
        // reply user 0, reply comment 0 and no replied comment.
        new AiReplyDialog.AiReplyBuilder(getAttachActivity()).setHint(hint).setListener(new StringListener() {
            @Override
            public void onString(String content) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("评论内容不能为空");
                }
                else {
                    postComment(HomeListFragment2.this, position, -1, circleId, content, 0, 0, null);
                }
            }
        }).show();
    }

    private void showReplyDialog(int position, int sub, String hint, long circleId, long commandId, AiCommentBean comment) {
        // A reply passes the replied comment's sender as the reply user and commandId as the
        // replied comment id, along with the sub index.
        new AiReplyDialog.AiReplyBuilder(getAttachActivity()).setHint(hint).setListener(new StringListener() {
            @Override
            public void onString(String content) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("评论内容不能为空");
                }
                else {
                    postComment(HomeListFragment2.this, position, sub, circleId, content, comment.getFromUserId(), commandId, comment);
                }
            }
        }).show();
    }

    private void reportVisibleItem() {
        // Only posts when the adapter exists and returns an item for the first visible position.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        if (adapter != null && adapter.getItem(firstVisiblePosition) != null) {
            String code = adapter.getItem(firstVisiblePosition).getSectionLabel();
            // 通知首个可见条目的标签
            BusBean bus = new BusBean();
            // A type-49 event carries the row's section label as its message.
            bus.setType(49);
            bus.setMsg(code);
            RxBus.getDefault().post(bus);
        }
    }

    private void submitComment(int position, int sub, long circleId, String content, long replyId, long replyCommandId, AiCommentBean comment) {
        // The progress dialog is hidden in both callbacks.
        showDialog();
        EasyHttp.post(this).api(new AiAddCommentApi().setContent(content).setCircleId(circleId).setReplyUserId(replyId).setReplyCommentId(replyCommandId)).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> httpData) {
                hideDialog();
                // On success, the new comment is built locally and appended to the row instead of
                // reloading the list.
                HomeSortBean bean = adapter.getItem(position);
                AiCommentBean newComment = new AiCommentBean();
                newComment.setComment(content);
                newComment.setCircleId(circleId);
                newComment.setFromAvatar(AppUtils.getCurrentUser().getAvatar());
                newComment.setFromUserName(AppUtils.getDisplayName());
                newComment.setFromUserId(AppUtils.getUserId());
                // The creation time comes from the device clock at the moment of success.
                newComment.setCreateTime(DateUtils2.formatDateTime(System.currentTimeMillis()));
                // A sub other than -1 marks a reply, so the to-user fields are filled from the
                // replied comment.
                if (sub != -1) {
                    newComment.setToUserId(comment.getFromUserId());
                    newComment.setToUserName(comment.getFromUserName());
                }
                // A null or empty comment list is replaced before the append.
                if (AppUtils.isEmptyList(bean.getComment())) {
                    bean.setComment(new ArrayList<>());
                }
                // The count goes up by exactly one per successful post.
                bean.setComment_count(bean.getComment_count() + 1);
                bean.getComment().add(newComment);
                adapter.setItem(position, bean);
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 打开评论
     */
    public static void openCommentDialog(HomeListFragment2 fragment, int position, String hint, long cricleId) {
        // Static entry that the comment click handlers use to show the dialog.
        fragment.showCommentDialog(position, hint, cricleId);
    }

    /**
     * 打开回复
     */
    public static void openReplyDialog(HomeListFragment2 fragment, int position, int sub, String hint, long cricleId, long commandId, AiCommentBean comment) {
        // Static entry that the comment listener uses for replies.
        fragment.showReplyDialog(position, sub, hint, cricleId, commandId, comment);
    }

    public static void postComment(HomeListFragment2 fragment, int position, int sub, long circleId, String content, long replyId, long replyCommandId, AiCommentBean comment) {
        // Static entry that the dialogs call to send the comment request.
        fragment.submitComment(position, sub, circleId, content, replyId, replyCommandId, comment);
    }

    public static int findMyImageIndex(HomeListFragment2 fragment, List<ImageBean> imageBeans) {
        // Static entry that the like toggle uses to find the user's avatar entry.
        return fragment.indexOfMyImage(imageBeans);
    }

    public static void onListScrolled(HomeListFragment2 fragment) {
        // Same report that the scroll listener and onResume make.
        fragment.reportVisibleItem();
    }

    public static void reloadList(HomeListFragment2 fragment) {
        // Loads the adapter's current page without resetting it, so after a successful load it
        // fetches the next page.
        fragment.loadList();
    }

    public static int getCate(HomeListFragment2 fragment) {
        // Returns the category read in initView, or 0 before initView has run.
        return fragment.cate;
    }

    public static HomeSortAdapter getAdapter(HomeListFragment2 fragment) {
        return fragment.adapter;
    }

    public static SmartRefreshLayout getRefreshLayout(HomeListFragment2 fragment) {
        return fragment.refreshLayout;
    }

    public static String setSortKey(HomeListFragment2 fragment, String sortKey) {
        // Only stores the start date and does not reload; the next loadList sends it.
        fragment.sortKey = sortKey;
        return sortKey;
    }

    public static String setSortValue(HomeListFragment2 fragment, String sortValue) {
        // Only stores the end date and does not reload; the next loadList sends it.
        fragment.sortValue = sortValue;
        return sortValue;
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies the status layout found in initView, which is null before initView runs, to the
        // loading and retry display.
        return statusLayout;
    }
}
