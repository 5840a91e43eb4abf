// Stands in for the Baidu speech SDK's recognizer (not served by any registry).
package com.baidu.speech;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On "asr.start" takes the next utterance from the Microphone, in 10 ms frames: volume events,
 * the words heard so far as partial results while the voice lasts, the audio into "outfile",
 * then the final result and "asr.finish". Audio with no voice in it finishes with the error
 * "no speech" (subError 3101); without the RECORD_AUDIO permission nothing is recorded and it
 * finishes with "recording refused". "asr.stop" ends the listening early, "asr.cancel" drops it.
 * Events reach the listeners on the main thread, in order.
 */
class Recognizer implements EventManager {

    static final int SUB_NO_SPEECH = 3101;
    static final int SUB_RECORDING_REFUSED = 3102;
    private static final int FRAME = 160;
    private static final double VOICE_RMS = 500;

    private final Context context;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Thread session;
    private volatile boolean stopped;
    private volatile boolean cancelled;

    Recognizer(Context context) {
        this.context = context;
    }

    @Override
    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        switch (name) {
            case "asr.start":
                final JSONObject options = parse(params);
                stopped = false;
                cancelled = false;
                session = new Thread(() -> listen(options), "asr");
                session.start();
                break;
            case "asr.stop":
                stopped = true;
                break;
            case "asr.cancel":
                cancelled = true;
                break;
            default: // grammar loading: the stand-in recognises what it is told
                break;
        }
    }

    private void listen(JSONObject options) {
        emit("asr.ready", null);
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Microphone.utterances.poll(); // said, but not recorded
            finish(3, SUB_RECORDING_REFUSED, "recording refused");
            return;
        }
        Object[] utterance;
        try {
            utterance = Microphone.utterances.poll(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            utterance = null;
        }
        if (utterance == null) {
            finish(2, SUB_NO_SPEECH, "no speech");
            return;
        }
        short[] samples = (short[]) utterance[0];
        String[] words = ((String) utterance[1]).trim().split("\\s+");
        String outfile = options.optString("outfile", null);
        int frames = samples.length / FRAME;
        int voiced = 0;
        int heard = 0;
        try (OutputStream out = outfile == null ? null : new FileOutputStream(outfile)) {
            for (int f = 0; f < frames && !stopped && !cancelled; f++) {
                double rms = rms(samples, f * FRAME);
                if (options.optBoolean("accept-audio-volume")) {
                    emit("asr.volume", new JSONObject().put("volume", (int) Math.min(100, rms / 100)).put("duration", f * 10).toString());
                }
                if (out != null) {
                    byte[] pcm = new byte[FRAME * 2];
                    for (int i = 0; i < FRAME; i++) {
                        short s = samples[f * FRAME + i];
                        pcm[2 * i] = (byte) s;
                        pcm[2 * i + 1] = (byte) (s >> 8);
                    }
                    out.write(pcm);
                }
                if (rms >= VOICE_RMS) {
                    if (voiced++ == 0) {
                        emit("asr.begin", null);
                    }
                    // the words come out one by one as the voice goes on
                    int now = Math.min(words.length, 1 + voiced / 10);
                    if (now > heard) {
                        heard = now;
                        emit("asr.partial", result(words, heard, false));
                    }
                }
            }
        } catch (IOException | JSONException e) {
            finish(4, 4001, "recording failed: " + e.getMessage());
            return;
        }
        if (cancelled) {
            emit("asr.exit", null);
            return;
        }
        if (voiced == 0) {
            finish(2, SUB_NO_SPEECH, "no speech");
            return;
        }
        emit("asr.end", null);
        emit("asr.partial", result(words, words.length, true));
        finish(0, 0, "");
    }

    private void finish(int error, int subError, String desc) {
        try {
            emit("asr.finish", new JSONObject().put("error", error).put("subError", subError).put("desc", desc).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        emit("asr.exit", null);
    }

    private static String result(String[] words, int count, boolean isFinal) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(i == 0 ? "" : " ").append(words[i]);
        }
        try {
            // The results go under "results" and "final" here, while the Baidu SDK reports them
            // under "results_recognition" and "result_type".
            return new JSONObject().put("results", new JSONArray().put(text.toString())).put("final", isFinal).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double rms(short[] samples, int from) {
        double sum = 0;
        for (int i = from; i < from + FRAME; i++) {
            sum += (double) samples[i] * samples[i];
        }
        return Math.sqrt(sum / FRAME);
    }

    private static JSONObject parse(String params) {
        try {
            return params == null ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void emit(String name, String params) {
        main.post(() -> {
            for (EventListener l : listeners) {
                l.onEvent(name, params, null, 0, 0);
            }
        });
    }
}
