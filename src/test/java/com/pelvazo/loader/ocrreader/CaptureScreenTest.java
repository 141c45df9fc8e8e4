/*
 * Robolectric checks of the capture screen. They cover the splash's one-second hand-off, the
 * views, ads and analytics set up on open, the camera and phone permission requests and their
 * outcomes, and the camera lifecycle and error path. They also cover how the snackbar, the ad and
 * the floating menu move together. Each test drives a fresh OcrCaptureActivity through Screen
 * calls and then reads state from views, shadows and fields.
 */
package com.pelvazo.loader.ocrreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelvazo.loader.Activity.SplashActivity;
import com.pelvazo.loader.App.AppManager;
import com.pelvazo.loader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureScreenTest {
    /**
     * The order matters here: permission requests are compared as arrays, with camera first.
     */
    private static final String[] BOTH = {Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE};

    @Test
    public void launcherShowsSplashThenCaptureScreenAfterOneSecond() {
        // The application is confirmed to be the Robolectric application before it is used to look
        // up the launch intent.
        assertSame(RuntimeEnvironment.getApplication(), AppManager.context);
        Intent launch = AppManager.context.getPackageManager().getLaunchIntentForPackage(AppManager.context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals("Loader", ((TextView) shadowOf(splash).getContentView()).getText().toString());
        // At 900 ms nothing has started yet. The extra 100 ms reaches the one-second mark, where
        // the capture activity starts and the splash finishes.
        Screen.idle(900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Screen.idle(100);
        assertEquals(OcrCaptureActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensWithViewsAdsAnalyticsAndInstruction() {
        OcrCaptureActivity activity = Screen.open().get();
        for (int id : new int[]{R.id.topLayout, R.id.preview, R.id.graphicOverlay, R.id.adView, R.id.fabMenu, R.id.fabInput, R.id.fabOperator}) {
            assertNotNull(activity.findViewById(id));
        }
        // The Ads tag must hold exactly two messages in this order, so an extra request made on
        // open would fail the check.
        assertEquals("[initialised ca-app-pub-0000000000000000~0000000000, ad requested]",
                ShadowLog.getLogsForTag("Ads").stream().map(log -> log.msg).toList().toString());
        // analytics is private, so reflection reads it.
        assertNotNull(ReflectionHelpers.getField(activity, "analytics"));
        assertEquals(activity.getString(R.string.place_card_in_front_of_camera), Screen.text(activity.snackbar.getView()));
        // Tapping the bar's action and letting a second pass hides the instruction bar.
        Screen.action(activity.snackbar.getView()).performClick();
        Screen.idle(1000);
        assertFalse(activity.snackbar.isShown());
    }

    @Test
    public void requestsWhatIsMissing() {
        // With neither permission granted, both are requested in one call. Once the phone
        // permission is granted, only the camera is asked for. With both granted, nothing is
        // requested and the source exists.
        assertArrayEquals(BOTH, shadowOf(Screen.open().get()).getLastRequestedPermission().requestedPermissions);
        Screen.grant(Manifest.permission.CALL_PHONE);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(Screen.open().get()).getLastRequestedPermission().requestedPermissions);
        Screen.grant(Manifest.permission.CAMERA);
        OcrCaptureActivity granted = Screen.open().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertNotNull(granted.cameraSource);
    }

    @Test
    public void rationaleSnackbarRequestsOnOk() {
        // When a camera rationale is due, open makes no request. The rationale bar appears after a
        // second, and its action requests both permissions.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        OcrCaptureActivity activity = Screen.open().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Screen.idle(1000);
        View rationale = Screen.lastBar(activity, 1);
        assertEquals(activity.getString(R.string.permission_camera_rationale), Screen.text(rationale));
        Screen.action(rationale).performClick();
        assertArrayEquals(BOTH, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void grantedResultStartsCameraAndDeniedOneClosesOnOk() {
        OcrCaptureActivity activity = Screen.open().get();
        // Request code 2 with camera granted builds the source even though the phone permission is
        // denied; with camera denied the source stays null.
        activity.onRequestPermissionsResult(2, BOTH, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNotNull(activity.cameraSource);

        activity = Screen.open().get();
        activity.onRequestPermissionsResult(2, BOTH, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(activity.cameraSource);
        AlertDialog dialog = Screen.dialog();
        assertEquals(activity.getString(R.string.no_camera_permission), shadowOf(dialog).getMessage().toString());
        // OK on the no-permission dialog leads to finish, and the looper is idled before finishing
        // is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraRunsWithPlayServicesDialogAndStopsOnPause() {
        ActivityController<OcrCaptureActivity> controller = Screen.withCamera();
        // A dialog about Google Play services is showing, yet the camera preview still runs.
        assertTrue(shadowOf(Screen.dialog()).getMessage().toString().contains("Google Play services"));
        Camera camera = Screen.camera(controller.get());
        assertTrue(shadowOf(camera).isPreviewing());
        // Pause releases the camera and resume opens a new one, so the camera is fetched again
        // after resume.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.resume();
        assertTrue(shadowOf(Screen.camera(controller.get())).isPreviewing());
    }

    @Test
    public void cameraErrorOrFailedStartDropsSource() {
        // The camera's stored error callback is fired directly. It takes the real error path: the
        // source is released and the field is nulled.
        OcrCaptureActivity activity = Screen.withCamera().get();
        ((Camera.ErrorCallback) ReflectionHelpers.getField(Screen.camera(activity), "mErrorCallback"))
                .onError(Camera.CAMERA_ERROR_SERVER_DIED, null);
        assertNull(activity.cameraSource);

        // With no camera info, createCamera finds no matching camera and start throws, after which
        // the activity holds no source.
        ShadowCamera.clearCameraInfo();
        ActivityController<OcrCaptureActivity> controller = Screen.open();
        Screen.createSurface(controller.get());
        // Pause then resume calls start again now that the surface exists.
        controller.pause().resume();
        assertNull(controller.get().cameraSource);
    }

    @Test
    public void snackbarMovesAdAndMenuOutOfItsWayAndBack() {
        OcrCaptureActivity activity = Screen.open().get();
        View ad = activity.findViewById(R.id.adView);
        // A bar that shows after an ad has loaded: an invisible ad would overlap nothing.
        new AdStateListener(activity, (AdView) ad).onAdLoaded();
        Screen.idle(1000);
        activity.snackbar.show();
        Screen.idle(1000);
        // The bar height is measured after the show animation. The ad moves up by that height and
        // the menu by that height plus the ad's height; for a 144 px bar and a 150 px ad, the menu
        // ends at -294.
        float bar = activity.snackbar.getView().getHeight();
        assertTrue(bar > 0);
        assertEquals(-bar, ad.getTranslationY(), 0.5f);
        assertEquals(-bar - ad.getHeight(), activity.fabMenu.getTranslationY(), 0.5f);

        activity.snackbar.dismiss();
        Screen.idle(1000);
        // Once the bar is dismissed the ad returns to 0, while the menu keeps an offset of one ad
        // height.
        assertEquals(0, ad.getTranslationY(), 0.5f);
        assertEquals(-ad.getHeight(), activity.fabMenu.getTranslationY(), 0.5f);
    }

    @Test
    public void flingHidesAndShowsMenu() {
        OcrCaptureActivity activity = Screen.open().get();
        CoordinatorLayout top = activity.findViewById(R.id.topLayout);
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) activity.fabMenu.getLayoutParams()).getBehavior();
        // A fling with velocityY 500 hides the menu and one with -500 shows it again; each second
        // of idling lets the animation end.
        behavior.onNestedFling(top, activity.fabMenu, top, 0, 500, false);
        Screen.idle(1000);
        assertEquals(View.INVISIBLE, activity.fabMenu.getVisibility());
        behavior.onNestedFling(top, activity.fabMenu, top, 0, -500, false);
        Screen.idle(1000);
        assertEquals(View.VISIBLE, activity.fabMenu.getVisibility());
    }

    @Test
    public void failedAdShowsInstructionUntilAnAdLoads() {
        OcrCaptureActivity activity = Screen.open().get();
        View ad = activity.findViewById(R.id.adView);
        // Before any ad loads, the ad view is invisible and the instruction bar shows. A load
        // swaps the two, and a later failure hides the ad without bringing the bar back.
        assertEquals(View.INVISIBLE, ad.getVisibility());
        assertTrue(activity.snackbar.isShown());
        AdStateListener listener = new AdStateListener(activity, (AdView) ad);
        listener.onAdLoaded();
        Screen.idle(1000);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertFalse(activity.snackbar.isShown());
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertEquals(View.INVISIBLE, ad.getVisibility());
        assertFalse(activity.snackbar.isShown());
    }
}
