package engine.framework.core.context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * the worlds (contexts) alive now, latest last; a world registers when it is set up and leaves when
 * it is disposed
 */
public final class ContextRegistry {

    private static final List<Object> contexts = new CopyOnWriteArrayList<>();

    private ContextRegistry() {
    }

    public static void register(Object context) {
        contexts.remove(context);
        contexts.add(context);
    }

    public static void unregister(Object context) {
        contexts.remove(context);
    }

    public static List<Object> getContexts() {
        return contexts;
    }

    /**
     * the latest registered context, or null
     */
    public static Object current() {
        return contexts.isEmpty() ? null : contexts.get(contexts.size() - 1);
    }
}
