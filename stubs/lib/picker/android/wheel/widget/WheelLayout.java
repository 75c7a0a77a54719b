// AndroidPicker's LinkageWheelLayout under the made-up name HomeTimeActivity imports (the type
// AddressPicker.getWheelLayout() answers).
package lib.picker.android.wheel.widget;

import android.content.Context;

public class WheelLayout extends com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout {
    public WheelLayout(Context context) {
        super(context);
    }
}
