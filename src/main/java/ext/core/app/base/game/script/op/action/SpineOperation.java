package ext.core.app.base.game.script.op.action;


import ext.core.app.base.game.script.op.base.Op;

/**
 * A "spine:" line: the entity (name) and the animation, or the animations, it plays.
 */
public class SpineOperation extends Op {

    public String getAnimation() { return get("animation"); }

    public String[] getAnimations() { return list("animations"); }
}
