/*
 * Shows the home cast list for a date. It pages rows from HomeApi into a HomeAdapter, reacts to
 * refresh, load-more, bus events and the floating button, and posts the first visible row's
 * release time on the bus. Loads share the loadType, listType, category and date fields, so each
 * trigger sets them and resets the adapter page before calling loadList. Row actions arrive from
 * CastItemListener through the static helpers at the end. Casting goes through dispatchExtension,
 * which either saves and uploads the text (SaveCastTask, UploadCallback) or goes straight to the
 * price lookup, and both paths end in YDataCastActivity.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HomeAiTypeApi;
import com.ixrovio.metastar.api.HomeApi;
import com.ixrovio.metastar.api.HomeDeleteDailyApi;
import com.ixrovio.metastar.api.HomeFriendSeeApi;
import com.ixrovio.metastar.api.YDataGetPriceFileApi;
import com.ixrovio.metastar.api.YDataStsCodeApi;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.HomeBean;
import com.ixrovio.metastar.bean.HomeExtensionBean;
import com.ixrovio.metastar.bean.HomePublishTypeBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.YDataCastPriceBean;
import com.ixrovio.metastar.bean.YDataOssBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.HomeAiExtensionActivity;
import com.ixrovio.metastar.ui.activity.ImagePreviewActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.ui.activity.YDataCastActivity;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.toast.ToastUtils;
import app.ui.common.StatusLayoutHost;
import app.ui.common.StatusLayoutUtils;
import app.ui.common.MultiClickListener;
import app.adapter.HomeAdapter;
import app.base.BaseFragment;
import app.util.AppUtils;
import app.util.CacheUtils;
import app.util.DateUtils2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页铸创列表样式
 */
public class HomeCastListFragment extends BaseFragment<MainActivity> implements StatusLayoutHost{

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HomeAdapter adapter;
    /**
     * Category and date are query filters sent with every list request. Category is set only by
     * bus events; date is set by the argument, bus events and the button.
     */
    private String category, date;
    /**
     * loadType picks the paging direction: 1 loads after the last row, 2 loads before the first
     * row, and 0 is a fresh load. listType is sent as the double-click query mode.
     */
    private int loadType/*最新和加载更多的时候加载列表*/, listType/*双击查询*/;

    /**
     * Stores the date as an argument, and initViews reads it back as the first date filter.
     */
    public static HomeCastListFragment newInstance(String date) {
        HomeCastListFragment fragment = new HomeCastListFragment();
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
    public void initViews() {
        date = getStringArgument("date");

        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        ImageView iv_circle_fabu = findViewById(R.id.iv_circle_fabu);

        iv_circle_fabu.setVisibility(View.VISIBLE);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh asks for items newer than the first row. The page number is not
                // reset, so onSucceed prepends the result unless it is still on page 1.
                loadType = 2;
                loadList(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for items after the last row, and the result is appended.
                loadType = 1;
                loadList(false);
            }
        });

