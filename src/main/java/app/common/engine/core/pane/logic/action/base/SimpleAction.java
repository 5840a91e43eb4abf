package app.common.engine.core.pane.logic.action.base;

import engine.framework.app.core.game.logic.action.base.InstantAction;

/**
 * an action whose one piece of work (the overridden run or execute) is done at once when its
 * sequence reaches it
 */
public abstract class SimpleAction extends InstantAction {
}
