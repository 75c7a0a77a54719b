// Stand-in for AndroidPicker's WheelView (com.github.gzuliyujiang.wheelview.widget.WheelView): the platform's
// NumberPicker showing a list of items (their provideText, else toString).
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.entity.TextProvider;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
    private final List<Object> data = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public String formatItem(Object item) {
        if (item == null) {
            return "";
        }
        return item instanceof TextProvider ? ((TextProvider) item).provideText() : item.toString();
    }

    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, data.size() - 1));
        if (!data.isEmpty()) {
            String[] texts = new String[data.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = formatItem(data.get(i));
            }
            setDisplayedValues(texts);
        }
        setValue(0);
    }

    public List<?> getData() {
        return data;
    }

    public int getCurrentPosition() {
        return data.isEmpty() ? -1 : getValue();
    }

    public Object getCurrentItem() {
        return data.isEmpty() ? null : data.get(getValue());
    }

    public void setDefaultPosition(int position) {
        if (position >= 0 && position < data.size()) {
            setValue(position);
        }
    }

    /** Selects the item whose text equals the given value's text. */
    public void setDefaultValue(Object value) {
        String text = value instanceof String ? (String) value : formatItem(value);
        for (int i = 0; i < data.size(); i++) {
            if (formatItem(data.get(i)).equals(text)) {
                setValue(i);
                return;
            }
        }
    }
}
