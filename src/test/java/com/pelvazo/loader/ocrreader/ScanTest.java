/*
 * Robolectric tests that drive the capture screen through the Screen helpers, with text rendered
 * into a camera frame and recognized by the tesseract-backed recognizer. One test checks that a
 * detection opens one filled-in confirmation dialog, and that cancelling it shows the snackbar and
 * lets the next detection open a new dialog. One checks the low-storage toast when the recognizer
 * cannot run. One checks that taps hit or miss the detected block and that a two-finger spread
 * raises the camera zoom.
 */
package com.pelvazo.loader.ocrreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvazo.loader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private static final String PIN = "1234 5678 9012";

    @Test
    public void printedDigitsBringConfirmationDialogOnceUntilTryAgain() throws Exception {
        // withCamera registers a back camera, grants camera and phone permissions, opens the
        // screen and fires surfaceCreated so the preview callback can deliver frames.
        OcrCaptureActivity activity = Screen.withCamera().get();
        // scan polls up to 300 times, 100 ms apart (about 30 s), until the latest dialog changes,
        // because recognition runs a real process.
        AlertDialog dialog = Screen.scan(activity, PIN);
        assertEquals(PIN, ((EditText) dialog.findViewById(R.id.editTextConfirmationDialog)).getText().toString());
        assertEquals(R.drawable.ic_camera_light,
                shadowOf(((ImageView) dialog.findViewById(R.id.iconConfirmationDialog)).getDrawable()).getCreatedFromResId());
        assertFalse(activity.snackbar.isShown());

        // While the dialog is open, a new detection must not replace it, so the latest dialog is
        // still the same object.
        activity.onTextDetected("999");
        assertSame(dialog, Screen.dialog());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the main-looper work posted by the click before the dismissal and snackbar
        // are checked.
        Screen.idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(activity.snackbar.isShown());
        activity.onTextDetected("999");
        assertEquals("999", ((EditText) Screen.dialog().findViewById(R.id.editTextConfirmationDialog)).getText().toString());
    }

    @Test
    public void recognizerThatCannotRunWithLowStorageShowsToast() {
        // A missing path makes starting the program throw, so the recognizer is not operational.
        // The property must be set before the activity builds the recognizer, and it is cleared in
        // finally so later tests use tesseract from the PATH.
        System.setProperty("tesseract", "/nonexistent/tesseract");
        try {
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
            Screen.grant(Manifest.permission.CAMERA);
            OcrCaptureActivity activity = Screen.open().get();
            assertEquals(activity.getString(R.string.low_storage_error), ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("tesseract");
        }
    }

    @Test
    public void tapFindsDetectedBlockAndPinchZooms() throws Exception {
        OcrCaptureActivity activity = Screen.withCamera().get();
        Screen.scan(activity, PIN).dismiss();
        float x = middle(activity)[0];
        touch(activity, MotionEvent.ACTION_DOWN, x);
        touch(activity, MotionEvent.ACTION_UP, x);
        Screen.idle(500);
        // A tap on the overlay's centre lands on the centred rendered text, so the block's text is
        // logged as spoken.
        assertTrue(logged("text data is being spoken! " + PIN));
        // Screen x of 1 is far from the centred text, so no block is found.
        touch(activity, MotionEvent.ACTION_DOWN, 1);
        touch(activity, MotionEvent.ACTION_UP, 1);
        Screen.idle(500);
        assertTrue(logged("no text detected"));

        Camera camera = Screen.camera(activity);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        touch(activity, MotionEvent.ACTION_DOWN, x - 100);
        // The second finger's pointer index 1 is shifted into the action's index bits, 200 px from
        // the first.
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 100, x + 100);
        // Ten moves widen the gap from 240 to 600 px, a pinch outward.
        for (int spread = 120; spread <= 300; spread += 20) {
            touch(activity, MotionEvent.ACTION_MOVE, x - spread, x + spread);
        }
        touch(activity, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 300, x + 300);
        assertTrue(camera.getParameters().getZoom() > 0);
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("OcrCaptureActivity").stream().anyMatch(log -> log.msg.equals(message));
    }

    /** The middle of the overlay on the screen. */
    private static float[] middle(OcrCaptureActivity activity) {
        View overlay = activity.findViewById(R.id.graphicOverlay);
        int[] at = new int[2];
        overlay.getLocationOnScreen(at);
        // Screen position plus half the size gives the centre, for example 0 + 480 / 2 = 240.
        return new float[]{at[0] + overlay.getWidth() / 2f, at[1] + overlay.getHeight() / 2f};
    }

    /** A touch with a finger at each x, on the middle line of the overlay. */
    private static void touch(OcrCaptureActivity activity, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        float y = middle(activity)[1];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        // Down and event time are equal; meta and button state, device, edge flags, source and
        // flags are 0, and precisions are 1.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
