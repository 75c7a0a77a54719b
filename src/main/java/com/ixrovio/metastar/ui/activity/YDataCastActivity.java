/*
 * Collects a title, an optional introduction, a cover image and tags (or a friend-visibility
 * switch) for a set of files priced by an incoming YDataCastPriceBean, submits them as a cast
 * order and then runs payment. initView reads the intent extras and wires the views; initData
 * fills the price summary, starts the location flow and picks the tag grid or the friend switch by
 * castType. Location runs through checkLocation, requestLocation, requestLocationPermissions and
 * the Baidu listener, which stores coordinates in the "mmkv_other" MMKV store that submitCast
 * later reads. The cast button leads through submitCast, showPayDialog and payOrder to
 * showCastResult, which posts an RxBus event and closes the screen. The picked image is uploaded
 * by uploadImage, and its relative URL is sent with the cast.
 */
package com.ixrovio.metastar.ui.activity;

import com.hjq.base.BaseDialog;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import app.adapter.ai.AiTagAdapter;
import app.adapter.ydata.YDataPriceAdapter;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.api.MetaPayApi;
import com.ixrovio.metastar.api.YDataCastSaveApi;
import com.ixrovio.metastar.api.YDataSaveApi;
import app.base.BaseActivity;
import com.ixrovio.metastar.bean.AiTagBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.YDataCastPriceBean;
import com.ixrovio.metastar.bean.YDataPriceBean;
import app.ui.common.ObjectCallback;
import app.image.ImageLoader;
import app.manager.ActivityTracker;
import com.ixrovio.metastar.model.HttpData;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.MessageDialogs;
import app.ui.dialog.TagEditDialogs;
import app.ui.world.dialog.PayDialogs;
import app.util.AppUtils;
import app.util.DateUtils2;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YDataCastActivity extends BaseActivity{
    /**
     * Both location permissions, used for the runtime request, for the granted checks and for the
     * app permission settings page.
     */
    private final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private TextView fileCountView, fileSizeView, priceView, payView;
    private EditText castingTitleEdit, introductionEdit;
    private ShapeTextView castButton, locationButton;
    private ShapeLinearLayout friendSeeLayout;
    /**
     * Friend-visibility switch state, 0 or 1, flipped by openToggleView and sent as showFriend
     * when casting.
     */
    private int openState = 0;
    private ShapeRelativeLayout tagLayout;
    private ImageView previewImageView, openToggleView;

    /**
     * Price summary and file list passed in by the caller; it also supplies the file ids and the
     * pay price used after the order is created.
     */
    private YDataCastPriceBean priceBean;
    private YDataPriceAdapter fileAdapter;
    /**
     * Relative URL returned by the image upload; it stays null if no image was uploaded and is
     * then sent as is.
     */
    private String imageUrl;
    private AiTagAdapter tagAdapter;

    /**
     * A value of 1 shows the friend-visibility switch and reports success by toast and bus event;
     * any other value shows the tag grid and a confirmation dialog.
     */
    private int castType;
    private long dailyId, dailyAiExtensionId;
    /**
     * List positions from the caller, -1 when absent, echoed back in the bus event after a type 1
     * cast.
     */
    private int parentPosition, childPosition;
    // 百度定位服务
    public LocationClient locationClient = null;
    // 定位结果回调
    private final BaiduLocationListener locationListener = new BaiduLocationListener();

   //获取定位权限
    private void checkLocation() {
        // From Android 10 the GPS provider is checked first. With it on, the button is hidden and
        // location is requested. With it off, the first visit stores a flag and offers a dialog
        // that leads to the location settings; later visits only show the button with tag 0, which
        // opens those settings on click. Older versions skip the provider check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                updateLocationButton(false, 1);
                requestLocation();
            } else {
                MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                if (mmkv.decodeBool("mmkv_other_location_tips", false)) {
                    updateLocationButton(true, 0);
                } else{
                    mmkv.encode("mmkv_other_location_tips", true);
                    new MessageDialogs.MessageBuilder(this, R.layout.dialog_message_normal)
                            .setTitle(getString(R.string.common_tips))
                            .setMessageText(getString(R.string.home_startlocation_2getdata))
                            .setConfirmText(getString(R.string.home_startlocation))
                            .setCancelText(getString(R.string.home_startlocation_no))
                            .setListener(new MessageDialogs.MessageListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    dialog.dismiss();
                                    // The settings screen is started with request code 0, so
                                    // onActivityResult reruns checkLocation on return.
                                    openLocationSettings();
                                }

                                // Cancelling does nothing here; because the tips flag was already
                                // stored, the next checkLocation shows the button with tag 0
                                // instead of this dialog.
                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            }).show();
                }
            }
        }else{
            requestLocation();
        }
    }
    private void uploadImage(File file) {
        showDialog();
        // The loading dialog shown here is hidden in both the success and the failure callbacks.
        EasyHttp.post(this)
                .api(new ImageApi().setFile(file))
                .request(new OnUpdateListener<HttpData<ImageBean>>(){

                    @Override
                    public void onUpdateSuccess(HttpData<ImageBean> data) {
                        hideDialog();
                        if(data != null){
                            if(data.getData() != null){
                                // The relative URL is what submitCast sends; the full URL is used
                                // only for the preview.
                                imageUrl = data.getData().getRelative_url();
                                // Center crop, then 10dp rounded corners, applied in that order.
                                ImageLoader.with(YDataCastActivity.this)
                                        .load(data.getData().getUrl())
                                        .transform(new MultiTransformation<>(
                                                new CenterCrop(),
                                                new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))
                                                ))
                                        .into(previewImageView);
                            }else{
                                hideDialog();
                                // With a body but no data, the server message is shown as a toast
                                // and imageUrl keeps its previous value.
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

    public void openPermissionSettings() {
        // The result comes back to onActivityResult, where the permission state is checked again.
        XXPermissions.startPermissionActivity(this, locationPermissions);
    }

    public void openLocationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 0);
    }

    public void updateLocationButton(boolean visible, int tag) {
        // The button may be null if this is called before initView binds it.
        if (locationButton == null) return;
        locationButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The tag is only updated while the button is visible, so a hidden button keeps its
        // previous tag; the text, however, always follows the given tag.
        if (locationButton.getVisibility() == View.VISIBLE) {
            locationButton.setTag(tag);
        }
        // Tag 0 means the location service is off and a click opens location settings; tag 1 means
        // permission is missing and a click opens the permission settings page.
        locationButton.setText(tag == 0 ? getString(R.string.home_startlocation_2getdata)
                : getString(R.string.home_startlocation_setting_2getdata));
    }
        @Override
        public int getLayoutId() {
        return R.layout.activity_ydata_cast;
    }

    @Override
    public void initView() {
        // These extras come from the launching screen; missing ids default to 0 and missing
        // positions to -1.
        priceBean = (YDataCastPriceBean) getSerializable("priceBean");
        castType = getInt("type", 0);
        dailyId = getLong("dailyId", 0);
        dailyAiExtensionId = getLong("dailyAiExtensionId", 0);
        parentPosition = getInt("parPosition", -1);
        childPosition = getInt("sonPosition", -1);
        payView = (TextView) findViewById(R.id.tv_pay);
        fileCountView = (TextView) findViewById(R.id.tv_file_count);
        fileSizeView = (TextView) findViewById(R.id.tv_file_size);
        RecyclerView fileRecyclerView = (RecyclerView) findViewById(R.id.rv_file);
        fileAdapter = new YDataPriceAdapter(this);
        fileRecyclerView.setAdapter(fileAdapter);
        castingTitleEdit = (EditText) findViewById(R.id.et_casting_title);
        TextView castingTitleWordsCountView = (TextView) findViewById(R.id.tv_casting_title);
        locationButton = (ShapeTextView) findViewById(R.id.stv_getlocation);

        RecyclerView tags = (RecyclerView) findViewById(R.id.rv_tag);
        friendSeeLayout = (ShapeLinearLayout) findViewById(R.id.sll_friend_see);
        openToggleView = (ImageView) findViewById(R.id.iv_open);

        tagLayout = (ShapeRelativeLayout) findViewById(R.id.srl_tag);
        tagAdapter = new AiTagAdapter(this);
        // Tags are laid out four per row.
        tags.setLayoutManager(new GridLayoutManager(this, 4));
        tagAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                AiTagBean item = tagAdapter.getItem(position);
                if (item == null) return;
                // The add entry opens an edit dialog, and the new tag is inserted at itemCount -
                // 1, just before the add entry, so the add entry stays last. For example, with
                // only [add] the count is 1 and the new tag goes to index 0, giving [tag, add].
                if (item.isAdd()) {
                    new TagEditDialogs.TagEditDialog(YDataCastActivity.this)
                            .setMode(0)
                            .setCallback(new ObjectCallback() {
                                @Override
                                public void onObject(Object object) {
                                    String message = (String) object;
                                    AiTagBean bean = new AiTagBean();
                                    bean.setName(message);
                                    bean.setAdd(false);
                                    // New tags start selected and removable, so they are sent
                                    // unless the user taps to deselect them.
                                    bean.setDelete(true);
                                    bean.setSelect(true);
                                    tagAdapter.addItem(tagAdapter.getItemCount() - 1, bean);
                                }
                            }).show();
                    return;
                }
                // Any other tag toggles its selection, which getSelectedTags reads at submit time.
                item.setSelect(!item.isSelect());
                tagAdapter.notifyItemChanged(position);
            }
        });
        tagAdapter.setOnChildClickListener(R.id.iv_close, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                AiTagBean item = tagAdapter.getItem(position);
                if (item == null) return;
                // The close icon removes the tag at that position whatever its selection state.
                tagAdapter.removeItem(position);
            }
        });
        tags.setAdapter(tagAdapter);

        introductionEdit = (EditText) findViewById(R.id.et_introduction);
        introductionEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
        // While a finger is down or moving in the introduction field, the parent is told not to
        // intercept, so the field scrolls its own text instead of the page; ACTION_UP hands
        // scrolling back to the parent.
        introductionEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
        TextView introductionCountView = (TextView) findViewById(R.id.tv_introduction_count);
        previewImageView = (ImageView) findViewById(R.id.iv_upload_preview_image);
        priceView = (TextView) findViewById(R.id.tv_price);
        castButton = (ShapeTextView) findViewById(R.id.stv_cast);
        setOnClickListener(castButton, previewImageView, locationButton, openToggleView);

        // The counters show the current length against 30 for the title and 200 for the
        // introduction.
        castingTitleEdit.addTextChangedListener(new TextLimitWatcher(30, castingTitleWordsCountView));
        introductionEdit.addTextChangedListener(new TextLimitWatcher(200, introductionCountView));
    }



    @Override
    public void initData() {
        // Without a price bean the summary views keep their layout text, but the location flow and
        // the layout choice still run.
        if (priceBean != null) {
            fileCountView.setText(String.format(getString(R.string.ydata_number_files), priceBean.getTotal_num()));
            fileSizeView.setText(priceBean.getTotal_size());
            fileAdapter.setData(priceBean.getFile_list());
            payView.setText(String.format(getString(R.string.world_domain_name_total1), priceBean.getTotal_price()));
            priceView.setText(String.format(getString(R.string.ydata_coupon), priceBean.getCoupon_price()));
            castButton.setText(String.format(getString(R.string.ydata_pay), priceBean.getPay_price()));
        }
        // The location flow starts on every screen open so that coordinates may be stored before
        // the user taps cast.
        checkLocation();
        // Type 1 shows only the friend-visibility switch; other types show only the tag area.
        if (castType == 1) {
            friendSeeLayout.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            friendSeeLayout.setVisibility(View.GONE);
            // 标签列表
            List<AiTagBean> tags = new ArrayList<>();
            // 添加按钮
            AiTagBean addBean = new AiTagBean();
            // The tag list starts with only the add entry; user tags are inserted before it.
            addBean.setName("+ 添加");
            addBean.setAdd(true);
            tags.add(addBean);
            tagAdapter.setData(tags);
        }
    }

    @Override
    public void onClick(View view) {
        // Casting is blocked while the file hash status is 1, and a confirm-only prompt asks the
        // user to select the files again.
        if (view == castButton) {
            // 如果文件列表哈希状态异常，那么使用重新选择提示
            if (priceBean != null && priceBean.getFile_hash_status() == 1) {
                new ConfirmDialog.Builder(this).setText(getString(R.string.common_tips)
                                , getString(R.string.ydata_select_again)
                                , ""
                                , getString(R.string.common_confirm))
                        .setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                        .setForceConfirm(true)
                        .setContentCentered(true)
                        .show();
                return;
            }

            // 内容部分
            String title = castingTitleEdit.getText().toString();

            // Only the title is required; the introduction, tags and image may be empty.
            if (AppUtils.isEmptyString(title)) {
                ToastUtils.show(getString(R.string.ydata_enter_casting_title));
                return;
            }
            String content = introductionEdit.getText().toString();
            String tags = getSelectedTags();

            // 提交铸造
            submitCast(title, tags, content, imageUrl);

        } else if (view == previewImageView) {
            // Request code 1112 is matched in onActivityResult to upload the cropped image.
            AppUtils.openAvatarCropPicker(this, 1, 1112);
        } else if (view == locationButton) {
            // The tag set by updateLocationButton picks the target: 0 for location settings, 1 for
            // the permission page.
            int type = (int) locationButton.getTag();
            if (type == 0) {
                openLocationSettings();
            } else if (type == 1) {
                openPermissionSettings();
            }
        } else if (view == openToggleView) {
            // Each tap flips openState between 0 and 1 and swaps the icon to match.
            if (openState == 0) {
                openState = 1;
                openToggleView.setImageResource(R.mipmap.kaiguan_02);
                return;
            }
            openToggleView.setImageResource(R.mipmap.kaiguan_01);
            openState = 0;
        }
    }

    // 提交铸造
    private void submitCast(String title, String tags, String describe, String origin) {
        // Coordinates come from what saveLocation last stored, so a cast made before any fix sends
        // an empty location. The location is written as "longitude,latitude", e.g. "116.4,39.9",
        // and becomes "" when either value is missing.
        showDialog();
        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        String longitude = mmkv.decodeString("mmkv_other_longitude");
        String latitude = mmkv.decodeString("mmkv_other_latitude");
        EasyHttp.post(this)
                .api(new YDataCastSaveApi()
                        .setFileIds(getFileIds())
                        .setTitle(title)
                        .setTags(tags)
                        .setDescribe(describe)
                        .setImages(origin)
                        .setLocation(longitude == null || latitude == null ? "" : longitude + "," + latitude)
                        .setDailyId(dailyId)
                        .setDailyAiExtensionId(dailyAiExtensionId)
                        .setShowFriend(openState)
                ).request(new OnHttpListener<HttpData<OrderSaveBean>>() {

                    @Override
                    public void onSucceed(HttpData<OrderSaveBean> data) {
                        hideDialog();
                        if(data != null){
                            if(data.getData() != null){
                                // The pay dialog works with an order id, so the cast id is copied
                                // into it; payOrder later receives it back as orderId.
                                data.getData().setOrder_id(data.getData().getCast_id());
                                // The total shown for payment is the pay price from the incoming
                                // bean, not a value from the response.
                                data.getData().setTotal_price(priceBean.getPay_price());
                                // The cancel time shown in the pay dialog is one minute from now:
                                // 1 * 60 * 1000 = 60000 ms.
                                data.getData().setCancel_time(DateUtils2.formatDateTime(System.currentTimeMillis() + 1 * 60 * 1000));
                                showPayDialog(data.getData());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    // 获取文件 id 列表，以逗号分隔
    private String getFileIds() {
        // Builds the ids with a trailing comma and then drops the last character: ids 5 and 7 give
        // "5,7," and then "5,7". An empty list leaves the builder empty and returns "".
        StringBuilder filesIds = new StringBuilder();
        List<YDataPriceBean> files = priceBean.getFile_list();
        for (YDataPriceBean file : files) {
            filesIds.append(file.getId());
            filesIds.append(",");
        }
        return AppUtils.isEmptyString(filesIds.toString()) ? "" : (filesIds.toString().substring(0, filesIds.toString().length() - 1));
    }
    //请求定位权限
    private void requestLocationPermissions(MMKV mmkv) {
        // The result of the runtime request either sets the button state or starts the Baidu
        // client.
        XXPermissions.with(this)
                .permission(locationPermissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                        // A permanent denial shows the button with tag 1 so the user can open the
                        // permission page. A plain denial stores false under
                        // "mmkv_other_get_location", so requestLocation skips asking next time and
                        // shows that button instead.
                        if (never) {
                            updateLocationButton(true, 1);
                        } else {
                            mmkv.encode("mmkv_other_get_location", false);
                            ToastUtils.show("获取定位权限失败");
                        }
                    }

                    @Override
                    public void onGranted(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                        if (all) {
                            try {
                                // The privacy agreement is set before the client is constructed;
                                // failures in this block are only printed.
                                LocationClient.setAgreePrivacy(true);
                                // Any earlier client is stopped before it is replaced, so only one
                                // client delivers updates to locationListener.
                                if (null != locationClient) {
                                    locationClient.stop();
                                }
                                locationClient = new LocationClient(getApplicationContext());
                                // Options come from AppUtils.buildLocationOption(false), and
                                // results go to locationListener.
                                locationClient.setLocOption(AppUtils.buildLocationOption(false));
                                locationClient.registerLocationListener(locationListener);
                                locationClient.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                    }
                });
    }
    // 开始定位
    private void requestLocation() {
        // The flag defaults to true; it turns false after a plain denial and back to true when
        // onActivityResult finds both permissions granted.
        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        if (!mmkv.decodeBool("mmkv_other_get_location", true)) {
            updateLocationButton(true, 1);
            return;
        }
        // Without permission, a rationale dialog is shown first and the system request runs only
        // on confirm; rejecting leaves location off for this visit.
        if (!XXPermissions.isGranted(this, locationPermissions)) {
            new ConfirmDialog.Builder(YDataCastActivity.this)
                    .setText(getString(R.string.common_tips), getString(R.string.common_location_permission_file), getString(R.string.vote_details_reject), getString(R.string.vote_details_agree))
                    .setConfirmColor(getResources().getColor(R.color.color_36DEFF))
                    .setContentCentered(true)
                    .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            requestLocationPermissions(mmkv);
                        }
                    }).show();
            return;
        }
        // With permission already held, the request goes straight to onGranted, which starts the
        // client.
        requestLocationPermissions(mmkv);
    }

    // 支付订单
    private void payOrder(int payType, long orderId) {
        // Pays the cast created by submitCast, sending the cast id as the case id along with the
        // chosen pay type.
        EasyHttp.post(this)
                .api(new YDataSaveApi().setCaseId(orderId).setPayType(payType))
                .request(new OnHttpListener<HttpData<PayBean>>() {

                    @Override
                    public void onSucceed(HttpData<PayBean> data) {

                        if(data != null){
                            if(data.getData() != null){
                                // Only a success that carries data finishes the flow; a null body
                                // is ignored without a message.
                                showCastResult();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }

                });
    }

    /**
     * Returns the selected tag names with non-empty text as a JSON array string, e.g.
     * ["art","travel"]; an adapter with no items gives "" rather than "[]".
     */
    private String getSelectedTags() {
        List<AiTagBean> tags = tagAdapter.getData();
        if (AppUtils.isEmptyList(tags)) return "";
        List<String> result = new ArrayList<>();
        for (AiTagBean item : tags) {
            if (item.isSelect() && !AppUtils.isEmptyString(item.getName())) {
                result.add(item.getName());
            }
        }
        return GsonFactory.getSingletonGson().toJson(result);
    }

    private void showCastResult() {
        // Type 1 casts post bus event type 47 with the caller's positions and close at once; other
        // types wait for a confirm in a forced dialog.
        if (castType == 1) {
            ToastUtils.show("确权成功");
            BusBean busBean = new BusBean();
            busBean.setType(47);
            busBean.setParPosition(parentPosition);
            busBean.setSonPosition(childPosition);
            RxBus.getDefault().post(busBean);
            finish();
            return;
        }
        new ConfirmDialog.Builder(this)
                .setText(getString(R.string.common_tips), getString(R.string.ydata_package_casting), "", getString(R.string.give_away_know))
                .setForceConfirm(true)
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // On confirm, the YDataTalkCastActivity screen is also finished before bus
                        // event type 33 is posted and this screen closes.
                        ActivityTracker.getInstance().finishActivity(YDataTalkCastActivity.class);
                        BusBean busBean = new BusBean();
                        busBean.setType(33);
                        RxBus.getDefault().post(busBean);
                        finish();
                    }
                }).show();
    }
        @Override
        public void onDestroy() {
        super.onDestroy();
        // Stops location updates so the listener does not outlive the screen.
        if (locationClient != null) {
            locationClient.stop();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 comes from openLocationSettings, and code 1025 is handled the same way. If both
        // permissions are now granted, the ask flag is reset to true; checkLocation runs again
        // either way to refresh the button.
        if (requestCode == 1025 || requestCode == 0) {
            if (XXPermissions.isGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
                MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                mmkv.encode("mmkv_other_get_location", true);
            }
            checkLocation();
            return;
        }
        if (requestCode == 1112 && resultCode == RESULT_OK) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            // Only the first picked item is used. Its file is the compressed path if there is one,
            // else the cropped path, else the platform path: getAndroidQToPath on Android 10 and
            // later, getPath below that.
            if (medias.size() > 0) {
                LocalMedia media = medias.get(0);
                File file;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (media.isCompressed()) {
                        file = new File(media.getCompressPath());
                    } else if (media.isCut()) {
                        file = new File(media.getCutPath());
                    } else {
                        file = new File(media.getAndroidQToPath());
                    }
                } else {
                    if (media.isCompressed()) {
                        file = new File(media.getCompressPath());
                    } else if (media.isCut()) {
                        file = new File(media.getCutPath());
                    } else {
                        file = new File(media.getPath());
                    }
                }
                uploadImage(file);
            }
            return;
        }
    }

       public class BaiduLocationListener extends BDAbstractLocationListener {

        /**
         * Readings with a mock probability up to 1 are stored as given. Higher values fall back to
         * the real location the SDK attaches; with none, a toast reports the error and nothing is
         * stored.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            // 模拟定位概率
            int mockInfo = location.getMockGpsProbability();

            // 真实定位结果
            BDLocation reallLocation = location.getReallLocation();

            // 模拟概率较低时直接使用当前定位，否则改用真实定位结果
            if (mockInfo <= 1) {
                saveLocation(location);
            } else if (reallLocation != null) {
                saveLocation(reallLocation);
            } else {
                ToastUtils.show(getString(R.string.community_details_error_location));
            }
        }
    }

    // 保存定位数据到本地
    private void saveLocation(BDLocation location) {
        // A latitude or longitude equal to Double.MIN_VALUE is treated as no fix, and nothing is
        // written. Otherwise the time and both coordinates are stored, the coordinates as strings
        // for submitCast.
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        if (!Double.valueOf(latitude).equals(Double.MIN_VALUE) && !Double.valueOf(longitude).equals(Double.MIN_VALUE)) {
            MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
            long current = System.currentTimeMillis();
            mmkv.encode("mmkv_other_lbs_buy_location_time", current);
            mmkv.encode("mmkv_other_latitude", String.valueOf(latitude));
            mmkv.encode("mmkv_other_longitude", String.valueOf(longitude));
        }
    }


    // 显示支付对话框
    private void showPayDialog(OrderSaveBean bean) {
        // The pay dialog opens whether or not the MetaPay info request succeeds; on failure it
        // gets null for that info. Both callbacks pass the chosen pay type and the order id to
        // payOrder.
        EasyHttp.post(this)
                .api(new MetaPayApi())
                .request(new OnHttpListener<HttpData<MetaPayBean>>() {

                    @Override
                    public void onSucceed(HttpData<MetaPayBean> data) {
                        hideDialog();

                        new PayDialogs.PayDialog(YDataCastActivity.this)
                                .setPayType(1)
                                .setOrder(bean)
                                .setMetaPay(data.getData())
                                .setCallback(new PayDialogs.PayDialog.PayCallback() {
                                    @Override
                                    public void onPay(int payType, long orderId) {
                                        payOrder(payType, orderId);
                                    }
                                }).show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();

                        new PayDialogs.PayDialog(YDataCastActivity.this)
                                .setPayType(1)
                                .setOrder(bean)
                                .setMetaPay(null)
                                .setCallback(new PayDialogs.PayDialog.PayCallback() {
                                    @Override
                                    public void onPay(int payType, long orderId) {
                                        payOrder(payType, orderId);
                                    }
                                }).show();
                    }

                });
    }

    /**
     * Only updates a "length/max" counter after each edit and does not cut the text to maxLength.
     * For example, 12 characters with a max of 30 shows "12/30", and empty text shows "0/30".
     */
    public static class TextLimitWatcher implements TextWatcher {

        private final int maxLength;
        private final TextView counterView;

        public TextLimitWatcher(int maxLength, TextView counterView) {
            this.maxLength = maxLength;
            this.counterView = counterView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        @SuppressLint("DefaultLocale")
        public void afterTextChanged(Editable editable) {
            if(!AppUtils.isEmptyString(editable.toString())) {
                counterView.setText(String.format("%d/%d", editable.toString().length(), maxLength));
            }else {
                counterView.setText(String.format("0/%d", maxLength));
            }
        }
    }
}
