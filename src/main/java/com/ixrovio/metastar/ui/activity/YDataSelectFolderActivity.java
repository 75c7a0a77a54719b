/*
 * Lets the user pick a destination folder for files and move them there, with one screen per
 * folder level. With folderId 0 it lists the top-level folders and shows no move title. Tapping a
 * folder opens another instance of this activity for that folder, passing on file_ids and the
 * displayed path, with request code 1531. The move action posts the file ids together with this
 * screen's folderId. Back and the left title button both finish with RESULT_OK, and a level that
 * gets RESULT_OK for 1531 finishes too, so leaving any level closes every level opened before it.
 */
package com.ixrovio.metastar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.YDataFolderListApi;
import com.ixrovio.metastar.api.YDataMoveFileApi;
import com.ixrovio.metastar.bean.YDataFileBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.MarqueeTextView;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.adapter.ydata.YDataFileAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;

import java.util.List;

/**
 * 描述 ： YData文件夹选择
 */
public class YDataSelectFolderActivity extends BaseActivity implements StatusLayoutHost {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private YDataFileAdapter adapter;
    private MarqueeTextView pathView;

    /**
     * Passed unchanged from level to level and sent with the move request.
     */
    private String fileIds;
    /**
     * 0 stands for the top level. It is the parent id for the folder listing and the target of the
     * move.
     */
    private long folderId;

    @Override
    public void reloadData() {
        adapter.setPageNumber(1);
        requestFolderList();
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        super.onLeftClick(titleBar);
        // RESULT_OK makes the level that opened this one finish as well, in onActivityResult.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // After a move the screen stays open: success shows a toast, and failure shows the
        // exception message.
        showLoadingDialog();
        EasyHttp.post(this)
                .api(new YDataMoveFileApi()
                        .setFileIds(fileIds)
                        .setFolderId(folderId))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> httpData) {
                        hideLoadingDialog();
                        ToastUtils.show("文件移动成功");
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoadingDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ydata_folder;
    }

    @Override
    public void initView() {
        fileIds = getStringExtra("file_ids");
        folderId = getLongExtra("folderId", 0);
        String folderName = getStringExtra("folderName");
        String preFolderName = getStringExtra("preFolderName");
        if (getTitleBar() != null) {
            // The top level gets an empty right title and a generic title; deeper levels show the
            // move action and the folder name.
            getTitleBar().setRightTitle(folderId == 0 ? "" : getString(R.string.ydata_move));
            getTitleBar().setTitle(folderId == 0 ? "文件夹列表" : folderName);
        }
        statusLayout = (StatusLayout) findViewById(R.id.sl_common);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sfl_common);

        // The folder list comes in one response, so load-more is off.
        refreshLayout.setEnableLoadMore(false);
        FABsMenu fabsMenu = (FABsMenu) findViewById(R.id.fabs_menu);
        fabsMenu.setVisibility(View.GONE);
        LinearLayout bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        bottom.setVisibility(View.GONE);
        pathView = (MarqueeTextView) findViewById(R.id.tv_path);
        if (folderId == 0) {
            pathView.setVisibility(View.GONE);
        } else {
            pathView.setVisibility(View.VISIBLE);
            // preFolderName holds the full path shown by the parent level, so each level appends
            // one segment to it.
            pathView.setText(buildPathText(preFolderName, folderName));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_common);

        //下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestFolderList();
            }
        });

        adapter = new YDataFileAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                YDataFileBean fileInfo = adapter.getItem(position);
                if (fileInfo == null) {
                    return;
                }
                // requestFolderList marks every received row as type 1, so any listed row opens
                // the next level.
                if (fileInfo.getType() == 1) {
                    //点击文件夹
                    Intent intent = new Intent(YDataSelectFolderActivity.this, YDataSelectFolderActivity.class);
                    intent.putExtra("folderId", fileInfo.getId());
                    intent.putExtra("folderName", fileInfo.getName());
                    // The text shown at this level becomes the child's parent path.
                    intent.putExtra("preFolderName", pathView.getText().toString());
                    intent.putExtra("file_ids", fileIds);
                    startActivityForResult(intent, 1531);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Example: preFolderName "A" and folderName "B". "A" gets a leading slash and becomes "/A",
     * and folderPath is "/B". The text is "/A/B", and the span from 2 to 4 colors "/B", the
     * current folder. With an empty parent path, the span starts at 0.
     */
    private SpannableString buildPathText(String preFolderName, String folderName) {
        //父级目录文件夹名称首位添加 '/'
        preFolderName = AppUtils.isEmptyString(preFolderName) || preFolderName.startsWith("/") ? preFolderName : "/" + preFolderName;
        //当前文件夹名称首位添加 '/'
        String folderPath = "/" + folderName;
        //着色开始下标
        int start = AppUtils.isEmptyString(preFolderName) ? 0 : preFolderName.length();
        //着色结束下标
        int end = start + folderPath.length();
        SpannableString spannableString = new SpannableString(preFolderName + folderPath);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_36DEFF)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 获取文件夹列表
     */
    private void requestFolderList() {
        // The request asks only for the folders under folderId, with no paging, and each refresh
        // reloads the whole list.
        EasyHttp.post(this).api(new YDataFolderListApi().setParentId(folderId))
                .request(new OnHttpListener<HttpData<List<YDataFileBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<YDataFileBean>> httpData) {
                        refreshLayout.finishRefresh();
                        // An empty reply leaves the adapter as it was and only switches back to
                        // the content view.
                        if (httpData == null || AppUtils.isEmptyList(httpData.getData())) {
                            showContent();
                        } else {
                            hideStatusLayout();

                            for (YDataFileBean bean : httpData.getData()) {
                                // Every row is forced to type 1 so that the item click treats it
                                // as a folder.
                                bean.setType(1);
                            }
                            adapter.setData(httpData.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        showLoadingStatus(new StatusLayout.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout statusLayout) {

                            }
                        });
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A deeper level closed with RESULT_OK, so this level closes too and passes the result
        // back up.
        if (requestCode == 1531 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResult(Activity.RESULT_OK);
            finish();
            // Back is consumed here with RESULT_OK, which lets the levels below unwind in the same
            // way.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
