/*
 * Lets the user list a cast data package either to sell or to rent out. initView wires the views,
 * a remark character counter and a debounced price watcher. bindData fills the package summary and
 * loads fee options into cateList, from cache or from the network. The price watcher reads the
 * rate at index 1 of cateList to show the fee and the estimated income. onClick switches between
 * rent (orderType 3) and buy (orderType 2), sets the expiration time and opens the channel dialog,
 * while setChannel stores the chosen channel. The pay button validates the fields in order and
 * calls submitOrder, which posts the listing and, on success, moves on to the order details
 * screen.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixrovio.metastar.bean.YDataCastPackageBean;
import com.ixrovio.metastar.bean.YDataGoodsBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.manager.ActivityTracker;
import app.ui.common.ProgressListener;
import app.ui.dialog.DaoShareDialogs;
import app.ui.dialog.DateTimePicker;
import app.util.AppUtils;
import app.util.NumberUtils;

import com.hjq.base.BaseDialog;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YDataCreatOrderActivity extends BaseActivity {


    private ImageView statusImage, buyoutIcon, rentIcon;
    private TextView nameText, countText, sizeText, castingTimeText, countHintText, feesText, incomeText, expirationText, channelText;
    private ShapeTextView payButton, typeText;
    private ShapeLinearLayout expirationLayout, channelLayout, useCountLayout, stockLayout;
    private EditText priceEdit, useCountEdit, remarkEdit, aiStockEdit;
    private LinearLayout tagLayout;

    /**
     * Set on the pay click (price, useCount, aiStock), by the date picker (expirationTime) or by
     * setChannel (channelCode), and read by submitOrder.
     */
    private String channelCode, price, expirationTime, useCount, aiStock;
    /**
     * packageId is copied from the bean in bindData. channelId stays 0 until setChannel runs.
     */
    private long channelId, packageId;
    private YDataCastPackageBean packageBean;
    /**
     * Starts at 3 (rent), so the rent-only checks on pay apply until the buy option is chosen.
     */
    private int orderType = 3;  //2.我想买3.我想租
    /**
     * Fee options, where index 1 holds the rate read by the price watcher. It starts empty, so the
     * default rate applies until options arrive.
     */
    private List<CateBean> cateList;
    /**
     * Kept so onDestroy can stop the price stream.
     */
    private Disposable priceDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ydata_creat_order;
    }

    @Override
    public void initView() {
        packageBean = (YDataCastPackageBean) getSerializable("packageBean");
        cateList = new ArrayList<>();
        statusImage = findViewById(R.id.iv_status);
        nameText = findViewById(R.id.tv_name);
        tagLayout = findViewById(R.id.ll_tag);
        countText = findViewById(R.id.tv_number_count);
        sizeText = findViewById(R.id.tv_size);
        castingTimeText = findViewById(R.id.tv_casting_time);
        buyoutIcon = findViewById(R.id.iv_buyout);
        rentIcon = findViewById(R.id.iv_rent);
        priceEdit = findViewById(R.id.et_price);
        feesText = findViewById(R.id.tv_fees_technical_services);
        incomeText = findViewById(R.id.tv_estimated_income);
        remarkEdit = findViewById(R.id.et_remark);
        countHintText = findViewById(R.id.tv_count);
        expirationLayout = findViewById(R.id.sll_expiration_time);
        expirationText = findViewById(R.id.tv_expiration_time);
        channelLayout = findViewById(R.id.sll_select_channel);
        channelText = findViewById(R.id.tv_select_channel);
        payButton = findViewById(R.id.stv_pay);
        useCountLayout = findViewById(R.id.sll_use_count);
        useCountEdit = findViewById(R.id.et_use_count);
        typeText = findViewById(R.id.stv_type);
        aiStockEdit = findViewById(R.id.et_ai_stock);
        stockLayout = findViewById(R.id.sll_stock);

        TextView useCountHintText = findViewById(R.id.tv_rent_count);
        useCountHintText.setVisibility(View.GONE); //隐藏使用次数提示


        //监听备注输入框变化
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the remaining characters out of 32; for example, 5 typed characters
                // display 27/32.
                if (AppUtils.isEmptyString(editable.toString())) {
                    countHintText.setText("32/32");
                } else {
                    int count = 32 - editable.toString().length();
                    countHintText.setText(String.format("%d/32", count));
                }
            }
        });

        //监听输入框变化，延迟不再输入时间后执行代码
        RxTextView.textChanges(priceEdit)
                .debounce(1500, TimeUnit.MILLISECONDS)  //延迟1.5秒
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CharSequence>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        priceDisposable = d;
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        if (!AppUtils.isEmptyString(charSequence.toString())) {
                            // The rate falls back to 0.05 unless cateList has a non-empty value at
                            // index 1.
                            String s = "0.05";
                            if (cateList.size() > 1 && cateList.get(1) != null && !AppUtils.isEmptyString(cateList.get(1).getValue()))
                                s = cateList.get(1).getValue();
                            // Fee = price × rate with scale 2; for example, price 100 at rate 0.05
                            // gives a fee of 5.
                            s = NumberUtils.multiplyDecimal(charSequence.toString(), s, 2);
                            feesText.setText(String.format("-%s元币", s));

                            //扣除手续费后换算为元力
                            String income = NumberUtils.subtractDecimal(charSequence.toString(), s, 2);
                            income = NumberUtils.multiplyDecimal(income, "10", 2);
                            incomeText.setText(String.format(getString(R.string.node_yuanli), income));

                        } else {
                            // Clearing the price resets both labels to zero.
                            feesText.setText("-0.00元币");
                            incomeText.setText("0.00元力");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        setOnClickListener(rentIcon, buyoutIcon, expirationLayout, channelLayout, payButton);
    }

    @Override
    public void bindData() {
        // Captured for both the order request and the extras passed to the next screen.
        packageId = packageBean.getId();
        nameText.setText(packageBean.getTitle());
        countText.setText(String.format(getString(R.string.ydata_number_count), packageBean.getFile_num()));
        sizeText.setText(String.format(getString(R.string.ydata_size), packageBean.getSize_name()));

        // When produce_time has at least 10 characters, only its first 10 are put into the
        // cast-time format. Shorter or empty values are shown as they are, without the format.
        if (!AppUtils.isEmptyString(packageBean.getProduce_time()) && packageBean.getProduce_time().length() >= 10) {
            castingTimeText.setText(String.format(getString(R.string.ydata_casting_time), packageBean.getProduce_time().substring(0, 10)));
        } else {
            castingTimeText.setText(packageBean.getProduce_time());
        }

        statusImage.setVisibility(View.GONE);

        //添加标签
        List<String> list = packageBean.getTags();
        if (!AppUtils.isEmptyList(list)) {
            // At most three tags are shown, as on the share card.
            if (list.size() > 3) {
                list = list.subList(0, 3);
            }

            tagLayout.setVisibility(View.VISIBLE);
            // Cleared first so a repeated bind does not add tag views twice.
            tagLayout.removeAllViews();

            for (String s : list) {
                View view = View.inflate(getContext(), R.layout.item_tag, null);
                ((TextView) view.findViewById(R.id.tv_tag)).setText(s);
                tagLayout.addView(view);
            }

        } else {
            tagLayout.setVisibility(View.GONE);
        }

        //文件类型
        AppUtils.setFileTypeBadge(this, typeText, packageBean.getType());

        // Options come from the stored cate-option data through getCateList with argument 7. The
        // network call is made only when that yields nothing.
        List<CateBean> cachedOptions = AppUtils.getCateList(AppUtils.getCateOptions(), 7);
        if (AppUtils.isEmptyList(cachedOptions)) {
            loadCateOptions();
        } else {
            cateList.addAll(cachedOptions);
        }

        // The package's other_status is kept on the buy icon, so onClick can refuse the buy option
        // when it equals 2.
        buyoutIcon.setTag(packageBean.getOther_status());
    }

    @Override
    public void onClick(View view) {
        if (view == rentIcon) {
            //orderType 3：我想租；2：我想买
            orderType = 3;
            rentIcon.setImageResource(R.mipmap.dao_select_check);
            buyoutIcon.setImageResource(R.mipmap.dao_select_normal);

            // Renting shows the use-count and stock fields, and the pay click then requires both.
            useCountLayout.setVisibility(View.VISIBLE); //显示使用次数选择，租用时必填
            stockLayout.setVisibility(View.VISIBLE);//显示请输入AI库存，租用时必填
        } else if (view == buyoutIcon) {

            // The tag is unboxed to int here, so it relies on bindData having set it before any
            // click.
            if ((Integer) buyoutIcon.getTag() == 2) {
                ToastUtils.show("出租中的数据包暂无法出售");
                return;
            }

            orderType = 2;
            buyoutIcon.setImageResource(R.mipmap.dao_select_check);
            rentIcon.setImageResource(R.mipmap.dao_select_normal);

            // Buying hides these fields, but the pay click still reads both EditTexts, so
            // submitOrder sends whatever they hold.
            useCountLayout.setVisibility(View.GONE); //隐藏使用次数选择，购买时非必填
            stockLayout.setVisibility(View.GONE);//隐藏请输入AI库存，购买时非必填
        } else if (view == expirationLayout) {
            //过期时间
            new DateTimePicker.Builder(this)
                    .setListener(new ProgressListener() {
                        @Override
                        public void onProgressChanged(BaseDialog dialog, int i1, int i2, int i3, int i4, int i5) {
                            // Builds "year-MM-dd HH:mm", zero-padding month, day, hour and minute
                            // when below 10. For example, month 3, day 7, hour 9 and minute 5 give
                            // "-03-07 09:05" after the unpadded year.
                            expirationTime = i1 + "-" + (i2 < 10 ? "0" + i2 : i2) + "-" + (i3 < 10 ? "0" + i3 : i3) + " " + (i4 < 10 ? "0" + i4 : i4) + ":" + (i5 < 10 ? "0" + i5 : i5);
                            if (null != expirationText) {
                                expirationText.setText(expirationTime);
                            }
                        }
                    })
                    .show();
        } else if (view == channelLayout) {
            //选择交易渠道
            new DaoShareDialogs.DaoShareDialog(this)
                    .setType(1)
                    .show();

        } else if (view == payButton) {
            //支付，创建订单

            useCount = useCountEdit.getText().toString();
            if (orderType == 3 && NumberUtils.parseIntSafe(useCount) <= 0) {
                ToastUtils.show(getString(R.string.ydata_use_count_hint));
                return;
            }
            aiStock = aiStockEdit.getText().toString();
            if (orderType == 3 && AppUtils.isEmptyString(aiStock)) {
                ToastUtils.show(getString(R.string.ai_stock_hint));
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

            if (AppUtils.isEmptyString(channelCode)) {
                ToastUtils.show(getString(R.string.ydata_select_channel_hint));
                return;
            }

            submitOrder();
        }
    }

    /**
     * Stores the channel id and code sent with the order and shows its label. Pay stays blocked
     * until channelCode is non-empty.
     */
    public void setChannel(long channelId, String channelCode, String text) {
        this.channelId = channelId;
        this.channelCode = channelCode;
        channelText.setText(text);
    }

    /**
     * Posts the listing from the fields checked in onClick plus the current remark text. Goods
     * stock falls back to "1" when empty, which covers a buy order with the stock field left
     * blank.
     */
    private void submitOrder() {
        showDialog();
        String name = packageBean.getTitle();
        EasyHttp.post(this).api(new DaoPublishGoodsApi()
                .setName(name)
                .setPrice(price)
                .setEndTime(expirationTime)
                .setDaoId(channelId)
                .setEasemobChannelId(channelCode)
                .setRemark(remarkEdit.getText().toString())
                .setDataCastId(packageId)
                .setSource(orderType) //2.我想买3.我想租
                .setTimes(useCount)//使用次数：我想租时，必填
                .setGoodsStock(AppUtils.isEmptyString(aiStock) ? "1" : aiStock))//库存为空时默认为1
                .request(new OnHttpListener<HttpData<YDataGoodsBean>>() {
                    @Override
                    public void onSucceed(HttpData<YDataGoodsBean> response) {
                        hideDialog();
                        ToastUtils.show(R.string.dao_order_creat_success);

                        //关闭数据包详情页
                        ActivityTracker.getInstance().finishActivity(YDataCastDetailsActivity.class);

                        //跳转到YDataCastOrderDetailsActivity
                        Intent intent = new Intent(YDataCreatOrderActivity.this, YDataCastOrderDetailsActivity.class);
                        // The package id, returned goods id and price are all passed as strings.
                        intent.putExtra("id", String.valueOf(packageId));
                        intent.putExtra("goodsId", String.valueOf(response.getData().getGoodsId()));
                        intent.putExtra("price", price);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // The exception message is shown directly as the toast text.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Disposes the price stream so its debounced emissions stop once the screen is destroyed.
        if (priceDisposable != null && !priceDisposable.isDisposed()) {
            priceDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Fetches fee options and caches the whole response as JSON in the "mmkv_other" store. It then
     * appends the flash-trade list to cateList, so the price watcher picks up the fetched rate on
     * its next emission. On failure, cateList stays empty and the 0.05 default remains.
     */
    private void loadCateOptions() {
        EasyHttp.post(this)
                .api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {
                    @Override
                    public void onSucceed(HttpData<CateIndexBean> response) {
                        hideDialog();
                        if (null != response.getData()) {
                            MMKV.mmkvWithID("mmkv_other")
                                    .encode("mmkv_other_cateoption_data", GsonFactory.getSingletonGson().toJson(response.getData()));
                            if (!AppUtils.isEmptyList(response.getData().getFlash_trades())) {
                                cateList.addAll(response.getData().getFlash_trades());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }

                });
    }
}
