package com.obmebex.babyutil.app;

import android.content.Intent;

/** Hears the results the activity receives from the activities it started. */
public interface ActivityResultReceiver {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
