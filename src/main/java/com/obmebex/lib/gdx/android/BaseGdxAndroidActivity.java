/*
 * Hosts a libGDX game inside an Android activity and drives its launch. onCreate sets up a
 * full-screen window and picks a video or Spine splash from the launch type; it then either asks
 * for storage permission first or starts the splash at once. In the video path a two-count latch
 * joins the end of the splash video with the loading of the home game, and whichever finishes last
 * starts the home game and swaps the video view for the GDX surface. Lifecycle, configuration,
 * focus and activity-result events are forwarded to the GDX application, while the foreground and
 * initialLaunch flags gate pause and resume work. Permission requests store the pending
 * permissions and a callback that a later permission result or activity result resolves.
 */
package com.obmebex.lib.gdx.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import com.obmebex.babyutil.app.ActivityResultReceiver;
import com.obmebex.babyutil.app.ActivityResultStarter;
import com.obmebex.gdx.config.AndroidConfig;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeGameLoader;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.proguard.Keepable;
import com.obmebex.gdx.util.StringUtils;
import com.obmebex.gdx.video.VideoView;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.SplashType;
import com.obmebex.lib.payment.AndroidResource;

import app.download2.GameContext;
import engine.game.core.platform.ContextPlugin;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 游戏入口
 */
public abstract class BaseGdxAndroidActivity extends Activity implements ActivityResultStarter, Keepable {

    /**
     * Intent extra keys read by handleIntent and launchGameFromIntent; speed and unlock values
     * arrive as strings and are parsed, while game arguments arrive as a string array.
     */
    public static final String BUNDLE_UNLOCK_ALL = "unlock_all_content";
    public static final String BUNDLE_GAME_SPEED = "game_speed";
    public static final String BUNDLE_GAME_CLASS_FULL_NAME = "bundle_game_type";
    public static final String BUNDLE_GAME_ARGUMENTS = "bundle_game_arguments";

    /**
     * onActivityResult treats a result with this request code as a return from the permission
     * settings screen and re-tests pendingPermissions; the field is a mutable static.
     */
    public static int REQUEST_CODE_APP_PERMISSION_SETTINGS = 16061;

    /**
     * Set by requestPermissions; onRequestPermissionsResult and onActivityResult call it once a
     * pending request has an outcome.
     */
    interface PermissionCallback {
        void onPermissionDenied();

        void onPermissionGranted();
    }

    /**
     * If a permanent denial comes back within this many milliseconds (1000) of the request,
     * onPermissionDenied shows the settings rationale dialog; a later denial is reported to the
     * caller.
     */
    private static long rationaleWaitMillis = 1 * 1000;

    //GdxAndroid Launcher
    private GdxAndroidLauncher launcher;

    //GdxAndroid Application
    private GdxAndroidApplication gdxApplication;

    /**
     * While non-empty, getPackageName returns this instead of the real package name;
     * requestPermissions clears it before asking.
     */
    private String packageOverride;

    /**
     * Copy-on-write, so a one-shot receiver added by startActivityForResult can remove itself
     * while onActivityResult is iterating over the list.
     */
    private List<ActivityResultReceiver> activityResultListeners = new CopyOnWriteArrayList<>();

    /**
     * Permissions of the latest request that was not already granted; re-tested when the settings
     * request code comes back.
     */
    private String[] pendingPermissions;

    PermissionCallback permissionCallback;

    /**
     * Set in onCreate and onResume, cleared in onPause; when the splash video is prepared it
     * decides whether the video is played or skipped.
     */
    private boolean foreground;

    /**
     * True from onCreate until the splash video starts playing in the foreground; while it is
     * true, BASP builds skip onPause and onResume handling.
     */
    private boolean initialLaunch;

    private ImageView splashView;

