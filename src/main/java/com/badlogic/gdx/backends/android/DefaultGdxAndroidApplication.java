/*
 * Implements libGDX's Android application contract on an Activity it does not own.
 * initializeForView builds graphics, input, audio, files, net and clipboard from the configuration
 * and installs them into the Gdx statics; initialize also puts the GL view into the activity's
 * content. The activity must forward its lifecycle: resume reinstalls the statics and restarts
 * input and the surface, pause stops graphics, input, audio and the surface, and dispose pauses
 * when needed before destroying graphics. Runnables posted from any thread queue under a lock for
 * the render loop, and each listener list is guarded by its own monitor.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * The libGDX application of a plain Activity, built from the backend's own graphics, input, audio, files and net.
 * The activity calls resume, pause, dispose and the other forwards from its own lifecycle.
 */
public class DefaultGdxAndroidApplication implements GdxAndroidApplication {
    static {
        // Loads the native libraries when the class is first used, before any graphics or audio
        // object that needs them is built.
        GdxNativesLoader.load();
    }

    private final Activity activity;
    private final Array<Runnable> runnables = new Array<>();
    private final Array<Runnable> executedRunnables = new Array<>();
    private final SnapshotArray<LifecycleListener> lifecycleListeners = new SnapshotArray<>(LifecycleListener.class);
    private final Array<AndroidEventListener> androidEventListeners = new Array<>();
    /**
     * The no-argument Handler binds to the constructing thread's looper, so this object must be
     * built on a thread that has one; exit posts through it.
     */
    private final Handler handler = new Handler();
    private AndroidGraphics graphics;
    private AndroidInput input;
    private AndroidAudio audio;
    private Files files;
    private AndroidNet net;
    private AndroidClipboard clipboard;
    private ApplicationListener listener;
    private ApplicationLogger logger = new AndroidApplicationLogger();
    private int logLevel = LOG_INFO;
    private boolean useImmersiveMode;
    /**
     * Starts paused, so a dispose before any resume skips the pause step.
     */
    private boolean paused = true;
    /**
     * The first resume skips resuming audio and graphics, which were just created and never
     * paused.
     */
    private boolean firstResume = true;

    public DefaultGdxAndroidApplication(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        View view = initializeForView(listener, config);
        // Index 0 places the GL view beneath any views the activity already added to its content.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The wakelock is a window flag, so it holds only while the window is shown.
        if (config.useWakelock) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        // A configuration without a resolution strategy falls back to FillResolutionStrategy.
        graphics = new AndroidGraphics(this, config,
                config.resolutionStrategy == null ? new FillResolutionStrategy() : config.resolutionStrategy);
        // Input is built after graphics because it attaches to the graphics view.
        input = createInput(this, activity, graphics.getView(), config);
        audio = createAudio(activity, config);
        files = new DefaultAndroidFiles(activity.getAssets(), activity, true);
        net = new AndroidNet(this, config);
        clipboard = new AndroidClipboard(activity);
        useImmersiveMode = config.useImmersiveMode;
        // The statics are installed only after every subsystem exists, so Gdx never points at a
        // half-built set.
        makeCurrent();
        return graphics.getView();
    }

    private void makeCurrent() {
        Gdx.app = this;
        Gdx.input = input;
        Gdx.audio = audio;
        Gdx.files = files;
        Gdx.graphics = graphics;
        Gdx.net = net;
    }

    @Override
    public void setFiles(Files files) {
        // Both the field and the static change, so getFiles and Gdx.files stay the same object.
        this.files = files;
        Gdx.files = files;
    }

    @Override
    public void resume() {
        // Statics are reinstalled on every resume, so Gdx points to this application again if
        // another instance installed its own meanwhile.
        makeCurrent();
        input.onResume();
        graphics.onResumeGLSurfaceView();
        if (firstResume) {
            firstResume = false;
        } else {
            audio.resume();
            graphics.resume();
        }
        paused = false;
    }

    @Override
    public void pause() {
        // Continuous rendering is switched on while graphics pauses, so the render loop keeps
        // running to complete the pause; the caller's earlier setting is restored afterwards.
        boolean continuous = graphics.isContinuousRendering();
        graphics.setContinuousRendering(true);
        graphics.pause();
        input.onPause();
        audio.pause();
        graphics.onPauseGLSurfaceView();
        graphics.setContinuousRendering(continuous);
        paused = true;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void dispose() {
        // Pauses first when the activity did not, so graphics are stopped before their caches are
        // cleared and destroyed.
        if (!paused) {
            pause();
        }
        graphics.clearManagedCaches();
        graphics.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Listeners run while the lock is held, so adding or removing one from another thread
        // waits until the loop ends.
        synchronized (androidEventListeners) {
            for (AndroidEventListener l : androidEventListeners) {
                l.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void addAndroidEventListener(AndroidEventListener listener) {
        synchronized (androidEventListeners) {
            androidEventListeners.add(listener);
        }
    }

    public void removeAndroidEventListener(AndroidEventListener listener) {
        synchronized (androidEventListeners) {
            androidEventListeners.removeValue(listener, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // The keyboard counts as available only when the hardware keyboard is not hidden.
        input.setKeyboardAvailable(config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reapplies the stored immersive choice on every focus change, gained or lost alike.
        useImmersiveMode(useImmersiveMode);
    }

    @Override
    public void useImmersiveMode(boolean use) {
        useImmersiveMode = use;
        // Immersive sticky flags need API 19; below that, or when turned off, the call only
        // records the choice and leaves the system UI flags as they are.
        if (!use || Build.VERSION.SDK_INT < 19) return;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Array<Runnable> getRunnables() {
        return runnables;
    }

    @Override
    public Array<Runnable> getExecutedRunnables() {
        return executedRunnables;
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public AndroidInput getInput() {
        return input;
    }

    @Override
    public SnapshotArray<LifecycleListener> getLifecycleListeners() {
        return lifecycleListeners;
    }

    @Override
    public Window getApplicationWindow() {
        return activity.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        return activity.getWindowManager();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public AndroidAudio createAudio(Context context, AndroidApplicationConfiguration config) {
        return new DefaultAndroidAudio(context, config);
    }

    @Override
    public AndroidInput createInput(com.badlogic.gdx.Application app, Context context, Object view,
                                    AndroidApplicationConfiguration config) {
        return new DefaultAndroidInput(app, context, view, config);
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        return net;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        // Used heap is total allocated minus free, not the maximum the runtime may grow to.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public Preferences getPreferences(String name) {
        // Each call wraps a new object around the shared preferences file of that name, in private
        // mode.
        return new AndroidPreferences(activity.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public Clipboard getClipboard() {
        return clipboard;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        // The queue lock matches the render loop's access to getRunnables; requesting a render
        // wakes a non-continuous loop so the runnable runs soon.
        synchronized (runnables) {
            runnables.add(runnable);
            Gdx.graphics.requestRendering();
        }
    }

    @Override
    public void exit() {
        // finish is posted, so exit returns at once and the activity finishes later on the
        // handler's thread.
        handler.post(activity::finish);
    }

    @Override
    public void log(String tag, String message) {
        // Levels are ordered: info messages pass at LOG_INFO or higher, errors at LOG_ERROR or
        // higher, debug only at LOG_DEBUG.
        if (logLevel >= LOG_INFO) logger.log(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) logger.log(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) logger.error(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) logger.error(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) logger.debug(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) logger.debug(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger logger) {
        this.logger = logger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return logger;
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        // The SnapshotArray lets the lifecycle loop iterate a snapshot while listeners are added
        // or removed under this lock.
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(listener);
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.removeValue(listener, true);
        }
    }
}
