package ext.core.app.base.game.script.op.condition;


import ext.core.app.base.game.script.op.base.Op;

/**
 * A "condition:" line: type (statement, and, or) and its params.
 */
public class ConditionOperation extends Op {

    public String[] getParams() { return list("params"); }
}
