/*
 * Wraps a DateTimePicker.Builder created in the constructor and forwards the listener and show, so
 * callers can chain on this type.
 */
package app.ui.dialog.picker;

import android.content.Context;

import app.ui.common.ProgressListener;
import app.ui.dialog.DateTimePicker;

/**
 * 日期时间选择的构建写法：转交给 app.ui.dialog.DateTimePicker.Builder（同一个选择器）。
 */
public final class DateTimePickerBuilder {

    private final DateTimePicker.Builder builder;

    public DateTimePickerBuilder(Context context) {
        builder = new DateTimePicker.Builder(context);
    }

    public DateTimePickerBuilder setListener(ProgressListener listener) {
        builder.setListener(listener);
        return this;
    }

    public void show() {
        builder.show();
    }
}
