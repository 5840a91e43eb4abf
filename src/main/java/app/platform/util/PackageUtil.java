/*
 * Queries the Android PackageManager about installed apps: which exist, which can be launched,
 * which are system apps, their package and application info, their icons, and which activities
 * answer an intent. It is a lazily created singleton with no state. Some methods use the
 * NetworkUtil context and others the Context passed in. Methods that catch NameNotFoundException
 * turn a missing package into false or null.
 */
package app.platform.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import lib.core.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
    private static PackageUtil instance;

    public static PackageUtil getInstance(){
        if (instance == null) {
            instance = new PackageUtil();
        }
        return instance;
    }

    //显示所有的Launchable应用
    public List<ApplicationInfo> getLaunchableApps() {
        PackageManager pm = NetworkUtil.getContext().getPackageManager();

        List<ApplicationInfo> packageList = null;
        // GET_META_DATA also fills each ApplicationInfo's metaData bundle.
        List<ApplicationInfo> installedAppList = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        //过滤不可启动的App
        packageList = new ArrayList<ApplicationInfo>();
        for (int i = 0; i < installedAppList.size(); i++) {
            // Each app is checked in its own try. An exception for one package prints its trace
            // and skips only that app.
            try {
                ApplicationInfo installedApp = installedAppList.get(i);
                // An app is kept only when the system can give a launch intent for it, the same
                // test hasLaunchIntent uses.
                Intent launchIntent = NetworkUtil.getContext().getPackageManager().getLaunchIntentForPackage(installedApp.packageName);
                if (launchIntent != null) {
                    packageList.add(installedApp);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return packageList;
    }

    //当前系统是否已安装某个apk
    public boolean isInstalled(String packageName) {
        PackageManager pm = NetworkUtil.getContext().getPackageManager();

        try {
            // Flags 0 request only basic info. The call is used just to see whether
            // NameNotFoundException is thrown.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean hasLaunchIntent(String packageName) {
        try {
            Intent launchIntent = NetworkUtil.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    //判断String name 的应用是否是系统基本自带应用
    public boolean isSystemApp(String packageName) {
        PackageManager pm = NetworkUtil.getContext().getPackageManager();

        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
            // The FLAG_SYSTEM bit marks an app installed in the system image. An unknown package
            // also yields false.
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    // 获取应用的包信息
    public PackageInfo getPackageInfo(String packageName) {
        PackageManager pm = NetworkUtil.getContext().getPackageManager();

        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info;
    }

    //通过class路径
    public Intent createIntentForClass(Context context, String className) {
        try {
            // className must be a fully qualified name that this app's class loader can find.
            // Unknown names return null instead of throwing.
            Class<?> cls = Class.forName(className);
            return new Intent(context, cls);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public ApplicationInfo getApplicationInfo(String packageName) {
        PackageManager pm = NetworkUtil.getContext().getPackageManager();

        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appInfo;
    }

    public Drawable getAppIcon(Context context, ApplicationInfo info) {
        PackageManager packageManager = context.getPackageManager();

        // getDrawableForDensity exists from API 15. The icon is tried at extra-high, high and then
        // TV density, and the first drawable found is returned. An icon id of 0, no match, or
        // missing resources falls back to loadIcon.
        if (Build.VERSION.SDK_INT >= 15) {
            try {
                Resources resources = packageManager.getResourcesForApplication(info);
                int resId = info.icon;
                if (resId != 0) {
                    for (int density : new int[]{DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_TV}) {
                        try {
                            Drawable drawable = resources.getDrawableForDensity(resId, density);
                            if (drawable != null) {
                                return drawable;
                            }
                        } catch (Resources.NotFoundException exc) {
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException exc) {
            }
        }
        return info.loadIcon(packageManager);
    }

    //使用Intent Action创建Intent
    public Intent createActionIntent(Context context, String action) {
        // The intent carries only the action, with no component or data, so the system resolves
        // the target when it is used.
        Intent intent = new Intent();
        intent.setAction(action);
        return intent;
    }

    public boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();

        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        // True when at least one activity matches with flags 0. An empty result means nothing can
        // handle the intent.
        return list.size() > 0;
    }

    //所有Launch的Activity
    public List<ResolveInfo> getLauncherActivities(Context context) {
        List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
        PackageManager packageManager = context.getPackageManager();

        // ACTION_MAIN with CATEGORY_LAUNCHER matches the entry activities a launcher shows. The
        // loop copies the matches into a new list.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);
        for (int i = 0; i < list.size(); i++) {
            apps.add(list.get(i));
        }
        return apps;
    }
}
