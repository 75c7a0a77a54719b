/*
 * Shows one express-cabinet order, fetched by the id passed in the launching intent, and lets the
 * user enter a delivery address for it. initView binds the views and wires pull-to-refresh and
 * clicks. A refresh or retry calls loadDetails, whose success path hands the bean to showDetails,
 * which picks one of two panels from the order status. Submitting the address form posts
 * SaveAddressApi and, on success, switches to the logistics panel and fills it locally through
 * showLogisticsInfo. Each StatusLayoutHost method forwards to StatusLayoutUtils, which draws
 * loading, empty and error states into statusLayout.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.ExpressCabinetDetailsApi;
import com.ixrovio.metastar.api.SaveAddressApi;
import com.ixrovio.metastar.bean.ExpressDetailsBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.StatusLayout;
import com.ixrovio.metastar.views.autotext.AutoFitTextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import app.ui.common.StatusLayoutUtils;
import app.ui.common.StatusLayoutHost;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.viewer.autofit.AutoFitHelper;
import app.base.BaseActivity;

import okhttp3.Call;

/**
 * 快递柜详情
 * */
public class ExpressCabinetDetailsActivity extends BaseActivity implements StatusLayoutHost {
    private ImageView pictureView;
    private TextView nameView;
    private AutoFitTextView addressView;
    private TextView issuerView;
    private TextView timeView;
    /**
     * Address entry form; visible only when the order status is 1, and hidden again once an
     * address is saved successfully.
     */
    private LinearLayout deliveryInfoLayout;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private TextView submitView;
    /**
     * Panel with receiver, state, company and tracking number; shown for statuses other than 0 and
     * 1, or after a successful address submit.
     */
    private ShapeRelativeLayout logisticsLayout;
    private TextView logisticsNameView;
    private TextView logisticsAddressView;
    private TextView logisticsStateView;
    private TextView logisticsCompanyView;
    /**
     * Shown or hidden by showDetails depending on whether the bean's address is empty.
     */
    private RelativeLayout numberLayout;
    private TextView logisticsNumberView;
    private ShapeTextView copyView;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;

    /**
     * Read from the launching intent's "id" extra in initView; both the detail fetch and the
     * address save send it, so it must be set before either runs.
     */
    private long orderId;

    /**
     * Static pass-throughs like this one let the anonymous listeners below reach private members
     * of the activity; each one only forwards to, or returns, the member it names.
     */
    public static void refreshDetails(ExpressCabinetDetailsActivity expressCabinetDetailsActivity) {
        expressCabinetDetailsActivity.loadDetails();
    }

    public static SmartRefreshLayout getRefreshLayout(ExpressCabinetDetailsActivity expressCabinetDetailsActivity) {
        return expressCabinetDetailsActivity.refreshLayout;
    }

    public static void applyDetails(ExpressCabinetDetailsActivity expressCabinetDetailsActivity, ExpressDetailsBean expressDetailsBean) {
        expressCabinetDetailsActivity.showDetails(expressDetailsBean);
    }

    public static LinearLayout getDeliveryInfoLayout(ExpressCabinetDetailsActivity expressCabinetDetailsActivity) {
        return expressCabinetDetailsActivity.deliveryInfoLayout;
    }

    public static ShapeRelativeLayout getLogisticsLayout(ExpressCabinetDetailsActivity expressCabinetDetailsActivity) {
        return expressCabinetDetailsActivity.logisticsLayout;
    }

    public static void updateLogisticsInfo(ExpressCabinetDetailsActivity expressCabinetDetailsActivity, String receiver, String phone, String address, String state, String companyName, String trackingNumber) {
        expressCabinetDetailsActivity.showLogisticsInfo(receiver, phone, address, state, companyName, trackingNumber);
    }

