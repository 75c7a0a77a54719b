/*
 * Shows a row of fixed-size boxes for entering a short code, backed by one invisible EditText laid
 * over the row that takes all typing. A TextWatcher on that field copies its text into the boxes
 * one character each, or a dot when masked. It also moves the highlight to the next empty box and
 * reports each change, or the completed code, to the registered callback. The constructor and
 * onSizeChanged both call rebuildViews, which recreates the boxes and the field from the current
 * settings and re-enters the saved code. The interface setters either restyle the existing boxes
 * in place or trigger that rebuild.
 */
package com.ixrovio.metastar.views;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;
import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.util.TypedValue.COMPLEX_UNIT_SP;
import static android.util.TypedValue.applyDimension;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.viewer.AiNewAdapter;

import com.ixrovio.metastar.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneCode extends RelativeLayout implements AiNewAdapter {
    /**
     * Number of boxes and the maximum text length. The constructor and setCodeLength may replace
     * it, and every loop over codeViews assumes the list holds exactly this many views.
     */
    private int codeLength = 5;

    /**
     * Box views in left-to-right order, where index j shows character j of code. addCellViews
     * refills the list on each rebuild.
     */
    private List<TextView> codeViews = new ArrayList<>();
    /**
     * Width of one box in px. It is zero until the first onSizeChanged, which derives it from the
     * view width.
     */
    private int cellWidth;
    /**
     * Each drawable is loaded once per instance and the same object is set on every box, so
     * recoloring it in updateBackgrounds changes every box that shows it at once.
     */
    private final Drawable normalBackground = getResources().getDrawable(R.drawable.verify_line_bg_normal);
    private final Drawable focusBackground = getResources().getDrawable(R.drawable.verify_line_bg_focus);
    /**
     * Last text seen in inputField, kept across rebuilds so rebuildViews can put it back.
     */
    private String code = "";

    private int cellSpacing = (int) applyDimension(COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    private int cellHeight = (int) applyDimension(COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());

    // 文字颜色
    private int textColor = 0xffffffff;
    // 文字大小
    private float textSize = (int) applyDimension(COMPLEX_UNIT_SP, 33, getResources().getDisplayMetrics());

    // 背景颜色
    private int normalBgColor = Color.parseColor("#33FFFFFF");
    // 填充颜色
    private int normalFillColor = Color.BLACK;
    // 背景颜色
    private int focusBgColor = Color.parseColor("#56b7de");
    // 填充颜色
    private int focusFillColor = Color.BLACK;

    /**
     * Transparent field that receives keyboard input. It is replaced on every rebuild, so a
     * reference held from outside goes stale after onSizeChanged or setCodeLength.
     */
    public EditText inputField;

    // 是否加粗
    private Boolean bold = false;
    // 是否是纯数字
    private Boolean numeric = true;
    // 将输入变成点
    private Boolean masked = false;

    /**
     * Optional callback for input changes and completion; it may stay null, and every use checks
     * for that.
     */
    private AiNewAdapter.AiNewViewHolder listener;

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneCode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PhoneCode, defStyle, 0);

        // Only attributes actually set are visited. The numbers compared are positions in the
        // PhoneCode styleable array, and any field whose attribute is absent keeps its
        // initializer.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == 0) {
                // 验证码长度
                codeLength = a.getInteger(attr, 6);
            } else if (attr == 2) {
                // 文字颜色
                textColor = a.getColor(attr, Color.BLACK);
            } else if (attr == 3) {
                // 文字大小
                textSize = a.getDimensionPixelSize(attr, (int) applyDimension(COMPLEX_UNIT_SP, 33, getResources().getDisplayMetrics()));
            } else if (attr == 8) {
                // 验证码高度
                cellHeight = a.getDimensionPixelSize(attr, (int) applyDimension(COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()));
            } else if (attr == 1) {
                // 验证码间距
                cellSpacing = a.getDimensionPixelSize(attr, (int) applyDimension(COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
            } else if (attr == 4) {
                // 是否加粗
                bold = a.getBoolean(attr, false);
            } else if (attr == 5) {
                // 是否是纯数字
                numeric = a.getBoolean(attr, true);
            }
            else if (attr == 6) {
                // 是否是是密码
                masked = a.getBoolean(attr, false);
            }
        }
        a.recycle();
        // Building here means the boxes and field exist before any setter runs or any layout
        // happens, though the boxes have zero width until onSizeChanged.
        rebuildViews();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Splits the width among the boxes after removing the gaps, rounding down. For example,
        // width 600 px with 5 boxes and 24 px spacing gives (600 - 96) / 5 = 100 px.
        cellWidth = (w - (codeLength - 1) * cellSpacing) / codeLength;
        // The constructor already built the cells and the input field, so the public setters work
        // before the first layout. Here they are rebuilt with the real cell width.
        rebuildViews();
    }

    private void rebuildViews() {
        // Order matters: the boxes must exist before the field, whose watcher indexes codeViews,
        // and before selectCell. The saved code is re-entered last so the new watcher refills the
        // boxes, and the listener is notified again.
        removeAllViews();
        addCellViews();
        addInputField();
        selectCell(0);
        if (!AppUtils.isEmptyString(code)) {
            inputField.setText(code);
        }
    }

    /**
     * 添加输入框（输入框设置为全透明，在整个PhoneCode布局内）
     */
    private void addInputField() {
        inputField = new EditText(getContext());
        // Added after the box row, so in this RelativeLayout it lies on top and catches taps
        // across the full width. Zero text size, no background and a hidden cursor keep it
        // invisible while it still holds focus and text.
        addView(inputField);
        LayoutParams params = (LayoutParams) inputField.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = cellHeight;
        inputField.setLayoutParams(params);
        inputField.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        inputField.setCursorVisible(false);
        // The length filter keeps the text at most codeLength characters long, which the watcher
        // relies on when it indexes codeViews.
        inputField.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(codeLength),
        });
        // When numeric is false no input type is set here, so the field keeps the EditText
        // default.
        if (numeric) {
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        inputField.setTextSize(0);
        inputField.setBackgroundResource(0);
        inputField.setLongClickable(false);
        inputField.setHint(R.string.get_code_hint);
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                // Empty or null text clears the code, blanks every box and highlights the first
                // one.
                if (sequence == null || AppUtils.isEmptyString(sequence.toString())) {
                    code = "";
                    selectCell(0);
                    for (int j=0;j<codeLength;j++) {
                        codeViews.get(j).setText("");
                    }
                }
                else
                {
                    // For example, with 5 boxes and the text "12", boxes 0 and 1 show 1 and 2 (or
                    // dots when masked), box 2 is highlighted and boxes 2 to 4 are blanked.
                    code = sequence.toString();
                    updateFocus();
                    for (int j=0;j<code.length();j++) {
                        if (masked)
                            codeViews.get(j).setText("•");
                        else
                            codeViews.get(j).setText(code.substring(j, j+1));
                    }
                    for (int j=code.length();j<codeLength;j++) {
                        codeViews.get(j).setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A full-length code hides the keyboard and is reported as complete. Any shorter
                // length, including empty, is reported as a change.
                if (editable.length() == codeLength) {
                    hideKeyboard();

                    if (listener != null)
                        listener.onInputComplete(editable.toString());
                } else {
                    if (listener != null)
                        listener.onInputChanged(editable.toString());
                }
            }
        });
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Uses the input field's window token, and does nothing if the service is unavailable.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null){
            inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    /**
     * 添加验证码的框框
     */
    private void addCellViews() {
        // Clearing first keeps codeViews at exactly codeLength entries, since removeAllViews has
        // already dropped the old boxes.
        codeViews.clear();

        LinearLayout layout = new LinearLayout(getContext());
        addView(layout);
        LayoutParams params = (LayoutParams) layout.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;

        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        for (int i = 0; i < codeLength; i++) {
            TextView textView = new TextView(getContext());
            layout.addView(textView);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
            lp.width = cellWidth;
            lp.height = cellHeight;

            // Only the gaps between boxes get a margin. This matches the (codeLength - 1) gaps
            // subtracted when cellWidth is computed.
            if (i == codeLength - 1) {
                lp.rightMargin = 0;
            } else {
                lp.rightMargin = cellSpacing;
            }
            textView.setLayoutParams(lp);
            textView.setBackground(normalBackground);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(COMPLEX_UNIT_PX, textSize);
            if (bold)
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(textColor);
            codeViews.add(textView);
        }
        // Applies the configured colors to the shared drawables now that the boxes use them.
        updateBackgrounds();
    }

    /**
     * 更新input字段的焦点
     */
    private void updateFocus() {
        // Highlights the box for the next character, or the last box when the code is full,
        // because index codeLength would be out of range.
        if (code.length() == codeLength) {
            selectCell(codeLength - 1);
        } else {
            selectCell(code.length());
        }
    }

    private void updateBackgrounds() {
        // Only layered drawables are recolored: layer 0 takes the background color and layer 1 the
        // fill color, both cast to GradientDrawable. A fill color of 0 is replaced with opaque
        // white.
        if (normalBackground instanceof LayerDrawable) {
            LayerDrawable normalDrawable = (LayerDrawable) normalBackground;

            GradientDrawable normalBackDrawable = (GradientDrawable) normalDrawable.getDrawable(0);
            normalBackDrawable.setColor(normalBgColor);

            GradientDrawable normalFillDrawable = (GradientDrawable) normalDrawable.getDrawable(1);
            normalFillDrawable.setColor(normalFillColor == 0 ? 0xffffffff : normalFillColor);
        }
        if (focusBackground instanceof LayerDrawable) {
            LayerDrawable focusDrawable = (LayerDrawable) focusBackground;

            GradientDrawable focusBackDrawable = (GradientDrawable) focusDrawable.getDrawable(0);
            focusBackDrawable.setColor(focusBgColor);

            GradientDrawable focusFillDrawable = (GradientDrawable) focusDrawable.getDrawable(1);
            focusFillDrawable.setColor(focusFillColor == 0 ? 0xffffffff : focusFillColor);
        }
    }

    /**
     * Resets every box to the normal drawable and then gives the focus drawable to one box, so at
     * most one box is highlighted. The invalidate calls make the views redraw drawables whose
     * colors have changed.
     */
    private void highlightCell(TextView textView) {
        for (int i=0;i<codeLength;i++) {
            codeViews.get(i).setBackgroundDrawable(normalBackground);
            codeViews.get(i).invalidateDrawable(normalBackground);
        }
        textView.setBackgroundDrawable(focusBackground);
        textView.invalidateDrawable(focusBackground);
    }

    /**
     * index must lie between 0 and codeLength - 1.
     */
    private void selectCell(int index) {
        highlightCell(codeViews.get(index));
    }

    public void setCode(String code) {
        this.code = code;
        // Setting the field's text runs the watcher. The watcher reassigns code from the field,
        // updates the boxes and notifies the listener.
        inputField.setText(code);
    }

    @Override
    public void setListener(AiNewAdapter.AiNewViewHolder callback) {
        listener = callback;
    }
    @Override
    public void setCodeLength( int length) {
        // Lengths below 1 are ignored. Before the first layout the width is 0, so cellWidth is
        // left for onSizeChanged to compute. The rebuild resizes codeViews and the length filter.
        if (length < 1) {
            return;
        }
        this.codeLength = length;
        if (getWidth() > 0) {
            cellWidth = (getWidth() - (codeLength - 1) * cellSpacing) / codeLength;
        }
        // 重新布局
        rebuildViews();
    }
    @Override
    public void setCodeTextColor(int color) {
        this.textColor = color;
        // Restyles the existing boxes in place. The stored value is also used by later rebuilds.
        for (int i=0;i<codeLength;i++) {
            codeViews.get(i).setTextColor(textColor);
        }
    }
    @Override
    public void setCodeTextSize( float _size) {
        // The argument is in sp and is stored in px, truncated to whole pixels, because the boxes
        // are sized with COMPLEX_UNIT_PX.
        this.textSize = (int) applyDimension(COMPLEX_UNIT_SP, _size, getResources().getDisplayMetrics());
        for (int i=0;i<codeLength;i++) {
            codeViews.get(i).setTextSize(COMPLEX_UNIT_PX, textSize);
        }
    }
    @Override
    public void setCellHeight( int _height) {
        this.cellHeight = (int) applyDimension(COMPLEX_UNIT_DIP, _height, getResources().getDisplayMetrics());
        // Only the boxes change height. The input field keeps the height from its last rebuild
        // until the next one.
        for (int i = 0; i < codeLength; i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) codeViews.get(i).getLayoutParams();
            lp.height = cellHeight;
            codeViews.get(i).setLayoutParams(lp);
        }
    }

    @Override
    public void setCellWidth( int _width) {
        // The next onSizeChanged, or a setCodeLength after layout, recomputes cellWidth from the
        // view width and overwrites this value.
        this.cellWidth = (int) applyDimension(COMPLEX_UNIT_DIP, _width, getResources().getDisplayMetrics());
        for (int i = 0; i < codeLength; i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) codeViews.get(i).getLayoutParams();
            lp.width = cellWidth;
            codeViews.get(i).setLayoutParams(lp);
        }
    }
    @Override
    public void setCellSpacing( int _spacing) {
        // Margins are updated but cellWidth is not recomputed, so the row can end up wider or
        // narrower than the view until the next size change.
        this.cellSpacing = (int) applyDimension(COMPLEX_UNIT_DIP, _spacing, getResources().getDisplayMetrics());
        for (int i = 0; i < codeLength; i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) codeViews.get(i).getLayoutParams();
            if (i == codeLength - 1) {
                lp.rightMargin = 0;
            } else {
                lp.rightMargin = cellSpacing;
            }
            codeViews.get(i).setLayoutParams(lp);
        }
    }
    @Override
    public void setBold(Boolean _bold) {
        this.bold = _bold;
        for (int i = 0; i < codeLength; i++) {
            // Unlike addCellViews, a false value here explicitly restores the normal typeface.
            codeViews.get(i).setTypeface(this.bold?Typeface.defaultFromStyle(Typeface.BOLD):Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
    @Override
    public void setNumeric(Boolean _numeric) {
        this.numeric = _numeric;
        inputField.setInputType(numeric?InputType.TYPE_CLASS_NUMBER:InputType.TYPE_CLASS_TEXT);
        // Clearing the text runs the watcher, which empties the boxes and sends an empty change to
        // the listener.
        inputField.setText("");
        code="";
    }
    @Override
    public void setMasked(Boolean _masked) {
        this.masked = _masked;
        // Re-entering the current text makes the watcher redraw each box as a dot or a character;
        // the listener is notified again.
        inputField.setText(code);
    }
    @Override
    public void setNormalBgColor(int _bgColor) {
        this.normalBgColor = _bgColor;
        updateBackgrounds();
        // After the shared drawables are recolored, updateFocus reapplies and invalidates the box
        // backgrounds so the new colors show.
        updateFocus();
    }
    @Override
    public void setFocusFillColor(int _bgColor) {
        this.focusFillColor = _bgColor;
        updateBackgrounds();
        updateFocus();
    }
    @Override
    public void setNormalFillColor( int _fillColor) {
        this.normalFillColor = _fillColor;
        updateBackgrounds();
        updateFocus();
    }
    @Override
    public void setFocusBgColor( int _fillColor) {
        this.focusBgColor = _fillColor;
        updateBackgrounds();
        updateFocus();
    }
}
