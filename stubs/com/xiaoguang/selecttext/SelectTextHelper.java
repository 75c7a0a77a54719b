// Stand-in for the selectable-text helper library the chat bubbles use (SelectTextHelper, built by
// SelectTextHelper.Builder): a long press selects the whole text and reports it (onTextSelected) and
// the press (onLongClick); with "no pop when all selected" the app's own menu is asked for
// (onSelectAllShowCustomPop), else a small pop of the builder's items shows. A tap reports the text
// (onClick), or the URL (onClickUrl) when the text holds one. reset clears the selection (onScrolling
// is not called from here), selectAll selects all.
package com.xiaoguang.selecttext;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class SelectTextHelper {

    /** Selection callbacks. */
    public interface OnSelectListener {
        void onSelectAllShowCustomPop();

        void onReset();

        void onDismissCustomPop();

        void onClick(View view, String text);

        void onScrolling();

        void onLongClick(View view);

        void onClickUrl(String url);

        void onTextSelected(String text);

        void onDismiss();
    }

    private final TextView textView;
    private final Builder config;
    private OnSelectListener listener;
    private BackgroundColorSpan selectionSpan;
    private PopupWindow itemPop;

    SelectTextHelper(Builder config) {
        this.config = config;
        this.textView = config.textView;
        textView.setOnClickListener(v -> {
            if (listener == null) return;
            String url = findUrl();
            if (url != null) {
                listener.onClickUrl(url);
            } else {
                listener.onClick(v, textView.getText().toString());
            }
        });
        // With setSelectAll off, a long press here selects nothing and shows no pop, only
        // reporting onLongClick; the library instead starts a partial selection of
        // setSelectTextLength characters with draggable cursor handles.
        textView.setOnLongClickListener(v -> {
            if (config.selectAll) {
                selectAll();
            }
            if (listener != null) listener.onLongClick(v);
            return true;
        });
    }

    public void setSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private String findUrl() {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            URLSpan[] spans = ((Spannable) text).getSpans(0, text.length(), URLSpan.class);
            if (spans.length > 0) return spans[0].getURL();
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        if (matcher.find() && matcher.start() == 0 && matcher.end() == text.length()) {
            return matcher.group();
        }
        return null;
    }

    /** Selects the whole text. */
    public void selectAll() {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            clearSpan();
            selectionSpan = new BackgroundColorSpan(config.selectedColor);
            ((Spannable) text).setSpan(selectionSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (listener != null) listener.onTextSelected(text.toString());
        if (config.noPopWhenAllSelected) {
            if (listener != null) listener.onSelectAllShowCustomPop();
        } else {
            showItemPop();
        }
    }

    /** Clears the selection and closes the pop. */
    public void reset() {
        clearSpan();
        if (itemPop != null && itemPop.isShowing()) {
            itemPop.dismiss();
            if (listener != null) listener.onReset();
        }
    }

    private void clearSpan() {
        CharSequence text = textView.getText();
        if (selectionSpan != null && text instanceof Spannable) {
            ((Spannable) text).removeSpan(selectionSpan);
        }
        selectionSpan = null;
    }

    private void showItemPop() {
        if (config.items.isEmpty()) return;
        // All items sit in one row that shows at once under the text; popSpanCount, popDelay and
        // popArrow are not read here, unlike the library, which lays items out popSpanCount per
        // row and shows the pop after popDelay milliseconds.
        LinearLayout row = new LinearLayout(textView.getContext());
        if (config.popBackground != 0) row.setBackgroundResource(config.popBackground);
        for (Item item : config.items) {
            LinearLayout cell = new LinearLayout(textView.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            ImageView icon = new ImageView(textView.getContext());
            icon.setImageResource(item.icon);
            cell.addView(icon);
            TextView label = new TextView(textView.getContext());
            label.setText(item.text);
            cell.addView(label);
            cell.setOnClickListener(v -> {
                if (item.listener != null) item.listener.onClick();
            });
            row.addView(cell);
        }
        itemPop = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        itemPop.setOutsideTouchable(true);
        if (config.popAnimation != 0) itemPop.setAnimationStyle(config.popAnimation);
        itemPop.setOnDismissListener(() -> {
            if (listener != null) listener.onDismiss();
        });
        itemPop.showAsDropDown(textView);
    }

    private static final class Item {
        final int icon;
        final String text;
        final Builder.onSeparateItemClickListener listener;

        Item(int icon, String text, Builder.onSeparateItemClickListener listener) {
            this.icon = icon;
            this.text = text;
            this.listener = listener;
        }
    }

    /** Builder. */
    public static class Builder {

        /** A pop item's click. */
        public interface onSeparateItemClickListener {
            void onClick();
        }

        final TextView textView;
        final List<Item> items = new ArrayList<>();
        /**
         * Cursor colour and size, scrollShow, magnifierShow and selectTextLength are stored but
         * never read in this stub, which draws neither cursor handles nor a magnifier, both of
         * which the library draws.
         */
        int cursorColor = Color.WHITE;
        float cursorSizeDp = 24f;
        int selectedColor = 0x6637E0FD;
        boolean selectAll;
        boolean scrollShow;
        boolean noPopWhenAllSelected;
        boolean magnifierShow;
        int selectTextLength = 2;
        int popDelay = 100;
        int popAnimation;
        int popSpanCount = 5;
        int popBackground;
        int popArrow;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        /** Cursor handle colour. */
        public Builder setCursorHandleColor(int color) {
            cursorColor = color;
            return this;
        }

        /** Cursor handle size (dp). */
        public Builder setCursorHandleSizeInDp(float sizeDp) {
            cursorSizeDp = sizeDp;
            return this;
        }

        /** Selection background colour. */
        public Builder setSelectedColor(int color) {
            selectedColor = color;
            return this;
        }

        /** Long press selects the whole text. */
        public Builder setSelectAll(boolean value) {
            selectAll = value;
            return this;
        }

        /** Keep the pop while scrolling. */
        public Builder setScrollShow(boolean value) {
            scrollShow = value;
            return this;
        }

        /** No own pop when everything is selected: the app's menu is asked for (onSelectAllShowCustomPop). */
        public Builder setSelectedAllNoPop(boolean value) {
            noPopWhenAllSelected = value;
            return this;
        }

        /** Magnifier while dragging. */
        public Builder setMagnifierShow(boolean value) {
            magnifierShow = value;
            return this;
        }

        /** Characters selected at first. */
        public Builder setSelectTextLength(int length) {
            selectTextLength = length;
            return this;
        }

        /** Pop delay (ms). */
        public Builder setPopDelay(int delay) {
            popDelay = delay;
            return this;
        }

        /** Pop animation style. */
        public Builder setPopAnimationStyle(int style) {
            popAnimation = style;
            return this;
        }

        /** Pop items per row. */
        public Builder setPopSpanCount(int count) {
            popSpanCount = count;
            return this;
        }

        /** Pop background and arrow drawables. */
        public Builder setPopStyle(int background, int arrow) {
            popBackground = background;
            popArrow = arrow;
            return this;
        }

        /** Adds a pop item. */
        public Builder addItem(int icon, String text, onSeparateItemClickListener listener) {
            items.add(new Item(icon, text, listener));
            return this;
        }

        public SelectTextHelper build() {
            return new SelectTextHelper(this);
        }
    }
}