    /**
     * Fetches the order by orderId and routes the result to showDetails, the no-data state or the
     * error state.
     */
    private void loadDetails() {
        EasyHttp.post(this).api(new ExpressCabinetDetailsApi().setId(orderId))
            .request(new OnHttpListener() {
                @Override
                public void onFail(Exception exc) {
                    // Both failure and success stop the pull-to-refresh animation first, so the
                    // spinner is never left running.
                    getRefreshLayout(ExpressCabinetDetailsActivity.this).finishRefresh();
                    ToastUtils.show(exc.getMessage());
                    // showLoadingStatus here draws the network/error state through
                    // StatusLayoutUtils; its retry action calls reload, which clears the
                    // no-more-data flag and fetches again.
                    ExpressCabinetDetailsActivity.this.showLoadingStatus(new StatusLayout.OnRetryListener() {
                        @Override
                        public final void onRetry(StatusLayout statusLayout) {
                            ExpressCabinetDetailsActivity.this.reload();
                        }
                    });
                }

                @Override
                public void onSucceed(Object httpData) {
                    // Unchecked cast: the body is assumed to be HttpData<ExpressDetailsBean>. The
                    // typed overload below is not an interface method and runs only through this
                    // forwarder.
                    onSucceed((HttpData<ExpressDetailsBean>) httpData);
                }

                // The remaining callbacks only defer to the interface defaults.
                @Override
                public void onEnd(Call call) {
                    OnHttpListener.super.onEnd(call);
                }

                public void onSucceed(HttpData<ExpressDetailsBean> httpData) {
                    getRefreshLayout(ExpressCabinetDetailsActivity.this).finishRefresh();
                    // A missing envelope or missing data shows the no-data state. The server
                    // message is toasted only when the envelope exists; for example, a null
                    // httpData shows no toast.
                    if (httpData == null || httpData.getData() == null) {
                        ExpressCabinetDetailsActivity.this.showContent();
                        if (httpData != null) {
                            ToastUtils.show(httpData.getMessage());
                        }
                        return;
                    }
                    // The status overlay is hidden before the views are filled, so the content
                    // underneath becomes visible.
                    ExpressCabinetDetailsActivity.this.hideStatusLayout();
                    applyDetails(ExpressCabinetDetailsActivity.this, httpData.getData());
                }

                @Override
                public void onStart(Call call) {
                    OnHttpListener.super.onStart(call);
                }

                @Override
                public void onSucceed(Object httpData, boolean z) {
                    OnHttpListener.super.onSucceed(httpData, z);
                }
            });
    }

    /**
     * Posts the receiver name, phone and address for this order. The caller shows the progress
     * dialog first, and each callback that can end the request hides it.
     */
    private void submitAddress(final String name, final String phone, final String address) {
        EasyHttp.post(this).api(new SaveAddressApi()
            .setId(this.orderId).setReceivingRealname(name)
            .setReceivingMobile(phone).setReceivingAddress(address))
            .request(new OnHttpListener() {
                @Override
                public void onFail(Exception exc) {
                    // On failure the form stays visible with its input intact, so the user can
                    // submit again.
                    ExpressCabinetDetailsActivity.this.hideDialog();
                    ToastUtils.show(exc.getMessage());
                }

                @Override
                public void onSucceed(Object httpData) {
                    onSucceed((HttpData<String>) httpData);
                }

                @Override
                public void onEnd(Call call) {
                    OnHttpListener.super.onEnd(call);
                }

                public void onSucceed(HttpData<String> httpData) {
                    // The response body is not read; success alone switches the panels.
                    ExpressCabinetDetailsActivity.this.hideDialog();
                    getDeliveryInfoLayout(ExpressCabinetDetailsActivity.this).setVisibility(View.GONE);
                    getLogisticsLayout(ExpressCabinetDetailsActivity.this).setVisibility(View.VISIBLE);
                    ExpressCabinetDetailsActivity expressCabinetDetailsActivity = ExpressCabinetDetailsActivity.this;
                    // The logistics panel is filled locally instead of reloading. The state is the
                    // in-production text, and company and number are "-", which also keeps the
                    // copy button hidden.
                    updateLogisticsInfo(expressCabinetDetailsActivity,
                        name, phone, address, expressCabinetDetailsActivity.getString(R.string.order_details_in_production), "-", "-");
                }

                @Override
                public void onStart(Call call) {
                    OnHttpListener.super.onStart(call);
                }

                @Override
                public void onSucceed(Object httpData, boolean z) {
                    OnHttpListener.super.onSucceed(httpData, z);
                }
            });
    }

