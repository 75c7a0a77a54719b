// Stand-in for ZXingLite (com.king.zxing.ICamera): camera control of a scan screen.
package com.king.zxing;

public interface ICamera {
    void startCamera();

    void stopCamera();

    void enableTorch(boolean torch);

    boolean isTorchEnabled();

    void release();
}
