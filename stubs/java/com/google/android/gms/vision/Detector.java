package com.google.android.gms.vision;

import android.util.SparseArray;

/** Stand-in for the vision detector: hands what it finds in each frame to its processor. */
public abstract class Detector<T> {

    /** Receives what is found in each frame. */
    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);
    }

    /** What was found in one frame. */
    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }

    protected Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }
}
