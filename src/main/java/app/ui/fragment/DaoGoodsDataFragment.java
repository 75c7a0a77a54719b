/*
 * Lets the user publish a data item for sale inside a DAO channel. A picker activity supplies the
 * item's title, cast id and preview image. A debounced price watcher shows the service fee and
 * estimated income, using a rate from a cached category list that is fetched over the network when
 * the cache is empty. Buy-out or rent mode, use count, price, expiration time and remark are
 * collected in fields and checked when the pay button is tapped. createOrder then posts them all
 * in one request and closes the page on success.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.DaoPublishGoodsApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.DaoCreatGoodsActivity;
import com.ixrovio.metastar.ui.activity.YDataSearchCastActivity;

import app.base.BaseFragment;
import app.image.ImageLoader;
import app.listener.OnProgressChangedListener;
import app.ui.dialog.picker.DateTimePickerBuilder;
import app.util.AppUtils;
import app.util.NumberUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Hosted by DaoCreatGoodsActivity; all form state lives in fields until createOrder reads them, so
 * any field added to the request must be filled before the pay checks pass.
 */
public class DaoGoodsDataFragment extends BaseFragment<DaoCreatGoodsActivity> {
    private ImageView chooseImage;
    private ImageView buyoutImage, rentImage;
    private EditText priceEdit;
    private TextView feesText, countText, expirationText, estimatedIncomeText;
    private EditText remarkEdit;
    private ShapeTextView payButton;
    private ShapeLinearLayout expirationLayout, useCountLayout;
    private EditText useCountEdit;
    /**
     * Read from the "daoId" argument in initView and sent unchanged with the publish request.
     */
    private long daoId;
    /**
     * Read from the "easemobChannelId" argument; publishing is refused while it is empty.
     */
    private String channelId;
    /**
     * Stays 0 until the picker returns a result, so the pay check "dataCastId <= 0" means no data
     * item has been chosen yet.
     */
    private long dataCastId;
    /**
     * 标题
     */
    private String title;
    /**
     * 订单类型：2 买断 3 租赁
     */
    private int orderType = 3;
    /**
     * 价格
     */
    private String price;
    /**
     * 过期时间
     */
    private String expirationTime;
    /**
     * Copied from the use-count field only when pay is tapped, and sent as times in both modes,
     * even when buy-out hides that field.
     */
    private String useCount;
    /**
     * Category options whose element at index 1 supplies the service-fee rate; it is empty until
     * initData or loadCateOptions fills it.
     */
    private List<CateBean> cateList;

    /**
     * The bundle keys here must match the getLong and getString keys in initView, or daoId falls
     * back to a default and channelId stays empty.
     */
    public static DaoGoodsDataFragment newInstance(long daoId, String channelId) {
        Bundle bundle = new Bundle();
        bundle.putLong("daoId", daoId);
        bundle.putString("easemobChannelId", channelId);

        DaoGoodsDataFragment imageItemFragment = new DaoGoodsDataFragment();
        imageItemFragment.setArguments(bundle);

        return imageItemFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dao_goods_data;
    }

