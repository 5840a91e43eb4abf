package engine.framework.core.function;

import app.function.ActionCallback;

import java.util.function.Consumer;

/**
 * the one-item visitors a list of entities is walked with
 */
public final class Visitors {

    private Visitors() {
    }

    /**
     * called with each entity; serves both a list's each and its forEach
     */
    public interface EntityVisitor<T> extends ActionCallback.Visitor<T>, Consumer<T> {
    }
}
