// Stand-in for the Hyphenate (Easemob) chat SDK: checked error of a chat call.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(String message) {
        this(1, message);
    }

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }
}
