/*
 * Shows the camera preview on a SurfaceView and lays every child over the full area. It starts the
 * camera source only when start has been called and the surface exists, whichever happens second.
 * After starting, it gives the overlay the upright preview size so that boxes scale to the view,
 * and it clears old graphics. stop passes through to the source; release also drops the reference
 * to it.
 */
package com.pelvazo.loader.ocrreader.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows the camera preview on a SurfaceView, under the overlay that its layout holds. The camera
 * source starts once both a start was asked for and the surface exists.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView surfaceView;
    /**
     * startRequested stays true until startIfReady uses it up; surfaceAvailable follows the
     * surface from creation to destruction.
     */
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    // This callback has no caller to throw to, so a failed start is only logged.
                    Log.e(TAG, "Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // After this, a new start waits for the next surfaceCreated before the camera
                // opens.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        startRequested = true;
        startIfReady();
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            // Cleared first: a source whose start failed is released by the activity, not retried.
            startRequested = false;
            cameraSource.start(surfaceView.getHolder());
            // The size is read only after start, because the source computes it while opening the
            // camera.
            Size size = cameraSource.getPreviewSize();
            overlay.setCameraInfo(size.getWidth(), size.getHeight());
            overlay.clear();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets the whole area, so the preview and the overlay share one coordinate
            // space.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
