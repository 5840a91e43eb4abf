package com.obmebex.babyutil.app;

import android.content.Intent;

/** Starts an activity and hands its result to the given callback. */
public interface ActivityResultStarter {
    interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    void startActivityForResult(Intent intent, int requestCode, ResultCallback callback);
}
