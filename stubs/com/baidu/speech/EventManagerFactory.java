// Stands in for the Baidu speech SDK (not served by any registry): makes the recognizer.
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
    /** The recognizer for "asr"; null for any other kind. */
    public static EventManager create(Context context, String name) {
        return "asr".equals(name) ? new Recognizer(context) : null;
    }
}
