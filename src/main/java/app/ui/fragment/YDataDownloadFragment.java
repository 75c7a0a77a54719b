/*
 * Shows download entries in one list that merges the server's download list with local Aria
 * download tasks that are not yet complete, and starts or stops those tasks when rows are tapped.
 * A refresh first reads the incomplete tasks on an IO thread and wraps each one as a type 1
 * YDataUploadBean keyed by its URL. It then requests page 1 of YDataDownloadListApi and appends
 * the local tasks after the server rows. The fragment registers itself with Aria as a
 * DownloadTaskListener; each task callback finds the row whose path equals the task key and swaps
 * in the fresh entity. On completion or failure, the task URL is matched against downloadList,
 * which is set from outside through setDownloadList, to report a file id and a status to the
 * server.
 */
package app.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.YDataDownloadFileApi;
import com.ixrovio.metastar.api.YDataDownloadListApi;
import com.ixrovio.metastar.bean.YDataDownloadBean;
import com.ixrovio.metastar.bean.YDataUploadBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.views.StatusLayout;

import androidx.annotation.NonNull;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.common.StatusLayoutHost;
import app.adapter.ydata.YDataUploadAdapter;
import app.base.BaseFragment;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 下载中
 */
public class YDataDownloadFragment extends BaseFragment<MainActivity> implements StatusLayoutHost,
        DownloadTaskListener {

    public static YDataDownloadFragment newInstance() {
        return new YDataDownloadFragment();
    }

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private YDataUploadAdapter adapter;


    private void reloadTasks() {
        // The Aria query runs through PictureThreadUtils' IO executor, and its result is passed to
        // requestDownloadList either as null (no tasks) or as wrapped rows.
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<DownloadEntity>>() {
            @Override
            public List<DownloadEntity> doInBackground() {
                return Aria.download(this).getAllNotCompleteTask();
            }

            @Override
            public void onSuccess(List<DownloadEntity> result) {
                if (AppUtils.isEmptyList(result)) {
                    requestDownloadList(null);
                } else {
                    // Each local task becomes a row of type 1 whose path is the task key;
                    // indexOfEntity later compares against this same key to route task callbacks
                    // to the row.
                    List<YDataUploadBean> lists = new ArrayList<>();
                    for (DownloadEntity entity : result) {
                        YDataUploadBean tmp = new YDataUploadBean();
                        tmp.setDownloadInfo(entity);
                        tmp.setPath(entity.getKey());
                        tmp.setType(1);
                        lists.add(tmp);
                    }
                    requestDownloadList(lists);
                }
            }
        });
    }

    /**
     * 下载文件列表中找到文件id
     */
    private long findFileId(String url) {
        // Returns -1 when there is no download list or no URL, 0 when no entry has that URL, and
        // otherwise the file id of the first matching entry.
        if (AppUtils.isEmptyList(downloadList) || AppUtils.isEmptyString(url)) {
            return -1;
        } else {
            long id = 0;
            for (YDataDownloadBean bean : downloadList) {
                if (bean.getUrl().equals(url)) {
                    id = bean.getFile_id();
                    break;
                }
            }
            return id;
        }
    }

    /**
     * 请求下载列表
     */
    private void requestDownloadList(List<YDataUploadBean> datas) {
        // The local task rows passed in are used only on page 1; load-more calls pass null.
        EasyHttp.post(this)
                .api(new YDataDownloadListApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15))
                .request(new OnHttpListener<HttpListData<YDataUploadBean>>() {
                            @Override
                            public void onFail(Exception e) {
                                hideDialog();
                                if (adapter.getPageNumber() == 1) {
                                    refreshLayout.finishRefresh();
                                    showLoadingStatus(layout -> {
                                        reloadData();
                                    });
                                } else {
                                    refreshLayout.finishLoadMore(false);
                                }
                            }

                            @Override
                            public void onSucceed(HttpListData<YDataUploadBean> result) {
                                hideDialog();
                                if (adapter.getPageNumber() == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                                if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData().getList())) {
                                    hideStatusLayout();
                                    // On page 1 the server rows replace the list and local tasks
                                    // are appended after them; for example, 15 server rows plus 2
                                    // incomplete tasks give 17 rows.
                                    if (adapter.getPageNumber() == 1) {
                                        //刷新
                                        adapter.setData(result.getData().getList());
                                        if (!AppUtils.isEmptyList(datas)) {
                                            adapter.appendData(datas);
                                        }
                                    } else {
                                        //加载
                                        adapter.addData(result.getData().getList());
                                    }
                                    // The page advances only after a non-empty server page, so the
                                    // next load-more asks for the following page.
                                    adapter.setPageNumber(adapter.getPageNumber() + 1);
                                } else {
                                    //无数据
                                    if (adapter.getPageNumber() == 1) {
                                        // When the server returns nothing on page 1, the empty
                                        // image shows only if there are no local tasks either;
                                        // otherwise the local tasks alone become the list.
                                        if (AppUtils.isEmptyList(datas)) {
                                            //没有列表数据
                                            showStatusImageWithText(R.mipmap.icon_ydata_no_download, getString(R.string.ydata_no_download),
                                                    getResources().getColor(R.color.color_161324));
                                        } else {
                                            //没有云端数据，展示本地下载任务
                                            hideStatusLayout();
                                            adapter.setData(datas);
                                        }
                                    } else {
                                        // An empty later page ends load-more, so the layout stops
                                        // offering further pages.
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            }
                        }
                );
    }


    @Override
    public void initView() {
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets to page 1 and goes through reloadTasks, so local tasks are read
                // again before the server request is made.
                adapter.setPageNumber(1);
                reloadTasks();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks only the server for the next page; local tasks are not appended
                // again.
                requestDownloadList(null);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        adapter = new YDataUploadAdapter(getAttachActivity());
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                YDataUploadBean bean = adapter.getItem(position);
                // Server rows that carry no download entity do nothing on tap.
                if (bean == null || bean.getDownloadInfo() == null) {
                    return;
                }
                AbsEntity entity = bean.getDownloadInfo();
                // A tap toggles the task. Waiting, other, failed, stopped and pre states start it,
                // a completed task shows a toast, and a running task is stopped.
                switch (entity.getState()) {
                    case IEntity.STATE_WAIT:
                    case IEntity.STATE_OTHER:
                    case IEntity.STATE_FAIL:
                    case IEntity.STATE_STOP:
                    case IEntity.STATE_PRE:
                    case IEntity.STATE_POST_PRE:
                        // An entity with a negative id is started as a new task from its key;
                        // otherwise the existing task is resumed by its id.
                        if (entity.getId() < 0) {
                            Aria.download(getContext()).load(entity.getKey()).create();
                        } else {
                            Aria.download(getContext()).load(entity.getId()).resume(true);
                        }
                        break;
                    case IEntity.STATE_COMPLETE:
                        ToastUtils.show("任务已完成");
                        break;
                    case IEntity.STATE_RUNNING:
                        // Stopping needs a usable task id, so a null entity or one with id -1 is
                        // left running.
                        if (!isValidEntity(entity)) return;
                        Aria.download(getContext()).load(entity.getId()).stop();
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 清除已上传列表
     */
    public void removeUnuploadedItems() {
        // Removes every row of type 0. The loop runs over a copy, so removeItem does not change
        // the list being iterated. The no-upload image appears once the adapter becomes empty.
        if (adapter != null && !AppUtils.isEmptyList(adapter.getData())) {
            List<YDataUploadBean> lists = new ArrayList<>();
            lists.addAll(adapter.getData());
            for (YDataUploadBean bean : lists) {
                if (bean.getType() == 0) {
                    adapter.removeItem(bean);
                    if (AppUtils.isEmptyList(adapter.getData())) {
                        //全部上传完成啦,显示空数据
                        showStatusImageWithText(R.mipmap.icon_ydata_no_upload, getString(R.string.ydata_no_upload),
                                getResources().getColor(R.color.color_161324));
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Registers this fragment with Aria before the layout is returned, so the task callbacks
        // below reach it; onDestroy undoes this registration.
        Aria.download(this).register();
        return R.layout.layout_common_list;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除Aria注册
        Aria.download(this).unRegister();
    }

    @Override
    public void reloadData() {
        // Retries and external reloads go through reloadTasks without resetting the adapter's page
        // number first.
        reloadTasks();
    }

    /**
     * Each Aria callback below feeds into updateEntityState, which only refreshes a row that is
     * already in the list.
     */
    @Override
    public void onWait(DownloadTask task) {
        //当前任务进入等待
        updateEntityState(task.getEntity());
    }

    @Override
    public void onPre(DownloadTask task) {
        updateEntityState(task.getEntity());
    }

    @Override
    public void onTaskPre(DownloadTask task) {
        updateEntityState(task.getEntity());
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        //任务恢复
        updateEntityState(task.getEntity());
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        //任务开启

        updateEntityState(task.getEntity());
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        //任务执行中
        updateEntityState(task.getEntity());
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        //任务停止
        updateEntityState(task.getEntity());
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        //任务取消
        if (task == null || task.getEntity() == null)
            return;
        updateEntityState(task.getEntity());
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        updateEntityState(task.getEntity());
        // Failure reports status 0 and completion reports status 1, each with the file id looked
        // up by the task URL.
        reportDownloadResult(findFileId(task.getEntity().getKey()),0);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {

        //任务完成
        updateEntityState(task.getEntity());
        // A URL missing from downloadList yields id 0, and that id is still sent with the result.
        reportDownloadResult(findFileId(task.getEntity().getKey()),1);
    }

    /**
     * 提交下载结果到服务器
     */
    private void reportDownloadResult(long fileId, int status) {
        // Both callbacks are empty, so neither success nor failure of the report changes the UI.
        EasyHttp.post(this)
                .api(new YDataDownloadFileApi().setFileId(fileId).setStatus(status))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {
        updateEntityState(task.getEntity());
    }

    /**
     * 更新任务状态
     */
    private void updateEntityState(DownloadEntity entity) {
        // A task with no matching row is ignored; otherwise the row receives the new entity and
        // setItem redraws it at the same index.
        int index = indexOfEntity(entity);
        if (index == -1) {
            //没有找到数据
        } else {
            YDataUploadBean bean = adapter.getItem(index);
            bean.setDownloadInfo(entity);
            adapter.setItem(index, bean);
        }
    }

    private boolean isValidEntity(AbsEntity entity) {
        // A null entity or one with id -1 counts as invalid.
        return !(entity == null || entity.getId() == -1);
    }

    /**
     * 获取当前任务列表中的脚标
     */
    private int indexOfEntity(AbsEntity entity) {
        List<YDataUploadBean> datas = adapter.getData();
        // Rows are matched by path against the entity key, and the first matching index is
        // returned; the result is -1 when the list or key is empty or when nothing matches.
        if (AppUtils.isEmptyList(datas) || AppUtils.isEmptyString(entity.getKey())) {
            return -1;
        } else {
            int index = -1;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getPath().equals(entity.getKey())) {
                    index = i;
                    break;
                }
            }
            return index;
        }
    }

    /**
     * 下载数据列表
     */
    private List<YDataDownloadBean> downloadList;

    /**
     * This list must be set before tasks finish for their reports to carry a file id; while it is
     * unset or empty, findFileId returns -1.
     */
    public void setDownloadList(List<YDataDownloadBean> downloadList) {
        this.downloadList = downloadList;
    }
}
