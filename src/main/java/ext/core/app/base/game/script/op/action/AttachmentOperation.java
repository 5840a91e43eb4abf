package ext.core.app.base.game.script.op.action;


import ext.core.app.base.game.script.op.base.Op;

/**
 * An "audio:" line: type (sound, music, music_sequence, music_set), identifier (the names), volume, looping, delay, background.
 */
public class AttachmentOperation extends Op {

    public String[] getNames() { return list("identifier"); }

    /** The identifier groups, as the instruction listener reads them. */
    public String[] getGroups() { return getNames(); }

    public float getVolume() { return getFloat("volume", 1f); }

    public boolean isLooping() { return getBoolean("looping", false); }

    public float getDelay() { return getFloat("delay", 0f); }

    public boolean isBackground() { return getBoolean("background", false); }

    public String getVoice() { return get("voice"); }
}