    @Override
    public void initView() {
        // Created before the price observer is subscribed, because onNext reads its size and so
        // can run before any options have loaded.
        cateList = new ArrayList<>();
        daoId = getLong("daoId");
        channelId = getString("easemobChannelId");
        chooseImage = findViewById(R.id.iv_choose_pic);
        buyoutImage = findViewById(R.id.iv_buyout);
        rentImage = findViewById(R.id.iv_rent);
        priceEdit = findViewById(R.id.et_price);
        feesText = findViewById(R.id.tv_fees_technical_services);
        estimatedIncomeText = findViewById(R.id.tv_estimated_income);
        remarkEdit = findViewById(R.id.et_remark);
        countText = findViewById(com.hjq.base.R.id.tv_count);
        expirationLayout = findViewById(R.id.sll_expiration_time);
        expirationText = findViewById(R.id.tv_expiration_time);
        payButton = findViewById(R.id.stv_pay);
        useCountLayout = findViewById(R.id.sll_use_count);
        useCountEdit = findViewById(R.id.et_use_count);

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of the 32 allowed remark characters remain; an empty remark shows
                // the full "32/32".
                if (AppUtils.isEmptyString(s.toString())) {
                    countText.setText("32/32");
                } else {
                    // Remaining count is 32 minus the length, so a 5-character remark shows
                    // "27/32".
                    countText.setText(String.format("%d/32", 32 - s.toString().length()));
                }
            }
        });

        // 价格输入停止后计算服务费和预计收益
        RxTextView.textChanges(priceEdit)
                .debounce(1500, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CharSequence>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CharSequence s) {
                        if (!AppUtils.isEmptyString(s.toString())) {
                            // Fee is the price times the rate taken from cateList index 1, with
                            // "0.05" used when that entry or its value is absent, kept to two
                            // decimals; for price "100" and the default rate this gives "5.00".
                            String feesStr = NumberUtils.multiplyDecimal(s.toString(), cateList.size() > 1 && cateList.get(1) != null && !AppUtils.isEmptyString(cateList.get(1).getValue()) ? cateList.get(1).getValue() : "0.05", 2);
                            feesText.setText(String.format("-%s元币", feesStr));

                            // Income is the price minus the fee, then times 10, to two decimals;
                            // with price "100" and fee "5.00" that is (100 - 5.00) x 10 =
                            // "950.00".
                            String incomeStr = NumberUtils.multiplyDecimal(NumberUtils.subtractDecimal(s.toString(), feesStr, 2), "10", 2);
                            estimatedIncomeText.setText(String.format(getString(R.string.node_yuanli), incomeStr));
                        } else {
                            feesText.setText("-0.00元币");
                            estimatedIncomeText.setText("0.00元力");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // One onClick handler serves all five views, telling them apart by identity.
        setOnClickListener(chooseImage, buyoutImage, rentImage, payButton, expirationLayout);
    }

    @Override
    public void initData() {
        // Tries the locally cached category options first; the 7 picks which group of options
        // AppUtils extracts.
        List<CateBean> options = AppUtils.getCateList(AppUtils.getCateOptions(), 7);

        if (AppUtils.isEmptyList(options)) {
            // Only on an empty cache is the network asked, so an empty list from the cache
            // triggers a fresh fetch each time the fragment loads.
            loadCateOptions();
        } else {
            cateList.addAll(options);
        }
    }

    private void loadCateOptions() {
        EasyHttp.post(this).api(new CateOptionApi()).request(new OnHttpListener<HttpData<CateIndexBean>>() {
            @Override
            public void onSucceed(HttpData<CateIndexBean> result) {
                hideLoading();
                if (result.getData() != null) {
                    // Stores the whole response as JSON in the "mmkv_other" store, so later
                    // initData calls can read it through AppUtils.getCateOptions instead of
                    // fetching again.
                    MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_cateoption_data", com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(result.getData()));

                    if (!AppUtils.isEmptyList(result.getData().getFlash_trades())) {
                        cateList.addAll(result.getData().getFlash_trades());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1731 must equal the request code passed to startActivityForResult in onClick, or the
        // picked item is ignored.
        if (requestCode == 1731) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                title = data.getStringExtra("title");
                // A missing extra yields 0, which keeps the pay button blocked just as if nothing
                // had been picked.
                dataCastId = data.getLongExtra("dataCastId", 0L);
                String imageUrl = data.getStringExtra("previewUrl");

                // 封面
                ImageLoader.with(getAttachActivity()).load(imageUrl).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10)))).into(chooseImage);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == chooseImage) {
            // 选择数据
            Intent intent = new Intent(getAttachActivity(), YDataSearchCastActivity.class);
            intent.putExtra("type", 1);
            // The result comes back through onActivityResult under request code 1731.
            startActivityForResult(intent, 1731);
            return;
        }

        if (view == buyoutImage) {
            // 买断
            orderType = 2;
            buyoutImage.setImageResource(R.mipmap.dao_select_check);
            rentImage.setImageResource(R.mipmap.dao_select_normal);
            // Buy-out mode (orderType 2) hides the use-count row; its text is still read and sent
            // at publish time.
            useCountLayout.setVisibility(View.GONE);
            return;
        }

        if (view == rentImage) {
            // 租赁
            orderType = 3;
            rentImage.setImageResource(R.mipmap.dao_select_check);
            buyoutImage.setImageResource(R.mipmap.dao_select_normal);
            // Rent mode (orderType 3, the default) shows the use-count row, which must then hold a
            // count above zero.
            useCountLayout.setVisibility(View.VISIBLE);
            return;
        }

        if (view == payButton) {
            // 发布
            if (dataCastId <= 0) {
                ToastUtils.show(getString(R.string.dao_order_select_data));
                return;
            }

            // Checks run in order: data item, use count (rent only), price, expiration time,
            // channel; the first one that fails shows its toast and stops the publish.
            useCount = useCountEdit.getText().toString();
            if (orderType == 3 && NumberUtils.parseIntSafe(useCount) <= 0) {
                ToastUtils.show(getString(R.string.ydata_use_count_hint));
                return;
            }

            price = priceEdit.getText().toString();
            if (AppUtils.isEmptyString(price)) {
                ToastUtils.show(R.string.dao_order_price_hint);
                return;
            }

            if (AppUtils.isEmptyString(expirationTime)) {
                ToastUtils.show(R.string.dao_order_expiration_time_hint);
                return;
            }

            if (AppUtils.isEmptyString(channelId)) {
                ToastUtils.show(getString(R.string.ydata_select_channel_hint));
                return;
            }

            // 创建订单
            createOrder();
            return;
        }

        if (view == expirationLayout) {
            new DateTimePickerBuilder(getAttachActivity()).setListener(new OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BaseDialog dialog, int year, int month, int day, int hour, int minute) {
                    // Zero-pads month, day, hour and minute to two digits, so month 3, day 7, hour
                    // 9, minute 5 give "-03-07 09:05" after the year; this string is sent as the
                    // end time.
                    expirationTime = year + "-" + ((month < 10) ? "0" + month : month) + "-" + ((day < 10) ? "0" + day : day) + " " + ((hour < 10) ? "0" + hour : hour) + ":" + ((minute < 10) ? "0" + minute : minute);
                    if (expirationText != null) {
                        expirationText.setText(expirationTime);
                    }
                }
            }).show();
            return;
        }
    }

    private void createOrder() {
        showLoading();
        // Sends the title and cast id from the picker, the chosen mode as source, and the fields
        // gathered in onClick; a failure shows the exception message and keeps the form open.
        EasyHttp.post(this)
                .api(new DaoPublishGoodsApi()
                        .setName(title)
                        .setPrice(price)
                        .setEndTime(expirationTime)
                        .setDaoId(daoId)
                        .setEasemobChannelId(channelId)
                        .setRemark(remarkEdit.getText().toString())
                        .setDataCastId(dataCastId)
                        .setSource(orderType)
                        .setTimes(useCount))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        hideLoading();
                        ToastUtils.show(R.string.dao_order_creat_success);
                        // Closes the page only after the server confirms the publish.
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
