package com.obmebex.ai.chinese.x.game.ui;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The files a run asks for and the assets lack, as the app logs them once its error log is on. */
public final class MissingFiles {
    private MissingFiles() {
    }

    /** Switches the app's error log on (the release start leaves it off). */
    public static void watch() {
        Gdx.app.setLogLevel(Application.LOG_ERROR);
    }

    /** Fails naming each file logged as missing: a voice, a texture or atlas region, a file that would not load. */
    public static void assertNone() {
        List<String> missing = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR && (item.msg.contains("does not exist") || item.msg.contains("Failed to load texture") || item.msg.contains("Couldn't load"))) {
                missing.add(item.msg);
            }
        }
        assertEquals(Collections.emptyList(), missing);
    }
}
