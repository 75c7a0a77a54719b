// Stand-in for the selectable-text helper library the chat bubbles use, under its obfuscated name
// (e.y.a.j_2, built by j_2.a_2): a long press selects the whole text and reports it (d) and the
// press (onLongClick); with "no pop when all selected" the app's own menu is asked for (g), else a
// small pop of the builder's items shows. A tap reports the text (f), or the URL (b) when the text
// holds one. T clears the selection (c is not called from here), W selects all.
package e.y.a;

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

public class j_2 {

    /** Selection callbacks (names as the app calls them). */
    public interface e_2 {
        void g();

        void e();

        void a();

        void f(View view, String text);

        void c();

        void onLongClick(View view);

        void b(String url);

        void d(String text);

        void onDismiss();
    }

    private final TextView textView;
    private final a_2 config;
    private e_2 listener;
    private BackgroundColorSpan selectionSpan;
    private PopupWindow itemPop;

    j_2(a_2 config) {
        this.config = config;
        this.textView = config.textView;
        textView.setOnClickListener(v -> {
            if (listener == null) return;
            String url = findUrl();
            if (url != null) {
                listener.b(url);
            } else {
                listener.f(v, textView.getText().toString());
            }
        });
        textView.setOnLongClickListener(v -> {
            if (config.selectAll) {
                W();
            }
            if (listener != null) listener.onLongClick(v);
            return true;
        });
    }

    public void a0(e_2 listener) {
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
    public void W() {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            clearSpan();
            selectionSpan = new BackgroundColorSpan(config.selectedColor);
            ((Spannable) text).setSpan(selectionSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (listener != null) listener.d(text.toString());
        if (config.noPopWhenAllSelected) {
            if (listener != null) listener.g();
        } else {
            showItemPop();
        }
    }

    /** Clears the selection and closes the pop. */
    public void T() {
        clearSpan();
        if (itemPop != null && itemPop.isShowing()) {
            itemPop.dismiss();
            if (listener != null) listener.e();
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
        final a_2.a_3 listener;

        Item(int icon, String text, a_2.a_3 listener) {
            this.icon = icon;
            this.text = text;
            this.listener = listener;
        }
    }

    /** Builder (obfuscated setter names as the app calls them). */
    public static class a_2 {

        /** A pop item's click. */
        public interface a_3 {
            void onClick();
        }

        final TextView textView;
        final List<Item> items = new ArrayList<>();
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

        public a_2(TextView textView) {
            this.textView = textView;
        }

        /** Cursor handle colour. */
        public a_2 v(int color) {
            cursorColor = color;
            return this;
        }

        /** Cursor handle size (dp). */
        public a_2 w(float sizeDp) {
            cursorSizeDp = sizeDp;
            return this;
        }

        /** Selection background colour. */
        public a_2 T(int color) {
            selectedColor = color;
            return this;
        }

        /** Long press selects the whole text. */
        public a_2 Q(boolean value) {
            selectAll = value;
            return this;
        }

        /** Keep the pop while scrolling. */
        public a_2 P(boolean value) {
            scrollShow = value;
            return this;
        }

        /** No own pop when everything is selected: the app's menu is asked for (e_2.g). */
        public a_2 S(boolean value) {
            noPopWhenAllSelected = value;
            return this;
        }

        /** Magnifier while dragging. */
        public a_2 K(boolean value) {
            magnifierShow = value;
            return this;
        }

        /** Characters selected at first. */
        public a_2 R(int length) {
            selectTextLength = length;
            return this;
        }

        /** Pop delay (ms). */
        public a_2 M(int delay) {
            popDelay = delay;
            return this;
        }

        /** Pop animation style. */
        public a_2 L(int style) {
            popAnimation = style;
            return this;
        }

        /** Pop items per row. */
        public a_2 N(int count) {
            popSpanCount = count;
            return this;
        }

        /** Pop background and arrow drawables. */
        public a_2 O(int background, int arrow) {
            popBackground = background;
            popArrow = arrow;
            return this;
        }

        /** Adds a pop item. */
        public a_2 c(int icon, String text, a_3 listener) {
            items.add(new Item(icon, text, listener));
            return this;
        }

        public j_2 e() {
            return new j_2(this);
        }
    }
}
