/*
 * Try Again button of the confirmation dialog. It closes the dialog, clears pinDialogShowing so
 * the next detected text opens a dialog again, and re-shows the camera hint.
 */
package com.pelvazo.loader.ocrreader;

import android.content.DialogInterface;

class TryAgainListener implements DialogInterface.OnClickListener {
    final OcrCaptureActivity activity;

    /**
     * Listener to try again and clear dialog
     */
    TryAgainListener(OcrCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.pinDialogShowing = false;
        this.activity.snackbar.show();
    }
}
