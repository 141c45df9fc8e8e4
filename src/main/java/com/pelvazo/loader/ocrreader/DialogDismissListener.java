package com.pelvazo.loader.ocrreader;

class DialogDismissListener implements com.a.a.s {
    final OcrCaptureActivity activity;

    DialogDismissListener(OcrCaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Deliberately empty: dismissing the operator dialog leaves the activity's state unchanged.
     */
    @Override
    public void a(com.a.a.a dialogplus) {
    }
}
