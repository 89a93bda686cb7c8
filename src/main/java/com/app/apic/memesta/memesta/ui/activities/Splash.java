/*
 * Shows the splash layout for 2000 ms, then starts MainActivity and finishes itself, so Back from
 * the dashboard does not come here. The Handler is created on the main thread, so the runnable
 * runs there.
 */
package com.app.apic.memesta.memesta.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.memes.memesta.R;

public class Splash extends AppCompatActivity {

    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Delay in milliseconds before the dashboard opens.
        int SPLASH_DISPLAY_LENGTH = 2000;
        handler = new Handler();

        // run a runnable after SPLASH_DISPLAY_LENGTH ms to start dashboard activity

        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                Intent mainIntent = new Intent(Splash.this, MainActivity.class);

                Splash.this.startActivity(mainIntent);

                // Finishing removes the splash from the back stack.
                Splash.this.finish();
            }
        };
        handler.postDelayed(runnable, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    public void onDestroy() {
        // A splash left before its time is up opens no dashboard.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
