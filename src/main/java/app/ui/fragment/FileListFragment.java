/*
 * Shows one tab of a paged cloud file list for the hosting activity: a pull-to-refresh reloads
 * page 1 (for fileType 0 it first fetches the folder list, then fetches files and merges both),
 * and load-more appends later pages. Selection state lives on each YDataFileBean's showType (0
 * normal, 1 in edit mode but unselected, 2 selected), and sibling tabs and the activity coordinate
 * through RxBus BusBean events whose integer type picks the handler in initView. Delete, move,
 * cast and download all go through dispatchFileAction, whether started from one item's options or
 * from the bus. Downloads resolve URLs one file at a time before handing them to Aria.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.util.FileUtil;
import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.YDataDeleteFileApi;
import com.ixrovio.metastar.api.YDataFileListApi;
import com.ixrovio.metastar.api.YDataFileUrlApi;
import com.ixrovio.metastar.api.YDataFolderListApi;
import com.ixrovio.metastar.api.YDataGetPriceFileApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.YDataCastPriceBean;
import com.ixrovio.metastar.bean.YDataDownloadBean;
import com.ixrovio.metastar.bean.YDataFileBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.YDataAssertActivity;
import com.ixrovio.metastar.ui.activity.YDataCastActivity;
import com.ixrovio.metastar.ui.activity.YDataFolderActivity;
import com.ixrovio.metastar.ui.activity.YDataSelectFolderActivity;
import com.ixrovio.metastar.ui.activity.YDataTransferListActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.ydata.YDataFileAdapter;
import app.base.BaseFragment;
import app.ui.common.ObjectCallback;
import app.ui.common.StatusLayoutHost;
import app.ui.dialog.ConfirmDialog;
import app.upload.oss.AsyncOssUploader;
import app.util.AppUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表
 */
public class FileListFragment extends BaseFragment<YDataAssertActivity> implements StatusLayoutHost {

    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;

    /**
     * 适配器
     */
    private YDataFileAdapter adapter;

    /**
     * Only the tab with value 0 requests folders and reacts to the plain list-refresh event; other
     * values are sent to the server as a file filter.
     */
    private int fileType;

    /**
     * Read by both refreshFolders and loadFiles: 1 gives id ascending, 2 original_name descending,
     * 3 original_name ascending, and anything else, including the default 0, gives id descending.
     */
    private int sortType;//排序方式

    /**
     * Shared between the download confirm handler, which clears it, and the recursive
     * downloadFiles, which fills it and finally passes it to the transfer list screen; created as
     * an ArrayList so the Serializable cast there holds.
     */
    private List<YDataDownloadBean> downloadList;//下载链接集合

