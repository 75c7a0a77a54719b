/*
 * Shows one cloud-drive file in a dialog with its thumbnail, name, size and upload time, plus
 * buttons for actions on it. bindFile must run before the play button is tapped, because that path
 * reads fileBean. Delete, download, move and cast are not carried out here: each passes a string
 * key to the ObjectCallback from setActionListener and then closes the dialog. Play shows an image
 * (type 1) straight from its preview URL. For other types, it fetches a preview URL through
 * YDataFileUrlApi, then opens an audio player, the image viewer or a browser page depending on the
 * file type.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.YDataFileUrlApi;
import com.ixrovio.metastar.bean.MyTreasureDetailsBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.YDataFileBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.AudioPreviewActivity;
import com.ixrovio.metastar.ui.activity.ImagePreviewActivity;
import com.ixrovio.metastar.ui.activity.YDataAssertActivity;
import com.ixrovio.metastar.ui.activity.YDataCastDetailsActivity;
import com.ixrovio.metastar.ui.activity.YDataCastOrderDetailsActivity;
import com.ixrovio.metastar.ui.activity.YDataFolderActivity;

import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.image.ImageLoader;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 *    desc   : 云盘
 */
public class YDataFileDialogs {


    public static final class Builder extends com.hjq.base.BaseDialog.Builder<Builder> {


        /**
         * When this is null, the delete, download, move and cast buttons only close the dialog.
         */
        private ObjectCallback actionListener;

        private final ImageView closeView;
        private final ImageView picView;
        private final ImageView playView;
        private final TextView nameView;
        private final TextView fileSizeView;
        private final TextView uploadedTimeView;
        private final ImageView deleteView;
        private final ImageView downloadView;
        private final ShapeTextView castButton;
        private final ImageView moveView;

        private final ShapeLinearLayout controlLayout;

        private YDataFileBean fileBean;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_file);

            closeView = findViewById(R.id.iv_close);
            picView = findViewById(R.id.iv_pic);
            playView = findViewById(R.id.iv_play);
            nameView = findViewById(R.id.tv_name);
            fileSizeView = findViewById(R.id.tv_file_size);
            uploadedTimeView = findViewById(R.id.tv_uploaded_time);
            deleteView = findViewById(R.id.iv_delete);
            downloadView = findViewById(R.id.iv_download);
            castButton = findViewById(R.id.stv_cast);
            moveView = findViewById(R.id.iv_move);

            controlLayout = findViewById(R.id.sll_ctrl);

