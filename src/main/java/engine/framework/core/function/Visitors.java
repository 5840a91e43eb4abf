package engine.framework.core.function;

/**
 * the one-item visitors a list of entities is walked with
 */
public final class Visitors {

    private Visitors() {
    }

    /**
     * called with each entity; serves a list's each, execute and forEach
     */
    public interface EntityVisitor<T> extends engine.framework.core.function.EntityVisitor.Simple<T> {
    }
}
