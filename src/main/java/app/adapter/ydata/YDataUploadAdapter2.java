/*
 * Shows upload entries in item_transfer_list rows, with getItemViewType returning each
 * YDataUploadBean's getType(). Type 0 binds a fixed completed row and any other value binds a live
 * progress row. The completed holder sets its static parts once in its constructor and only fills
 * name, preview and size when bound. The progress holder switches on the bean's string status to
 * set size, bar, speed and control label, and writes the latest byte count back into the bean so
 * the next bind can work out the speed.
 */
package app.adapter.ydata;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.YDataUploadBean;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.base.BaseListAdapter;
import app.util.filepicker.util.FileSizeUtils;
import app.util.filepicker.util.FileUtils;
import app.image.ImageLoader;
import app.ui.fragment.YDataUploadFragment;

public class YDataUploadAdapter2 extends BaseListAdapter<YDataUploadBean> {

    public YDataUploadAdapter2(@NonNull YDataUploadFragment fragment) {
        // The fragment's attached activity becomes the context, so the fragment must be attached
        // when the adapter is built.
        super(fragment.getAttachActivity());
    }

    @NonNull
    @Override
    public com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new YDataUploadDoneHolder();
        }

        return new YDataUploadingHolder();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    public final class YDataUploadDoneHolder extends com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView = findViewById(R.id.iv_pic);
        private final TextView nameView = findViewById(R.id.tv_name);
        private final TextView sizeView = findViewById(R.id.tv_size);

        /**
         * Speed and progress views are hidden and the success label and colour fixed once here,
         * because this holder is only ever bound to type-0 items.
         */
        public YDataUploadDoneHolder() {
            super(R.layout.item_transfer_list);

            TextView speedView = findViewById(R.id.tv_speed);
            TextView ctrlView = findViewById(R.id.tv_ctrl);
            ProgressBar progressBar = findViewById(R.id.pb_transfer);

            speedView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            ctrlView.setText("上传成功");
            ctrlView.setTextColor(getResources().getColor(R.color.color_36DEFF));
        }

        @Override
        public void onBindView(int position, Object payload) {
            nameView.setText(getItem(position).getOriginal_name());
            // Loads the preview URL, whereas the progress holder loads the local path.
            ImageLoader.with(getContext()).load(getItem(position).getPreview_url())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) (getResources().getDimension(com.hjq.base.R.dimen.dp_8)))))
                    .into(picView);
            sizeView.setText(getItem(position).getSize_name());
        }
    }

    public final class YDataUploadingHolder extends com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView = findViewById(R.id.iv_pic);
        private final TextView nameView = findViewById(R.id.tv_name);
        private final TextView sizeView = findViewById(R.id.tv_size);
        private final TextView speedView = findViewById(R.id.tv_speed);
        private final TextView ctrlView = findViewById(R.id.tv_ctrl);
        private final ProgressBar progressBar = findViewById(R.id.pb_transfer);

        public YDataUploadingHolder() {
            super(R.layout.item_transfer_list);
        }

        @Override
        public void onBindView(int position, Object payload) {
            YDataUploadBean uploadBean = getItem(position);
            if (uploadBean == null) {
                return;
            }

            nameView.setText(uploadBean.getOriginal_name());

            // Loads the local file path rather than a preview URL.
            ImageLoader.with(getContext()).load(uploadBean.getPath())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) (getResources().getDimension(com.hjq.base.R.dimen.dp_8)))))
                    .into(picView);

            String status = uploadBean.getStatus();

            // Status is compared as a string, so a value other than "0" to "3" leaves every view
            // as the previous bind left it.
            if ("0".equals(status)) {

                // The size is read from the file on disk, the bar is empty and the label offers to
                // cancel.
                sizeView.setText(FileUtils.getFileSize(uploadBean.getPath()));
                speedView.setText("");
                progressBar.setProgress(0);
                ctrlView.setText("取消上传");
                ctrlView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            }
            //上传成功
            else if ("1".equals(status)) {

                ctrlView.setText("上传成功");

                sizeView.setText(FileUtils.getFileSize(uploadBean.getPath()));
                speedView.setText("");
                progressBar.setProgress(100);

                ctrlView.setTextColor(getResources().getColor(R.color.color_36DEFF));
            }
            //上传中
            else if ("2".equals(status)) {

                long current = uploadBean.getCurrentSize();
                long total = uploadBean.getTotalSize();
                // Stays 100 when total is 0 or negative, which also avoids dividing by zero. For
                // 250 of 1000 bytes, 25000 / 1000 gives 25; integer division turns 999 of 1000
                // into 99.
                int progress = 100;
                if (total > 0) {
                    progress = (int) ( (current * 100) / total );
                }

                progressBar.setProgress(progress);

                sizeView.setText(String.format("%s/%s", FileSizeUtils.formatSize(current), FileSizeUtils.formatSize(total)));

                // Runs later from the view's message queue: current is captured at bind time, but
                // the previous byte count is read from the bean only when the runnable runs.
                speedView.post(new Runnable() {
                    @Override
                    public void run() {
                        //速度
                        long delta = uploadBean.getCurrentFileSize();
                        // The figure is the bytes gained since the value last stored in the bean,
                        // shown with a per-second suffix. With 600 KB now and 400 KB stored, it
                        // shows 200 KB.
                        speedView.setText(String.format("上传中\n%s/s", FileSizeUtils.formatSize(current - delta)));

                        ctrlView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));

                        // Storing current as the new baseline keeps the next bind's difference to
                        // the bytes gained since this one; without it the figure would keep
                        // growing.
                        uploadBean.setCurrentFileSize(current);
                    }
                });

                ctrlView.setText("取消上传");
                ctrlView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            }
            else if ("3".equals(status)) {

                // Resets the bar to 0 and shows the re-upload label in red.
                sizeView.setText(FileUtils.getFileSize(uploadBean.getPath()));

                speedView.setText("");
                progressBar.setProgress(0);
                ctrlView.setText("重新上传");
                ctrlView.setTextColor(getResources().getColor(com.hjq.base.R.color.red));
            }

        }
    }
}
