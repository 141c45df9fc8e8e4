package com.pelvazo.loader.ocrreader;

import android.view.View;

class OperatorItemClickListener implements com.a.a.w {
    final OcrCaptureActivity activity;

    /**
     * Item click listener for dialog plus
     * Closes the dialog when an item is clicked
     */
    OperatorItemClickListener(OcrCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.a dialogplus, Object o, View view, int i) {
        //close the dialog on click
        dialogplus.c();
        if (i == 0) {
            dialogplus.c();
        }
    }
}
