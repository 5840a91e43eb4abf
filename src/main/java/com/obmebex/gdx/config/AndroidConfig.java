/*
 * Holds mutable static Android host switches. By default, debugging, external storage and the
 * storage permission requirement are off, and the platform audio engine is chosen.
 */
package com.obmebex.gdx.config;

/**
 * Android host settings.
 */
public class AndroidConfig {

    public enum AudioEngineType {
        /**
         * The platform's own SoundPool/MediaPlayer audio.
         */
        Android,
        Oboe
    }

    public static boolean debug = false;

    public static AudioEngineType audioEngine = AudioEngineType.Android;

    public static boolean useExternalStorage = false;

    public static String externalStoragePath;

    public static boolean requireStoragePermission = false;
}
