/*
 * Popup with rows for creating a code, scanning a code and showing off, placed centered directly
 * above an anchor. When type is 1, the scan row is hidden. A tap reports 0, 2 or 3 through
 * IndexCallback and then dismisses; no row reports 1. show toggles, so calling it while the popup
 * is open closes it.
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

public class TurnIncreasePopup extends PopupWindow implements View.OnClickListener{
    private LinearLayout createCodeView, scanCodeView, showOffView;
    private View contentView;
    private IndexCallback listener;
    /**
     * Fixed at construction. A value of 1 hides the scan row; any other value shows it.
     */
    private final int type;

    public TurnIncreasePopup(Context context, int type) {
        super(context);
        this.type = type;

        initView(context);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_turn_increase, null);
        setContentView(contentView);

        createCodeView = contentView.findViewById(R.id.ll_creatcode);
        scanCodeView = contentView.findViewById(R.id.ll_scancode);
        showOffView = contentView.findViewById(R.id.ll_showoff);

        // The row is set to GONE rather than INVISIBLE, so it takes no space in the height that
        // show later measures.
        scanCodeView.setVisibility(type == 1 ? View.GONE : View.VISIBLE);

        LinearLayout llContent = contentView.findViewById(R.id.ll_content);
        createCodeView.setOnClickListener(this);
        scanCodeView.setOnClickListener(this);
        showOffView.setOnClickListener(this);

        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_Toast);
        setBackgroundDrawable(new ColorDrawable(0));

        // Configures the container via PopupBuilder with bottom/end gravity, a dp_10 size and the
        // black30 color.
        new PopupBuilder(context)
                .setVerticalGravity(Gravity.BOTTOM)
                .setHorizontalGravity(Gravity.END)
                .setSize((int) context.getResources().getDimension(com.hjq.base.R.dimen.dp_10))
                .setColor(context.getResources().getColor(com.hjq.base.R.color.black30))
                .applyTo(llContent);
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        if (!isShowing()) {
            // 测量弹窗内容的宽度和高度
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // With the scan row GONE, the measured height covers only the two visible rows, so the
            // popup still ends right at the anchor's top.
            int contentWidth = contentView.getMeasuredWidth();
            int contentHeight = contentView.getMeasuredHeight();

            // 获取锚点View在屏幕上的位置
            int[] location = new int[2];
            // Example: an anchor at screen x=100 with width 200 and content width 300 gives x =
            // 100 + 100 - 150 = 50. An anchor top of 800 with content height 120 gives y = 680.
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
            if(view == createCodeView){
                listener.onIndex(0);
                dismiss();
            }else if(view == scanCodeView){
                listener.onIndex(2);
                dismiss();
            }else if(view == showOffView){
                listener.onIndex(3);
                dismiss();
            }
        }
    }
}
