/*
 * Filters what a soft keyboard commits into this edit text. onCreateInputConnection wraps the
 * platform input connection in FilteringInputConnection, whose commitText passes a chunk on only
 * when the whole chunk fits one allowed class; key events and selection changes are forwarded
 * unchanged.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class GigitEditText extends AppCompatEditText {


    public GigitEditText(Context context) {
        super(context);
    }

    public GigitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GigitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper is built with mutable false, so it stays bound to this one target
        // connection.
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);

        // 包装输入连接，对提交的文本进行过滤
        return new FilteringInputConnection(inputConnection, false);
    }

    /*
     * 只允许提交数字、汉字、字母（含空格和/）或“-”
     *
     * */
    public static class FilteringInputConnection extends InputConnectionWrapper implements InputConnection {


        /**
         * @param target  the {@link InputConnection} to be wrapped.
         * @param mutable set {@code true} if the wrapped object can be mutated externally.
         */
        public FilteringInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }


        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {

            // String.matches tests the whole chunk, so every character must fit: "123" or an empty
            // chunk passes as digits, "ab c/" passes as letters, "-" passes alone, but a mixed
            // chunk such as "a1" fails all four tests.
            if (!text.toString().matches("^[0-9]*$") && !text.toString().matches("[\u4e00-\u9fa5]+") && !text.toString().matches("[a-zA-Z /]+")
                    && !text.toString().equals("-")) {
                // The rejected chunk never reaches the editor, and false reports that nothing was
                // committed.
                return false;
            }
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }

    }
}
