/*
 * Sends an explicit broadcast to the system UI package asking it to switch a global gesture on or
 * off, with the state in a boolean extra; GameApplication calls disable after each resume in one
 * build.
 */
package com.obmebex.lib.gdx.android;

import android.content.Context;
import android.content.Intent;

public class GlobalGestureToggle {
    /**
     * Holder idiom: INSTANCE is built when getInstance first touches InstanceHolder, and the
     * private constructor blocks other instances.
     */
    private static class InstanceHolder {
        private static final GlobalGestureToggle INSTANCE = new GlobalGestureToggle();
    }

    public static GlobalGestureToggle getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private static final String ACTION_TOGGLE_GLOBAL_GESTURE = "com.xiaomi.mico.action.toggle_globalgesture";
    private static final String SYSTEM_UI_PACKAGE = "com.android.systemui";
    private static final String EXTRA_ENABLE = "enable";

    private GlobalGestureToggle(){
    }

    public void enable(Context context){
        sendToggleBroadcast(context, true);
    }

    public void disable(Context context){
        sendToggleBroadcast(context, false);
    }

    private void sendToggleBroadcast(Context context, boolean enable){
        Intent intent = new Intent();
        intent.setAction(ACTION_TOGGLE_GLOBAL_GESTURE);
        intent.setPackage(SYSTEM_UI_PACKAGE);
        intent.putExtra(EXTRA_ENABLE, enable);
        context.sendBroadcast(intent);
    }
}