    /**
     * Receiver and phone share one line, separated by four spaces; for example, "A" and "123" give
     * "A    123". An empty company or number shows "-". The copy button is visible only when the
     * number is non-empty and not that placeholder, matching the check onClick makes before
     * copying.
     */
    private void showLogisticsInfo(String receiver, String phone, String address, String state, String companyName, String trackingNumber) {
        this.logisticsNameView.setText(receiver + "    " + phone);
        this.logisticsAddressView.setText(address);
        this.logisticsStateView.setText(state);
        this.logisticsCompanyView.setText(AppUtils.isEmptyString(companyName) ? "-" : companyName);
        this.logisticsNumberView.setText(AppUtils.isEmptyString(trackingNumber) ? "-" : trackingNumber);
        this.copyView.setVisibility((AppUtils.isEmptyString(trackingNumber) || trackingNumber.equals("-")) ? View.GONE : View.VISIBLE);
    }

    private void showDetails(ExpressDetailsBean expressDetailsBean) {
        this.nameView.setText(expressDetailsBean.getName());
        // The image is center-cropped, then rounded with a radius equal to the dp_10 dimension
        // truncated to whole pixels; the placeholder and error drawables cover loading and
        // failure.
        ImageLoader.with(getContext())
            .load(expressDetailsBean.getImage())
            .placeholder(R.drawable.image_loading_ic)
            .error(R.drawable.image_error_ic)
            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
            .into(this.pictureView);
        this.issuerView.setText(expressDetailsBean.getIssuer());
        // An empty address hides the row and leaves addressView's earlier text untouched.
        if (AppUtils.isEmptyString(expressDetailsBean.getAddress())) {
            this.numberLayout.setVisibility(View.GONE);
        } else {
            this.numberLayout.setVisibility(View.VISIBLE);
            this.addressView.setText(expressDetailsBean.getAddress());
        }
        this.timeView.setText(expressDetailsBean.getTime());
        // The status picks the panel: 0 hides both, 1 shows the address form, and any other value
        // (negative ones included) shows logistics. In that branch, 3 shows the shipped text and
        // any other value, for example 2, shows the in-production text.
        int status = expressDetailsBean.getStatus();
        if (status == 0) {
            this.deliveryInfoLayout.setVisibility(View.GONE);
            this.logisticsLayout.setVisibility(View.GONE);
        } else if (status == 1) {
            this.deliveryInfoLayout.setVisibility(View.VISIBLE);
            this.logisticsLayout.setVisibility(View.GONE);
        } else {
            this.deliveryInfoLayout.setVisibility(View.GONE);
            this.logisticsLayout.setVisibility(View.VISIBLE);
            showLogisticsInfo(expressDetailsBean.getReceiverName(), expressDetailsBean.getReceiverPhone(), expressDetailsBean.getReceiverAddress(),
                getString(status == 3 ? R.string.order_details_shipped : R.string.order_details_in_production),
                expressDetailsBean.getLogisticsCompany(), expressDetailsBean.getLogisticsNumber());
        }
    }

    @Override
    public void reload() {
        // Clears the refresh layout's no-more-data flag before fetching; this is the retry action
        // of the error state.
        this.refreshLayout.resetNoMoreData();
        loadDetails();
    }

    @Override
    public int getLayoutId() {
        // Sets up the immersion status bar with dark font as a side effect before the layout id is
        // returned.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        return R.layout.activity_expresscabinet_details;
    }

