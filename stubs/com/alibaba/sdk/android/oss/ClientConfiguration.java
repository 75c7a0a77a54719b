// Stand-in for the Alibaba Cloud OSS Android SDK: client settings (concurrency, timeouts, retries).
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    private int maxConcurrentRequest = 5;
    private int socketTimeout = 60 * 1000;
    private int connectionTimeout = 60 * 1000;
    private long maxLogSize = 5 * 1024 * 1024;
    private int maxErrorRetry = 2;

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = Math.max(1, maxConcurrentRequest);
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public long getMaxLogSize() {
        return maxLogSize;
    }

    public void setMaxLogSize(long maxLogSize) {
        this.maxLogSize = maxLogSize;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = Math.max(0, maxErrorRetry);
    }
}
