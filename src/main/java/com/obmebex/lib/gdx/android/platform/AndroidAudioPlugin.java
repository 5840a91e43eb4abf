package com.obmebex.lib.gdx.android.platform;

import android.content.Context;
import android.media.AudioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;

import app.download2.AudioPlugin;

/** The device's media (music stream) volume. */
public class AndroidAudioPlugin implements AudioPlugin {
    private AudioManager audioManager() {
        return (AudioManager) ((GdxAndroidApplication) Gdx.app).getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public float getVolume() {
        AudioManager manager = audioManager();
        return (float) manager.getStreamVolume(AudioManager.STREAM_MUSIC) / manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void setVolume(float volume) {
        AudioManager manager = audioManager();
        manager.setStreamVolume(AudioManager.STREAM_MUSIC,
                Math.round(volume * manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
    }

    /** Android's players may be created on the audio worker thread. */
    @Override
    public boolean postsMusicCreate() {
        return false;
    }

    /** Android frees a music when its owner disposes it. */
    @Override
    public boolean keepsMusic() {
        return false;
    }
}
