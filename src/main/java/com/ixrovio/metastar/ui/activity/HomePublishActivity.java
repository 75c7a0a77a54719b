/*
 * Builds and submits a post that is text only, an image, an audio clip or a generic file, in one
 * of three modes set by the ctrlType extra: a new post, an edit of a stored extensionBean, or an
 * AI mode where the stored post is read-only and only AI extensions are added. initView reads the
 * extras and wires the adapters, initData lays out the screen for the mode and type, and onClick
 * routes the taps. A media post goes through pickImage or pickFile, then onActivityResult stores
 * filePath. uploadToOss then puts the file in OSS, submitUploadedFile registers it, and
 * submitPublish sends the post, announces it on RxBus and closes the screen. The AI row goes
 * through requestAiIntention or openSelectYuanren to a selection screen, and the result comes back
 * as aiAdapter rows that buildExtensionJson serialises.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.rxbus.RxBus;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import app.adapter.AiExtensionAdapter;
import app.adapter.AvatarAdapter;
import app.base.BaseActivity;
import app.config.AppConfig;
import app.image.ImageLoader;
import app.ui.common.ProgressListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DateTimePicker;
import app.util.AppUtils;
import app.util.BalanceUtils;
import app.util.TimeUtils;
import app.filepicker.PickerHost;
import app.util.filepicker.util.FileSizeUtils;
import app.util.filepicker.util.FileUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HomeAiIntentionApi;
import com.ixrovio.metastar.api.HomePublishApi;
import com.ixrovio.metastar.api.YDataStsCodeApi;
import com.ixrovio.metastar.api.YDataUploadFileApi;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.AiBotBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoUserBean;
import com.ixrovio.metastar.bean.HiLocationBean;
import com.ixrovio.metastar.bean.HomeAiExtensionBean;
import com.ixrovio.metastar.bean.HomeExtensionBean;
import com.ixrovio.metastar.bean.HomeExtensionLastBean;
import com.ixrovio.metastar.bean.YDataOssBean;
import com.ixrovio.metastar.bean.YDataTalkBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.utils.filepicker.bean.EssFile;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 *    desc   : 发布页
 */
