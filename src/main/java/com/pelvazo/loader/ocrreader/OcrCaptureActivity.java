package com.pelvazo.loader.ocrreader;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.loader.Activity.OperatorAdapter;
import com.pelvazo.loader.R;
import com.pelvazo.loader.ocrreader.ui.camera.CameraSource;
import com.pelvazo.loader.ocrreader.ui.camera.CameraSourceBuilder;
import com.pelvazo.loader.ocrreader.ui.camera.CameraSourcePreview;
import com.pelvazo.loader.ocrreader.ui.camera.GraphicOverlay;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Uses the Google vision libraries to detect text in the camera image
 */
public final class OcrCaptureActivity extends AppCompatActivity implements OnOperatorSelectedListener, TextDetectionListener {

    private static final String TAG = "OcrCaptureActivity";

    // Intent request code to handle updating play services if needed.
    private static final int RC_HANDLE_GMS = 9001;

    // Permission request codes need to be < 256
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    /**
     * Results with this code are passed to super by onRequestPermissionsResult.
     */
    private static final int RC_HANDLE_CALL_PERM = 122;

    /**
     * PIN that dialNumber appends to the operator code. It is set by PinConfirmListener and is
     * empty until then.
     */
    String pin = "";
    /**
     * lets know if the ad is loaded to handle the snackbar
     * Ad is not loaded by default
     */
    boolean adLoaded = false;
    /**
     * whether a pin or confirmation dialog is showing
     */
    boolean pinDialogShowing = false;

    /**
     * FAB menu
     */

    FloatingActionMenu fabMenu;

    // Helper objects for detecting taps and pinches.
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    private DialogPlus operatorDialog; // dialog plus for operator selection

    /**
     * Initializes the UI and creates the detector pipeline.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.ocr_capture);


        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        analytics = FirebaseAnalytics.getInstance(this);

        AdView adView = findViewById(R.id.adView);
        adView.setAdListener(new AdStateListener(this, adView));
        adView.loadAd(new AdRequest.Builder().build());

        CoordinatorLayout layout = findViewById(R.id.topLayout);
        preview = findViewById(R.id.preview);
        mGraphicOverlay = findViewById(R.id.graphicOverlay);

        fabMenu = findViewById(R.id.fabMenu); //ref to fab menu
        fabMenu.setIconAnimated(false); // disable default animation
        FloatingActionButton fabInput = findViewById(R.id.fabInput);
        FloatingActionButton fabOperator = findViewById(R.id.fabOperator);

        fabInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPinDialog("");
            }
        });
        fabOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOperatorDialog();
            }
        });

        String placeCardInstruction = getString(R.string.place_card_in_front_of_camera);

        snackbar = Snackbar.make(layout, placeCardInstruction, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimaryDark));
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
        snackbarTextView.setTextSize(12);
        snackbar.show();



        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int rcCall = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        // If both permissions are missing, both are requested. If the camera is granted, the
        // camera starts whatever the call permission state. If only the camera is missing, it
        // alone is requested.
        if (rc != PackageManager.PERMISSION_GRANTED && rcCall != PackageManager.PERMISSION_GRANTED) {
            requestCameraAndCallPermissions();
        }
        else if (rc == PackageManager.PERMISSION_GRANTED) {

            // The intent extras are not read here; after a granted request they are.
            startCamera(true, false);
        }
        else {
            requestCameraPermission();
        }


        // onTouchEvent uses both detectors, so they must exist before the first touch arrives.
        gestureDetector = new GestureDetector(this, new CaptureGestureListener(this));
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener(this));
    }

    /**
     * Restarts the camera.
     */

    @Override
    protected void onResume() {
        super.onResume();
        // cameraSource is null until startCamera runs. In that case only the play services check
        // happens here.
        startCameraSource();
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (preview != null) {
            preview.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (preview != null) {
            preview.release();
        }
    }

    /**
     * Handles the requesting of the camera and call permissions.  This includes
     * showing a "Snackbar" message of why the permissions are needed then
     * sending the request.
     */
    private void requestCameraAndCallPermissions() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        // Both permissions share RC_HANDLE_CAMERA_PERM, so the result handler looks only at index
        // 0, which is the camera.
        final String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE};

