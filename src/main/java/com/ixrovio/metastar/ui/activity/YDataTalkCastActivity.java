/*
 * Saves a conversation list passed in the intent as a JSON file, uploads it to OSS and opens the
 * cast screen with the price returned for the uploaded file. The list arrives under "list" and the
 * file name under "name". Before uploading, the cast button makes sure an unexpired OSS config
 * exists, and loadOssConfig fetches and stores one when needed. uploadTalk writes the file on an
 * IO thread and hands it to AsyncOssUploader, whose id feeds loadCastPrice, which starts
 * YDataCastActivity. One progress dialog spans the chain from uploadTalk to the price response.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.YDataGetPriceFileApi;
import com.ixrovio.metastar.api.YDataStsCodeApi;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.YDataCastPriceBean;
import com.ixrovio.metastar.bean.YDataOssBean;
import com.ixrovio.metastar.bean.YDataTalkBean;
import com.ixrovio.metastar.bean.YDataUploadBean;
import com.ixrovio.metastar.model.HttpData;

import app.adapter.ydata.YDataTalkAdapter;
import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.util.AppUtils;
import app.util.CacheUtils;
import app.util.DateUtils2;
import app.util.filepicker.util.FileUtils;
import app.upload.oss.AsyncOssUploader;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.List;

public class YDataTalkCastActivity extends BaseActivity {

    private ShapeTextView castView;
    private List<YDataTalkBean> talkList;
    private YDataTalkAdapter adapter;
    private String name;

    @Override
    public int getLayoutId() {

        return R.layout.activity_ydata_talk_cast;
    }

    @Override
    public void initView() {

        // Unchecked cast of the serialized extra. initData fills the adapter only when this list
        // is non-empty.
        talkList = (List<YDataTalkBean>) getSerializable("list");
        name = getString("name");

        RecyclerView recyclerView = findViewById(R.id.rv_talk);
        castView = findViewById(R.id.stv_cast);

        recyclerView.setAdapter(adapter = new YDataTalkAdapter(this));
        setOnClickListener(castView);
    }

    @Override
    public void initData() {

        if (!AppUtils.isEmptyList(talkList)) {
            adapter.setData(talkList);
        }
    }

    @Override
    public void onClick(View view) {

        if (view == castView) {
            YDataOssBean bean = AppUtils.getOssConfig();
            // A stored config counts as expired when its expiration string compares below the
            // current time formatted by DateUtils2.formatDateTime. Both strings must therefore
            // share one format for the comparison to mean time order.
            if (bean == null
                    || bean.getExpiration().compareTo(DateUtils2.formatDateTime(System.currentTimeMillis()))
                    < 0) {
                loadOssConfig();
                return;
            }
            uploadTalk();
        }
    }

    /** OSS 上传 */
    public void loadOssConfig() {
        EasyHttp.post(this)
                .api(new YDataStsCodeApi())
                .request(
                        new OnHttpListener<HttpData<YDataOssBean>>() {

                            @Override
                            public void onSucceed(HttpData<YDataOssBean> result) {
                                if (result == null || result.getData() == null) {
                                    return;
                                }
                                // The config is persisted and the application's OSS client
                                // replaced before uploading, so later taps in onClick find an
                                // unexpired stored config.
                                MMKV kv = MMKV.mmkvWithID("mmkv_other");
                                kv.encode(
                                        "mmkv_other_oss_data",
                                        GsonFactory.getSingletonGson().toJson(result.getData()));
                                AppApplication.getInstance()
                                        .setOssClient(AppUtils.createOssClient(result.getData()));

                                // Uploading resumes only on a successful fetch. Failures show the
                                // error and end the click.
                                uploadTalk();
                            }

                            @Override
                            public void onFail(Exception e) {
                                ToastUtils.show(e.getMessage());
                            }
                        });
    }

    private void uploadTalk() {
        showDialog();
        String fileName = name;
        // The file sits in the "chat" folder under the cache path and is named from the "name"
        // extra.
        String rootDir = CacheUtils.getCachePath(this) + "/chat";
        String filePath = rootDir + "/" + fileName;

        PictureThreadUtils.executeByIo(
                new PictureThreadUtils.SimpleTask<Boolean>() {
                    @Override
                    public Boolean doInBackground() {
                        CacheUtils.prepareFile(new File(filePath));
                        // The returned flag decides the next step in onSuccess: true continues to
                        // the upload, false hides the dialog and shows a save error.
                        return FileUtils.writeFile(filePath, GsonFactory.getSingletonGson().toJson(talkList));
                    }

                    @Override
                    public void onSuccess(Boolean success) {
                        if (success) {
                            YDataUploadBean bean = new YDataUploadBean();
                            bean.setPath(filePath);
                            // The first entry's text goes to the uploader along with the file
                            // path. The callback's data is cast to long and used as the file id
                            // for the price request.
                            AsyncOssUploader.getInstance()
                                    .uploadWithCallback(
                                            bean, 0L, talkList.get(0).getText(), false, new ObjectCallback() {
                                                @Override
                                                public void onObject(Object data) {
                                                    long id = (long) data;
                                                    loadCastPrice(String.valueOf(id));
                                                }
                                            });
                        } else {
                            hideDialog();
                            ToastUtils.show("保存文件失败");
                        }
                    }
                });
    }

    private void loadCastPrice(String id) {
        EasyHttp.post(this)
                .api(new YDataGetPriceFileApi().setFileIds(id))
                .request(
                        new OnHttpListener<HttpData<YDataCastPriceBean>>() {

                            @Override
                            public void onSucceed(HttpData<YDataCastPriceBean> result) {
                                // The dialog is hidden on both outcomes. On success the price data
                                // is passed straight to the next screen as the "priceBean" extra.
                                hideDialog();
                                Intent intent = new Intent(YDataTalkCastActivity.this, YDataCastActivity.class);
                                intent.putExtra("priceBean", result.getData());
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(Exception e) {
                                hideDialog();
                                ToastUtils.show(e.getMessage());
                            }
                        });
    }
}
