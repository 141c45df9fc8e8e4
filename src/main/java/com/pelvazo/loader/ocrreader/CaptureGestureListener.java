package com.pelvazo.loader.ocrreader;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CaptureGestureListener extends GestureDetector.SimpleOnGestureListener {
    final OcrCaptureActivity activity;

    /**
     * A single tap looks for a text block under the finger
     */
    CaptureGestureListener(OcrCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return activity.hasTextAt(e.getRawX(), e.getRawY());
    }
}
