// Stand-in for ShapeView's com.hjq.shape.builder.ShapeDrawableBuilder: the shape (solid or
// gradient fill, corner radius, stroke) a shape view draws as its background. Its first values come
// from the view's layout attributes, read by name: shape_solidColor, shape_radius,
// shape_strokeColor, shape_strokeWidth, shape_startColor, shape_endColor.
package com.hjq.shape.builder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ShapeDrawableBuilder {

    private final View view;
    private Integer solidColor;
    private int[] gradientColors;
    /** 左上、右上、右下、左下的圆角 */
    private final float[] radii = new float[4];
    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidth;
    private boolean fromAttributes;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        this.view = view;
        if (attrs != null) {
            readAttributes(view.getContext(), attrs);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        Integer startColor = null;
        Integer endColor = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name == null || !name.startsWith("shape_")) {
                continue;
            }
            int res = attrs.getAttributeResourceValue(i, 0);
            String value = attrs.getAttributeValue(i);
            switch (name) {
                case "shape_solidColor":
                    solidColor = color(context, res, value);
                    break;
                case "shape_startColor":
                    startColor = color(context, res, value);
                    break;
                case "shape_endColor":
                    endColor = color(context, res, value);
                    break;
                case "shape_strokeColor":
                    strokeColor = color(context, res, value);
                    break;
                case "shape_radius":
                    setRadius(dimension(context, res, value));
                    break;
                case "shape_strokeWidth":
                    strokeWidth = (int) dimension(context, res, value);
                    break;
                default:
                    continue;
            }
            fromAttributes = true;
        }
        if (startColor != null && endColor != null) {
            gradientColors = new int[]{startColor, endColor};
        }
    }

    private static int color(Context context, int res, String value) {
        if (res != 0) {
            return context.getColor(res);
        }
        try {
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    private static float dimension(Context context, int res, String value) {
        if (res != 0) {
            return context.getResources().getDimension(res);
        }
        if (value == null) {
            return 0;
        }
        String[][] units = {{"dip", "" + TypedValue.COMPLEX_UNIT_DIP}, {"dp", "" + TypedValue.COMPLEX_UNIT_DIP},
                {"sp", "" + TypedValue.COMPLEX_UNIT_SP}, {"px", "" + TypedValue.COMPLEX_UNIT_PX}};
        for (String[] unit : units) {
            if (value.endsWith(unit[0])) {
                try {
                    float number = Float.parseFloat(value.substring(0, value.length() - unit[0].length()));
                    return TypedValue.applyDimension(Integer.parseInt(unit[1]), number,
                            context.getResources().getDisplayMetrics());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 布局里是否给了形状属性 */
    public boolean hasAttributes() {
        return fromAttributes;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        gradientColors = null;
        return this;
    }

    public int getSolidColor() {
        return solidColor != null ? solidColor : Color.TRANSPARENT;
    }

    public ShapeDrawableBuilder setGradientColors(int... colors) {
        gradientColors = colors;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        return setRadius(radius, radius, radius, radius);
    }

    public ShapeDrawableBuilder setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomRight;
        radii[3] = bottomLeft;
        return this;
    }

    public ShapeDrawableBuilder setTopLeftRadius(float radius) {
        radii[0] = radius;
        return this;
    }

    public ShapeDrawableBuilder setTopRightRadius(float radius) {
        radii[1] = radius;
        return this;
    }

    /** 底部两个圆角 */
    public ShapeDrawableBuilder setBottomRadius(float radius) {
        radii[2] = radius;
        radii[3] = radius;
        return this;
    }

    /** 底部两个圆角（混淆名 X：调用处只知是底部圆角，真名未定） */
    public ShapeDrawableBuilder X(float radius) {
        return setBottomRadius(radius);
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public GradientDrawable buildBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        // The shape is always a rectangle in this stub, while ShapeView also draws an oval, line
        // or ring when its shape type attribute asks for one.
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (gradientColors != null && gradientColors.length >= 2) {
            // The gradient always runs left to right here, while ShapeView turns it by its angle
            // attribute.
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(getSolidColor());
        }
        drawable.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1],
                radii[2], radii[2], radii[3], radii[3]});
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /** 把形状设为 View 的背景 */
    public void intoBackground() {
        // One drawable serves every view state here, while ShapeView also switches to other colors
        // for pressed, checked or disabled states when such attributes are given.
        view.setBackground(buildBackgroundDrawable());
    }
}
