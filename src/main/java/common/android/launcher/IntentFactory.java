package common.android.launcher;

import android.content.Context;
import android.content.Intent;

/** Intents that start another app, or an activity of this one by class name. */
public class IntentFactory {
    private static final IntentFactory instance = new IntentFactory();

    public static IntentFactory getInstance() {
        return instance;
    }

    /** The other app's launcher intent; an empty intent when it is not installed. */
    public Intent createAppIntent(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null ? intent : new Intent();
    }

    public Intent createPluginIntent(Context context, String activityName) {
        return new Intent().setClassName(context, activityName);
    }

    /** Another app's launcher intent, by its package name (AppStorePlugin.launchApp's, through startActivityWithExtras). */
    public Intent createActivityIntent(Context context, String packageName) {
        return createAppIntent(context, packageName);
    }
}
