package platform.support.device;

import android.content.Context;

/** The Android context the device-facing code was set up with. */
public class AndroidProvider {
    private final Context context;

    public AndroidProvider(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
