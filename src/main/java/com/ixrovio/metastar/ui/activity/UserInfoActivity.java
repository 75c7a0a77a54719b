/*
 * Shows the signed-in user's profile, lets the user edit the avatar, nickname, signature and an
 * open-data switch, and opens related screens. initView binds the views and routes their taps to
 * onClick, initData fills them from AppUtils.getCurrentUser, and onResume refreshes the
 * transfer-password label and balance each time the screen returns. Edits made in other screens
 * come back through onActivityResult, keyed by request codes 1109 (nickname), 1509 (signature),
 * 1418 (collection cover as avatar) and 1120 (picked photo). An avatar change runs uploadAvatar,
 * then updateAvatar, then updateUserInfo, which writes the user JSON to MMKV and posts a BusBean
 * on the default RxBus.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.PostRequest;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.ApproveRestultApi;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.api.UserEditApi;
import com.ixrovio.metastar.bean.ApproveResultBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.model.HttpData;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.config.AppConfig;
import app.util.AppUtils;
import app.ui.dialog.AvatarSelectDialogs;
import app.ui.dialog.ConfirmDialog;

import java.io.File;
import java.util.List;

public class UserInfoActivity extends BaseActivity {
    private LinearLayout avatarLayout, nicknameLayout, transferPasswordLayout, balanceLayout;
    private LinearLayout addFriendsLayout, signatureLayout,qrCodeLayout,expressCabinetLayout,metaStarLordLayout;
    private ImageView avatarImage, openImage;
    private TextView nicknameText, phoneText, userIdText,registTimeText, pwdText, balanceText,signatureText;
    /**
     * Read once in initData. Later edits change this object: nickname and signature results change
     * it only in memory, while a successful avatar save also writes it to MMKV.
     */
    private UserBean user;
    /**
     * Mirrors the open-data switch. onClick flips it before the request is sent, and
     * updateOpenStatus flips it back if the request fails.
     */
    private boolean isOpen = false;

    /**
     * Asks for camera, read-storage and write-storage together. The image picker opens only when
     * every one of them is granted, and its result comes back as request 1120. On a permanent
     * denial it opens the permission settings page. On a partial grant it only shows a toast.
     */
    private void requestMediaPermissions() {
        XXPermissions.with(this).permission(android.Manifest.permission.CAMERA
                ,android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(UserInfoActivity.this,permissions);
                        } else {
                            ToastUtils.show("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            AppUtils.openImagePicker(UserInfoActivity.this, 1120);

                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                });
    }

    /**
     * Callers show the loading dialog first, so both callbacks hide it. The screen opened depends
     * on the returned status: 3 opens LordCenterActivity; 1 or lower with pay_status 0 opens
     * RequestLordActivity with the record id and type 1; any other case opens MetaStarLordActivity
     * with the whole bean. For example, status 2 goes to MetaStarLordActivity, and so does status
     * 0 with pay_status 1.
     */
    private void checkLordStatus() {
        EasyHttp.post(this).api(new ApproveRestultApi()).request(new OnHttpListener<HttpData<ApproveResultBean>>() {
            @Override
            public void onSucceed(HttpData<ApproveResultBean> data) {
                hideDialog();
                // A missing response or a missing payload is shown as the generic response error,
                // and no screen opens.
                if (data != null&&data.getData()!=null) {
                    int status = data.getData().getStatus();
                    if (status== 3) {
                        startActivity(LordCenterActivity.class);
                    }else if(status<= 1&&
                            data.getData().getPay_status()==0){
                        Intent intent=new Intent(UserInfoActivity.this,RequestLordActivity.class);
                        intent.putExtra("id",data.getData().getId());
                        intent.putExtra("type",1);
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent(getContext(),MetaStarLordActivity.class);
                        intent.putExtra("bean",data.getData());
                        startActivity(intent);
                    }
                }else {
                    ToastUtils.show(R.string.http_response_error);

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
     * By the time this runs, onClick has already flipped isOpen, so the request carries the new
     * value as "1" or "0".
     */
    private void updateOpenStatus(){
        PostRequest request=EasyHttp.post(this).api(new UserEditApi().setIsOpenDataCase(isOpen? "1":"0"));
        request.request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> data) {
                hideDialog();
                ToastUtils.show(getString(R.string.user_info_success));
                // Updates the object returned by AppUtils.getCurrentUser, not the user field, and
                // stores its JSON in the mmkv_user store under mmkv_user_info.
                UserBean userBean = AppUtils.getCurrentUser();
                if (userBean != null) {
                    userBean.setIsOpenDataCase(isOpen?1:0);
                    MMKV mmkv = MMKV.mmkvWithID("mmkv_user");
                    mmkv.encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(userBean));

                }

            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // Undoes the flip made in onClick, so the switch icon and isOpen go back to the
                // state the server still holds.
                isOpen=!isOpen;
                openImage.setImageResource(isOpen?R.mipmap.kaiguan_02:R.mipmap.kaiguan_01);
                ToastUtils.show(e.getMessage());

            }
        });
    }
    /**
     * Draws the new avatar at once, before the server replies, and then saves it.
     */
    private void updateAvatar(String relativePath, String avatarUrl, String collectCode, long collectId) {

        ImageLoader.with(this).load(avatarUrl).placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_40))))
                .into(avatarImage);
        updateUserInfo(relativePath, avatarUrl, collectCode,collectId);
    }
    /**
     * The server receives only the relative path and collectId. The full URL and collect code are
     * stored locally only after success. The uploaded-photo path passes an empty collect code and
     * id 0.
     */
    private void updateUserInfo(String relativePath, String avatarUrl, String collectCode, long collectId){
        PostRequest request=EasyHttp.post(this).api(new UserEditApi().setAvatar(relativePath).setCollectId(collectId));
        request.request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> data) {
                hideDialog();
                ToastUtils.show(getString(R.string.user_info_success));
                if(user!=null){
                    user.setRelativePath(relativePath);
                    user.setAvatar(avatarUrl);
                    user.setCollectCode(collectCode);
                    MMKV mmkv = MMKV.mmkvWithID("mmkv_user");
                    mmkv.encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(user));
                    // Type 2 carries the new avatar URL and its collect code to RxBus subscribers.
                    BusBean bean=new BusBean();
                    bean.setType(2);
                    bean.setCode(avatarUrl);
                    bean.setCollect_code(collectCode);
                    RxBus.getDefault().post(bean);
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
     * Shows the loading dialog for the whole chain. On success the dialog is hidden later, in
     * updateUserInfo's callbacks, after the profile edit completes.
     */
    private void uploadAvatar(File imageFile) {

        showDialog();
        ImageApi imageApi = new ImageApi().setFile(imageFile);
        PostRequest request = EasyHttp.post(this).api(imageApi);
        request.request(new OnUpdateListener<HttpData<ImageBean>>() {
            @Override
            public void onUpdateFail(Exception e) {
                hideDialog();
                ToastUtils.show("上传失败" + e.getMessage());

            }

            @Override
            public void onUpdateSuccess(HttpData<ImageBean> data) {
                if (data == null) return;
                // The upload finished but returned no image data, so the server message is shown
                // and the avatar is left unchanged.
                if (data.getData() == null) {
                    hideDialog();
                    ToastUtils.show(data.getMessage());
                    return;
                }
                // Uses relative_url for the server field and url for display, with an empty
                // collect code and id 0 because this photo does not come from a collection.
                updateAvatar(data.getData().getRelative_url(),data.getData().getUrl(),"",0);

            }

            @Override
            public void onUpdateProgressChange(int progress) {
            }
        });

    }

    @Override
    public void initData() {
        user = AppUtils.getCurrentUser();
        if (user != null) {
            // An empty avatar loads the default drawable directly. A URL that fails to load also
            // falls back to it.
            ImageLoader.with(this).load(AppUtils.isEmptyString(this.user.getAvatar()) ? R.drawable.icon_default_avator : this.user.getAvatar()).placeholder(R.drawable.icon_default_avator).error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_80)))).into(avatarImage);

            // The nickname falls back to the mobile number when no name is set.
            nicknameText.setText(AppUtils.isEmptyString(user.getName()) ? user.getMobile() : user.getName());

            phoneText.setText(user.getMobile());
            userIdText.setText(user.getUid());
            registTimeText.setText(user.getCreateTime());
            signatureText.setText(user.getDescribe());
        }
        // A missing user counts as off, and any nonzero flag counts as on.
        isOpen=user!=null&&user.getIsOpenDataCase()!=0;
        openImage.setImageResource(isOpen?R.mipmap.kaiguan_02:R.mipmap.kaiguan_01);
    }

    @Override
    public void initView() {
        avatarLayout = findViewById(R.id.ll_avatar);
        avatarImage = findViewById(R.id.iv_avatar);
        nicknameLayout = findViewById(R.id.ll_nickname);
        nicknameText = findViewById(R.id.tv_nickname);
        phoneText = findViewById(R.id.tv_phone);
        userIdText = findViewById(R.id.tv_userid);
        registTimeText = findViewById(R.id.tv_regist_time);
        transferPasswordLayout = findViewById(R.id.ll_transfer_password);
        pwdText = findViewById(R.id.tv_pwd);
        balanceLayout = findViewById(R.id.ll_balance);
        balanceText = findViewById(R.id.tv_balance);
        openImage=findViewById(R.id.iv_open);
        addFriendsLayout=findViewById(R.id.ll_how_add_friends);
        signatureLayout=findViewById(R.id.ll_signature);
        signatureText=findViewById(R.id.tv_signature);
        qrCodeLayout=findViewById(R.id.ll_my_qr_code);
        expressCabinetLayout=findViewById(R.id.ll_express_cabinet);
        metaStarLordLayout=findViewById(R.id.ll_metastar_lord);
        // All ten views share the single onClick handler below, which tells them apart by
        // identity.
        setOnClickListener(avatarLayout, nicknameLayout, transferPasswordLayout, balanceLayout,openImage,addFriendsLayout,signatureLayout,qrCodeLayout,expressCabinetLayout,metaStarLordLayout);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on return from the permission settings page. All three media permissions must be
        // granted for the success toast to show.
        if (requestCode == 1025) {
            if (!XXPermissions.isGranted(this, android.Manifest.permission.CAMERA) || !XXPermissions.isGranted(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) || !XXPermissions.isGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.show("用户没有在权限设置页授予权限");

            } else {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");

            }
        } else if (requestCode == 1120 && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                File imageFile;
                // Chooses the file in priority order: compressed, then cropped, then original. On
                // Android 10 (Q) and later the original falls back to getAndroidQToPath instead of
                // getPath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (media.isCompressed()) {
                        imageFile = new File(media.getCompressPath());

                    }else if (media.isCut()) {
                        imageFile = new File(media.getCutPath());

                    }else {
                        imageFile = new File(media.getAndroidQToPath());

                    }
                } else {
                    if (media.isCompressed()) {
                        imageFile = new File(media.getCompressPath());

                    } else if (media.isCut()) {
                        imageFile = new File(media.getCutPath());

                    } else {
                        imageFile = new File(media.getPath());

                    }

                }
                uploadAvatar(imageFile);

            }
        }else if(requestCode==1109&&resultCode==RESULT_OK&&data!=null){
            String content=data.getStringExtra("content");
            if(user!=null){
                user.setName(content);
            }
            nicknameText.setText(content);
            BusBean bean=new BusBean();
            bean.setType(3);
            bean.setCode(content);
            RxBus.getDefault().post(bean);
        }else if(requestCode==1418&&resultCode==RESULT_OK&&data!=null){
            String coverUrl=data.getStringExtra("cover_image");
            String collect_code=data.getStringExtra("collect_code");
            long collectId=data.getLongExtra("collect_id",0);
            // The server wants a relative path, so the host prefix for the current build (debug or
            // release, chosen by AppConfig.isDebug) is removed. For example, the matching host
            // prefix followed by "a/b.png" becomes "a/b.png". If the prefix is absent, replace
            // returns the URL unchanged and the full URL is sent as the relative path.
            if(!AppUtils.isEmptyString(coverUrl)){
                String imageUrl=null;
                // 去掉图片域名，只保留相对路径
                try {
                    if(AppConfig.isDebug()){
                        imageUrl= coverUrl.replace("http://cdn-dev.example/","");
                    }else {
                        imageUrl= coverUrl.replace("https://cdn.example/","");
                    }
                }catch (Exception e){
                    // If stripping throws, the full URL is used as the relative path.
                    imageUrl=coverUrl;
                }
                updateAvatar(imageUrl, coverUrl, collect_code,collectId);
            }
        }else if(requestCode==1509&&resultCode==RESULT_OK&&data!=null) {
            String content=data.getStringExtra("content");
            if(user!=null){
                user.setDescribe(content);
            }
            signatureText.setText(content);
        }
    }
    @Override
    public void onClick(View v) {
         if (v == avatarLayout) {
            new AvatarSelectDialogs.AvatarSelectDialog(this)
                    .setListener(new AvatarSelectDialogs.OnIndexSelectListener() {
                        @Override
                        public void onSelect(int index) {
                            // Index 0 picks a cover from MyTreasureCaveActivity (type 1), which
                            // returns as request 1418. Any other index takes the photo path, which
                            // returns through 1120.
                            if(index==0){
                                Intent intent=new Intent(UserInfoActivity.this, MyTreasureCaveActivity.class);
                                intent.putExtra("type",1);
                                startActivityForResult(intent,1418);
                            }else {
                                // 检查是否已具有相机和读写权限
                                if (XXPermissions.isGranted(UserInfoActivity.this, android.Manifest.permission.CAMERA
                                        , android.Manifest.permission.READ_EXTERNAL_STORAGE
                                        , android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    requestMediaPermissions();
                                } else {
                                    new ConfirmDialog.Builder(UserInfoActivity.this)
                                            .setText(getString(R.string.common_tips),
                                                    getString(R.string.common_save_avatar_permission_file),
                                                    getString(R.string.vote_details_reject),
                                                    getString(R.string.vote_details_agree))
                                            .setConfirmColor(getResources().getColor(R.color.color_36DEFF))
                                            .setContentCentered(true)
                                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    requestMediaPermissions();
                                                }
                                            })
                                            .show();
                                }
                            }
                        }
                    })
                    .show();


        } else if (v == nicknameLayout) {
             Intent intent=new Intent(UserInfoActivity.this, EditActivity.class);
             if(user!=null){
                 // Pre-fills the editor. When the name is empty and a mobile number exists, the
                 // first 8 characters of the mobile are used; otherwise the name is used as it
                 // stands, even if it is empty.
                 intent.putExtra("content",AppUtils.isEmptyString(user.getName())&&!AppUtils.isEmptyString(user.getMobile())?user.getMobile().substring(0,8):user.getName());
             }
             startActivityForResult(intent,1109);

         } else if (v == transferPasswordLayout) {
             startActivity(TransferPasswordActivity.class);

         } else if (v == balanceLayout) {
             startActivity(MyBalanceActivity.class);

         } else if(v==openImage){
             // Flips the state and icon before the request, so the switch responds at once.
             // updateOpenStatus reverts both if the request fails.
             if(isOpen){
                 isOpen=false;
                 openImage.setImageResource(R.mipmap.kaiguan_01);
             } else{
                 isOpen=true;
                 openImage.setImageResource(R.mipmap.kaiguan_02);
             }
             updateOpenStatus();
         }else if(v==addFriendsLayout){
             startActivity(HiHowAddFriendActivity.class);

         }else if(v==signatureLayout){
             Intent intent=new Intent(UserInfoActivity.this, EditActivity.class);
             if(user!=null){
                 intent.putExtra("content",user.getDescribe());
             }
             // The same EditActivity edits the signature, with type 1 and request code 1509, so
             // onActivityResult can tell its result from the nickname result (1109).
             intent.putExtra("type",1);
             startActivityForResult(intent,1509);

         }else if(v==qrCodeLayout){
             startActivity(HiMyQrcodeActivity.class);

         }else if(v==expressCabinetLayout){
             // Only logged-in users reach the express cabinet. Anyone else is sent to
             // LoginActivity.launch with 0.
             if(AppUtils.isUserLoggedIn()){
                 startActivity(new Intent(UserInfoActivity.this,ExpressCabinetActivity.class));
             }else {
                 LoginActivity.launch(this,0);
             }
         }else if(v==metaStarLordLayout){
             if(AppUtils.isUserLoggedIn()){
                 // Unverified users are sent to verification and never reach the status check. The
                 // loading dialog shown here is hidden in both of checkLordStatus's callbacks.
                 if(AppUtils.isUnverified()){
                     startActivity(new Intent(UserInfoActivity.this,VerifiedActivity.class));
                     return;
                 }
                 showDialog();
                 checkLordStatus();
             }else {
                 LoginActivity.launch(this,0);

             }

         }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The password label and the balance are recomputed on every resume, from
        // AppUtils.isPremium and the user currently returned by AppUtils.getCurrentUser rather
        // than the user field.
        if(pwdText!=null){
            pwdText.setTextColor(AppUtils.isPremium()?getResources().getColor(R.color.color_37E0FD):getResources().getColor(R.color.white20));
            pwdText.setText(getString(AppUtils.isPremium()?R.string.transfer_password_activated:R.string.transfer_password_unopened));
            UserBean currentUser = AppUtils.getCurrentUser();
            if (currentUser != null) {
                // The balance is set only when a current user exists. Otherwise the label keeps
                // its previous text.
                balanceText.setText(currentUser.getAccountMetaBalance());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }
}
