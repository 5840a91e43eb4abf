/*
 * Static hook that takes an activity; its body performs no work.
 */
package com.obmebex.lib.gdx.android;

import android.app.Activity;

public class ActivityHook {

    public static void hook(Activity activity) {
    }
}
