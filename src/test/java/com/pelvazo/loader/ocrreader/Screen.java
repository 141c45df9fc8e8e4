package com.pelvazo.loader.ocrreader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.loader.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.time.Duration;
import java.util.Arrays;

/** Helpers that open the capture screen the way the app does. */
final class Screen {
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static ActivityController<OcrCaptureActivity> open() {
        // The design library keeps the showing snackbar in a static, which outlives each test.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(Screen.class.getClassLoader(),
                "android.support.design.widget.SnackbarManager"), "snackbarManager", null);
        ActivityController<OcrCaptureActivity> controller = Robolectric.buildActivity(OcrCaptureActivity.class).setup();
        idle(0);
        return controller;
    }

    /** The capture screen with a back camera whose preview surface exists. */
    static ActivityController<OcrCaptureActivity> withCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        grant(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        ActivityController<OcrCaptureActivity> controller = open();
        createSurface(controller.get());
        return controller;
    }

    static void createSurface(OcrCaptureActivity activity) {
        SurfaceView surface = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.preview)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    static Camera camera(OcrCaptureActivity activity) {
        return ReflectionHelpers.getField(activity.cameraSource, "camera");
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An NV21 frame of the default 640x480 preview size with the text printed in its middle. */
    static byte[] frame(String text) {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(java.awt.Color.WHITE);
        graphics.fillRect(0, 0, 640, 480);
        graphics.setColor(java.awt.Color.BLACK);
        graphics.setFont(new Font(Font.MONOSPACED, Font.BOLD, 48));
        graphics.drawString(text, (640 - graphics.getFontMetrics().stringWidth(text)) / 2, 256);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        System.arraycopy(((DataBufferByte) image.getRaster().getDataBuffer()).getData(), 0, frame, 0, 640 * 480);
        return frame;
    }

    /** Hands the frame to the camera and waits for the dialog that the detection brings. */
    static AlertDialog scan(OcrCaptureActivity activity, String text) throws InterruptedException {
        AlertDialog before = dialog();
        shadowOf(camera(activity)).invokePreviewCallback(frame(text));
        for (int i = 0; i < 300 && dialog() == before; i++) {
            Thread.sleep(100);
            idle(0);
        }
        return dialog();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String text(View bar) {
        return ((TextView) bar.findViewById(R.id.snackbar_text)).getText().toString();
    }

    /** A snackbar's view on the capture screen, counted from the last one shown (1). */
    static View lastBar(OcrCaptureActivity activity, int fromLast) {
        ViewGroup top = activity.findViewById(R.id.topLayout);
        return top.getChildAt(top.getChildCount() - fromLast);
    }

    static boolean shown(View view) {
        return view.getParent() != null;
    }

    /** The action button of a snackbar's view. */
    static View action(View bar) {
        return bar.findViewById(R.id.snackbar_action);
    }
}
