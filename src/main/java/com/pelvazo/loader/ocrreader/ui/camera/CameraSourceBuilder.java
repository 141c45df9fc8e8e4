package com.pelvazo.loader.ocrreader.ui.camera;

import android.content.Context;

import com.google.android.gms.vision.text.TextRecognizer;

/**
 * Builds a CameraSource that feeds the text recognizer.
 */
public class CameraSourceBuilder {
    private final CameraSource cameraSource;

    public CameraSourceBuilder(Context context, TextRecognizer detector) {
        cameraSource = new CameraSource(context, detector);
    }

    /** Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1). */
    public CameraSourceBuilder setFacing(int facing) {
        cameraSource.facing = facing;
        return this;
    }

    public CameraSourceBuilder setRequestedPreviewSize(int width, int height) {
        cameraSource.requestedWidth = width;
        cameraSource.requestedHeight = height;
        return this;
    }

    public CameraSourceBuilder setRequestedFps(float fps) {
        cameraSource.requestedFps = fps;
        return this;
    }

    /** A Camera.Parameters flash mode, or null to leave it. */
    public CameraSourceBuilder setFlashMode(String mode) {
        cameraSource.flashMode = mode;
        return this;
    }

    /** A Camera.Parameters focus mode, or null to leave it. */
    public CameraSourceBuilder setFocusMode(String mode) {
        cameraSource.focusMode = mode;
        return this;
    }

    public CameraSource build() {
        return cameraSource;
    }
}