    /**
     * Stores fileType under the "fileType" argument key, which initView reads back with the same
     * key, so the two must stay in sync.
     */
    public static FileListFragment newInstance(int fileType) {
        FileListFragment listFragment = new FileListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fileType", fileType);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView() {
        // Must run before any request, since refreshFolders and loadFiles send this value and the
        // bus handlers filter on it.
        fileType = getInt("fileType");
        downloadList = new ArrayList<>();
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes loadFiles replace the adapter contents instead of
                // appending.
                adapter.setPageNumber(1);
                refreshFolders(fileType == 0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more never refetches folders; passing false goes straight to loadFiles with
                // no extra folder list, so only page 1 can include folders.
                refreshFolders(false);
            }
        });
        adapter = new YDataFileAdapter(getAttachActivity());
        adapter.setOnItemLongClickListener(new com.hjq.base.BaseAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View view, int position) {
                // Returning true consumes the press without posting anything when the list is
                // empty or the fragment is detached.
                if (AppUtils.isEmpty(FileListFragment.this.adapter.getData()) || getAttachActivity() == null)
                    return true;
                // Posts the edit-mode event with msg true and this tab's fileType as code; every
                // subscribed list, this one included, receives it and switches all its items to
                // showType 1.
                BusBean busBean = new BusBean();
                busBean.setType(25);
                busBean.setMsg(true);
                busBean.setCode(String.valueOf(fileType));
                RxBus.getDefault().post(busBean);
                return false;
            }
        });
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                YDataFileBean file = FileListFragment.this.adapter.getItem(position);
                if (file == null) {
                    return;
                }
                // A showType of 0 means items are not selectable, so a tap opens the folder or the
                // per-file options menu.
                if (file.getShowType() == 0) {//不是管理状态
                    if (file.getType() == 1) {//文件夹
                        Intent intent = new Intent(getAttachActivity(), YDataFolderActivity.class);
                        intent.putExtra("folderId", file.getId());
                        intent.putExtra("folderName", file.getName());
                        intent.putExtra("preFolderName", "");
                        startActivity(intent);
                    } else {
                        // The callback hands back the chosen action string, for example "delete"
                        // or "download", and the single file is wrapped in a list so it follows
                        // the same path as a bulk selection.
                        AppUtils.showFileOptions(FileListFragment.this.getAttachActivity(), file, new ObjectCallback() {
                            @Override
                            public void onObject(Object object) {
                                String type = (String) object;
                                List<YDataFileBean> fileBeanArrayList = new ArrayList<>();
                                fileBeanArrayList.add(file);
                                dispatchFileAction(type, fileBeanArrayList);
                            }
                        });
                    }
                } else {//编辑状态
                    // Toggles between unselected (1) and selected (2); the item is written back so
                    // the adapter redraws it, then the new selection is broadcast.
                    file.setShowType(file.getShowType() == 1 ? 2 : 1);
                    FileListFragment.this.adapter.setItem(position, file);
                    postSelectedFiles();
                }

            }
        });
        recyclerView.setAdapter(adapter);
        // The subscription is keyed on this fragment and removed in onDestroy; each branch below
        // matches one event type.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean == null)
                    return;
                // Only the folder-holding tab answers this refresh event.
                if (busBean.getType() == 24 && fileType == 0) {//刷新列表
                    reload();
                } else if (busBean.getType() == 25) {//展开
                    List<YDataFileBean> fileBeans = adapter.getData();
                    if (AppUtils.isEmpty(fileBeans))
                        return;
                    // msg must hold a Boolean here: true puts every item into unselected edit mode
                    // (1), false returns all to normal (0). No fileType filter is applied, so
                    // every list reacts.
                    boolean flag = (boolean) busBean.getMsg();
                    for (YDataFileBean fileBean : fileBeans) {
                        fileBean.setShowType(flag ? 1 : 0);
                    }
                    adapter.notifyDataSetChanged();
                } else if (busBean.getType() == 27
                        || busBean.getType() == 28) {//全选&取消
                    // msg must hold an Integer naming the target tab; other tabs ignore the event.
                    if ((int) busBean.getMsg() != fileType)
                        return;
                    List<YDataFileBean> fileBeans = adapter.getData();
                    if (AppUtils.isEmpty(fileBeans))
                        return;
                    for (YDataFileBean fileBean : fileBeans) {
                        // Type 27 selects every item (2) and 28 clears every selection (1) while
                        // staying in edit mode; the selection is then re-broadcast so listeners
                        // see the new count.
                        fileBean.setShowType(busBean.getType() == 27 ? 2 : 1);
                    }
                    adapter.notifyDataSetChanged();
                    postSelectedFiles();
                } else if (busBean.getType() == 29) {//切换排序并刷新
                    // No fileType filter: every subscribed list adopts the new sort order and
                    // restarts from page 1.
                    sortType = (Integer) busBean.getMsg();
                    adapter.setPageNumber(1);
                    refreshFolders(fileType == 0);
                } else if (busBean.getType() == 30) {//选中文件操作
                    if ((int) busBean.getMsg() != fileType)
                        return;
                    // getSelectedFiles may return null or an empty list; AppUtils.isEmpty covers
                    // both before the toast.
                    List<YDataFileBean> fileBeans = getSelectedFiles();
                    if (AppUtils.isEmpty(fileBeans)) {
                        ToastUtils.show("\u8bf7\u9009\u62e9\u6587\u4ef6\u6216\u6587\u4ef6\u5939");
                        return;
                    }
                    String type = busBean.getCode();
                    dispatchFileAction(type, fileBeans);
                } else if (busBean.getType() == 31
                        && ((int) busBean.getMsg() == fileType || fileType == 0)) {//上传成功||文件上传完成
                    // Reloading waits until the uploader's task map is empty, so a batch of
                    // uploads triggers one reload after the last finishes rather than one per
                    // file. The fileType 0 tab accepts this event for any fileType.
                    if (!AsyncOssUploader.getInstance().getTaskMap().isEmpty())
                        return;
                    reload();
                }

            }
        });
    }

    /**
     * Also used as the retry action on a page-1 failure and after a successful delete or move.
     */
    @Override
    public void reload() {
        adapter.setPageNumber(1);
        refreshFolders(fileType == 0);
    }

    /**
     * 刷新文件夹列表
     */
    private void refreshFolders(boolean isFolder) {
        // With isFolder false no folder request is made and loadFiles runs with no folders to
        // merge.
        if (isFolder) {
            String orderbyName;
            String orderbyVal;
            switch (sortType) {
                case 1:
                    orderbyName = "id";
                    orderbyVal = "asc";
                    break;
                case 2:
                    orderbyName = "original_name";
                    orderbyVal = "desc";
                    break;
                case 3:
                    orderbyName = "original_name";
                    orderbyVal = "asc";
                    break;
                default:
                    orderbyName = "id";
                    orderbyVal = "desc";
                    break;
            }
            // Uses the same sortType mapping as loadFiles, so folders and files come back in
            // matching order.
            EasyHttp.post(this)
                    .api(new YDataFolderListApi()
                            .setOrderbyName(orderbyName)
                            .setOrderbyVal(orderbyVal))
                    .request(new OnHttpListener<HttpData<List<YDataFileBean>>>() {
                        @Override
                        public void onSucceed(HttpData<List<YDataFileBean>> result) {
                            if (result != null && !AppUtils.isEmpty(result.getData())) {
                                List<YDataFileBean> fileBeans = result.getData();
                                for (YDataFileBean fileBean : fileBeans) {
                                    // Server folders are marked type 1 here; every later check
                                    // that separates folders from files (move, download, delete,
                                    // cast ids) relies on this flag.
                                    fileBean.setType(1);
                                    // New folders join edit mode when the activity's expansion
                                    // flag is set, so a refresh does not drop the list out of edit
                                    // mode.
                                    if (getAttachActivity() != null && getAttachActivity().getExpansionFlag()) {
                                        fileBean.setShowType(1);
                                    }
                                }
                                loadFiles(fileBeans);
                            } else {
                                loadFiles(null);
                            }

                        }

                        @Override
                        public void onFail(Exception e) {
                            // A failed folder request still loads the file page, just without
                            // folders.
                            loadFiles(null);
                        }
                    });
        } else {
            loadFiles(null);
        }

    }

    /**
     * 处理文件操作
     *
     * @param type      操作类型
     * @param fileBeans 选中文件列表
     */
    private void dispatchFileAction(String type, List<YDataFileBean> fileBeans) {
        // Each action string comes either from the single-item options menu or from the code of an
        // event posted on the bus.
        if ("delete".equals(type)) {//删除
            new ConfirmDialog.Builder(getAttachActivity())
                    .setTexts(getString(R.string.common_tips),
                            getString(R.string.ydata_delete),
                            getString(R.string.common_cancel),
                            getString(R.string.common_confirm))
                    .setShowCancel(true)
                    .setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                    .setAutoDismiss(true)
                    .setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            deleteFiles(fileBeans);
                        }
                    })
                    .show();

        } else if ("move".equals(type) || "cast".equals(type)) {//移动 铸造
            // Scans for any folder; a single folder in the selection blocks a move, while a cast
            // accepts folders.
            boolean flag = false;
            for (YDataFileBean fileBean : fileBeans) {
                if (fileBean.getType() == 1) {
                    flag = true;
                    break;
                }
            }
            if (flag && "move".equals(type)) {
                ToastUtils.show("\u6587\u4ef6\u5939\u6682\u4e0d\u652f\u6301\u79fb\u52a8");
                return;
            }
            StringBuilder fileIds = new StringBuilder();
            StringBuilder folderIds = new StringBuilder();
            for (YDataFileBean fileBean : fileBeans) {
                if (fileBean.getType() == 1) {
                    folderIds.append(fileBean.getId());
                    folderIds.append(",");
                } else {
                    fileIds.append(fileBean.getId());
                    fileIds.append(",");
                }
            }
            // Ids are joined with a trailing comma and the last character is cut off; for files 5
            // and 9 the builder holds "5,9," and the result is "5,9". An empty builder gives ""
            // instead of failing on substring(0, -1).
            String fileIdsStr = AppUtils.isEmpty(fileIds.toString()) ? "" : fileIds.substring(0, fileIds.length() - 1);
            String folderIdsStr = AppUtils.isEmpty(folderIds.toString()) ? "" : folderIds.substring(0, folderIds.length() - 1);
            if ("move".equals(type)) {//移动
                Intent intent = new Intent(getAttachActivity(), YDataSelectFolderActivity.class);
                // Only file ids are sent since folders were rejected above; request code 1531 is
                // matched in onActivityResult to reload after a successful move.
                intent.putExtra("file_ids", fileIdsStr);
                startActivityForResult(intent, 1531);
            } else {//铸造
                requestCastPrice(fileIdsStr, folderIdsStr);
            }
        } else if ("download".equals(type)) {//下载
            new ConfirmDialog.Builder(getAttachActivity())
                    .setTexts(getString(R.string.common_tips),
                            String.format(getString(R.string.ydata_download_comfirms), fileBeans.size()),
                            getString(R.string.common_cancel),
                            getString(R.string.common_confirm))
                    .setShowCancel(true)
                    .setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                    .setAutoDismiss(true)
                    .setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            //无网情况
                            if (AppUtils.getNetworkType(getAttachActivity()) == 0) {
                                return;
                            }
                            boolean flag = false;
                            for (YDataFileBean fileBean : fileBeans) {
                                if (fileBean.getType() == 1) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag) {
                                ToastUtils.show("\u6587\u4ef6\u5939\u6682\u4e0d\u652f\u6301\u4e0b\u8f7d");
                                return;
                            }
                            // The target directory comes from the MMKV store "mmkv_other"; with no
                            // location saved, the confirm ends without any message.
                            MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                            String downloadLocation = mmkv.decodeString("mmkv_other_download_location");
                            if (AppUtils.isEmpty(downloadLocation))
                                return;
                            FileUtil.createDir(downloadLocation);
                            // The progress dialog stays open for the whole chain of URL requests
                            // and is hidden only once downloadFiles passes the end of the list.
                            showDialog();
                            // Clearing first keeps URLs from an earlier batch out of this one.
                            downloadList.clear();
                            downloadFiles(0, fileBeans);
                        }
                    })
                    .show();
        }
    }

    /**
     * 删除文件
     *
     * @param fileBeans 文件列表
     */
    private void deleteFiles(List<YDataFileBean> fileBeans) {
        // Same comma-joining as for move and cast; a selection with only files sends "" as
        // folderIds, and the reverse for only folders.
        StringBuilder fileIds = new StringBuilder();
        StringBuilder folderIds = new StringBuilder();
        for (YDataFileBean fileBean : fileBeans) {
            if (fileBean.getType() == 1) {
                folderIds.append(fileBean.getId());
                folderIds.append(",");
            } else {
                fileIds.append(fileBean.getId());
                fileIds.append(",");
            }
        }
        String fileIdsStr = AppUtils.isEmpty(fileIds.toString()) ? "" : fileIds.substring(0, fileIds.length() - 1);
        String folderIdsStr = AppUtils.isEmpty(folderIds.toString()) ? "" : folderIds.substring(0, folderIds.length() - 1);
        showDialog();
        EasyHttp.post(this)
                .api(new YDataDeleteFileApi()
                        .setFileIds(fileIdsStr)
                        .setFolderIds(folderIdsStr))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        hideDialog();
                        // Posts selection event 26 with a null list so listeners reset their
                        // selected count, then reloads from page 1.
                        BusBean busBean = new BusBean();
                        busBean.setType(26);
                        busBean.setMsg(null);
                        RxBus.getDefault().post(busBean);
                        reload();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 下载文件
     *
     * @param position  当前下载位置
     * @param fileBeans 文件列表
     */
    private void downloadFiles(int position, List<YDataFileBean> fileBeans) {
        // Requests run one after another: each callback calls back with position + 1, so for three
        // files the URL requests go 0, 1, 2 and the final branch runs once when position reaches
        // 3.
        if (position < fileBeans.size()) {
            YDataFileBean file = fileBeans.get(position);
            EasyHttp.post(this)
                    .api(new YDataFileUrlApi()
                            .setFileId(file.getId())
                            .setGetType(2))
                    .request(new OnHttpListener<HttpData<PreviewBean>>() {
                        @Override
                        public void onSucceed(HttpData<PreviewBean> result) {
                            // A missing URL or a failed request just skips that file, so the batch
                            // can end with fewer entries than were selected, or with none.
                            if (result != null && result.getData() != null) {
                                YDataDownloadBean bean = new YDataDownloadBean();
                                bean.setName(file.getFileName());
                                bean.setUrl(result.getData().getUrl());
                                bean.setFile_id(file.getId());
                                downloadList.add(bean);
                            }
                            downloadFiles(position + 1, fileBeans);
                        }

                        @Override
                        public void onFail(Exception e) {
                            downloadFiles(position + 1, fileBeans);
                        }
                    });
        } else {
            hideDialog();
            // When every URL lookup failed, nothing is queued and no screen opens; the dialog is
            // already hidden.
            if (AppUtils.isEmpty(downloadList))
                return;
            MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
            String downloadLocation = mmkv.decodeString("mmkv_other_download_location");
            // Sets Aria's concurrent task limit before queuing so every task created below follows
            // it.
            Aria.get(getAttachActivity())
                    .getDownloadConfig()
                    .setMaxTaskNum(AppUtils.getMaxDownloadTaskNum());
            for (YDataDownloadBean bean : downloadList) {
                Aria.download(getAttachActivity())
                        .load(bean.getUrl())
                        .ignoreFilePathOccupy()
                        .setFilePath(downloadLocation + bean.getName())
                        .create();
            }
            Intent intent = new Intent(getAttachActivity(), YDataTransferListActivity.class);
            intent.putExtra("currentPosition", 1);
            // The cast to Serializable holds because downloadList was created as an ArrayList;
            // currentPosition 1 is passed to the transfer screen along with the queued entries.
            intent.putExtra("downloadUrls", (Serializable) downloadList);
            startActivity(intent);
        }
    }

    /**
     * 铸造获取价格
     *
     * @param fileIdsStr   文件集合
     * @param folderIdsStr 文件夹集合
     */
    private void requestCastPrice(String fileIdsStr, String folderIdsStr) {
        showDialog();
        EasyHttp.post(this)
                .api(new YDataGetPriceFileApi()
                        .setFileIds(fileIdsStr)
                        .setFolderIds(folderIdsStr))
                .request(new OnHttpListener<HttpData<YDataCastPriceBean>>() {
                    @Override
                    public void onSucceed(HttpData<YDataCastPriceBean> result) {
                        hideDialog();
                        Intent intent = new Intent(getAttachActivity(), YDataCastActivity.class);
                        // The returned price data is passed straight to the cast screen as the
                        // "priceBean" extra.
                        intent.putExtra("priceBean", result.getData());
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 选中文件
     */
    private List<YDataFileBean> getSelectedFiles() {
        // Returns null when the adapter has no items, and an empty list when items exist but none
        // has showType 2; callers must handle both.
        List<YDataFileBean> fileBeans = adapter.getData();
        if (AppUtils.isEmpty(fileBeans))
            return null;
        List<YDataFileBean> selectList = new ArrayList<>();
        for (YDataFileBean fileBean : fileBeans) {
            if (fileBean.getShowType() == 2)
                selectList.add(fileBean);
        }
        return selectList;
    }

    /**
     * 刷新勾选文件
     */
    private void postSelectedFiles() {
        // Listeners receive the current selection as msg on event 26; it may be null when the list
        // is empty.
        List<YDataFileBean> selectList = getSelectedFiles();
        BusBean busBeanS = new BusBean();
        busBeanS.setType(26);
        busBeanS.setMsg(selectList);
        RxBus.getDefault().post(busBeanS);
    }

    /**
     * 加载文件
     *
     * @param fileBeans 返回文件夹列表
     */
    private void loadFiles(List<YDataFileBean> fileBeans) {
        // Both the page and the sort are read at call time, so a sort change followed by a page
        // reset restarts the listing in the new order.
        String orderbyName;
        String orderbyVal;
        switch (sortType) {
            case 1:
                orderbyName = "id";
                orderbyVal = "asc";
                break;
            case 2:
                orderbyName = "original_name";
                orderbyVal = "desc";
                break;
            case 3:
                orderbyName = "original_name";
                orderbyVal = "asc";
                break;
            default:
                orderbyName = "id";
                orderbyVal = "desc";
                break;
        }
        EasyHttp.post(this)
                .api(new YDataFileListApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15)
                        .setFileType(fileType)
                        .setOrderbyName(orderbyName)
                        .setOrderbyVal(orderbyVal))
                .request(new OnHttpListener<HttpListData<YDataFileBean>>() {
                    @Override
                    public void onSucceed(HttpListData<YDataFileBean> result) {
                        // Whichever refresh or load-more animation is running is ended according
                        // to the page that was just requested.
                        if (adapter.getPageNumber() == 1)
                            refreshLayout.finishRefresh();
                        else
                            refreshLayout.finishLoadMore();
                        if (result != null && result.getData() != null && !AppUtils.isEmpty(result.getData().getItems())) {
                            showComplete();
                            // Newly loaded items take unselected edit mode when the activity is in
                            // expansion mode, matching the items already shown.
                            if (getAttachActivity().getExpansionFlag()) {
                                for (YDataFileBean fileBean : result.getData().getItems()) {
                                    fileBean.setShowType(1);
                                }
                            }
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(result.getData().getItems());
                                // Folders are added only alongside page 1, so they appear once per
                                // refresh and never on appended pages.
                                if (!AppUtils.isEmpty(fileBeans))
                                    adapter.addExtraData(fileBeans);
                            } else {
                                adapter.addData(result.getData().getItems());
                            }
                            // pageNumber always names the next page to request, and it only
                            // advances after a non-empty page (or a page 1 showing only folders).
                            // After pages 1 and 2 have loaded it is 3.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else {
                            // An empty page 1 clears the list; with no folders either, the no-data
                            // layout is shown, otherwise the folders alone fill the list.
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                if (AppUtils.isEmpty(fileBeans)) {
                                    showLayout(R.mipmap.icon_no_data, getString(R.string.status_layout_no_data), getResources().getColor(com.hjq.base.R.color.transparent));
                                } else {
                                    adapter.setData(fileBeans);
                                    // Advancing to page 2 here means a later load-more asks for
                                    // the next page instead of repeating the empty first page.
                                    adapter.setPageNumber(adapter.getPageNumber() + 1);
                                }

                            } else
                                refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed page 1 shows a retry layout that calls reload; a failed later
                        // page only reports load-more failure and keeps pageNumber, so the next
                        // load-more repeats the same page.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showRetry(getResources().getColor(com.hjq.base.R.color.transparent), new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    reload();
                                }
                            });
                        } else
                            refreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the folder picker opened for a move uses request code 1531; other results are
        // ignored.
        if (requestCode == 1531 && resultCode == Activity.RESULT_OK)
            reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in initView so events stop reaching this fragment once it
        // is destroyed.
        RxBus.getDefault().unregister(this);
    }

    /**
     * This override and the show methods after it pass their arguments unchanged to the
     * StatusLayoutHost default implementations.
     */
    @Override
    public void showRetry(StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showRetry(listener);
    }

    @Override
    public void showLayout(int iconId, String hintStr, int buttonBgId, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showLayout(iconId, hintStr, buttonBgId, listener);
    }

    @Override
    public void showLayout(Drawable iconDrawable, CharSequence hintText, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showLayout(iconDrawable, hintText, listener);
    }

    @Override
    public void showLayout(int iconId, String hintStr, int buttonBgId) {
        StatusLayoutHost.super.showLayout(iconId, hintStr, buttonBgId);
    }

    @Override
    public void showEmpty(int buttonId, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showEmpty(buttonId, listener);
    }

    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showError(listener);
    }

    @Override
    public void showError(String hintStr, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showError(hintStr, listener);
    }

    @Override
    public void showLayout(int iconId, int buttonBgId, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showLayout(iconId, buttonBgId, listener);
    }

    @Override
    public void showRetry(int buttonBgId, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showRetry(buttonBgId, listener);
    }

    @Override
    public void showLayout(Drawable iconDrawable, CharSequence hintText, StatusLayout.OnRetryListener listener, int buttonBgId) {
        StatusLayoutHost.super.showLayout(iconDrawable, hintText, listener, buttonBgId);
    }

    @Override
    public void showLoading(int buttonId) {
        StatusLayoutHost.super.showLoading(buttonId);
    }

    @Override
    public void showEmpty() {
        StatusLayoutHost.super.showEmpty();
    }

    @Override
    public void showComplete() {
        StatusLayoutHost.super.showComplete();
    }

    @Override
    public void showLoading() {
        StatusLayoutHost.super.showLoading();
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the view found in initView; it is null until initView has run.
        return statusLayout;
    }

}