        recyclerView = findViewById(R.id.rv_common);
        layoutManager = new LinearLayoutManager(getAttachActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HomeAdapter(getAttachActivity());
        adapter.setOnChildClickListener(R.id.iv_certificate, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                // The certificate URL comes from the clicked view's tag; an empty tag means it is
                // still being generated, so only a toast is shown.
                String certificateUrl = (String) view.getTag();
                if (AppUtils.isEmptyString(certificateUrl)){
                    ToastUtils.show(getString(R.string.my_treasure_generating));
                    return;
                }
                ArrayList<PreviewBean> dataList = new ArrayList<>();
                PreviewBean bean = new PreviewBean();
                bean.setType(0);
                bean.setUrl(certificateUrl);
                dataList.add(bean);

                // Opens a one-image preview starting at index 0.
                ImagePreviewActivity.launch(getContext(), dataList, 0);
            }
        });
        // All row actions go through CastItemListener, which calls back into this fragment.
        adapter.setListener(new CastItemListener(this));
        recyclerView.setAdapter(adapter);

        // The subscription is tied to this fragment and removed in onDestroy.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean != null){
                    if (busBean.getType() == 47){/**刷新铸创列表，重走接口*/
                        int parPosition = busBean.getParPosition();
                        int sonPosition = busBean.getSonPosition();
                        String msg = (String) busBean.getMsg();
                        // With a valid row position only that row is re-fetched. Otherwise a
                        // non-empty message replaces the date and the whole list reloads from page
                        // 1 in the default mode; for example, parPosition -1 always does a full
                        // reload.
                        if (parPosition >= 0 && adapter.getItem(parPosition) != null){/**局部刷新*/
                            refreshItem(parPosition);
                        }else {
                            if (!AppUtils.isEmptyString(msg)){
                                date = msg;
                            }
                            adapter.setPageNumber(1);
                            adapter.clearData();
                            loadType = listType = 0;
                            loadList(false);
                        }

                    }else if (busBean.getType() == 48){/**选择标签，重新获取*/
                        // Category and date both come from the event, so a null message clears the
                        // date filter.
                        category = busBean.getCode();
                        date = (String) busBean.getMsg();
                        adapter.setPageNumber(1);
                        adapter.clearData();
                        loadType = listType = 0;
                        loadList(false);

                    }else if (busBean.getType() == 1){
                        // Empties the list and shows the empty state, whose retry runs reloadData.
                        adapter.clearData();
                        showErrorStatus(new StatusLayout.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout statusLayout) {
                                reloadData();
                            }
                        });

                    }else if (busBean.getType() == 50){/**单双击查询*/
                        // The message must be an Integer. It becomes the query mode, and
                        // loadList(true) scrolls to the end once the first page arrives.
                        listType = (Integer) busBean.getMsg();
                        adapter.setPageNumber(1);
                        adapter.clearData();
                        loadType = 0;
                        loadList(true);

                    }
                }
            }
        });

        /**重置时间戳*/
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Posts only when scrolling stops, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    broadcastFirstVisible();
                }
            }
        });

        /**单击回到当天，双击切换查询方式*/
        iv_circle_fabu.setOnClickListener(new MultiClickListener() {
            @Override
            public void onDoubleClick(View v) {
                // Both gestures do nothing for a logged-out user.
                if (!AppUtils.isUserLoggedIn()){
                    return;
                }
                // Double click sets query mode 2 but passes false, so unlike bus type 50 no
                // auto-scroll follows.
                listType = 2;
                adapter.setPageNumber(1);
                adapter.clearData();
                loadType = 0;
                loadList(false);
            }

            @Override
            public void onSingleClick(View v) {
                if (!AppUtils.isUserLoggedIn()){
                    return;
                }
                // Single click resets to today's date in yyyy-MM-dd and to the default mode; the
                // category is kept.
                date = DateUtils2.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
                listType = loadType = 0;
                adapter.clearData();
                adapter.setPageNumber(1);
                loadList(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the release time again on return so subscribers match the current scroll position.
        broadcastFirstVisible();
    }

    @Override
    public void reloadData() {
        // A logged-out user gets the empty state with a retry that calls back here, so nothing
        // loads until login.
        if (!AppUtils.isUserLoggedIn()){
            showErrorStatus(new StatusLayout.OnRetryListener() {
                @Override
                public void onRetry(StatusLayout statusLayout) {
                    reloadData();
                }
            });
            return;
        }
        // Date and category are kept; only mode, direction and paging are reset.
        listType = loadType = 0;
        adapter.clearData();
        adapter.setPageNumber(1);
        loadList(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the bus callback subscribed in initViews so events no longer reach a destroyed
        // fragment.
        RxBus.getDefault().unregister(this);
    }

    /**播报第一条可见项的发布时间*/
    private void broadcastFirstVisible(){
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (adapter != null && !AppUtils.isEmptyList(adapter.getData())){
            // Posts a bus event of type 49 carrying the first visible row's release time; nothing
            // is posted for an empty list.
            if (adapter.getItem(firstItemPosition) != null){
                String releaseTime = adapter.getItem(firstItemPosition).getRelease_time();
                BusBean busBean = new BusBean();
                busBean.setType(49);
                busBean.setMsg(releaseTime);
                RxBus.getDefault().post(busBean);
            }
        }
    }

    /**加载列表*/
    private void loadList(boolean isDoubleClick){
        // For a fresh load (loadType 0) or an empty list, the anchor time stays empty. Example:
        // with 15 rows and loadType 1, the anchor is the release time of row 14.
        String releaseTime = "";
        if (!AppUtils.isEmptyList(adapter.getData())){
            int size = adapter.getData().size();
            if (loadType == 1){
                releaseTime = adapter.getData().get(size - 1).getRelease_time();
            }else if (loadType == 2){
                releaseTime = adapter.getData().get(0).getRelease_time();
            }
        }
        // Asks for 15 rows of the current page. Page number, direction, anchor time, category,
        // date and query mode are all read from the shared fields at the moment of the call.
        EasyHttp.post(this)
                .api(new HomeApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15)
                        .setSlideOrientation(loadType)
                        .setNearReleaseTime(releaseTime)
                        .setAreaCode(category)
                        .setDate(date)
                        .setDoubleClick(listType)
                )
                .request(new OnHttpListener<HttpListData<HomeBean>>() {

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();

                        // When page 1 fails, the refresh spinner stops and a status with a retry
                        // replaces the list. Later pages only end the refresh and mark load-more
                        // as failed.
                        if (adapter.getPageNumber() == 1){
                            refreshLayout.finishRefresh();

                            showLoadingStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    reloadData();
                                }
                            });
                        }else {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSucceed(HttpListData<HomeBean> data) {
                        // Stops only the indicator for the direction that started this load; a
                        // fresh load (0) stops neither.
                        if (loadType == 1){
                            refreshLayout.finishLoadMore();
                        }else if (loadType == 2){
                            refreshLayout.finishRefresh();
                        }

                        if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getItems())){
                            // Any non-empty page re-enables load-more after an earlier
                            // no-more-data state.
                            refreshLayout.setNoMoreData(false);

                            hideStatusLayout();
                            // Page 1 replaces the data whatever the direction; later pages are
                            // prepended for a refresh and appended otherwise.
                            if (adapter.getPageNumber() == 1){
                                adapter.setData(data.getData().getItems());

                                if (isDoubleClick){
                                    // Scrolls to the last row of the new page, waiting 300 ms
                                    // after setData so the scroll runs after the adapter update.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.smoothScrollToPosition(adapter.getCount() - 1);
                                        }
                                    }, 300);
                                }

                            }else if (loadType == 2){
                                adapter.addDataToTop(data.getData().getItems());
                            }else {
                                adapter.addData(data.getData().getItems(), 1);
                            }
                            // The page advances after every non-empty result in either direction,
                            // so a refresh also moves the page counter.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);

                        }else {
                            // An empty page 1 shows the empty state. On later pages, load-more
                            // ends with no more data and a refresh is marked failed.
                            if (adapter.getPageNumber() == 1){
                                showErrorStatus(new StatusLayout.OnRetryListener() {
                                    @Override
                                    public void onRetry(StatusLayout statusLayout) {
                                        reloadData();
                                    }
                                });
                            }else {
                                if (loadType == 1){
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }else if (loadType == 2){
                                    refreshLayout.finishRefresh(false);
                                }
                            }
                        }
                    }
                });
    }

    /**局部刷新单条数据*/
    private void refreshItem(int parPosition){
        showDialog();
        // Re-fetches one row by its id through the same HomeApi and replaces it with the first
        // item returned; an empty result leaves the row as it was, and the dialog is hidden in
        // both outcomes.
        HomeBean homeBean = adapter.getItem(parPosition);
        EasyHttp.post(HomeCastListFragment.this)
                .api(new HomeApi().setId(homeBean.getId()))
                .request(new OnHttpListener<HttpListData<HomeBean>>() {
                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpListData<HomeBean> data) {
                        hideDialog();

                        if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getItems())){
                            adapter.setItem(parPosition, data.getData().getItems().get(0));
                        }
                    }
                });
    }

    /**切换朋友可见或仅自己可见*/
    private void setFriendSee(int parPosition, int sonPosition, HomeExtensionBean extensionBean){
        showDialog();
        EasyHttp.post(HomeCastListFragment.this)
                .api(new HomeFriendSeeApi().setShowFriend(extensionBean.isShow_friend() ? 0 : 1).setDataCastId(extensionBean.getData_cast_id()))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideDialog();
                        // The toast text is chosen from the value before the toggle.
                        ToastUtils.show(extensionBean.isShow_friend() ? "仅自己可见" : "系统及好友可见");
                        HomeBean homeBean = adapter.getItem(parPosition);
                        if (homeBean != null){
                            List<HomeExtensionBean> extensionBeans = homeBean.getExtensionBeans();
                            if (!AppUtils.isEmptyList(extensionBeans)){
                                // Flips the flag on the row's extension at sonPosition and puts
                                // the row back so the adapter redraws it.
                                extensionBeans.get(sonPosition).setShow_friend(!extensionBean.isShow_friend());
                                homeBean.setExtensionBeans(extensionBeans);
                                adapter.setItem(parPosition, homeBean);
                            }
                        }
                    }
                });
    }

    /**删除附件*/
    private void deleteExtensionItem(int parPosition, int sonPosition, HomeExtensionBean extensionBean){
        showDialog();
        // The first item is deleted by its daily id, and any other item by its extension id.
        HomeDeleteDailyApi api = extensionBean.isFirst() ? new HomeDeleteDailyApi().setDailyId(extensionBean.getId()) : new HomeDeleteDailyApi().setExtensionId(extensionBean.getExtension_id());
        EasyHttp.post(HomeCastListFragment.this)
                .api(api)
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideDialog();
                        ToastUtils.show("删除成功");

                        // Deleting the first item removes the whole row. Otherwise only that
                        // extension is removed, and the new last extension has its children flag
                        // cleared: removing index 2 of 3 leaves two items and clears the flag on
                        // index 1.
                        if (extensionBean.isFirst()){
                            adapter.removeItem(parPosition);
                        }else {
                            HomeBean homeBean = adapter.getItem(parPosition);
                            if (homeBean != null && !AppUtils.isEmptyList(homeBean.getExtensionBeans())){
                                homeBean.getExtensionBeans().remove(sonPosition);
                                int size = homeBean.getExtensionBeans().size();
                                homeBean.getExtensionBeans().get(size - 1).setIs_children(false);
                                adapter.setItem(parPosition, homeBean);
                            }
                        }
                    }
                });
    }

    /**查询oss*/
    public void fetchOssThenRun(int type, HomeExtensionBean extensionBean, int par, int son) {
        // Fetches a new config. On success the dialog shown by the caller stays up, because the
        // follow-up step hides it.
        EasyHttp.post(this)
                .api(new YDataStsCodeApi())
                .request(new OnHttpListener<HttpData<YDataOssBean>>() {
                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<YDataOssBean> data) {
                        if (data != null && data.getData() != null){
                            /**数据缓存到本地*/
                            MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_oss_data", GsonFactory.getSingletonGson().toJson(data.getData()));
                            // 新建一个 OSSClient 客户端实例对象；
                            AppApplication.getInstance().setOssClient(AppUtils.createOssClient(data.getData()));
                            // Type 1 resumes publishing and type 2 the AI extension, matching the
                            // codes passed by CastItemListener and AiTokenAgreeCallback; any other
                            // type leaves the dialog to its caller.
                            if (type == 1){
                                callDispatchExtension(HomeCastListFragment.this, extensionBean, par, son);

                            }else if (type == 2){/**AI拓展*/
                                startAiExtensionFlow(HomeCastListFragment.this, extensionBean, par, son);
                            }
                        }else {
                            hideDialog();
                        }
                    }

                });
    }

    /**AI拓展*/
    private void openAiExtension(HomeExtensionBean extensionBean, int par, int son){
        // File id 0 and an empty path are passed on when the item has no image.
        long file_id = 0;
        String uploadFilePath = "";
        if (!AppUtils.isEmptyString(extensionBean.getImage())){
            uploadFilePath = extensionBean.getImage();
            file_id = extensionBean.getFile_id();
        }

        openAiExtensionActivity(extensionBean, uploadFilePath, file_id, par, son);
    }

    /**1:文本 2：图片 3：混合*/
    private void openAiExtensionActivity(HomeExtensionBean extensionBean, String uploadFilePath, long file_id, int par, int son){

        // Content type is 3 when both text and image exist, 2 for image only, and otherwise 1,
        // including when both are empty.
        int type = 1;
        if (!AppUtils.isEmptyString(extensionBean.getContent()) && !AppUtils.isEmptyString(extensionBean.getImage())){
            type = 3;
        }else if (!AppUtils.isEmptyString(extensionBean.getImage())){
            type = 2;
        }
        int finalType = type;
        EasyHttp.post(this)
                .api(new HomeAiTypeApi().setAiContentType(finalType))
                .request(new OnHttpListener<HttpListData<HomePublishTypeBean>>() {

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpListData<HomePublishTypeBean> data) {
                        hideDialog();
                        // The AI screen opens only if the server returns at least one type;
                        // otherwise only the dialog closes.
                        if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getItems())){
                            Intent intent = new Intent(getAttachActivity(), HomeAiExtensionActivity.class);
                            // The list is cast to Serializable so it can go in as an Intent extra.
                            intent.putExtra("typeBeans", (Serializable) data.getData().getItems());

                            intent.putExtra("content", extensionBean.getContent());
                            intent.putExtra("file_id", file_id);
                            intent.putExtra("user_daily_id", extensionBean.getUser_daily_id());
                            intent.putExtra("parent_id", extensionBean.getExtension_id());
                            intent.putExtra("uploadFilePath", uploadFilePath);
                            intent.putExtra("parPosition", par);
                            intent.putExtra("sonPosition", son);
                            intent.putExtra("releaseTime", extensionBean.getRelease_time());
                            intent.putExtra("address", extensionBean.getAddress());
                            startActivity(intent);
                        }
                    }
                });
    }

    /**保存文本content，并上传获取文件*/
    private void saveCastText(String content, long file_id, long daily_id, long parent_id, int par, int son) {
        // The text goes to a per-item .txt under the cache dir, named by daily_id when it is
        // positive and by parent_id otherwise. Example: daily_id 42 gives
        // home_cast_t/daliy_42.txt, while daily_id 0 with parent_id 7 gives daliy_extension_7.txt.
        String path = CacheUtils.getCacheDirPath(getAttachActivity()) + "/home_cast_t/";
        if (!new File(path).exists()) new File(path).mkdirs();
        path = path + (daily_id > 0 ? "daliy_" + daily_id : "daliy_extension_" + parent_id) + ".txt";
        // An old file for the same item is deleted first, so the write starts from nothing.
        if (new File(path).exists()){
            new File(path).delete();
        }
        // Writing and uploading run off the main thread through SaveCastTask, which ends either in
        // the price lookup or by hiding the dialog on failure.
        PictureThreadUtils.executeByIo(new SaveCastTask(this, path, content, file_id, daily_id, parent_id, par, son));
    }

    /**根据是否上文件做分流*/
    private void dispatchExtension(HomeExtensionBean extensionBean, int par, int son) {
        // Text plus image uploads the text and later combines its file id with the image's; image
        // only goes straight to the price lookup; text only uploads the text with no extra file id
        // (0).
        if (!AppUtils.isEmptyString(extensionBean.getContent()) && !AppUtils.isEmptyString(extensionBean.getImage())){/**文本+照片*/
            saveCastText(extensionBean.getContent(), extensionBean.getFile_id(), extensionBean.getId(), extensionBean.getExtension_id(), par, son);

        }else if (!AppUtils.isEmptyString(extensionBean.getImage())){/**纯文件*/
            fetchPriceAndOpen(String.valueOf(extensionBean.getFile_id()), extensionBean.getId(), extensionBean.getExtension_id(), par, son);

        }else {/**纯文本*/
            saveCastText(extensionBean.getContent(), 0, extensionBean.getId(), extensionBean.getExtension_id(), par, son);

        }
    }

    /**获取铸创价格并跳转*/
    private void fetchPriceAndOpen(String fileId, long user_daily, long parent_id, int par, int son){
        // fileId may be a comma-separated pair, as built by UploadCallback.
        String filesId = fileId;
        EasyHttp.post(this)
                .api(new YDataGetPriceFileApi()
                        .setFileIds(filesId)
                )
                .request(new OnHttpListener<HttpData<YDataCastPriceBean>>() {

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<YDataCastPriceBean> data) {
                        hideDialog();
                        // Opens the cast screen with type 1 and the daily and parent extension
                        // ids; request code 1506 makes onActivityResult re-fetch the row when this
                        // screen returns OK.
                        Intent intent = new Intent(getAttachActivity(), YDataCastActivity.class);
                        intent.putExtra("priceBean", data.getData());
                        intent.putExtra("type", 1);
                        intent.putExtra("dailyId", user_daily);
                        intent.putExtra("dailyAiExtensionId", parent_id);
                        intent.putExtra("parPosition", par);
                        intent.putExtra("sonPosition", son);
                        startActivityForResult(intent, 1506);
                    }
                });
    }

    /**
     * The StatusLayoutHost methods below forward to StatusLayoutUtils with this fragment as the
     * host; getStatusLayout hands over the view found in initViews.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void showStatus(int imageRes, int messageRes, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithText(this, imageRes, messageRes, listener);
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
    public void showStatusWithTextColor(int imageRes, String message, int textColor, StatusLayout.OnRetryListener retryListener) {
        StatusLayoutUtils.showStatusWithImageAndText(this, imageRes, message, textColor, retryListener);
    }

    /**
     * loadList's failure path on page 1 goes through this method.
     */
    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener retryListener) {
        StatusLayoutUtils.showNetworkOrErrorStatus(this, retryListener);
    }

    @Override
    public void showNetworkErrorStatus(int code, StatusLayout.OnRetryListener retryListener) {
        StatusLayoutUtils.showNetworkStatusWithCode(this, code, retryListener);
    }

    @Override
    public void showEmptyStatus(int imageRes, StatusLayout.OnRetryListener retryListener) {
        StatusLayoutUtils.showEmptyStatusWithCode(this, imageRes, retryListener);
    }

    @Override
    public void showContent() {
        StatusLayoutUtils.showNoDataStatus(this);
    }

    @Override
    public void showStatusWithIcon(Drawable drawable, CharSequence message, StatusLayout.OnRetryListener retryListener, int code) {
        StatusLayoutUtils.showStatusWithIconAndCode(this, drawable, message, retryListener, code);
    }

    @Override
    public void hideStatusLayout() {
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener retryListener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, message, retryListener);
    }

    @Override
    public void showStatusWithIconText(Drawable icon, CharSequence message, StatusLayout.OnRetryListener retryListener) {
        StatusLayoutUtils.showStatusWithIcon(this, icon, message, retryListener);
    }

    @Override
    public void showLoadingAnimationRes(int imageRes) {
        StatusLayoutUtils.showStatusImage(this, imageRes);
    }

    @Override
    public void showStatusImageWithText(int imageRes, String message, int textColor) {
        StatusLayoutUtils.showStatusWithTextColor(this, imageRes, message, textColor);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-fetches the edited or cast row; a missing position (-1) stops here.
        if (requestCode == 1506 && resultCode == Activity.RESULT_OK && data != null){/**重走接口*/
            int parPosition = data.getIntExtra("parPosition", -1);
            int sonPosition = data.getIntExtra("sonPosition", -1);
            if (parPosition < 0)return;

            refreshItem(parPosition);

        }else if (requestCode == 1052 && resultCode == Activity.RESULT_OK && data != null){/**评论页返回的评论数量*/
            int parPosition = data.getIntExtra("parPosition", -1);
            int sonPosition = data.getIntExtra("sonPosition", -1);
            int comentNumber = data.getIntExtra("comentNumber", -1);
            if (parPosition <= -1)return;

            if (adapter != null){
                HomeBean homeBean = adapter.getItem(parPosition);
                if (homeBean != null){
                    List<HomeExtensionBean> extensionBeans = homeBean.getExtensionBeans();
                    if (!AppUtils.isEmptyList(extensionBeans)){
                        // Writes the returned comment count onto the extension at sonPosition and
                        // redraws the row.
                        extensionBeans.get(sonPosition).setComment_num(comentNumber);
                        homeBean.setExtensionBeans(extensionBeans);
                        adapter.setItem(parPosition, homeBean);
                    }
                }
            }
        }
    }

    /**切换朋友可见或者不可见*/
    static void toggleFriendSee(HomeCastListFragment mCTX, int mPar, int mSon, HomeExtensionBean mBean){
        // These static helpers let the listener classes in this package reach this fragment's
        // private request methods.
        mCTX.setFriendSee(mPar, mSon, mBean);
    }

    /**分流*/
    static void callDispatchExtension(HomeCastListFragment mCTX, HomeExtensionBean mBean, int mPar, int mSon){
        mCTX.dispatchExtension(mBean, mPar, mSon);
    }

    /**AI拓展*/
    static void startAiExtensionFlow(HomeCastListFragment mCTX, HomeExtensionBean mBean, int mPar, int mSon){
        mCTX.openAiExtension(mBean, mPar, mSon);
    }

    /**获取铸创价格并跳转*/
    static void openCastPrice(HomeCastListFragment mCTX, String mFileId, long mDailyId, long mExtensionId, int mPar, int mSon){
        mCTX.fetchPriceAndOpen(mFileId, mDailyId, mExtensionId, mPar, mSon);
    }

    /**删除朋友圈文件*/
    static void deleteExtension(HomeCastListFragment mCTX, int mPar, int mSon, HomeExtensionBean mBean){
        mCTX.deleteExtensionItem(mPar, mSon, mBean);
    }

}
