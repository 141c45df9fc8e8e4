/*
 * Takes each batch of text blocks from the detector and replaces the overlay's graphics with one
 * OcrGraphic per block. It also hands the text of every block to the listener. Because the overlay
 * is cleared first, no box from an earlier frame stays on screen. An empty batch leaves the
 * overlay empty and never calls the listener.
 */
package com.pelvazo.loader.ocrreader;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.pelvazo.loader.ocrreader.ui.camera.GraphicOverlay;

/**
 * Puts a graphic per detected text block on the overlay and reports each block's text.
 */
class OcrDetectorProcessor implements Detector.Processor<TextBlock> {
    private final GraphicOverlay graphicOverlay;
    private final TextDetectionListener listener;

    OcrDetectorProcessor(GraphicOverlay graphicOverlay, TextDetectionListener listener) {
        this.graphicOverlay = graphicOverlay;
        this.listener = listener;
    }

    @Override
    public void receiveDetections(Detector.Detections<TextBlock> detections) {
        SparseArray<TextBlock> blocks = detections.getDetectedItems();
        graphicOverlay.clear();
        for (int i = 0; i < blocks.size(); i++) {
            TextBlock block = blocks.valueAt(i);
            graphicOverlay.add(new OcrGraphic(graphicOverlay, block));
            // This runs once per block on the detector's thread, so a listener that touches views
            // has to post that work to the UI thread.
            listener.onTextDetected(block.getValue());
        }
    }
}
