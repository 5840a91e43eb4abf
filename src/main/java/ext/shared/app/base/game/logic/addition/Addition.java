package ext.shared.app.base.game.logic.addition;

import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

/**
 * An extension controller of a pane, built by name from the pane's "addition" ids and taken by
 * id (its suffix) or in order; the pane can hand it arguments before it runs.
 */
public abstract class Addition<T extends Addition> extends AudioSequenceAction<T> {

    private String suffix;

    protected Object[] arguments = new Object[0];

    public String getId() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void applyArguments(Object... arguments) {
        this.arguments = arguments;
    }
}
