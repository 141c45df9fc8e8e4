package com.pelvazo.loader.ocrreader;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

class OperatorItemClickListener implements OnItemClickListener {
    final OcrCaptureActivity activity;

    /**
     * Item click listener for dialog plus
     * Closes the dialog when an item is clicked
     */
    OperatorItemClickListener(OcrCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(DialogPlus dialogplus, Object item, View view, int position) {
        //close the dialog on click
        dialogplus.dismiss();
        if (position == 0) {
            dialogplus.dismiss();
        }
    }
}
