/*
 * Shows one file type's server-side files as a paged list, 15 items per request, with
 * pull-to-refresh and load-more, and runs delete, move, cast and download actions on them. Each
 * item's showType drives selection: 0 hides checkboxes, 1 shows an unchecked box, 2 marks it
 * checked. Long-press and RxBus events switch and fill these states, and the current selection is
 * posted back as a type 26 event. A single tap in normal mode and the multi-select event 30 both
 * end in handleFileAction. The page number lives in the adapter: it is reset to 1 on refresh,
 * reload or sort change, and advanced only after a non-empty page arrives.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.ixrovio.metastar.api.YDataGetPriceFileApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.YDataCastPriceBean;
import com.ixrovio.metastar.bean.YDataDownloadBean;
import com.ixrovio.metastar.bean.YDataFileBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.ui.activity.YDataCastActivity;
import com.ixrovio.metastar.ui.activity.YDataSelectFolderActivity;
import com.ixrovio.metastar.ui.activity.YDataTransferListActivity;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.adapter.TalkFileAdapter;
import app.base.BaseFragment;
import app.ui.common.ObjectCallback;
import app.ui.common.StatusLayoutHost;
import app.ui.dialog.ConfirmDialog;
import app.upload.oss.AsyncOssUploader;
import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YDataFileListFragment extends BaseFragment<MainActivity> implements StatusLayoutHost {

    /**
     * Holds the loaded items and also the page number that the next loadFileList request sends.
     */
    private TalkFileAdapter fileAdapter;
    /**
     * Read from the arguments in initView. It is sent with every list request and filters bus
     * events whose message carries a file type.
     */
    private int fileType;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Chosen by bus event 29 and mapped in loadFileList: 1 gives id ascending, 2 gives
     * original_name descending, 3 gives original_name ascending, and any other value, including
     * the default 0, gives id descending.
     */
    private int sortType;
    /**
     * Collects the resolved name, URL and id for each file in one download batch; handleFileAction
     * replaces it with a new list before each batch starts.
     */
    private List<YDataDownloadBean> downloadList;

    /**
     * The file type goes into the arguments under "fileType" and is read back with the same key in
     * initView(), so both keys must match.
     */
    public static YDataFileListFragment newInstance(int fileType) {
        YDataFileListFragment fragment = new YDataFileListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fileType", fileType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView() {
        downloadList = new ArrayList<>();
        // The key must match the one newInstance writes, otherwise the fragment lists the default
        // type.
        fileType = getInt("fileType");
        statusLayout  = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);

        fileAdapter = new TalkFileAdapter(getAttachActivity());
        fileAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull RecyclerView recyclerView, @NonNull View view, int i) {
                // With nothing loaded, the long-press is consumed and no selection mode is
                // requested.
                if (AppUtils.isEmptyList(fileAdapter.getData()) || getAttachActivity()==null) {
                    // 列表为空 直接跳过
                    return true;
                } else {
                    // 发送通知 让活动更改状态 展示页面勾选框
                    BusBean dataBean1 = new BusBean();
                    // Type 25 with message true asks subscribers, including this fragment's own
                    // handler below, to set every item to showType 1. The code field carries the
                    // file type as a string.
                    dataBean1.setType(25);
                    dataBean1.setMsg(true);
                    dataBean1.setCode(String.valueOf(fileType));
                    RxBus.getDefault().post(dataBean1);
                    return false;
                }
            }
        });
        fileAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View view, int i) {
                YDataFileBean bean = fileAdapter.getItem(i);
                if (bean == null) return;

                // showType 0 means checkboxes are hidden, so the tap acts on this one file through
                // the callback's action string instead of toggling selection.
                if (bean.getShowType() == 0) {
                    // 非选择状态 处理单个文件的操作
                    AppUtils.downloadYDataFile(getAttachActivity(), bean, new ObjectCallback() {
                        @Override
                        public void onObject(Object event) {
                            String action = (String)event;
                            List<YDataFileBean> files = new ArrayList<>();
                            files.add(bean);
                            handleFileAction(action, files);
                        }
                    });
                } else {
                    // Flips between unchecked (1) and checked (2), writes the item back so the row
                    // redraws, then publishes the new selection.
                    bean.setShowType(bean.getShowType()==1 ? 2 : 1);
                    fileAdapter.setItem(i, bean);
                    postSelectedFiles();
                }
            }
        });
        recyclerView.setAdapter(fileAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh must start again from page 1, because onSucceed replaces the data only
                // when the page number is 1.
                fileAdapter.setPageNumber(1);      // 重置页码
                loadFileList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the page number as left by the last success, so a failed load-more asks for
                // the same page again.
                loadFileList();
            }
        });

        // The message type depends on the event: a boolean for 25, an int for 27 to 31, and an
        // action string in the code field for 30.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean dataBean) {
                if (dataBean != null) {
                    if (dataBean.getType() == 25) {
                        // 长按文件，显示所有勾选框
                        List<YDataFileBean> list = fileAdapter.getData();
                        if (AppUtils.isEmptyList(list)) return;
                        // Message false hides the checkboxes by putting every item back to
                        // showType 0. Type 25 is not filtered by fileType.
                        int showType = (boolean)dataBean.getMsg() ? 1 : 0;
                        for (YDataFileBean bean : list) {
                            bean.setShowType(showType);
                        }
                        fileAdapter.notifyDataSetChanged();
                    } else if (dataBean.getType() == 27 || dataBean.getType() == 28) {
                        // 全选、全不选文件
                        if ((int)dataBean.getMsg() != fileType) return;

                        List<YDataFileBean> list = fileAdapter.getData();
                        if (AppUtils.isEmptyList(list))
                            return;

                        for (YDataFileBean bean : list) {
                            // 27 checks every item (2); 28 unchecks them (1) but keeps the
                            // checkboxes visible.
                            bean.setShowType(dataBean.getType()==27 ? 2 : 1);
                        }
                        fileAdapter.notifyDataSetChanged();

                        // 发送已选文件列表
                        postSelectedFiles();
                    } else if (dataBean.getType() == 29) {
                        // Sort changes are not filtered by fileType, so every subscribed list
                        // reloads from page 1 with the new order.
                        sortType = (int)dataBean.getMsg();
                        fileAdapter.setPageNumber(1);      // 重置页码
                        loadFileList();
                    } else if (dataBean.getType() == 30) {
                        // 收到多选文件的操作信号
                        if ((int)dataBean.getMsg() != fileType) return;

                        // No action runs on an empty selection; the user gets a prompt instead.
                        List<YDataFileBean> files = getSelectedFiles();
                        if (AppUtils.isEmptyList(files)) {
                            ToastUtils.show("请选择文件或文件夹");
                            return;
                        }

                        // 处理选择项
                        String action = dataBean.getCode();
                        handleFileAction(action, files);
                    } else if (dataBean.getType() == 31) {
                        // 上传任务全部结束后 更新页面列表
                        if ((int)dataBean.getMsg() != fileType || !AsyncOssUploader.getInstance().getTaskMap().isEmpty()) return;

                        reload();
                    }
                }
            }
        });
    }

    // 处理文件操作
    private void handleFileAction(String action, List<YDataFileBean> files) {
        // Deletion always goes through a confirmation dialog, and deleteFiles runs only on
        // confirm.
        if ("delete".equals(action)) {
            new ConfirmDialog.Builder(getAttachActivity())
                    .setText(getString(R.string.common_tips), getString(R.string.ydata_delete), getString(R.string.common_cancel), getString(R.string.common_confirm))
                    .setForceConfirm(true).setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                    .setContentCentered(true).setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            deleteFiles(files);
                        }
                    }).show();
        } else if ("move".equals(action) || "cast".equals(action)) {
            // 判断是否包含文件夹
            boolean hasFolder = false;
            for (YDataFileBean bean : files) {
                // Type 1 marks a folder; the same test splits ids below and blocks folder
                // downloads.
                if (bean.getType()==1) {
                    hasFolder = true;
                    break;
                }
            }
            // Folders are rejected only for move; cast takes both files and folders.
            if (hasFolder && "move".equals(action)) {
                ToastUtils.show("文件夹暂不支持移动");
                return;
            }

            StringBuilder fileSb = new StringBuilder();
            StringBuilder folderSb = new StringBuilder();
            for (YDataFileBean bean : files) {
                if (bean.getType()==1) {
                    folderSb.append(bean.getId()).append(",");
                } else {
                    fileSb.append(bean.getId()).append(",");
                }
            }
            // Drops the trailing comma. For files with ids 5 and 9 the builder holds "5,9," and
            // the result is "5,9"; with no files it is the empty string.
            String fileIds = AppUtils.isEmptyString(fileSb.toString()) ? "" : fileSb.substring(0, fileSb.length()-1);
            String folderIds = AppUtils.isEmptyString(folderSb.toString()) ? "" : folderSb.substring(0, folderSb.length()-1);

            if ("move".equals(action)) {
                Intent intent = new Intent(getAttachActivity(), YDataSelectFolderActivity.class);
                intent.putExtra("file_ids", fileIds);
                // Only file ids are passed, since folders were rejected above; 1531 is the request
                // code for the picker's result.
                startActivityForResult(intent, 1531);
            } else {
                requestCastPrice(fileIds, folderIds);
            }
        } else if ("download".equals(action)) {
            new ConfirmDialog.Builder(getAttachActivity())
                    .setText(getString(R.string.common_tips), String.format(getString(R.string.ydata_download_comfirms), files.size()), getString(R.string.common_cancel), getString(R.string.common_confirm))
                    .setForceConfirm(true).setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                    .setContentCentered(true).setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // A result of 0 from the network check stops the download before
                            // anything else is checked.
                            if (AppUtils.checkNetworkForDownload(getAttachActivity()) == 0) return;

                            // 检查是否包含文件夹
                            boolean hasFolder = false;
                            for (YDataFileBean bean : files) {
                                if (bean.getType()==1) {
                                    hasFolder = true;
                                    break;
                                }
                            }
                            if (hasFolder) {
                                ToastUtils.show("文件夹暂不支持下载");
                                return;
                            }

                            // 检查下载目录
                            MMKV mkkv = MMKV.mmkvWithID("mmkv_other");
                            String fileDesDir = mkkv.decodeString("mmkv_other_download_location");
                            // Without a stored download directory the batch stops silently after
                            // confirmation.
                            if (AppUtils.isEmptyString(fileDesDir)) return;
                            FileUtil.createDir(fileDesDir);

                            // 开始下载
                            downloadList = new ArrayList<>();
                            showDialog();
                            // The loading dialog stays open while fetchDownloadUrls resolves the
                            // files one by one from index 0; the chain's end or a failure closes
                            // it.
                            fetchDownloadUrls(0, files);
                        }
                    }).show();
        }
    }

    /**
     * Shows a loading dialog, posts the file and folder id strings to get a price, and opens the
     * cast screen with the returned price bean. On failure it closes the dialog and shows the
     * error message.
     */
    private void requestCastPrice(String fileIds, String folderIds) {
        showDialog();
        EasyHttp.post(this).api(
                new YDataGetPriceFileApi().setFileIds(fileIds).setFolderIds(folderIds)
        ).request(new OnHttpListener<HttpData<YDataCastPriceBean>>() {
            @Override
            public void onSucceed(HttpData<YDataCastPriceBean> result) {
                hideDialog();
                Intent intent = new Intent(getAttachActivity(), YDataCastActivity.class);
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

    // 发送已选文件列表
    private void postSelectedFiles() {
        // The payload can be null when the adapter has no data, or an empty list when nothing is
        // checked.
        List<YDataFileBean> files = getSelectedFiles();

        BusBean dataBean1 = new BusBean();
        dataBean1.setType(26);
        dataBean1.setMsg(files);
        RxBus.getDefault().post(dataBean1);
    }

    // 加载文件列表
    private void loadFileList() {
        // Starts from original_name ascending and overrides it by sortType. For example, sortType
        // 2 changes only the direction and sends original_name desc.
        String field = "original_name";
        String dir = "asc";
        if (sortType == 1) {
            field = "id";
        } else if (sortType == 2) {
            dir = "desc";
        } else if (sortType != 3) {
            field = "id";
            dir = "desc";
        }

        EasyHttp.post(this).api(
                new YDataFileListApi().setPage(fileAdapter.getPageNumber()).setLimit(15).
                        setFileType(fileType).setOrderbyName(field).setOrderbyVal(dir)
        ).request(new OnHttpListener<HttpListData<YDataFileBean>>() {
            @Override
            public void onSucceed(HttpListData<YDataFileBean> result) {
                // 设置列表是否加载完成
                if (fileAdapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                if (result==null || result.getData()==null || AppUtils.isEmptyList(result.getData().getItems())) {
                    // An empty first page shows the no-data status; an empty later page only marks
                    // the list as having no more data.
                    if (fileAdapter.getPageNumber() == 1) {
                        showStatusImageWithText(R.mipmap.icon_no_data, getString(R.string.status_layout_no_data), getResources().getColor(com.hjq.base.R.color.transparent));
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
                hideStatusLayout();

                // Page 1 replaces the list and later pages append to it. After page 1 loads the
                // number becomes 2, so the next load-more requests page 2.
                if (fileAdapter.getPageNumber() == 1) {
                    fileAdapter.clearData();
                    fileAdapter.setData(result.getData().getItems());
                } else {
                    fileAdapter.addData(result.getData().getItems());
                }
                fileAdapter.setPageNumber(fileAdapter.getPageNumber()+1);
            }

            @Override
            public void onFail(Exception e) {
                // A first-page failure shows a network error whose retry calls reload. A
                // later-page failure ends load-more as failed and leaves the page number
                // unchanged.
                if (fileAdapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                    showNetworkErrorStatus(getResources().getColor(com.hjq.base.R.color.transparent), new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout statusLayout) {
                            reload();
                        }
                    });
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    // 删除文件
    private void deleteFiles(List<YDataFileBean> files) {
        // Splits the ids by type and joins them into comma strings, as handleFileAction does for
        // move and cast.
        StringBuilder fileSb = new StringBuilder();
        StringBuilder folderSb = new StringBuilder();
        for (YDataFileBean bean : files) {
            if (bean.getType()==1) {
                folderSb.append(bean.getId()).append(",");
            } else {
                fileSb.append(bean.getId()).append(",");
            }
        }
        String fileIds = AppUtils.isEmptyString(fileSb.toString()) ? "" : fileSb.substring(0, fileSb.length()-1);
        String folderIds = AppUtils.isEmptyString(folderSb.toString()) ? "" : folderSb.substring(0, folderSb.length()-1);

        showDialog();
        EasyHttp.post(this).api(
                new YDataDeleteFileApi().setFileIds(fileIds).setFolderIds(folderIds)
        ).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> response) {
                hideDialog();
                // Type 26 with a null message clears the published selection before the list
                // reloads from page 1.
                BusBean dataBean1 = new BusBean();
                dataBean1.setType(26);
                dataBean1.setMsg(null);
                RxBus.getDefault().post(dataBean1);

                // 重新加载文件列表
                reload();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    // 获取下载链接
    private void fetchDownloadUrls(int indx, List<YDataFileBean> files) {
        // Runs as a chain in which each request's success callback calls the next index. Past the
        // last file with at least one resolved entry, it closes the dialog, queues the downloads
        // and opens the transfer list.
        if (indx >= files.size() && !AppUtils.isEmptyList(downloadList)) {
            // 下载信息整理结束，开始下载
            hideDialog();

            MMKV mkkv = MMKV.mmkvWithID("mmkv_other");
            // The stored directory is joined to the cleaned file name with no separator added
            // between them.
            String fileDesDir = mkkv.decodeString("mmkv_other_download_location");
            // The parallel task limit is set before any task is created, so it applies to this
            // whole batch.
            Aria.get(getAttachActivity()).getDownloadConfig().setMaxTaskNum(AppUtils.getDownloadCount());
            for (YDataDownloadBean bean : downloadList) {
                Aria.download(getAttachActivity())
                        .load(bean.getUrl())
                        .ignoreFilePathOccupy()
                        .setFilePath(fileDesDir + fileNameOf(bean.getName()))
                        .create();
            }

            Intent intent = new Intent(getAttachActivity(), YDataTransferListActivity.class);
            intent.putExtra("currentPosition", 1);
            // Passes the whole batch to the transfer screen, opened at position 1.
            intent.putExtra("downloadUrls", (Serializable) downloadList);
            startActivity(intent);
            return;
        }
        // Reached when every file was processed but none gave a URL, for example when each
        // response had null data; the dialog closes and nothing is queued.
        if (indx >= files.size()) {
            // 没有可下载的链接
            hideDialog();
            return;
        }

        YDataFileBean bean = files.get(indx);
        EasyHttp.post(this).api(
                new YDataFileUrlApi().setFileId(bean.getId()).setGetType(2)
        ).request(new OnHttpListener<HttpData<PreviewBean>>() {
            @Override
            public void onSucceed(HttpData<PreviewBean> response) {
                // A response without data skips this file but the chain goes on. With three files
                // where the second has no data, two tasks are created.
                if (response != null && response.getData() != null) {
                    YDataDownloadBean downloadBean = new YDataDownloadBean();
                    downloadBean.setName(bean.getOriginalName());
                    downloadBean.setUrl(response.getData().getUrl());
                    downloadBean.setFile_id(bean.getId());
                    downloadList.add(downloadBean);
                }
                fetchDownloadUrls(indx+1, files);
            }

            @Override
            public void onFail(Exception e) {
                // On failure the chain stops, the loading dialog is closed and the error is shown.
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    // 取文件名的最后一段，去掉其中的目录部分
    private static String fileNameOf(String name) {
        // String.valueOf turns a null name into the text "null". The name keeps only what follows
        // the last slash or backslash; with neither present, max(-1, -1) + 1 is 0, so the whole
        // name stays. "a/b\\c.txt" becomes "c.txt", while "x/.." becomes "_".
        String value = String.valueOf(name);
        String base = value.substring(Math.max(value.lastIndexOf('/'), value.lastIndexOf('\\')) + 1);
        return ".".equals(base) || "..".equals(base) ? "_" : base;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    // 重新加载页面数据
    @Override
    public void reload() {
        // Resets to page 1 so loadFileList replaces the list instead of appending to it.
        fileAdapter.setPageNumber(1);      // 重置页码
        loadFileList();
    }

    // 获取选择的文件列表
    private List<YDataFileBean> getSelectedFiles() {
        // Returns null when the adapter has no data, otherwise a list (possibly empty) of the
        // items with showType 2, in adapter order.
        List<YDataFileBean> rawFiles = fileAdapter.getData();
        List<YDataFileBean> files = null;
        if (!AppUtils.isEmptyList(rawFiles)) {
            files = new ArrayList<>();
            for (YDataFileBean bean : rawFiles) {
                if (bean.getShowType() == 2) files.add(bean);
            }
        }
        return files;
    }
}
