package app.viewer;

/**
 * What a code-input view (PhoneCode) offers: the cells' look and a listener told of each change
 * and of the complete code.
 */
public interface AiNewAdapter {

    /**
     * Listener of a code-input view. onInputChanged and onInputComplete are what the view calls;
     * they hand on to onInput and onComplete.
     */
    interface AiNewViewHolder {
        void onInput(String str);

        void onComplete(String str);

        default void onInputChanged(String str) {
            onInput(str);
        }

        default void onInputComplete(String str) {
            onComplete(str);
        }
    }

    void setListener(AiNewViewHolder callback);

    default void setOnInputListener(AiNewViewHolder callback) {
        setListener(callback);
    }

    void setCodeLength(int length);

    void setCodeTextColor(int color);

    void setCodeTextSize(float size);

    void setCellHeight(int height);

    void setCellWidth(int width);

    void setCellSpacing(int spacing);

    void setBold(Boolean bold);

    void setNumeric(Boolean numeric);

    void setMasked(Boolean masked);

    void setNormalBgColor(int bgColor);

    void setFocusFillColor(int bgColor);

    void setNormalFillColor(int fillColor);

    void setFocusBgColor(int fillColor);
}
