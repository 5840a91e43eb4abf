package engine.framework.app.base.game.logic.action.impl;

import engine.framework.app.core.game.logic.action.base.ActionList;

/**
 * the list a parallel action's step hook fills; its members run together
 */
public class ParallelGroup extends ActionList<ParallelGroup> {
}
