package sdk.core.android;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The activity the SDKs show their screens over, held without keeping it alive. */
public class ActivityHolder {
    private final WeakReference<Activity> activity;

    public ActivityHolder(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
