/*
 * Opens the camera facing the requested way and picks the supported preview size and frame-rate
 * range nearest the requested ones. It then starts the preview on a given surface. Each preview
 * frame goes to the text recognizer on one worker thread. The busy flag allows only one frame in
 * flight, so frames that arrive meanwhile are dropped rather than queued. start and stop can be
 * repeated; release also shuts the worker down.
 */
package com.pelvazo.loader.ocrreader.ui.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.text.TextRecognizer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a camera and hands its preview frames to the text recognizer on a worker thread. Frames
 * that come while the recognizer is busy are dropped.
 */
public class CameraSource {
    private static final String TAG = "CameraSource";

    private final Context context;
    private final TextRecognizer detector;
    /**
     * Having only one thread means recognizer calls never overlap.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * The preview callback sets this while a frame is with the worker, and the worker's finally
     * clears it, so a frame that throws does not block later ones.
     */
    private final AtomicBoolean busy = new AtomicBoolean();

    /**
     * The builder fills in these fields before start, and only createCamera reads them, so a
     * change takes effect at the next open; facing defaults to 0.
     */
    int facing;
    int requestedWidth = 1024;
    int requestedHeight = 768;
    float requestedFps = 30.0f;
    String flashMode;
    String focusMode;

    private Camera camera;
    /**
     * The callback is kept so that a camera opened later by start gets the same error callback.
     */
    private Camera.ErrorCallback callback;
    /**
     * This stays null until the first successful start.
     */
    private Size previewSize;

    CameraSource(Context context, TextRecognizer detector) {
        this.context = context;
        this.detector = detector;
    }

    /** Opens the camera and starts its preview on the holder's surface. */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        // A start while a camera is already open does nothing, so the first holder stays in use.
        if (camera == null) {
            camera = createCamera();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        }
    }

    /** Stops the preview and frees the camera; start opens it again. */
    public synchronized void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            // Nulling the camera makes the next start open a fresh camera and turns doZoom into a
            // no-op.
            camera = null;
        }
    }

    /**
     * The worker's shutdown still lets an already submitted frame finish, but no new frame is
     * accepted after it.
     */
    public void release() {
        stop();
        worker.shutdown();
    }

    /** Reports camera errors to the callback. */
    public synchronized void setCallback(Camera.ErrorCallback callback) {
        this.callback = callback;
        if (camera != null) {
            camera.setErrorCallback(callback);
        }
    }

    /** Size of the upright preview frame. */
    public Size getPreviewSize() {
        return previewSize;
    }

    /** Zooms in for a scale above 1 and out below it, within the camera's zoom range. */
    public synchronized void doZoom(float scale) {
        Camera.Parameters parameters = camera == null ? null : camera.getParameters();
        if (parameters == null || !parameters.isZoomSupported()) {
            return;
        }
        int maxZoom = parameters.getMaxZoom();
        // Zooming in adds a tenth of the range times the scale, and zooming out multiplies the
        // current step by the scale. With maxZoom 60 and zoom 10, a scale of 1.5 gives 10 +
        // 1.5*60/10 = 19, and a scale of 0.5 gives 5.
        float zoom = scale > 1 ? parameters.getZoom() + scale * maxZoom / 10 : parameters.getZoom() * scale;
        // The result is rounded and clamped to 0..maxZoom, so a computed 72.4 with maxZoom 60
        // becomes 60.
        parameters.setZoom(Math.max(0, Math.min(maxZoom, Math.round(zoom))));
        camera.setParameters(parameters);
    }

    private Camera createCamera() throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        // The loop stops at the first camera whose facing matches. If none matches, id stays -1.
        for (int i = 0; i < Camera.getNumberOfCameras() && id == -1; i++) {
            Camera.getCameraInfo(i, info);
            id = info.facing == facing ? i : -1;
        }
        if (id == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();

        Camera.Size size = null;
        for (Camera.Size candidate : parameters.getSupportedPreviewSizes()) {
            // Keeps the supported size with the smallest sum of width and height differences, and
            // a tie keeps the earlier size. For a request of 1024x768, 1280x720 scores 256+48=304
            // and 960x720 scores 64+48=112, so 960x720 wins.
            if (size == null || distance(candidate.width, candidate.height, requestedWidth, requestedHeight)
                    < distance(size.width, size.height, requestedWidth, requestedHeight)) {
                size = candidate;
            }
        }
        parameters.setPreviewSize(size.width, size.height);
        // The camera API counts frame rates in thousandths, so 30.0 becomes 30000.
        int fps = (int) (requestedFps * 1000);
        int[] fpsRange = null;
        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            // Both ends of a range are scored against the wanted rate. For 30000, [15000,30000]
            // scores 15000 and [30000,30000] scores 0.
            if (fpsRange == null || distance(range[0], range[1], fps, fps) < distance(fpsRange[0], fpsRange[1], fps, fps)) {
                fpsRange = range;
            }
        }
        parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        parameters.setPreviewFormat(ImageFormat.NV21);
        // A mode is applied only when it is non-null and the camera lists it; otherwise the
        // camera's default stays.
        if (isSupported(flashMode, parameters.getSupportedFlashModes())) {
            parameters.setFlashMode(flashMode);
        }
        if (isSupported(focusMode, parameters.getSupportedFocusModes())) {
            parameters.setFocusMode(focusMode);
        }
        // Turn that stands the frame upright (the app uses the back camera, which is not mirrored).
        int displayDegrees = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation() * 90;
        // With a sensor orientation of 90 and a display at rotation 1 (90 degrees), this gives
        // (90-90+360)%360 = 0; at rotation 0 it gives 90. Adding 360 keeps the value non-negative
        // before the modulo.
        final int rotation = (info.orientation - displayDegrees + 360) % 360;
        camera.setDisplayOrientation(rotation);
        camera.setParameters(parameters);

        final int width = size.width;
        final int height = size.height;
        // At 90 or 270 degrees the upright frame is the sensor frame turned sideways, so 1280x720
        // becomes 720x1280; the overlay scales to this size.
        previewSize = rotation % 180 == 0 ? new Size(width, height) : new Size(height, width);
        // This applies any callback that setCallback stored before the camera was opened.
        camera.setErrorCallback(callback);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                // compareAndSet claims the single slot atomically, so a frame that arrives while
                // another is in the worker fails here and is skipped.
                if (busy.compareAndSet(false, true)) {
                    worker.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // width, height and rotation are the values fixed when this camera
                                // was opened.
                                detector.receiveFrame(data, width, height, rotation);
                            } catch (IOException | InterruptedException e) {
                                Log.e(TAG, "Could not read the frame.", e);
                            } finally {
                                busy.set(false);
                            }
                        }
                    });
                }
            }
        });
        return camera;
    }

    /**
     * This is the Manhattan distance between two pairs; the frame-rate search reuses it by
     * comparing both range ends with the same target.
     */
    private static int distance(int width, int height, int requestedWidth, int requestedHeight) {
        return Math.abs(width - requestedWidth) + Math.abs(height - requestedHeight);
    }

    /**
     * A null mode, or a null list of supported modes, counts as not supported.
     */
    private static boolean isSupported(String mode, List<String> supported) {
        return mode != null && supported != null && supported.contains(mode);
    }
}