public class HomePublishActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell apart the image picker, the file picker,
     * the location screen and the AI selection screen. Each must differ from the others and from
     * the 0 passed for the settings screens.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 1112;
    private static final int PICK_FILE_REQUEST_CODE = 1450;
    private static final int HI_LOCATION_REQUEST_CODE = 1029;
    private static final int HOME_AI_YUANREN_REQUEST_CODE = 1426;


    /**
     * Place returned by the location screen. It stays null until one comes back, and while it is
     * null submitPublish sends empty strings and an ad code of 0.
     */
    private HiLocationBean location;//位置

    /**
     * Post kind sent to the server and used to lay out the screen: 1 is text only, 2 is image, 4
     * is audio, and any other value is a generic file. Edit and AI modes reset it to 2 or 1
     * depending on whether extensionBean has an image.
     */
    private int type;//类别

    /**
     * Mode read from the extras: 0 is a new post, 1 is an edit, and 2 is AI mode, which also sends
     * isAi 1 in submitPublish.
     */
    private int ctrlType;//操作类型

    /**
     * Post being edited, read in initView only when ctrlType is above 0. Its file id decides
     * whether release reuses the stored file, and it is reset to 0 whenever the image is replaced
     * or removed.
     */
    private HomeExtensionBean extensionBean;//ctrlType为1或2时的扩展信息

    /**
     * Echoed unchanged in the RxBus event after a successful publish; -1 when the extra is absent,
     * as is sonPosition.
     */
    private int parPosition;//父列表位置

    private int sonPosition;//子列表位置

    /**
     * Shows only the icons of the bots picked on the selection screen.
     */
    private AvatarAdapter peopleAdapter;//头像列表适配器
    private NestedScrollView thinkScrollView;

    /**
     * Holds one row per picked bot; the row's selected flag and AI fields feed buildExtensionJson.
     */
    private AiExtensionAdapter aiAdapter;//AI扩展列表适配器
    /**
     * Bots returned by the selection screen. They are passed back to that screen when it is
     * reopened and turned into avatar and extension rows.
     */
    private List<AiBotBean> aiBots;
    /**
     * Local path of the chosen image or file. It is null at start and emptied by either delete
     * button. Release refuses a non-text post when this is empty and no stored file id exists.
     */
    private String filePath;
    private ShapeLinearLayout locationLayout;
    private TextView locationText;
    private ShapeLinearLayout timeLayout;
    private TextView timeText;
    private EditText thinkEdit;
    private TextView tipsText;
    private ImageView picsView;
    private ShapeTextView releaseButton;

    /**
     * Set only by the date-time picker. An edited post therefore keeps this null unless a new time
     * is chosen, even though timeText shows the stored time.
     */
    private String releaseTime;//发布时间
    private ShapeRelativeLayout chooseFileContainer;
    private RelativeLayout chooseFileLayout;
    private ImageView coverImage;
    private TextView nameText;
    private TextView sizeText;
    private ImageView deleteImage;
    private ImageView playImage;
    private ImageView chooseFileImage;
    private ImageView imgDeleteImage;
    private ShapeRelativeLayout aiLayout;
    private TextView aiTipsText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_publish;
    }

    @Override
    public void initView() {
        // extensionBean is cast and dereferenced only in modes 1 and 2, so callers of those modes
        // must pass it. Its data type then replaces the type extra.
        ctrlType = getInt("ctrlType", 0);
        if (ctrlType > 0) {
            extensionBean = (HomeExtensionBean) getSerializable("extensionBean");
            type = extensionBean.getData_type();
        } else {
            type = getInt("type", 1);
        }
        // Both positions are only carried through to the publish event.
        parPosition = getInt("parPosition", -1);
        sonPosition = getInt("sonPosition", -1);

        locationLayout = findViewById(R.id.sll_location);
        locationText = findViewById(R.id.tv_location);
        timeLayout = findViewById(R.id.sll_time);
        timeText = findViewById(R.id.tv_time);
        thinkEdit = findViewById(R.id.et_think);
        tipsText = findViewById(R.id.tv_tips);
        picsView = findViewById(R.id.iv_pics);
        releaseButton = findViewById(R.id.stv_release);
        chooseFileContainer = findViewById(R.id.srl_choose_file);
        chooseFileLayout = findViewById(R.id.rl_choose_file);
        coverImage = findViewById(R.id.iv_cover_image);
        nameText = findViewById(R.id.tv_name);
        sizeText = findViewById(R.id.tv_size);
        deleteImage = findViewById(R.id.iv_delete);
        playImage = findViewById(R.id.iv_play);
        chooseFileImage = findViewById(R.id.iv_choose_file);
        imgDeleteImage = findViewById(R.id.iv_img_delete);
        aiLayout = findViewById(R.id.sll_ai);
        thinkScrollView = findViewById(R.id.nsv_think);

        //头像
        RecyclerView peopleView = findViewById(R.id.rv_people);
        peopleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        peopleAdapter = new AvatarAdapter(this);
        peopleView.setAdapter(peopleAdapter);
        //AI
        RecyclerView aiView = findViewById(R.id.rv_ai);
        aiAdapter = new AiExtensionAdapter(this);
        // Selecting a row is refused while another selected row with a nonzero AI type exists,
        // because buildExtensionJson returns non-empty exactly then. Deselecting always goes
        // through. Example: with row A selected and of type 1, tapping unselected row B shows the
        // toast and leaves B unselected.
        aiAdapter.setOnChildClickListener(R.id.iv_select, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                HomeAiExtensionBean holderBean = aiAdapter.getItem(position);
                if (holderBean == null) {
                    return;
                }
                String contentText = buildExtensionJson();
                if (!holderBean.isSelected() && !AppUtils.isEmpty(contentText)) {
                    ToastUtils.show("只能选择一个AI扩展");
                    return;
                }
                // The toggled bean is written back with setItem so the adapter rebinds that
                // position.
                holderBean.setSelected(!holderBean.isSelected());
                aiAdapter.setItem(position, holderBean);
            }
        });
        // Refresh blanks the row's AI content and hands the row back to the adapter to rebind.
        aiAdapter.setOnChildClickListener(R.id.iv_refresh, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                HomeAiExtensionBean holderBean = aiAdapter.getItem(position);
                if (holderBean == null) {
                    return;
                }
                holderBean.setAiContent("");
                aiAdapter.setItem(position, holderBean);
            }
        });
        aiView.setAdapter(aiAdapter);
        aiTipsText = findViewById(R.id.tv_ai_tips);

        // Taps on all these views arrive in onClick, which tells them apart by comparing the view
        // reference.
        setOnClickListener(releaseButton, locationLayout, timeLayout, picsView,
                deleteImage, imgDeleteImage, chooseFileContainer, aiLayout);
    }

    @Override
    public void initData() {
        if (ctrlType == 0) {
            // Location and time are shown only for types 1 and 2, the image slot only for type 2,
            // and the file card for type 4 and for any other value.
            if (type == 1) {
                locationLayout.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.GONE);
                picsView.setVisibility(View.GONE);
                chooseFileContainer.setVisibility(View.GONE);
                aiLayout.setVisibility(View.VISIBLE);
                aiTipsText.setVisibility(View.VISIBLE);
                setTitle(R.string.dao_text);
            } else if (type == 2) {
                locationLayout.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.hi_upload_photos);
                picsView.setVisibility(View.VISIBLE);
                chooseFileContainer.setVisibility(View.GONE);
                aiLayout.setVisibility(View.VISIBLE);
                aiTipsText.setVisibility(View.VISIBLE);
                setTitle(R.string.chat_picture);
            } else if (type == 4) {
                locationLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.new_hone_upload_audio);
                picsView.setVisibility(View.GONE);
                imgDeleteImage.setVisibility(View.GONE);
                chooseFileContainer.setVisibility(View.VISIBLE);
                aiLayout.setVisibility(View.GONE);
                aiTipsText.setVisibility(View.GONE);
                setTitle(R.string.new_hone_audio);
            } else {
                locationLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.ydata_upload_files);
                picsView.setVisibility(View.GONE);
                imgDeleteImage.setVisibility(View.GONE);
                chooseFileContainer.setVisibility(View.VISIBLE);
                aiLayout.setVisibility(View.GONE);
                aiTipsText.setVisibility(View.GONE);
                setTitle(R.string.chat_file);
            }
            // Runs after the type branch, so in a new post the AI row and its tip end up hidden
            // whatever the branch set. The release button is blue in this mode.
            aiTipsText.setVisibility(View.GONE);
            aiLayout.setVisibility(View.GONE);
            releaseButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_36DEFF)).intoBackground();
        } else if (ctrlType == 1) {
            aiTipsText.setVisibility(View.GONE);
            if (extensionBean != null) {
                if (!AppUtils.isEmpty(extensionBean.getImage())) {
                    type = 2;
                    // The stored image is shown with its delete button while the slot is disabled.
                    // Picking a new image therefore needs a delete first, which also drops the
                    // stored file id.
                    imgDeleteImage.setVisibility(View.VISIBLE);
                    ImageLoader.with(this).load(extensionBean.getImage())
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                            .into(picsView);
                    picsView.setEnabled(false);
                    locationLayout.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.VISIBLE);
                    tipsText.setVisibility(View.VISIBLE);
                    tipsText.setText(R.string.hi_upload_photos);
                    picsView.setVisibility(View.VISIBLE);
                    chooseFileContainer.setVisibility(View.GONE);
                    setTitle(R.string.chat_picture);
                } else {
                    type = 1;
                    locationLayout.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.VISIBLE);
                    tipsText.setVisibility(View.GONE);
                    picsView.setVisibility(View.GONE);
                    chooseFileContainer.setVisibility(View.GONE);
                    setTitle(R.string.dao_text);
                }

                thinkEdit.setText(extensionBean.getContent());
                locationText.setText(extensionBean.getAddress());
                timeText.setText(extensionBean.getRelease_time());

                aiLayout.setVisibility(View.GONE);
                releaseButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_36DEFF)).intoBackground();
            }
        } else if (ctrlType == 2) {
            aiTipsText.setVisibility(View.VISIBLE);
            if (extensionBean != null) {
                if (!AppUtils.isEmpty(extensionBean.getImage())) {
                    ImageLoader.with(this).load(extensionBean.getImage())
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                            .into(picsView);
                }
                thinkEdit.setText(extensionBean.getContent());
                locationText.setText(extensionBean.getAddress());
                timeText.setText(extensionBean.getRelease_time());
                aiLayout.setVisibility(View.VISIBLE);
                releaseButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_FFD751)).intoBackground();
                locationLayout.setEnabled(false);
                timeLayout.setEnabled(false);
                picsView.setEnabled(false);
                imgDeleteImage.setVisibility(View.GONE);
            }
            // With no stored text the text area is hidden; otherwise it is shown but cannot be
            // edited.
            if (extensionBean == null || AppUtils.isEmpty(extensionBean.getContent())) {
                thinkScrollView.setVisibility(View.GONE);
            } else {
                thinkEdit.setEnabled(false);
                thinkScrollView.setVisibility(View.VISIBLE);
            }

            // type follows the stored image here as in edit mode, so release and the AI row treat
            // the post as an image post or a text post.
            if (!AppUtils.isEmpty(extensionBean.getImage())) {
                type = 2;
                locationLayout.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.hi_upload_photos);
                picsView.setVisibility(View.VISIBLE);
                chooseFileContainer.setVisibility(View.GONE);
            } else {
                type = 1;
                locationLayout.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.GONE);
                picsView.setVisibility(View.GONE);
                chooseFileContainer.setVisibility(View.GONE);
            }
            // Replaces the title bar's left title with an icon.
            getTitleBar().setLeftTitle("");
            getTitleBar().setLeftIcon(R.mipmap.icon_home_b_short);
        }
    }

    @Override
    public void onClick(View view) {
        // Release: a text post needs text. A non-text post outside AI mode either reuses a stored
        // file id or uploads filePath first. Text posts and AI mode publish directly with no file
        // ids.
        if (view == releaseButton) {
            String contentText = thinkEdit.getText().toString();
            if (type == 1 && AppUtils.isEmpty(contentText)) {
                ToastUtils.show(R.string.hi_say_something);
                return;
            }
            if (type != 1 && ctrlType != 2) {
                // A stored file id above 0 means the file already sits on the server, so there is
                // no upload. This path opens no progress dialog, although submitPublish still
                // hides one when it finishes.
                if (extensionBean != null && extensionBean.getFile_id() > 0L) {
                    submitPublish(contentText, String.valueOf(extensionBean.getFile_id()));
                } else {
                    if (type != 1 && AppUtils.isEmpty(filePath)) {
                        ToastUtils.show(type == 2 ? "请选择图片"
                                : (type == 4 ? "请选择音频" : "请选择文件"));
                        return;
                    }
                    // uploadToOss shows the dialog itself and reaches submitPublish through
                    // submitUploadedFile once the object is stored.
                    uploadToOss(filePath, false);
                }
            } else {
                // In AI mode fileIds stays empty even for an image post. The post is identified by
                // extensionBean's id and extension id.
                showDialog();
                submitPublish(contentText, "");
            }
        } else if (view == locationLayout) {
            // With both location permissions the location screen opens with the current address
            // text. Otherwise a dialog explains first, and confirming opens the same screen; no
            // permission is requested on this path.
            if (XXPermissions.isGranted(this,
                    Permission.ACCESS_FINE_LOCATION,
                    Permission.ACCESS_COARSE_LOCATION)) {
                Intent locationIntent = new Intent(this, HiLocationActivity.class);
                locationIntent.putExtra("select_address", locationText.getText().toString());
                startActivityForResult(locationIntent, HI_LOCATION_REQUEST_CODE);
            } else {
                new ConfirmDialog.Builder(this)
                        .setText(getString(R.string.common_tips),
                                getString(R.string.common_location_permission_file1),
                                getString(R.string.vote_details_reject),
                                getString(R.string.vote_details_agree))
                        .setConfirmColor(getResources().getColor(R.color.color_36DEFF))
                        .setContentCentered(true)
                        .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent locationIntent = new Intent(HomePublishActivity.this, HiLocationActivity.class);
                                locationIntent.putExtra("select_address", locationText.getText().toString());
                                startActivityForResult(locationIntent, HI_LOCATION_REQUEST_CODE);
                            }
                        }).show();
            }
        } else if (view == timeLayout) {
            new DateTimePicker.Builder(this)
                    .setListener(new ProgressListener() {
                        @Override
                        public void onProgressChanged(BaseDialog dialog, int yearMonth, int monthDay,
                                                  int dayHour, int hourMinute, int minuteSecond) {
                            // Zero-pads every part except the first to two digits: a monthDay of 3
                            // becomes "03" and a minuteSecond of 45 stays "45". submitPublish
                            // later takes the first 10 characters as the date, which is the part
                            // before the space when yearMonth has four digits.
                            releaseTime = yearMonth + "-"
                                    + (monthDay < 10 ? ("0" + monthDay) : monthDay) + "-"
                                    + (dayHour < 10 ? ("0" + dayHour) : dayHour) + " "
                                    + (hourMinute < 10 ? ("0" + hourMinute) : hourMinute) + ":"
                                    + (minuteSecond < 10 ? ("0" + minuteSecond) : minuteSecond);
                            if (timeText != null) {
                                timeText.setText(String.format("%s", releaseTime));
                            }
                        }
                    }).show();
        } else if (view == chooseFileContainer) {
            // From Android 11 on, the file picker needs all-files access. Without it the system
            // settings page opens with request code 0, which onActivityResult does not handle, so
            // the user has to tap again after granting.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    checkStoragePermission();
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivityForResult(intent, 0);
                }
            } else {
                checkStoragePermission();
            }
        } else if (view == picsView) {
            if (XXPermissions.isGranted(HomePublishActivity.this,
                    Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)) {
                pickImage();
            } else {
                new ConfirmDialog.Builder(HomePublishActivity.this)
                        .setText(getString(R.string.common_tips),
                                getString(R.string.common_storage_permission),
                                getString(R.string.vote_details_reject),
                                getString(R.string.vote_details_agree))
                        .setConfirmColor(getResources().getColor(R.color.color_36DEFF))
                        .setContentCentered(true)
                        .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                pickImage();
                            }
                        }).show();
            }
        } else if (view == deleteImage) {
            // Clears the chosen file; release then refuses until another file is picked.
            chooseFileLayout.setVisibility(View.GONE);
            filePath = "";
            chooseFileImage.setVisibility(View.VISIBLE);
        } else if (view == imgDeleteImage) {
            // Removing the image re-enables the slot, clears filePath and drops the stored file
            // id, so the next release must upload a new image.
            imgDeleteImage.setVisibility(View.GONE);
            ImageLoader.with(this).load(R.mipmap.icon_dao_add).into(picsView);
            picsView.setEnabled(true);
            filePath = "";
            if (extensionBean != null) {
                extensionBean.setFile_id(0L);
            }
        } else if (view == aiLayout) {
            // A text post needs text before intention detection. An image post needs an image
            // first: a picked path, a stored file id, or AI mode. Then the selection screen opens.
            // Other types do nothing here.
            if (type == 1) {
                if (AppUtils.isEmpty(thinkEdit.getText().toString())) {
                    ToastUtils.show(R.string.hi_say_something);
                } else {
                    requestAiIntention();
                }
            } else if (type == 2) {
                if (ctrlType == 2 || (extensionBean != null && extensionBean.getFile_id() > 0L)) {
                    openSelectYuanren();
                } else if (AppUtils.isEmpty(filePath)) {
                    ToastUtils.show("请选择图片");
                } else {
                    openSelectYuanren();
                }
            }
        }
    }

    //存储权限
    private void checkStoragePermission() {
        // Picks at once when both storage permissions are granted. Otherwise it explains first and
        // calls pickFile on confirm; pickFile then requests the permissions itself.
        if (XXPermissions.isGranted(this,
                Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)) {
            pickFile();
        } else {
            new ConfirmDialog.Builder(this)
                    .setText(getString(R.string.common_tips),
                            getString(R.string.common_storage_permission_file),
                            getString(R.string.vote_details_reject),
                            getString(R.string.vote_details_agree))
                    .setConfirmColor(getResources().getColor(R.color.color_36DEFF))
                    .setContentCentered(true)
                    .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            pickFile();
                        }
                    }).show();
        }
    }

    //选择文件
    private void pickFile() {
        // After a permanent denial the app's permission settings page opens; after a partial grant
        // only a toast shows.
        XXPermissions.with(HomePublishActivity.this)
                .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            //跳转到应用设置界面
                            XXPermissions.startPermissionActivity(HomePublishActivity.this
                                    , permissions, 0);
                        } else {
                            ToastUtils.show("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if (all) {
                            // OSS凭证未过期时直接选择，否则先重新获取
                            YDataOssBean recordsBean = AppUtils.getOssConfig();
                            if (recordsBean != null
                                    && recordsBean.getExpiration().compareTo(
                                    TimeUtils.formatTime(System.currentTimeMillis())) >= 0) {
                                openFilePicker();
                            } else {
                                fetchOssToken();
                            }
                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                });
    }

    // 选择文件上传
    private void openFilePicker() {
        // An audio post limits the picker to mp3, wav and m4a, and every other type allows the
        // broad list. At most one file is chosen, and the result comes back under
        // PICK_FILE_REQUEST_CODE.
        if (type == 4) {
            PickerHost.of(HomePublishActivity.this)
                    .setMaxCount(1)
                    .setFileTypes("mp3", "wav", "m4a")
                    .setSortType(0).requestCode(PICK_FILE_REQUEST_CODE).start();
        } else {
            PickerHost.of(HomePublishActivity.this)
                    .setMaxCount(1)
                    .setFileTypes("avi", "flv", "mpv", "mov", "gif", "jpg", "jpeg", "png", "mp3"
                            , "wav", "m4a", "mp4", "txt", "apk", "doc", "docx", "ppt", "zip"
                            , "pptx", "xls", "pdf"
                            , "excel", "word"
                            , "json")
                    .setSortType(0).requestCode(PICK_FILE_REQUEST_CODE).start();
        }
    }

    //选择图片
    private void pickImage() {
        // Same as pickFile but ends in the image picker. When fresh credentials are needed,
        // fetchOssToken reopens the image picker only if type is 2.
        XXPermissions.with(HomePublishActivity.this)
                .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            //跳转到应用设置界面
                            XXPermissions.startPermissionActivity(HomePublishActivity.this
                                    , permissions, 0);
                        } else {
                            ToastUtils.show("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if (all) {
                            // OSS凭证未过期时直接选择，否则先重新获取
                            YDataOssBean recordsBean = AppUtils.getOssConfig();
                            if (recordsBean != null
                                    && recordsBean.getExpiration().compareTo(
                                    TimeUtils.formatTime(System.currentTimeMillis())) >= 0) {
                                // 选择图片上传
                                AppUtils.openImagePickerSimple(HomePublishActivity.this,
                                        PICK_IMAGE_REQUEST_CODE);
                            } else {
                                fetchOssToken();
                            }
                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                });
    }

    // 请求阿里云存储token
    public void fetchOssToken() {
        // Fetches temporary storage credentials and saves them as JSON in the mmkv_other store. It
        // then rebuilds the shared OSS client in AppApplication and resumes the pick that needed
        // them.
        EasyHttp.post(this)
                .api(new YDataStsCodeApi())
                .request(new OnHttpListener<HttpData<YDataOssBean>>() {
                    @Override
                    public void onSucceed(HttpData<YDataOssBean> response) {
                        // An empty response stops here without a toast, so no picker opens.
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        MMKV.mmkvWithID("mmkv_other")
                                .encode("mmkv_other_oss_data",
                                        GsonFactory.getSingletonGson().toJson(response.getData()));
                        // 创建OSS实例
                        AppApplication.getInstance().setOssClient(
                                AppUtils.createOssClient(response.getData()));

                        // type 2 resumes the image pick; every other type resumes the file pick.
                        if (type == 2) {
                            // 选择图片上传
                            AppUtils.openImagePickerSimple(HomePublishActivity.this, PICK_IMAGE_REQUEST_CODE);
                        } else {
                            // 选择文件上传
                            openFilePicker();
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        ToastUtils.show(exception.getMessage());
                    }
                });
    }

    // 上传OSS
    private void uploadToOss(String path, boolean isAiIntention) {
        // A missing file returns before the dialog shows, leaving only a log entry, so the tap
        // seems to do nothing.
        File file = new File(path);
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            return;
        }
        showDialog();
        //OSS配置信息
        YDataOssBean recordsBean = AppUtils.getOssConfig();
        // 构造上传请求。
        String uploadFileName = FileUtils.getFileName(path);
        // The object key keeps only the lowercased extension, under a random UUID inside a
        // per-user folder, with devfiles/ in debug builds. Example: photo.JPG for user 42 outside
        // debug becomes files/42/<uuid>.jpg, while photo.JPG is kept as the display name.
        String toFileName = UUID.randomUUID().toString() + "." + FileUtils.getExtension(path).toLowerCase(Locale.ROOT);
        String uploadFilePath = (AppConfig.isDebug() ? "devfiles/" : "files/") + AppUtils.getUserId() + "/" + toFileName;
        String fileType = FileUtils.getExtension(path).toLowerCase(Locale.ROOT);
        long fileSize = FileUtils.getFileLength(path);
        // The record's data type is derived from the lowercased extension by
        // AppUtils.getFileDataType.
        int yDataType = AppUtils.getFileDataType(fileType);
        PutObjectRequest put = new PutObjectRequest(recordsBean.getBucketName(), uploadFilePath, path);
        // CRC64 checking asks the OSS SDK to verify the checksum of the uploaded data.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 异步上传时可以设置进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });
        // 异步上传
        AppApplication.getInstance().getOssClient().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                submitUploadedFile(uploadFileName, toFileName, uploadFilePath, fileType, fileSize, yDataType, path, isAiIntention);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                hideDialog();
                ToastUtils.show((clientException != null ? clientException.getMessage() : "") + "\n"
                        + (serviceException != null ? serviceException.getMessage() : ""));
            }
        });
    }

    //保存上传文件信息
    private void submitUploadedFile(String fileName, String toFileName, String filePath,
                                    String fileType, long fileSize, int dataType, String sourceFilePath,
                                    boolean isAiIntention) {
        // Registers the uploaded object with the server, including a hash of the local file, and
        // binds the request to the application lifecycle instead of this activity's. The returned
        // file id either feeds submitPublish or, for an AI pick with bots, leads to building the
        // extension rows.
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(new YDataUploadFileApi()
                        .setUploadType(1)
                        .setFileName(fileName)
                        .setToFileName(toFileName)
                        .setFilePath(filePath)
                        .setFileType(fileType)
                        .setDataType(dataType)
                        .setFileSize(fileSize)
                        .setFileHash(BalanceUtils.getFileHash(sourceFilePath))
                )
                .request(new OnHttpListener<HttpData<YDataTalkBean>>() {
                    @Override
                    public void onSucceed(HttpData<YDataTalkBean> response) {
                        // A null body hides the dialog and stops, so nothing is published.
                        if (response == null || response.getData() == null) {
                            hideDialog();
                            return;
                        }
                        // AI path: the dialog closes and each picked bot becomes a row with status
                        // -1 and the current text. Nothing is published until release is tapped.
                        if (isAiIntention && !AppUtils.isEmptyList(aiBots)) {
                            hideDialog();
                            List<HomeAiExtensionBean> extensionBeans = new ArrayList<>();
                            for (AiBotBean aiBot : aiBots) {
                                HomeAiExtensionBean aiBean = new HomeAiExtensionBean();
                                aiBean.setIcon(aiBot.getIcon());
                                aiBean.setTitle(AppUtils.formatNickname(aiBot.getNickname()));
                                aiBean.setStatus(-1);
                                aiBean.setYuan_user_id(aiBot.getYuan_user_id());
                                aiBean.setAi_content(thinkEdit.getText().toString());
                                aiBean.setFile_id(response.getData().getFile_id());
                                aiBean.setUser_intent(aiBot.getUser_intent());
                                aiBean.setFile_id(extensionBean != null ? extensionBean.getFile_id() : 0L);
                                aiBean.setRelease_time(extensionBean != null ? extensionBean.getRelease_time() : "");
                                aiBean.setAddress(extensionBean != null ? extensionBean.getAddress() : "");
                                extensionBeans.add(aiBean);
                            }
                            aiAdapter.clearData();
                            aiAdapter.setData(extensionBeans);
                        } else {
                            // Plain release path: publishes with the new file id, and
                            // submitPublish hides the dialog when done.
                            submitPublish(thinkEdit.getText().toString(),
                                    String.valueOf(response.getData().getFile_id()));
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        hideDialog();
                        ToastUtils.show(exception.getMessage());
                    }
                });
    }

    // 已选中的AI扩展转为JSON，无选中时返回空串
    private String buildExtensionJson() {
        // Keeps only rows that are selected and have a nonzero AI type. Content is URL-encoded as
        // UTF-8 before Gson serialises the list, and the empty-string result doubles as the
        // single-selection test in initView.
        if (aiAdapter != null && !AppUtils.isEmptyList(aiAdapter.getData())) {
            List<HomeExtensionLastBean> lastList = new ArrayList<>();
            List<HomeAiExtensionBean> aiBeanList = aiAdapter.getData();
            for (HomeAiExtensionBean aiBean : aiBeanList) {
                if (aiBean.getAiType() == 0 || !aiBean.isSelected()) {
                    continue;
                }
                try {
                    HomeExtensionLastBean lastBean = new HomeExtensionLastBean();
                    lastBean.setContent(URLEncoder.encode(aiBean.getAiContent(), "utf-8"));
                    lastBean.setTitle(aiBean.getAiTitle());
                    lastBean.setType(aiBean.getAiType());
                    lastBean.setImage(aiBean.getAiImage());
                    lastList.add(lastBean);
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this rethrow wraps a checked
                    // exception the encoder does not raise for that name.
                    throw new RuntimeException(e);
                }
            }
            if (!AppUtils.isEmptyList(lastList)) {
                return GsonFactory.getSingletonGson().toJson(lastList);
            }
        }
        return "";
    }

    private void submitPublish(String thinkText, String fileIds) {
        // The address line prefers the place name and falls back to the address; the area field
        // falls back the other way, to the name.
        String locationName = location != null ? location.getName() : "";
        if (AppUtils.isEmpty(locationName)) {
            locationName = location != null ? location.getAddress() : "";
        }
        // The id and extension id are 0 for a new post and come from extensionBean when editing or
        // in AI mode. The extension JSON is rebuilt from the current rows at send time.
        EasyHttp.post(this)
                .api(new HomePublishApi()
                        .setId(extensionBean != null ? extensionBean.getId() : 0L)
                        .setType(type)
                        .setContent(thinkText)
                        .setReleaseTime(releaseTime)
                        .setLat(location != null ? location.getLat() : "")
                        .setLng(location != null ? location.getLng() : "")
                        .setProvince(location != null ? location.getProvince() : "")
                        .setCity(location != null ? location.getCity() : "")
                        .setArea(location != null
                                ? (AppUtils.isEmpty(location.getArea()) ? location.getName() : location.getArea())
                                : "")
                        .setAddress(locationName)
                        .setFileIds(fileIds)
                        .setExtension(buildExtensionJson())
                        .setAdCode(location != null ? location.getAdCode() : 0)
                        .setExtensionId(extensionBean != null ? extensionBean.getExtension_id() : 0L)
                        .setIsAi(ctrlType == 2 ? 1 : 0))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> response) {
                        hideDialog();
                        ToastUtils.show("发布成功");
                        // Event type 47 carries the list positions and, when a time was picked,
                        // its date part. The screen closes after posting it.
                        BusBean busBean = new BusBean();
                        busBean.setType(47);
                        busBean.setParPosition(parPosition);
                        busBean.setSonPosition(sonPosition);
                        if (!AppUtils.isEmpty(releaseTime)) {
                            busBean.setDate(releaseTime.substring(0, 10));
                        }
                        RxBus.getDefault().post(busBean);
                        finish();
                    }

                    @Override
                    public void onFail(Exception exception) {
                        hideDialog();
                        ToastUtils.show(exception.getMessage());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location screen returns a serialised bean under "bean". A place without a name shows
        // its address; the comparison with the no-location string gives the same text either way.
        if (requestCode == HI_LOCATION_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            location = (HiLocationBean) data.getSerializableExtra("bean");
            if (location != null) {
                if (!AppUtils.isEmpty(location.getName())) {
                    locationText.setText(location.getName());
                } else {
                    locationText.setText(location.getAddress().equals(getString(R.string.hi_circle_location_no))
                            ? getString(R.string.hi_circle_location_no) : location.getAddress());
                }
            }
        } else if (requestCode == PICK_IMAGE_REQUEST_CODE
                && resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first item is used. From Android Q on, a compressed copy is preferred, then
            // the sandbox copy, then the real path; earlier versions use the compressed path or
            // the original path.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (media.isCompressed() && !AppUtils.isEmpty(media.getCompressPath())) {
                        filePath = media.getCompressPath();
                    } else {
                        if (AppUtils.isEmpty(media.getAndroidQToPath())) {
                            filePath = media.getRealPath();
                        } else {
                            filePath = media.getAndroidQToPath();
                        }
                    }
                } else {
                    if (media.isCompressed()) {
                        filePath = media.getCompressPath();
                    } else {
                        filePath = media.getPath();
                    }
                }
                imgDeleteImage.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(filePath)
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                        .into(picsView);
                // The slot stays disabled until the image is deleted. The stored file id is
                // dropped so that release uploads this image.
                picsView.setEnabled(false);
                if (extensionBean != null) {
                    extensionBean.setFile_id(0L);
                }
            }
        } else if (requestCode == PICK_FILE_REQUEST_CODE && data != null) {
            // This branch has no result code check: any returned data with a non-empty
            // "extra_result_selection" list fills the card and filePath.
            ArrayList<EssFile> essFiles = data.getParcelableArrayListExtra(
                    "extra_result_selection");
            if (!AppUtils.isEmptyList((essFiles))) {
                chooseFileLayout.setVisibility(View.VISIBLE);
                EssFile selectFile = essFiles.get(0);
                chooseFileImage.setVisibility(View.GONE);
                filePath = selectFile.getAbsolutePath();
                // The play icon shows only for audio posts.
                playImage.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
                showFileIcon(selectFile);
                nameText.setText(selectFile.getName());
                // The size text is FileSizeUtils' result for the path with 3 as its second
                // argument, followed by MB.
                sizeText.setText(FileSizeUtils.getFileSize(selectFile.getAbsolutePath(), 3) + "MB");
            }
        } else if (requestCode == HOME_AI_YUANREN_REQUEST_CODE
                && resultCode == RESULT_OK && data != null) {
            // Unchecked cast of the returned list. An empty result leaves the avatars and rows
            // unchanged.
            aiBots = (List<AiBotBean>) data.getSerializableExtra("list");
            if (!AppUtils.isEmptyList(aiBots)) {
                List<DaoUserBean> headerList = new ArrayList<>();
                for (AiBotBean aiBot : aiBots) {
                    DaoUserBean userBean = new DaoUserBean();
                    userBean.setIcon(aiBot.getIcon());
                    headerList.add(userBean);
                }
                peopleAdapter.clearData();
                peopleAdapter.setData(headerList);

                // A new or edited image post uploads first and builds its rows later, in
                // submitUploadedFile. Text posts and AI mode build the rows now from the stored
                // file id, time and address.
                if (type == 2 && ctrlType != 2) {
                    uploadToOss(filePath, true);
                } else {
                    List<HomeAiExtensionBean> extensionBeans = new ArrayList<>();
                    for (AiBotBean aiBot : aiBots) {
                        HomeAiExtensionBean aiBean = new HomeAiExtensionBean();
                        aiBean.setIcon(aiBot.getIcon());
                        aiBean.setTitle(AppUtils.formatNickname(aiBot.getNickname()));
                        aiBean.setStatus(-1);
                        aiBean.setYuan_user_id(aiBot.getYuan_user_id());
                        aiBean.setAi_content(thinkEdit.getText().toString());
                        aiBean.setUser_intent(aiBot.getUser_intent());
                        aiBean.setFile_id(extensionBean != null ? extensionBean.getFile_id() : 0L);
                        aiBean.setRelease_time(extensionBean != null ? extensionBean.getRelease_time() : "");
                        aiBean.setAddress(extensionBean != null ? extensionBean.getAddress() : "");
                        extensionBeans.add(aiBean);
                    }
                    aiAdapter.clearData();
                    aiAdapter.setData(extensionBeans);
                }
            }
        }
    }

    /**
     * Maps the lowercased extension to a cover icon, and image files show themselves as the
     * thumbnail. Anything unmatched, ext included, gets the folder or the documents icon depending
     * on isDirectory.
     */
    private void showFileIcon(EssFile file) {
        String fileType = FileUtils.getExtension(file.getName()).toLowerCase();
        switch (fileType) {
            case "doc":
            case "docx":
                //mipmap/doc
                coverImage.setImageResource(R.mipmap.doc);
                break;
            case "ppt":
            case "pptx":
                //mipmap/ppt
                coverImage.setImageResource(R.mipmap.ppt);
                break;
            case "xls":
            case "xlsx":
                //mipmap/xls
                coverImage.setImageResource(R.mipmap.xls);
                break;
            case "pdf":
                //mipmap/pdf
                coverImage.setImageResource(R.mipmap.pdf);
                break;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                //显示图片
                ImageLoader.with(getContext()).load(file.getAbsolutePath())
                        .into(coverImage);
                break;
            case "avi":
                //mipmap/avi
                coverImage.setImageResource(R.mipmap.avi);
                break;
            case "mp3":
                //mipmap/mp3
                coverImage.setImageResource(R.mipmap.mp3);
                break;
            case "wav":
                // /wav
                coverImage.setImageResource(R.mipmap.wav);
                break;
            case "mp4":
            case "f4v":
                // /movie
                coverImage.setImageResource(R.mipmap.movie);
                break;
            case "apk":
                //mipmap/apk
                coverImage.setImageResource(R.mipmap.apk);
                break;
            case "exe":
                //mipmap/exe
                coverImage.setImageResource(R.mipmap.exe);
                break;
            case "flv":
                //mipmap/flv
                coverImage.setImageResource(R.mipmap.flv);
                break;
            case "zip":
                // /zip
                coverImage.setImageResource(R.mipmap.zip);
                break;
            case "ext":
            default:
                coverImage.setImageResource(file.isDirectory() ? R.mipmap.folder
                        : R.mipmap.documents);
                break;
        }
    }

    // AI意图识别
    private void requestAiIntention() {
        // Sends the text for intention detection. The returned string goes to the selection screen
        // as user_intent, along with the bots picked earlier; an empty response only closes the
        // dialog.
        String content = thinkEdit.getText().toString();
        showDialog();
        EasyHttp.post(this)
                .api(new HomeAiIntentionApi()
                        .setContent(content))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> response) {
                        hideDialog();
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        Intent intent = new Intent(HomePublishActivity.this, HomeSelectYuanrenActivity.class);
                        intent.putExtra("list", (Serializable) aiBots);
                        intent.putExtra("user_intent", response.getData());
                        startActivityForResult(intent, HOME_AI_YUANREN_REQUEST_CODE);
                    }

                    @Override
                    public void onFail(Exception exception) {
                        hideDialog();
                        ToastUtils.show(exception.getMessage());
                    }
                });
    }

    /**
     * Opens the selection screen directly with user_intent fixed to "1"; image posts take this
     * path without intention detection.
     */
    private void openSelectYuanren() {
        Intent intent = new Intent(HomePublishActivity.this, HomeSelectYuanrenActivity.class);
        intent.putExtra("list", (Serializable) aiBots);
        intent.putExtra("user_intent", "1");
        startActivityForResult(intent, HOME_AI_YUANREN_REQUEST_CODE);
    }
}
