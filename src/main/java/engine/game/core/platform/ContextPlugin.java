package engine.game.core.platform;

import engine.game.core.location.GeoLocation;

/** The device and the platform's own dialogs: facts about the device, toasts, alerts, confirms and permissions. */
public interface ContextPlugin {
    interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    GeoLocation getLocation();

    String getOsVersion();

    String getUniqueDeviceId();

    String getDeviceKey();

    String getDeviceModelName();

    long getLocalStorageSize();

    long getAvailableMemory();

    String getDeviceModel();

    long getTotalMemory();

    String getAppVersionName();

    String getPackageVersionName(String packageName);

    void showProgressDialog(String message);

    boolean isProgressDialogShowing();

    void dismissProgressDialog();

    void showToast(String message);

    boolean isAppLaunchable(String packageName);

    void showAlert(String message);

    /** noText null shows only the yes button. */
    void showConfirmDialog(String title, String message, String yesText, String noText, ConfirmListener listener);

    /** Permission codes: 1001 record audio, 1002 storage, 1003 phone state. */
    boolean hasPermissions2(int... permissions);

    void requestPermissions2(int[] permissions, PermissionCallback callback);
}
