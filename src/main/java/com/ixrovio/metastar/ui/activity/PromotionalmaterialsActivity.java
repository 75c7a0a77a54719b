/*
 * Lists promotional materials in a two-column grid, fifteen per page, and turns a tapped material
 * into a poster with a QR code that can be saved to storage. The QR content string comes from
 * GetQrCodeApi and is cached in the MMKV store "mmkv_other"; initData fills that cache and item
 * taps read it. The page index is a field here: refresh resets it to 1, and each non-empty
 * response advances it. Saving the poster first asks for the two storage permissions, and
 * onActivityResult reports the outcome if the user was sent to the settings page.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.king.zxing.util.CodeUtils;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.GetQrCodeApi;
import com.ixrovio.metastar.api.PromotionalmaterialsApi;
import com.ixrovio.metastar.bean.PromotionalmaterialsBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.adapter.PromotionalMaterialsAdapter;
import app.base.BaseActivity;
import app.ui.dialog.PosterDialog;
import app.util.AppUtils;
import app.util.ViewBitmapUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class PromotionalmaterialsActivity extends BaseActivity implements StatusLayoutHost {

    /**
     * Holds the next page to request. It starts at 1 and advances only after a non-empty response,
     * so a failed or empty load-more leaves the same page to request again.
     */
    private int pageIndex = 1;

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private PromotionalMaterialsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_grid_list;
    }

    @Override
    public void initView() {
        // The title is set only when getToolbar() returns a toolbar.
        if (getToolbar() != null) {
            getToolbar().setTitle(getString(R.string.lord_center_promotional_materials));
        }
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);

        adapter = new PromotionalMaterialsAdapter(this);
        // Uses two columns, so each row holds two materials.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                requestList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout ll) {
                requestList();
            }
        });

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View v, int position) {
                // A null bean ends the tap with nothing shown.
                PromotionalmaterialsBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // The empty default lets the isTextEmpty check below treat a missing key and a
                // stored empty string alike.
                String qrCode = MMKV.mmkvWithID("mmkv_other").decodeString("mmkv_other_promotion_qrcode", "");
                if (AppUtils.isTextEmpty(qrCode)) {
                    // No cached QR code content yet: fetch it first
                    showLoading();
                    // This tap only fetches and caches the QR content. No poster is shown until a
                    // later tap finds the cached value and takes the other branch.
                    requestQrCode();
                } else {
                    createAndShareQrCode(bean, qrCode);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        refreshLayout.resetNoMoreData();
        // Starting again from page 1 and clearing the end-of-data flag lets this method double as
        // the retry path from the error view.
        pageIndex = 1;
        requestList();
        // The QR content is fetched alongside the list so that item taps can use the cached value
        // at once.
        requestQrCode();
    }

    private void requestList() {
        EasyHttp.post(this)
                .api(new PromotionalmaterialsApi()
                        .setPage(pageIndex)
                        .setLimit(15))
                .request(new OnHttpListener<HttpListData<PromotionalmaterialsBean>>() {
                    @Override
                    public void onSucceed(HttpListData<PromotionalmaterialsBean> result) {
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if(result != null && result.getData() != null
                                && !AppUtils.isListEmpty(result.getData().getList())) {
                            hideStatusLayout();
                            if (pageIndex == 1) {
                                adapter.clearData();
                                adapter.setData(result.getData().getList());
                            } else {
                                adapter.addData(result.getData().getList());
                            }
                            // For example, a full first page of 15 moves the index to 2; if page 2
                            // comes back empty, the footer switches to no-more-data and the index
                            // stays at 2.
                            pageIndex++;
                        } else {
                            if (pageIndex == 1) {
                                showEmpty();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only the first page has no rows to fall back on, so only it shows the
                        // error view; later pages just fail the load-more footer so the same page
                        // can be retried.
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh();
                            showError(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    initData();
                                }
                            });
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    private void requestQrCode() {
        EasyHttp.post(this).api(new GetQrCodeApi()).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> result) {
                // Ends the loading state that an item tap started; when called from initData, this
                // class had shown no loading.
                hideLoading();
                // Overwrites any earlier cached value, so the next tap and later launches use the
                // latest content, since MMKV keeps it on disk.
                MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_promotion_qrcode", result.getData());
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
            }
        });

    }

    private void createAndShareQrCode(PromotionalmaterialsBean bean, String qrCode) {
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Bitmap>() {
            @Override
            public Bitmap doInBackground() throws Throwable {
                // Runs on an IO thread and draws the QR code at the dp_56 dimension, which
                // getDimension converts to pixels.
                return CodeUtils.createQRCode(qrCode, (int) getResources().getDimension(R.dimen.dp_56));
            }

            @Override
            public void onSuccess(Bitmap result) {
                hideLoading();
                // A null bitmap means no poster is shown.
                if (result != null) {
                    new PosterDialog.PosterBuilder(PromotionalmaterialsActivity.this)
                            .setPoster(bean)
                            .setQrCode(result)
                            .setSaveListener(new PosterDialog.PosterSaveListener() {
                                @Override
                                public void onSave(NestedScrollView posterView) {
                                    // Both storage permissions are requested together, and the
                                    // poster is written only once both are granted.
                                    XXPermissions.with(PromotionalmaterialsActivity.this)
                                            .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                                            .request(new OnPermissionCallback() {
                                                @Override
                                                public void onDenied(List<String> deniedList, boolean quick) {
                                                    // quick is true when the denial is permanent. The
                                                    // user is then sent to the permission settings page,
                                                    // and the outcome comes back through
                                                    // onActivityResult.
                                                    if (quick) {
                                                        ToastUtils.show("被永久拒绝授权，请手动授予权限");
                                                        XXPermissions.startPermissionActivity(PromotionalmaterialsActivity.this, deniedList);
                                                    } else {
                                                        ToastUtils.show("获取存储权限失败");
                                                    }
                                                }

                                                @Override
                                                public void onGranted(List<String> allList, boolean allGranted) {
                                                    if (allGranted) {
                                                        // Renders the scroll view holding the poster into an
                                                        // image and saves it.
                                                        ViewBitmapUtils.saveViewImage(posterView, true);
                                                    } else {
                                                        // A partial grant saves nothing; the user only gets
                                                        // a toast.
                                                        ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                                                    }
                                                }
                                            });

                                }
                            })
                            .show();
                }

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
        // Returning from the permission settings page
        if (requestCode == 1025) {
            // The success message needs both permissions to be granted now; if either one is
            // missing, the other toast is shown.
            if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")
                    && XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        }
    }
}
