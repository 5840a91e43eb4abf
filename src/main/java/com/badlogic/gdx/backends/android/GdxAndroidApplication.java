package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;

/**
 * A libGDX application hosted by an Activity that is not an AndroidApplication: the activity forwards its
 * lifecycle here, and Gdx.app is this object.
 */
public interface GdxAndroidApplication extends AndroidApplicationBase {
    Activity getActivity();

    /** Creates graphics, input, audio, files and net for the listener and puts the game view under the activity's content. */
    void initialize(ApplicationListener listener, AndroidApplicationConfiguration config);

    /** As initialize, but returns the game view for the caller to place. */
    View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config);

    /** Replaces the file access created by initialize (and Gdx.files). */
    void setFiles(Files files);

    void resume();

    void pause();

    boolean isPaused();

    void dispose();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration config);

    void onWindowFocusChanged(boolean hasFocus);
}
