/*
 * Provides a two-button confirmation dialog, either through the Builder or through the
 * ConfirmDialog wrapper, which forwards each chained call to an internal Builder. setText fills
 * the title, message and button labels, and an empty cancel label collapses the dialog to a single
 * confirm button. Either button dismisses the dialog before notifying listeners: cancel reaches
 * only ChoiceListener, while confirm always reaches ChoiceListener but reaches ConfirmListener
 * only when the cancel button is visible or forceConfirm is set.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.ixrovio.metastar.R;

import app.util.AppUtils;

/**
 *    desc   : 自定义提示框
 */
public class ConfirmDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView titleView;
        private final TextView contentView;

        /**
         * thinkView is the cancel button and logoutView the confirm button; lineView is the
         * divider between them and is shown or hidden together with the cancel button.
         */
        private final TextView thinkView;
        private final TextView logoutView;
        private final View lineView;

        private ChoiceListener choiceListener;
        private ConfirmListener confirmListener;

        /**
         * When true, ConfirmListener also fires while the cancel button is hidden; set by
         * setShowCancel(false), setForceConfirm and the wrapper's setCancelVisible(false).
         */
        private boolean forceConfirm = false;

        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.dialog_default);

            titleView = findViewById(R.id.tv_title);
            contentView = findViewById(R.id.tv_content);
            thinkView = findViewById(R.id.tv_think);
            logoutView = findViewById(R.id.tv_logout);
            lineView = findViewById(com.hjq.base.R.id.view_line);

            setOnClickListener(thinkView, logoutView);
        }

        /**
         * Only switches the message to centered; passing false leaves the current gravity
         * untouched.
         */
        public Builder setContentCentered(boolean t) {
            if (t && contentView != null) {
                contentView.setGravity(Gravity.CENTER);
            }
            return this;
        }

        public Builder setConfirmColor(int color) {
            if (logoutView != null) {
                logoutView.setTextColor(color);
            }
            return this;
        }

        /**
         * Showing or hiding the cancel button here also decides ConfirmListener delivery. Example:
         * setText(t, c, "", "OK") hides cancel, so a tap on OK calls ChoiceListener.onConfirm but
         * skips ConfirmListener unless forceConfirm is true.
         */
        public Builder setText(String title, String content, String cancel, String confirm) {
            titleView.setText(title);
            contentView.setText(content);
            if (AppUtils.isEmptyString(cancel)) {
                thinkView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                thinkView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                thinkView.setText(cancel);
            }
            logoutView.setText(confirm);
            return this;
        }

        /**
         * Makes ConfirmListener fire even in single-button mode.
         */
        // ---- 调用方用到的其他写法（多为上面方法的另一个名字） ----

        public Builder setContent(String title, String content, String cancel, String confirm) {
            return setText(title, content, cancel, confirm);
        }

        public Builder setTexts(String title, String content, String cancel, String confirm) {
            return setText(title, content, cancel, confirm);
        }

        public Builder setThemeColor(int color) {
            return setConfirmColor(color);
        }

        /** 内容文字加粗。 */
        public Builder setEmphasis(boolean emphasis) {
            if (contentView != null) {
                contentView.getPaint().setFakeBoldText(emphasis);
            }
            return this;
        }

        public Builder setListener(ConfirmListener listener) {
            return setConfirmListener(listener);
        }

        /** false 时去掉取消按钮（确定照样回调）。 */
        public Builder setShowCancel(boolean show) {
            // Passing true neither brings back a button hidden earlier nor clears forceConfirm;
            // only hiding is handled.
            if (!show) {
                thinkView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                forceConfirm = true;
            }
            return this;
        }

        public Builder setHighlightColor(int color) {
            return setConfirmColor(color);
        }

        public Builder setConfirmTextColor(int color) {
            return setConfirmColor(color);
        }

        /**
         * Forwards to the ChoiceListener overload of setListener, which is chosen at compile time
         * from the parameter type.
         */
        public Builder setChoiceListener(ChoiceListener listener) {
            return setListener(listener);
        }

        /** 点任一按钮后关闭（本对话框总是这样，只接受 true）。 */
        public Builder setAutoDismiss(boolean autoDismiss) {
            // Stores nothing: every button click already dismisses the dialog.
            return this;
        }

        public Builder setForceConfirm(boolean t) {
            forceConfirm = t;
            return this;
        }

        public Builder setListener(ChoiceListener listener) {
            this.choiceListener = listener;
            return this;
        }

        public Builder setConfirmListener(ConfirmListener listener) {
            this.confirmListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == thinkView) {
                dismiss();
                if (choiceListener != null) {
                    choiceListener.onCancel();
                }
            } else if (v == logoutView) {
                dismiss();
                // Example: setText with an empty cancel label and no setForceConfirm leaves
                // thinkView GONE, so this condition is false and only ChoiceListener hears the
                // confirm.
                if ((confirmListener != null) && (forceConfirm || this.thinkView.getVisibility() == View.VISIBLE)) {
                    confirmListener.onConfirm();
                }
                if (choiceListener != null) {
                    choiceListener.onConfirm();
                }
            }
        }
    }

    public interface ChoiceListener {
        void onConfirm();

        void onCancel();
    }

    public interface ConfirmListener {

        void onConfirm();
    }

    // ---- new ConfirmDialog(activity) 的链式写法：转交给上面的 Builder ----

    private Builder builder;
    /**
     * Keeps the last four texts so that setCancelVisible(false), if called after setText, can
     * re-apply them with an empty cancel label.
     */
    private String[] texts;
    /**
     * Once true, every later setText passes an empty cancel label, so hiding the cancel button
     * works in either call order.
     */
    private boolean cancelHidden;

    public ConfirmDialog(Activity activity) {
        builder = new Builder(activity);
    }

    public ConfirmDialog setText(String title, String content, String cancel, String confirm) {
        texts = new String[]{title, content, cancel, confirm};
        builder.setText(title, content, cancelHidden ? "" : cancel, confirm);
        return this;
    }

    public ConfirmDialog setContent(String title, String content, String cancel, String confirm) {
        return setText(title, content, cancel, confirm);
    }

    /** false 时去掉取消按钮（只留确定）。 */
    public ConfirmDialog setCancelVisible(boolean visible) {
        if (!visible) {
            cancelHidden = true;
            if (texts != null) {
                builder.setText(texts[0], texts[1], "", texts[3]);
            }
            // Without this, hiding the cancel button would stop ConfirmListener from firing on
            // confirm.
            builder.setForceConfirm(true);
        }
        return this;
    }

    public ConfirmDialog setConfirmColor(int color) {
        builder.setConfirmColor(color);
        return this;
    }

    public ConfirmDialog setContentCentered(boolean centered) {
        builder.setContentCentered(centered);
        return this;
    }

    /** 点按钮后关闭（Builder 本来就这样，只接受 true）。 */
    public ConfirmDialog setAutoDismiss(boolean autoDismiss) {
        return this;
    }

    public ConfirmDialog setConfirmListener(ConfirmListener listener) {
        builder.setConfirmListener(listener);
        return this;
    }

    public ConfirmDialog setListener(ConfirmListener listener) {
        return setConfirmListener(listener);
    }

    public void show() {
        builder.show();
    }
}
