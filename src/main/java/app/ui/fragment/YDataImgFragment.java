/*
 * Shows one file type's server files in a paged three-column grid and lets the user open a
 * per-file action dialog or select several items to delete, move, cast or download.
 * requestFileList fills the adapter page by page using the adapter's page counter and sortType.
 * Taps either open YDataFileDialogs or toggle selection, and every chosen action goes through
 * handleAction, which fans out to deleteFiles, the folder picker, castFiles or the
 * continueDownload chain. The fragment talks to its activity over RxBus with BusBean type codes:
 * it posts 25 and 26 and handles 25, 27, 28, 29, 30 and 31. The subscription is made in initView
 * and dropped in onDestroy.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.ixrovio.metastar.ui.activity.YDataAssertActivity;
import com.ixrovio.metastar.ui.activity.YDataCastActivity;
import com.ixrovio.metastar.ui.activity.YDataSelectFolderActivity;
import com.ixrovio.metastar.ui.activity.YDataTransferListActivity;
import com.ixrovio.metastar.views.StatusLayout;

import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.common.ObjectCallback;
import app.ui.common.StatusLayoutHost;
import app.adapter.ydata.YDataImageAdapter;
import app.base.BaseFragment;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.YDataFileDialogs;
import app.util.AppUtils;
import app.upload.oss.AsyncOssUploader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Item showType drives all selection logic: 0 is normal mode, where a tap opens the file dialog; 1
 * is selection mode, unchecked; 2 is checked, and only items with 2 count as selected.
 */
public class YDataImgFragment extends BaseFragment<YDataAssertActivity>  implements StatusLayoutHost {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;

    private YDataImageAdapter adapter;
    /**
     * File type read from the arguments; it is sent to the list API and compared with the Integer
     * msg of bus events 27, 28, 30 and 31 so that only the matching fragment reacts.
     */
    private int type;

    /**
     * 排序方式 1.id升序 2.名称降序 3.名称升序 其他.id降序
     */
    private int sortType;

    /**
     * URLs resolved by continueDownload during one download run; replaced with a new list before
     * each run and handed to the transfer list screen once the run completes.
     */
    private List<YDataDownloadBean> downloadList;

    /**
     * Stores type in the arguments bundle under "type"; initView reads it back with getInt, so the
     * fragment must be built through this method.
     */
    public static YDataImgFragment newInstance(int type){
        YDataImgFragment imgFragment = new YDataImgFragment();

        Bundle args = new Bundle();
        args.putInt("type",type);
        imgFragment.setArguments(args);
        return imgFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ydata_img;
    }

