/*
 * An overlay for status screens with a Lottie icon, a message and a retry button. The overlay is
 * inflated and added on the first show. Before that, every setter that touches the child views
 * returns without effect. hide only makes the overlay invisible and keeps it for reuse. The retry
 * button is visible only while a listener is set, and a click passes this layout to that listener.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrovio.metastar.R;

public final class StatusLayout extends FrameLayout{

    private ViewGroup container;
    private LottieAnimationView iconView;
    private TextView messageView;
    private TextView retryView;
    private OnRetryListener retryListener;

    private final OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is read at click time, so it can be swapped or cleared after show.
            if (retryListener == null){
                return;
            }
            retryListener.onRetry(StatusLayout.this);
        }
    };

    public StatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 填充布局
     */
    private void inflateView() {
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
        iconView = container.findViewById(R.id.iv_status_icon);
        messageView = container.findViewById(R.id.iv_status_text);
        retryView = container.findViewById(R.id.iv_status_retry);
        // When the inflated layout has no background, the theme's windowBackground is used instead
        // and the container is made clickable, so it takes the taps rather than the views behind
        // it.
        if (this.container.getBackground() == null) {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            this.container.setBackground(typedArray.getDrawable(0));
            this.container.setClickable(true);
            typedArray.recycle();
        }
        retryView.setOnClickListener(retryClickListener);
        addView(this.container);
    }

    /**
     * 隐藏布局
     */
    public void hide() {
        if (this.container == null || !isShowing()) {
            return;
        }
        // INVISIBLE keeps the container in layout, and show makes it visible again without
        // inflating it a second time.
        this.container.setVisibility(INVISIBLE);
    }

    /**
     * 布局是否显示
     */
    public boolean isShowing() {
        return this.container != null && this.container.getVisibility() == VISIBLE;
    }

    public void showAnimation(@RawRes int resId){
        if (iconView == null){
            return;
        }
        // Ignored until the first show. The new animation starts playing only if no animation is
        // already running.
        iconView.setAnimation(resId);
        if (!iconView.isAnimating()){
            iconView.playAnimation();
        }
    }

    /**
     * 设置提示的文本
     */
    public void setMessageResource(@StringRes int id) {
        setMessage(getResources().getString(id));
    }

    /**
     * 设置提示的文本
     */
    public void setMessage(CharSequence text) {
        if (messageView == null) {
            return;
        }
        // Null text clears the message instead of being passed on.
        messageView.setText(text == null ? "" : text);
    }

    /**
     * 设置提示的图标
     */
    public void setIconResource(@DrawableRes int id) {
        setIconDrawable(ContextCompat.getDrawable(getContext(), id));
    }

    /**
     * 设置提示的图标
     */
    public void setIconDrawable(Drawable icon) {
        if (iconView == null) {
            return;
        }
        if (iconView.isAnimating()){
            iconView.cancelAnimation();
        }
        iconView.setImageDrawable(icon);
    }

    public void setRetryState(int type,OnRetryListener listener){
        retryListener = listener;
        if (isShowing()){
            // Types 0 and 1 pick the label, and any other type keeps the current text. While
            // hidden, only the listener is stored; the next show applies its visibility but not
            // the label.
            if (type == 0){
                retryView.setText("点击刷新");
            }else if (type == 1){
                retryView.setText("购买AI（元人）");
            }
            retryView.setVisibility(retryListener == null ? INVISIBLE : VISIBLE);
        }
    }

    public void setRetryListener(OnRetryListener listener){
        retryListener = listener;
        if (isShowing()){
            retryView.setVisibility(retryListener == null ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * Same as setRetryState: the type picks the retry label.
     */
    public void setRetryListener(int type, OnRetryListener listener) {
        setRetryState(type, listener);
    }

    public void setContainerColor(int color) {
        // Before the first show there is no container, so the colour is dropped rather than kept.
        if (this.container != null) {
            this.container.setBackgroundColor(color);
        }
    }


    /**
     * 显示布局
     */
    public void show() {
        if (this.container == null) {
            inflateView();
        }
        if (isShowing()) {
            return;
        }
        // Reached only when the container is not already visible; the retry visibility follows the
        // listener stored so far.
        retryView.setVisibility(retryListener == null ? INVISIBLE : VISIBLE);
        this.container.setVisibility(VISIBLE);
    }

    public interface OnRetryListener{
        void onRetry(StatusLayout statusLayout);
    }
}
