package app.action.group;

import app.action.AbstractAction;
import app.action.Action;
import app.action.Container;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositeAction<T extends CompositeAction, A extends Action> extends AbstractAction<T> implements Container {

    public abstract List<A> getChildren();

    /**
     * find out if any child container contains a given action
     *
     * @param action the action to find
     * @return whether a child container contains it
     */
    @Override
    public boolean contains(Object action) {
        // Only children that are themselves containers are asked; a plain child equal to action is
        // not matched here.
        for (A a : getChildren()) {
            if (a instanceof Container) {
                Container c = (Container) a;
                if (c.contains(action)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * get all the actions
     *
     * @return the list of all actions
     */
    public List<Action> flatten() {
        // Pre-order: this action first, then each child, expanding nested composites. Sequence[a,
        // Parallel[b, c]] gives [sequence, a, parallel, b, c].
        List<Action> actions = new ArrayList<>();

        actions.add(this);

        for (A a : getChildren()) {
            if (a instanceof CompositeAction) {
                CompositeAction c = (CompositeAction) a;
                actions.addAll(c.flatten());
            } else {
                actions.add(a);
            }
        }

        return actions;
    }
}
