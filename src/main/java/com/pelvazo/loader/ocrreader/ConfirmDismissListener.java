/*
 * Runs each time the PIN or confirmation dialog closes. It clears pinDialogShowing so detected
 * text can open a dialog again, and brings back the hint snackbar while no ad has loaded.
 */
package com.pelvazo.loader.ocrreader;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnDismissListener {
    final OcrCaptureActivity activity;

    /**
     * Dialog dismiss listener for the confirmation dialog
     */
    ConfirmDismissListener(OcrCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.pinDialogShowing = false;
        if(!activity.adLoaded) {
            activity.snackbar.show();
        }
    }
}
