package widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 长按操作菜单：每项一个图标加文字，点击后关闭菜单并回调。horizontal 为 true 时各项排成一行
 * （聊天消息上方），否则竖排；菜单显示在锚点 View 下方。
 */
public class ActionPopupMenu {

    public interface ActionItemClickListener {
        void onClick();
    }

    private final Context context;
    private final View anchor;
    private final LinearLayout container;
    private final PopupWindow popupWindow;

    public ActionPopupMenu(Context context, View anchor, boolean horizontal) {
        this.context = context;
        this.anchor = anchor;
        container = new LinearLayout(context);
        container.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        int padding = dp(6);
        container.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6302D3A"));
        background.setCornerRadius(dp(8));
        container.setBackground(background);
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public ActionPopupMenu addItem(int iconRes, int textRes, ActionItemClickListener listener) {
        return addItem(iconRes, context.getString(textRes), listener);
    }

    public ActionPopupMenu addItem(int iconRes, CharSequence text, ActionItemClickListener listener) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        int padding = dp(8);
        item.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        item.addView(icon, new LinearLayout.LayoutParams(dp(22), dp(22)));
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.addView(label);
        item.setOnClickListener(v -> {
            popupWindow.dismiss();
            if (listener != null) listener.onClick();
        });
        container.addView(item);
        return this;
    }

    public int getItemCount() {
        return container.getChildCount();
    }

    public void show() {
        if (container.getChildCount() == 0) return;
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
