package lib.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import platform.support.device.AndroidProvider;
import sdk.core.android.ActivityHolder;

/**
 * The process-wide Android context the non-Android code reaches the platform through (assets, package manager,
 * toasts, connectivity), set once while the app starts.
 */
public class NetworkUtil {
    private static Context context;
    private static AndroidProvider provider;
    private static Application application;
    private static ActivityHolder activityHolder;
    private static String launchTypeName;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        NetworkUtil.context = context;
    }

    public static AndroidProvider getProvider() {
        return provider;
    }

    public static void setProvider(AndroidProvider provider) {
        NetworkUtil.provider = provider;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        NetworkUtil.application = application;
    }

    public static ActivityHolder getActivityHolder() {
        return activityHolder;
    }

    public static void setActivityHolder(ActivityHolder activityHolder) {
        NetworkUtil.activityHolder = activityHolder;
    }

    /** The launch type's name in lower case, e.g. "tv". */
    public static String getLaunchTypeName() {
        return launchTypeName;
    }

    public static void setLaunchTypeName(String launchTypeName) {
        NetworkUtil.launchTypeName = launchTypeName;
    }

    /** This device's Android id, sent with SMS code requests. */
    public static String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** "tv", "tablet" (a large screen) or "phone". */
    public static String getDeviceType() {
        Configuration config = context.getResources().getConfiguration();
        if ((config.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
            return "tv";
        }
        int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** A network is up and connected. */
    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** A network is up, connected or connecting. */
    public static boolean isActive() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnectedOrConnecting();
    }
}