        // When this check is false the request goes out at once. Otherwise a snackbar is shown
        // first and its OK button sends the request.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_CAMERA_PERM);
            }
        };

        Snackbar.make(mGraphicOverlay, R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", listener)
                .show();
    }

    /**
     * Handles the requesting of the camera permission.  This includes
     * showing a "Snackbar" message of why the permission is needed then
     * sending the request.
     */
    private void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_CAMERA_PERM);
            }
        };

        Snackbar.make(mGraphicOverlay, R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", listener)
                .show();
    }

    /**
     * Callback for the result of the camera permission request.
     * Starts the camera when the permission is granted, otherwise
     * shows a dialog telling that the permission is missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only the camera request is handled here. The call permission code 122 goes to super.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Log.d(TAG, "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // CAMERA is index 0 in both request arrays, so the camera starts even if the call
        // permission was denied.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Camera permission granted - initialize the camera source");
            // we have permission, so create the camerasource
            boolean autoFocus = getIntent().getBooleanExtra("AutoFocus", true);
            boolean useFlash = getIntent().getBooleanExtra("UseFlash", false);
            startCamera(autoFocus, useFlash);
            return;
        }

        Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

        DialogInterface.OnClickListener listener = new PermissionDeniedListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Loader")
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton("OK", listener)
                .show();
    }

    //==============================================================================================
    // Camera Source Preview
    //==============================================================================================
    CameraSource cameraSource;
    private CameraSourcePreview preview;
    private GraphicOverlay mGraphicOverlay;
    private FirebaseAnalytics analytics;
    Snackbar snackbar;

    /**
     * Starts or restarts the camera source, if it exists.
     */
    private void startCameraSource() {

        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        // A non-zero code shows a dialog, but the camera start is still attempted afterwards.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        }

        if (cameraSource != null) {
            try {
                preview.start(cameraSource, mGraphicOverlay);
                // The callback is set only after a successful start.
                cameraSource.setCallback(new CameraSourceCallback(this));
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                // After a failed start the source is dropped, so later resumes start nothing until
                // startCamera runs again.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    //==============================================================================================
    // Detector Setup
    //==============================================================================================

    /**
     * Creates the text recognizer and the camera source.
     */

    @SuppressLint("InlinedApi")
    private void startCamera(boolean autoFocus, boolean useFlash) {
        Context context = getApplicationContext();

        TextRecognizer textRecognizer = new TextRecognizer.Builder(context).build();
        // This activity is passed as the TextDetectionListener, so detections reach
        // onTextDetected.
        textRecognizer.setProcessor(new OcrDetectorProcessor(mGraphicOverlay, this));

        if (!textRecognizer.isOperational()) {
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver only returns the current sticky broadcast, so a non-null
            // result means storage is low now.
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Log.w(TAG, getString(R.string.low_storage_error));
            }
        }

        // Create the camerasource with frame rate, focus and flash settings

        cameraSource = new CameraSourceBuilder(getApplicationContext(), textRecognizer)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1280, 1024)// requested resolution for the cam
                .setRequestedFps(2.0f)
                .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                .setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null)
                .build();
    }

    /**
     * Called with detected text. Shows the confirmation dialog
     * unless a dialog is already showing.
     */
    @Override
    public void onTextDetected(final String text) {
        // Detections keep arriving while a dialog is open. The flag is set before the dialog is
        // shown on the UI thread, so later detections do not queue a second dialog.
        if (!pinDialogShowing) {
            snackbar.dismiss();
            runOnUiThread(new ShowConfirmationTask(this, text));

            pinDialogShowing = true;
        }

    }

    /**
     * Sends the PIN as load_value with a load_event.
     */
    void logLoadEvent(String pin) {
        Bundle bundle = new Bundle();
        bundle.putString("load_value", pin);
        analytics.logEvent("load_event", bundle);

    }

    /**
     * Method to show the dialog for entering the pin
     * @param preT the pre loaded text
     */

    final void showPinDialog(String preT) {
        snackbar.dismiss();
        // Set so detections do not open the confirmation dialog over this one.
        pinDialogShowing = true;

        // Get the dialog ui and set the attributes
        //noinspection ConstantConditions
        View view = LayoutInflater.from(this).inflate(R.layout.confirmation_dialog, null);
        ((ImageView) view.findViewById(R.id.iconConfirmationDialog)).setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_light));
        ((TextView) view.findViewById(R.id.alertTitle)).setText("Enter PIN");

        //noinspection ConstantConditions
        final EditText text = view.findViewById(R.id.editTextConfirmationDialog);
        text.setText(preT);

        // Create the alert dialog instance with custom button listeners
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("Load", new PinConfirmListener(this, text));

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // Touching outside also dismisses, and ConfirmDismissListener gets that dismiss.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnDismissListener(new ConfirmDismissListener(this));
        alertDialog.show();
    }

    /**
     * Method to show the confirmation dialog
     * @param preT the pre loaded text
     */
    final void showConfirmationDialog(String preT) {

        // Get the dialog ui and set some attributes
        //noinspection ConstantConditions
        View view = LayoutInflater.from(this).inflate(R.layout.confirmation_dialog, null);
        ((ImageView) view.findViewById(R.id.iconConfirmationDialog)).setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_light));
        final EditText text = view.findViewById(R.id.editTextConfirmationDialog);
        text.setText(preT);

        // Create alert dialog instance with the button listeners
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        DialogInterface.OnClickListener listener = new PinConfirmListener(this, text);
        builder.setPositiveButton("Load", listener);

        builder.setNegativeButton("Try Again", new TryAgainListener(this));

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnDismissListener(new ConfirmDismissListener(this));
        alertDialog.show();
    }

    /**
     * Logs the text found at the given point and tells whether a text block was found.
     */
    boolean hasTextAt(float x, float y) {
        TextBlock text = null;
        OcrGraphic graphicBlock = (OcrGraphic)mGraphicOverlay.getGraphicAtLocation(x,y);
        if (graphicBlock != null) {
            text = graphicBlock.getTextBlock();
            if (text != null && text.getValue() != null) {
                Log.d(TAG, "text data is being spoken! " + text.getValue());
            }
            else {
                Log.d(TAG, "text data is null");
            }
        }
        else {
            Log.d(TAG,"no text detected");
        }
        return text != null;
    }

    /**
     * Requests the call permission if it is not granted yet.
     */

    final void requestCallPermission() {
        // This only sends the request. Its result goes to super, so no dial follows a grant here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, RC_HANDLE_CALL_PERM);

        }
    }

    /**
     * Dialog plus dialog box for operator selection
     */
    final void showOperatorDialog() {

        String[] operators = getResources().getStringArray(R.array.operators_array);
        ArrayList<String> operatorList = new ArrayList<>(Arrays.asList(operators));
        // The activity is the listener, so a radio click reaches onOperatorSelected and closes the
        // dialog.
        final OperatorAdapter adapter = new OperatorAdapter(this, operatorList, this);
        operatorDialog = DialogPlus.newDialog(OcrCaptureActivity.this)
                .setAdapter(adapter) // list adapter for the dialog
                .setExpanded(false, 420) // height not expanded
                .setHeader(R.layout.dialogplus_header) // header for the dialog box
                .setOnItemClickListener(new OperatorItemClickListener(this)) // click listener
                .setOnDismissListener(new DialogDismissListener(this)) // Custom listener for dialog cancel event
                .create();
        operatorDialog.show();

    }

    /**
     * Asks the user to select an operator first
     */

    private void showOperatorRequiredSnackbar() {

        if (snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }
        final Snackbar operatorSnackbar = Snackbar.make(mGraphicOverlay, "Please select operator and try again.", Snackbar.LENGTH_INDEFINITE);
        // The action dismisses this snackbar and reopens the operator dialog.
        operatorSnackbar.setAction("Operator", new SnackbarRetryListener(this, operatorSnackbar));
        TextView snackbarTextView = operatorSnackbar.getView().findViewById(R.id.snackbar_text);
        snackbarTextView.setTextSize(12);
        operatorSnackbar.show();
    }

    /**
     * Dials the dial code of the selected operator followed by the pin,
     * using the values saved in the shared preferences.
     * Asks for an operator first if none is selected.
     *
     */

    final void dialNumber() {

        // OperatorClickListener sets this flag on the first radio click. Until then the call is
        // replaced by the prompt.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isOperatorSelected", false)) {
            showOperatorRequiredSnackbar();
        } else {
            // Get the selected operator
            int id = PreferenceManager.getDefaultSharedPreferences(this).getInt("operatorID", 0);
            // operatorID indexes operator_dial_code, so that array must stay in step with
            // operators_array, whose positions the adapter uses.
            String ussd = getResources().getStringArray(R.array.operator_dial_code)[id];
            // The # is encoded because a bare # in a tel: URI would start a fragment and be lost.
            // Example: code "*1*" and PIN "42" give "*1*42%23".
            String number = ussd + pin + Uri.encode("#");
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            startActivity(intent);
        }
    }

    @Override
    public void onOperatorSelected(boolean isSelected, int id) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("operatorID", id);
        // OperatorClickListener has already saved the choice, so this closes the operator dialog.
        operatorDialog.dismiss();
    }

    @Override
    public void onOperatorRequired() {
        showOperatorRequiredSnackbar();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Evaluating them apart keeps the second from being
        // skipped when the first returns true.
        boolean scaled = scaleDetector.onTouchEvent(event);
        boolean tapped = gestureDetector.onTouchEvent(event);
        return scaled || tapped || super.onTouchEvent(event);
    }
}
