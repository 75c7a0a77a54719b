// Stand-in for TitleBar (com.hjq.bar.TitleBar): a bar with a left view (text / back icon), a
// centred title and a right view (text / icon), clicks reported to an OnTitleBarListener.
// The style set by initStyle(IBarStyle) applies to every bar made after it. Layout attributes read by
// name: title, leftTitle, rightTitle, leftIcon, rightIcon; without a title it shows the screen's label.
package com.hjq.bar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static IBarStyle sStyle;

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        setMinimumHeight((int) (48 * density));

        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(padding, 0, padding, 0);
        leftView.setCompoundDrawablePadding((int) (4 * density));
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));

        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setPadding(padding, 0, padding, 0);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        if (sStyle != null) {
            Drawable background = sStyle.getBackground(context);
            if (background != null) {
                setBackground(background);
            }
            setLeftIcon(sStyle.getBackIcon(context));
            int color = sStyle.getTextColor(context);
            leftView.setTextColor(color);
            titleView.setTextColor(color);
            rightView.setTextColor(color);
            float size = sStyle.getTitleSize(context);
            if (size > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        } else {
            // With no style set, the bar gets only black title text, with no background and no
            // back icon. The library instead falls back on its default light style, which supplies
            // both.
            titleView.setTextColor(Color.BLACK);
        }

        if (attrs != null) {
            applyAttributes(attrs);
        }
        // With no title of its own the bar shows its screen's android:label, as the library does;
        // a screen without a label reports the app's name, which is left out.
        if (TextUtils.isEmpty(getTitle()) && context instanceof Activity) {
            CharSequence label = ((Activity) context).getTitle();
            if (!TextUtils.isEmpty(label) && !label.toString().equals(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())) {
                setTitle(label);
            }
        }
        leftView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    private void applyAttributes(AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int res = attrs.getAttributeResourceValue(i, 0);
            String value = attrs.getAttributeValue(i);
            // Attributes are matched here by their bare names, whatever their namespace. The
            // library reads its own declared styleable attributes instead.
            switch (name) {
                case "title":
                    setTitle(res != 0 ? getContext().getText(res) : value);
                    break;
                case "leftTitle":
                    setLeftTitle(res != 0 ? getContext().getText(res) : value);
                    break;
                case "rightTitle":
                    setRightTitle(res != 0 ? getContext().getText(res) : value);
                    break;
                case "leftIcon":
                    setLeftIcon(res != 0 ? getContext().getDrawable(res) : null);
                    break;
                case "rightIcon":
                    setRightIcon(res != 0 ? getContext().getDrawable(res) : null);
                    break;
                default:
                    break;
            }
        }
    }

    /** 所有标题栏的初始样式 */
    public static void initStyle(IBarStyle style) {
        sStyle = style;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener l) {
        listener = l;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (view == leftView) {
            listener.onLeftClick(this);
        } else if (view == titleView) {
            listener.onTitleClick(this);
        } else if (view == rightView) {
            listener.onRightClick(this);
        }
    }

    // ---- 标题 ----

    public TitleBar setTitle(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getString(id));
    }

    public TitleBar setTitleText(CharSequence text) {
        return setTitle(text);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public TextView getTitleView() {
        return titleView;
    }

    // ---- 左边 ----

    public TitleBar setLeftTitle(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public TitleBar setLeftTitle(int id) {
        return setLeftTitle(getResources().getString(id));
    }

    public CharSequence getLeftTitle() {
        return leftView.getText();
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public TitleBar setLeftIcon(int id) {
        return setLeftIcon(id != 0 ? getContext().getDrawable(id) : null);
    }

    public Drawable getLeftIcon() {
        return leftView.getCompoundDrawablesRelative()[0];
    }

    // ---- 右边 ----

    public TitleBar setRightTitle(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public TitleBar setRightTitle(int id) {
        return setRightTitle(getResources().getString(id));
    }

    public CharSequence getRightTitle() {
        return rightView.getText();
    }

    public TitleBar setRightTitleColor(int color) {
        rightView.setTextColor(color);
        return this;
    }

    public TitleBar setRightIcon(Drawable drawable) {
        rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(id != 0 ? getContext().getDrawable(id) : null);
    }

    public Drawable getRightIcon() {
        return rightView.getCompoundDrawablesRelative()[2];
    }

    public TextView getRightView() {
        return rightView;
    }
}
