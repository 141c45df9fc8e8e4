package com.pelvazo.loader.ocrreader;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final OcrCaptureActivity activity;

    /**
     * A pinch zooms the camera by the pinch's scale when it ends
     */
    ScaleListener(OcrCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (activity.cameraSource != null) {
            activity.cameraSource.doZoom(detector.getScaleFactor());
        }
    }
}
