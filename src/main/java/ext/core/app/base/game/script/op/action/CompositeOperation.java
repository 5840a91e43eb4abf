package ext.core.app.base.game.script.op.action;


import ext.core.app.base.game.script.op.base.Op;

/**
 * A "composite:" line: mode (sequence or parallel) and the ids of the actions it joins.
 */
public class CompositeOperation extends Op {

    public String getMode() { return get("mode"); }

    public String[] getActionIds() { return list("actions"); }
}
