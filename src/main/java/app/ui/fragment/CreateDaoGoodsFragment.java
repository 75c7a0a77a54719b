/*
 * Runs a form, hosted by DaoCreatGoodsActivity, that creates or edits a DAO goods listing in one
 * of two modes taken from the "index" argument. In mode 0 the seller picks an item from
 * MyTreasureCaveActivity; in mode 1 they choose a platform, type a product name and upload their
 * own picture. newInstance packs the arguments, initView reads them and wires the views, and
 * initData loads category options from the MMKV-backed cache or the network and fills the form
 * when an existing post is edited. onClick and onActivityResult collect input into shared fields,
 * which submitOrder posts before broadcasting a BusBean and finishing.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.BaseDialog;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.DaoPublishGoodsApi;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.DaoPostBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.DaoCreatGoodsActivity;
import com.ixrovio.metastar.ui.activity.MyTreasureCaveActivity;
import com.ixrovio.metastar.views.JustifyTextView;

import app.base.BaseFragment;
import app.image.ImageLoader;
import app.ui.common.ObjectCallback;
import app.ui.common.ProgressListener;
import app.ui.dialog.DaoCateDialogs;
import app.ui.dialog.DateTimePicker;
import app.util.AppUtils;
import app.util.NumberUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CreateDaoGoodsFragment extends BaseFragment<DaoCreatGoodsActivity> {

    private ShapeLinearLayout platformLayout;
    private TextView platformText;
    private ShapeLinearLayout productNameLayout;
    private EditText productNameEdit;
    private TextView titleText;
    private ImageView choosePicImage;

    private ShapeLinearLayout typeLayout;
    private ImageView verticalImage;
    private ImageView realthingImage;

    private EditText priceEdit;
    private EditText remarkEdit;

    private TextView countText;
    private ShapeLinearLayout expirationTimeLayout;
    private TextView expirationTimeText;

    private ShapeTextView payButton;
    private TextView feesTechText;
    private TextView estimatedIncomeText;

    private TextView agreementText;
    private ImageView checkImage;
    private JustifyTextView protocolText;

    /**
     * Only the first entry's value is read, as the technical-service fee rate in the price
     * observer, so entries appended by a repeated requestCateOptions call do not change the fee.
     */
    private List<CateBean> cateOptions;
    /**
     * Created only in mode 1, so it stays null in mode 0, where the platform row is hidden.
     */
    private List<CateBean> platformOptions;

    private String collectName;//商品名称
    /**
     * Holds either the cover URL from the post or the picker result, or the relative URL returned
     * by the upload in loadCoverImage; the pay button refuses to submit while it is empty.
     */
    private String coverImage;
    private int mode = 0;//0 选藏品 1 自创
    private String platform;
    private String price;
    private String expirationTime;
    private String collectCode;


    private DaoPostBean postBean;

    /**
     * These ids and collectCode stay 0 or null unless a mode 0 collection pick or an edited post
     * supplies them; they are sent as they are in both modes.
     */
    private long collectId = 0;
    private long worksId = 0;
    private long issueRecordId = 0;
    /**
     * 1 selects the vertical option and 2 the real-thing option; the two images always show the
     * opposite check states.
     */
    private int type = 1;
    /**
     * Flipped only by tapping checkImage; the pay button returns early while it is false.
     */
    private boolean agreed = false;
    /**
     * Kept from onSubscribe so onDestroyView can stop the debounced price stream before the views
     * it writes to are gone.
     */
    private Disposable priceDisposable;

    /**
     * Fetches category options when the cache has none, writes the whole response to MMKV for
     * later use, and then fills the in-memory lists. Flash-trade options are appended, not
     * replaced. Platform options are replaced only in mode 1, because the platform list exists
     * only in that mode.
     */
    private void requestCateOptions() {
        EasyHttp.post(this)
                .api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {

                    @Override
                    public void onSucceed(HttpData<CateIndexBean> result) {
                        hideDialog();
                        if (result.getData() != null) {
                            MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_cateoption_data",
                                    GsonFactory.getSingletonGson().toJson(result.getData()));
                            if (!AppUtils.isEmptyList(result.getData().getFlash_trades())) {
                                cateOptions.addAll(result.getData().getFlash_trades());
                            }
                            if (mode == 1 && !AppUtils.isEmptyList(result.getData().getPlatform())) {
                                platformOptions.clear();
                                platformOptions.addAll(result.getData().getPlatform());
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Asks for camera and storage access before opening the picker. The picker opens only when
     * every permission is granted, and its result comes back to onActivityResult under request
     * code 1120. A permanent denial sends the user to the system settings page instead.
     */
    private void requestCameraPermissions() {

        //申请动态权限
        XXPermissions.with(this)
                .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            AppUtils.openImagePickerFragment(CreateDaoGoodsFragment.this, 1120);
                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getAttachActivity(), permissions);
                        } else {
                            ToastUtils.show("获取权限失败");
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dao_goods;
    }

    @Override
    public void initView() {
        // The arguments must have been set through newInstance; submitOrder reads the post's id,
        // DAO id and channel id, so a missing post would fail there.
        postBean = (DaoPostBean) getArgument("postbean");
        mode = getIntArgument("index");
        cateOptions = new ArrayList<>();
        // platformOptions is created only here and only for mode 1, so the request and cache paths
        // guard their platform writes with the same mode check.
        if (mode == 1) platformOptions = new ArrayList<>();

        platformLayout = findViewById(R.id.sll_select_platform);
        platformText = findViewById(R.id.tv_select_platform);
        productNameLayout = findViewById(R.id.sll_product_name);
        productNameEdit = findViewById(R.id.et_product_name);
        titleText = findViewById(R.id.tv_title);
        choosePicImage = findViewById(R.id.iv_choose_pic);
        typeLayout = findViewById(R.id.sll_type);
        verticalImage = findViewById(R.id.iv_vertical);
        realthingImage = findViewById(R.id.iv_realthing);
        priceEdit = findViewById(R.id.et_price);
        remarkEdit = findViewById(R.id.et_remark);
        // The counter view comes from the base library's resources, not the app's R.
        countText = findViewById(com.hjq.base.R.id.tv_count);
        expirationTimeLayout = findViewById(R.id.sll_expiration_time);
        expirationTimeText = findViewById(R.id.tv_expiration_time);
        payButton = findViewById(R.id.stv_pay);
        feesTechText = findViewById(R.id.tv_fees_technical_services);
        estimatedIncomeText = findViewById(R.id.tv_estimated_income);
        agreementText = findViewById(R.id.tv_agreement);
        checkImage = findViewById(R.id.iv_check);
        protocolText = findViewById(R.id.tv_protocol);

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 32 characters are left, e.g. an empty remark shows "32/32" and
                // a 5-character remark shows "27/32". The count is not clamped here.
                if (AppUtils.isEmptyString(s.toString())) {
                    countText.setText(32 + "/32");
                } else {
                    countText.setText(String.format("%d/32", 32 - s.toString().length()));
                }
            }
        });
        // Recomputes the fee and the estimated income 1500 ms after the last edit, so that
        // intermediate keystrokes are skipped. debounce emits on RxJava's computation scheduler,
        // so observeOn moves delivery back to the main thread before the TextViews are touched.
        RxTextView.textChanges(priceEdit).debounce(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CharSequence>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        priceDisposable = d;
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        if (!AppUtils.isEmptyString(charSequence.toString())) {
                            // The fee rate is the first flash-trade option's value, falling back
                            // to "0.05" when the list is empty or that value is blank, and the
                            // result is kept to 2 decimal places.
                            String fees = NumberUtils.multiplyDecimal(charSequence.toString(),
                                    (!cateOptions.isEmpty() && cateOptions.get(0) != null && !AppUtils.isEmptyString(cateOptions.get(0).getValue())) ? cateOptions.get(0).getValue() : "0.05", 2);
                            feesTechText.setText(String.format("-%s元币", fees));

                            // The estimate passes the price minus the fee through multiplyDecimal
                            // with "10" at scale 2, and the result fills the node_yuanli format
                            // string.
                            String estimated = NumberUtils.multiplyDecimal(NumberUtils.subtractDecimal(charSequence.toString(), fees, 2), "10", 2);
                            estimatedIncomeText.setText(String.format(getString(R.string.node_yuanli), estimated));


                        } else {
                            // A cleared price resets both labels to zero rather than keeping the
                            // last computed figures.
                            feesTechText.setText("-0.00元币");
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

        // The protocol text is registered here as well, so tapping anywhere on it opens the
        // agreement page, not only the span built in buildAgreementText.
        setOnClickListener(platformLayout, choosePicImage, verticalImage, realthingImage,
                expirationTimeLayout, payButton, agreementText, checkImage, protocolText);
    }

    @Override
    public void initData() {
        // Uses the cached option group 7 when present and otherwise falls back to the network
        // request. In mode 1 the cached group 8 fills the platform list.
        List<CateBean> OrderDaoEnergy = AppUtils.getCateList(AppUtils.getCateOptions(), 7);
        if (AppUtils.isEmptyList(OrderDaoEnergy)) {
            requestCateOptions();
        } else {
            cateOptions.addAll(OrderDaoEnergy);

            if (mode == 1 && !AppUtils.isEmptyList(
                    AppUtils.getCateList(AppUtils.getCateOptions(), 8))) {
                platformOptions.addAll(AppUtils.getCateList(AppUtils.getCateOptions(), 8));
            }
        }
        // Mode 0 hides the platform, product-name and type rows, because the picked collection
        // supplies its own name and cover. Mode 1 shows them.
        if (mode == 0) {
            platformLayout.setVisibility(View.GONE);
            productNameLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
            titleText.setText(R.string.dao_order_select_collection);
        } else if (mode == 1) {
            platformLayout.setVisibility(View.VISIBLE);
            productNameLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);
            titleText.setText(R.string.dao_order_select_picture);
        }

        // An id above 0 means an existing post is being edited. The fields are prefilled from it
        // and the controls that identify the item are disabled, so only price, remark and expiry
        // time stay editable.
        if (postBean != null && postBean.getId() > 0) {
            if (mode == 0) {
                priceEdit.setText(postBean.getPrice());
                remarkEdit.setText(postBean.getRemark());

                expirationTimeText.setText(postBean.getEnd_time());
                // expirationTime is set alongside the label because submit validation reads the
                // field, not the TextView.
                expirationTime = postBean.getEnd_time();


                coverImage = postBean.getCover_img();
                ImageLoader.with(getAttachActivity())
                        .load(postBean.getCover_img())
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                        .into(choosePicImage);

                collectName = postBean.getName();

                collectId = postBean.getCollect_works_id();
                worksId = postBean.getWorks_id();
                issueRecordId = postBean.getIssue_record_id();
                collectCode = postBean.getCollect_code();

                // Locks the cover so an edited mode 0 post keeps the collection it was created
                // with.
                choosePicImage.setEnabled(false);

            } else if (mode == 1) {
                priceEdit.setText(postBean.getPrice());
                remarkEdit.setText(postBean.getRemark());

                expirationTimeText.setText(postBean.getEnd_time());
                expirationTime = postBean.getEnd_time();


                platformText.setText(postBean.getPlatform_zh());
                platform = postBean.getPlatform();
                productNameEdit.setText(postBean.getName());
                coverImage = postBean.getCover_img();
                ImageLoader.with(getAttachActivity())
                        .load(postBean.getCover_img())
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                        .into(choosePicImage);
                // Restores the saved type. Any value other than 1 shows the real-thing option as
                // checked.
                type = postBean.getType();
                if (type == 1) {
                    verticalImage.setImageResource(R.mipmap.dao_select_check);
                    realthingImage.setImageResource(R.mipmap.dao_select_normal);
                } else {
                    verticalImage.setImageResource(R.mipmap.dao_select_normal);
                    realthingImage.setImageResource(R.mipmap.dao_select_check);
                }

                platformLayout.setEnabled(false);
                productNameEdit.setEnabled(false);
                choosePicImage.setEnabled(false);
                verticalImage.setEnabled(false);
                realthingImage.setEnabled(false);
            }
        }
        // The LinkMovementMethod is needed for the ClickableSpan inside the protocol text to
        // receive taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(buildAgreementText());
    }

    @Override
    public void onClick(View view) {
        if (view == platformLayout) {
            // If no platform options have loaded yet, the tap only re-requests them; the user taps
            // again once they arrive. Otherwise the chosen option's name is shown and its value is
            // stored as the platform that is sent.
            if (AppUtils.isEmptyList(platformOptions)) {
                requestCateOptions();
            } else {
                new DaoCateDialogs.CateSelectDialog(getAttachActivity()).setCates(platformOptions)
                        .setListener(new ObjectCallback() {
                            @Override
                            public void onObject(@Nullable Object object) {
                                CateBean cateBean = (CateBean) object;
                                platformText.setText(cateBean.getName());
                                platform = cateBean.getValue();
                            }
                        }).show();
            }
        } else if (view == choosePicImage) {
            // Mode 1 goes through the permission check to the image picker. Mode 0 opens the item
            // list with type 5 and waits for request code 1418 in onActivityResult.
            if (mode == 1) {
                requestCameraPermissions();
            } else {
                Intent intent = new Intent(getContext(), MyTreasureCaveActivity.class);
                intent.putExtra("type", 5);
                startActivityForResult(intent, 1418);
            }
        } else if (view == verticalImage) {
            type = 1;
            verticalImage.setImageResource(R.mipmap.dao_select_check);
            realthingImage.setImageResource(R.mipmap.dao_select_normal);
        } else if (view == realthingImage) {
            type = 2;
            verticalImage.setImageResource(R.mipmap.dao_select_normal);
            realthingImage.setImageResource(R.mipmap.dao_select_check);
        } else if (view == expirationTimeLayout) {
            new DateTimePicker.Builder(getAttachActivity()).setListener(new ProgressListener() {
                @Override
                public void onProgressChanged(BaseDialog dialog, int year, int month, int day, int hour, int minute) {
                    // Zero-pads each part below 10, e.g. month 3, day 7, hour 9 and minute 45 give
                    // "-03-07 09:45" after the year.
                    expirationTime = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day) + " " +
                            (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
                    if (expirationTimeText != null) {
                        expirationTimeText.setText(expirationTime);
                    }

                }
            }).show();
        } else if (view == protocolText) {
            AppUtils.openBrowser(getAttachActivity(), getString(R.string.dao_order_creat_agreement)
                    , "https://m.trade.example/index/tradeAgreements.html", 4);
        } else if (view == payButton) {
            // Checks run in a fixed order and stop at the first failure with a toast: agreement,
            // then the mode-specific item fields, then price, then expiry time. Price is re-read
            // from the EditText here, so the debounce does not delay what gets submitted.
            if (!agreed) {
                ToastUtils.show(R.string.dao_order_creat_agreement_hint);
                return;
            }
            if (mode == 0) {
                if (AppUtils.isEmptyString(collectName) || AppUtils.isEmptyString(coverImage)) {
                    ToastUtils.show(R.string.dao_order_select_collection);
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
                submitOrder();
            } else if (mode == 1) {
                if (AppUtils.isEmptyString(platform)) {
                    ToastUtils.show(R.string.dao_order_select_platform);
                    return;
                }

                // In mode 1 the name comes from the typed product name rather than a picked
                // collection, and it overwrites collectName before it is validated.
                collectName = productNameEdit.getText().toString();

                if (AppUtils.isEmptyString(collectName)) {
                    ToastUtils.show(R.string.dao_order_product_name_hint);
                    return;
                }
                if (AppUtils.isEmptyString(coverImage)) {
                    ToastUtils.show(R.string.dao_order_select_picture);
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
                submitOrder();
            }

        } else if (view == agreementText) {
            AppUtils.openBrowser(getAttachActivity(), getString(R.string.dao_order_creat_agreement)
                    , "https://m.trade.example/index/tradeAgreements.html", 4);
        } else if (view == checkImage) {
            if (agreed) {
                agreed = false;
                checkImage.setImageResource(R.mipmap.dao_select_normal);
            } else {
                agreed = true;
                checkImage.setImageResource(R.mipmap.dao_select_check);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A collection pick (1418) supplies the cover, code, name and three ids. Missing long
        // extras fall back to 0.
        if (requestCode == 1418 && resultCode == Activity.RESULT_OK && data != null) {
            coverImage = data.getStringExtra("cover_image");
            ImageLoader.with(getAttachActivity()).load(coverImage).into(choosePicImage);
            collectCode = data.getStringExtra("collect_code");
            collectName = data.getStringExtra("collect_name");
            collectId = data.getLongExtra("collect_id", 0);
            worksId = data.getLongExtra("works_id", 0);
            issueRecordId = data.getLongExtra("issue_record_id", 0);
        } else if (requestCode == 1025) {
            if (XXPermissions.isGranted(getAttachActivity(), Permission.CAMERA) &&
                    XXPermissions.isGranted(getContext(), Permission.READ_EXTERNAL_STORAGE) &&
                    XXPermissions.isGranted(getContext(), Permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        } else if (requestCode == 1120 && resultCode == Activity.RESULT_OK) {
            // Only the first picked item is used. On Android Q and above the uncompressed file
            // comes from the Q-specific path, and below Q from the plain path. A compressed path
            // takes priority on both.
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            if (localMedia.size() > 0) {
                LocalMedia media = localMedia.get(0);
                File file;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (media.isCompressed()) {
                        file = new File(media.getCompressPath());
                    } else {
                        file = new File(media.getAndroidQToPath());
                    }
                } else {
                    if (media.isCompressed()) {
                        file = new File(media.getCompressPath());
                    } else {
                        file = new File(media.getPath());
                    }
                }
                uploadImage(file);
            }
        }
    }

    /**
     * Sends every form field in one request, including the fields the current mode never sets,
     * which keep their defaults. On success it posts a BusBean of type 15 on RxBus and finishes.
     * On failure it shows the exception message and leaves the form filled so the user can retry.
     */
    private void submitOrder() {
        showDialog();
        EasyHttp.post(this)
                .api(new DaoPublishGoodsApi().setGoodsId(postBean.getId()).setName(collectName).setCoverImg(coverImage).setPrice(price)
                        .setEndTime(expirationTime).setDaoId(postBean.getDao_id()).setEasemobChannelId(postBean.getEasemob_channel_id())
                        .setRemark(remarkEdit.getText().toString()).setCollectWorksId(collectId).setWorksId(worksId)
                        .setType(type).setPlatform(platform).setIssueRecordId(issueRecordId).setCollectCode(collectCode))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        hideDialog();
                        ToastUtils.show(R.string.dao_order_creat_success);

                        BusBean busBean = new BusBean();
                        busBean.setType(15);
                        RxBus.getDefault().post(busBean);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Uploads the chosen file with a loading dialog shown. A response without data shows the
     * server message and leaves the previous cover in place. Progress updates are ignored.
     */
    private void uploadImage(File file) {
        showDialog();
        EasyHttp.post(this)
                .api(new ImageApi().setFile(file))
                .request(new OnUpdateListener<HttpData<ImageBean>>() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onUpdateSuccess(HttpData<ImageBean> result) {
                        hideDialog();
                        if (result != null) {
                            if (result.getData() != null) {
                                loadCoverImage(result.getData());
                            } else {
                                ToastUtils.show(result.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onUpdateFail(Exception e) {
                        hideDialog();
                        ToastUtils.show("上传失败" + e.getMessage());
                    }

                });
    }

    private void loadCoverImage(ImageBean imageBean) {
        // The relative URL is stored for submission, while the full URL is used only for display.
        coverImage = imageBean.getRelative_url();
        ImageLoader.with(getAttachActivity()).load(imageBean.getUrl())
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                .into(choosePicImage);
    }

    /**
     * Builds the notice shown under the form and makes the bracketed service-agreement title
     * tappable, opening the same agreement page as the other links. The span offsets are fixed
     * character positions in sourceText, so any edit to the text before or inside the title must
     * move them.
     */
    private SpannableString buildAgreementText() {
        String sourceText = "重要提示：\n" +
                "请用户务必审慎阅读相关规则后进行相应操作。\n" +
                "1、请仔细阅读《服务协议》并确认同意后，再进行本交易服务，数字产品为虚拟商品，未满18周岁人群请勿购买。\n" +
                "2、点击“立即购买”后，需在1分钟完成付款否则将视为放弃购买。\n" +
                "3、场内订单自动完成交易。场外订单，买家付款后，卖家需在付款后，最晚72小时内为买家发货，否则将自动失效。\n" +
                "4、异议订单，可点击“联系客服”平台客服介入处理后，需双方举证，客服将会根据双方提供的材料判定交易纠纷认责，并按照平台规则进行处理。\n" +
                "5、平台仅提供技术支持，不为交易双方提供担保，请仔细核对交易方信息、商品信息、收货信息，确认无误后，再行完成交易。平台不承担任何交易双方失误造成的损失。";

        SpannableString spannableString = new SpannableString(sourceText);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {

                AppUtils.openBrowser(getAttachActivity(), getString(R.string.dao_order_creat_agreement),
                        "https://m.trade.example/index/tradeAgreements.html", 4);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colors the link with a base-library color and removes the default underline.
                // super runs first so the rest of the link style is kept.
                ds.setColor(ContextCompat.getColor(getAttachActivity(), com.hjq.base.R.color.color_56b7de));
                ds.setUnderlineText(false);
            }
        }, 35, 41, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onDestroyView() {
        // The disposable is null if the view was destroyed before the price stream subscribed.
        if (priceDisposable != null) {
            priceDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Creates the fragment with the post to edit and the mode, 0 or 1, stored under the argument
     * keys read in initView. The post goes into the Bundle as a Serializable.
     */
    public static CreateDaoGoodsFragment newInstance(DaoPostBean postBean, int index) {
        CreateDaoGoodsFragment createDaoGoodsFragment = new CreateDaoGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("postbean", postBean);
        bundle.putInt("index", index);

        createDaoGoodsFragment.setArguments(bundle);
        return createDaoGoodsFragment;
    }

}
