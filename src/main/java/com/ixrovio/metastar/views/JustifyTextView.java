/*
 * Replaces TextView drawing with its own pass over each line, so wrapped lines stretch to the full
 * view width. onDraw walks the layout's lines and draws the last line, and any line ending in a
 * newline, as they are. It sends the rest to drawJustifiedLine, which spreads the leftover width
 * evenly between characters and colors a short run after each 《.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {

    private TextPaint paint;
    private int viewWidth;
    private int baselineY = 0;

    public JustifyTextView(Context context) {
        super(context);
        initPaint();
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
    }

    private boolean startsWithIndent(String text) {
        // Only a line that passes this test has its two leading spaces drawn and stripped before
        // the spacing is computed.
        return text.length() > 3 && (text.charAt(0) == ' ') && (text.charAt(1) == ' ');
    }

    private boolean shouldJustify(String text) {
        if (0 == text.length())
            return false;
        // A line ending in a newline closes a paragraph and is left ragged.
        return text.charAt(text.length() - 1) != '\n';
    }

    private void drawJustifiedLine(Canvas canvas, String text, float textLength) {
        boolean startWithIndent = startsWithIndent(text);
        float startPos = 0.0f;
        if (startWithIndent) {
            canvas.drawText("  ", 0, baselineY, paint);
            startPos += StaticLayout.getDesiredWidth("  ", paint);
            text = text.substring(2);
        }

        // This is the extra gap after each character: a 280 px line of 11 characters in a 300 px
        // view gets (300 - 280) / 10 = 2 px per gap.
        float before = (viewWidth - textLength) / (text.length() - 1);
        int skip = 0;
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            if (c.equals("《")) {
                // The 《 and the next five characters (indexes i to i+5) get the highlight color,
                // and a later 《 restarts the run.
                skip = i + 6;
            }
            if (i < skip) {
                paint.setColor(Color.parseColor("#36DEFF"));
            } else {
                paint.setColor(getCurrentTextColor());
            }
            float cw = StaticLayout.getDesiredWidth(c, paint);
            canvas.drawText(c, startPos, baselineY, paint);
            startPos += cw + before;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is never called. baselineY restarts at the text size for the first line and
        // grows by one line height per line.
        baselineY = 0;
        viewWidth = getMeasuredWidth();
        baselineY += getTextSize();
        String text = getText().toString();
        Layout layout = getLayout();
        int lineCount = layout.getLineCount();

        for (int i = 0; i < lineCount; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String line0 = text.substring(lineStart, lineEnd);
            if (shouldJustify(line0)) {
                // the last line is drawn without justification
                if (i == lineCount - 1) {
                    canvas.drawText(line0, 0, baselineY, paint);
                } else {
                    // The width is measured on this line's span of the full text, using the same
                    // paint as the drawing.
                    float textLength = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint);
                    drawJustifiedLine(canvas, line0, textLength);
                }
            } else {
                canvas.drawText(line0, 0, baselineY, paint);
            }
            baselineY += getLineHeight();
        }
    }
}
