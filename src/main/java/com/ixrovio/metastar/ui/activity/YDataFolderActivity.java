/*
 * Shows the contents of one remote folder: its subfolders are fetched first, then one page of
 * files, and both go into a single adapter that supports pull-to-refresh and load-more paging. A
 * long press enters selection mode, where each item's showType moves between 0 (normal), 1
 * (selectable, not selected) and 2 (selected). The bottom bar then deletes, downloads, moves or
 * casts the items with showType 2, and the floating menu creates folders, opens the transfer list
 * or starts picking files to upload. On Android 11 and later, uploads and downloads first need
 * all-files access, and the flow resumes in onActivityResult under request code 0 for upload or 1
 * for download. RxBus events of type 31 reload the list, and the space quota is fetched again on
 * every resume.
 */
package com.ixrovio.metastar.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.util.FileUtil;
import com.blankj.rxbus.RxBus;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.YDataCreateFolderApi;
import com.ixrovio.metastar.api.YDataDeleteFileApi;
import com.ixrovio.metastar.api.YDataFileListApi;
import com.ixrovio.metastar.api.YDataFileUrlApi;
import com.ixrovio.metastar.api.YDataFolderListApi;
import com.ixrovio.metastar.api.YDataGetPriceFileApi;
import com.ixrovio.metastar.api.YDataSpaceSizeApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.SpaceSizeBean;
import com.ixrovio.metastar.bean.YDataCastPriceBean;
import com.ixrovio.metastar.bean.YDataDownloadBean;
import com.ixrovio.metastar.bean.YDataFileBean;
import com.ixrovio.metastar.bean.YDataUploadBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.utils.filepicker.bean.EssFile;
import com.ixrovio.metastar.views.MarqueeTextView;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.ydata.YDataFileAdapter;
import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.ui.common.StatusLayoutHost;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.EditFolderDialogs;
import app.util.AppUtils;
import app.upload.oss.AsyncOssUploader;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.FABsMenuListener;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : Y data活动页
 */
