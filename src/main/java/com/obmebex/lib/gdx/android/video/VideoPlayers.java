package com.obmebex.lib.gdx.android.video;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The video player view class for each play type (0 the default one, 1 the alternate one). */
public class VideoPlayers {
    private static final Map<Integer, Class<? extends VideoPlayback>> players = new HashMap<>();

    public static synchronized void register(int playType, Class<? extends VideoPlayback> playerClass) {
        players.put(playType, playerClass);
    }

    /** A new player of the type (the default one for an unknown type). */
    public static synchronized VideoPlayback create(int playType, Context context) {
        Class<? extends VideoPlayback> playerClass = players.containsKey(playType) ? players.get(playType) : players.get(0);
        try {
            return playerClass.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Fail to create video player " + playerClass, e);
        }
    }
}
