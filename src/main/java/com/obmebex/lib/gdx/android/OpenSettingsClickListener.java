/*
 * Dialog button listener that opens this app's system details settings page. It starts the page
 * for a result using the permission-settings request code, so the result comes back through the
 * held activity's onActivityResult.
 */
package com.obmebex.lib.gdx.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    final BaseGdxAndroidActivity baseActivity;

    final Activity activity;

    OpenSettingsClickListener(BaseGdxAndroidActivity baseActivity, Activity activity) {
        this.baseActivity = baseActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package URI picks this app's own details page rather than the general settings list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, BaseGdxAndroidActivity.REQUEST_CODE_APP_PERMISSION_SETTINGS);
    }
}