public class YDataFolderActivity extends BaseActivity
        implements StatusLayoutHost {

    /**
     * Returned by getStatusLayout for StatusLayoutHost, and used for the no-data and network-error
     * states shown from loadFileList.
     */
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private FABsMenu fabsMenu;
    private TitleFAB newFolderFab;
    private TitleFAB transferListFab;
    private TitleFAB uploadFilesFab;
    private LinearLayout bottomLayout;
    private ImageView deleteIcon;
    private ImageView downloadIcon;
    private ImageView moveIcon;
    private ShapeTextView castButton;

    private MarqueeTextView pathView;
    private YDataFileAdapter adapter;
    /**
     * Id of the folder shown here, read from the launching intent and 0 if the extra is missing.
     * It is the parent id for the folder list and folder creation, and the folder id for the file
     * list and new upload records.
     */
    private long folderId;
    /**
     * Filled one entry at a time by the downloadFiles chain, cleared before each download batch,
     * and then handed to the transfer list screen.
     */
    private List<YDataDownloadBean> downloadUrls;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ydata_folder;
    }

    @Override
    public void initView() {
        // The child activity opened from a folder tap supplies these three extras, so each nested
        // screen knows its own folder and the path above it.
        folderId = getLong("folderId", 0);
        String folderName = getString("folderName");
        String preFolderName = getString("preFolderName");
        if (getTitleBar() != null) {
            getTitleBar().setTitle(folderName);
        }
        downloadUrls = new ArrayList<>();
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        fabsMenu = findViewById(R.id.fabs_menu);
        newFolderFab = findViewById(R.id.tfb_new_folder);
        transferListFab = findViewById(R.id.tfb_transfer_list);
        uploadFilesFab = findViewById(R.id.tfb_upload_files);
        bottomLayout = findViewById(R.id.ll_bottom);
        deleteIcon = findViewById(R.id.iv_delete);
        downloadIcon = findViewById(R.id.iv_download);
        castButton = findViewById(R.id.stv_cast);
        pathView = findViewById(R.id.tv_path);
        moveIcon = findViewById(R.id.iv_move);
        // Only the last path segment, the current folder, is drawn in the highlight colour; see
        // buildPathText.
        pathView.setText(buildPathText(preFolderName, folderName));
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Resetting to page 1 makes loadFileList replace the adapter data instead of
                // appending to it.
                adapter.setPageNumber(1);
                loadFiles(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Passing false skips the subfolder request, so load-more only appends the next
                // page of files.
                loadFiles(false);
            }
        });
        adapter = new YDataFileAdapter(this);
        adapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
                // A long press with no items does nothing; otherwise it enters selection mode for
                // every item at once.
                List<YDataFileBean> fileBeanList = adapter.getData();
                if (AppUtils.isEmptyList(fileBeanList)) {
                    return true;
                }
                if (getTitleBar() != null) {
                    // Tag 0 means the next right-title tap selects all items; onRightClick reads
                    // and flips this tag.
                    getTitleBar().setRightTitle(getString(R.string.world_domain_name_all_select));
                    getTitleBar().setTag(0);
                }
                setBottomVisible(true);
                for (YDataFileBean bean : fileBeanList) {
                    // showType 1 marks each item as selectable but not selected, and the adapter
                    // redraws them all.
                    bean.setShowType(1);
                }
                adapter.notifyDataSetChanged();
                return false;
            }
        });
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                YDataFileBean file = adapter.getItem(position);
                if (file == null) return;
                // In normal mode (showType 0) a tap opens the item; in selection mode it toggles
                // that item instead.
                if (file.getShowType() == 0) {
                    // Type 1 is assigned in loadFiles to every entry returned by the folder-list
                    // request.
                    if (file.getType() == 1) {// folder
                        Intent intent = new Intent(YDataFolderActivity.this, YDataFolderActivity.class);
                        intent.putExtra("folderId", file.getId());
                        intent.putExtra("folderName", file.getName());
                        // The current path text becomes the child's prefix. For example, with a
                        // path of "/A" and a tap on folder B, the child shows "/A/B" with only
                        // "/B" highlighted.
                        intent.putExtra("preFolderName", pathView.getText().toString());
                        startActivity(intent);
                    } else {// file
                        AppUtils.showFileDialogWithCallback(YDataFolderActivity.this, file, new ObjectCallback() {
                            @Override
                            public void onObject(Object object) {
                                // The dialog callback supplies an action string, which
                                // handleFileAction receives together with a one-item list holding
                                // the tapped file.
                                String type = (String) object;
                                List<YDataFileBean> ydataFileBeans = new ArrayList<>();
                                ydataFileBeans.add(file);
                                handleFileAction(type, ydataFileBeans);
                            }
                        });
                    }
                } else {
                    // Toggles the selection of one item: 1 becomes 2 (selected) and 2 becomes 1.
                    // getSelectedFiles only picks up items whose showType is 2.
                    file.setShowType(file.getShowType() == 1 ? 2 : 1);
                    adapter.setItem(position, file);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        fabsMenu.setMenuListener(new FABsMenuListener() {
            @Override
            public void onMenuClicked(FABsMenu items) {
                super.onMenuClicked(items);
            }

            @Override
            public void onMenuCollapsed(FABsMenu fabsMenu) {
                super.onMenuCollapsed(fabsMenu);
                // The menu button shows an add icon while collapsed and a close icon while
                // expanded.
                YDataFolderActivity.this.fabsMenu.setMenuButtonIcon(R.mipmap.dao_crowd_add);
            }

            @Override
            public void onMenuExpanded(FABsMenu fabsMenu) {
                super.onMenuExpanded(fabsMenu);
                YDataFolderActivity.this.fabsMenu.setMenuButtonIcon(R.mipmap.icon_guanbi);
            }
        });
        setOnClickListener(newFolderFab, transferListFab, uploadFilesFab, deleteIcon,
                downloadIcon, castButton, moveIcon);
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                // An event of type 31 reloads the list, but only when the uploader's task map is
                // empty, so the list is not reloaded while uploads are still pending.
                if (busBean != null && busBean.getType() == 31
                        && AsyncOssUploader.getInstance().getTaskMap().isEmpty()) {
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Shared by the status-layout retry, folder creation, deletion and the RxBus event; each
        // of these restarts from page 1 with folders included.
        adapter.setPageNumber(1);
        loadFiles(true);
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        // While the bottom bar is visible, the left title button leaves selection mode instead of
        // closing the screen. It sets every item back to showType 0 and clears the right title.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            setBottomVisible(false);
            if (getTitleBar() != null) {
                getTitleBar().setRightTitle("");
            }
            List<YDataFileBean> fileBeanList = adapter.getData();
            if (AppUtils.isEmptyList(fileBeanList)) return;
            for (YDataFileBean bean : fileBeanList) {
                bean.setShowType(0);
            }
            adapter.notifyDataSetChanged();
        } else {
            super.onLeftClick(titleBar);
        }
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // The tag alternates between 0 (the next tap selects all) and 1 (the next tap clears all).
        // It starts at 0 when a long press enters selection mode.
        int tag = (int) titleBar.getTag();
        if (tag == 0) {
            titleBar.setTag(1);
            setRightTitle(getString(R.string.ydata_select_all_no));
            setAllSelected(true);
        } else {
            titleBar.setTag(0);
            setRightTitle(getString(R.string.world_domain_name_all_select));
            setAllSelected(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == newFolderFab) {
            new EditFolderDialogs.EditFolderBuilder(this)
                    .setListener(new ObjectCallback() {
                        @Override
                        public void onObject(Object object) {
                            String s = (String) object;
                            createFolder(s);
                            fabsMenu.collapse();
                        }
                    })
                    .show();
        } else if (view == transferListFab) {
            startActivity(YDataTransferListActivity.class);
            fabsMenu.collapse();
        } else if (view == uploadFilesFab) {
            // When the network check returns 0, the action stops here.
            int networkType = AppUtils.checkNetworkForDownload(this);
            if (networkType == 0) {
                return;
            }
            // Without all-files access on Android 11 and later, the system settings page opens
            // with request code 0, and onActivityResult continues the upload from there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // 如果在Android11及以上
                if (Environment.isExternalStorageManager()) {
                    requestStoragePermission();
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 0);
                }
            } else {
                requestStoragePermission();
            }
        } else if (view == deleteIcon) {
            // Only items in selection mode with showType 2 count; when nothing is selected, a
            // prompt is shown and no action runs.
            List<YDataFileBean> selectedBeans = getSelectedFiles();
            if (AppUtils.isEmptyList(selectedBeans)) {
                ToastUtils.show("请选择文件或文件夹");
                return;
            }
            handleFileAction("delete", selectedBeans);
        } else if (view == downloadIcon) {
            int networkType = AppUtils.checkNetworkForDownload(this);
            if (networkType == 0) {
                return;
            }
            List<YDataFileBean> selectedBeans = getSelectedFiles();
            if (AppUtils.isEmptyList(selectedBeans)) {
                ToastUtils.show("请选择文件或文件夹");
                return;
            }
            // The same gate as for upload, but it uses request code 1 so that onActivityResult
            // resumes the download instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // 如果在Android11及以上
                if (Environment.isExternalStorageManager()) {
                    handleFileAction("download", selectedBeans);
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 1);
                }
            } else {
                handleFileAction("download", selectedBeans);
            }
        } else if (view == moveIcon) {
            List<YDataFileBean> selectedBeans = getSelectedFiles();
            if (AppUtils.isEmptyList(selectedBeans)) {
                ToastUtils.show("请选择文件或文件夹");
                return;
            }
            handleFileAction("move", selectedBeans);
        } else if (view == castButton) {
            List<YDataFileBean> selectedBeans = getSelectedFiles();
            if (AppUtils.isEmptyList(selectedBeans)) {
                ToastUtils.show("请选择文件或文件夹");
                return;
            }
            handleFileAction("cast", selectedBeans);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reports whether both storage permissions are now granted. Nothing else is done here, so
        // the user has to start the upload again.
        if (requestCode == 1025) { // 从权限设置页返回
            if (XXPermissions.isGranted(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    XXPermissions.isGranted(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        } else if (requestCode == 1450 && intent != null) {
            ArrayList<EssFile> tempList = intent.getParcelableArrayListExtra("extra_result_selection");
            if (AppUtils.isEmptyList(tempList)) {
                return;
            }
            // The picked files are copied into a separate list for the confirm callback, whose
            // count is shown in the confirmation text.
            List<EssFile> selectedList = new ArrayList<>(tempList);
            String content = String.format(getString(R.string.ydata_upload_comfirms), selectedList.size());
            new ConfirmDialog.Builder(YDataFolderActivity.this)
                    .setTexts(getString(R.string.common_tips),
                            content, getString(R.string.common_cancel),
                            getString(R.string.common_confirm))
                    .setAutoDismiss(true)
                    .setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                    .setCancelable(true)
                    .setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Free space is total minus used. For example, with 1000 total and 900
                            // used, 100 is free, so a pick totalling 150 opens the
                            // not-enough-space dialog and nothing is queued.
                            long canUseSpace =
                                    AppUtils.getSpaceSize().getZone_size_total() -
                                            AppUtils.getSpaceSize().getZone_size_used();
                            long needUseSpace = AppUtils.sumFileSize(selectedList);
                            if (canUseSpace <= 0 || canUseSpace < needUseSpace) {
                                showSpaceNotEnoughDialog();
                                return;
                            }
                            // Each picked file becomes a saved upload record with status "0" and
                            // the current folderId. The transfer list then opens on tab position
                            // 0.
                            for (EssFile essFile : selectedList) {
                                YDataUploadBean bean = new YDataUploadBean();
                                bean.setOriginal_name(essFile.getName());
                                bean.setPath(essFile.getAbsolutePath());
                                bean.setFolderId(folderId);
                                bean.setStatus("0");
                                bean.save();
                            }
                            Intent intent = new Intent(YDataFolderActivity.this, YDataTransferListActivity.class);
                            intent.putExtra("currentPosition", 0);
                            startActivity(intent);
                        }
                    })
                    .show();
        } else if (requestCode == 0 || requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    if (requestCode == 0) {
                        requestStoragePermission();
                    } else {
                        handleFileAction("download", getSelectedFiles());
                    }
                } else
                    ToastUtils.show("存储权限获取失败");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the RxBus subscription made in initView, so the callback no longer refers to a
        // destroyed activity.
        RxBus.getDefault().unregister(YDataFolderActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key behaves like the left title button: in selection mode it leaves the
            // mode and returns false without calling super, so the screen stays open.
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                setBottomVisible(false);
                if (getTitleBar() != null) {
                    getTitleBar().setRightTitle("");
                }
                List<YDataFileBean> fileBeanList = adapter.getData();
                if (!AppUtils.isEmptyList(fileBeanList)) {
                    for (YDataFileBean bean : fileBeanList) {
                        bean.setShowType(0);
                    }
                    adapter.notifyDataSetChanged();
                }
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests the quota again, which renews the value cached under
        // mmkv_other_space_size.
        loadSpaceSize();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Builds the full path and highlights only the current folder segment. For example, with
     * preFolderName "A" and folder "B", the prefix becomes "/A", the text is "/A/B", and the span
     * covers indexes 2 to 4.
     */
    private SpannableString buildPathText(String preFolderName, String folderName) {
        // A slash is added in front of a non-empty prefix that lacks one, so the segments always
        // read as a slash-separated path.
        if (!AppUtils.isEmptyString(preFolderName) && !preFolderName.startsWith("/")) {
            preFolderName = "/" + preFolderName;
        }
        String content = "/" + folderName;
        int start = AppUtils.isEmptyString(preFolderName) ? 0 : preFolderName.length();
        SpannableString spannableString = new SpannableString(preFolderName + content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_36DEFF));
        spannableString.setSpan(foregroundColorSpan, start, start + content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void requestStoragePermission() {
        // Asks for read and write storage. Only a full grant opens the file picker and collapses
        // the menu. A permanent denial opens the app's permission page, which returns through
        // request code 1025.
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> list, boolean b) {
                        if (b) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(YDataFolderActivity.this, list);
                        } else {
                            ToastUtils.show("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> list, boolean b) {
                        if (b) {
                            AppUtils.openFilePicker(YDataFolderActivity.this);
                            fabsMenu.collapse();
                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                });
    }

    private void loadFiles(boolean isLoadFolder) {
        // With isLoadFolder true, the subfolders are fetched first and tagged as type 1, then
        // passed on to loadFileList. An empty result or a failure passes null, so files still load
        // without folders. With false, only files are requested.
        if (isLoadFolder) {
            EasyHttp.post(this).api(new YDataFolderListApi()
                    .setParentId(folderId))
                    .request(
                            new OnHttpListener<HttpData<List<YDataFileBean>>>() {
                                @Override
                                public void onSucceed(HttpData<List<YDataFileBean>> result) {
                                    if (result != null && !AppUtils.isEmptyList(result.getData())) {
                                        List<YDataFileBean> temp = result.getData();
                                        for (YDataFileBean bean : temp) {
                                            bean.setType(1);
                                        }
                                        loadFileList(temp);
                                    } else {
                                        loadFileList(null);
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    loadFileList(null);
                                }

                            });
        } else {
            loadFileList(null);
        }
    }

    private void loadFileList(List<YDataFileBean> loadedFileBeans) {
        // Requests the page stored in the adapter, 15 files per page, with file type 0, for this
        // folder. The folders passed in are only merged when the page number is 1.
        EasyHttp.post(this).api(new YDataFileListApi()
                .setPage(adapter.getPageNumber())
                .setLimit(15)
                .setFileType(0)
                .setFolderId(folderId))
                .request(
                        new OnHttpListener<HttpListData<YDataFileBean>>() {
                            @Override
                            public void onSucceed(HttpListData<YDataFileBean> data) {
                                // Finishes whichever indicator started the request: refresh for
                                // page 1, load-more for later pages.
                                if (adapter.getPageNumber() == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                                if (data != null && data.getData() != null
                                        && !AppUtils.isEmptyList(data.getData().getItems())) {
                                    hideStatusLayout();
                                    // On page 1 the adapter is cleared and filled with the files,
                                    // and then the folders fetched by loadFiles are added through
                                    // insertData.
                                    if (adapter.getPageNumber() == 1) {
                                        adapter.clearData();
                                        adapter.setData(data.getData().getItems());
                                        if (!AppUtils.isEmptyList(loadedFileBeans)) {
                                            adapter.insertData(loadedFileBeans);
                                        }
                                    } else {
                                        adapter.addData(data.getData().getItems());
                                    }
                                    // The page advances only after a non-empty page. An empty
                                    // later page marks the end of the list, while an empty page 1
                                    // keeps the page at 1 unless folders from the refresh are shown.
                                    adapter.setPageNumber(adapter.getPageNumber() + 1);
                                } else {
                                    // No files came back. On page 1 the no-data status shows only
                                    // if there are no folders either; otherwise the folders alone
                                    // are shown and the page moves to 2. On a later page the list
                                    // is marked as having no more data.
                                    if (adapter.getPageNumber() == 1) {
                                        if (AppUtils.isEmptyList(loadedFileBeans)) {
                                            showStatusImageWithText(
                                                    R.mipmap.icon_no_data,
                                                    getString(R.string.status_layout_no_data),
                                                    getResources().getColor(R.color.transparent));
                                        } else {
                                            hideStatusLayout();
                                            adapter.setData(loadedFileBeans);
                                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                                        }
                                    } else {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                // A failure on page 1 shows the network-error status, whose retry
                                // calls onRefresh. A failure on a later page leaves the page
                                // number unchanged, so the next load-more requests the same page
                                // again.
                                if (adapter.getPageNumber() == 1) {
                                    refreshLayout.finishRefresh();
                                    showNetworkErrorStatus(
                                            getResources().getColor(R.color.transparent),
                                            new StatusLayout.OnRetryListener() {
                                                @Override
                                                public void onRetry(StatusLayout statusLayout) {
                                                    onRefresh();
                                                }
                                            });
                                } else {
                                    refreshLayout.finishLoadMore(false);
                                }
                            }
                        });
    }

    /**
     * The bottom action bar and the floating menu are never visible together: selection mode shows
     * the bar and hides the menu, and leaving it does the reverse.
     */
    public void setBottomVisible(boolean visible) {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (fabsMenu != null) {
            fabsMenu.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Select all sets every item to 2 and clear all sets every item to 1, so the screen stays in
     * selection mode either way.
     */
    private void setAllSelected(boolean selected) {
        List<YDataFileBean> fileBeanList = adapter.getData();
        if (AppUtils.isEmptyList(fileBeanList)) {
            return;
        }
        for (YDataFileBean bean : fileBeanList) {
            bean.setShowType(selected ? 2 : 1);
        }
        adapter.notifyDataSetChanged();
    }

    private void showSpaceNotEnoughDialog() {
        new ConfirmDialog.Builder(this)
                .setTexts(getString(R.string.common_tips),
                        getString(R.string.ydata_space_size_not_enough), getString(R.string.common_cancel),
                        getString(R.string.ydata_expand_immediately))
                .setConfirmColor(this.getResources().getColor(R.color.color_37E0FD))
                .setCancelable(true)
                .setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming opens the space usage screen instead of continuing the
                        // upload.
                        startActivity(YDataSpaceUsageActivity.class);
                    }
                })
                .show();
    }

    private void createFolder(String folderName) {
        // A loading dialog is shown while the request runs. On success, an event of type 24 is
        // posted and the list reloads from page 1 so the new folder appears. On failure, the error
        // message is shown as a toast.
        showDialog();
        EasyHttp.post(this).api(new YDataCreateFolderApi()
                .setName(folderName)
                .setParentId(folderId))
                .request(
                        new OnHttpListener<HttpData<String>>() {
                            @Override
                            public void onSucceed(HttpData<String> data) {
                                hideDialog();
                                BusBean busBean = new BusBean();
                                busBean.setType(24);
                                RxBus.getDefault().post(busBean);
                                onRefresh();
                            }

                            @Override
                            public void onFail(Exception e) {
                                hideDialog();
                                ToastUtils.show(e.getMessage());
                            }

                        });
    }

    /**
     * Dispatches on the action string "delete", "move", "cast" or "download"; any other string
     * does nothing. Delete and download ask for confirmation first, while move and cast run at
     * once.
     */
    private void handleFileAction(String type, List<YDataFileBean> ydataFileBeans) {
        if ("delete".equals(type)) {
            new ConfirmDialog.Builder(YDataFolderActivity.this)
                    .setTexts(YDataFolderActivity.this.getString(R.string.common_tips),
                            YDataFolderActivity.this.getString(R.string.ydata_delete),
                            YDataFolderActivity.this.getString(R.string.common_cancel),
                            YDataFolderActivity.this.getString(R.string.common_confirm))
                    .setAutoDismiss(true)
                    .setConfirmColor(YDataFolderActivity.this.getResources().getColor(R.color.color_37E0FD))
                    .setCancelable(true)
                    .setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            deleteFiles(ydataFileBeans);
                        }
                    })
                    .show();
        } else if ("move".equals(type) || "cast".equals(type)) {
            // Move rejects any selection that contains a folder. Cast accepts both, so the folder
            // check only stops the move.
            boolean contains_dir = false;
            for (YDataFileBean ydataFileBean : ydataFileBeans) {
                if (ydataFileBean.getType() == 1) {
                    contains_dir = true;
                    break;
                }
            }
            if (contains_dir && "move".equals(type)) {
                ToastUtils.show("文件夹暂不支持移动");
                return;
            }
            StringBuilder movefileidBuilder = new StringBuilder();
            StringBuilder movefolderidBuilder = new StringBuilder();
            for (YDataFileBean ydataFileBean : ydataFileBeans) {
                if (ydataFileBean.getType() == 1) {
                    movefolderidBuilder.append(ydataFileBean.getId()).append(",");
                } else {
                    movefileidBuilder.append(ydataFileBean.getId()).append(",");
                }
            }
            // The ids are joined with commas and the trailing comma is cut off. For example, files
            // 5 and 7 give "5,7," and then "5,7". An empty builder gives "".
            String fileIds = AppUtils.isEmptyString(movefileidBuilder.toString())?"":
                    movefileidBuilder.substring(0, movefileidBuilder.length() - 1);
            String folderIds = AppUtils.isEmptyString(movefolderidBuilder.toString())?"":
                    movefolderidBuilder.substring(0, movefolderidBuilder.length() - 1);
            if ("move".equals(type)) {
                // Only the file ids are sent to the folder picker for a move, under request code
                // 1531; cast sends both id lists to requestCastPrice.
                Intent intent = new Intent(this, YDataSelectFolderActivity.class);
                intent.putExtra("file_ids", fileIds);
                startActivityForResult(intent, 1531);
            } else {
                requestCastPrice(fileIds, folderIds);
            }
        } else if ("download".equals(type)) {
            new ConfirmDialog.Builder(YDataFolderActivity.this)
                    .setTexts(YDataFolderActivity.this.getString(R.string.common_tips),
                            String.format(YDataFolderActivity.this.getString(R.string.ydata_download_comfirms),
                                    ydataFileBeans.size()),
                            YDataFolderActivity.this.getString(R.string.common_cancel),
                            YDataFolderActivity.this.getString(R.string.common_confirm))
                    .setAutoDismiss(true)
                    .setConfirmColor(YDataFolderActivity.this.getResources().getColor(R.color.color_37E0FD))
                    .setCancelable(true)
                    .setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Download also rejects any folder in the selection. It needs a stored
                            // download location and stops silently if none is set. It creates that
                            // directory, shows the loading dialog, clears previous results and
                            // starts the chain at index 0.
                            boolean contains_dir = false;
                            for (YDataFileBean ydataFileBean : ydataFileBeans) {
                                if (ydataFileBean.getType() == 1) {
                                    contains_dir = true;
                                    break;
                                }
                            }
                            if (contains_dir) {
                                ToastUtils.show("文件夹暂不支持下载");
                                return;
                            }
                            MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                            String downLoadUrl = mmkv.decodeString("mmkv_other_download_location");
                            if (AppUtils.isEmptyString(downLoadUrl)) {
                                return;
                            }
                            FileUtil.createDir(downLoadUrl);
                            showDialog();
                            downloadUrls.clear();
                            downloadFiles(0, ydataFileBeans);
                        }
                    })
                    .show();
        }
    }

    private void deleteFiles(List<YDataFileBean> ydataFileBeans) {
        // File and folder ids go into separate comma-joined lists, and either list may be "" when
        // the selection has none of that kind. A successful delete reloads the list from page 1.
        StringBuilder fileidBuilder = new StringBuilder();
        StringBuilder folderidBuilder = new StringBuilder();
        for (YDataFileBean ydataFileBean : ydataFileBeans) {
            if (ydataFileBean.getType() == 1) {
                folderidBuilder.append(ydataFileBean.getId()).append(",");
            } else {
                fileidBuilder.append(ydataFileBean.getId()).append(",");
            }
        }
        String fileIds = AppUtils.isEmptyString(fileidBuilder.toString())?"":
                fileidBuilder.substring(0, fileidBuilder.length() - 1);
        String folderIds = AppUtils.isEmptyString(folderidBuilder.toString())?"":
                folderidBuilder.substring(0, folderidBuilder.length() - 1);
        showDialog();
        EasyHttp.post(YDataFolderActivity.this).api(new YDataDeleteFileApi()
                .setFileIds(fileIds)
                .setFolderIds(folderIds))
                .request(
                        new OnHttpListener<HttpData<String>>() {
                            @Override
                            public void onSucceed(HttpData<String> result) {
                                hideDialog();
                                onRefresh();
                            }

                            @Override
                            public void onFail(Exception e) {
                                hideDialog();
                                ToastUtils.show(e.getMessage());
                            }

                        });
    }

    private void requestCastPrice(String fileIds, String folderIds) {
        // The loading dialog is shown while the price is requested. On success, the returned price
        // data is passed to the cast screen as the priceBean extra; on failure, the error message
        // is shown.
        showDialog();
        EasyHttp.post(this).api(new YDataGetPriceFileApi()
                .setFileIds(fileIds)
                .setFolderIds(folderIds))
                .request(
                        new OnHttpListener<HttpData<YDataCastPriceBean>>() {
                            @Override
                            public void onSucceed(HttpData<YDataCastPriceBean> data) {
                                hideDialog();
                                Intent intent = new Intent(YDataFolderActivity.this, YDataCastActivity.class);
                                intent.putExtra("priceBean", data.getData());
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(Exception e) {
                                hideDialog();
                                ToastUtils.show(e.getMessage());
                            }

                        });
    }

    // Fetches the download url of each file in turn, then starts all downloads.
    private void downloadFiles(int currentPosition, List<YDataFileBean> ydataFileBeans) {
        // Each request's callback starts the next index, so the requests run one at a time. When
        // the index reaches the list size, every collected entry is queued with Aria and the
        // transfer list opens on tab position 1. If nothing was collected, the loading dialog is
        // simply closed.
        if (currentPosition >= ydataFileBeans.size()) {
            if (!AppUtils.isEmptyList(downloadUrls)) {
                hideDialog();
                MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                String downLoadUrl = mmkv.decodeString("mmkv_other_download_location");
                for (YDataDownloadBean downloadBean : downloadUrls) {
                    Aria.download(YDataFolderActivity.this)
                            .load(downloadBean.getUrl())
                            .ignoreFilePathOccupy()
                            .setFilePath(downLoadUrl + downloadBean.getName())
                            .create();
                }
                Intent intent = new Intent(YDataFolderActivity.this, YDataTransferListActivity.class);
                intent.putExtra("currentPosition", 1);
                intent.putExtra("downloadUrls", (Serializable) downloadUrls);
                startActivity(intent);
            } else {
                hideDialog();
            }
            return;
        }
        YDataFileBean ydataFileBean = ydataFileBeans.get(currentPosition);
        EasyHttp.post(YDataFolderActivity.this).api(new YDataFileUrlApi()
                .setFileId(ydataFileBean.getId())
                .setGetType(2))
                .request(
                        new OnHttpListener<HttpData<PreviewBean>>() {
                            @Override
                            public void onSucceed(HttpData<PreviewBean> result) {
                                // A file is kept only when the URL data exists and its target path
                                // resolves inside the download folder. For example, a name of
                                // "../x" is dropped. Failed or dropped files are skipped, and the
                                // chain still moves on.
                                MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                                String downLoadUrl = mmkv.decodeString("mmkv_other_download_location");
                                if (result != null && result.getData() != null
                                        && isInsideFolder(downLoadUrl, downLoadUrl + ydataFileBean.getOriginalName())) {
                                    YDataDownloadBean downloadBean = new YDataDownloadBean();
                                    downloadBean.setName(ydataFileBean.getOriginalName());
                                    downloadBean.setUrl(result.getData().getUrl());
                                    downloadBean.setFile_id(ydataFileBean.getId());
                                    downloadUrls.add(downloadBean);
                                }
                                downloadFiles(currentPosition + 1, ydataFileBeans);
                            }

                            @Override
                            public void onFail(Exception e) {
                                downloadFiles(currentPosition + 1, ydataFileBeans);
                            }

                        });
    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved before the comparison. The
     * base always gets a trailing separator, so "/dl" does not match "/dl2/a". A null folder or an
     * IOException returns false.
     */
    private static boolean isInsideFolder(String folder, String path) {
        if (folder == null) {
            return false;
        }
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null when the adapter has no items, and otherwise a list of the items with showType
     * 2, which may be empty. Every caller runs isEmptyList on the result before using it.
     */
    private List<YDataFileBean> getSelectedFiles() {
        List<YDataFileBean> fileBeanList = adapter.getData();
        if (AppUtils.isEmptyList(fileBeanList)) {
            return null;
        }
        List<YDataFileBean> temp = new ArrayList<>();
        for (YDataFileBean bean : fileBeanList) {
            if (bean.getShowType() == 2) {
                temp.add(bean);
            }
        }
        return temp;
    }

    /**
     * Caches the quota as JSON under mmkv_other_space_size in the mmkv_other store. An empty
     * response or a failure leaves the previously cached value unchanged.
     */
    public void loadSpaceSize() {
        EasyHttp.post(this).api(new YDataSpaceSizeApi())
                .request(
                        new OnHttpListener<HttpData<SpaceSizeBean>>() {
                            @Override
                            public void onSucceed(HttpData<SpaceSizeBean> data) {
                                if (data != null && data.getData() != null) {
                                    MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                                    mmkv.encode("mmkv_other_space_size", GsonFactory.getSingletonGson().toJson(data.getData()));
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                            }

                        });
    }
}
