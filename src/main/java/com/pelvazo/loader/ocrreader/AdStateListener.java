package com.pelvazo.loader.ocrreader;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;

class AdStateListener extends AdListener {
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
    public void onAdLoaded() {
        super.onAdLoaded();
        if (activity.snackbar.isShown()) {
            activity.snackbar.dismiss();
        }
        adView.setVisibility(View.VISIBLE);
        // adLoaded is set only in onAdLoaded(), so after the first onAdLoaded() neither method
        // shows the snackbar again.
        if(!activity.adLoaded) {
            activity.snackbar.show();
        }
        activity.snackbar.dismiss();
        activity.adLoaded = true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // INVISIBLE keeps the ad's space, so views placed against it do not move.
        adView.setVisibility(View.INVISIBLE);
        if(!activity.adLoaded) {
            activity.snackbar.show();
        }
    }
}
