/*
 * Manages a file screen that builds category tabs and drives its child list fragments through
 * RxBus BusBean events. The tabs are an "all" entry plus categories taken from AppUtils or, when
 * those are empty, from a CateOptionApi request. A type-25 event toggles edit mode: it shows the
 * selection control bar and bottom action bar and hides the FAB menu. A type-26 event updates the
 * selected count. Buttons post select-all (27/28), sort (29) and file-action (30) events carrying
 * the current tab position. Upload and download first pass the Android 11+ all-files-access check
 * and the storage permission request. Picked files are queued as YDataUploadBean records before
 * the transfer list opens.
 */
package app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.YDataCreateFolderApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.YDataUploadBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.YDataAssertActivity;
import com.ixrovio.metastar.ui.activity.YDataSearchFileActivity;
import com.ixrovio.metastar.ui.activity.YDataSpaceUsageActivity;
import com.ixrovio.metastar.ui.activity.YDataTransferListActivity;
import com.ixrovio.metastar.utils.filepicker.bean.EssFile;
import com.ixrovio.metastar.views.NoScrollViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import app.base.BaseFragment;
import app.ui.common.IndexCallback;
import app.ui.common.ObjectCallback;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.EditFolderDialogs;
import app.ui.popup.SortPopup;
import app.util.AppUtils;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.FABsMenuListener;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;
import java.util.List;

