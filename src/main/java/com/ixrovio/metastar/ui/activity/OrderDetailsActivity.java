/*
 * Shows one order (cover, title, quantity, issuer, price and a countdown to automatic
 * cancellation) and takes payment for it. The integer extra fromType picks the data source: values
 * 0, 3 and 4 carry a ready OrderSaveBean in the intent, 1 carries only an id whose details are
 * fetched, and 2 is a quantity-editable purchase that also needs the device location.
 * PayMethodView selects payType and the MetaPayApi response supplies a rate, so updatePriceText
 * recomputes the shown price whenever count, payType or metaPay changes. The buy button goes
 * through an optional location step and a password or card dialog, then requestPay posts the
 * order. Depending on the reply, it continues in WxPayHelper or PayPasswordHelper, or finishes
 * through finishAfterPay.
 */
package com.ixrovio.metastar.ui.activity;

import com.hjq.base.BaseDialog;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.rxbus.RxBus;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.LotteryOrderSaveApi;
import com.ixrovio.metastar.api.MetaPayApi;
import com.ixrovio.metastar.api.OrderDetailsApi;
import com.ixrovio.metastar.api.PayApi;
import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.OrderDetailsBean;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.PayMethodBean;
import com.ixrovio.metastar.bean.WxPayBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.StatusLayout;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.pay.alipay.PayPasswordHelper;
import app.pay.wechat.WxPayHelper;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.manager.ActivityTracker;
import app.ui.dialog.CardPayDialog;
import app.ui.dialog.MessageDialogs;
import app.util.AppUtils;
import app.util.ClickThrottle;
import app.util.DateUtils2;
import app.util.NumberUtils;
import app.viewer.PayMethodView;
import app.ui.common.ObjectCallback;
import app.ui.common.StatusLayoutHost;

import java.util.List;
import java.util.UUID;

import okhttp3.Call;

/**
 * Screen state lives in plain fields shared by the UI callbacks, HTTP listeners and location
 * listener, all of which update the views directly.
 */
