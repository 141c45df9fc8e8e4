package com.pelvazo.loader.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelvazo.loader.R;

public class SplashActivity extends AppCompatActivity {

    private SplashTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // After 1000 ms SplashTimer opens OcrCaptureActivity. The 100 ms ticks do nothing.
        timer = new SplashTimer(this, 1000, 100);
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Back during the splash destroys it, so the capture screen must not open after that.
        timer.cancel();
        super.onDestroy();
    }


}
