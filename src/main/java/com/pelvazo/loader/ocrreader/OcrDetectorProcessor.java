package com.pelvazo.loader.ocrreader;

import com.google.android.gms.vision.text.c;
import com.google.android.gms.vision.text.d;
import com.pelvazo.loader.ocrreader.ui.camera.GraphicOverlay;

import java.util.List;

/**
 * Puts a graphic per detected text block on the overlay and reports each block's text.
 */
class OcrDetectorProcessor implements d.Processor {
    private final GraphicOverlay graphicOverlay;
    private final TextDetectionListener listener;

    OcrDetectorProcessor(GraphicOverlay graphicOverlay, TextDetectionListener listener) {
        this.graphicOverlay = graphicOverlay;
        this.listener = listener;
    }

    @Override
    public void receiveDetections(List<c> blocks) {
        graphicOverlay.clear();
        for (c block : blocks) {
            graphicOverlay.add(new OcrGraphic(graphicOverlay, block));
            listener.onTextDetected(block.a());
        }
    }
}
