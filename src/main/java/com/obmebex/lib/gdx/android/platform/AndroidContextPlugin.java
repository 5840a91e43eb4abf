/*
 * Answers the engine's device and UI queries on Android, reaching the current activity through the
 * libGDX application object whenever it needs one. Device facts come from Build, system services,
 * the package manager and secure settings, and the memory queries fall back to Java runtime
 * figures when no live activity is available. Dialogs and toasts are posted to the UI thread with
 * runOnUiThread. The progress dialog is tracked in one field that show, dismiss and isShowing
 * share. Permission checks and requests translate game codes to Android permission names and pass
 * them to the hosting GdxAndroidActivity.
 */
package com.obmebex.lib.gdx.android.platform;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import app.config.GameConfig;
import com.obmebex.lib.gdx.android.GdxAndroidActivity;
import com.obmebex.lib.gdx.android.LocalizedMessages;

import engine.game.core.device.DeviceKey;
import engine.game.core.location.GeoLocation;
import engine.game.core.platform.ContextPlugin;
import engine.game.core.platform.adapter.ContextAdapterBase;

import common.android.io.storage.StorageUtil;

import java.util.ArrayList;
import java.util.List;

public class AndroidContextPlugin extends ContextAdapterBase {
    private static final String TAG = "AndroidContextPlugin";

    /**
     * Messages shorter than this many characters get a short toast and longer ones a long toast;
     * see showToast.
     */
    private final static int SHORT_TOAST_MAX_LENGTH = 10;

    /**
     * The progress dialog last created by showProgressDialog, written only on the UI thread; only
     * dismissProgressDialog sets it back to null.
     */
    private ProgressDialog progressDialog;

    /**
     * Cached ANDROID_ID, filled lazily by loadAndroidId and null until a read returns a value.
     */
    private String androidId;

