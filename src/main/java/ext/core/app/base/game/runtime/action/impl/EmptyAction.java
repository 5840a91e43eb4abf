package ext.core.app.base.game.runtime.action.impl;

import engine.framework.app.core.game.logic.action.impl.NoOpAction;

/**
 * the action of a command that names nothing to do: finished as soon as it starts
 */
public class EmptyAction extends NoOpAction {
}
