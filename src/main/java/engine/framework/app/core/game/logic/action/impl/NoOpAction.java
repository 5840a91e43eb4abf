package engine.framework.app.core.game.logic.action.impl;

import app.action.AbstractAction;

/**
 * an action that does nothing and is finished as soon as it starts
 */
public class NoOpAction extends AbstractAction<NoOpAction> {
}
