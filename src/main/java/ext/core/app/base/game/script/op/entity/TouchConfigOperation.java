package ext.core.app.base.game.script.op.entity;


import ext.core.app.base.game.script.op.base.Op;

/**
 * An "entity_interaction:" line: the entity (name), the events its touches fire, the sound, whether its touch effects are made again (update); flags in operation.
 */
public class TouchConfigOperation extends Op {

    public String getTouchDownEvent() { return get("touch_down"); }
    public String getTouchMoveEvent() { return get("touch_move"); }
    public String getTouchUpEvent() { return get("touch_up"); }
    public String getDragStartEvent() { return get("drag_start"); }
    public String getDragEndEvent() { return get("drag_end"); }
    public String getClickEvent() { return get("click"); }
    public boolean isScaleEnabled() { return getBoolean("update", false); }
    public String getSound() { return get("sound"); }
}