            setOnClickListener(closeView, playView, deleteView, downloadView, castButton, moveView);
        }

        /**
         * Only the value 1 hides the whole control bar; any other value shows it.
         */
        public Builder setControlVisibility(int deleteMode) {
            if (controlLayout != null) {
                controlLayout.setVisibility(deleteMode == 1 ? View.GONE : View.VISIBLE);
            }
            return this;
        }

        public Builder bindFile(YDataFileBean bean) {
            this.fileBean = bean;
            // The file type picks the thumbnail source and corner radius. Type 2 uses a bundled
            // audio image with the dp_200 radius; type 4 uses an icon chosen from the file name
            // with dp_10; every other type loads the preview URL with dp_20. Each branch
            // center-crops before rounding.
            if (bean.getFileType() == 2) {
                ImageLoader.with(getActivity()).load(R.mipmap.bg_audio_default) // 音频
                        .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_200))))
                        .into(picView);
            } else if (bean.getFileType() == 4) {
                ImageLoader.with(getActivity()).load(AppUtils.getFileIconRes(bean.getOriginalName())) // 其它文件类型
                        .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10)))).into(picView);
            } else {
                ImageLoader.with(getActivity()).load(bean.getPreviewUrl()) // 图片、视频
                        .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_20)))).into(picView);
            }

            // Name, upload time and size are shown exactly as the bean returns them, with no
            // formatting here.
            nameView.setText(bean.getOriginalName());
            uploadedTimeView.setText(bean.getCreateTime());
            fileSizeView.setText(bean.getSizeName());
            return this;
        }

        public Builder setActionListener(ObjectCallback actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == closeView) {
                dismiss();
            } else if (v == deleteView) {
                // The action keys are the plain strings "delete", "download", "move" and "cast",
                // and the receiver must match them exactly.
                if (actionListener != null) {
                    actionListener.onObject("delete");
                }
                dismiss();
            } else if (v == downloadView) {
                if (actionListener != null) {
                    actionListener.onObject("download");
                }
                dismiss();

            } else if (v == moveView) {
                if (actionListener != null) {
                    actionListener.onObject("move");
                }

                dismiss();
            } else if (v == castButton) {
                if (actionListener != null) {
                    actionListener.onObject("cast");
                }

                dismiss();

            } else if (v == playView) {
                // Type 1 needs no network call and leaves this dialog open behind the viewer.
                // Every other type needs a fetched URL.
                if (fileBean.getFileType() == 1) {
                    showImagePreview(fileBean.getPreviewUrl());
                } else {
                    // Only the four listed host activities can fetch a preview. With any other
                    // host, or no host, the tap does nothing and the dialog stays open.
                    if (getActivity() == null) return;

                    // Each branch casts only to pass the host as a BaseActivity, so the chain
                    // limits which hosts are allowed rather than changing what is sent.
                    if (getActivity() instanceof YDataAssertActivity) {
                        requestPreview((YDataAssertActivity) getActivity());
                    } else if (getActivity() instanceof YDataFolderActivity) {
                        requestPreview((YDataFolderActivity) getActivity());
                    } else if (getActivity() instanceof YDataCastDetailsActivity) {
                        requestPreview((YDataCastDetailsActivity) getActivity());
                    } else if (getActivity() instanceof YDataCastOrderDetailsActivity) {
                        requestPreview((YDataCastOrderDetailsActivity) getActivity());
                    }
                }
            }
        }

        /**
         * Requests a preview link for the bound file with get type 1, showing the host's progress
         * dialog until a response or failure arrives.
         */
        private void requestPreview(BaseActivity activity) {
            activity.showDialog();
            EasyHttp.post(activity)
                    .api(new YDataFileUrlApi().setFileId(fileBean.getId()).setGetType(1))
                    .request(new OnHttpListener<HttpData<PreviewBean>>() {
                        @Override
                        public void onSucceed(HttpData<PreviewBean> data) {
                            activity.hideDialog();

                            // If the response or its body is missing, a retry toast is shown and
                            // the method returns before dismiss().
                            if (data == null || data.getData() == null) {
                                com.hjq.toast.ToastUtils.show("获取预览链接失败，请重试");
                                return;
                            }
                            // Audio opens the audio preview activity with a MyTreasureDetailsBean
                            // under the "bean" extra. The bean uses the file's preview URL as the
                            // image and the fetched URL as the playable file.
                            if (fileBean.getFileType() == 2) {
                                MyTreasureDetailsBean bean = new MyTreasureDetailsBean();
                                bean.setDetail_img(fileBean.getPreviewUrl());
                                bean.setMulti_format_file(data.getData().getUrl());
                                Intent it = new Intent(getActivity(), AudioPreviewActivity.class);
                                it.putExtra("bean", bean);
                                startActivity(it);

                            } else if (fileBean.getFileType() == 3) {
                                // Type 3 is shown through the same single-image viewer as type 1,
                                // but with the fetched URL instead of the stored preview URL.
                                showImagePreview(data.getData().getUrl());

                            } else if (fileBean.getFileType() == 4) {
                                // A document with no doc_url shows a toast and returns before dismiss().
                                // Types outside 2 to 4 go straight to dismiss().
                                if (AppUtils.isEmptyString(data.getData().getDoc_url())) {
                                    com.hjq.toast.ToastUtils.show("暂不支持此文件预览");
                                    return;
                                }
                                // Opens the document URL in the app's browser screen with a fixed
                                // title and the extra argument 4.
                                AppUtils.openBrowser(activity, "文档预览", data.getData().getDoc_url(), 4);
                            }
                            dismiss();
                        }

                        @Override
                        public void onFail(Exception ex) {
                            // Failure only hides the progress dialog and shows the exception
                            // message. dismiss() is not called.
                            activity.hideDialog();
                            com.hjq.toast.ToastUtils.show(ex.getMessage());
                        }
                    });
        }

        /**
         * Wraps the one URL in a single-item list with type 0 and opens the image viewer at index
         * 0. This method does not close the dialog itself.
         */
        private void showImagePreview(String imageUrl) {
            ArrayList<PreviewBean> images = new ArrayList<>();
            PreviewBean bean = new PreviewBean();
            bean.setType(0);
            bean.setUrl(imageUrl);
            images.add(bean);
            ImagePreviewActivity.launch(getActivity(), images, 0);
        }
    }
}
