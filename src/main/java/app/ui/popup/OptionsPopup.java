/*
 * Single-choice dropdown built in code, with one TextView row per option in a rounded vertical
 * layout. Clicking a row records its index, recolors the rows, dismisses the popup and calls the
 * IndexCallback. setSelectedIndex tints the matching row cyan and the others white. An index that
 * matches no row leaves every row white but is still stored.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.common.IndexCallback;

/**
 * 单选下拉菜单（排序、筛选共用）：当前选中项高亮，点一项即关闭并回调其下标。
 */
class OptionsPopup extends PopupWindow {

    private static final int SELECTED_COLOR = Color.parseColor("#37E0FD");

    private final LinearLayout container;
    private IndexCallback listener;
    private int selectedIndex;

    OptionsPopup(Context context, String[] options) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6302D3A"));
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
        container.setBackground(background);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        for (int i = 0; i < options.length; i++) {
            TextView item = new TextView(context);
            item.setText(options[i]);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            // A final copy of i is needed for the lambda, so each row captures its own position.
            final int index = i;
            item.setOnClickListener(v -> {
                // The selection is updated before dismiss and the callback, so getSelectedIndex
                // called inside the callback already returns the clicked index.
                setSelectedIndex(index);
                dismiss();
                if (listener != null) listener.onIndex(index);
            });
            container.addView(item);
        }
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a background drawable set lets a tap outside the
        // popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Starts with the first option highlighted and stored as selected.
        setSelectedIndex(0);
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == index ? SELECTED_COLOR : Color.WHITE);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void show(View anchor) {
        // Does nothing if the popup is already showing, unlike toggle.
        if (!isShowing()) showAsDropDown(anchor);
    }

    /** 显示中则关闭，否则在 anchor 下方显示。 */
    public void toggle(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }
}