public class OrderDetailsActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ImageView coverImage;
    private TextView nameText, countText, issuerText, priceText, buyNowText;
    private EditText countEdit;
    private ImageView reduceButton, addButton;
    private ShapeLinearLayout issuerLayout;
    /**
     * Entry mode read from the "from_type" extra: 0, 3 and 4 show an order passed in, 1 fetches by
     * id, and 2 lets the user choose a quantity and sends coordinates with the order.
     */
    private int fromType;
    private PayMethodView payMethodView;
    /**
     * Starts at 5, which is the only value where updatePriceText applies the metaPay rate and
     * onClick shows the password dialog. Value 6 uses the card dialog, and PayMethodView callbacks
     * overwrite it.
     */
    private int payType = 5;
    /**
     * Comes from the "id" extra for types 1 and 2, or from the bean in showOrder for the other
     * types. It is sent with every pay request and passed to the success page.
     */
    private long orderId;
    private OrderSaveBean orderSave;
    /**
     * Only one timer may run at a time: showOrder cancels the old one before creating a new one,
     * and onDestroy cancels it too.
     */
    private CountDownTimer countDownTimer;
    private String coverImageUrl;
    /**
     * Unit price string used only for type 2. updatePriceText declares a local with the same name
     * and reads this one through this.price.
     */
    private String price;
    /**
     * Holds the conversion rate, balance and checkBalance flag. It is filled by loadMetaPay or by
     * the PayMethodView selection and stays null until one of them succeeds.
     */
    private MetaPayBean metaPay;
    /**
     * Quantity for type 2. The watcher and the minus button keep it at 1 or more, and it is sent
     * as num in LotteryOrderSaveApi.
     */
    private int count = 1;
    private String title;
    /**
     * Built lazily on the first type-6 payment and then reused, so onActivityResult can push a
     * code into the same dialog.
     */
    private CardPayDialog.Builder payDialog;

    //声明定位回调监听器
    public LocationClient locationClient = null;
    /**
     * A single listener instance is registered with every new LocationClient that requestLocation
     * creates.
     */
    private final LocationListener locationListener = new LocationListener();

    /**
     * Stores the bean as the current order, fills the views and starts the countdown. Both the
     * intent path and the type-1 network path call it, so it must handle beans built either way.
     */
    private void showOrder(OrderSaveBean orderBean) {
        orderSave = orderBean;
        orderId = orderSave.getOrder_id();
        ImageLoader.with(getContext())
                .load(orderBean.getCover_image())
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_20))))
                .into(coverImage);
        nameText.setText(orderBean.getTitle());
        // Types 3 and 4 always display a quantity of one, whatever num the bean holds.
        if (fromType == 3 || fromType == 4) {
            countText.setText("x1");
        } else {
            countText.setText(orderBean.getNum());
        }
        // The issuer row is shown only when creator is non-empty.
        if (AppUtils.isEmptyString(orderBean.getCreator())) {
            issuerLayout.setVisibility(View.GONE);
        } else {
            issuerLayout.setVisibility(View.VISIBLE);
            issuerText.setText(orderBean.getCreator());
        }
        priceText.setText(String.format(getString(R.string.home_count), orderBean.getPrice()));
        // On a pull-to-refresh this runs again, so the old timer is cancelled first. Otherwise two
        // timers would keep rewriting the same views.
        if (countDownTimer != null)
            countDownTimer.cancel();

        //类型3、4的取消时间戳单位是毫秒，其余类型是秒数，都转为毫秒
        long cancel_timestamp = fromType == 3 ||fromType == 4? orderBean.getCancel_timestamp() : orderBean.getCancel_timestamp() * 1000;

        // Remaining milliseconds until cancellation. For a type-1 order with a cancel timestamp 90
        // seconds ahead in seconds, the value is multiplied by 1000 above, which gives temp 90000
        // and ticks every 1000 ms.
        long temp = cancel_timestamp - System.currentTimeMillis();
        if (temp > 0) {
            long timeInterval = 1000;
            // Above one day (86,400,000 ms) the display changes only once a minute. For example, 2
            // days left is 172,800,000 ms, which ticks every 60,000 ms.
            if (temp > 86400000)
                timeInterval = 60 * 1000;

            countDownTimer = new CountDownTimer(temp, timeInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick rewrites the remaining time and re-enables the buy button. The
                    // enabled state is what the back handlers use to decide whether to ask before
                    // leaving.
                    payMethodView.setCancelTime(String.format(OrderDetailsActivity.this.getString(R.string.order_details_cancel_time), DateUtils2.formatDurationFull(millisUntilFinished)));
                    buyNowText.setEnabled(true);
                    buyNowText.setText(getString(R.string.order_details_pay_now));
                    buyNowText.setBackgroundResource(R.mipmap.icon_anniu);
                }

                @Override
                public void onFinish() {
                    // When time runs out, the button is disabled and shows the cancelled text, so
                    // back navigation no longer asks for confirmation.
                    payMethodView.setCancelTime(OrderDetailsActivity.this.getString(R.string.order_details_cancel));
                    buyNowText.setEnabled(false);
                    buyNowText.setText(getString(R.string.my_order_pay_cancel));
                    buyNowText.setBackgroundResource(R.mipmap.icon_anniu03);
                }
            };

            countDownTimer.start();
        } else {
            // The deadline has already passed on arrival, so the order is shown as cancelled at
            // once and no timer is started.
            payMethodView.setCancelTime(getString(R.string.order_details_cancel));
            buyNowText.setEnabled(false);
            buyNowText.setText(getString(R.string.my_order_pay_cancel));
            buyNowText.setBackgroundResource(R.mipmap.icon_anniu03);
        }
    }

    /**
     * Asks before leaving an order that can still be paid. Confirm closes the activity, and cancel
     * only runs the interface's default handling.
     */
    private void showCancelDialog() {
        new MessageDialogs.MessageBuilder(this, R.layout.dialog_message_normal)
                .setTitle(getString(R.string.common_tips))
                .setMessageText(getString(R.string.order_details_cancel_sure))
                .setConfirmText(getString(R.string.common_confirm))
                .setCancelText(getString(R.string.common_cancel))
                .setListener(new MessageDialogs.MessageListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        MessageDialogs.MessageListener.super.onCancel(dialog);
                    }
                })
                .show();
    }

    /**
     * For type 2, it multiplies count by the unit price at scale 2; count 3 with unit "1.50" calls
     * multiplyDecimal("3", "1.50", 2). Other types take the order price, or "0" before any order
     * is known. With payType 5 and metaPay loaded, the result is then multiplied by metaPay's rate
     * at scale 2.
     */
    private void updatePriceText() {
        String price = null;
        if (fromType == 2) {
            price = NumberUtils.multiplyDecimal(String.valueOf(count), this.price, 2);
        } else {
            if (orderSave == null)
                price = "0";
            else
                price = orderSave.getPrice();
        }
        if (payType == 5 && metaPay != null) {
            price = NumberUtils.multiplyDecimal(price, metaPay.getRate(), 2);
            // The balance check only shows a toast here and does not block payment. The blocking
            // check happens after the password dialog in onClick.
            if (metaPay.getCheckBalance() == 1) {
                if (NumberUtils.parseDoubleSafe(metaPay.getBalance()) < NumberUtils.parseDoubleSafe(price)) {
                    ToastUtils.show(getString(R.string.my_balance_enough_topay));
                }
            }
        }
        priceText.setText(String.format(getString(R.string.home_count), price));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public void initView() {
        // Read before anything else because PayMethodView's mode and every branch below depend on
        // it.
        fromType = getIntExtra("from_type");
        coverImage = findViewById(R.id.iv_pic);
        statusLayout = findViewById(R.id.sl_details);
        refreshLayout = findViewById(R.id.sfl_details);
        nameText = findViewById(R.id.tv_name);
        countEdit = findViewById(R.id.et_count);
        countText = findViewById(R.id.tv_count);
        issuerText = findViewById(R.id.tv_issuer);
        FrameLayout payLayout = findViewById(R.id.fl_pay);
        priceText = findViewById(R.id.tv_price);
        buyNowText = findViewById(R.id.tv_buynow);
        reduceButton = findViewById(R.id.iv_reduse);
        addButton = findViewById(R.id.iv_add);
        issuerLayout = findViewById(R.id.sll_issue);
        //此处道具支付方式固定为元宇宙币支付
        payMethodView = new PayMethodView(this, fromType == 3 ? 5 : 2);
        payLayout.addView(payMethodView);
        payMethodView.setListener(new ObjectCallback() {
            @Override
            public void onObject(Object data) {
                // A null selection leaves payType and the price unchanged.
                if (data == null)
                    return;
                PayMethodBean payMethodBean = (PayMethodBean) data;
                payType = payMethodBean.getType();
                // metaPay is replaced only when the meta-coin method is picked. For other types
                // the old value stays, but updatePriceText ignores it unless payType is 5.
                if (payType == 5) {
                    metaPay = payMethodBean.getPayBean();
                }
                updatePriceText();
            }
        });
        setOnClickListeners(buyNowText, reduceButton, addButton);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // A "buysuccess" event on the bus ends the screen the same way a finished payment does.
        // The subscription is removed in onDestroy.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if ("buysuccess".equals(s)) {
                    finishAfterPay();
                }
            }
        });
        // These types show the bean from the intent without a request. If the extra is missing,
        // orderSave stays null and loadData shows nothing for it.
        if (fromType == 0 || fromType == 3 || fromType == 4) {
            orderSave = (OrderSaveBean) getSerializableExtra("orderBean");
            countEdit.setVisibility(View.GONE);
        } else if (fromType == 1) {
            // Only the id is known here, and loadData fetches the details.
            orderId = getLongExtra("id", 0);
            countEdit.setVisibility(View.GONE);
        } else if (fromType == 2) {
            orderId = getLongExtra("id", 0);
            coverImageUrl = getStringExtra("cover_img");
            price = getStringExtra("price");
            title = getStringExtra("title");
            // The starting quantity defaults to 1 when the extra is absent.
            count = getInt("count", 1);
            countEdit.setVisibility(View.VISIBLE);
            // Restricts typing to digits, so the watcher only has to deal with empty or numeric
            // text.
            countEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            reduceButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            issuerLayout.setVisibility(View.GONE);
            setTitle(getString(R.string.treasure_bowl_pay));
            // Pull-to-refresh is turned off because type 2 shows only values taken from the
            // intent.
            refreshLayout.setEnableRefresh(false);
            countEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String tempStr = s.toString();
                    if (!AppUtils.isEmptyString(tempStr)) {
                        // Leading zeros are ignored, so "05" gives count 5. Input of only zeros
                        // counts as 1, like empty input.
                        OrderDetailsActivity.this.count = Math.max(1, NumberUtils.parseIntSafe(tempStr));
                        updatePriceText();
                    } else {
                        // Empty input counts as 1 for pricing, but the field itself stays empty.
                        count = 1;
                        updatePriceText();
                    }
                }
            });
            // Setting the text fires the watcher above, which computes the first price for the
            // starting quantity.
            countEdit.setText(String.valueOf(count));
        }
    }

    /**
     * Fills the screen for the current fromType and also runs on pull-to-refresh. Every branch,
     * including the one where orderSave is null, ends by reloading the meta-coin rate.
     */
    public void loadData() {
        if ((fromType == 0 || fromType == 3 || fromType == 4) && orderSave != null) {
            showOrder(orderSave);
        } else if (fromType == 1) {
            EasyHttp.post(this)
                    .api(new OrderDetailsApi().setId(orderId))
                    .request(new OnHttpListener<HttpData<OrderDetailsBean>>() {
                        @Override
                        public void onSucceed(HttpData<OrderDetailsBean> result) {
                            // The refresh spinner is stopped on both success and failure, before
                            // the result is checked.
                            refreshLayout.finishRefresh();
                            if (result == null)
                                return;
                            if (result.getData() != null) {
                                OrderDetailsBean orderDetailsBean = result.getData();
                                // Copies the details into an OrderSaveBean so showOrder can be
                                // shared with the intent path. The id comes from the extra because
                                // the copy has no other source for it.
                                OrderSaveBean orderBean = new OrderSaveBean();
                                orderBean.setCover_image(orderDetailsBean.getCoverImage());
                                orderBean.setTitle(orderDetailsBean.getTitle());
                                orderBean.setNum(orderDetailsBean.getNum());
                                orderBean.setIssuer_name(orderDetailsBean.getIssuerName());
                                orderBean.setCreator(orderDetailsBean.getCreator());
                                orderBean.setOrder_id(orderId);
                                orderBean.setPrice(orderDetailsBean.getPrice());
                                // For type 1 this timestamp is in seconds, and showOrder
                                // multiplies it by 1000.
                                orderBean.setCancel_timestamp(orderDetailsBean.getCancelTimestamp());
                                showOrder(orderBean);
                            } else {
                                ToastUtils.show(result.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            refreshLayout.finishRefresh();
                            ToastUtils.show(e.getMessage());
                        }
                    });
        } else if (fromType == 2) {
            ImageLoader.with(getContext())
                    .load(coverImageUrl)
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_20))))
                    .into(coverImage);
            nameText.setText(title);
            // Type 2 has no countdown, so the button is enabled here. That also makes the back
            // handlers ask before leaving.
            buyNowText.setEnabled(true);
        }
        loadMetaPay();
    }

    /**
     * Failures are silent and keep the previous metaPay, so the price stays unconverted if none
     * was ever loaded.
     */
    private void loadMetaPay() {
        EasyHttp.post(this)
                .api(new MetaPayApi())
                .request(new OnHttpListener<HttpData<MetaPayBean>>() {
                    @Override
                    public void onSucceed(HttpData<MetaPayBean> result) {
                        if (result == null || result.getData() == null)
                            return;
                        metaPay = result.getData();
                        updatePriceText();
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view == buyNowText) {
            // Clicks within 2000 ms of the previous one are dropped so one tap cannot start two
            // payments.
            if (ClickThrottle.isFastClick(2000))
                return;
            if (fromType == 2) {
                MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                long lastTime = mmkv.decodeLong("mmkv_other_lbs_buy_location_time", 0L);
                // The cached location is reused only when it is at most 10 minutes (600,000 ms)
                // old and both coordinates are non-empty. Otherwise the location flow runs and
                // ends in requestPay("") or clearLocationAndPay, so this click does not go on to
                // the dialogs below.
                if (System.currentTimeMillis() - lastTime > 10 * 60 * 1000 || AppUtils.isEmptyString(mmkv.decodeString("mmkv_other_latitude"))
                        || AppUtils.isEmptyString(mmkv.decodeString("mmkv_other_longitude"))) {
                    checkLocationPermission();//判断设备定位功能是否开启
                    return;
                }
            }
            // The meta-coin path needs metaPay loaded. With payType 5 and metaPay still null, a
            // click does nothing.
            if (payType == 5 && metaPay != null) {
                AppUtils.showPassPayDialog(this, new ObjectCallback() {
                    @Override
                    public void onObject(Object data) {
                        // Reuses the displayed price by removing the currency suffix, so it
                        // depends on the home_count format ending in that text.
                        String priceStr = priceText.getText().toString().replace("元币", "");
                        if (metaPay != null && metaPay.getCheckBalance() == 1 && NumberUtils.parseDoubleSafe(metaPay.getBalance()) < NumberUtils.parseDoubleSafe(priceStr)) {
                            ToastUtils.show(getString(R.string.my_balance_enough_topay));
                            return;
                        }
                        // Meta-coin payments send an empty card code.
                        requestPay("");
                    }
                });
            } else if (payType == 6) {
                // The card dialog hands back the entered code, which is sent as the ycard code.
                if (payDialog == null) {
                    payDialog = new CardPayDialog.Builder(this)
                            .setListener(new ObjectCallback() {
                                @Override
                                public void onObject(Object data) {
                                    String password = (String) data;
                                    requestPay(password);
                                }
                            });
                }
                payDialog.show();
            }
        } else if (view == reduceButton) {
            // The quantity never goes below 1.
            if (count <= 1) {
                return;
            }
            count--;
            // setText also fires the watcher, which updates count and the price. The selection
            // then moves the cursor to the end of the new digits.
            countEdit.setText(String.valueOf(count));
            countEdit.setSelection(String.valueOf(count).length());
            updatePriceText();
        } else if (view == addButton) {
            // There is no upper bound here, so the server has to accept or reject large
            // quantities.
            count++;
            countEdit.setText(String.valueOf(count));
            countEdit.setSelection(String.valueOf(count).length());
            updatePriceText();
        }
    }

    //判断设备定位功能是否开启
    private void checkLocationPermission() {
        // From Android 10 (API 29) onward, the GPS provider must be on before permissions are
        // requested. Older versions go straight to the permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isGpsEnable) {
                requestLocation();
            } else {
                // Confirm opens the system location settings. Cancel still pays, but with blank
                // coordinates.
                new MessageDialogs.MessageBuilder(this, R.layout.dialog_message_normal)
                        .setTitle(getString(R.string.common_tips))
                        .setMessageText(getString(R.string.home_startlocation_2getdata))
                        .setConfirmText(getString(R.string.home_startlocation))
                        .setCancelText(getString(R.string.home_startlocation_no))
                        .setListener(new MessageDialogs.MessageListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                dialog.dismiss();
                                openLocationSettings();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                clearLocationAndPay();
                            }
                        })
                        .show();
            }
        } else {
            requestLocation();
        }
    }

    /**
     * Request code 0 comes back to onActivityResult, which decides between asking the user to
     * retry and paying without a location.
     */
    private void openLocationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
    }

    /**
     * Blanks the stored coordinates so the next click will try to locate again, then submits the
     * order with an empty code. For type 2, requestPay then sends empty lat and lng.
     */
    private void clearLocationAndPay() {
        MMKV mmkv1 = MMKV.mmkvWithID("mmkv_other");
        mmkv1.encode("mmkv_other_latitude", "");
        mmkv1.encode("mmkv_other_longitude", "");
        requestPay("");
    }

    //申请定位权限
    private void requestLocation() {
        // Both coarse and fine location are requested, and location starts only when all of them
        // are granted.
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) { //获取权限成功

                            try {
                                // 设置是否隐私政策得到用户同意
                                LocationClient.setAgreePrivacy(true);
                                // Any earlier client is stopped before a new one is created, so
                                // two clients cannot both deliver results and pay twice.
                                if (null != locationClient) {
                                    locationClient.stop();
                                }
                                locationClient = new LocationClient(getApplicationContext());
                                //设置定位参数
                                LocationClientOption option = AppUtils.buildLocationOption(false);
                                locationClient.setLocOption(option);
                                //注册监听函数
                                locationClient.registerLocationListener(locationListener);
                                locationClient.start();
                            } catch (Exception e) {
                                // Any failure while setting up the client falls back to paying
                                // without coordinates.
                                e.printStackTrace();
                                clearLocationAndPay();
                            }
                        } else {
                            // With only part of the permissions granted, the order is still
                            // submitted without a location.
                            clearLocationAndPay();
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // On denial, the dialog offers the app's permission settings page.
                        // Cancelling it does not submit the order.
                        new MessageDialogs.MessageBuilder(getActivity(), R.layout.dialog_message_normal)
                                .setTitle(getString(R.string.common_tips))
                                .setMessageText(getString(R.string.treasure_bowl_lbs))
                                .setConfirmText(getString(R.string.splash_install_confirm))
                                .setCancelText(getString(R.string.common_cancel))
                                .setListener(new MessageDialogs.MessageListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        dialog.dismiss();
                                        XXPermissions.startPermissionActivity(OrderDetailsActivity.this, permissions);
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        MessageDialogs.MessageListener.super.onCancel(dialog);
                                    }
                                })
                                .show();
                    }
                });
    }

    /**
     * Receives location results from the client. It trusts the reported fix when the mock
     * probability is 1 or less, falls back to the real location for higher values, and pays
     * without coordinates when neither is usable.
     */
    public class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            int gpsCheckStatus = location.getMockGpsProbability();
            location.getMockGpsStrategy();
            BDLocation realLoc = location.getReallLocation();
            if (gpsCheckStatus <= 1) {
//检查gps定位权限结果可信，不用处理这个点
                handleLocation(location);
            } else if (realLoc != null) {
                handleLocation(realLoc);
            } else {
                ToastUtils.show(getString(R.string.community_details_error_location));
                clearLocationAndPay();
            }
        }
    }

    /**
     * Double.MIN_VALUE in either coordinate counts as "no fix" and leads to paying without
     * coordinates. Otherwise the time and both values are stored so the 10-minute check in onClick
     * can reuse them, and the order is submitted.
     */
    private void handleLocation(BDLocation location) {
        double latitude = location.getLatitude();    //获取纬度信息
        double longitude = location.getLongitude();    //获取经度信息
        if (Double.valueOf(latitude).equals(Double.MIN_VALUE) || Double.valueOf(longitude).equals(Double.MIN_VALUE)) {
            clearLocationAndPay();
            return;
        }

        MMKV mmkv1 = MMKV.mmkvWithID("mmkv_other");
        mmkv1.encode("mmkv_other_lbs_buy_location_time", System.currentTimeMillis());
        mmkv1.encode("mmkv_other_latitude", String.valueOf(latitude));
        mmkv1.encode("mmkv_other_longitude", String.valueOf(longitude));
        requestPay("");
    }

    private void requestPay(String pwd) {
        // The loading dialog is hidden in both onSucceed and onFail.
        showLoadingDialog();
        IRequestApi request;
        if (fromType == 2) {
            MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
            // Each call creates a new GUID, so a retry after a failure is sent as a new request.
            // Missing coordinates are sent as empty strings.
            request = new LotteryOrderSaveApi()
                    .setGuid(UUID.randomUUID().toString())
                    .setId(orderId)
                    .setPayType(payType)
                    .setNum(count)
                    .setLat(mmkv.decodeString("mmkv_other_latitude", ""))
                    .setLng(mmkv.decodeString("mmkv_other_longitude", ""));
        } else {
            // Order types other than 2 pay an existing order by id. pwd is the card code for type
            // 6 and empty otherwise.
            request = new PayApi()
                    .setOrderId(orderId)
                    .setPayType(payType)
                    .setYcardCode(pwd);
        }
        EasyHttp.post(this)
                .api(request)
                .request(new OnHttpListener<HttpData<PayBean>>() {
                    @Override
                    public void onStart(Call call) {
                        // The button stays disabled while the request is in flight so it cannot be
                        // submitted again. Both outcomes enable it again.
                        buyNowText.setEnabled(false);
                    }

                    @Override
                    public void onSucceed(HttpData<PayBean> result) {
                        buyNowText.setEnabled(true);
                        hideLoadingDialog();
                        // An empty reply only hides the loading state and leaves the user on the
                        // page.
                        if (result == null || result.getData() == null)
                            return;
                        PayBean payBean = result.getData();
                        // The reply's own payType decides the next step: 2 with orderInfo goes to
                        // PayPasswordHelper, 1 with wxPay goes to WxPayHelper, and 5 or 6 are
                        // already paid. Any other combination does nothing further.
                        if (payBean.getPayType() == 2 && !AppUtils.isEmptyString(payBean.getOrderInfo())) {
                            payWithOrderInfo(payBean.getOrderInfo());
                        } else if (payBean.getPayType() == 1 && payBean.getWxPay() != null) {
                            invokeWxPay(payBean.getWxPay());
                        } else if (payBean.getPayType() == 5 || payBean.getPayType() == 6) {
                            finishAfterPay();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        buyNowText.setEnabled(true);
                        hideLoadingDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    public void invokeWxPay(WxPayBean wxPayBean) {
        // Passes the six signed fields from the reply unchanged to WxPayHelper.
        WxPayHelper.with(this).pay(wxPayBean.getAppId(), wxPayBean.getPartnerId(), wxPayBean.getPrepayId(), wxPayBean.getNonceStr(), wxPayBean.getTimeStamp(), wxPayBean.getSign());
    }

    /**
     * Only onSuccess ends the screen. Errors and cancels leave the user on the order to try again.
     */
    public void payWithOrderInfo(String orderInfoString) {
        PayPasswordHelper payPasswordHelper = PayPasswordHelper.create(this);
        payPasswordHelper.showDialog(orderInfoString, new PayPasswordHelper.PayPasswordListener() {
            @Override
            public void onSuccess() {
                finishAfterPay();
            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void finishAfterPay() {
        // Type 2 returns RESULT_OK to the screen that opened it. Other types open the success page
        // with the order id and type 2, and type 1 also posts "order_pay" on the bus.
        if (fromType == 2) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (fromType == 1) {
                RxBus.getDefault().post("order_pay");
            }
            Intent intent = new Intent(this, OrderDetailsSuccActivity.class);
            intent.putExtra("id", orderId);
            intent.putExtra("type", 2);
            startActivity(intent);
            // Closes the listed detail screens that may still be open behind this one.
            ActivityTracker.getInstance().finishActivity(CommunityDetailsActivity.class);
            ActivityTracker.getInstance().finishActivity(DaoGoodsDetailsActivity.class);
            ActivityTracker.getInstance().finishActivity(YDataCastDetailsActivity.class);
            finish();
        }
    }

    @Override
    public void onTitleBarLeftClick(TitleBar titleBar) {
        // An enabled buy button means the order can still be paid, so leaving asks first. Once it
        // is cancelled, or while a request is in flight, back leaves at once.
        if (buyNowText != null && buyNowText.isEnabled()) {
            //显示确认取消对话框
            showCancelDialog();
        } else
            super.onTitleBarLeftClick(titleBar);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back handling, so the activity
        // stays open while the dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //显示确认取消对话框
            if (buyNowText != null && buyNowText.isEnabled()) {
                showCancelDialog();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for 1721 carries a "code" extra that is put into the card dialog, if that
        // dialog was ever built.
        if (requestCode == 1721) {
            if (resultCode == RESULT_OK && data != null) {
                String code = data.getStringExtra("code");
                if (payDialog != null) {
                    payDialog.setPassword(code);
                }
            }
        } else if (requestCode == 0 || requestCode == 1025) {
            // Coming back from location settings (0) or the permission page (1025): if both
            // permissions are now granted, the user is asked to tap buy again. Otherwise the order
            // is paid without coordinates.
            if (XXPermissions.isGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION) && XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限,请尝试重新购买");
            } else {
                clearLocationAndPay();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleans up the countdown timer, the bus subscription and any running location client so
        // none of them call back into this closed screen.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        RxBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
