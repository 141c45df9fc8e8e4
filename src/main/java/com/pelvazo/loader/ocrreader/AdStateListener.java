package com.pelvazo.loader.ocrreader;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;

class AdStateListener extends a_2 {
    final OcrCaptureActivity activity;
    final AdView adView;

    /**
     * Ad state listener to manage the view of the ad and the
     * snackbar interaction
     */
    AdStateListener(OcrCaptureActivity activity, AdView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void a() {
        super.a();
        if (activity.snackbar.isShown()) {
            activity.snackbar.dismiss();
        }
        adView.setVisibility(View.VISIBLE);
        // adLoaded is set only in a(), so after the first a() neither method shows the snackbar
        // again.
        if(!activity.adLoaded) {
            activity.snackbar.show();
        }
        activity.snackbar.dismiss();
        activity.adLoaded = true;
    }

    @Override
    public void a(int i) {
        super.a(i);
        // INVISIBLE keeps the ad's space, so views placed against it do not move.
        adView.setVisibility(View.INVISIBLE);
        if(!activity.adLoaded) {
            activity.snackbar.show();
        }
    }
}
