/*
 * Drives BaiduAsrPlugin under Robolectric. setUp fakes Gdx.app with an AndroidApplicationBase
 * proxy whose context is a built Activity, turns on error capture, and initialises the plugin with
 * the single phrase "ni hao". Each test grants or denies the recording permission and may feed
 * Microphone.speak a one-second 220 Hz tone or silence. listen() then starts the plugin, joins the
 * engine's session thread, drains the main looper and reads the sentence the callback left.
 */
package baidu.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.baidu.speech.Microphone;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrSentence;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.log.ExceptionHandler;

import app.download2.AsrCallbacks;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The Baidu plugin hears an utterance through its engine and hands the sentence to its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaiduAsrPluginTest {

    /**
     * JUnit builds a new test instance per method, so each test gets a fresh plugin.
     */
    private final BaiduAsrPlugin plugin = new BaiduAsrPlugin();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, true);
        // an Android application that runs posted work at once and logs nowhere
        Gdx.app = (AndroidApplicationBase) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AndroidApplicationBase.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        // The plugin's Android calls get the built Activity as their context.
                        case "getContext": return activity;
                        case "getType": return com.badlogic.gdx.Application.ApplicationType.Android;
                        case "postRunnable": ((Runnable) args[0]).run(); return null;
                        default: return null;
                    }
                });
        // Captured errors are cleared before each run, so refusedRecordingIsReported sees only the
        // error from its own listen.
        LogConfig.captureErrors = true;
        ExceptionHandler.clearLastError();
        plugin.setAcceptAudioData(false);
        plugin.init(null);
        // The one phrase the tests speak.
        plugin.setPhrases(new String[]{"ni hao"}, null);
    }

    private AsrSentence listen() throws Exception {
        CompletableFuture<AsrSentence> heard = new CompletableFuture<>();
        plugin.startListening(new AsrCallbacks.ListeningCallback() {
            public void onPartialResult(AsrSentence result) { }
            public void onFinalResult(AsrSentence result) { heard.complete(result); }
            public void onError(AsrException e) { heard.completeExceptionally(e); }
        });
        // the engine hears on a thread of its own, which posts its events to the main thread before it ends
        AppRun.<Thread>field(plugin.eventManager, "session").join();
        // Idling the main looper after the join delivers the events the session posted, so the
        // callback has run before get.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A zero timeout: the future must already be complete or get throws TimeoutException. An
        // onError makes get throw ExecutionException.
        return heard.get(0, TimeUnit.SECONDS);
    }

    private static short[] voice(int amplitude) {
        // 16000 samples make one second at 16000 samples per second.
        short[] samples = new short[16000];
        for (int i = 0; i < samples.length; i++) {
            // Each sample is amplitude times sin(2π·220·i/16000), a 220 Hz tone. With i = 0 the
            // sample is 0, amplitude 0 gives silence, and 8000 stays within short's range.
            samples[i] = (short) (amplitude * Math.sin(i * 2 * Math.PI * 220 / 16000));
        }
        return samples;
    }

    @Test
    public void spokenSentenceReachesTheListener() throws Exception {
        // Recording is allowed first; otherwise listen would take the refused path of the last
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Microphone.speak(voice(8000), "ni hao");
        // The engine's sentence carries the text given to speak.
        assertEquals("ni hao", listen().getSentence().getText());
    }

    @Test
    public void silenceEndsWithNoSentence() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Microphone.speak(voice(0), "ni hao");
        // Silence yields the shared AsrSentence.EMPTY, checked by identity, and not an error.
        assertSame(AsrSentence.EMPTY, listen());
    }

    @Test
    public void refusedRecordingIsReported() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // A refusal also completes with EMPTY rather than through onError. The refusal itself
        // reaches ExceptionHandler.
        assertSame(AsrSentence.EMPTY, listen());
        assertEquals("recording refused", ExceptionHandler.getLastError().getMessage());
    }
}
