/*
 * Countdown for the splash screen. onTick does nothing. When time runs out it opens the text
 * capture screen and finishes the splash activity, so Back does not return to it.
 */
package com.pelvazo.loader.Activity;

import android.content.Intent;
import android.os.CountDownTimer;

import com.pelvazo.loader.ocrreader.OcrCaptureActivity;

class SplashTimer extends CountDownTimer {
    final SplashActivity activity;

    SplashTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        Intent intent = new Intent(this.activity, OcrCaptureActivity.class);

        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
