/*
 * Builds a message dialog on BaseUiDialogs.BaseUiDialog, with a message body and confirm and
 * cancel buttons routed to an optional MessageListener. The message must be set before create, or
 * create throws. Each button first dismisses the dialog when the base class allows it, then
 * notifies the listener with the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import com.ixrovio.metastar.R;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

/**
 * 消息确认弹窗
 */
public final class MessageDialogs {

    public interface MessageListener {

        void onConfirm(BaseDialog dialog);
        /**
         * Empty default, so callers need to implement only onConfirm.
         */
        default void onCancel(BaseDialog dialog) {

        }
    }

    public static final class MessageBuilder extends BaseUiDialogs.BaseUiDialog<MessageBuilder> {

        @Nullable
        private MessageListener listener;
        private final TextView messageView;

        public MessageBuilder(Context context) {
            super(context);
            setContentLayoutRes(R.layout.dialog_message);
            messageView = findViewById(R.id.tv_message_message);
            // Makes link spans in the message text clickable.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public BaseDialog create() {
            // An empty message is rejected here, so setMessage or setMessageText must run before
            // show or create.
            if ("".equals(messageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        public MessageBuilder setListener(MessageListener listener) {
            this.listener = listener;
            return this;
        }

        public MessageBuilder setCancel(CharSequence text) {
            return setCancelText(text);
        }

        public MessageBuilder setConfirm(CharSequence text) {
            return setConfirmText(text);
        }

        /** false 时点按钮不自动关闭（由监听自己关），同 BaseUiDialog 的 setCancelable。 */
        public MessageBuilder setAutoDismiss(boolean autoDismiss) {
            return setCancelable(autoDismiss);
        }

        public MessageBuilder setMessage(@StringRes int strId) {
            return setMessageText(getString(strId));
        }

        public MessageBuilder setMessageText(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_ui_confirm) {
                // The dismiss check runs before the callback. When auto-dismiss is off, the
                // listener gets the still-open dialog and must close it itself.
                dismissIfAllowed();
                if (listener == null) {
                    return;
                }
                listener.onConfirm(getDialog());
            } else if (id == R.id.tv_ui_cancel) {
                dismissIfAllowed();
                if (listener == null) {
                    return;
                }
                listener.onCancel(getDialog());
            }
        }

        /**
         * Constructor for a caller-supplied layout, which must still contain tv_message_message.
         * It also sets the iOS-style animation, which the other constructor does not.
         */
        public MessageBuilder(Context context, int layoutId) {
            super(context);
            setContentLayoutRes(layoutId);
            setAnimStyle(AnimAction.ANIM_IOS);
            messageView = findViewById(R.id.tv_message_message);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
