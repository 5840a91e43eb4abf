/*
 * Splash activity that starts the main activity. On the application's first launch it installs
 * MultiDex on a background thread, then posts to the main thread to run the application's launch
 * and start the main activity with a fade. If the application has already launched, it starts the
 * main activity at once with no animation.
 */
package com.obmebex.lib.gdx.android;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

public class GdxSplashActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i("APP_LAUNCH", "create splash activity");
        super.onCreate(savedInstanceState);

        GameApplication application = (GameApplication) getApplication();
        if (!application.isLaunched()) {
            new Thread(() -> {
                Log.i("APP_LAUNCH", "install multidex");
                MultiDex.install(GdxSplashActivity.this);

                Handler handler = new Handler(Looper.getMainLooper());
                // The launch call and startActivity touch application and UI state, so they run on
                // the main looper, and only after the install has finished.
                handler.post(() -> {
                    Log.i("APP_LAUNCH", "initialize android application");
                    application.launch(GdxSplashActivity.this);

                    Log.i("APP_LAUNCH", "start main activity");
                    startActivity(new Intent(GdxSplashActivity.this, application.getActivityClass()),
                            ActivityOptions.makeCustomAnimation(GdxSplashActivity.this, R.anim.activity_fade_in, R.anim.activity_fade_out).toBundle());
                });
            }).start();
        } else {
            Log.i("APP_LAUNCH", "start main activity");
            startActivity(new Intent(GdxSplashActivity.this, application.getActivityClass()));
        }
    }
}
