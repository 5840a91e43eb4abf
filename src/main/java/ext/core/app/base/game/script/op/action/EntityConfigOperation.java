package ext.core.app.base.game.script.op.action;


import ext.core.app.base.game.script.op.base.Op;

/**
 * A "delay:" line: duration, interval and repeat of a delay.
 */
public class EntityConfigOperation extends Op {

    public float getDuration() { return getFloat("duration", 0f); }

    public float getInterval() { return getFloat("interval", 0f); }

    public int getRepeat() { return getInt("repeat", 0); }
}
