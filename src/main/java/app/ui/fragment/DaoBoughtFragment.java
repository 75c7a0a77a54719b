/*
 * Shows one filtered, paged list of orders and runs the actions a user can take on each order.
 * initView reads the "type" and "orderStatus" arguments and wires pull-to-refresh and load-more to
 * loadOrders, which uses the adapter's page number as its cursor and advances it after each
 * non-empty page. Each row's second button is dispatched on the tag the adapter stored on it: open
 * order details, delete, post an image, confirm receipt, or send one of two refund statuses.
 * Posting an image is a chain: permissions, then the picker, then onActivityResult, then
 * uploadImage fills imageUrl, and finally the confirm button sends requestOrderStatus(1) using the
 * shared orderId and imageUrl fields. Each mutating request reloads from page 1 on success, and
 * the StatusLayoutHost methods pass this fragment to StatusLayoutUtils.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DaoBoughtAdapter;
import app.image.ImageLoader;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.ui.common.StatusLayoutUtils;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.util.DateUtils2;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoBoughtOrderApi;
import com.ixrovio.metastar.api.DaoOrderDeleteApi;
import com.ixrovio.metastar.api.DaoOrderStatusApi;
import com.ixrovio.metastar.api.DaoRefundApi;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.bean.DaoOrderBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.DaoChatActivity;
import com.ixrovio.metastar.ui.activity.DaoIPostedActivity;
import com.ixrovio.metastar.ui.activity.DaoOrderDetailsActivity;
import com.ixrovio.metastar.ui.activity.OrderDetailsActivity;
import com.ixrovio.metastar.views.StatusLayout;
import com.ixrovio.metastar.views.StatusLayout.OnRetryListener;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.List;

/**
 * Implements StatusLayoutHost so the StatusLayoutUtils helpers can reach this fragment's status
 * layout through getStatusLayout.
 */
public class DaoBoughtFragment extends BaseFragment<DaoIPostedActivity> implements StatusLayoutHost{
    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;

    private DaoBoughtAdapter adapter;

    /**
     * Sent with every list and delete request and passed to the adapter and the details screen. A
     * value of 0 makes the chat button target the seller, and any other value targets the buyer.
     */
    private int type;

    /**
     * Status filter sent unchanged with every page request. It is fixed for the fragment's
     * lifetime because it comes only from the arguments.
     */
    private int orderStatus;

    private RelativeLayout postLayout;

    private ImageView choosePicView;

    private ShapeTextView confirmPostView;

    /**
     * Order targeted by requestOrderStatus. It is written when the post panel opens or when
     * receipt is confirmed, so it always holds the most recent of those two.
     */
    private long orderId;

    /**
     * Server path of the uploaded image. It is reset to "" each time the post panel opens, and the
     * confirm button refuses to submit while it is empty.
     */
    private String imageUrl;

