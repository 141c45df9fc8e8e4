package com.pelvazo.loader.ocrreader;

import android.content.DialogInterface;

class PermissionDeniedListener implements DialogInterface.OnClickListener {
    final OcrCaptureActivity activity;

    /**
     * OK of the no-permission dialog: the app cannot work without the camera, so it closes
     */
    PermissionDeniedListener(OcrCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
