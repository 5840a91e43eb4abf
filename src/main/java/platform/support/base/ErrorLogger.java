package platform.support.base;

import android.util.Log;

/** Writes a caught error that the app goes on after to the Android log. */
public class ErrorLogger {
    public static void log(Throwable error) {
        Log.e("ErrorLogger", String.valueOf(error.getMessage()), error);
    }
}
