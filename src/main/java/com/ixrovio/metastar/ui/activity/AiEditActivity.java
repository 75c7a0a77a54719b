/*
 * Edits an AI persona profile: the form is filled from intent extras and, when type is 1, from a
 * details request, then validated field by field and posted in one save request. Picked images are
 * uploaded at once, and only the relative URLs the server returns are kept in avatarUrl, coverUrl
 * and backgroundUrl for the save. Tags and guide questions live in two adapters whose lists always
 * end with an "add" item, and new entries are inserted just before it. The tag list is built after
 * the details arrive, because buildTagList reads the details field to preselect saved tags. A
 * successful save sets RESULT_OK and closes the screen.
 */
package com.ixrovio.metastar.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import app.adapter.ai.AiGuideAdapter;
import app.adapter.ai.AiTagAdapter;
import com.ixrovio.metastar.api.AiEditApi;
import com.ixrovio.metastar.api.AiMyDetailsApi;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.ImageApi;
import app.base.BaseActivity;
import com.ixrovio.metastar.bean.AiMyDetailsBean;
import com.ixrovio.metastar.bean.AiTagBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.ImageBean;
import app.ui.common.ObjectCallback;
import app.image.ImageLoader;
import com.ixrovio.metastar.model.HttpData;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.TagEditDialogs;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AiEditActivity extends BaseActivity {

    /**
     * Read from the "type" extra, defaulting to 0; 1 makes loadData fetch existing details, and
     * any other value starts from empty lists.
     */
    private int type;
    /**
     * Read from the "yuanUserId" extra and sent with both the details request and the save
     * request.
     */
    private long userId;









    private ImageView coverImage;
    private ImageView backgroundImage;
    /**
     * Stays null until bindDetails runs; buildTagList checks it to mark saved tags as selected and
     * to add custom saved tags.
     */
    private AiMyDetailsBean details;
    private ShapeTextView saveButton;
    private ImageView avatarImage;
    /**
     * Its visibility also acts as a flag: it is visible only while the avatar can still be picked,
     * and the save check requires an avatar only in that state.
     */
    private ImageView avatarRightImage;
    private LinearLayout avatarLayout;
    /**
     * Both adapters hold AiTagBean items whose list ends with an item flagged isAdd, which opens
     * an input dialog instead of holding a value.
     */
    private AiTagAdapter tagAdapter;
    private AiGuideAdapter guideAdapter;

    /**
     * Shows a "current/max" counter under an input; it only reports the length and does not stop
     * typing past the limit.
     */
    public static class TextCountWatcher implements TextWatcher {
        private final int maxLength;
        private final TextView countView;

        public TextCountWatcher(int maxLength, TextView countView) {
            this.maxLength = maxLength;
            this.countView = countView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void afterTextChanged(Editable s) {
            // For "hello" with a max of 15 this shows "5/15"; length counts UTF-16 chars, and
            // empty text shows "0/max".
            if (!AppUtils.isEmpty(s.toString())) {
                countView.setText(String.format("%d/%d", s.toString().length(), maxLength));
            } else {
                countView.setText(String.format("%d/%d", 0, maxLength));
            }
        }
    }

    private EditText nameInput;
    private EditText occupationInput;
    private EditText hobbiesInput;
    private EditText introductionInput;
    private EditText signatureInput;
    /**
     * Holds either the icon URL from the intent extra or the relative URL returned by an avatar
     * upload, and is sent as the icon on save.
     */
    private String avatarUrl;
    /**
     * Set from an upload result or from the saved details; save is refused while it is empty.
     */
    private String coverUrl;
    /**
     * Set like coverUrl, but not checked on save, so it may still be null when submitted.
     */
    private String backgroundUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_edit;
    }

    @Override
    public void initView() {
        // Reads the extras that the later requests depend on, so this must run before loadData or
        // any network call.
        type = getInt("type", 0);
        userId = getLongExtra("yuanUserId");
        nameInput = findViewById(R.id.tv_name);
        occupationInput = findViewById(R.id.et_identity_occupation);
        hobbiesInput = findViewById(R.id.et_abilities_hobbies);
        TextView hobbiesCountText = findViewById(R.id.tv_abilities_hobbies_count);
        coverImage = findViewById(R.id.iv_cover_picture);
        backgroundImage = findViewById(R.id.iv_dialogue_background);
        introductionInput = findViewById(R.id.et_introduction);
        TextView introductionCountText = findViewById(R.id.tv_introduction_count);
        signatureInput = findViewById(R.id.et_signature);
        TextView signatureCountText = findViewById(R.id.tv_signature_count);
        RecyclerView tagRecycler = findViewById(R.id.rv_tag);
        RecyclerView guideRecycler = findViewById(R.id.rv_dialogue_guide);
        saveButton = findViewById(R.id.stv_save);
        avatarImage = findViewById(R.id.iv_avatar);
        avatarRightImage = findViewById(R.id.iv_avatar_right);
        avatarLayout = findViewById(R.id.ll_avatar);
        // Lets the multi-line input scroll its own text; the touch listener asks the parent not to
        // intercept on down and move, so a surrounding scroll container does not take the drag,
        // and gives control back on up.
        hobbiesInput.setMovementMethod(ScrollingMovementMethod.getInstance());
        hobbiesInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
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

                // Returning false leaves the event to the EditText, so cursor placement and
                // scrolling still work.
                return false;
            }
        });
        introductionInput.setMovementMethod(ScrollingMovementMethod.getInstance());
        introductionInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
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
                return false;
            }
        });
        tagAdapter = new AiTagAdapter(this);
        // Tags are laid out four per row.
        tagRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        tagAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                AiTagBean item = tagAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                // Tapping the add item opens the dialog in mode 0; any other item just toggles its
                // selection.
                if (item.isAdd()) {
                    new TagEditDialogs.TagEditDialog(AiEditActivity.this)
                            .setMode(0)
                            .setCallback(new ObjectCallback() {
                                @Override
                                public void onObject(Object data) {
                                    String value = (String) data;
                                    AiTagBean bean = new AiTagBean();
                                    bean.setName(value);
                                    bean.setAdd(false);
                                    bean.setDelete(true);
                                    // A tag typed by the user starts selected and shows a delete
                                    // control, unlike tags taken from the category list.
                                    bean.setSelect(true);
                                    // Inserting at count - 1 keeps the add item last: with three
                                    // tags plus add, count is 4 and the new tag goes to index 3.
                                    tagAdapter.addItem(tagAdapter.getItemCount() - 1, bean);
                                }
                            }).show();
                } else {
                    item.setSelect(!item.isSelect());
                    tagAdapter.notifyItemChanged(position);
                }
            }
        });
        // The close icon removes the tag at that position from the adapter.
        tagAdapter.setOnChildClickListener(R.id.iv_close, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                AiTagBean item = tagAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                tagAdapter.removeItem(position);
            }
        });
        tagRecycler.setAdapter(tagAdapter);
        guideAdapter = new AiGuideAdapter(this);
        // Removes a guide question when its close icon is tapped.
        guideAdapter.setOnChildClickListener(R.id.iv_close, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                AiTagBean item = guideAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                guideAdapter.removeItem(position);
            }
        });
        guideAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                AiTagBean item = guideAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                // Only the add item responds to a tap here; existing questions are not toggled or
                // edited.
                if (item.isAdd()) {
                    new TagEditDialogs.TagEditDialog(AiEditActivity.this)
                            .setMode(1)
                            .setCallback(new ObjectCallback() {
                                @Override
                                public void onObject(Object data) {
                                    String value = (String) data;
                                    AiTagBean bean = new AiTagBean();
                                    bean.setName(value);
                                    bean.setAdd(false);
                                    // Questions are not marked selected or deletable;
                                    // collectQuestions takes every non-add item whatever its
                                    // flags.
                                    guideAdapter.addItem(guideAdapter.getItemCount() - 1, bean);
                                }
                            }).show();
                }
            }
        });
        guideRecycler.setAdapter(guideAdapter);
        // Clicks on these four views are handled in onClick.
        setOnClickListener(coverImage, backgroundImage, saveButton, avatarLayout);
        // Counter limits are 200 for hobbies, 300 for the introduction and 15 for the signature.
        hobbiesInput.addTextChangedListener(new TextCountWatcher(200, hobbiesCountText));
        introductionInput.addTextChangedListener(new TextCountWatcher(300, introductionCountText));
        signatureInput.addTextChangedListener(new TextCountWatcher(15, signatureCountText));
    }

    /**
     * Uses the views bound in initView, and is run again when a 1449 result comes back.
     */
    public void loadData() {
        String name = getStringExtra("yuanUserName");
        // A name passed in the extra is shown and locked; without it the user must type one.
        if(AppUtils.isEmpty(name)){
            nameInput.setEnabled(true);
        }else{
            nameInput.setText(name);
            nameInput.setEnabled(false);
        }
        avatarUrl = getStringExtra("yuanIcon");
        // With no icon in the extra, the avatar row stays clickable and shows the default image;
        // with one, the row is disabled and the arrow hidden, so the avatar cannot be changed.
        if (AppUtils.isEmpty(avatarUrl)) {
            avatarLayout.setEnabled(true);
            avatarRightImage.setVisibility(View.VISIBLE);
            ImageLoader.with(this)
                    .loadResource(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(R.dimen.dp_200)))).into(avatarImage);
        } else {
            avatarLayout.setEnabled(false);
            ImageLoader.with(this)
                    .load(avatarUrl)
                    .transform(new MultiTransformation(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(R.dimen.dp_200)))).into(avatarImage);
            avatarRightImage.setVisibility(View.GONE);
        }

        // Either branch ends by filling the guide list and the tag list.
        if (type == 1) {
            loadMyDetails();
        } else {
            showDefaultTags();
        }
    }

    // imageType: 0 = cover, 1 = chat background, 2 = avatar
    private void uploadImage(int imageType, File imageFile) {
        // Sends the file as a multipart upload; the loading indicator is cleared in each callback.
        showLoading();
        EasyHttp.post(this)
                .api(new ImageApi().setFile(imageFile))
                .request(new OnUpdateListener<HttpData<ImageBean>>() {
                    @Override
                    public void onUpdateSuccess(HttpData<ImageBean> result) {
                        hideLoading();
                        // A null result ends the callback without a message.
                        if (result == null) {
                            return;
                        }
                        if (result.getData() != null) {
                            if (imageType == 0) {
                                // The relative URL is kept for saving, while the full URL in the
                                // result is what gets displayed.
                                coverUrl = result.getData().getRelative_url();
                                ImageLoader.with(AiEditActivity.this)
                                        .load(result.getData().getUrl())
                                        .transform(new MultiTransformation<>(new CenterCrop(),
                                                new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                                        .into(coverImage);
                            } else if (imageType == 1) {
                                backgroundUrl = result.getData().getRelative_url();
                                ImageLoader.with(AiEditActivity.this)
                                        .load(result.getData().getUrl())
                                        .transform(new MultiTransformation<>(new CenterCrop(),
                                                new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                                        .into(backgroundImage);
                            } else if (imageType == 2) {
                                // Replacing avatarUrl here means the uploaded image, not the
                                // extra, is sent on save.
                                avatarUrl = result.getData().getRelative_url();
                                ImageLoader.withContext(getContext())
                                        .load(result.getData().getUrl())
                                        .transform(new MultiTransformation(new CenterCrop(),
                                                new RoundedCorners((int) getResources().getDimension(R.dimen.dp_200)))).into(avatarImage);
                            }
                        } else {
                            // When the server returns no data its message is shown as a toast.
                            hideLoading();
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onUpdateFail(Exception e) {
                        hideLoading();
                        // Shows a fixed prefix followed by the exception message.
                        ToastUtils.show("上传失败"+e.getMessage());
                    }

                    // Upload progress is not shown.
                    @Override
                    public void onUpdateProgressChange(int progress) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1113: chat background picked, 1449: reload, 1112: cover picked, 1120: avatar picked
        if (requestCode == 1113 && resultCode == RESULT_OK) {
            // Only the first selected image is used.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                LocalMedia image = selectList.get(0);
                File imageFile;
                // Picks the compressed file if the picker compressed it, else the cropped file,
                // else the plain path; on Android 10 (Q) and later getAndroidQToPath is used
                // instead of getPath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (image.isCompressed()) {
                        imageFile = new File(image.getCompressPath());
                    } else if (image.isCut()) {
                        imageFile = new File(image.getCutPath());
                    } else {
                        imageFile = new File(image.getAndroidQToPath());
                    }
                } else {
                    if (image.isCompressed()) {
                        imageFile = new File(image.getCompressPath());
                    } else if (image.isCut()) {
                        imageFile = new File(image.getCutPath());
                    } else {
                        imageFile = new File(image.getPath());
                    }
                }
                // Type 1 stores the result as the chat background.
                uploadImage(1, imageFile);
            }
        } else if (requestCode == 1449 && resultCode == RESULT_OK) {
            loadData();
        } else if ((requestCode == 1120 || requestCode == 1112) && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                LocalMedia image = selectList.get(0);
                String path;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Unlike the background branch, this takes the first non-empty path in the
                    // order compressed, cropped, Q path or plain path, then real path, without
                    // checking the isCompressed or isCut flags.
                    path = image.getCompressPath();
                    if (AppUtils.isEmpty(path)) {
                        path = image.getCutPath();
                    }
                    if (AppUtils.isEmpty(path)) {
                        path = image.getAndroidQToPath();
                    }
                    if (AppUtils.isEmpty(path)) {
                        path = image.getRealPath();
                    }
                } else {
                    path = image.getCompressPath();
                    if (AppUtils.isEmpty(path)) {
                        path = image.getCutPath();
                    }
                    if (AppUtils.isEmpty(path)) {
                        path = image.getPath();
                    }
                    if (AppUtils.isEmpty(path)) {
                        path = image.getRealPath();
                    }
                }

                File imageFile = new File(path);
                uploadImage(requestCode == 1112 ? 0 : 2, imageFile);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == avatarLayout) {
            // Each request code here is matched in onActivityResult to decide which image the
            // upload replaces.
            AppUtils.selectPicture(this, 1120);
        } else if (view == coverImage) {
            AppUtils.selectPicture(this, 1112);
        } else if (view == backgroundImage) {
            // Uses a different picker helper with an extra argument of 2 and request code 1113.
            AppUtils.selectPictureWithType(this, 2, 1113);
        } else if (view == saveButton) {
            // Fields are checked in the on-screen order; the first empty one shows a toast and
            // stops the save.
            String avatar = avatarUrl;
            // An avatar is required only while the arrow is visible, that is while the avatar
            // could still be picked.
            if (AppUtils.isEmpty(avatar) && avatarRightImage.getVisibility() == View.VISIBLE) {
                ToastUtils.show("请选择元人头像");
                return;
            }

            String name = nameInput.getText().toString();
            if (AppUtils.isEmpty(name)) {
                ToastUtils.show(getString(R.string.verified_enter_name));
                return;
            }

            String occupation = occupationInput.getText().toString();
            if (AppUtils.isEmpty(occupation)) {
                ToastUtils.show(R.string.ai_identity_occupation_hint);
                return;
            }

            String hobbies = hobbiesInput.getText().toString();
            if (AppUtils.isEmpty(hobbies)) {
                ToastUtils.show(R.string.ai_traits_abilities_hobbies_hint);
                return;
            }

            // Cover is required; the chat background is never checked and is passed through as it
            // is.
            String cover = coverUrl;
            if (AppUtils.isEmpty(cover)) {
                ToastUtils.show("请选择封面图");
                return;
            }

            String introduction = introductionInput.getText().toString();
            if (AppUtils.isEmpty(introduction)) {
                ToastUtils.show(R.string.ai_introduction_hint);
                return;
            }

            String signature = signatureInput.getText().toString();
            if (AppUtils.isEmpty(signature)) {
                ToastUtils.show(R.string.ai_signature_hint);
                return;
            }

            // An empty result means no tag is selected.
            String tags = collectSelectedTags();
            if (AppUtils.isEmpty(tags)) {
                ToastUtils.show("请选择标签");
                return;
            }

            // An empty result means the guide list holds only the add item.
            String questions = collectQuestions();
            if (AppUtils.isEmpty(questions)) {
                ToastUtils.show("请设置对话引导");
                return;
            }

            submitSave(name, occupation, hobbies, introduction, signature, tags, questions, cover, backgroundUrl);
        }
    }

    /**
     * The icon comes from the avatarUrl field rather than a parameter, and type is always sent as
     * 1.
     */
    private void submitSave(String name, String occupation, String hobbies, String introduction, String signature, String tags, String questions, String cover, String background) {
        showLoading();
        EasyHttp.post(this)
                .api(new AiEditApi()
                        .setUserId(userId)
                        .setIcon(avatarUrl)
                        .setNickName(name)
                        .setCareer(occupation)
                        .setHobby(hobbies)
                        .setDescri(introduction)
                        .setTitle(signature)
                        .setTags(tags)
                        .setQuestion(questions)
                        .setCoverImg(cover)
                        .setChatBackgroundImg(background)
                        .setType(1))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        hideLoading();
                        // The dialog must be confirmed before the screen closes, so the success
                        // message is always seen.
                        new ConfirmDialog.Builder(AiEditActivity.this)
                                .setText(getString(R.string.common_tips),
                                        getString(R.string.ai_save_success), "", getString(R.string.common_confirm))
                                .setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                                .setForceConfirm(true)
                                .setContentCentered(true)
                                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // RESULT_OK lets the calling screen know the profile
                                        // changed.
                                        setResult(RESULT_OK);
                                        AiEditActivity.this.finish();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Fetches the category options, stores the whole response as JSON in the MMKV instance
     * "mmkv_other", and builds the tag list from its yuan_tags.
     */
    private void loadCateOptions() {
        EasyHttp.post(this)
                .api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {
                    @Override
                    public void onSucceed(HttpData<CateIndexBean> result) {
                        hideLoading();
                        if (result.getData() != null) {
                            MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_cateoption_data", GsonFactory.getSingletonGson().toJson(result.getData()));

                            // If yuan_tags is empty the tag list is left unset, so no add item
                            // appears.
                            if (!AppUtils.isEmptyList(result.getData().getYuan_tags())) {
                                buildTagList(result.getData().getYuan_tags());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                        // On failure the list is built from an empty category list, leaving only
                        // custom saved tags, if any, plus the add item.
                        buildTagList(new ArrayList<>());
                    }
                });
    }


    /**
     * Data in the reply goes to bindDetails; an empty reply falls back to the default lists; a
     * failure only shows a toast, leaving both lists unset.
     */
    private void loadMyDetails() {
        showLoading();
        EasyHttp.post(this)
                .api(new AiMyDetailsApi()
                        .setUserId(userId))
                .request(new OnHttpListener<HttpData<AiMyDetailsBean>>() {
                    @Override
                    public void onSucceed(HttpData<AiMyDetailsBean> result) {
                        hideLoading();
                        if (result != null && result.getData() != null) {
                            bindDetails(result.getData());
                        } else {
                            showDefaultTags();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Fills every field from saved details and must set the details field before loadCateTags,
     * since buildTagList reads it to mark saved tags.
     */
    private void bindDetails(AiMyDetailsBean details) {
        this.details = details;
        occupationInput.setText(this.details.getCareer());
        hobbiesInput.setText(this.details.getHobby());
        // Same avatar rule as loadData: a saved icon locks the avatar row and hides the arrow.
        if (AppUtils.isEmpty(this.details.getIcon())) {
            avatarLayout.setEnabled(true);
            avatarRightImage.setVisibility(View.VISIBLE);
            ImageLoader.with(this)
                    .loadResource(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(R.dimen.dp_200)))).into(avatarImage);
        } else {
            avatarLayout.setEnabled(false);
            ImageLoader.with(this)
                    .load(this.details.getIcon())
                    .transform(new MultiTransformation(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(R.dimen.dp_200)))).into(avatarImage);
            avatarRightImage.setVisibility(View.GONE);
        }

        // Keeping the saved cover URL lets the profile be saved again without re-uploading a
        // cover.
        coverUrl = this.details.getCover_img();
        ImageLoader.with(this)
                .load(this.details.getCover_img())
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(R.dimen.dp_8))))
                .into(coverImage);

        // A saved nick name locks the name field, overriding whatever loadData set.
        if (!AppUtils.isEmpty(this.details.getNick_name())) {
            nameInput.setEnabled(false);
            nameInput.setText(this.details.getNick_name());
        } else {
            nameInput.setEnabled(true);
        }
        backgroundUrl = this.details.getChat_background_img();
        ImageLoader.with(this)
                .load(details.getChat_background_img())
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(R.dimen.dp_8))))
                .into(backgroundImage);
        introductionInput.setText(this.details.getDescri());
        signatureInput.setText(this.details.getTitle());
        // Each saved question becomes a plain item, with the add item appended last, so the list
        // is never empty.
        List<AiTagBean> questions = new ArrayList<>();
        if (!AppUtils.isEmptyList(this.details.getQuestion())) {
            for (String question : this.details.getQuestion()) {
                AiTagBean bean = new AiTagBean();
                bean.setName(question);
                questions.add(bean);
            }
        }

        AiTagBean addBean = new AiTagBean();
        addBean.setAdd(true);
        questions.add(addBean);
        guideAdapter.setData(questions);
        loadCateTags();
    }

    // Serializes the guide questions (without the trailing "add" item) as JSON.
    private String collectQuestions() {
        // Requires more than one item, meaning at least one real question beside the add item; for
        // a question "Hi?" plus the add item this returns the JSON array ["Hi?"].
        List<AiTagBean> items = guideAdapter.getData();
        if (!AppUtils.isEmptyList(items)) {
            if (items.size() > 1) {
                List<String> list = new ArrayList<>();
                for (AiTagBean item : items) {
                    if (!item.isAdd()) {
                        list.add(item.getName());
                    }
                }
                return GsonFactory.getSingletonGson().toJson(list);
            }
        }

        return "";
    }

    /**
     * Joins the names of selected tags with commas; selected "A" and "B" give "A,B" after the
     * trailing comma is cut.
     */
    private String collectSelectedTags() {
        List<AiTagBean> items = tagAdapter.getData();
        if (AppUtils.isEmptyList(items)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (AiTagBean item : items) {
            // Selected tags with an empty name are skipped, so they never add an empty entry
            // between commas.
            if (item.isSelect() && !AppUtils.isEmpty(item.getName())) {
                sb.append(item.getName());
                sb.append(",");
            }
        }

        if (!AppUtils.isEmpty(sb.toString())) {
            return sb.substring(0, sb.toString().length() - 1);
        }

        return "";
    }

    /**
     * Exact, case-sensitive match; item must not be null, because equals is called on it.
     */
    private boolean containsString(String item, List<String> values) {
        if (AppUtils.isEmptyList(values)) {
            return false;
        }

        for (String value : values) {
            if (item.equals(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Like containsString, but compares against each category's name.
     */
    private boolean containsCate(String item, List<CateBean> values) {
        if (AppUtils.isEmptyList(values)) {
            return false;
        }

        for (CateBean value : values) {
            if (item.equals(value.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Starts the guide list with only the add item, then builds the tag list with no saved tags to
     * preselect.
     */
    private void showDefaultTags() {
        List<AiTagBean> questions = new ArrayList<>();
        AiTagBean addBean = new AiTagBean();
        addBean.setAdd(true);
        questions.add(addBean);
        guideAdapter.setData(questions);
        loadCateTags();
    }

    private void loadCateTags() {
        // Uses the locally available category options when they yield a list, and asks the server
        // only when that list is empty.
        List<CateBean> list = AppUtils.getCateList(AppUtils.getCateOptions(), 2);
        if (!AppUtils.isEmptyList(list)) {
            buildTagList(list);
        } else {
            loadCateOptions();
        }
    }

    /**
     * Category tags come first, selected when the saved tags contain the same name; saved tags
     * missing from the categories follow as selected and deletable; the add item goes last.
     * Categories [A, B] with saved tags [B, X] give A, B (selected), X (selected, deletable), then
     * add.
     */
    private void buildTagList(List<CateBean> cateList) {
        List<AiTagBean> values = new ArrayList<>();

        for (CateBean item : cateList) {
            AiTagBean bean = new AiTagBean();
            bean.setName(item.getName());
            if (details != null) {
                bean.setSelect(containsString(item.getName(), details.getTags()));
            }
            values.add(bean);
        }

        if (details != null && !AppUtils.isEmptyList(details.getTags())) {
            for (String tag : details.getTags()) {
                if (!containsCate(tag, cateList)) {
                    AiTagBean bean = new AiTagBean();
                    bean.setName(tag);
                    bean.setSelect(true);
                    bean.setDelete(true);
                    values.add(bean);
                }
            }
        }

        AiTagBean addBean = new AiTagBean();
        // The add item gets a visible label, but collectSelectedTags only takes it if it is marked
        // selected.
        addBean.setName("+ 标签");
        addBean.setAdd(true);
        values.add(addBean);
        tagAdapter.setData(values);
    }
}