    /**
     * 预加载首页
     * @param latch
     */
    private void prepareHomeGame(CountDownLatch latch) {
        // 显示首页前先加载splash
        if (GameConfig.launchLogEnabled) {
            Log.i("APP_LAUNCH", "launch splash game");
        }
        // The splash game is launched first, so it keeps running while the home game is started
        // and loaded in the nested callbacks below.
        launcher.launchSplash();

        if (GameConfig.launchLogEnabled) {
            Log.i("APP_LAUNCH", "prepare home game");
        }
        JadeGame homeGame = launcher.getHomeGame();
        // startGame's callback runs loadGame, and the latch is only touched inside loadGame's
        // callback, after loading has finished.
        GameContext.game.startGame(homeGame, () -> {
            if (GameConfig.launchLogEnabled) {
                Log.i("APP_LAUNCH", "load home game");
            }
            GameContext.game.loadGame(homeGame, () -> {
                if (GameConfig.launchLogEnabled) {
                    Log.i("APP_LAUNCH", "home game is loaded");
                }

                // The latch starts at 2: one count for the splash video (its completion or the
                // skip path), one for this load. Both sides check for zero after counting down, so
                // startHomeGame runs from whichever side finishes last; e.g. the video ends first
                // leaving 1, then the load finishes, the count reaches 0 and the home game starts.
                latch.countDown();

                if (latch.getCount() == 0) {
                    startHomeGame();
                }
            });
        });
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void enforceLandscape() {
        // While the configuration is still not landscape, this requests sensor landscape and
        // reschedules itself through the game's action scheduler after 0.1, repeating until the
        // orientation changes; without a game it tries only once.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            if (GameContext.game != null) {
                GameContext.game.scheduleAction(new Runnable() {
                    @Override
                    public void run() {
                        enforceLandscape();
                    }

                }, 0.1f);
            }
        }
    }

    /**
     * Creates the launcher through the subclass factory and gets its Android application; this
     * must run before any launcher call such as launchSplash or getHomeGame.
     */
    private void initGdxApplication() {
        if (GameConfig.launchLogEnabled) {
            Log.i("APP_LAUNCH", "config gdx application");
        }

        // 创建Libgdx Application
        if (GameConfig.launchLogEnabled) {
            Log.i("APP_LAUNCH", "create android launcher");
        }
        launcher = createGdxAndroidLauncher();

        if (GameConfig.launchLogEnabled) {
            Log.i("APP_LAUNCH", "get android application, system time:" + launcher.getSystemTimePassed());
        }
        gdxApplication = launcher.getAndroidApplication();
        // In the video path this runs from an idle handler, usually after onResume has already
        // found gdxApplication null, so the application is resumed here; onResume only resumes an
        // application that reports itself paused.
        gdxApplication.resume();
    }

    private void hideSystemUi() {
        int flags;
        // The only difference between the branches is IMMERSIVE_STICKY, which keeps the bars
        // hidden after the user swipes them in.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) { // for android sdk level larger than 19 we add immersive
            flags = 0 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = 0 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // onWindowFocusChanged calls this again on every focus gain, so the flags are restored
        // after the system clears them.
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Starts the home game that prepareHomeGame already loaded; once it has started, work moves to
     * the UI thread so the GDX surface is shown before the video view goes away.
     */
    private void startHomeGame() {
        if (GameConfig.launchLogEnabled) {
            Log.i("APP_LAUNCH", "launch home game");
        }
        JadeGame homeGame = launcher.getHomeGame();
        GameContext.game.startGame(homeGame, new Runnable[]{ () -> {
            runOnUiThread(() -> {
                if (GameConfig.launchLogEnabled) {
                    Log.i("APP_LAUNCH", "show gdx surface view");
                }
                // 先显示GDX surface view, 再隐藏video view
                videoView.showGdxSurface();

                // Posting through splashView puts hiding and releasing the video into a later UI
                // message, after the surface has been made visible.
                splashView.post(() -> {
                    if (GameConfig.launchLogEnabled) {
                        Log.i("APP_LAUNCH", "hide video view");
                    }
                    videoView.hideView();
                    videoView.release();
                });
            });
        } });
    }

    //启动闪屏动画
    private void startSplashAnimation() {
        // Unlike the video path, this loads and starts no home game and uses no latch; the video
        // view is only configured to be hidden.
        configSplashView(false);
        initGdxApplication();
        configVideoView(false);

        if (GameConfig.launchLogEnabled) {
            Log.i("APP_LAUNCH", "start splash animation");
        }
        launcher.launchSplash();
    }

    private void startSplashByType() {
        // splashType is set in onCreate from the launch type, so this must run after that
        // assignment.
        if (GameSettings.splashType == SplashType.Video) {
            startSplashVideo();
        } else {
            startSplashAnimation();
        }
    }

    private void startSplashVideo() {
        // 配置并显示splash image view
        configSplashView(true);

        // GDX setup is deferred to the first idle moment so the splash image can be shown before
        // the heavier work runs; runWhenIdle runs the task once.
        if (GameConfig.launchLogEnabled) {
            Log.i("APP_LAUNCH", "wait for content view to load");
        }
        // 在下个Idle时加载内容
        runWhenIdle(() -> {
            initGdxApplication();
            configVideoView(true);

            if (GameConfig.launchLogEnabled) {
                Log.i("APP_LAUNCH", "prepare splash video");
            }
            // The callback runs once the video is prepared, and at that moment the foreground flag
            // decides whether the video is played or skipped.
            videoView.prepare("video/splash.mp4", () -> {
                if (GameConfig.launchLogEnabled) {
                    Log.i("APP_LAUNCH", "start splash video");
                }
                // 用于同步闪屏视频和首页加载
                CountDownLatch latch = new CountDownLatch(2);

                // Playing clears initialLaunch, which turns pause and resume handling back on for
                // BASP builds; in the skip branch it stays true.
                if (foreground) {
                    initialLaunch = false;
                    videoView.setCompletionListener(() -> {
                        if (GameConfig.launchLogEnabled) {
                            Log.i("APP_LAUNCH", "video is completed");
                        }

                        latch.countDown();

                        if (latch.getCount() == 0) {
                            startHomeGame();
                        }
                    });

                    if (GameConfig.launchLogEnabled) {
                        Log.i("APP_LAUNCH", "hide gdx surface view");
                    }
                    // The GDX surface stays hidden while the video plays; startHomeGame shows it
                    // again.
                    videoView.hideGdxSurface();
                    videoView.play();

                    // Loading the home game waits until the splash image is gone (after a 250 ms
                    // fade on TV) and the looper is idle again.
                    hideSplashImage(() -> {
                        runWhenIdle(() -> {
                            prepareHomeGame(latch);
                        });
                    });
                } else {
                    if (GameConfig.launchLogEnabled) {
                        Log.i("APP_LAUNCH", "skip splash video");
                    }

                    // When in the background, the video's count is released at once, so the latch
                    // reaches zero as soon as the home game has loaded.
                    latch.countDown();

                    if (GameConfig.launchLogEnabled) {
                        Log.i("APP_LAUNCH", "hide splash image");
                    }
                    findViewById(R.id.splash_view).setVisibility(View.GONE);

                    if (GameConfig.launchLogEnabled) {
                        Log.i("APP_LAUNCH", "hide video view");
                    }

                    // The video view is only hidden here; startHomeGame releases it after the GDX
                    // surface is shown.
                    videoView.hideView();

                    prepareHomeGame(latch);
                }
            });
        });
    }

    /**
     * Registered receivers get every activity result, whatever its request code, after the GDX
     * application has seen it.
     */
    public void addOnActivityResultListener(ActivityResultReceiver onActivityResultListener) {
        this.activityResultListeners.add(onActivityResultListener);
    }

    public abstract void setBuildConfigField();

    /**
     * Callers that ask this activity for its package name get packageOverride while it is
     * non-empty; null or empty falls back to the real name.
     */
    @Override
    public String getPackageName() {
        if (!StringUtils.isEmpty(packageOverride)) {
            return packageOverride;
        }

        return super.getPackageName();
    }

    public boolean hasPermissions(final String... perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    /** 是否在前台 */
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the GDX application first, then to each registered receiver, then to the
        // permission settings check below.
        gdxApplication.onActivityResult(requestCode, resultCode, data);

        for (ActivityResultReceiver activityResultReceiver : this.activityResultListeners) {
            activityResultReceiver.onActivityResult(requestCode, resultCode, data);
        }

        // Only a result with the settings request code counts as a return from the permission
        // screen; the pending permissions are re-tested and the stored callback is told the
        // outcome.
        if (requestCode == REQUEST_CODE_APP_PERMISSION_SETTINGS && pendingPermissions != null) {
            if (hasPermissions(pendingPermissions)) {
                if (permissionCallback != null) {
                    permissionCallback.onPermissionGranted();
                }
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onPermissionDenied();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 系统(BACK)按键按下
        if (GameContext.inputController != null) {
            // Back is forwarded to the game as a press followed by a release; super is not called,
            // so the system back action does not finish the activity.
            GameContext.inputController.pressKey(4);
            GameContext.inputController.releaseKey(4);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (gdxApplication != null) {
            gdxApplication.onConfigurationChanged(newConfig);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the application already reports itself launched, for example when this
        // activity is created again.
        GameApplication gameApplication = ((GameApplication) getApplication());
        if (!gameApplication.isLaunched()) {
            gameApplication.launch(this);
        }
        foreground = true;
        initialLaunch = true;
        // Launch logging is forced on here, so every APP_LAUNCH log below is written whatever the
        // earlier setting was.
        GameConfig.launchLogEnabled = true;

        // 配置主窗口选项
        if (GameConfig.launchLogEnabled) {
            Log.i("APP_LAUNCH", "config activity window");
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature has to be called before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //FULLSCREEN
        hideSystemUi();

        // 设置content view
        if (GameConfig.launchLogEnabled) {
            Log.i("APP_LAUNCH", "set content view");
        }
        setContentView(R.layout.activity_gdx);

        // The subclass hook runs before GameSettings.launchType is read: Speaker and TV launches
        // then get the video splash, and every other launch type gets the Spine splash.
        setBuildConfigField();
        // 根据launch type选择闪屏类型
        if (GameSettings.launchType == LaunchType.Speaker || GameSettings.launchType == LaunchType.TV) {
            GameSettings.splashType = SplashType.Video;
        } else {
            GameSettings.splashType = SplashType.Spine;
        }
        // When storage permission is required but missing, the splash and intent handling wait for
        // onRequestPermissionsResult, which starts them because gdxApplication is still null at
        // that point.
        if (AndroidConfig.requireStoragePermission && !EasyPermissions.hasPermissions(this, GdxAndroidLauncher.MANIFEST_PERMISSIONS_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, GdxAndroidLauncher.MANIFEST_PERMISSIONS_EXTERNAL_STORAGE, 2001);
        } else {
            startSplashByType();
            handleIntent(getIntent());
        }
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //dispose Libgdx Application
        if (gdxApplication != null) {
            gdxApplication.dispose();
            if (GameLauncher.getInstance() != null) {
                GameLauncher gameLauncher = GameLauncher.getInstance();
                // The shared GameLauncher is disposed only when this activity is its user data, so
                // a launcher bound to another activity is left alone.
                if (!gameLauncher.isDisposed() && gameLauncher.getUserData() == this) {
                    gameLauncher.dispose();
                }
            }
            // Audio is read from the application after its dispose and is disposed explicitly when
            // it is the Android implementation.
            Audio audio = gdxApplication.getAudio();
            if (audio instanceof AndroidAudio) {
                ((AndroidAudio)audio).dispose();
            }
            // Nulling the field makes the null checks in the other lifecycle callbacks skip the
            // GDX application from now on.
            gdxApplication = null;
        }

        if (videoView != null) {
            videoView.release();
        }
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("DEVICE", "low memory event");
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent can switch the running game: handleIntent stops the game stack before
        // launching the named class.
        handleIntent(intent);
    }
    
    /**
     * On BASP builds pause is ignored until the splash video has started playing in the
     * foreground, so foreground stays true and the prepared video is played rather than skipped.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onPause() {
        // BASP版本首次启动阶段不处理暂停
        if (DisplayConfig.buildName.equals("BASP") && initialLaunch) {
            super.onPause();
            return;
        }

        foreground = false;
        WindowManager window = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A device at rotation 270 is locked to reverse landscape while paused; onResume requests
        // sensor landscape again.
        if (window != null && window.getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
        
        //pause Libgdx Application
        if (gdxApplication != null) {
            gdxApplication.pause();
        }

        // 暂停正在播放的视频
        if (videoView != null) {
            // Only a prepared video that is playing is paused; an unprepared one is left alone.
            if (videoView.isPrepared() && videoView.isPlaying()) {
                videoView.pause();
            }
        }

        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any exception from the framework's handling is discarded, so the code below always runs.
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Throwable throwable) {

        }

        // A null gdxApplication means onCreate deferred the launch for the storage request, so the
        // launch starts here whether or not the permission was granted; otherwise the result
        // belongs to requestPermissions and reaches permissionCallback through EasyPermissions.
        if (gdxApplication == null) {
            startSplashByType();
            handleIntent(getIntent());
        } else {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new EasyPermissions.PermissionCallbacks() {
                @Override
                public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionDenied();
                    }
                }

                @Override
                public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionGranted();
                    }
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

                }
            });
        }
    }

    /**
     * On BASP builds resume is ignored while initialLaunch is true, mirroring onPause.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onResume() {
        // BASP版本首次启动阶段不处理恢复
        if (DisplayConfig.buildName.equals("BASP") && initialLaunch) {
            super.onResume();
            return;
        }

        foreground = true;

        // Every resume requests sensor landscape, undoing the reverse-landscape lock that onPause
        // may have set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        
        //resume Libgdx Application
        if (gdxApplication != null && gdxApplication.isPaused()) {
            // Resumed only when paused, so the application already resumed in initGdxApplication
            // is not resumed twice.
            gdxApplication.resume();
        }

        // 恢复暂停的视频
        if (videoView != null) {
            if (videoView.isPrepared() && videoView.isPlaying() && videoView.isPaused()) {
                videoView.resume();
            }
        }

        super.onResume();
    }
    
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.w("DEVICE", "trim memory event, level:" + level);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (gdxApplication != null) {
            gdxApplication.onWindowFocusChanged(hasFocus);
        }
        
        // Each focus gain hides the system bars again and restarts the landscape enforcement loop.
        if (hasFocus) {
            hideSystemUi();
        }
        if (hasFocus) {
            enforceLandscape();
        }
    }

    public void removeOnActivityResultListener(ActivityResultReceiver onActivityResultListener) {
        this.activityResultListeners.remove(onActivityResultListener);
    }

    /**
     * When all permissions are already granted, onGranted is called at once on the calling thread;
     * otherwise a request is sent and the outcome is delivered later on the UI thread.
     */
    public void requestPermissions(final String[] permissions, final ContextPlugin.PermissionCallback callback) {
        if (hasPermissions(permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            // Any package name override is cleared before the system prompt is shown.
            setPackageName(null);
            final long requestTime = System.currentTimeMillis();
            // A new request replaces the pending permissions and callback of any earlier one, so
            // only the latest caller is notified.
            pendingPermissions = permissions;
            permissionCallback = new PermissionCallback() {

                @Override
                public void onPermissionGranted() {
                    runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onGranted();
                        }
                    });
                }

                @Override
                public void onPermissionDenied() {
                    // A permanent denial within rationaleWaitMillis of the request shows the
                    // settings dialog instead of reporting denial; e.g. a denial 300 ms after the
                    // request opens the dialog, while one after 5 s calls onDenied. Ordinary
                    // denials always call onDenied.
                    if (EasyPermissions.somePermissionPermanentlyDenied(BaseGdxAndroidActivity.this, Arrays.asList(permissions))) {
                        if (System.currentTimeMillis() - requestTime < rationaleWaitMillis) {
                            showPermissionRationaleDialog(permissions);
                        } else {
                            runOnUiThread(() -> {
                                if (callback != null) {
                                    callback.onDenied();
                                }
                            });
                        }
                    } else {
                        runOnUiThread(() -> {
                            if (callback != null) {
                                callback.onDenied();
                            }
                        });
                    }
                }

            };

            ActivityCompat.requestPermissions(this, permissions, 2001);
        }
    }

    /**
     * Null or empty restores the real package name in getPackageName.
     */
    public void setPackageName(String packageName) {
        this.packageOverride = packageName;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, ResultCallback callback) {
        // 先注册结果回调, 再启动Activity
        if (callback != null) {
            activityResultListeners.add(new ActivityResultReceiver() {
                @Override
                public void onActivityResult(int receivedRequestCode, int resultCode, @Nullable Intent data) {
                    // The receiver reacts only to its own request code and removes itself after
                    // the first match; results for other codes leave it registered.
                    if (requestCode == receivedRequestCode) {
                        callback.onResult(resultCode, data);
                        activityResultListeners.remove(this);
                    }
                }
            });
        }

        // The two-argument framework method sends the result back through onActivityResult, which
        // passes it to the receiver above.
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * splashView is set here for every splash type, because hideSplashImage and startHomeGame use
     * it; the image and the 250 ms fade-in are applied only for the video splash.
     */
    private void configSplashView(boolean animation) {
        if (GameConfig.launchLogEnabled) {
            Log.i("APP_LAUNCH", "config image view");
        }
        splashView = (ImageView) findViewById(R.id.splash_view);
        if (animation) {
            splashView.setImageResource(getSplashImageResourceId());
            if (GameConfig.launchLogEnabled) {
                Log.i("APP_LAUNCH", "fade in splash image");
            }
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
            fadeInAnimation.setDuration(250);
            splashView.startAnimation(fadeInAnimation);
        }
    }

    /**
     * Drawable shown as the splash image before the splash video; it is used only when
     * configSplashView is asked to animate.
     */
    public abstract int getSplashImageResourceId();

    /**
     * Null until configVideoView runs, which is why onPause, onResume and onDestroy check it
     * first.
     */
    private VideoView videoView;
    private void configVideoView(boolean visible) {
        if (GameConfig.launchLogEnabled) {
            Log.i("APP_LAUNCH", "config video view");
        }
        // In the video splash the view stays visible until startHomeGame or the skip path hides
        // it; the animation splash hides it here.
        videoView = (VideoView) findViewById(R.id.video_view);
        if (!visible) {
            if (GameConfig.launchLogEnabled) {
                Log.i("APP_LAUNCH", "hide video view");
            }
            videoView.hideView();
        }
    }

    private void hideSplashImage(Runnable callback) {
        if (GameConfig.launchLogEnabled) {
            Log.i("APP_LAUNCH", "hide splash image");
        }
        // TV launches fade the image out over 250 ms and continue only after the same delay; other
        // launches hide it and continue at once.
        if (GameSettings.launchType == LaunchType.TV) {
            AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
            fadeOutAnimation.setDuration(250);
            splashView.startAnimation(fadeOutAnimation);
            splashView.postDelayed(() -> {
                splashView.setVisibility(View.GONE);
                callback.run();
            }, 250);
        } else {
            splashView.setVisibility(View.GONE);
            callback.run();
        }
    }

    private void handleIntent(Intent intent) {
        // 获取速度
        if (intent.hasExtra(BUNDLE_GAME_SPEED)) {
            try {
                // A missing or unparsable speed leaves LogConfig.gameSpeed unchanged; e.g. "1.5"
                // sets 1.5, while "fast" is ignored.
                LogConfig.gameSpeed = Float.parseFloat(intent.getStringExtra(BUNDLE_GAME_SPEED));
            } catch (Exception ex) {

            }
        }

        // 设置解锁所有内容
        if (intent.hasExtra(BUNDLE_UNLOCK_ALL)) {
            try {
                // Any value other than "true", ignoring case, sets unlockAll to false.
                GameConfig.unlockAll = Boolean.parseBoolean(intent.getStringExtra(BUNDLE_UNLOCK_ALL));
            } catch (Exception ex) {

            }
        }

        // 启动游戏
        if (intent.hasExtra(BUNDLE_GAME_CLASS_FULL_NAME)) {
            // Any games already on the stack are stopped before the named game is launched.
            if (GameContext.game.getGameStack().size() > 0) {
                GameContext.game.stopAll();
            }
            launchGameFromIntent(intent);
        }
    }

    /**
     * 智能分发Intent:
     * Intent中包含有BUNDLE_GAME_CLASS_FULL_NAME,
     * 则找到对应的游戏类名, 启动该游戏
     */
    private static void launchGameFromIntent(Intent intent) {
        // JadeGameLoader resolves the class name; a name it cannot resolve is reported through
        // ExceptionHandler and no game is started.
        String gameClsName = intent.getExtras().getString(BUNDLE_GAME_CLASS_FULL_NAME);
        JadeGame game = JadeGameLoader.createGame(gameClsName);
        if (game != null) {
            // 加载游戏参数
            if (intent.hasExtra(BUNDLE_GAME_ARGUMENTS)) {
                // Arguments are attached before startGame, so the game has them when it starts.
                game.setArguments(intent.getExtras().getStringArray(BUNDLE_GAME_ARGUMENTS));
            }
            GameLauncher.getInstance().startGame(game);
        } else {
            ExceptionHandler.reportError(new AppRuntimeException("Fail to resolve game class, class:" + gameClsName));
        }
    }

    /**
     * Registers a one-shot idle handler on the calling thread's queue; returning false removes it
     * after its first run, so the caller must be on a Looper thread, here the UI thread.
     */
    private void runWhenIdle(final Runnable runnable) {
        MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (runnable != null) {
                    runnable.run();
                }
                return false;
            }
        };
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    /**
     * Called by initGdxApplication; the returned launcher supplies the Android application, the
     * splash and the home game.
     */
    public abstract GdxAndroidLauncher createGdxAndroidLauncher();

    private void showPermissionRationaleDialog(String[] permissions) {
        String[] permissionLabels;

        // Labels depend on whether the request includes READ_EXTERNAL_STORAGE; any other request
        // gets the microphone labels. The step text and title below pick entries by build name.
        if (Arrays.asList(permissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionLabels = new String[]{"存储","存储空间","存储空间","存储空间"};
        }else{
            permissionLabels = new String[]{"录音","麦克风","麦克风","麦克风"};
        }
        final String step;
        // Each build name gets its own step-by-step text describing the path through the settings
        // screen.
        if (DisplayConfig.buildName.equals("XII") || DisplayConfig.buildName.equals("XIE")) {
            step = "1. 点击“设置”\n2. 选择“权限管理”\n3. 选择“" + permissionLabels[0] + "”\n4. 选择“允许”";
        } else if (DisplayConfig.buildName.equals("HUI")) {
            step = "1. 点击“设置”\n2. 选择“权限”\n3. 开启“" + permissionLabels[1] + "”权限";
        } else if (DisplayConfig.buildName.equals("BASP")) {
            step = "1. 点击“设置”\n2. 打开“" + permissionLabels[2] + "”权限";
        } else {
            step = "1. 点击“设置”\n2. 选择“应用权限”\n3. 选择“" + permissionLabels[2] + "”\n4. 选择“允许”";
        }
        final String title;
        if (DisplayConfig.buildName.equals("BASP")) {
            title = "请打开" + permissionLabels[2] + "权限";
        } else {
            title = "使用英语总动员APP须打开" + permissionLabels[3] + "权限";
        }

        // Posted to the main looper so it can be called from any thread; the dialog cannot be
        // dismissed by cancelling, so the user must press one of the two buttons.
        new Handler(Looper.getMainLooper()).post(() ->
            new AlertDialog.Builder(this).setTitle(title).setMessage(step).setCancelable(false)
                .setPositiveButton("设置", new OpenSettingsClickListener(this, this))
                .setNegativeButton(AndroidResource.string.cancel, new DialogCallbackListener(this)).show()
        );
    }
}
