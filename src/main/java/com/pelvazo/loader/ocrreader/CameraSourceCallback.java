package com.pelvazo.loader.ocrreader;

import android.hardware.Camera;
import android.util.Log;

class CameraSourceCallback implements Camera.ErrorCallback {
    final OcrCaptureActivity activity;

    /**
     * On a camera error the source is released and dropped, as after a failed start
     */
    CameraSourceCallback(OcrCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int error, Camera camera) {
        Log.e("OcrCaptureActivity", "Camera error " + error);
        if (activity.cameraSource != null) {
            activity.cameraSource.release();
            activity.cameraSource = null;
        }
    }
}
