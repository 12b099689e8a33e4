/*
 * Shows the splash layout, starts Mobile Ads initialization and, after one second, hands over to
 * MainActivity.
 */
package com.obsalin.hikoyalar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The completion callback does nothing, and the one-second timer below runs on its own
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        Handler handler = new Handler();
        // The posted Runnable runs on the UI thread about 1000 ms after onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // Finishing removes the splash from the back stack, so closing MainActivity does
                // not return here.
                finish();
            }
        },1000);
    }
}
