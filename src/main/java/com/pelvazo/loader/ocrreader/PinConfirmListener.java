/*
 * Handles the Load button of both PIN dialogs. A non-empty PIN is stored on the activity, then
 * dialed if the call permission is held; otherwise the permission is requested. An empty PIN only
 * shows a toast.
 */
package com.pelvazo.loader.ocrreader;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.Toast;

class PinConfirmListener implements DialogInterface.OnClickListener {
    final OcrCaptureActivity activity;
    final EditText text;

    /**
     * Confirmation dialog listener
     */
    PinConfirmListener(OcrCaptureActivity activity, EditText text){
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String pin = this.text.getText().toString();
        // Only an exact empty string is rejected, so text of spaces passes.
        if(!pin.equals("")) {
            activity.pin = pin;
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // In this branch nothing dials during this click; the request only asks for the
                // permission.
                activity.requestCallPermission();
            } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                activity.dialNumber();
            }

            // Log the loaded pin
            activity.logLoadEvent(activity.pin);
        }
        else {
            // The dialog still closes after the button press, so the user must reopen it.
            Toast.makeText(this.activity, "Pin Cannot Be Empty, Please Try Again.", Toast.LENGTH_SHORT).show();
        }
    }
}
