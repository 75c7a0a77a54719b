/*
 * Runs the form for minting a DAO NFT, either as a new paid mint or as an edit of an existing one
 * passed in the "bean" extra when the "type" extra is 1. initView wires the views, the tag grid
 * and an RxBus listener, and initData prefills the form in edit mode. onActivityResult uploads
 * picked images and keeps their server paths in contentUrl, detailImageUrl and coverImageUrl.
 * Pressing cast or submit validates the form and posts DaoMintApi: in edit mode that closes the
 * screen, otherwise the returned id starts payment through payOrder and requestPay. cateList,
 * filled on resume or on demand, supplies the unit price behind the shown and charged totals.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.DaoMintApi;
import com.ixrovio.metastar.api.DaoMintPayApi;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.api.MetaPayApi;
import com.ixrovio.metastar.bean.AiTagBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.DaoNftManagerBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.WxPayBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import e.o.a.c_2;
import e.o.b.b_2;
import app.adapter.ai.AiTagAdapter;
import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.image.ImageLoader;
import app.ui.world.InputDialog;
import app.ui.world.dialog.PayDialogs;
import app.util.AppUtils;
import app.util.NumberUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in instance fields that the network callbacks read and write, so a field such
 * as id or contentUrl may change between a user's taps.
 */
public class DaoMintActivity extends BaseActivity {

    /**
     * These three values double as picker request codes: onActivityResult passes its requestCode
     * straight to uploadImage as the type.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_DETAIL = 1;
    private static final int TYPE_COVER = 2;
    private EditText titleEdit;
    private TextView titleCountText;
    private EditText countEdit;
    private ShapeLinearLayout passLayout;
    private ImageView detailImageView;
    private ImageView coverImageView;
    private TextView payText;
    private ShapeTextView priceText;
    private ShapeTextView castButton;
    private ShapeEditText contentTextEdit;
    private ShapeTextView submitButton;
    private TextView textTabText;
    private TextView imageTabText;
    private TextView passTypeText;
    private ImageView contentImageView;
    private ShapeEditText introEdit;
    private TextView reasonText;
    private EditText priceEdit;
    private AiTagAdapter adapter;
    /**
     * Sent to the server as the pass type through setIsPass, and set from the bean's is_pass in
     * edit mode or from applyTypeSelection; it is separate from the payment method passed to
     * requestPay.
     */
    private int payType = 1;