    @Override
    public void initView() {
        // The order id is read before any listener is wired, so every request made from this
        // screen carries it.
        this.orderId = getLong("id");
        this.pictureView = (ImageView) findViewById(R.id.iv_pic);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        this.addressView = (AutoFitTextView) findViewById(R.id.tv_address);
        this.issuerView = (TextView) findViewById(R.id.tv_issuer);
        this.deliveryInfoLayout = (LinearLayout) findViewById(R.id.ll_delivery_information);
        this.nameEdit = (EditText) findViewById(R.id.et_details_receiver);
        this.phoneEdit = (EditText) findViewById(R.id.et_details_phone);
        this.addressEdit = (EditText) findViewById(R.id.et_details_address);
        this.submitView = (TextView) findViewById(R.id.tv_submit);
        this.logisticsLayout = (ShapeRelativeLayout) findViewById(R.id.srl_logistics);
        this.logisticsNameView = (TextView) findViewById(R.id.tv_logistics_name);
        this.logisticsAddressView = (TextView) findViewById(R.id.tv_logistics_address);
        this.logisticsStateView = (TextView) findViewById(R.id.tv_logistics_state);
        this.logisticsCompanyView = (TextView) findViewById(R.id.tv_logistics_company);
        this.logisticsNumberView = (TextView) findViewById(R.id.tv_logistics_number);
        this.copyView = (ShapeTextView) findViewById(R.id.stv_copy);
        this.statusLayout = (StatusLayout) findViewById(R.id.sl_express_details);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_express_details);
        this.numberLayout = (RelativeLayout) findViewById(R.id.rl_number);
        this.timeView = (TextView) findViewById(R.id.tv_time);
        AutoFitHelper.enable(this.addressView);
        // Pulling down fetches the order details again.
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(@NonNull RefreshLayout layout) {
                ExpressCabinetDetailsActivity.refreshDetails(ExpressCabinetDetailsActivity.this);
            }
        });
        // Routes taps on the submit and copy views to onClick.
        setOnClickListener(this.submitView, this.copyView);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return this.statusLayout;
    }

    @Override
    public void onClick(View view) {
        // Fields are checked in the order name, phone, address. The first empty one toasts its
        // hint and stops, so nothing is sent. The phone is only checked for emptiness.
        if (view == this.submitView) {
            String name = this.nameEdit.getText().toString();
            if (AppUtils.isEmptyString(name)) {
                ToastUtils.show(getString(R.string.order_details_receiver_hint));
                return;
            }
            String phone = this.phoneEdit.getText().toString();
            if (AppUtils.isEmptyString(phone)) {
                ToastUtils.show(getString(R.string.login_enter_right_phone));
                return;
            }
            String address = this.addressEdit.getText().toString();
            if (AppUtils.isEmptyString(address)) {
                ToastUtils.show(getString(R.string.order_details_shipping_address_hint));
                return;
            } else {
                // The dialog shown here is hidden by either the success or the failure callback of
                // submitAddress.
                showDialog();
                submitAddress(name, phone, address);
                return;
            }
        }
        if (view == copyView) {
            // Copies the displayed text rather than a stored value, and skips an empty value or
            // the "-" placeholder.
            String trackingNumber = this.logisticsNumberView.getText().toString();
            if (AppUtils.isEmptyString(trackingNumber) || trackingNumber.equals("-")) {
                return;
            }
            AppUtils.copyToClipboard(this, trackingNumber);
        }
    }

    /**
     * Each status method below forwards to a StatusLayoutUtils helper with this activity as host.
     * The helper called is not always the one with the similar name: showContent draws the no-data
     * state and showLoadingStatus the network/error state.
     */
    @Override
    public void showStatus(int iconId, int textId, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showStatusWithText(this, iconId, textId, onRetryListener);
    }

    @Override
    public void clearStatus() {
        StatusLayoutUtils.showLoadingAnimation(this);
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showEmptyStatus(this, onRetryListener);
    }

    @Override
    public void showStatusWithTextColor(int iconId, String text, int textColor, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showStatusWithImageAndText(this, iconId, text, textColor, onRetryListener);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showNetworkOrErrorStatus(this, onRetryListener);
    }

    @Override
    public void showNetworkErrorStatus(int code, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showNetworkStatusWithCode(this, code, onRetryListener);
    }

    @Override
    public void showEmptyStatus(int code, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showEmptyStatusWithCode(this, code, onRetryListener);
    }

    /**
     * loadDetails calls this when the response carries no data.
     */
    @Override
    public void showContent() {
        StatusLayoutUtils.showNoDataStatus(this);
    }

    @Override
    public void showStatusWithIcon(Drawable drawable, CharSequence text, StatusLayout.OnRetryListener onRetryListener, int code) {
        StatusLayoutUtils.showStatusWithIconAndCode(this, drawable, text, onRetryListener, code);
    }

    /**
     * loadDetails calls this before filling the views with fetched details.
     */
    @Override
    public void hideStatusLayout() {
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, message, onRetryListener);
    }

    @Override
    public void showStatusWithIconText(Drawable drawable, CharSequence text, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showStatusWithIcon(this, drawable, text, onRetryListener);
    }

    @Override
    public void showLoadingAnimationRes(int resId) {
        StatusLayoutUtils.showStatusImage(this, resId);
    }

    @Override
    public void showStatusImageWithText(int iconId, String text, int textColor) {
        StatusLayoutUtils.showStatusWithTextColor(this, iconId, text, textColor);
    }
}
