/*
 * Collects a company's application details, uploads two images (a business license and a bank
 * document) and submits them as one request, then opens the recharge screen. newInstance packs an
 * optional earlier request and a category into the arguments. initView reads them back and binds
 * the views, and initData prefills the form when an earlier request exists. Tapping an image slot
 * records the target slot in imageType, checks permissions and opens the picker. onActivityResult
 * turns the chosen media into a File, uploadImage posts it, and showUploadedImage stores the
 * returned relative path in that slot. submitRequest sends those relative paths, not the display
 * URLs.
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

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.api.RequestLordApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.LordRequestBean;
import com.ixrovio.metastar.bean.UserCenterBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.LordRechargeActivity;
import com.ixrovio.metastar.ui.activity.RequestLordActivity;
import com.ixrovio.metastar.views.SquareImageView;

import androidx.annotation.Nullable;

import app.base.BaseFragment;
import app.image.ImageLoader;
import app.util.AppUtils;

import java.io.File;
import java.util.List;

public class CompanyLordRequestFragment extends BaseFragment<RequestLordActivity> {
    /**
     * Category passed in through the arguments. submitRequest sends its value and forwards the
     * whole bean to the recharge screen.
     */
    private CateBean cateBean;
    /**
     * Earlier request to edit, or null for a fresh application. When present it prefills the form
     * and supplies the id sent on submit; otherwise the id sent is 0.
     */
    private LordRequestBean requestBean;
    private ShapeEditText nameEdit;
    private ShapeEditText idCardEdit;
    private ShapeEditText phoneEdit;
    private SquareImageView licenseImageView;
    private SquareImageView bankImageView;
    private ShapeEditText bankNameEdit;
    private ShapeEditText bankAccountEdit;
    private ShapeEditText contactsNameEdit;
    private ShapeEditText contactsEmailEdit;
    private ShapeEditText contactsAddressEdit;
    private TextView submitView;
    private ImageView licenseCancelView;
    private ImageView bankCancelView;
    /**
     * Relative paths of the two uploaded images. They come from the server's upload response or
     * from requestBean, are cleared to "" by the cancel buttons, and submission is refused while
     * either is empty.
     */
    private String licenseImgUrl;
    private String bankImgUrl;

    /**
     * Slot that the next finished upload fills: 4 for the license image, 3 for the bank image. It
     * is set when a slot is tapped and read only when the upload succeeds. The initial 0 matches
     * neither, so showUploadedImage would display nothing.
     */
    private int imageType = 0;

    /**
     * Both beans go into the argument Bundle as Serializable values, so initView reads them back
     * even after the fragment is recreated. requestBean may be null.
     */
    public static CompanyLordRequestFragment newInstance(LordRequestBean requestBean,CateBean cateBean) {
        CompanyLordRequestFragment fragment = new CompanyLordRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("requestBean", requestBean);
        bundle.putSerializable("cateBean",cateBean);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company;
    }

    @Override
    public void initView() {
        // Reads the arguments back under the keys newInstance used. This must run before initData,
        // which reads requestBean.
        requestBean = (LordRequestBean) getSerializable("requestBean");
        cateBean = (CateBean)getSerializable("cateBean");
        nameEdit = (ShapeEditText) findViewById(R.id.set_name);
        phoneEdit = (ShapeEditText) findViewById(R.id.set_phone);
        idCardEdit = (ShapeEditText) findViewById(R.id.set_idcard);
        licenseImageView = (SquareImageView) findViewById(R.id.siv_request1);
        bankImageView = (SquareImageView) findViewById(R.id.siv_request_data);
        bankNameEdit = (ShapeEditText) findViewById(R.id.set_bank_name);
        bankAccountEdit = (ShapeEditText) findViewById(R.id.set_company_bank_account);
        contactsNameEdit = (ShapeEditText) findViewById(R.id.set_contacts_name);
        contactsEmailEdit = (ShapeEditText) findViewById(R.id.set_contacts_email);
        contactsAddressEdit = (ShapeEditText) findViewById(R.id.set_contacts_address);
        submitView = (TextView) findViewById(R.id.tv_requesty);
        licenseCancelView = (ImageView) findViewById(R.id.iv_cancel1);
        bankCancelView = (ImageView) findViewById(R.id.iv_cancel_data);
        // All five views share onClick, which tells them apart by comparing references.
        setOnClickListener(submitView, licenseImageView, bankImageView, licenseCancelView, bankCancelView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the permission settings page
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(getContext(), Manifest.permission.CAMERA) &&
                    XXPermissions.isGranted(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    XXPermissions.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }

        } else if (requestCode == 1120) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the first picked item is used, and an empty selection does nothing.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(0);
                    File file = null;
                    // Chooses the file path by OS level and compression. Compressed media always
                    // use the compressed path. Uncompressed media use getAndroidQToPath on Android
                    // Q and later and getPath below that; for example, an uncompressed pick on
                    // Android 9 uses getPath.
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
                    // The upload result is routed to a slot through imageType, which was set when
                    // the slot was tapped.
                    uploadImage(file);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // imageType is set before the permission request because the upload result arrives later
        // through several callbacks and only imageType says which slot it belongs to.
        if (v == licenseImageView) {
            imageType = 4;
            requestImagePermissions();
        } else if (v == bankImageView) {
            imageType = 3;
            requestImagePermissions();
        } else if (v == licenseCancelView) {
            // Cancelling restores the add icon, hides the cancel button and empties the stored
            // path, so submit is refused until a new image is uploaded.
            licenseCancelView.setVisibility(View.GONE);
            licenseImageView.setImageResource(R.mipmap.icon_add);
            licenseImgUrl = "";
        } else if (v == bankCancelView) {
            bankCancelView.setVisibility(View.GONE);
            bankImageView.setImageResource(R.mipmap.icon_add);
            bankImgUrl = "";
        } else if (v == submitView) {
            // The fields are checked in on-screen order, and the first empty one shows its hint
            // and stops. For example, with a name but no certificate number, only the
            // business-license hint appears and nothing is sent.
            if (AppUtils.isEmptyString(nameEdit.getText().toString())) {
                ToastUtils.show(getString(R.string.lord_request_company_name_hint));
                return;
            }
            if (AppUtils.isEmptyString(idCardEdit.getText().toString())) {
                ToastUtils.show(getString(R.string.lord_request_company_business_license_hint));
                return;
            }
            if (AppUtils.isEmptyString(bankNameEdit.getText().toString())) {
                ToastUtils.show(getString(R.string.applyfor_withdrawal_bank_name_hint));
                return;
            }
            if (AppUtils.isEmptyString(bankAccountEdit.getText().toString())) {
                ToastUtils.show(getString(R.string.meta_company_bank_account_hint));
                return;
            }
            if (AppUtils.isEmptyString(contactsNameEdit.getText().toString())) {
                ToastUtils.show(getString(R.string.meta_contacts_name));
                return;
            }
            if (AppUtils.isEmptyString(phoneEdit.getText().toString())) {
                ToastUtils.show(getString(R.string.lord_request_company_phone_hint));
                return;
            }
            if (AppUtils.isEmptyString(contactsEmailEdit.getText().toString())) {
                ToastUtils.show(getString(R.string.meta_contacts_email_hint));
                return;
            }
            if (AppUtils.isEmptyString(contactsAddressEdit.getText().toString())) {
                ToastUtils.show(getString(R.string.meta_contacts_address_hint));
                return;
            }
            // Both image paths must be present after all text fields pass. One tip covers either
            // missing image.
            if (AppUtils.isEmptyString(licenseImgUrl) || AppUtils.isEmptyString(bankImgUrl)) {
                ToastUtils.show(getString(R.string.meta_upload_tips));
                return;
            }
            submitRequest();
        }
    }

    /**
     * Asks for camera and both storage permissions together. The picker opens only when every
     * permission is granted; a partial grant only shows a toast. A permanent denial also opens the
     * system permission page, and returning from it is handled in onActivityResult.
     */
    private void requestImagePermissions() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getAttachActivity(), permissions);
                        } else {
                            ToastUtils.show("获取权限失败");
                        }

                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // This request code must match the 1120 branch in onActivityResult, or
                            // picked images are ignored.
                            AppUtils.openImagePickerFragment(CompanyLordRequestFragment.this, 1120);
                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");

                        }
                    }
                });
    }

    @Override
    public void initData() {
        // Prefills only when an earlier request was passed in. The stored image paths double as
        // the values resubmitted if the user does not replace them.
        if (requestBean != null) {
            nameEdit.setText(requestBean.getName());
            idCardEdit.setText(requestBean.getCert_no());
            bankNameEdit.setText(requestBean.getBank());
            bankAccountEdit.setText(requestBean.getBank_account());
            contactsNameEdit.setText(requestBean.getContacts());
            phoneEdit.setText(requestBean.getMobile());
            contactsEmailEdit.setText(requestBean.getContacts_email());
            contactsAddressEdit.setText(requestBean.getContacts_address());
            licenseImgUrl = requestBean.getBusiness_license_img();
            bankImgUrl = requestBean.getBank_img();
            // The saved image values are handed to loadImage as they are, which also makes each
            // cancel button visible.
            loadImage(licenseImgUrl,licenseImageView,licenseCancelView);
            loadImage(bankImgUrl,bankImageView,bankCancelView);
        }
    }

    private void uploadImage(File file) {
        // The loading dialog is shown before the post and hidden in both the success and failure
        // callbacks.
        showLoadingDialog();
        EasyHttp.post(this)
                .api(new ImageApi().setFile(file))
                .request(new OnUpdateListener<HttpData<ImageBean>>() {

                    @Override
                    public void onUpdateSuccess(HttpData<ImageBean> data) {
                        hideLoadingDialog();
                        // A null response just closes the dialog. A response without data shows
                        // the server message and leaves the slot unchanged.
                        if (data != null) {
                            if (data.getData() != null) {
                                showUploadedImage(data.getData());
                            } else {
                                ToastUtils.show(data.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onUpdateFail(Exception e) {
                        hideLoadingDialog();
                        ToastUtils.show("上传失败" + e.getMessage());
                    }

                    // Upload progress is not displayed.
                    @Override
                    public void onUpdateProgressChange(int progress) {
                    }

                });
    }

    /**
     * Keeps the relative URL for submission and displays the full URL. imageType chooses the slot,
     * and any other value drops the result.
     */
    private void showUploadedImage(ImageBean bean) {
        if (imageType == 4) {
            licenseImgUrl = bean.getRelative_url();
            loadImage(bean.getUrl(), licenseImageView,licenseCancelView);
        } else if (imageType == 3) {
            bankImgUrl = bean.getRelative_url();
            loadImage(bean.getUrl(), bankImageView,bankCancelView);

        }
    }

    /**
     * Glide-style chain: center-crop and then rounds corners by the dp_10 dimension, with loading
     * and error drawables. The cancel button is shown right away, whatever the load result.
     */
    private void loadImage(String imgUrl, SquareImageView imageView,ImageView cancelView) {
        ImageLoader.with(getAttachActivity())
                .load(imgUrl)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic)
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                .into(imageView);
        cancelView.setVisibility(View.VISIBLE);
    }

    private void submitRequest(){
        // Everything is read from the edits and fields at call time. The id is the earlier
        // request's id or 0, and the identity type is fixed at 3.
        showLoadingDialog();
        EasyHttp.post(this)
                .api(new RequestLordApi().setId(requestBean!=null?requestBean.getId():0)
                        .setIdentityType(3)
                        .setYuanCate(cateBean.getValue())
                        .setName(nameEdit.getText().toString())
                        .setMobile(phoneEdit.getText().toString())
                        .setCertNo(idCardEdit.getText().toString())
                        .setBusinessLicenseImg(licenseImgUrl)
                        .setBank(bankNameEdit.getText().toString())
                        .setBankAccount(bankAccountEdit.getText().toString())
                        .setContacts(contactsNameEdit.getText().toString())
                        .setContactsEmail(contactsEmailEdit.getText().toString())
                        .setContactsAddress(contactsAddressEdit.getText().toString())
                        .setBankImg(bankImgUrl))
                .request(new OnHttpListener<HttpData<UserCenterBean>>() {
                    @Override
                    public void onSucceed(HttpData<UserCenterBean> data) {
                        hideLoadingDialog();
                        // On success the recharge screen gets the category bean and the relate id
                        // from the response. This fragment is not finished.
                        Intent intent = new Intent(getAttachActivity(),LordRechargeActivity.class);
                        intent.putExtra("cateBean",cateBean);
                        intent.putExtra("relate_id",data.getData().getRelateId());
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoadingDialog();
                        // On failure the dialog closes and the exception message is shown. The
                        // form keeps its values for another try.
                        ToastUtils.show(e.getMessage());
                    }

                });
    }
}
