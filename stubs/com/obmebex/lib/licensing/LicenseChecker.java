// Stand-in for the maker's licence-check library: it has no licence service here, so every check is refused.
package com.obmebex.lib.licensing;

import android.app.Activity;

public class LicenseChecker {
    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    public LicenseChecker(Activity activity) {
    }

    public void check(String serviceId, Callback callback) {
        callback.onFailure();
    }
}
