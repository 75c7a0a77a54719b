/*
 * Collects a person's name, phone, ID number and three ID photos, then submits them as an
 * application for the category held in cateBean. newInstance puts the two beans into the
 * arguments. initView reads them back and binds the views, and initData pre-fills the form either
 * from the stored user profile or from an existing request. Tapping a photo slot records
 * imageIndex, asks for permissions and opens the picker; the picked file is uploaded, and
 * applyUploadedImage stores the returned path in the slot that imageIndex names. Submit checks
 * every field and, on success, opens LordRechargeActivity with the id the server returns.
 */
package app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.shape.view.ShapeEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.api.RequestLordApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.LordRequestBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.bean.UserCenterBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.LordRechargeActivity;
import com.ixrovio.metastar.ui.activity.RequestLordActivity;
import com.ixrovio.metastar.views.SquareImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import app.image.ImageLoader;
import app.base.BaseFragment;
import app.util.AppUtils;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class LordRequestFragment extends BaseFragment<RequestLordActivity> {

    private ShapeEditText nameEdit; //真实姓名输入框
    private ShapeEditText phoneEdit; //手机号输入框
    private ShapeEditText idCardEdit; //身份证号输入框
    private SquareImageView frontImage; //身份证人像面
    private SquareImageView backImage; //身份证国徽面
    private SquareImageView handImage; //手持身份证照
    private TextView submitView; //提交按钮
    private ImageView frontCancel;
    private ImageView backCancel;
    private ImageView handCancel;

    /**
     * Relative paths from the upload response, or from an existing request; these are what
     * submitRequest sends, while the full URL is only displayed. An empty string marks a cleared
     * slot, and submit is refused while any of the three is empty or null.
     */
    private String frontImageUrl;
    private String backImageUrl;
    private String handImageUrl;

    private LordRequestBean requestBean; //申请信息
    private CateBean cateBean; //申请的达人类型
    /**
     * State shared between the tap and the asynchronous upload: it is set before the picker opens
     * and read only when the upload succeeds. If another slot is tapped before that, the uploaded
     * image goes to the slot tapped last.
     */
    private int imageIndex = 0; //0:身份证人像面 1:身份证国徽面 2:手持身份证照

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kol;
    }

    @Override
    public void initView() {
        // Keys match those written by newInstance. A null requestBean means a new application; a
        // non-null one means an existing request is being edited, and its id is reused on submit.
        requestBean = (LordRequestBean) getSerializable("requestBean");
        cateBean = (CateBean) getSerializable("cateBean");
        nameEdit = findViewById(R.id.set_name);
        phoneEdit = findViewById(R.id.set_phone);
        idCardEdit = findViewById(R.id.set_idcard);
        frontImage = findViewById(R.id.siv_request1);
        backImage = findViewById(R.id.siv_request2);
        handImage = findViewById(R.id.siv_request3);
        submitView = findViewById(R.id.tv_requesty);
        frontCancel = findViewById(R.id.iv_cancel1);
        backCancel = findViewById(R.id.iv_cancel2);
        handCancel = findViewById(R.id.iv_cancel3);
        // All seven views share the single onClick below, which tells them apart by reference.
        setOnClickListener(submitView, frontImage, backImage, handImage, frontCancel, backCancel, handCancel);
    }

    @Override
    public void initData() {
        // For a new application, name and phone come from the stored profile (name only when
        // non-empty), and the ID number is left blank.
        if (requestBean == null) {
            UserBean bean = AppUtils.getUserInfo();
            if (bean != null) {
                if (!AppUtils.isEmptyString(bean.getRealName())) nameEdit.setText(bean.getRealName());
                phoneEdit.setText(bean.getMobile());
            }
        } else {
            nameEdit.setText(requestBean.getName());
            idCardEdit.setText(requestBean.getCert_no());
            phoneEdit.setText(requestBean.getMobile());
            //图片处理
            frontImageUrl = requestBean.getFront_cert_img();
            loadImage(requestBean.getFront_cert_img(), frontImage, frontCancel);

            backImageUrl = requestBean.getBack_cert_img();
            loadImage(requestBean.getBack_cert_img(), backImage, backCancel);

            handImageUrl = requestBean.getHand_cert_img();
            loadImage(requestBean.getHand_cert_img(), handImage, handCancel);
        }
    }

    @Override
    public void onClick(View view) {
        // Each photo slot stores its index (0 front, 1 back, 2 hand-held) before the shared pick
        // flow starts.
        if (view == frontImage) {
            imageIndex = 0;
            checkPermissionsAndPick();
        } else if (view == backImage) {
            imageIndex = 1;
            checkPermissionsAndPick();
        } else if (view == handImage) {
            imageIndex = 2;
            checkPermissionsAndPick();
        } else if (view == frontCancel) {
            // Cancelling restores the add icon and sets the path to "", so submit fails its photo
            // check until a new upload succeeds.
            frontCancel.setVisibility(View.GONE);
            frontImage.setImageResource(R.mipmap.icon_add);
            frontImageUrl = "";
        } else if (view == backCancel) {
            backCancel.setVisibility(View.GONE);
            backImage.setImageResource(R.mipmap.icon_add);
            backImageUrl = "";
        } else if (view == handCancel) {
            handCancel.setVisibility(View.GONE);
            handImage.setImageResource(R.mipmap.icon_add);
            handImageUrl = "";
        } else if (view == submitView) {
            // Checks run in order: name, phone, ID number, then all three photos. The first empty
            // one shows its toast and stops, and only emptiness is checked, not format.
            if (AppUtils.isEmptyString(Objects.requireNonNull(nameEdit.getText()).toString())) {
                ToastUtils.show(getString(R.string.verified_enter_name));
                return;
            }
            if (AppUtils.isEmptyString(Objects.requireNonNull(phoneEdit.getText()).toString())) {
                ToastUtils.show(getString(R.string.login_enter_right_phone));
                return;
            }
            if (AppUtils.isEmptyString(Objects.requireNonNull(idCardEdit.getText()).toString())) {
                ToastUtils.show(getString(R.string.give_away_hint_idcard));
                return;
            }
            if (AppUtils.isEmptyString(frontImageUrl) || AppUtils.isEmptyString(backImageUrl) || AppUtils.isEmptyString(handImageUrl)) {
                ToastUtils.show(getString(R.string.lord_request_upload_tips2));
                return;
            }
            submitRequest(); //申请开通达人
        }
    }

    /**
     * 申请开通达人
     */
    private void submitRequest() {
        // The dialog shown here is hidden in both the success and the failure callback.
        showDialog();
        // The id is 0 for a new application or the existing request's id; identity type is fixed
        // at 4. cateBean must be non-null here, or getValue throws.
        EasyHttp.post(this)
                .api(new RequestLordApi().setId(requestBean != null ? requestBean.getId() : 0).setIdentityType(4)
                        .setYuanCate(cateBean.getValue())
                        .setName(Objects.requireNonNull(nameEdit.getText()).toString())
                        .setMobile(Objects.requireNonNull(phoneEdit.getText()).toString())
                        .setCertNo(Objects.requireNonNull(idCardEdit.getText()).toString())
                        .setFrontCertImg(frontImageUrl)
                        .setBackCertImg(backImageUrl)
                        .setHandCertImg(handImageUrl))
                .request(new OnHttpListener<HttpData<UserCenterBean>>() {

                    @Override
                    public void onSucceed(HttpData<UserCenterBean> data) {
                        hideDialog();
                        // Passes the same category plus the id from the response payload as
                        // relate_id. This fragment is not closed.
                        Intent intent = new Intent(getAttachActivity(), LordRechargeActivity.class);
                        intent.putExtra("cateBean", cateBean);
                        intent.putExtra("relate_id", data.getData().getId());
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 检查权限并打开选择照片
     */
    private void checkPermissionsAndPick() {
        // The picker opens only when all three permissions are granted together.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean all) {
                        // When all is true the denial is permanent, so the settings page is opened
                        // instead of asking again.
                        if (all) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(getAttachActivity(), permissions);
                        } else {
                            ToastUtils.show("获取权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // The request code 1120 must match the picker branch in
                            // onActivityResult.
                            AppUtils.openPictureSelector(LordRequestFragment.this, 1120);
                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning with code 1025, the three permissions are checked again and only the
        // outcome is reported; the picker is not reopened, so the user must tap the slot again.
        if (requestCode == 1025) {
            //检测权限
            if (XXPermissions.isGranted(getContext(), Manifest.permission.CAMERA)
                    && XXPermissions.isGranted(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    && XXPermissions.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        } else if (requestCode == 1120 && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> lists = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used; an empty list does nothing.
            if (lists.size() > 0) { //开始上传到服务器
                LocalMedia media = lists.get(0);
                File file = null;
                // A compressed path is preferred on every version. Otherwise Android Q and later
                // use getAndroidQToPath and older versions use getPath.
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
     * 加载图片
     */
    private void loadImage(String imgUrl, SquareImageView target, ImageView cancelIv) {
        // Images are centre-cropped and then rounded by 10dp, with placeholder and error drawables
        // for the loading and failed states.
        ImageLoader.with(getAttachActivity())
                .load(imgUrl)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic)
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                .into(target);
        // The cancel button is shown as soon as loading starts, whether or not the image loads.
        cancelIv.setVisibility(View.VISIBLE);
    }

    /**
     * 上传图片到服务器
     */
    private void uploadImage(File file) {
        showDialog();
        EasyHttp.post(this)
                .api(new ImageApi().setFile(file))
                .request(new OnUpdateListener<HttpData<ImageBean>>(){

                    @Override
                    public void onUpdateSuccess(HttpData<ImageBean> data) {
                        hideDialog();
                        // A null response only hides the dialog. A response without a payload
                        // shows the server message and leaves the slot and its path unchanged.
                        if (data != null) {
                            if (data.getData() != null) {
                                applyUploadedImage(data.getData());
                            } else {
                                ToastUtils.show(data.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onUpdateFail(Exception e) {
                        hideDialog();
                        // On failure the slot keeps its previous image and path.
                        ToastUtils.show("上传失败" + e.getMessage());
                    }

                    @Override
                    public void onUpdateProgressChange(int progress) {
                    }
        });
    }

    /**
     * The relative path goes to the field that submit sends, and the full URL goes to the view. An
     * index outside 0 to 2 is ignored.
     */
    private void applyUploadedImage(ImageBean data) {
        if (imageIndex == 0) {
            frontImageUrl = data.getRelative_url();
            loadImage(data.getUrl(), frontImage, frontCancel);
        } else if (imageIndex == 1) {
            backImageUrl = data.getRelative_url();
            loadImage(data.getUrl(), backImage, backCancel);
        } else if (imageIndex == 2) {
            handImageUrl = data.getRelative_url();
            loadImage(data.getUrl(), handImage, handCancel);
        }
    }

    /**
     * 获取达人类型对象
     */
    public static CateBean getCateBean(LordRequestFragment fragment) {
        // Reads the private field of the given instance. It returns null until that instance's
        // initView has run, because cateBean is only assigned there.
        return fragment.cateBean;
    }

    /**
     * Both beans travel in the arguments Bundle, so they are available again when the fragment is
     * recreated. Either bean may be null here; a null cateBean only fails later, on submit.
     */
    public static LordRequestFragment newInstance(LordRequestBean requestBean, CateBean cateBean) {
        LordRequestFragment fragment = new LordRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("requestBean", requestBean);
        bundle.putSerializable("cateBean", cateBean);
        fragment.setArguments(bundle);
        return fragment;
    }
}
