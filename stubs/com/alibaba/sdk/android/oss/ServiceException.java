// Stand-in for the Alibaba Cloud OSS Android SDK: an error answer of the storage service.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final int statusCode;
    private final String errorCode;
    private final String requestId;
    private final String rawMessage;

    public ServiceException(int statusCode, String message, String errorCode, String requestId, String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.rawMessage = rawMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    @Override
    public String toString() {
        return "[StatusCode]: " + statusCode + ", [Code]: " + errorCode + ", [Message]: " + getMessage()
                + ", [Requestid]: " + requestId;
    }
}
