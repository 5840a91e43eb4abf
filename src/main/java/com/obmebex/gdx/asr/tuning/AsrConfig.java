package com.obmebex.gdx.asr.tuning;

import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

/**
 * ASR config
 */
public class AsrConfig {
    // default asr component configuration option
    public static final AsrConfig DEFAULT = new AsrConfig(0.75f, 0.75f, 10f, GameSettings.launchType == LaunchType.TV ? 3f : 5f, 3f);
    // alternate asr component configuration option
    public static final AsrConfig ALTERNATE = new AsrConfig(0.75f, 0.75f, 10f, GameSettings.launchType == LaunchType.TV ? 3f : 5f, 3f);

    /**
     * DEFAULT and ALTERNATE hold equal values. Timeout is 3 on TV launches and 5 otherwise, and
     * launchType is read only once, when this class is loaded.
     */
    public float startScale;
    public float endScale;
    public float duration;
    public float timeout;
    public float delay;

    /**
     * Constructor
     *
     * @param startScale Starting scale
     * @param endScale   Ending scale
     * @param duration   Scaling duration
     * @param timeout    Timeout
     * @param delay      Result delay time
     */
    public AsrConfig(float startScale, float endScale, float duration, float timeout, float delay) {
        this.startScale = startScale;
        this.endScale = endScale;
        this.duration = duration;
        this.timeout = timeout;
        this.delay = delay;
    }

    /**
     * Constructor
     *
     * @param params Asr config parameters, index 0 to 4
     */
    public AsrConfig(float[] params) {
        // params must have at least five entries, in the order startScale, endScale, duration,
        // timeout, delay. A shorter array throws ArrayIndexOutOfBoundsException and extra entries
        // are ignored.
        this(params[0], params[1], params[2], params[3], params[4]);
    }


}
