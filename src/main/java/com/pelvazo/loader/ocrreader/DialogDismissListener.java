/*
 * Dismiss callback for the operator DialogPlus. It holds the activity but does nothing when the
 * dialog closes.
 */
package com.pelvazo.loader.ocrreader;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

class DialogDismissListener implements OnDismissListener {
    final OcrCaptureActivity activity;

    DialogDismissListener(OcrCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogPlus dialogplus) {
    }
}
