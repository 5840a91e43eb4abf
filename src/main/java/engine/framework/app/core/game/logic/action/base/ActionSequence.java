package engine.framework.app.core.game.logic.action.base;

/**
 * a sequence of actions run in order; callbacks fire when the last one is done
 */
public class ActionSequence extends ActionList<ActionSequence> {
}
