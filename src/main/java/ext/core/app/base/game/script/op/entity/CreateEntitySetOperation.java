package ext.core.app.base.game.script.op.entity;


import ext.core.app.base.game.script.op.base.Op;

/**
 * An "entity_creation:" line of class entity_set: count entities named after the set, with their data, regions, tag, sound, scale and view states.
 */
public class CreateEntitySetOperation extends Op {

    public int getCount() { return getInt("count", 0); }

    public String getBindType() { return get("data"); }

    public String getParentName() { return get("data_region"); }

    public String getResName() { return get("trigger_region"); }

    public String getState() { return get("tag"); }

    public String getStateResName() { return get("sound"); }

    public String getScale() { return get("scale"); }

    public String getData() { return get("view_states"); }
}
