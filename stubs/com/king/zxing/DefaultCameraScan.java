// Stand-in for ZXingLite (com.king.zxing.DefaultCameraScan): the camera is a device, and the JVM host
// has none, so the preview stays empty and no frame is ever analysed; settings are kept.
package com.king.zxing;

import android.app.Activity;

import androidx.camera.view.PreviewView;

public class DefaultCameraScan extends CameraScan {
    private final Activity activity;
    private final PreviewView previewView;
    private boolean analyze = true;
    private boolean vibrate;
    private boolean torch;
    private boolean started;
    private OnScanResultCallback callback;

    public DefaultCameraScan(Activity activity, PreviewView previewView) {
        this.activity = activity;
        this.previewView = previewView;
    }

    @Override
    public CameraScan setAnalyzeImage(boolean analyze) {
        this.analyze = analyze;
        return this;
    }

    @Override
    public CameraScan setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    @Override
    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * This only marks the camera as started. ZXingLite binds a CameraX preview and frame analysis
     * here, but this stub opens no camera, so the scan callback is never called.
     */
    @Override
    public void startCamera() {
        started = true;
    }

    @Override
    public void stopCamera() {
        started = false;
        torch = false;
    }

    @Override
    public void enableTorch(boolean torch) {
        this.torch = started && torch;
    }

    @Override
    public boolean isTorchEnabled() {
        return torch;
    }

    @Override
    public void release() {
        stopCamera();
        callback = null;
    }
}
