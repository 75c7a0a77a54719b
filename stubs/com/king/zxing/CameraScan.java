// Stand-in for ZXingLite (com.king.zxing.CameraScan): live scanning through the camera.
package com.king.zxing;

import com.google.zxing.Result;

public abstract class CameraScan implements ICamera {

    public interface OnScanResultCallback {
        boolean onScanResultCallback(Result result);

        default void onScanResultFailure() {
        }
    }

    public abstract CameraScan setAnalyzeImage(boolean analyze);

    public abstract CameraScan setVibrate(boolean vibrate);

    public abstract CameraScan setOnScanResultCallback(OnScanResultCallback callback);
}
