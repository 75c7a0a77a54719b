/*
 * An edit text for decimal amounts that trims input to at most two digits after the decimal point
 * as the user types. A TextWatcher calls format after each change, and the skipFormat flag lets
 * the change that format itself makes pass unchecked. getValue returns the text without a trailing
 * dot.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MoneyEditText extends AppCompatEditText {

    /**
     * Set just before format calls setText, so the nested afterTextChanged skips formatting; the
     * watcher clears it after every change.
     */
    private boolean skipFormat;

    public MoneyEditText(Context context) {
        this(context, null);
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 未标记跳过时进行格式化校验
                if (!skipFormat) format();
                // 每次文本变化后重置跳过标记
                skipFormat = false;
            }
        });
    }

    /**
     * 金额数字格式化校验
     * 1、控制小数点后保留2位数字
     *
     */
    private void format() {
        String value = getText().toString();

        if (TextUtils.isEmpty(value)) return;

        if (value.contains(".")) {
            int startIndex = value.indexOf(".");
            // This is the index of the last character, so selectIndex - startIndex counts the
            // characters after the first dot.
            int selectIndex = value.length() - 1;
            // With more than two digits after the dot, every digit past the second is dropped. For
            // example, "12.3456" becomes "12.34". All extra digits are removed in one pass.
            if (selectIndex - startIndex > 2) {
                value = value.substring(0, startIndex + 3);
                skipFormat = true;
                setText(value);
                setSelection(value.length());
            }
        }

        // A lone dot becomes "0." with the cursor after it. This setText runs format again, which
        // finds nothing to change.
        if (value.trim().equals(".")) {
            setText("0" + value);
            setSelection(2);
        }

    }

    /**
     * 获取最终格式化结果
     */
    public String getValue() {
        String value = getText().toString();

        if (value.endsWith(".")) {
            // Only one trailing dot is removed, so "12." gives "12", and empty text gives an empty
            // string.
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

}