    /**
     * These hold server paths from the upload response (getPath), not the display URLs, and are
     * what submit sends.
     */
    private String detailImageUrl;
    private String coverImageUrl;
    private String contentUrl;
    /**
     * Stays 0 for a new mint; it becomes the existing item's id in edit mode, or the id the server
     * returns after a paid submit, so a later submit sends that id instead of 0.
     */
    private long id = 0;
    private long daoId;
    /**
     * A value of 1 means edit or resubmit of nftBean; any other value is treated as a new paid
     * mint.
     */
    private int mintType;
    private String price;
    /**
     * Only the first element is used, for its price and crossed price; the list is cleared and
     * refilled rather than replaced because the field is final.
     */
    private final List<CateBean> cateList = new ArrayList<>();
    private DaoNftManagerBean nftBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_mint;
    }

    /**
     * Reads the intent extras first because mintType decides which of the pay bar or the submit
     * button is shown.
     */
    @Override
    public void initView() {
        daoId = getLong("daoId");
        mintType = getInt("type");
        nftBean = (DaoNftManagerBean) getSerializable("bean");
        titleEdit = (EditText) findViewById(R.id.et_casting_title);
        titleCountText = (TextView) findViewById(R.id.tv_casting_title_count);
        countEdit = (EditText) findViewById(R.id.et_mint_count);
        passLayout = (ShapeLinearLayout) findViewById(R.id.sll_open_pass);
        RecyclerView tagRecyclerView = (RecyclerView) findViewById(R.id.rv_tag);
        detailImageView = (ImageView) findViewById(R.id.iv_nft_image);
        coverImageView = (ImageView) findViewById(R.id.iv_cover_image);
        payText = (TextView) findViewById(R.id.tv_pay);
        priceText = (ShapeTextView) findViewById(R.id.tv_price);
        castButton = (ShapeTextView) findViewById(R.id.stv_cast);
        contentTextEdit = (ShapeEditText) findViewById(R.id.et_details_story);
        submitButton = (ShapeTextView) findViewById(R.id.stv_submit_review);
        textTabText = (TextView) findViewById(R.id.tv_text);
        imageTabText = (TextView) findViewById(R.id.tv_image);
        passTypeText = (TextView) findViewById(R.id.tv_pass_type);
        contentImageView = (ImageView) findViewById(R.id.iv_image);
        introEdit = (ShapeEditText) findViewById(R.id.et_introduction);
        RelativeLayout payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        priceEdit = (EditText) findViewById(R.id.et_issue_price);
        // Edit mode hides the pay row and shows the plain submit button; a new mint shows the pay
        // row, whose cast button starts payment.
        payLayout.setVisibility(mintType == 1 ? View.GONE : View.VISIBLE);
        submitButton.setVisibility(mintType == 1 ? View.VISIBLE : View.GONE);
        adapter = new AiTagAdapter(this);
        // Tags are laid out four to a row.
        tagRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                AiTagBean item = adapter.getItem(position);
                if (item == null) return;
                // The "add" cell opens an input dialog; a typed tag is created already selected
                // and deletable.
                if (item.isAdd()) {
                    //添加
                    new InputDialog.Builder(DaoMintActivity.this)
                            .setType(0)
                            .setListener(new ObjectCallback() {
                                @Override
                                public void onObject(Object object) {
                                    String result = (String) object;
                                    AiTagBean bean = new AiTagBean();
                                    bean.setName(result);
                                    bean.setAdd(false);
                                    bean.setDelete(true);
                                    bean.setSelect(true);
                                    // Inserting at size minus one keeps the add cell last. For
                                    // example, with tags [a, b, add], the new tag lands at index
                                    // 2, giving [a, b, new, add].
                                    adapter.addItem(adapter.getItemCount() - 1, bean);
                                }
                            }).show();
                } else {
                    // Tapping a normal tag toggles whether getSelectedTags includes it.
                    item.setSelect(!item.isSelect());
                    adapter.notifyItemChanged(position);
                }
            }
        });
        // The close icon removes the tag outright, so a removed tag can't be sent even if it was
        // selected.
        adapter.setOnChildClickListener(R.id.iv_close, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                AiTagBean item = adapter.getItem(position);
                if (item == null) return;
                // No guard stops this on the add cell; its close icon visibility is left to
                // AiTagAdapter.
                adapter.removeItem(position);

            }
        });
        tagRecyclerView.setAdapter(adapter);
        // Any change to the count reprices the pay row, since the total is unit price times count.
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshPriceText();
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left out of 30. For example, 12 typed characters show
                // "18/30". Empty text shows "30/30".
                titleCountText.setText(AppUtils.isEmptyString(s.toString()) ?
                        "30/30" : String.format("%d/30", 30 - s.toString().length()));
            }
        });
        // passLayout is registered but onClick returns for it without doing anything.
        setOnClickListener(passLayout, textTabText, imageTabText, contentImageView, detailImageView, coverImageView, castButton, submitButton);

        // A "buysuccess" string on the bus ends the screen as a successful mint; this is the shown
        // way a payment started by startWxPay comes back. The subscription is removed in
        // onDestroy.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String param) {
                if ("buysuccess".equals(param)) {
                    onMintSuccess();
                }
            }
        });
    }

    /**
     * Request codes 0, 1 and 2 come from the pickers in onClick and match TYPE_CONTENT,
     * TYPE_DETAIL and TYPE_COVER; a cancelled pick (result not RESULT_OK) does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 0 || requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
            List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
            // Only the first picked item is uploaded, even if the picker returns more.
            if (resultList.size() > 0) {
                LocalMedia selectMedia = resultList.get(0);
                File imageFile = null;
                // From Android Q onward, a compressed file is used only when its path is
                // non-empty, then the Q copy path, then the real path. Before Q, the compressed
                // path or the plain path is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (selectMedia.isCompressed() && !AppUtils.isEmptyString(selectMedia.getCompressPath())) {
                        imageFile = new File(selectMedia.getCompressPath());
                    } else {
                        if (AppUtils.isEmptyString(selectMedia.getAndroidQToPath())) {
                            imageFile = new File(selectMedia.getRealPath());
                        } else {
                            imageFile = new File(selectMedia.getAndroidQToPath());
                        }
                    }
                } else {
                    if (selectMedia.isCompressed()) {
                        imageFile = new File(selectMedia.getCompressPath());
                    } else {
                        imageFile = new File(selectMedia.getPath());
                    }
                }
                // requestCode is passed on unchanged as the upload type, so it picks which field
                // and view receive the result.
                uploadImage(requestCode, imageFile);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == passLayout) {
            return;
        }
        if (v == textTabText) {
            showTextMode();
            return;
        }
        if (v == imageTabText) {
            showImageMode();
            return;
        }
        // Request code 0 routes this image to the story content (TYPE_CONTENT).
        if (v == contentImageView) {
            AppUtils.pickImage(this, 0);
            return;
        }
        // The detail and cover pickers differ only in the last argument, 1 or 2, which matches
        // TYPE_DETAIL and TYPE_COVER.
        if (v == detailImageView) {
            AppUtils.pickImages(this, 1, 1);
            return;
        }
        if (v == coverImageView) {
            AppUtils.pickImages(this, 1, 2);
            return;
        }
        // Both buttons share one validation chain; the first failing check shows a toast and
        // stops, so later fields are not checked until earlier ones pass.
        if (v == castButton || v == submitButton) {
            String title = titleEdit.getText().toString();
            if (AppUtils.isEmptyString(title)) {
                ToastUtils.show(R.string.ydata_enter_casting_title);
                return;
            }
            String count = countEdit.getText().toString();
            // A count that parses to 0 or less is rejected, as is a price that does so. For
            // example "0" or "-2" shows the hint.
            if (NumberUtils.parseDoubleSafe(count) <= 0) {
                ToastUtils.show(R.string.dao_minting_counts_hints);
                return;
            }

            // This local price shadows the field of the same name, and the local value is the one
            // submitted.
            String price = priceEdit.getText().toString();
            if (NumberUtils.parseDoubleSafe(price) <= 0) {
                ToastUtils.show(R.string.dao_issue_price_hint);
                return;
            }

            // getSelectedTags returns an empty string when no named tag is selected, which fails
            // this check.
            String tags = getSelectedTags();
            if (AppUtils.isEmptyString(tags)) {
                ToastUtils.show(R.string.dao_please_select_label);
                return;
            }
            String introduction = introEdit.getText().toString();
            if (AppUtils.isEmptyString(introduction)) {
                ToastUtils.show(R.string.dao_order_remark_hint);
                return;
            }
            String content = contentTextEdit.getText().toString();
            // The story passes if either typed text or an uploaded content image exists; both are
            // sent when both are present.
            if (AppUtils.isEmptyString(content) && AppUtils.isEmptyString(contentUrl)) {
                ToastUtils.show("请设置作品故事");
                return;
            }
            if (AppUtils.isEmptyString(detailImageUrl)) {
                ToastUtils.show("请选择NFT图");
                return;
            }
            if (AppUtils.isEmptyString(coverImageUrl)) {
                ToastUtils.show(R.string.dao_please_select_cover_image);
                return;
            }
            // Without category pricing, the tap only starts loading it and returns; the user has
            // to press the button again once cateList is filled. This also guarantees that
            // submit's cateList.get(0) has an element.
            if (AppUtils.isEmptyList(cateList)) {
                showDialog();
                loadCateOptions();
                return;
            }
            // isReview is true only for the submit button, which decides whether success closes
            // the screen or goes to payment.
            submit(v == submitButton, price, title, count, tags, introduction, content);
            return;
        }

    }

    /**
     * Runs in edit mode only when a bean was passed; otherwise the form starts empty with just the
     * add cell in the tag grid.
     */
    @Override
    public void initData() {
        if (mintType == 1 && nftBean != null) {
            id = nftBean.getId();
            if (AppUtils.isEmptyString(nftBean.getApproval_reason())) {
                reasonText.setVisibility(View.GONE);
            } else {
                reasonText.setVisibility(View.VISIBLE);
                reasonText.setText("审核失败原因：" + nftBean.getApproval_reason());
            }
            // The circulation can't be changed when editing an existing item.
            countEdit.setEnabled(false);
            titleEdit.setText(nftBean.getTitle());
            countEdit.setText(nftBean.getCirculation());
            this.price = nftBean.getPrice();
            priceEdit.setText(price);
            // Values 0, 1 and 2 get a label; any other value leaves the label as it was but is
            // still kept in payType and submitted.
            payType = nftBean.getIs_pass();
            if (payType == 0) {
                passTypeText.setText("普通NFT");
            } else if (payType == 1) {
                passTypeText.setText("普通PASS");
            } else if (payType == 2) {
                passTypeText.setText("共建PASS");
            }
            // Existing tags come back selected and deletable, so resubmitting unchanged keeps them
            // all.
            List<AiTagBean> data = new ArrayList<>();
            if (!AppUtils.isEmptyList(nftBean.getTags())) {
                for (String item : nftBean.getTags()) {
                    AiTagBean bean = new AiTagBean();
                    bean.setName(item);
                    bean.setSelect(true);
                    bean.setDelete(true);
                    data.add(bean);
                }
            }
            // The add cell is appended last, which the add handler in initView relies on.
            addAddTag(data);
            introEdit.setText(nftBean.getDescribe());
            String contentText = nftBean.getContent_text();
            List<String> imgs = nftBean.getContent();
            // Text takes precedence: if the bean has story text, its image list is ignored, and
            // only the first image is used otherwise.
            if (!AppUtils.isEmptyString(contentText)) {
                showTextMode();
                contentTextEdit.setText(contentText);
            } else if (!AppUtils.isEmptyList(imgs)) {
                showImageMode();
                // contentUrl keeps the value from the bean so it is resent unchanged unless a new
                // image is uploaded.
                contentUrl = imgs.get(0);
                ImageLoader.with(this)
                        .load(contentUrl)
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10)))).into(contentImageView);
            }
            // Only the first detail image is loaded and kept.
            List<String> detailImgs = nftBean.getDetail_img();
            if (!AppUtils.isEmptyList(detailImgs)) {
                detailImageUrl = detailImgs.get(0);
                ImageLoader.with(this)
                        .load(detailImageUrl)
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                        .into(detailImageView);
            }
            coverImageUrl = nftBean.getCover_image();
            ImageLoader.with(this)
                    .load(coverImageUrl)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                    .into(coverImageView);
        } else {
            countEdit.setEnabled(true);
            addAddTag(new ArrayList<>());
        }
    }

    /**
     * Posts all form fields in one request. The server's data string is read as the work id in the
     * pay path, and the dialog from showDialog is hidden in both callbacks.
     */
    private void submit(boolean isReview, String price, String title, String circulation, String tags, String describe, String contentText) {
        showDialog();
        DaoMintApi request = new DaoMintApi()
                .setTitle(title)
                .setCirculation(circulation)
                .setIsPass(payType)
                .setTags(tags)
                .setDescribe(describe)
                .setContent(contentUrl)
                .setContentText(contentText)
                .setDetailImg(detailImageUrl)
                .setCoverImage(coverImageUrl)
                .setDaoId(daoId)
                .setId(id)
                .setPrice(price);
        EasyHttp.post(this)
                .api(request)
                .request(new OnHttpListener<HttpData<String>>() {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        hideDialog();
                        // Edit-mode submit ends here with a success toast and RESULT_OK; no
                        // payment is started.
                        if (isReview) {
                            ToastUtils.show(R.string.dao_minting_success);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // The order total uses the unit price only, without the crossed price.
                            // For example, a price of "2.00" and a count of "3" give "6.00".
                            OrderSaveBean bean = new OrderSaveBean();
                            String count = AppUtils.isEmptyString(countEdit.getText().toString()) ? "0" : countEdit.getText().toString();
                            bean.setTotal_price(NumberUtils.multiplyDecimal(cateList.get(0).getPrice(), count, 2));
                            bean.setOrder_id(NumberUtils.parseLongSafe(result.getData()));
                            // Stores the returned id so a retry sends it as the id to update.
                            id = NumberUtils.parseLongSafe(result.getData());
                            payOrder(bean);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Fetches category options, caches the response as JSON in the "mmkv_other" store, then
     * derives cateList with the same getCateList(getCateOptions(), 19) call that onResume uses. An
     * empty or missing result leaves cateList unchanged.
     */
    private void loadCateOptions() {
        EasyHttp.post(DaoMintActivity.this)
                .api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {
                    @Override
                    public void onSucceed(HttpData<CateIndexBean> result) {
                        hideDialog();
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_cateoption_data", GsonFactory.getSingletonGson().toJson(result.getData()));
                        List<CateBean> list = AppUtils.getCateList(AppUtils.getCateOptions(), 19);
                        if (AppUtils.isEmptyList(list)) {
                            return;
                        }
                        // The price text is refreshed only after the list is filled, because
                        // refreshPriceText returns early on an empty list.
                        cateList.clear();
                        cateList.addAll(list);
                        refreshPriceText();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });
    }

    /**
     * Recomputes the three price labels from the first category and the current count, treating an
     * empty count as "0". For example, a price of "2.00", a crossed price of "1.00" and a count of
     * "3" show a total of "9.00", a crossed figure of "3.00" and a pay amount of "6.00".
     */
    private void refreshPriceText() {
        if (AppUtils.isEmptyList(cateList)) {
            return;
        }
        String count = AppUtils.isEmptyString(countEdit.getText().toString()) ? "0" : countEdit.getText().toString();
        String price = NumberUtils.multiplyDecimal(cateList.get(0).getPrice(), count, 2);
        String crossPrice = NumberUtils.multiplyDecimal(cateList.get(0).getCrossed_price(), count, 2);
        payText.setText(String.format(getString(R.string.world_domain_name_total1), NumberUtils.addDecimal(price, crossPrice, 2)));
        priceText.setText(String.format(getString(R.string.ydata_coupon), crossPrice));
        castButton.setText(String.format(getString(R.string.ydata_pay), price));
    }

    /**
     * Loads payment options, then shows the pay dialog either way; on failure the dialog gets null
     * options instead of none at all.
     */
    private void payOrder(OrderSaveBean order) {
        EasyHttp.post(this)
                .api(new MetaPayApi())
                .request(new OnHttpListener<HttpData<MetaPayBean>>() {
                    @Override
                    public void onSucceed(HttpData<MetaPayBean> result) {
                        hideDialog();
                        // The dialog reports the chosen method and id through onPay, which are
                        // passed straight to requestPay.
                        new PayDialogs.PayDialog(DaoMintActivity.this)
                                .setPayType(1)
                                .setOrder(order)
                                .setMetaPay(result.getData())
                                .setCallback(new PayDialogs.PayDialog.PayCallback() {
                                    @Override
                                    public void onPay(int payType, long id) {
                                        requestPay(payType, id);
                                    }
                                }).show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        new PayDialogs.PayDialog(DaoMintActivity.this)
                                .setPayType(1)
                                .setOrder(order)
                                .setMetaPay(null)
                                .setCallback(new PayDialogs.PayDialog.PayCallback() {
                                    @Override
                                    public void onPay(int payType, long id) {
                                        requestPay(payType, id);
                                    }
                                }).show();
                    }
                });
    }

    /**
     * Asks the server to pay for the work and branches on the returned pay type: 2 with order info
     * goes to payWithPassword, 1 with pay fields goes to startWxPay, and 5 counts as paid
     * immediately. Any other combination does nothing.
     */
    private void requestPay(int type, long id) {
        DaoMintPayApi request = new DaoMintPayApi()
                .setWorksId(id)
                .setPayType(type);
        EasyHttp.post(this)
                .api(request)
                .request(new OnHttpListener<HttpData<PayBean>>() {

                    @Override
                    public void onSucceed(HttpData<PayBean> result) {
                        if (result == null || result.getData() == null) return;
                        if (result.getData().getPayType() == 2 && !AppUtils.isEmptyString(result.getData().getOrderInfo())) {
                            payWithPassword(result.getData().getOrderInfo());
                        } else if (result.getData().getPayType() == 1 && result.getData().getWxPay() != null) {
                            //微信支付
                            startWxPay(result.getData().getWxPay());
                        } else if (result.getData().getPayType() == 5) {
                            //支付成功
                            onMintSuccess();
                        }
                    }

                    // A failed pay request still returns RESULT_OK and closes the screen after
                    // showing the error.
                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Only the b() callback leads to onMintSuccess; a() and c(code, msg) are empty, so the screen
     * stays open on those.
     */
    private void payWithPassword(String orderInfo) {
        c_2.a(this)
                .b(orderInfo, new c_2.a_2() {
                    @Override
                    public void b() {
                        //支付成功
                        onMintSuccess();
                    }

                    @Override
                    public void a() {
                    }

                    @Override
                    public void c(int code, String msg) {

                    }
                });
    }

    /**
     * Joins the names of selected tags with commas, skipping unselected or unnamed ones. For
     * example, [art selected, pop selected, music unselected, add cell] gives "art,pop".
     */
    private String getSelectedTags() {
        if (AppUtils.isEmptyList(adapter.getData())) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (AiTagBean item : adapter.getData()) {
            if (!item.isSelect()) {
                continue;
            }
            if (AppUtils.isEmptyString(item.getName())) {
                continue;
            }
            builder.append(item.getName()).append(",");
        }
        // The substring drops the trailing comma added after the last name.
        return AppUtils.isEmptyString(builder.toString()) ? "" : builder.substring(0, builder.toString().length() - 1);
    }

    /**
     * Passes the six pay fields from the server response on; no result is handled here, and
     * completion is expected through the RxBus "buysuccess" event.
     */
    private void startWxPay(WxPayBean pay) {
        b_2.a(DaoMintActivity.this).c(pay.getAppid(), pay.getPartnerid(), pay.getPrepayid(), pay.getNoncestr(), pay.getTimestamp(), pay.getSign());
    }

    /**
     * Shared end point for every successful payment path: toast, RESULT_OK, finish.
     */
    private void onMintSuccess() {
        ToastUtils.show(R.string.dao_minting_success);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Uploads one image file and, by type, stores the returned server path in the matching field
     * and shows the returned URL in the matching view. A type outside 0 to 2 uploads but stores
     * nothing.
     */
    private void uploadImage(int type, File imageFile) {
        showDialog();
        ImageApi request = new ImageApi().setFile(imageFile);
        EasyHttp.post(this)
                .api(request).request(new OnUpdateListener<HttpData<ImageBean>>() {
            @Override
            public void onUpdateFail(Exception e) {
                hideDialog();
                ToastUtils.show("上传失败" + e.getMessage());
            }

            @Override
            public void onUpdateProgressChange(int progress) {

            }

            @Override
            public void onUpdateSuccess(HttpData<ImageBean> result) {
                hideDialog();
                // A null response hides the dialog silently, while a response without data shows
                // the server message; in both cases the previous image stays.
                if (result == null) {
                    return;
                }
                if (result.getData() == null) {
                    ToastUtils.show(result.getMessage());
                    return;
                }
                if (type == TYPE_CONTENT) {
                    // The path is kept for submit while the URL is used for display, so the two
                    // fields of the response are not interchangeable.
                    contentUrl = result.getData().getPath();
                    ImageLoader
                            .with(DaoMintActivity.this)
                            .load(result.getData().getUrl())
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                            .into(contentImageView);
                } else if (type == TYPE_DETAIL) {
                    detailImageUrl = result.getData().getPath();
                    ImageLoader
                            .with(DaoMintActivity.this)
                            .load(result.getData().getUrl())
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                            .into(detailImageView);
                } else if (type == TYPE_COVER) {
                    coverImageUrl = result.getData().getPath();
                    //封面
                    ImageLoader
                            .with(DaoMintActivity.this)
                            .load(result.getData().getUrl())
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                            .into(coverImageView);
                }
            }
        });
    }

    /**
     * Toggles visibility between story text and story image and swaps the tab icons. Switching
     * does not clear the hidden value, so both can still be submitted.
     */
    private void showTextMode() {
        contentTextEdit.setVisibility(View.VISIBLE);
        contentImageView.setVisibility(View.GONE);
        AppUtils.setTextDrawable(textTabText, 0, R.mipmap.icon_ydata_select);
        AppUtils.setTextDrawable(imageTabText, 0, R.mipmap.icon_ydata_normal);
    }

    private void showImageMode() {
        contentTextEdit.setVisibility(View.GONE);
        contentImageView.setVisibility(View.VISIBLE);
        AppUtils.setTextDrawable(textTabText, 0, R.mipmap.icon_ydata_normal);
        AppUtils.setTextDrawable(imageTabText, 0, R.mipmap.icon_ydata_select);
    }

    /**
     * Appends the add cell to the given list, mutating it, and hands that list to the adapter.
     */
    private void addAddTag(List<AiTagBean> tags) {
        AiTagBean addTag = new AiTagBean();
        addTag.setName("+ 标签");
        addTag.setAdd(true);
        tags.add(addTag);
        adapter.setData(tags);
    }

    /**
     * Sets the shown pass label and the payType value that submit sends as setIsPass.
     */
    public void applyTypeSelection(String name, int type) {
        this.passTypeText.setText(name);
        payType = type;
    }

    /**
     * Unregistering here stops the bus callback from finishing a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Fills cateList once, from the cached options if they give a non-empty list, or otherwise
     * from the network; after that, returning to the screen does not reload it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.isEmptyList(cateList)) {
            List<CateBean> list = AppUtils.getCateList(AppUtils.getCateOptions(), 19);
            if (AppUtils.isEmptyList(list)) {
                loadCateOptions();
            } else {
                cateList.clear();
                cateList.addAll(list);
                refreshPriceText();
            }
        }
    }
}
