/*
 * Lists uploads by merging local pending upload records stored with LitePal, marked type 1, ahead
 * of the server's paged upload list. Taps pause or resume single uploads. The AsyncOssUploader
 * singleton's task map, keyed by file path, is shared state, and its size is compared with
 * AppUtils.getDownloadCount() before starting any upload. Type 32 bus events carry upload status
 * changes: they are saved to the database on an IO thread, then applied to the row with the same
 * path. After a row reaches status "1", waiting local rows are started again.
 */
package app.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.YDataUploadListApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.YDataUploadBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.YDataTransferListActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.ydata.YDataUploadAdapter2;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;
import app.upload.oss.AsyncOssUploader;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Rows are matched by file path throughout, so two rows with the same path act as one for status
 * updates and task lookups.
 */
public class YDataUploadFragment extends BaseFragment<YDataTransferListActivity>
        implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private YDataUploadAdapter2 adapter;

    public static YDataUploadFragment newInstance() {
        return new YDataUploadFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        adapter = new YDataUploadAdapter2(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                YDataUploadBean uploadBean = adapter.getItem(position);
                if (uploadBean == null) {
                    return;
                }
                String status = uploadBean.getStatus();
                // Rows with status "1" ignore taps.
                if ("1".equals(status)) {
                    return;
                }
                // Pausing cancels the task registered under the row's path, sets status "3" and
                // removes the path from the map, so the slot counts as free for later starts.
                if ("0".equals(status) || "2".equals(status)) {
                    OSSAsyncTask task = AsyncOssUploader.getInstance().getTaskMap().get(uploadBean.getPath());
                    if (task != null) {
                        task.cancel();
                    }
                    uploadBean.setStatus("3");
                    AsyncOssUploader.getInstance().getTaskMap().remove(uploadBean.getPath());
                } else if ("3".equals(status)) {
                    uploadBean.setStatus("0");
                    if (AsyncOssUploader.getInstance().getTaskMap().size() < AppUtils.getDownloadCount() &&
                            !AsyncOssUploader.getInstance().getTaskMap().containsKey(uploadBean.getPath())) {
                        AsyncOssUploader.getInstance().uploadSimple(uploadBean, uploadBean.getFolderId(), true);
                    }
                }
                // The new status is written to the row's database record by id on the main thread,
                // and then only that row is redrawn.
                uploadBean.update(uploadBean.getId());
                adapter.notifyItemChanged(position);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh resets the page to 1 and reloads local records as well, while
                // load-more fetches only the next server page.
                adapter.setPageNumber(1);
                loadUploads(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadUploads(false);
            }
        });
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean != null && busBean.getType() == 32) {
                    // The event message is cast to YDataUploadBean, so a type 32 event carrying
                    // anything else throws here.
                    YDataUploadBean uploadBean = (YDataUploadBean) busBean.getMsg();
                    int index = indexOfUpload(uploadBean);
                    if (index == -1) {
                        return;
                    }
                    // Status "2" events only replace the row, posted to the main thread, and skip
                    // the database write.
                    if ("2".equals(uploadBean.getStatus())) {
                        refreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setItem(index, uploadBean);
                            }
                        });
                        return;
                    }
                    // Other statuses are saved on an IO thread, and the row is updated in
                    // onSuccess.
                    PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<YDataUploadBean>() {
                        @Override
                        public YDataUploadBean doInBackground() throws Throwable {
                            uploadBean.update(uploadBean.getId());
                            return uploadBean;
                        }

                        @Override
                        public void onSuccess(YDataUploadBean result) {
                            // Rows may have moved while the write ran, so look the row up again.
                            int currentIndex = indexOfUpload(result);
                            if (currentIndex == -1) {
                                return;
                            }
                            adapter.setItem(currentIndex, result);
                            // A finished upload frees a slot: start queued or paused local uploads
                            if ("1".equals(result.getStatus())) {
                                if (AppUtils.isEmptyList(adapter.getData())) {
                                    return;
                                }
                                // Only local type 1 rows with status "0" or "3" and no registered
                                // task are started. The map size is checked before each row, and
                                // the loop returns as soon as it reaches the cap.
                                for (YDataUploadBean uploadBean : adapter.getData()) {
                                    if (uploadBean.getType() != 1) {
                                        continue;
                                    }
                                    if (AsyncOssUploader.getInstance().getTaskMap().size() < AppUtils.getDownloadCount()) {
                                        if (("0".equals(uploadBean.getStatus()) || "3".equals(uploadBean.getStatus())) &&
                                                !AsyncOssUploader.getInstance().getTaskMap().containsKey(uploadBean.getPath())) {
                                            AsyncOssUploader.getInstance().uploadSimple(uploadBean, uploadBean.getFolderId(), true);
                                        }
                                    } else {
                                        return;
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void loadUploads(boolean fromLocal) {
        if (fromLocal) {
            // Drops finished records, restarts pending local uploads, then requests the server list
            PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<YDataUploadBean>>() {
                @Override
                public List<YDataUploadBean> doInBackground() throws Throwable {
                    // LitePal's where array holds the condition first, followed by its argument.
                    String[] whereClazz = {"status = ? ", "1"};
                    LitePal.deleteAll(YDataUploadBean.class, whereClazz);
                    List<YDataUploadBean> uploadBeanList = LitePal.findAll(YDataUploadBean.class);
                    if (AppUtils.isEmptyList(uploadBeanList)) {
                        // Returning null when no records remain is handled the same as an empty
                        // list by requestUploadList.
                        return null;
                    }
                    List<YDataUploadBean> data = new ArrayList<>();
                    for (YDataUploadBean uploadBean : uploadBeanList) {
                        // Every local record is marked type 1, which the bus handler's restart
                        // loop and clearFinishedUploads use to tell it apart from server rows.
                        uploadBean.setType(1);
                        if (!"1".equals(uploadBean.getStatus())) {
                            data.add(uploadBean);
                        }
                        // Uploads are started from the IO thread during this read, subject to the
                        // same cap and duplicate-path check as a tap.
                        if (AsyncOssUploader.getInstance().getTaskMap().size() < AppUtils.getDownloadCount() &&
                                !AsyncOssUploader.getInstance().getTaskMap().containsKey(uploadBean.getPath())) {
                            AsyncOssUploader.getInstance().uploadSimple(uploadBean, uploadBean.getFolderId(), true);
                        }
                    }
                    return data;
                }

                @Override
                public void onSuccess(List<YDataUploadBean> result) {
                    requestUploadList(result);
                }
            });
        } else {
            requestUploadList(null);
        }
    }

    /**
     * The data argument holds the local rows shown ahead of the server rows on page 1; it is
     * ignored on later pages.
     */
    private void requestUploadList(List<YDataUploadBean> data) {
        // Server pages hold 15 items. The page number lives in the adapter and advances only after
        // a non-empty response, or after an empty first page that still shows local rows.
        EasyHttp.post(this).api(new YDataUploadListApi().setPage(adapter.getPageNumber()).setLimit(15)).
                request(new OnHttpListener<HttpListData<YDataUploadBean>>() {
                    @Override
                    public void onSucceed(HttpListData<YDataUploadBean> result) {
                        hideDialog();
                        // The page number decides which indicator closes: page 1 closes the
                        // refresh, and later pages close load-more.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (result == null
                                || result.getData() == null
                                || AppUtils.isEmptyList(result.getData().getList())) {

                            if (adapter.getPageNumber() == 1) {
                                // An empty first server page shows the "no upload" layout only
                                // when there are no local rows; otherwise the local rows alone are
                                // shown and the page still advances.
                                if (AppUtils.isEmptyList(data)) {
                                    showLayout(R.mipmap.icon_ydata_no_upload, getString(R.string.ydata_no_upload), getResources().getColor(R.color.color_161324));
                                } else {
                                    showComplete();
                                    adapter.setData(data);
                                    adapter.setPageNumber(adapter.getPageNumber() + 1);
                                }
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        showComplete();
                        // On page 1 the server rows are set and the local rows prepended. For
                        // example, 2 local rows and 15 server rows give 17 rows with the local
                        // ones first, and the page becomes 2. Later pages append.
                        if (adapter.getPageNumber() == 1) {
                            adapter.setData(result.getData().getList());
                            if (!AppUtils.isEmptyList(data)) {
                                adapter.prependData(data);
                            }
                        } else {
                            adapter.addData(result.getData().getList());
                        }
                        adapter.setPageNumber(adapter.getPageNumber() + 1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // A failure on page 1 shows an error whose retry calls initData and
                        // reloads local records; later pages only close load-more as failed.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showError(statusLayout -> initData());
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * A linear search returns the index of the first row whose path equals the given path. It
     * returns -1 for an empty list or an empty given path, and rows without a path are skipped.
     */
    private int indexOfUpload(YDataUploadBean uploadBean) {
        List<YDataUploadBean> data = adapter.getData();
        if (AppUtils.isEmptyList(data) || AppUtils.isEmptyString(uploadBean.getPath())) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            if (AppUtils.isEmptyString(data.get(i).getPath())) {
                continue;
            }
            if (AppUtils.isEmptyString(uploadBean.getPath())) {
                continue;
            }
            YDataUploadBean itemBean = data.get(i);
            if (itemBean.getPath().equals(uploadBean.getPath())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Server rows (type 0) are removed from the list. Local rows stay on screen and only have
     * their database record deleted when their status is "1". The "no upload" layout appears if
     * nothing is left.
     */
    public void clearFinishedUploads() {
        if (adapter == null) {
            return;
        }
        if (AppUtils.isEmptyList(adapter.getData())) {
            return;
        }
        List<YDataUploadBean> copyAll = new ArrayList<>();
        // The loop runs over a copy because removeItem changes the adapter's list while the loop
        // runs.
        copyAll.addAll(adapter.getData());
        for (YDataUploadBean uploadBean : copyAll) {
            if (uploadBean.getType() == 0) {
                adapter.removeItem(uploadBean);
            } else {
                if ("1".equals(uploadBean.getStatus())) {
                    uploadBean.delete();
                }
            }
        }
        if (AppUtils.isEmptyList(adapter.getData())) {
            showLayout(R.mipmap.icon_ydata_no_upload, getString(R.string.ydata_no_upload), getResources().getColor(R.color.color_161324));
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {
        // The first load goes through the local path, so pending uploads are restarted and listed
        // before the first server page.
        loadUploads(true);
    }
}
