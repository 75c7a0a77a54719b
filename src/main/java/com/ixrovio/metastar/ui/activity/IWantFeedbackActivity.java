/*
 * Lets the user choose a category, describe a problem, attach up to three images and post them as
 * feedback or, when fromType is 1, as a report. initData loads the category lists from the server
 * and preselects the first entry; clicking a category replaces typeId. Clicking an image slot
 * records its index in selectedIndex and runs the permission check and the picker, and the picked
 * file is uploaded. The upload result is then stored in the slot recorded earlier. Submit checks
 * the category and text, joins the stored relative image paths with commas and posts them,
 * finishing with RESULT_OK on success.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.shape.view.ShapeEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.FeedbackSaveApi;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.SquareImageView;

import app.adapter.CateAdapter2;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.BaseAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IWantFeedbackActivity extends BaseActivity {
    private List<CateBean> cateList;
    private ShapeEditText etDescription;
    private SquareImageView ivImage1;
    private ImageView ivCancel1;
    private SquareImageView ivImage2;
    private ImageView ivCancel2;
    private SquareImageView ivImage3;
    private ImageView ivCancel3;
    private TextView tvSubmit;
    private CateAdapter2 cateAdapter;
    /**
     * Value of the selected category, sent as the feedback type. It stays empty until the category
     * list loads or an item is clicked, and submit refuses to post while it is empty.
     */
    private String typeId;
    /**
     * Relative paths returned by the upload for each slot; an empty or unset value means the slot
     * has no image and is left out of the submitted list.
     */
    private String image1Url;
    private String image2Url;
    private String image3Url;

    private int fromType;

    /**
     * Which image slot, 0 to 2, the next uploaded image belongs to. It is set when a slot is
     * clicked and read when the upload succeeds, so a later slot click before then decides where
     * the result is stored.
     */
    private int selectedIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_iwant_feedback;
    }

    @Override
    public void initView() {
        // Read with a default of 0, so a launch without fromType opens in feedback mode; only 1
        // switches the title, submit label and category list to the report variants.
        fromType = getInt("fromType", 0);
        if (getTitleBar() != null) {
            if (fromType == 1) {
                getTitleBar().setTitle(getString(R.string.chat_want_report));
            } else {
                getTitleBar().setTitle(getString(R.string.feedback_iwant));
            }
        }
        cateList = new ArrayList<>();
        RecyclerView rvSelectType = findViewById(R.id.rv_select_type);
        etDescription = findViewById(R.id.set_problem_description);
        ivImage1 = findViewById(R.id.siv_request1);
        ivCancel1 = findViewById(R.id.iv_cancel1);
        ivImage2 = findViewById(R.id.siv_request2);
        ivCancel2 = findViewById(R.id.iv_cancel2);
        ivImage3 = findViewById(R.id.siv_request3);
        ivCancel3 = findViewById(R.id.iv_cancel3);
        tvSubmit = findViewById(R.id.tv_submit);

        cateAdapter = new CateAdapter2(this);
        // Categories are laid out in a grid three columns wide.
        rvSelectType.setLayoutManager(new GridLayoutManager(this, 3));
        cateAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Clears every selection and then marks only the clicked item, so one category
                // stays selected and typeId follows it.
                if (AppUtils.isEmptyList(cateList)) {
                    return;
                }
                for (CateBean cateBean : cateList) {
                    cateBean.setSelect(false);
                }
                cateList.get(position).setSelect(true);
                typeId = cateList.get(position).getValue();
                cateAdapter.notifyDataSetChanged();
            }
        });
        rvSelectType.setAdapter(cateAdapter);
        tvSubmit.setText(getString(fromType == 1 ? R.string.chat_upload_report : R.string.feedback_submit));
        setOnClickListener(ivImage1, ivImage2, ivImage3, ivCancel1, ivCancel2, ivCancel3, tvSubmit);

        // While the text can scroll, the parent is asked not to intercept the touch, so a drag
        // scrolls the text rather than the page. The request is lifted on ACTION_UP. Returning
        // false leaves the event to the EditText's own handling.
        etDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.set_problem_description) {
                    if (canScrollEditText(etDescription)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        loadCateOptions();
    }

    /**
     * 是否能滚动edittext
     */
    private boolean canScrollEditText(EditText editText) {
        // Compares the text layout height with the visible height inside the compound paddings.
        // Example: a layout of 500, a view of 300 and paddings of 20 and 20 give an extent of 260
        // and a difference of 240; at scrollY 0, 0 < 239, so it returns true. When the text is
        // shorter than the view, the difference is negative and both tests fail, so it returns
        // false.
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * 提交 意见反馈
     *
     * @param typeId      反馈类型
     * @param content     内容描述
     * @param detail_img, 多张逗号隔开
     */
    private void submitFeedback(String typeId, String content, String detail_img) {
        EasyHttp.post(this)
                .api(new FeedbackSaveApi()
                        .setType(typeId)
                        .setContent(content)
                        .setDetailImg(!AppUtils.isEmptyString(detail_img) && detail_img.endsWith(",") ? detail_img.substring(0, detail_img.length() - 1) : detail_img))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // Success confirms with a toast and ends the screen with RESULT_OK.
                        // Failure hides the loading dialog, shows the error and keeps the form for
                        // another try.
                        hideDialog();
                        ToastUtils.show(getString(R.string.feedback_submit_wait));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });

    }

    private void loadCateOptions() {
        EasyHttp.post(this)
                .api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {
                    @Override
                    public void onSucceed(HttpData<CateIndexBean> result) {
                        hideDialog();
                        if (result.getData() != null) {
                            // In report mode the complaint list is used. If that list is empty, or
                            // in feedback mode, the feedback list is used instead. The chosen list
                            // replaces cateList, its first item is preselected and its value
                            // becomes typeId; if neither list qualifies, nothing changes.
                            if (fromType == 1 && !AppUtils.isEmptyList(result.getData().getComplaint_type())) {
                                cateList.clear();
                                cateList.addAll(result.getData().getComplaint_type());
                                cateList.get(0).setSelect(true);
                                typeId = cateList.get(0).getValue();
                                cateAdapter.clearData();
                                cateAdapter.setData(cateList);
                            } else if (!AppUtils.isEmptyList(result.getData().getFeedback_type())) {
                                cateList.clear();
                                cateList.addAll(result.getData().getFeedback_type());
                                cateList.get(0).setSelect(true);
                                typeId = cateList.get(0).getValue();
                                cateAdapter.clearData();
                                cateAdapter.setData(cateList);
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

    @Override
    public void onClick(View v) {
        if (v == ivImage1) {
            selectedIndex = 0;
            checkStoragePermission();
        } else if (v == ivImage2) {
            selectedIndex = 1;
            checkStoragePermission();
        } else if (v == ivImage3) {
            selectedIndex = 2;
            checkStoragePermission();
        } else if (v == ivCancel1) {
            ivCancel1.setVisibility(View.GONE);
            ivImage1.setImageResource(R.mipmap.icon_add);
            image1Url = "";
        } else if (v == ivCancel2) {
            ivCancel2.setVisibility(View.GONE);
            ivImage2.setImageResource(R.mipmap.icon_add);
            image2Url = "";
        } else if (v == ivCancel3) {
            ivCancel3.setVisibility(View.GONE);
            ivImage3.setImageResource(R.mipmap.icon_add);
            image3Url = "";
        } else if (v == tvSubmit) {
            // Category and description are both required; the loading dialog shows and the post
            // starts only after both checks pass.
            if (AppUtils.isEmptyString(typeId)) {
                ToastUtils.show(getString(R.string.feedback_select_type_hint));
                return;
            }
            String description = Objects.requireNonNull(etDescription.getText()).toString();
            if (AppUtils.isEmptyString(description)) {
                ToastUtils.show(getString(R.string.feedback_problem_description_hint));
                return;
            }
            showDialog();
            // Joins the slot paths in order, adding a comma after slots 1 and 2 only when they are
            // set. Paths "a" and "c" with slot 2 empty give "a,c", and "a" alone gives "a,", which
            // submitFeedback trims.
            submitFeedback(typeId, description, (AppUtils.isEmptyString(image1Url) ? "" : (image1Url + ",")) + (AppUtils.isEmptyString(image2Url) ? "" : (image2Url + ",")) + (AppUtils.isEmptyString(image3Url) ? "" : image3Url));
        }
    }

    /**
     * 检查存储权限
     */
    private void checkStoragePermission() {
        // When both storage permissions are already granted, the explanation dialog is skipped;
        // otherwise the dialog is shown and the request runs only if the user confirms. In both
        // cases requestMediaPermissions also asks for the camera.
        if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestMediaPermissions();
        } else {
            new ConfirmDialog.Builder(this)
                    .setText(getString(R.string.common_tips), getString(R.string.common_storage_permission), getString(R.string.vote_details_reject), getString(R.string.vote_details_agree))
                    .setConfirmColor(getResources().getColor(R.color.color_36DEFF))
                    .setContentCentered(true)
                    .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            requestMediaPermissions();
                        }
                    }).show();
        }
    }

    private void requestMediaPermissions() {
        XXPermissions permissionRequest = XXPermissions.with(this)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onDenied(@NonNull List<String> permissions, boolean never) {
                // A permanent denial shows a toast and opens the permission settings page for the
                // denied permissions; any other denial only shows a toast.
                if (never) {
                    ToastUtils.show("被永久拒绝授权，请手动授予权限");
                    XXPermissions.startPermissionActivity(IWantFeedbackActivity.this, permissions);
                } else {
                    ToastUtils.show("获取权限失败");
                }
            }

            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                // The picker opens when every requested permission was granted, or at least both
                // storage ones were, so a refused camera alone does not block picking. The picker
                // result comes back with request code 1120.
                if (all || XXPermissions.isGranted(IWantFeedbackActivity.this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    AppUtils.openImagePickerSimple(IWantFeedbackActivity.this, 1120);
                } else {
                    ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                }
            }
        });
    }

    private void loadImage(String url, SquareImageView ivImage, ImageView ivCancel) {
        ImageLoader.with(this)
                .load(url)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic)
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                .into(ivImage);
        // The remove icon becomes visible as soon as loading starts, marking the slot as filled.
        ivCancel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1025 this only reports by toast whether the camera and both storage
        // permissions are now granted; it does not open the picker.
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(getContext(), "android.permission.CAMERA")
                    && XXPermissions.isGranted(getContext(), "android.permission.READ_EXTERNAL_STORAGE")
                    && XXPermissions.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        }

        if (requestCode == 1120
                && resultCode == RESULT_OK) {
            // Only the first picked item is used. From Android Q on, the compressed path wins when
            // it is set, then the Android Q path, then the real path. Below Q, the compressed path
            // or the original path is used.
            List<LocalMedia> tempImageList = PictureSelector.obtainMultipleResult(data);
            if (tempImageList.size() > 0) {
                LocalMedia image = tempImageList.get(0);
                File tempImage;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (image.isCompressed() && !AppUtils.isEmptyString(image.getCompressPath())) {
                        tempImage = new File(image.getCompressPath());
                    } else {
                        tempImage = AppUtils.isEmptyString(image.getAndroidQToPath()) ? new File(image.getRealPath()) : new File(image.getAndroidQToPath());
                    }
                } else {
                    if (image.isCompressed()) {
                        tempImage = new File(image.getCompressPath());
                    } else {
                        tempImage = new File(image.getPath());
                    }
                }
                uploadImage(tempImage);
            }
        }
    }

    /**
     * 上传图片
     *
     * @param image 图片文件
     */
    private void uploadImage(File image) {
        // The loading dialog is hidden in both outcomes. A response without data shows its
        // message, and progress updates are ignored.
        showDialog();
        EasyHttp.post(this)
                .api(new ImageApi().setFile(image))
                .request(new OnUpdateListener<HttpData<ImageBean>>() {
                    @Override
                    public void onUpdateSuccess(HttpData<ImageBean> result) {
                        hideDialog();
                        if (result != null) {
                            if (result.getData() != null) {
                                setUploadedImage(result.getData());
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

                    @Override
                    public void onUpdateProgressChange(int progress) {
                    }
                });
    }

    private void setUploadedImage(ImageBean image) {
        // Stores the relative path for submission and shows the full URL in the slot chosen by
        // selectedIndex; an index outside 0 to 2 changes nothing.
        if (selectedIndex == 0) {
            image1Url = image.getRelative_url();
            loadImage(image.getUrl(), ivImage1, ivCancel1);
        } else if (selectedIndex == 1) {
            image2Url = image.getRelative_url();
            loadImage(image.getUrl(), ivImage2, ivCancel2);
        } else if (selectedIndex == 2) {
            image3Url = image.getRelative_url();
            loadImage(image.getUrl(), ivImage3, ivCancel3);
        }
    }

    /**
     * Static accessors that expose the private list, adapter, views and methods to code outside
     * the class; setTypeId returns the value it stored.
     */
    public static List getCateList(IWantFeedbackActivity iWantFeedbackActivity) {
        return iWantFeedbackActivity.cateList;
    }

    public static String setTypeId(IWantFeedbackActivity iWantFeedbackActivity, String typeId) {
        iWantFeedbackActivity.typeId = typeId;
        return typeId;
    }

    public static CateAdapter2 getCateAdapter(IWantFeedbackActivity iWantFeedbackActivity) {
        return iWantFeedbackActivity.cateAdapter;
    }

    public static ShapeEditText getDescriptionView(IWantFeedbackActivity iWantFeedbackActivity) {
        return iWantFeedbackActivity.etDescription;
    }

    public static boolean canScrollEditText(IWantFeedbackActivity iWantFeedbackActivity, EditText editText) {
        return iWantFeedbackActivity.canScrollEditText(editText);
    }

    public static int getFromType(IWantFeedbackActivity iWantFeedbackActivity) {
        return iWantFeedbackActivity.fromType;
    }

    public static void requestMediaPermissionsAndPick(IWantFeedbackActivity iWantFeedbackActivity) {
        iWantFeedbackActivity.requestMediaPermissions();
    }

    public static void setUploadedImage(IWantFeedbackActivity iWantFeedbackActivity, ImageBean image) {
        iWantFeedbackActivity.setUploadedImage(image);
    }
}