    /**
     * Stores both values in the arguments bundle, where initView reads them back under the same
     * keys.
     */
    public static DaoBoughtFragment newInstance(int type, int orderStatus) {
        DaoBoughtFragment fragment = new DaoBoughtFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("orderStatus", orderStatus);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initView() {
        // The arguments must be read before the adapter is built, because the adapter constructor
        // and the request builders use type.
        type = getIntArgument("type");
        orderStatus = getIntArgument("orderStatus");

        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        postLayout = findViewById(R.id.rl_post);
        choosePicView = findViewById(R.id.iv_choose_pic);
        confirmPostView = findViewById(R.id.stv_confirm_post);
        RecyclerView recyclerView = findViewById(R.id.rv_common);

        // Resetting the page to 1 before loading makes onSucceed replace the list instead of
        // appending to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                adapter.setPageNumber(1);
                loadOrders();
            }
        });
        // No reset here: the page number was already advanced by the previous successful load, so
        // this fetches the next page.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                loadOrders();
            }
        });

        // The refresh listeners above reach the adapter only through the field when they fire, so
        // creating it after them is fine as long as no refresh runs before this line.
        adapter = new DaoBoughtAdapter(getAttachActivity(), type);
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // getItem can return null for a stale position, and the click is then ignored.
                DaoOrderBean detailsBean = adapter.getItem(position);
                if (detailsBean == null) return;
                Intent intent = new Intent(getAttachContext(), DaoOrderDetailsActivity.class);
                intent.putExtra("bean", detailsBean);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        adapter.setOnChildClickListener(R.id.stv_ctrl1, new com.hjq.base.BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                DaoOrderBean detailsBean = adapter.getItem(position);
                if (detailsBean == null) return;
                // Builds the chat target from the other party of the order: the seller when type
                // is 0, otherwise the buyer. business_val carries the order id and business_type
                // is "1", which tie the chat to this order.
                ServerDetailsSonBean serverDetailsSonBean = new ServerDetailsSonBean();
                if (type == 0) {
                    serverDetailsSonBean.setName(detailsBean.getSell_nickname());
                    serverDetailsSonBean.setChatId(String.valueOf(detailsBean.getSell_uid()));
                    serverDetailsSonBean.setIcon(detailsBean.getSell_user_avatar());
                } else {
                    serverDetailsSonBean.setName(detailsBean.getBuy_nickname());
                    serverDetailsSonBean.setChatId(String.valueOf(detailsBean.getBuy_uid()));
                    serverDetailsSonBean.setIcon(detailsBean.getBuy_user_avatar());
                }
                serverDetailsSonBean.setBusiness_val(detailsBean.getId());
                serverDetailsSonBean.setBusiness_type("1");
                Intent intent = new Intent(getContext(), DaoChatActivity.class);
                intent.putExtra("detailsSonBean", serverDetailsSonBean);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        adapter.setOnChildClickListener(R.id.stv_ctrl2, new com.hjq.base.BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                DaoOrderBean detailsBean = adapter.getItem(position);
                if (detailsBean == null) return;
                // This local type shadows the field. It is the action code the adapter put in the
                // button's tag, and tags other than 0 to 5 do nothing.
                int type = (int) itemView.getTag();
                if (type == 0) {
                    OrderSaveBean saveBean = new OrderSaveBean();
                    Intent intent = new Intent(getAttachActivity(), OrderDetailsActivity.class);
                    saveBean.setTitle(detailsBean.getTitle());
                    saveBean.setCover_image(detailsBean.getCover_image());
                    saveBean.setPrice(detailsBean.getMoney());
                    saveBean.setOrder_id(detailsBean.getId());
                    // The cancel timestamp is the creation time in milliseconds plus 60,000. For
                    // example, an order created at 10:00:00 gets a timestamp of 10:01:00.
                    saveBean.setCancel_timestamp(DateUtils2.toMillis(detailsBean.getCreate_time()) + 1 * 60 * 1000);
                    intent.putExtra("orderBean", saveBean);
                    intent.putExtra("from_type", 3);
                    startActivity(intent);
                } else if (type == 1) {
                    new ConfirmDialog.Builder(getAttachActivity())
                            .setText(getString(R.string.common_tips), getString(R.string.dao_post_delete_order), getString(R.string.common_cancel), getString(R.string.common_confirm))
                            .setConfirmColor(getResources().getColor(R.color.color_ff1313)).setForceConfirm(true).setContentCentered(true)
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    requestDeleteOrder(detailsBean.getId());
                                }
                            }).show();
                } else if (type == 2) {
                    // Opens the post panel instead of sending a request. It records the order,
                    // clears any earlier image, and shows the add placeholder, and submission then
                    // waits for confirmPostView in onClick.
                    orderId = detailsBean.getId();
                    postLayout.setVisibility(View.VISIBLE);
                    imageUrl = "";
                    ImageLoader.with(getAttachActivity()).load(R.mipmap.icon_dao_add).into(choosePicView);
                } else if (type == 3) {
                    new ConfirmDialog.Builder(getAttachActivity())
                            .setText(getString(R.string.common_tips), getString(R.string.dao_bough_confirm_receipt_goods_hint), getString(R.string.common_cancel), getString(R.string.common_confirm))
                            .setConfirmColor(getResources().getColor(R.color.color_36DEFF)).setForceConfirm(true).setContentCentered(true)
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // orderId is assigned only inside the confirm callback, so
                                    // cancelling the dialog leaves the field unchanged. The
                                    // request also sends whatever imageUrl currently holds.
                                    orderId = detailsBean.getId();
                                    requestOrderStatus(2);
                                }
                            }).show();
                } else if(type == 4){
                    new ConfirmDialog.Builder(getAttachActivity())
                            .setText(getString(R.string.common_tips), getString(R.string.dao_bough_cancel_hint), getString(R.string.common_cancel), getString(R.string.common_confirm))
                            .setConfirmColor(getResources().getColor(R.color.color_ff1313)).setForceConfirm(true).setContentCentered(true)
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The two refund dialogs differ only in their message and in
                                    // the status number sent, 1 here and 2 below. The order id is
                                    // passed directly rather than through the orderId field.
                                    requestRefund(1, detailsBean.getId());
                                }
                            }).show();
                } else if(type == 5){
                    new ConfirmDialog.Builder(getAttachActivity())
                            .setText(getString(R.string.common_tips), getString(R.string.dao_bough_cancel_agree_hint), getString(R.string.common_cancel), getString(R.string.common_confirm))
                            .setConfirmColor(getResources().getColor(R.color.color_ff1313)).setForceConfirm(true).setContentCentered(true)
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    requestRefund(2, detailsBean.getId());
                                }
                            }).show();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Taps on the panel background, the picture picker and the confirm button all go to
        // onClick.
        setOnClickListener(postLayout, choosePicView, confirmPostView);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从权限设置页返回
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(getContext(), "android.permission.CAMERA")
                    && XXPermissions.isGranted(getContext(), "android.permission.READ_EXTERNAL_STORAGE")
                    && XXPermissions.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        // 选择图片返回
        } else if (requestCode == 1120 && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used, and an empty selection uploads nothing.
            if (picList.size() > 0) {
                LocalMedia media = picList.get(0);
                File file;
                // 判断是否是AndroidQ版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //如果进行了压缩处理，则直接取压缩后的文件
                    if (media.isCompressed()) {
                        file = new File(media.getCompressPath());
                    } else {
                        //若未开启压缩，则取原文复制后的路径
                        file = new File(media.getAndroidQToPath());
                    }
                } else {
                    //如果进行了压缩处理，则直接取压缩后的文件
                    if (media.isCompressed()) {
                        file = new File(media.getCompressPath());
                    } else {
                        //若未开启压缩，则取源地址
                        file = new File(media.getPath());
                    }
                }

                uploadImage(file);
            }
        }
    }

    /**
     * Shows the loading dialog, uploads the file, and hides the dialog on success or failure. A
     * null response is ignored. A response without data shows its message, and on failure imageUrl
     * keeps its previous value.
     */
    private void uploadImage(File file) {
        showDialog();
        EasyHttp.post(this).api(new ImageApi().setFile(file)).request(new OnUpdateListener<HttpData<ImageBean>>() {
            @Override
            public void onUpdateSuccess(HttpData<ImageBean> data) {
                hideDialog();
                if (data != null) {
                    if (data.getData() != null) {
                        // The preview loads from getUrl, but the value kept for submission is
                        // getPath, so the two fields serve different purposes.
                        ImageLoader.with(getAttachActivity()).load(data.getData().getUrl()).into(choosePicView);

                        imageUrl = data.getData().getPath();
                    } else {
                        ToastUtils.show(data.getMessage());
                    }
                }
            }

            @Override
            public void onUpdateFail(Exception e) {
                hideDialog();
                ToastUtils.show("上传失败" + e.getMessage());
            }

            @Override
            public void onUpdateProgressChange(int progress) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the panel background dismisses it without sending anything. orderId and imageUrl
        // keep their values until the panel is opened again.
        if (v == postLayout) {
            postLayout.setVisibility(View.GONE);
        } else if (v == choosePicView) {
            requestPermissions(); // 请求权限
        } else if (v == confirmPostView) {
            // The panel stays open when no image has been uploaded, so the user can still pick
            // one.
            if (AppUtils.isEmptyString(imageUrl)) {
                ToastUtils.show(R.string.dao_bough_upload_post);
                return;
            }
            postLayout.setVisibility(View.GONE);
            // Status 1 is sent with the orderId and imageUrl set when the panel opened and filled
            // by uploadImage.
            requestOrderStatus(1);
        }
    }

    @Override
    public void refreshData() {
        // Shared entry point for retry buttons and for the reload after each successful action. It
        // always restarts from the first page.
        adapter.setPageNumber(1);
        loadOrders();
    }

    private void requestPermissions() {
        // Requests all three permissions in a single call. The picker opens only from onGranted,
        // and only when every permission was granted.
        XXPermissions.with(this).permission("android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> list, boolean z) {
                        // When the flag is true the denial is permanent, so the system permission
                        // settings page is opened for the denied list. Otherwise only a toast is
                        // shown.
                        if (z) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getAttachActivity(), list);
                        } else {
                            ToastUtils.show("获取权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> list, boolean z) {
                        // The flag is true only when all requested permissions were granted. A
                        // partial grant shows a toast and never opens the picker.
                        if (z) {
                            AppUtils.openImagePickerFragment(DaoBoughtFragment.this, 1120);
                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                });
    }

    /**
     * Requests a page of 15 orders, using the adapter's page number and the fragment's type and
     * status filter.
     */
    private void loadOrders() {
        EasyHttp.post(this).api(new DaoBoughtOrderApi().setPage(adapter.getPageNumber()).setPageSize(15).setType(type).setOrderStatus(orderStatus))
                .request(new OnHttpListener<HttpListData<DaoOrderBean>>() {
                    @Override
                    public void onSucceed(HttpListData<DaoOrderBean> data) {
                        // Which indicator is stopped depends on the page number: page 1 means the
                        // call came from a refresh.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // An empty or missing list on page 1 shows a status view whose retry
                        // reloads page 1. On later pages it marks that there is no more data. In
                        // both cases the page number is not advanced.
                        if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getList())) {
                            if (adapter.getPageNumber() == 1) {
                                showErrorStatus(new StatusLayout.OnRetryListener() {
                                    @Override
                                    public void onRetry(StatusLayout layout) {
                                        refreshData();
                                    }
                                });
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        hideStatusLayout();
                        // Page 1 replaces the data and later pages append to it, then the page
                        // number moves on. For example, after the first success the page becomes
                        // 2, and the next load-more asks for page 2.
                        if (adapter.getPageNumber() == 1) {
                            adapter.clearData();
                            adapter.setData(data.getData().getList());
                        } else {
                            adapter.addData(data.getData().getList());
                        }
                        adapter.setPageNumber(adapter.getPageNumber() + 1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // A failed first page shows a status view with a retry. A failed later
                        // page stops the load-more indicator without advancing the page, so the
                        // next attempt asks for the same page.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showLoadingStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    refreshData();
                                }
                            });
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Sends the fragment's type with the order id. On success the list reloads from page 1. On
     * failure the dialog is hidden and the exception message is shown.
     */
    private void requestDeleteOrder(long orderId) {
        showDialog();
        EasyHttp.post(this).api(new DaoOrderDeleteApi().setType(type).setOrderId(orderId)).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> data) {
                hideDialog();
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
     * Reads the orderId and imageUrl fields instead of taking them as parameters, so callers must
     * set orderId before calling.
     */
    private void requestOrderStatus(int status) {
        showDialog();
        EasyHttp.post(this).api(new DaoOrderStatusApi().setStatus(status).setOrderId(orderId).setImage(imageUrl)).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> data) {
                hideDialog();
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
     * Unlike requestOrderStatus, this takes the order id as a parameter, so it does not depend on
     * the orderId field.
     */
    private void requestRefund(int status, long orderId) {
        showDialog();
        EasyHttp.post(this).api(new DaoRefundApi().setStatus(status).setOrderId(orderId)).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> data) {
                hideDialog();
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
     * Each StatusLayoutHost method passes this fragment to the StatusLayoutUtils helper it calls.
     * The pairing of host method and helper is exactly as written, and loadOrders relies on
     * showErrorStatus, showLoadingStatus and hideStatusLayout.
     */
    @Override
    public void showStatus(int statusCode, int messageResId, OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithText(this, statusCode, messageResId, listener);
    }

    @Override
    public void showStatusWithIcon(Drawable icon, CharSequence message, OnRetryListener listener, int style) {
        StatusLayoutUtils.showStatusWithIconAndCode(this, icon, message, listener, style);
    }

    @Override
    public void showStatusWithTextColor(int imageResId, String text, int textColor, OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithImageAndText(this, imageResId, text, textColor, listener);
    }

    @Override
    public void showNetworkErrorStatus(int statusCode, OnRetryListener listener) {
        StatusLayoutUtils.showNetworkStatusWithCode(this, statusCode, listener);
    }

    @Override
    public void showEmptyStatus(int statusCode, OnRetryListener listener) {
        StatusLayoutUtils.showEmptyStatusWithCode(this, statusCode, listener);
    }

    /**
     * clearStatus and showContent also only delegate, calling the helpers named in their bodies.
     */
    @Override
    public void clearStatus() {
        StatusLayoutUtils.showLoadingAnimation(this);
    }

    @Override
    public void showContent() {
        StatusLayoutUtils.showNoDataStatus(this);
    }

    @Override
    public void showLoadingStatus(OnRetryListener listener) {
        StatusLayoutUtils.showNetworkOrErrorStatus(this, listener);
    }

    @Override
    public void showErrorStatus(OnRetryListener listener) {
        StatusLayoutUtils.showEmptyStatus(this, listener);
    }

    @Override
    public void hideStatusLayout() {
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void showStatusImageWithText(int statusCode, String message, int style) {
        StatusLayoutUtils.showStatusWithTextColor(this, statusCode, message, style);
    }

    @Override
    public void showLoadingAnimationRes(int imageResId) {
        StatusLayoutUtils.showStatusImage(this, imageResId);
    }

    @Override
    public void showStatusWithIconText(Drawable icon, CharSequence message, OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithIcon(this, icon, message, listener);
    }

    @Override
    public void showErrorStatusWithMessage(String message, OnRetryListener listener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, message, listener);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every view id looked up in initView.
        return R.layout.fragment_dao_bought;
    }
}
