/*
 * Action of the "select operator" snackbar. It dismisses only the snackbar it was built with, not
 * the activity's shared hint snackbar, and then reopens the operator list.
 */
package com.pelvazo.loader.ocrreader;

import android.support.design.widget.Snackbar;
import android.view.View;

class SnackbarRetryListener implements View.OnClickListener {
    final OcrCaptureActivity activity;
    final Snackbar snackbar;

    /**
     * Dismisses the snackbar and opens the operator dialog
     */
    SnackbarRetryListener(OcrCaptureActivity activity, Snackbar snackbar) {
        this.activity = activity;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view) {
        this.snackbar.dismiss();
        this.activity.showOperatorDialog();
    }
}