    @Override
    public void initView() {
        type=getInt("type");
        downloadList = new ArrayList<>();

        statusLayout=findViewById(R.id.sl_common);
        refreshLayout=findViewById(R.id.sfl_common);
        RecyclerView recyclerView=findViewById(R.id.rv_common);
        recyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(),3));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the page to 1 makes the success handler replace the data instead of
                // appending it; load more keeps the page, which was advanced after the previous
                // successful load.
                adapter.setPage(1);
                requestFileList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestFileList();
            }
        });

        adapter=new YDataImageAdapter(getAttachActivity(),type);
        adapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View view, int position) {
                //判断列表是否有数据
                if (AppUtils.isEmptyList(adapter.getData())){
                    // Nothing to select in an empty list, so no event is posted.
                    return true;
                }
                if (getAttachActivity()==null){
                    return true;
                }

                //多选状态通知Activity
                BusBean busBean=new BusBean();
                // Type 25 with msg true and code set to this fragment's type; the type-25 branch
                // below reads msg true as switching every item to showType 1.
                busBean.setType(25);
                busBean.setMsg(true);
                busBean.setCode(String.valueOf(type));
                RxBus.getDefault().post(busBean);
                return false;
            }
        });

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                YDataFileBean yDataFileBean=adapter.getItem(position);
                if (yDataFileBean==null){
                    return;
                }
                // Outside selection mode the single file is wrapped in a one-item list, so
                // handleAction serves both the dialog and the multi-select path.
                if (yDataFileBean.getShowType()==0){
                    YDataFileDialogs.Builder builder = new YDataFileDialogs.Builder(getAttachActivity());
                    builder.bindFile(yDataFileBean);
                    builder.setActionListener(new ObjectCallback<String>() {
                        @Override
                        public void onObject(String action) {
                            List<YDataFileBean> selectFileList = new ArrayList<>();
                            selectFileList.add(yDataFileBean);
                            handleAction(action,selectFileList);
                        }
                    });
                    builder.show();
                }else {
                    // Toggles between unchecked and checked, for example 1 becomes 2, then posts
                    // the new checked list so the activity stays in step.
                    yDataFileBean.setShowType(yDataFileBean.getShowType()==1 ? 2:1);
                    adapter.updateItem(position,yDataFileBean);

                    sendFileSelection();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Registered once per initView and unregistered in onDestroy; the branches below dispatch
        // on BusBean type, and msg must have the boxed type each cast expects.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean o) {
                if (o==null){
                    return;
                }
                // Type 25 carries no fragment type, so it switches every list: msg true puts each
                // item into selection mode (1) and false returns it to normal (0), and either way
                // any earlier checks are dropped.
                if (o.getType()==25){
                    //监听Activity的事件  判断当前选择事件是否需要全选所有数据
                    List<YDataFileBean> fileBeanList=adapter.getData();
                    if (AppUtils.isEmptyList(fileBeanList)){
                        return;
                    }
                    // msg must be a Boolean here, or the cast throws.
                    boolean isCheckAll=(boolean) o.getMsg();
                    for (YDataFileBean fileBean:fileBeanList){
                        fileBean.setShowType(isCheckAll?1:0);
                    }
                    adapter.notifyDataSetChanged();
                }else if (o.getType()==27 || o.getType()==28){
                    if (((int)o.getMsg()!=type)){
                        return;
                    }
                    //监听Activity的事件  判断当前选择事件是否需要全选所有数据
                    List<YDataFileBean> fileBeanList=adapter.getData();
                    if (AppUtils.isEmptyList(fileBeanList)){
                        return;
                    }
                    // 27 checks every item (2); 28 unchecks them all but stays in selection mode
                    // (1), after which the new selection is posted as type 26.
                    boolean isCheckAll=o.getType()==27;
                    for (YDataFileBean fileBean:fileBeanList){
                        fileBean.setShowType(isCheckAll?2:1);
                    }
                    adapter.notifyDataSetChanged();

                    //发送选择的数据
                    sendFileSelection();
                }else if (o.getType()== 29){
                    // Sort changes apply to every fragment, with no type filter, and reload from
                    // page 1 so the order is consistent across pages.
                    sortType=(int)o.getMsg();
                    adapter.setPage(1);
                    requestFileList();
                }else if (o.getType()==30){
                    if ((int)o.getMsg()!=type){
                        return;
                    }
                    // The action name comes in the event's code; getCheckedFiles returns null for
                    // an empty list and an empty list when nothing is checked, and both cases end
                    // at the toast.
                    List<YDataFileBean> selectList=getCheckedFiles();
                    if (AppUtils.isEmptyList(selectList)){
                        ToastUtils.show("请选择文件或文件夹");
                        return;
                    }
                    String action=o.getCode();
                    handleAction(action,selectList);
                }else if (o.getType() == 31){
                    if (((int) o.getMsg()) != type){
                        return;
                    }
                    // Reloads only when the uploader's task map is empty, so the list is refreshed
                    // once no upload tasks remain in it.
                    if (AsyncOssUploader.getInstance().getTaskMap().isEmpty()){
                        //刷新列表
                        refreshData();
                    }
                }
            }
        });
    }

    @Override
    public void refreshData() {
        adapter.setPage(1);
        requestFileList();
    }

    /**
     * Posts type 26 with the checked items; msg is null when the adapter has no data and an empty
     * list when nothing is checked.
     */
    private void sendFileSelection(){
        List<YDataFileBean> selectList=getCheckedFiles();

        BusBean busBean = new BusBean();
        busBean.setType(26);
        busBean.setMsg(selectList);
        RxBus.getDefault().post(busBean);
    }
    /**
     * Recognises "delete", "move", "cast" and "download"; any other action string does nothing.
     */
    private void handleAction(String action,List<YDataFileBean> selectList){
        if ("delete".equals(action)){
            //删除
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getAttachActivity());
            builder.setText(getString(R.string.common_tips), getString(R.string.ydata_delete),getString(R.string.common_cancel),getString(R.string.common_confirm));
            builder.setForceConfirm(true);
            builder.setConfirmColor(getResources().getColor(R.color.color_37E0FD));
            builder.setContentCentered(true);
            builder.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    deleteFiles(selectList);
                }
            });
            builder.show();
        }else if ("move".equals(action) || "cast".equals(action)){
            //投放或者移动
            boolean hasFolder=false;
            for (YDataFileBean fileBean:selectList){
                // getType() of 1 marks a folder; any other value is treated as a file.
                if (fileBean.getType()==1){
                    hasFolder=true;
                    break;
                }
            }
            // Moves are refused if any folder is selected, while casting accepts folders and files
            // together.
            if (hasFolder && "move".equals(action)){
                ToastUtils.show("文件夹暂不支持移动");
                return;
            }
            // Builds comma-joined ID lists and strips the trailing comma; for example, files 5 and
            // 9 give "5,9," and then "5,9", and no files gives "".
            StringBuilder fileBuilder=new StringBuilder();
            StringBuilder folderBuilder=new StringBuilder();
            for (YDataFileBean fileBean:selectList){
                if (fileBean.getType()==1){
                    folderBuilder.append(fileBean.getId()).append(",");
                }else {
                    fileBuilder.append(fileBean.getId()).append(",");
                }
            }
            String fileIds=AppUtils.isEmptyString(fileBuilder.toString()) ? "":fileBuilder.substring(0,fileBuilder.length()-1);
            String folderIds=AppUtils.isEmptyString(folderBuilder.toString()) ? "":folderBuilder.substring(0,folderBuilder.length()-1);
            if ("move".equals(action)){
                //移动不支持文件夹
                Intent intent=new Intent(getAttachActivity(), YDataSelectFolderActivity.class);
                intent.putExtra("file_ids",fileIds);
                // Only file IDs are sent because folders were already rejected for moves; 1531 is
                // the request code.
                startActivityForResult(intent,1531);
            }else {
                //投放
                castFiles(fileIds,folderIds);
            }
        }else if ("download".equals(action)){
                //下载
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getAttachActivity());
            // The count in the message includes folders, because the folder check runs only after
            // the user confirms.
            builder.setText(getString(R.string.common_tips), String.format(getString( R.string.ydata_download_comfirms),selectList.size()),getString(R.string.common_cancel),getString(R.string.common_confirm));
            builder.setForceConfirm(true);
            builder.setConfirmColor(getResources().getColor(R.color.color_37E0FD));
            builder.setContentCentered(true);
            builder.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // A result of 0 from the network check ends the download here without any
                    // further message.
                    if (AppUtils.checkNetworkForDownload(getAttachActivity())==0){
                        return;
                    }
                    //判断是否选择了文件夹
                    boolean result=false;
                    for (YDataFileBean fileBean:selectList){
                        if (fileBean.getType()==1){
                            result=true;
                            break;
                        }
                    }
                    if (result){
                        ToastUtils.show("文件夹暂不支持下载");
                        return;
                    }
                    // If the stored location is empty the download stops silently; the path is
                    // later joined to the file name with no separator, so "/a/b/" plus "x.png"
                    // gives "/a/b/x.png".
                    String savePaht=MMKV.mmkvWithID("mmkv_other").decodeString("mmkv_other_download_location");
                    if (AppUtils.isEmptyString(savePaht)){
                        return;
                    }
                    //保存路径不为空 先创建目录
                    FileUtil.createDir(savePaht);

                    // The dialog shown here is hidden by continueDownload when it finishes or a
                    // request fails.
                    showDialog();
                    // A fresh list, so URLs from an earlier run are not submitted again.
                    downloadList = new ArrayList<>();
                    continueDownload(0,selectList);
                }
            });
            builder.show();
        }
    }
    private void deleteFiles(List<YDataFileBean> selectList) {
        StringBuilder fileBuilder=new StringBuilder();
        StringBuilder folderBuilder=new StringBuilder();
        for (YDataFileBean fileBean:selectList){
            if (fileBean.getType()==1){
                folderBuilder.append(fileBean.getId()).append(",");
            }else {
                fileBuilder.append(fileBean.getId()).append(",");
            }
        }
        String fileIds=AppUtils.isEmptyString(fileBuilder.toString()) ? "":fileBuilder.substring(0,fileBuilder.length()-1);
        String folderIds=AppUtils.isEmptyString(folderBuilder.toString()) ? "":folderBuilder.substring(0,folderBuilder.length()-1);

        // The loading dialog stays up until either callback runs.
        showDialog();
        EasyHttp.post(this)
                .api(new YDataDeleteFileApi()
                        .setFileIds(fileIds)
                        .setFolderIds(folderIds))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        hideDialog();
                        // Posting type 26 with a null msg after deleting tells the activity that
                        // nothing is selected, and the reload then drops the deleted items.
                        BusBean busBean = new BusBean();
                        busBean.setType(26);
                        busBean.setMsg(null);
                        RxBus.getDefault().post(busBean);
                        refreshData();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
    /**
     * Resolves one download URL per call and chains to the next index from the response, so
     * requests run strictly one at a time. A failed request stops the download; the index only
     * advances after a success, whether or not it carried data. Submission happens once every
     * index has been visited and at least one URL was collected.
     */
    private void continueDownload(int index,List<YDataFileBean> selectList){
        // Every index was visited but no URL was collected, so the chain just closes the dialog.
        if (index>=selectList.size() && AppUtils.isEmptyList(downloadList)){
            hideDialog();
            return;
        }
        if (index>=selectList.size() && !AppUtils.isEmptyList(downloadList)){
            //下载地址获取完成
            hideDialog();
            String savePaht=MMKV.mmkvWithID("mmkv_other").decodeString("mmkv_other_download_location");
            //先设置下载任务并发数
            Aria.get(getAttachActivity()).getDownloadConfig().setMaxTaskNum(AppUtils.getDownloadCount());
            //提交多任务下载
            for (YDataDownloadBean bean:downloadList){
                // Names that are not a single plain path component are skipped; for example,
                // "a/b.png" has File.getName() "b.png", which differs, so no task is created,
                // though the bean still travels in the downloadUrls extra.
                if (!isPlainFileName(bean.getName())){
                    continue;
                }
                Aria.download(getAttachActivity())
                        .load(bean.getUrl())
                        .ignoreFilePathOccupy()
                        .setFilePath(savePaht+bean.getName())
                        .create();
            }

            //跳转到传输列表
            Intent intent = new Intent(getAttachActivity(), YDataTransferListActivity.class);
            // Passed to YDataTransferListActivity as currentPosition, together with the full
            // downloadList.
            intent.putExtra("currentPosition",1);
            intent.putExtra("downloadUrls", (Serializable) downloadList);
            startActivity(intent);
            return;
        }
        // The next index is requested only from inside the success callback, so each step starts
        // after the previous response and not on the current stack.
        YDataFileBean file=selectList.get(index);
        EasyHttp.post(this)
                .api(new YDataFileUrlApi()
                        .setFileId(file.getId())
                        .setGetType(2))  // 2下载
                .request(new OnHttpListener<HttpData<PreviewBean>>() {
                    @Override
                    public void onSucceed(HttpData<PreviewBean> result) {
                        if (result!=null && result.getData()!=null){
                            YDataDownloadBean bean = new YDataDownloadBean();
                            bean.setName(file.getOriginalName());
                            bean.setUrl(result.getData().getUrl());
                            bean.setFile_id(file.getId());
                            downloadList.add(bean);
                        }
                        continueDownload(index+1,selectList);//获取下一个
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure ends the chain: URLs collected so far are dropped unsubmitted
                        // and the dialog is closed.
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
    /**
     * Accepts only a non-empty name that is not "." or ".." and has no directory part, so the
     * saved file stays directly inside the save location.
     */
    private static boolean isPlainFileName(String name){
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }
    /**
     * Requests a price for the selected files and folders, then opens the cast screen with the
     * returned data exactly as received; on failure only the error message is shown.
     */
    private void castFiles(String fileIds,String folderIds) {
        showDialog();
        EasyHttp.post(this)
                .api(new YDataGetPriceFileApi()
                        .setFileIds(fileIds)
                        .setFolderIds(folderIds))
                .request(new OnHttpListener<HttpData<YDataCastPriceBean>>() {
                    @Override
                    public void onSucceed(HttpData<YDataCastPriceBean> result) {
                        hideDialog();
                        Intent intent = new Intent(getAttachActivity(), YDataCastActivity.class);
                        intent.putExtra("priceBean",result.getData());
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
     * Returns null when the adapter is empty but an empty list when items exist and none is
     * checked; callers check both through AppUtils.isEmptyList.
     */
    private List<YDataFileBean> getCheckedFiles(){
        List<YDataFileBean> originFileList = adapter.getData();
        if (AppUtils.isEmptyList(originFileList)){
            return null;
        }
        List<YDataFileBean> selectFileList = new ArrayList<>();
        for (YDataFileBean bean:originFileList){
            if (bean.getShowType()==2){
                selectFileList.add(bean);
            }
        }
        return selectFileList;
    }

    /**
     * Every switch branch overwrites both initial values, so sortType 0, the field default, falls
     * to the default branch and sorts by id descending.
     */
    private void requestFileList() {
        String sortName="original_name";
        String orderName="asc";
        switch (sortType){
            case 1:
                sortName="id";
                orderName="asc";
                break;
            case 2:
                sortName="original_name";
                orderName="desc";
                break;
            case 3:
                sortName="original_name";
                orderName="asc";
                break;
            default:
                sortName="id";
                orderName="desc";
                break;
        }

        // Requests 15 items for the adapter's current page; the page number moves on only after a
        // non-empty result.
        EasyHttp.post(this)
                .api(new YDataFileListApi()
                        .setPage(adapter.getPage())
                        .setLimit(15)
                        .setFileType(type)
                        .setOrderbyName(sortName)
                        .setOrderbyVal(orderName))
                .request(new OnHttpListener<HttpListData<YDataFileBean>>() {
                    @Override
                    public void onSucceed(HttpListData<YDataFileBean> result) {
                        // The page still holds the requested number here, so page 1 ends a refresh
                        // and any other page ends a load-more.
                        if (adapter.getPage()==1){
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                        if (result!=null && result.getData()!=null && !AppUtils.isEmptyList(result.getData().getItems())){
                            // While the activity's expansion flag is set, new items start in
                            // selection mode (1), so pages loaded during multi-select match the
                            // items already shown.
                            if (getAttachActivity().getExpansionFlag()){
                                for (YDataFileBean fileBean:result.getData().getItems()){
                                    fileBean.setShowType(1);
                                }
                            }
                            showComplete();
                            if (adapter.getPage()==1){
                                adapter.clear();
                                adapter.setData(result.getData().getItems());
                            }else {
                                adapter.addData(result.getData().getItems());
                            }
                            // Advancing only on a non-empty page means the next load-more asks for
                            // the following page; for example, after page 1 succeeds the page
                            // becomes 2.
                            adapter.setPage(adapter.getPage()+1);
                        }else {
                            // An empty first page clears the grid and shows the empty state, while
                            // an empty later page marks the end of the list.
                            if (adapter.getPage()==1){
                                adapter.clear();
                                showLayout(R.mipmap.icon_no_data, getString(R.string.status_layout_no_data), getResources().getColor(com.hjq.base.R.color.transparent));
                            }else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed first page shows a retry view that reloads from page 1; a
                        // failed later page leaves the page unchanged, so the next load-more asks
                        // for the same page again.
                        if (adapter.getPage()==1){
                            refreshLayout.finishRefresh();
                            showError(getResources().getColor(com.hjq.base.R.color.transparent), new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    refreshData();
                                }
                            });
                        }else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the subscribe in initView, so events stop reaching this fragment once it is
        // destroyed.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the StatusLayout found in initView, which is still null before initView has run.
        return statusLayout;
    }
}
