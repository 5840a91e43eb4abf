package app.lib.data.web.api.callback;

import android.app.Activity;

/**
 * Receives the parsed body of a web API call, or the error that ended it. The activity, when
 * given, is the screen that asked.
 */
public abstract class ResponseCallback<T> {

    protected final Activity activity;

    public ResponseCallback() {
        this(null);
    }

    public ResponseCallback(Activity activity) {
        this.activity = activity;
    }

    /** The screen that asked, or null: answers for a screen are handed over on its UI thread. */
    public Activity getActivity() {
        return activity;
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(Throwable error);
}
