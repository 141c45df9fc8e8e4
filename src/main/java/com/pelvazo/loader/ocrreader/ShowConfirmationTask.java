package com.pelvazo.loader.ocrreader;

class ShowConfirmationTask implements Runnable {
    final OcrCaptureActivity activity;
    final String text;

    /**
     * Shows the confirmation dialog with the detected text on the UI thread
     */
    ShowConfirmationTask(OcrCaptureActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.showConfirmationDialog(text);
    }
}
