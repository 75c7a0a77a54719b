/*
 * Lets the user write text, attach up to nine pictures and publish them either as a channel
 * announcement or as a circle post, chosen by the "type" extra. Picked media live in selectedMedia
 * and are mirrored into the picture grid by refreshPics, which adds a trailing add tile. Tapping
 * publish shows a loading dialog and uploads each picture in turn through uploadMedia, which
 * records local path to returned URL in uploadedPaths. Only after that does it call publish, which
 * builds the JSON image list in selection order. Location and audience come back from child
 * screens through onActivityResult and are read from their text views at posting time.
 */
package com.ixrovio.metastar.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoChannelPublishApi;
import com.ixrovio.metastar.api.HiPublishApi;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.HiPublishPicBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import app.adapter.HiPublishAdapter;
import app.util.AppUtils;
import app.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HiPublishActivity extends BaseActivity {
    /**
     * Read from the intent with default 0; the value 1 selects channel-announcement mode and every
     * other value selects circle-post mode.
     */
    private int type;
    /**
     * daoId and channelsId are sent only in channel-announcement mode.
     */
    private long daoId;
    private long channelsId;
    private EditText contentEdit;
    private ShapeTextView publishButton;
    private ShapeLinearLayout locationLayout;
    private ShapeLinearLayout remindLayout;
    private ShapeLinearLayout whoWatchLayout;
    private TextView addressView;
    private TextView whoWatchView;
    private HiPublishAdapter picAdapter;
    /**
     * The list is final because it is also handed to the picture selector as the preselected set;
     * it is cleared and refilled rather than replaced.
     */
    private final List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Maps the local path from getMediaPath to the URL returned by the upload; it is created fresh
     * on each publish tap that has media and stays null until the first one.
     */
    private Map<String, String> uploadedPaths;

    /**
     * Picks the local file path of a picked item, and the upload and publish steps use it as the
     * key into uploadedPaths. On Android Q and above a non-empty compressed path wins, then the
     * real path if the Q copy path is empty, otherwise the Q copy path; below Q it is the
     * compressed or original path.
     */
    private String getMediaPath(LocalMedia media) {
        String url = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (media.isCompressed() && !AppUtils.isEmptyString(media.getCompressPath())) {
                url = media.getCompressPath();
            } else if (AppUtils.isEmptyString(media.getAndroidQToPath())) {
                url = media.getRealPath();
            } else {
                url = media.getAndroidQToPath();
            }
        } else {
            url = media.isCompressed() ? media.getCompressPath() : media.getPath();
        }
        return url;
    }

    private void requestMediaPermissions() {
        // Asks for camera and storage access each time the add tile is tapped, and opens the
        // picker only from the grant callback.
        XXPermissions.with(this).permission(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                // A permanent denial sends the user to the app's permission settings; any other
                // denial only shows a toast.
                if (doNotAskAgain) {
                    //如果是被永久拒绝就跳转到应用权限系统设置页面
                    ToastUtils.show("被永久拒绝授权，请手动授予权限");
                    XXPermissions.startPermissionActivity(HiPublishActivity.this, permissions);
                } else {
                    ToastUtils.show("获取权限失败");
                }
            }

            @Override
            public void onGranted(@NonNull List<String> permissions, boolean doNotAskAgain) {
                // The picker opens only when this flag is true, with at most 9 items, the current
                // selection preselected and request code 1120, which onActivityResult handles;
                // otherwise only a toast is shown.
                if (doNotAskAgain) {
                    AppUtils.openPictureSelector(HiPublishActivity.this, selectedMedia, 9, 1120);
                } else {
                    ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                }
            }
        });
    }

    private void openPreview(int position){
        // The adapter always holds at least the add tile, so this guard covers only an adapter
        // that has not been filled yet.
        if (AppUtils.isEmptyList(picAdapter.getData())) {
            return;
        }
        ArrayList<PreviewBean> images = new ArrayList<>();
        for (HiPublishPicBean imageBean : picAdapter.getData()) {
            // Only picture tiles are previewed. Because the add tile is always last, a tapped
            // picture's adapter position equals its index here; for example, tapping the third of
            // four pictures passes position 2 and the preview opens at images.get(2).
            if (imageBean.getType() == 1) {
                PreviewBean previewBean = new PreviewBean();
                previewBean.setType(0);
                previewBean.setUrl(imageBean.getPath());
                images.add(previewBean);
            }
        }
        ImagePreviewActivity.launch(this, images, position);
    }

    private void publish(String content) {
        // Type 1 is a channel announcement, anything else a circle post
        if (type == 1) {
            // Channel announcements send a plain JSON array of URL strings in selection order;
            // with no media uploadedPaths is null or empty, so the array serialises as empty.
            List<String> images = new ArrayList<>();
            if (uploadedPaths != null && !uploadedPaths.isEmpty()) {
                for (LocalMedia media : selectedMedia) {
                    String key = getMediaPath(media);
                    String url = uploadedPaths.get(key);
                    images.add(url);
                }
            }
            String imagesString = GsonFactory.getSingletonGson().toJson(images);
            DaoChannelPublishApi publishApi = new DaoChannelPublishApi()
                    .setContent(content)
                    .setImages(imagesString)
                    .setDaoId(daoId)
                    .setChannelsId(channelsId);
            EasyHttp.post(this)
                    .api(publishApi)
                    .request(new OnHttpListener<HttpData<String>>() {

                        @Override
                        public void onSucceed(HttpData<String> api, boolean result) {
                            // Only passes the call on to the listener's default behaviour.
                            OnHttpListener.super.onSucceed(api, result);
                        }

                        @Override
                        public void onSucceed(HttpData<String> data) {
                            // On success the dialog is hidden and RESULT_OK is returned to the
                            // caller before closing.
                            hideDialog();
                            ToastUtils.show("编辑频道公告成功");
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFail(Exception e) {
                            hideDialog();
                            ToastUtils.show(e.getMessage());
                        }
                    });
        } else {
            // Circle posts send each picture as an object with type 1 and its uploaded URL, in the
            // same selection order as selectedMedia.
            List<ImageBean> images = new ArrayList<>();
            if (uploadedPaths != null && !uploadedPaths.isEmpty()) {
                for (LocalMedia media : selectedMedia) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setType(1);
                    String image = uploadedPaths.get(getMediaPath(media));
                    imageBean.setUrl(image);
                    images.add(imageBean);
                }
            }
            String imagesString = GsonFactory.getSingletonGson().toJson(images);
            // The address is whatever the location row shows; onActivityResult blanks it when the
            // user chose the no-location entry.
            String location = addressView.getText().toString();
            String who = whoWatchView.getText().toString();
            // The post is marked visibility 2 only when the audience row text equals the privacy
            // string; any other text, including empty, gives visibility 1.
            boolean isPrivacy = !AppUtils.isEmptyString(who) && who.equals(getString(R.string.hi_circle_privacy));
            HiPublishApi publishApi = new HiPublishApi()
                    .setContent(content)
                    .setImages(imagesString)
                    .setAddress(location)
                    .setVisibleType(isPrivacy ? 2 : 1);
            EasyHttp.post(this)
                    .api(publishApi)
                    .request(new OnHttpListener<HttpData<String>>() {

                        @Override
                        public void onSucceed(HttpData<String> api, boolean result) {
                            OnHttpListener.super.onSucceed(api, result);
                        }

                        @Override
                        public void onSucceed(HttpData<String> data) {
                            hideDialog();
                            ToastUtils.show("发布圈子成功");
                            // Bus event type 40 is posted before the circle screen is started, so
                            // listeners get it before this screen closes.
                            BusBean busBean = new BusBean();
                            busBean.setType(40);
                            RxBus.getDefault().post(busBean);
                            startActivity(HiCircleActivity.class);
                            finish();
                        }

                        @Override
                        public void onFail(Exception e) {
                            hideDialog();
                            ToastUtils.show(e.getMessage());
                        }

                    });
        }
    }

    private void refreshPics() {
        // Rebuilds the whole tile list from selectedMedia each time, so the adapter never keeps
        // stale tiles. The path rules repeat getMediaPath, so preview paths match the upload keys.
        List<HiPublishPicBean> pics = new ArrayList<>();
        if (!AppUtils.isEmptyList(selectedMedia)) {
            for (LocalMedia media : selectedMedia) {
                String url = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (media.isCompressed() && !AppUtils.isEmptyString(media.getCompressPath())) {
                        url = media.getCompressPath();
                    } else if (AppUtils.isEmptyString(media.getAndroidQToPath())) {
                        url = media.getRealPath();
                    } else {
                        url = media.getAndroidQToPath();
                    }
                } else {
                    url = media.isCompressed() ? media.getCompressPath() : media.getPath();
                }
                HiPublishPicBean bean = new HiPublishPicBean();
                bean.setType(1);
                bean.setPath(url);
                pics.add(bean);
            }
        }
        // Trailing item used to add more pictures
        if (pics.size() < 9) {
            HiPublishPicBean bean = new HiPublishPicBean();
            bean.setType(0);
            pics.add(bean);
        }
        // The data is cleared before being set, so the new list replaces the old one instead of
        // adding to it.
        picAdapter.clearData();
        picAdapter.setData(pics);
    }

    private void uploadMedia(int index, String content) {
       // Each step handles one index and moves on only from the previous upload's callback, so
       // files upload one at a time in order; an index past the end means every picture has a URL.
       if (index >= selectedMedia.size()) {
            // All media uploaded, proceed to publish
           publish(content);
       } else {
           LocalMedia media = selectedMedia.get(index);
           String path = getMediaPath(media);
           // Because uploadedPaths is recreated for every publish tap, this skip only matters when
           // two selected items resolve to the same path; the file is then uploaded once and both
           // entries reuse its URL.
           if (uploadedPaths.containsKey(path)) {
               uploadMedia(index + 1, content);
           } else {
               // Upload the current media file
               EasyHttp.post(this)
                       .api(new ImageApi().setFile(new File(path)))
                       .request(new OnUpdateListener<HttpData<ImageBean>>() {
                           @Override
                           public void onUpdateByteChange(long currentByte, long totalByte) {
                               // Byte and percent progress are not shown; the loading dialog stays
                               // up until the chain ends.
                               OnUpdateListener.super.onUpdateByteChange(currentByte, totalByte);
                           }

                           @Override
                           public void onUpdateProgressChange(int progress) {
                           }

                           @Override
                           public void onUpdateSuccess(HttpData<ImageBean> data) {
                               // If a successful response carries no data, the chain stops here,
                               // the dialog is hidden and the user is told the upload failed.
                               if (data != null && data.getData() != null) {
                                   // The key must be the same getMediaPath result that publish
                                   // looks up later, or that picture's URL would be missing from
                                   // the request.
                                   uploadedPaths.put(path, data.getData().getUrl());

                                   // Recursive call for next media file
                                   uploadMedia(index + 1, content);
                               } else {
                                   hideDialog();
                                   ToastUtils.show("图片上传失败");
                               }
                           }

                           @Override
                           public void onUpdateFail(Exception e) {
                               // A failed upload stops the chain, hides the loading dialog and
                               // shows the error, so the user can tap publish again.
                               hideDialog();
                               ToastUtils.show(e.getMessage());
                           }
                       });
           }
       }

    }

    @Override
    public void initData() {
        // Runs after initView has created picAdapter, so the grid starts with just the add tile.
        refreshPics();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hi_publish;
    }

    @Override
    public void initView() {
        // Type must be read before the views are configured, since the title, hint and visible
        // rows all depend on it.
        type = getInt("type", 0);
        daoId = getLong("daoId");
        channelsId = getLong("channelsId");
        contentEdit = findViewById(R.id.et_content);
        RecyclerView rvPics = findViewById(R.id.rv_pics);
        publishButton = findViewById(R.id.stv_publish);
        locationLayout = findViewById(R.id.sll_location);
        remindLayout = findViewById(R.id.sll_remind);
        whoWatchLayout = findViewById(R.id.sll_who_watch);
        addressView = findViewById(R.id.tv_address);
        whoWatchView = findViewById(R.id.tv_who_watch);
        if (getTitleBar() != null) {
            getTitleBar().setTitle((type == 1) ?
                    R.string.dao_channel_announcement : R.string.hi_release_circle);
        }
        // Channel announcements hide the location and audience rows, so publish never reads their
        // values in that mode.
        if (type == 1) {
            locationLayout.setVisibility(View.GONE);
            whoWatchLayout.setVisibility(View.GONE);
            contentEdit.setHint(R.string.dao_announcement_content);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            whoWatchLayout.setVisibility(View.VISIBLE);
            contentEdit.setHint(R.string.hi_say_something);
        }
        picAdapter = new HiPublishAdapter(this, 0);
        // Three columns fit the nine-picture limit as a three-by-three grid.
        rvPics.setLayoutManager(new GridLayoutManager(this, 3));
        picAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView rv, @NonNull View v, int position) {
                HiPublishPicBean bean = picAdapter.getItem(position);
                // Tapping a picture opens the preview; tapping the add tile requests permissions
                // and then opens the picker.
                if (bean.getType() == 1 && !AppUtils.isEmptyList(picAdapter.getData())) {
                    openPreview(position);
                } else {
                    requestMediaPermissions();
                }
            }
        });
        picAdapter.setOnChildClickListener(R.id.iv_close, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(@NonNull RecyclerView rv, @NonNull View v, int position) {
                // The position indexes selectedMedia directly, which holds because picture tiles
                // come first in the same order and the add tile is last; refreshPics then rebuilds
                // the grid from the shortened list.
                selectedMedia.remove(position);
                picAdapter.removeItem(position);
                refreshPics();
            }
        });
        rvPics.setAdapter(picAdapter);
        setOnClickListener(publishButton, locationLayout, remindLayout, whoWatchLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1025 all three permissions are checked again and only the result is
        // reported as a toast; the picker is not opened from here.
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(getContext(), Manifest.permission.CAMERA)
                    && XXPermissions.isGranted(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    && XXPermissions.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        } else if (requestCode == 1120) {
            if (resultCode == RESULT_OK) {
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                // An empty picker result leaves the previous selection unchanged; otherwise the
                // picker's list replaces the whole selection, including items the user deselected.
                if (!AppUtils.isEmptyList(medias) && selectedMedia != null) {
                    selectedMedia.clear();
                    selectedMedia.addAll(medias);
                    refreshPics();
                }
            }
        } else if (requestCode == 1029) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                String name = data.getStringExtra("name");
                if (!AppUtils.isEmptyString(name)) {
                    // Choosing the no-location entry stores an empty address, so the post is sent
                    // without one.
                    if (name.equals(getString(R.string.hi_circle_location_no))) {
                        name = "";
                    }
                    addressView.setText(name);
                }
            }
        } else if (requestCode == 1445) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                String name = data.getStringExtra("name");
                // An empty name is ignored and the current audience text stays.
                if (!AppUtils.isEmptyString(name)) {
                    whoWatchView.setText(name);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == publishButton) {
            String content = contentEdit.getText().toString();
            // Empty text blocks publishing in both modes, even when pictures are attached, and
            // nothing is uploaded.
            if (AppUtils.isEmptyString(content)) {
                ToastUtils.show(type == 1 ?
                        "请编辑频道公告内容" : getString(R.string.hi_say_something));
                return;
            }
            hideKeyboard(contentEdit);
            // The dialog is shown here and hidden only by the success or failure callbacks in
            // publish and uploadMedia.
            if (AppUtils.isEmptyList(selectedMedia)) {
                // No media files, proceed to publish
                showDialog();
                publish(content);
            } else {
                // Start uploading media files one by one
                showDialog();
                uploadedPaths = new HashMap<>();
                uploadMedia(0, content);
            }
        } else if (v == locationLayout) {
            Intent intent = new Intent(this, HiLocationActivity.class);
            // The current address and audience are passed to the child screens so they can
            // preselect them; results return through request codes 1029 and 1445.
            intent.putExtra("select_address", addressView.getText().toString());
            startActivityForResult(intent, 1029);
        } else if (v == whoWatchLayout) {
            Intent intent = new Intent(this, HiWhoWatchActivity.class);
            intent.putExtra("select_type", whoWatchView.getText().toString());
            startActivityForResult(intent, 1445);
        }
    }

}
