// Stand-in for ZXingLite (com.king.zxing.ViewfinderView): the scan frame drawn over the camera preview.
package com.king.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
