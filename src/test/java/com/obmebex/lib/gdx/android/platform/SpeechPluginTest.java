package com.obmebex.lib.gdx.android.platform;

import com.obmebex.ai.chinese.android.start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrSentence;
import com.obmebex.gdx.asr.manager.AsrListener;
import com.obmebex.gdx.asr.manager.MultipleAsrManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.download2.GameContext;

/**
 * The speech plugin the app registers at start, driven as AsrEntity drives it (MultipleAsrManager): the microphone
 * hears a tone, the voice detector takes it for speech and the listener gets the phrase; silence gets the empty
 * sentence, and so does a refused recording. The launcher pauses and resumes the plugin with the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class SpeechPluginTest {
    /** Samples of voice the microphone still has to give; silence after them. */
    private final AtomicInteger voiced = new AtomicInteger();

    @Test
    public void spokenWordReachesTheListenerSilenceAndRefusalGiveNone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // a 1 kHz tone, below the plugin's own loudness bar: the voice detector decides
                    buffer[offset + i] = (short) (voiced.getAndUpdate(v -> Math.max(v - 1, 0)) > 0 ? 3000 * Math.sin(i * Math.PI / 8) : 0);
                }
                return size;
            }
        });
        AppRun.startToHome();
        assertTrue(GameContext.recordPlugin instanceof VoiceActivityDetector);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        voiced.set(8000);
        assertEquals("hao", listen().getSentence().getText());
        assertSame(AsrSentence.EMPTY, listen());

        GameContext.game.pause();
        assertTrue(GameContext.recordPlugin.isPaused());
        GameContext.game.resume();
        assertFalse(GameContext.recordPlugin.isPaused());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        assertSame(AsrSentence.EMPTY, listen());
    }

    private AsrSentence listen() {
        AtomicReference<AsrSentence> heard = new AtomicReference<>();
        MultipleAsrManager manager = new MultipleAsrManager();
        manager.recognize(new String[] {"hao"}, null);
        manager.startRecognition("hao", 1, new AsrListener() {
            public void onResult(int tryIndex, AsrSentence result) { heard.set(result); }
            public void onResultWithRetry(int tryIndex, AsrSentence result, Runnable retry) { heard.set(result); }
            public void onError(AsrException e) { throw new AssertionError(e); }
        });
        AppRun.runUntil(() -> heard.get() != null);
        return heard.get();
    }
}