public class YDataFileFragment
        extends BaseFragment<YDataAssertActivity> {

    private TabLayout tabLayout;
    private NoScrollViewPager filePager;
    private LinearLayout controlLayout;
    private ImageView searchIcon, sortIcon, deleteIcon, downloadIcon, moveIcon;
    private TextView countText;
    private ShapeTextView cancelView, selectAllView, castView;
    private FABsMenu fabsMenu;
    private TitleFAB newFolderFab, transferListFab, uploadFab;
    private LinearLayout bottomLayout;
    /**
     * selectedType is the position of the selected tab, not the category value, and is attached to
     * select-all and file-action events. sortOrder is the last index chosen in SortPopup and is
     * preselected when the popup opens again.
     */
    private int selectedType = 0, sortOrder = 0;

    /**
     * Maps each category value to a child page, passing the value as its int argument. "0", "2"
     * and "4" map to FileListFragment, "1" and "3" to YDataImgFragment, and "5" to
     * YDataFileListFragment. Empty or other values add no tab, so tab positions follow only the
     * entries that are kept.
     */
    private void setupTabs(List<CateBean> list) {

        FragmentPagerAdapter helper = new FragmentPagerAdapter<>(this);

        for (CateBean bean : list) {

            if (!AppUtils.isEmptyString(bean.getValue())) {

                if ("0".equals(bean.getValue())) {
                    helper.addFragment(FileListFragment.newInstance(0), bean.getName());

                } else if ("1".equals(bean.getValue())) {
                    helper.addFragment(YDataImgFragment.newInstance(1), bean.getName());

                } else if ("2".equals(bean.getValue())) {
                    helper.addFragment(FileListFragment.newInstance(2), bean.getName());

                } else if ("3".equals(bean.getValue())) {
                    helper.addFragment(YDataImgFragment.newInstance(3), bean.getName());

                } else if ("4".equals(bean.getValue())) {
                    helper.addFragment(FileListFragment.newInstance(4), bean.getName());

                } else if ("5".equals(bean.getValue())) {
                    helper.addFragment(YDataFileListFragment.newInstance(5), bean.getName());
                }
            }
        }

        filePager.setAdapter(helper);
        tabLayout.setupWithViewPager(filePager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Each tab receives helper.getTabView(i, 0) for its index; null tabs are skipped.
                tab.setCustomView(helper.getTabView(i, 0));
            }
        }

        // The first tab is already selected when the listener is attached, so it is styled here
        // directly.
        updateTabView(tabLayout.getTabAt(0), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                updateTabView(tab, false);
            }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                        // Stores the position, not the category value. With entries "0", "1" and
                        // "5", choosing the third tab sets 2 even though its page was built with
                        // 5.
                        selectedType = tab.getPosition();
                        updateTabView(tab, true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void updateTabView(TabLayout.Tab tab, boolean selected) {

        if (tab == null) return;

        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView title = tabView.findViewById(R.id.tv_title);
            LinearLayout ll = tabView.findViewById(R.id.ll_treasure);

            // Selected tabs get the 37E0FD title color and the bg_treasure_tab background;
            // unselected tabs get AAA9AD and bg_treasure_tab_normal.
            title.setTextColor(getResources().getColor(selected ? R.color.color_37E0FD : com.hjq.base.R.color.color_AAA9AD));
            ll.setBackgroundResource(selected ? com.hjq.base.R.drawable.bg_treasure_tab : R.drawable.bg_treasure_tab_normal);
        }
    }

    public static YDataFileFragment newInstance() {
        return new YDataFileFragment();
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_ydata_file;
    }

    @Override
    public void initView() {

        tabLayout = (TabLayout) findViewById(R.id.tab_ydata_file);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        sortIcon = (ImageView) findViewById(R.id.iv_sort);
        filePager = (NoScrollViewPager) findViewById(R.id.vp_ydata_file);
        controlLayout = (LinearLayout) findViewById(R.id.ll_ctrl);
        cancelView = (ShapeTextView) findViewById(R.id.tv_cancel);
        selectAllView = (ShapeTextView) findViewById(R.id.tv_select_all);
        // Tag 0 means the next tap selects all and tag 1 means it deselects. onClick flips the tag
        // and resetSelection returns it to 0.
        selectAllView.setTag(0);
        countText = (TextView) findViewById(com.hjq.base.R.id.tv_count);
        fabsMenu = (FABsMenu) findViewById(R.id.fabs_menu);
        newFolderFab = (TitleFAB) findViewById(R.id.tfb_new_folder);
        transferListFab = (TitleFAB) findViewById(R.id.tfb_transfer_list);
        uploadFab = (TitleFAB) findViewById(R.id.tfb_upload_files);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        downloadIcon = (ImageView) findViewById(R.id.iv_download);
        castView = (ShapeTextView) findViewById(R.id.stv_cast);
        moveIcon = (ImageView) findViewById(R.id.iv_move);

        // Swaps the main button icon so the collapsed menu shows the add icon and the expanded
        // menu shows the close icon.
        fabsMenu.setMenuListener(new FABsMenuListener() {

            @Override
            public void onMenuClicked(FABsMenu menu) {
                super.onMenuClicked(menu);
            }

            @Override
            public void onMenuCollapsed(FABsMenu menu) {
                super.onMenuCollapsed(menu);
                fabsMenu.setMenuButtonIcon(R.mipmap.dao_crowd_add);
            }

            @Override
            public void onMenuExpanded(FABsMenu menu) {
                super.onMenuExpanded(menu);
                fabsMenu.setMenuButtonIcon(R.mipmap.icon_guanbi);
            }
        });

        setOnClickListener(searchIcon, sortIcon, cancelView, selectAllView, newFolderFab, transferListFab, uploadFab,
                deleteIcon, downloadIcon, castView, moveIcon
                );

        // The subscription is keyed on this fragment and removed in onDestroy.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {

            @Override
            public void onEvent(BusBean info) {

                if (info != null) {

                    // The message must be a Boolean or the cast throws. true shows the control
                    // bar, clears the count text and enters edit mode; false hides the bar and
                    // leaves edit mode.
                    if(info.getType() == 25) {
                        boolean msg = (boolean) info.getMsg();
                        controlLayout.setVisibility(msg ? View.VISIBLE : View.GONE);
                        if(msg)
                            countText.setText("");
                        setEditMode(msg);
                    }else if(info.getType() == 26) {
                        // A null or empty list shows 0. A list of 3 items formats ydata_select
                        // with 3.
                        List list = (List) info.getMsg();
                        countText.setText(!AppUtils.isEmptyList(list) ? String.format(getString(R.string.ydata_select), list.size()) : String.format(getString(R.string.ydata_select), 0));
                    }
                }
            }
        });
    }

    /**
     * Tells the activity the new state through setExpansionFlag before toggling views. The null
     * checks skip views that are not bound. The menu is collapsed before it is hidden, so it never
     * reappears expanded when edit mode ends.
     */
    public void setEditMode(boolean query) {

        getAttachActivity().setExpansionFlag(query);

        if (bottomLayout != null)
            bottomLayout.setVisibility(query ? View.VISIBLE : View.GONE);
        if (fabsMenu != null) {
            fabsMenu.collapse();
            // 编辑模式下隐藏 fabsMenu，非编辑模式下显示
            fabsMenu.setVisibility(query ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void initData() {

        // The "all" entry with value "0" always comes first, so it becomes tab position 0.
        List<CateBean> list = new ArrayList<>();

        CateBean cateBean = new CateBean();
        cateBean.setName(getString(R.string.my_order_all));
        cateBean.setValue("0");

        list.add(cateBean);

        List<CateBean> cateList = AppUtils.getCateList(AppUtils.getCateOptions(), 6);
        // Only when no categories are available locally is the server asked; otherwise the tabs
        // are built at once.
        if (AppUtils.isEmptyList(cateList))
            loadCateOptions(list);
        else{
            list.addAll(cateList);
            setupTabs(list);
        }
    }

    /**
     * setupTabs runs on success, on null data and on failure, so at least the "all" tab is always
     * built. On success the response data is also written as JSON to the "mmkv_other" MMKV store.
     */
    private void loadCateOptions(List<CateBean> list) {

        EasyHttp.post(this)
                .api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {

                    @Override
                    public void onSucceed(HttpData<CateIndexBean> result) {

                        if (result != null && result.getData() != null) {

                            MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_cateoption_data", GsonFactory.getSingletonGson().toJson(result.getData()));

                            // An empty user_file_type list leaves only the "all" tab.
                            if (!AppUtils.isEmptyList(result.getData().getUser_file_type())) {
                                list.addAll(result.getData().getUser_file_type());
                            }
                            setupTabs(list);
                        } else
                            setupTabs(list);
                    }
                    @Override
                    public void onFail(Exception e) {
                        setupTabs(list);
                    }
                });
    }

    /**
     * Shows the loading dialog for the request and hides it on both outcomes. Success posts a
     * type-24 event with no message; failure shows the exception message as a toast.
     */
    private void createFolder(String str) {

        showDialog();

        EasyHttp.post(this)
                .api(new YDataCreateFolderApi().setName(str))
                .request(new OnHttpListener<HttpData<String>>() {

                    @Override
                    public void onSucceed(HttpData<String> result) {

                        hideDialog();
                        BusBean bean = new BusBean();
                        bean.setType(24);
                        RxBus.getDefault().post(bean);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }

                });
    }

    @Override
    public void onClick(View v) {

        if (v == searchIcon) {
            startActivity(YDataSearchFileActivity.class);

        }else if(v == sortIcon) {
            // The popup opens with the previous choice selected. A new choice is stored and posted
            // as a type-29 event carrying the index.
            SortPopup menu = new SortPopup(getAttachActivity());
            menu.setListener(new IndexCallback() {
                @Override
                public void onIndex(int index) {
                    sortOrder = index;
                    BusBean bean  = new BusBean();
                    bean.setType(29);
                    bean.setMsg(sortOrder);
                    RxBus.getDefault().post(bean);
                }
            });
            menu.setSelectedIndex(sortOrder);
            menu.show(v);

        }else if(v == cancelView) {

            resetSelection();

        }else if(v == selectAllView) {

            // With tag 0 the text switches to ydata_select_all_no, a type-27 event is posted and
            // the tag becomes 1. With tag 1 a type-28 event is posted, the text returns to the
            // select-all string and the tag becomes 0. Both events carry selectedType.
            int tag = (int) selectAllView.getTag();
            selectAllView.setText(getString( tag == 0 ? R.string.ydata_select_all_no : R.string.world_domain_name_all_select));

            BusBean bean  = new BusBean();
            bean.setType(tag == 0 ? 27 : 28);
            bean.setMsg(selectedType);
            RxBus.getDefault().post(bean);

            selectAllView.setTag(tag == 0 ? 1 : 0);

        }else if(v == newFolderFab) {

            fabsMenu.collapse();

            new EditFolderDialogs.EditFolderBuilder(getAttachActivity())
                    .setListener(new ObjectCallback() {
                        @Override
                        public void onObject(Object object) {
                            String str = (String) object;
                            createFolder(str);
                        }
                    })
                    .show();

        } else if (v == transferListFab) {

            startActivity(YDataTransferListActivity.class);
            fabsMenu.collapse();

        } else if (v == uploadFab) {

            // When the network check returns 0 the tap does nothing and the menu stays expanded.
            if(AppUtils.checkNetworkForDownload(getAttachActivity()) == 0)
                return;

            // On Android 11 (R) and above without all-files access, the system settings page for
            // this package opens with request code 0. onActivityResult resumes the upload if
            // access was granted. Below R the runtime permission request follows directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){

                if (Environment.isExternalStorageManager()){
                    fabsMenu.collapse();
                    requestUploadPermission();

                }else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + getAttachActivity().getPackageName()));
                    startActivityForResult(intent, 0);

                }
            }else {
                fabsMenu.collapse();
                requestUploadPermission();
            }

        } else if(v == deleteIcon) {
            // Delete, cast and move share one type-30 event and differ only in its code.
            postFileAction("delete");

        } else if(v == downloadIcon) {

            // Follows the same access check as upload but uses request code 1, skips the network
            // check and does not collapse the menu.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){

                if (Environment.isExternalStorageManager()){
                    requestDownloadPermission();

                }else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + getAttachActivity().getPackageName()));
                    startActivityForResult(intent, 1);

                }
            }else {
                requestDownloadPermission();
            }

        } else if(v == castView) {
            postFileAction("cast");

        } else if(v == moveIcon) {
            postFileAction("move");
        }
    }

    /**
     * Posts a type-30 event whose code names the action and whose message is the selected tab
     * position, so the child page for that tab can act on its own selection.
     */
    private void postFileAction(String code) {

        BusBean bean  = new BusBean();
        bean.setType(30);
        bean.setCode(code);
        bean.setMsg(selectedType);
        RxBus.getDefault().post(bean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1025) {

            // Reports by toast whether both storage permissions are now granted.
            if (XXPermissions.isGranted(getAttachActivity(), "android.permission.READ_EXTERNAL_STORAGE")
                    && XXPermissions.isGranted(getAttachActivity(), "android.permission.WRITE_EXTERNAL_STORAGE"))
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            else
                ToastUtils.show("用户没有在权限设置页授予权限");

        } else if(requestCode == 1450) {

            // The picker result carries the chosen files under "extra_result_selection"; a missing
            // intent or empty list does nothing.
            if (data != null) {
                ArrayList<EssFile> selection = data.getParcelableArrayListExtra("extra_result_selection");
                if(!AppUtils.isEmptyList(selection)) {

                    new ConfirmDialog.Builder(getAttachActivity())
                            .setContent(getString(R.string.common_tips),
                                    String.format(getString(R.string.ydata_upload_comfirms), selection.size()),
                                    getString(R.string.common_cancel), getString(R.string.common_confirm))
                            .setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                            .setCancelable(true)
                            .setListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {

                                    // Free space is total minus used. With total 100, used 60 and
                                    // a 30-size selection, 40 >= 30 queues the files; a 50-size
                                    // selection opens the space dialog instead. Zero or negative
                                    // free space always opens the dialog.
                                    long remainSize = AppUtils.getSpaceSize().getTotalSize() - AppUtils.getSpaceSize().getUsedSize();
                                    long selectedSize = AppUtils.sumFileSize(selection);

                                    if(remainSize > 0 && remainSize >= selectedSize) { // 剩余空间足够，加入上传队列

                                        // Each file becomes an upload record with its name and
                                        // path, folder id 0 and status "0", and save() is called
                                        // on each record before the transfer list opens.
                                        for(EssFile essFile : selection) {
                                            YDataUploadBean fileBean = new YDataUploadBean();
                                            fileBean.setOriginal_name(essFile.getName());
                                            fileBean.setPath(essFile.getPath());
                                            fileBean.setFolderId(0L);
                                            fileBean.setStatus(String.valueOf(0));
                                            fileBean.save();
                                        }

                                        // 打开传输列表
                                        Intent intent = new Intent(getAttachActivity(), YDataTransferListActivity.class);
                                        // Position 0 opens the transfer list on its first page.
                                        intent.putExtra("currentPosition", 0);
                                        startActivity(intent);

                                    } else
                                        showSpaceDialog();
                                }
                            }).show();
                }
            }

        }else {

            // 判断请求码
            if((requestCode == 0 || requestCode == 1)) {
                // Continues the action that sent the user to all-files settings: code 0 resumes
                // the upload and code 1 the download. Without access a failure toast is shown.
                // Below R these codes do nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    if (Environment.isExternalStorageManager()) {

                        if(requestCode == 0) {
                            fabsMenu.collapse();
                            requestUploadPermission();
                        } else {
                            requestDownloadPermission();
                        }

                    } else
                        ToastUtils.show("存储权限获取失败");
                }
            }
        }
    }

    private void showSpaceDialog() {

        // Confirming opens the space usage screen so the user can expand storage.
        new ConfirmDialog.Builder(getAttachActivity())
                .setContent(getString(R.string.common_tips), getString(R.string.ydata_space_size_not_enough),
                        getString(R.string.common_cancel), getString(R.string.ydata_expand_immediately))
                .setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                .setCancelable(true)
                .setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                        startActivity(YDataSpaceUsageActivity.class);
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in initView so no further events reach this fragment.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Full grant opens the file picker and partial grant only shows a message. Permanent denial
     * shows a message and passes the denied permissions to XXPermissions.startPermissionActivity with the activity.
     */
    private void requestUploadPermission() {

        // Both read and write storage permissions are requested together; onGranted reports
        // allGranted only when both are granted.
        XXPermissions.with(this).permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@androidx.annotation.NonNull List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            AppUtils.openFilePickerFragment(YDataFileFragment.this);
                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(getAttachActivity(), permissions);
                        } else {
                            ToastUtils.show("获取存储权限失败");
                        }
                    }
                });
    }

    /**
     * Full grant broadcasts the "download" action for the current tab. Permanent denial passes the
     * fragment itself to XXPermissions.startPermissionActivity instead of the activity.
     */
    private void requestDownloadPermission() {

        XXPermissions.with(this).permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                        if (all)
                            postFileAction("download");
                        else
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                        if (never) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(YDataFileFragment.this, permissions);
                        } else
                            ToastUtils.show("获取存储权限失败");
                    }
                });
    }

    /**
     * Hides the control bar and posts type 25 with false, the event that the initView subscription
     * treats as leaving edit mode. The select-all toggle is then reset to its first state.
     */
    private void resetSelection() {

        controlLayout.setVisibility(View.GONE);
        BusBean busBean  = new BusBean();
        busBean.setType(25);
        busBean.setMsg(false);
        RxBus.getDefault().post(busBean);

        selectAllView.setTag(0);
        selectAllView.setText(getString(R.string.world_domain_name_all_select));
    }
}
