// Stand-in for AndroidPicker's LinkageWheelLayout (com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout):
// three linked wheels (province, city, county); moving one reloads the ones after it and reports the selection.
// The look settings (curtain, indicator, curve, colours) do not change the platform wheels.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnLinkageSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.Collections;
import java.util.List;

public class LinkageWheelLayout extends LinearLayout {
    private final WheelView firstWheelView;
    private final WheelView secondWheelView;
    private final WheelView thirdWheelView;
    private OnLinkageSelectedListener listener;

    public LinkageWheelLayout(Context context) {
        this(context, null);
    }

    public LinkageWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        firstWheelView = new WheelView(context);
        secondWheelView = new WheelView(context);
        thirdWheelView = new WheelView(context);
        for (WheelView w : new WheelView[]{firstWheelView, secondWheelView, thirdWheelView}) {
            addView(w, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        firstWheelView.setOnValueChangedListener((p, o, n) -> {
            reloadSecond();
            notifySelected();
        });
        secondWheelView.setOnValueChangedListener((p, o, n) -> {
            reloadThird();
            notifySelected();
        });
        thirdWheelView.setOnValueChangedListener((p, o, n) -> notifySelected());
    }

    /**
     * The province list is taken directly. The library's layout takes a LinkageProvider, which
     * supplies the items of each wheel.
     */
    public void setData(List<ProvinceEntity> provinces) {
        firstWheelView.setData(provinces);
        reloadSecond();
    }

    /** Selects the items with these texts (a missing one leaves the first item). */
    public void setDefaultValue(Object first, Object second, Object third) {
        firstWheelView.setDefaultValue(first);
        reloadSecond();
        secondWheelView.setDefaultValue(second);
        reloadThird();
        thirdWheelView.setDefaultValue(third);
    }

    private void reloadSecond() {
        Object p = firstWheelView.getCurrentItem();
        secondWheelView.setData(p instanceof ProvinceEntity ? ((ProvinceEntity) p).getCityList()
                : Collections.emptyList());
        reloadThird();
    }

    private void reloadThird() {
        Object c = secondWheelView.getCurrentItem();
        thirdWheelView.setData(c instanceof CityEntity ? ((CityEntity) c).getCountyList() : Collections.emptyList());
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onLinkageSelected(firstWheelView.getCurrentItem(), secondWheelView.getCurrentItem(),
                    thirdWheelView.getCurrentItem());
        }
    }

    public void setOnLinkageSelectedListener(OnLinkageSelectedListener listener) {
        this.listener = listener;
    }

    public WheelView getFirstWheelView() {
        return firstWheelView;
    }

    public WheelView getSecondWheelView() {
        return secondWheelView;
    }

    public WheelView getThirdWheelView() {
        return thirdWheelView;
    }

    public void setCyclicEnabled(boolean cyclic) {
        for (WheelView w : new WheelView[]{firstWheelView, secondWheelView, thirdWheelView}) {
            w.setWrapSelectorWheel(cyclic);
        }
    }

    public void setCurtainEnabled(boolean enabled) {
    }

    /**
     * The count is ignored, so each wheel shows as many rows as NumberPicker draws by itself. The
     * library's layout passes this count on to its wheels.
     */
    public void setVisibleItemCount(int count) {
    }

    public void setIndicatorSize(int size) {
    }

    public void setIndicatorColor(int color) {
    }

    public void setCurvedEnabled(boolean enabled) {
    }

    public void setCurtainColor(int color) {
    }

    public void setAtmosphericEnabled(boolean enabled) {
    }

    public void setCurtainCorner(int corner) {
    }

    public void setSelectedTextColor(int color) {
    }
}
