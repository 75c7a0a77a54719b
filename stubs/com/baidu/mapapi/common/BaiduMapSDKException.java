// Stand-in for the Baidu map SDK: error of SDK set-up.
package com.baidu.mapapi.common;

public class BaiduMapSDKException extends RuntimeException {
    public BaiduMapSDKException(String message) {
        super(message);
    }
}
