package ext.core.app.base.game.script.op.action;


import ext.core.app.base.game.script.op.base.Op;

/**
 * A "branch:" line: params = [condition id, command if true, command if false].
 */
public class BranchOperation extends Op {

    public String[] getParams() { return list("params"); }
}
