package ext.core.app.base.game.script.op.condition;


import ext.core.app.base.game.script.op.base.Op;

/**
 * An "evaluation:" line: type (entity_collision, entity_data) and its params.
 */
public class EvalOperation extends Op {

    public String[] getParams() { return list("params"); }
}