    @SuppressLint({"MissingPermission", "WrongConstant", "HardwareIds"})
    private String getDeviceId() {
        // Returns null when there is no activity, when READ_PHONE_STATE is not granted, or when
        // the telephony service is missing; the permission is checked first because getDeviceId
        // requires it.
        Activity activity = ((GdxAndroidApplication)Gdx.app).getActivity();
        if (activity == null) {
            return null;
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                return telephonyManager.getDeviceId();
            }
        }
        return null;
    }

    @SuppressLint({"WrongConstant", "MissingPermission", "HardwareIds"})
    private String getWifiMacAddress() {
        Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        if (activity == null) {
            return null;
        }
        // The Wi-Fi manager comes from the application context rather than the activity, and null
        // is returned without the permission or without connection info.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                return wifiManager.getConnectionInfo().getMacAddress();
            }
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    private String getSerialNumber() {
        Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        if (activity == null) {
            return null;
        }
        // From API level 26 the serial is read through Build.getSerial, which needs
        // READ_PHONE_STATE, while earlier levels read the Build.SERIAL field directly; in both
        // paths a null, empty or literal "unknown" value gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String serialNumber = Build.getSerial();
                if (serialNumber != null && serialNumber.length() > 0 && !serialNumber.equals("unknown")) {
                    return serialNumber;
                }
            }
        } else {
            if (Build.SERIAL != null && Build.SERIAL.length() > 0 && !Build.SERIAL.equals("unknown")) {
                return Build.SERIAL;
            }
        }

        return null;
    }

    private boolean isValidDeviceId(String deviceId) {
        // Rejects null, empty and any id ending in five zeros, so "1234500000" is invalid while
        // "12345" is valid.
        return deviceId != null && !deviceId.equals("") && !deviceId.endsWith("00000");
    }

    @SuppressLint("WrongConstant")
    @Override
    public GeoLocation getLocation() {
        // Any throwable gives null here, such as a SecurityException without location permission
        // or a NullPointerException when the GPS provider has no last known fix.
        try {
            LocationManager locationManager = (LocationManager) ((GdxAndroidApplication) Gdx.app).getActivity().getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            return new GeoLocation(latitude, longitude);
        } catch (Throwable throwable) {
        }
        return null;
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getUniqueDeviceId() {
        // Backed by the cached ANDROID_ID, so calls after the first successful read do not query
        // settings again.
        return loadAndroidId();
    }

    @Override
    public String getDeviceKey() {
        return DeviceKey.get();
    }

    @Override
    public String getDeviceModelName() {
        // Joins brand and model with a slash, giving a string of the form BRAND/MODEL.
        return Build.BRAND + "/" + Build.MODEL;
    }

    @Override
    public long getLocalStorageSize() {
        return StorageUtil.getSize(Gdx.files.getLocalStoragePath());
    }

    @SuppressLint("WrongConstant")
    @Override
    public long getAvailableMemory() {
        final Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        // Without a live activity this returns the JVM's free heap bytes, a different measure from
        // the system-wide available memory returned below.
        if (activity == null || activity.isFinishing()) {
            return Runtime.getRuntime().freeMemory();
        }

        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memoryInfo);
            // availMem is the system's available RAM in bytes as filled in by
            // ActivityManager.getMemoryInfo.
            return memoryInfo.availMem;
        }
        return Runtime.getRuntime().freeMemory();
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @SuppressLint("WrongConstant")
    @Override
    public long getTotalMemory() {
        final Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            // As in getAvailableMemory, the fallback is the JVM heap limit, not the device's total
            // RAM.
            return Runtime.getRuntime().maxMemory();
        }

        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        }
        return Runtime.getRuntime().maxMemory();
    }

    @Override
    public String getAppVersionName() {
        Activity activity = ((GdxAndroidApplication)Gdx.app).getActivity();
        // An empty string rather than null is returned when the activity is gone or the lookup
        // fails, though versionName itself may still be null.
        if (activity == null || activity.isFinishing()) {
            return "";
        }

        Context context = activity.getApplicationContext();
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            return "";
        }
    }

    @Override
    public boolean isProgressDialogShowing() {
        // Reads the field from the caller's thread. It is null after dismissProgressDialog has
        // run, and after the user cancels a dialog the field stays set while isShowing is false.
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void dismissProgressDialog() {
        final Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Dismissal is posted to the UI thread because dialogs may only be touched there, and the
        // finishing check is repeated inside because the activity may finish between posting and
        // running.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Clearing the field makes isProgressDialogShowing report false until a new
                    // dialog is shown.
                    progressDialog = null;
                }
            }
        });
    }

    @SuppressLint("HardwareIds")
    private String loadAndroidId() {
        // A read happens only while the cache is null. With no activity nothing is cached, so the
        // next call tries again, and a null result from settings also leaves the cache empty.
        if (androidId == null) {
            @SuppressLint("HardwareIds") Activity activity = ((GdxAndroidApplication)Gdx.app).getActivity();
            if (activity == null) {
                return null;
            }
            androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    @Override
    public String getPackageVersionName(String target) {
        Activity activity = ((GdxAndroidApplication)Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            // Same lookup as getAppVersionName but for the named package, so an uninstalled
            // package yields an empty string.
            return "";
        }

        Context context = activity.getApplicationContext();
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(target, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            return "";
        }
    }

    @Override
    public void showProgressDialog(final String message) {
        final Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                // A dialog still showing is dismissed before it is replaced, so the field tracks
                // one dialog at a time.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(message);
                // Cancelable, so the back key can close it without dismissProgressDialog being
                // called.
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        });
    }

    @Override
    public void showToast(final String message) {
        // Null or empty messages are dropped before any activity lookup.
        if (message == null || message.length() == 0) {
            return;
        }
        final Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With the limit of 10, "Saved" (5 characters) gets the short duration while "Game
                // saved" (10 characters) gets the long one.
                if (message.length() < SHORT_TOAST_MAX_LENGTH) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean isAppLaunchable(String pkgName) {
        try {
            // Any exception, including one from a null activity, counts as not launchable, and a
            // package without a launch intent also gives false.
            Activity activity = ((GdxAndroidApplication)Gdx.app).getActivity();
            return activity.getPackageManager().getLaunchIntentForPackage(pkgName) != null;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void showAlert(final String message) {
        final Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                // Back and outside touches cannot close the alert; its single OK button, labelled
                // with the localized text, closes it through the dialog's default button behaviour
                // and runs no further code.
                alertDialogBuilder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(LocalizedMessages.getInstance().getMessage(LocalizedMessages.DIALOG_OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }

    // maps the game's permission codes to Android permission names
    private String[] toPermissionNames(int... permissions) {
        List<String> permissionNames = new ArrayList<String>();
        // Codes are handled in order and unknown codes are skipped; 1002 expands to two names, so
        // the input (1003, 1002, 9) yields three names, and an empty input yields an empty array.
        for (int permission: permissions) {
            if (permission == 1003) {
                permissionNames.add(Manifest.permission.READ_PHONE_STATE);
            } else if (permission == 1001) {
                permissionNames.add(Manifest.permission.RECORD_AUDIO);
            } else if (permission == 1002) {
                permissionNames.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissionNames.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        return permissionNames.toArray(new String[0]);
    }

    @Override
    public void showConfirmDialog(final String title, final String message, final String yesText, final String noText, final ContextPlugin.ConfirmListener listener) {
        final Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                // Non-cancelable, so the dialog ends only through one of its buttons.
                alertDialogBuilder
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false);

                alertDialogBuilder.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (GameConfig.DEBUG) {
                            Gdx.app.log(TAG, "confirm dialog yes");
                        }
                        // The listener is called without a null check, so callers must pass one.
                        listener.onConfirm();
                    }
                });
                // With a null noText only the yes button exists, so onCancel is never reached and
                // the user can only confirm.
                if (noText != null) {
                    alertDialogBuilder.setNegativeButton(noText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (GameConfig.DEBUG) {
                                Gdx.app.log(TAG, "confirm dialog no");
                            }
                            listener.onCancel();
                        }
                    });
                }

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }

    @Override
    public boolean hasPermissions2(int ... permissions) {
        Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        // The hosting activity must be a GdxAndroidActivity or the cast throws, and the codes are
        // translated by toPermissionNames before the check.
        return ((GdxAndroidActivity)activity).hasPermissions(toPermissionNames(permissions));
    }

    @Override
    public void requestPermissions2(int[] permission, ContextPlugin.PermissionCallback callback) {
        // Same cast requirement; the callback is passed unchanged to the activity's
        // requestPermissions along with the translated names.
        Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        ((GdxAndroidActivity)activity).requestPermissions(toPermissionNames(permission), callback);
    }
}
