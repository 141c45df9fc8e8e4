package com.pelvazo.loader.ocrreader;

/**
 * OcrDetectorProcessor calls this with the text of each detected block, on the detector's thread.
 */
public interface TextDetectionListener {
    void onTextDetected(String text);
}
