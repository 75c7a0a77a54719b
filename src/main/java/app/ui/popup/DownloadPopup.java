/*
 * Popup with two rows, download thumbnail and generate avatar, placed centered directly above an
 * anchor view. show measures the inflated content and computes screen coordinates from the
 * anchor's position. A tap reports index 0 or 1 through IndexCallback and then dismisses. show
 * toggles, so calling it while the popup is open closes it.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixrovio.metastar.R;

import app.ui.common.IndexCallback;
import app.viewer.popup.PopupBuilder;

public class DownloadPopup extends PopupWindow implements View.OnClickListener {
    private LinearLayout thumbnailView, avatarView;
    /**
     * Kept as a field because show must measure it before positioning the popup.
     */
    private View contentView;
    private IndexCallback listener;

    public DownloadPopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_download, null);
        setContentView(contentView);

        thumbnailView = contentView.findViewById(R.id.ll_download_thumbnail);
        avatarView = contentView.findViewById(R.id.ll_generate_avatar);
        LinearLayout llContent = contentView.findViewById(R.id.ll_content);

        thumbnailView.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_Toast);
        setBackgroundDrawable(new ColorDrawable(0));

        // Configures the container via PopupBuilder with bottom/center gravity, a dp_10 size and
        // the black50 color.
        new PopupBuilder(context)
                .setVerticalGravity(Gravity.BOTTOM)
                .setHorizontalGravity(Gravity.CENTER)
                .setSize((int) context.getResources().getDimension(com.hjq.base.R.dimen.dp_10))
                .setColor(context.getResources().getColor(com.hjq.base.R.color.black50))
                .applyTo(llContent);
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        if (!isShowing()) {
            // 测量弹窗内容的宽度和高度
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The content is measured without constraints because it has not been laid out yet
            // when the popup first opens.
            int contentWidth = contentView.getMeasuredWidth();
            int contentHeight = contentView.getMeasuredHeight();

            // 获取锚点View在屏幕上的位置
            int[] location = new int[2];
            // Screen coordinates of the anchor's top-left corner.
            anchor.getLocationOnScreen(location);

            // 计算弹窗居中时的x坐标
            int x = location[0] + anchor.getWidth() / 2 - contentWidth / 2;

            // 计算弹窗在锚点上方时的y坐标
            int y = location[1] - contentHeight;

            // 显示弹窗
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }else {
            // A second call while open closes the popup.
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener, taps do nothing and the popup stays open.
        if(listener != null){
            if(view == thumbnailView){
                listener.onIndex(0);
                dismiss();
            }else if(view == avatarView){
                listener.onIndex(1);
                dismiss();
            }
        }
    }
}
