/*
 * Lists transfer entries in two row styles chosen by each bean's type. Type 1 rows show live
 * download progress from an attached download entity, and every other type shows a finished row
 * with preview, name and size. getItemViewType returns the bean type, and onCreateViewHolder maps
 * 1 to the progress holder and anything else to the done holder, so the two must stay in
 * agreement.
 */
package app.adapter.ydata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.util.CommonUtil;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.YDataUploadBean;

import app.base.AppAdapter;
import app.image.ImageLoader;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

public class YDataUploadAdapter extends AppAdapter<YDataUploadBean> {

    public YDataUploadAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new TransferProgressHolder();
        } else {
            return new TransferDoneHolder();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the raw bean type, and only 1 is handled specially, so any new type
        // falls through to the done layout.
        return getItem(position).getType();
    }

    public final class TransferProgressHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView pic;
        private final TextView name;
        private final TextView size;
        private final TextView speed;
        private final TextView ctrl;
        private final ProgressBar progress;

        public TransferProgressHolder() {
            super(R.layout.item_transfer_list);

            pic =findViewById(R.id.iv_pic);
            name = findViewById(R.id.tv_name);
            size = findViewById(R.id.tv_size);
            speed = findViewById(R.id.tv_speed);
            ctrl = findViewById(R.id.tv_ctrl);
            progress = findViewById(R.id.pb_transfer);
        }

        @Override
        public void onBindView(int position, Object payload) {
            YDataUploadBean item = getItem(position);

            // The bind returns early when there is no bean or no download info, and nothing on the
            // row is reset in that case.
            if (item == null || item.getDownloadInfo() == null) {
                return;
            }
            // The stored download info is cast to Aria's DownloadEntity, so any other stored type
            // throws ClassCastException here.
            DownloadEntity downloadInfo = (DownloadEntity) item.getDownloadInfo();

            name.setText(downloadInfo.getFileName());

            speed.setText(downloadInfo.getConvertSpeed());

            // The percent is current bytes times 100 divided by file size, guarded against a zero
            // size; e.g. 3500 of 10000 bytes gives 350000 / 10000 = 35.
            int p = downloadInfo.getFileSize() == 0 ? 0 : (int) (downloadInfo.getCurrentProgress() * 100 / downloadInfo.getFileSize());
            progress.setProgress(p);

            size.setText(String.format("%s/%s", CommonUtil.formatFileSize(downloadInfo.getCurrentProgress()), CommonUtil.formatFileSize(downloadInfo.getFileSize())));

            String button = "";

            //按下载状态显示按钮文字
            switch (downloadInfo.getState()) {
                // State codes map to labels: 3 is waiting, -1 and 0 start, 2 resume, 4, 5 and 6
                // pause, and 1 done; any unlisted code leaves the button text empty.
                case 3:
                    button = "等待中";
                    break;
                case -1:
                case 0:
                    button = "开始";
                    break;
                case 2:
                    button = "恢复";
                    break;
                case 5:
                case 6:
                case 4:
                    button = "暂停";
                    break;
                case 1:
                    // A done state forces the bar to 100 whatever percent was computed above.
                    progress.setProgress(100);
                    button = "完成";
                    break;
            }

            ctrl.setText(button);
        }
    }

    public final class TransferDoneHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView pic;
        private final TextView name;
        private final TextView size;
        private final TextView speed;
        private final TextView ctrl;
        private final ProgressBar progress;

        public TransferDoneHolder() {
            super(R.layout.item_transfer_list);

            pic = findViewById(R.id.iv_pic);
            name = findViewById(R.id.tv_name);
            size = findViewById(R.id.tv_size);
            speed = findViewById(R.id.tv_speed);
            ctrl = findViewById(R.id.tv_ctrl);
            progress = findViewById(R.id.pb_transfer);

            // Finished rows hide speed and progress and fix the button text once in the
            // constructor, since none of these change from item to item.
            speed.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);

            ctrl.setText("下载成功");
        }

        @Override
        public void onBindView(int position, Object payload) {
            YDataUploadBean item = getItem(position);

            name.setText(item.getOriginal_name());

            ImageLoader.with(getContext())
                    .load(item.getPreview_url())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int)getResources().getDimension(R.dimen.dp_8))))
                    .into(pic);

            // The size comes from the bean's preformatted size name, not from a download entity.
            size.setText(item.getSize_name());
        }
    }
}
