// Stand-in for ShapeView's com.hjq.shape.view.ShapeButton: a Button that draws the shape its layout
// attributes (or getShapeDrawableBuilder()) give as its background.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.hjq.shape.builder.ShapeDrawableBuilder;

public class ShapeButton extends Button {

    private final ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeButton(Context context) {
        this(context, null);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
        if (shapeDrawableBuilder.hasAttributes()) {
            shapeDrawableBuilder.intoBackground();
        }
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
