/*
 * Event that carries one AsrSentence as its ValueEvent value.
 */
package com.obmebex.gdx.event.object;

import com.obmebex.gdx.asr.AsrSentence;

public class AsrResultEvent extends ValueEvent<AsrSentence> {

    public AsrResultEvent(AsrSentence result) {
        super(result);
    }

}
