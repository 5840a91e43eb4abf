// Stands in for the device microphone under the Baidu speech SDK stand-in: what a test or a run says into it.
package com.baidu.speech;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Utterances waiting to be heard: 16 kHz mono 16-bit audio, with the words spoken in it (the
 * stand-in has no acoustic model, so the speaker says what the words are).
 */
public final class Microphone {

    static final BlockingQueue<Object[]> utterances = new LinkedBlockingQueue<>();

    private Microphone() {
    }

    public static void speak(short[] samples, String words) {
        utterances.add(new Object[]{samples, words});
    }
}
