package app.game.core.platform.base;

import com.obmebex.gdx.asr.tuning.AsrConfig;

import game.engine.core.asr.AsrPlugin;

/**
 * The common part of the speech plugins: the listening flag and the tuning.
 */
public abstract class AbstractAsrPlugin implements AsrPlugin {

    /** Set while an utterance is being listened to. */
    public boolean flag;

    protected AsrConfig config = AsrConfig.DEFAULT;

    private boolean enabled = true;

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean usesRecordingPath() {
        return false;
    }

    @Override
    public AsrConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(AsrConfig config) {
        this.config = config;
    }
}
