/*
 * Listeners are kept in a list guarded by the bus's lock. Post copies that list before delivering,
 * so an onEvent method may register or unregister listeners without disturbing the delivery in
 * progress, and it finds matching methods by reflection on every post.
 */
package app.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands each posted event to every registered listener that has a public onEvent method taking that event's
 * type, on the poster's thread, in registration order.
 */
public class EventBus {
    private final List<Object> listeners = new ArrayList<>();

    public synchronized void register(Object listener) {
        // A listener registered twice is kept once, so it is not called twice for one event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(Object listener) {
        listeners.remove(listener);
    }

    public void post(Object event) {
        Object[] targets;
        synchronized (this) {
            targets = listeners.toArray();
        }
        for (Object listener : targets) {
            for (Method method : listener.getClass().getMethods()) {
                // isInstance also matches a method taking a supertype or interface of the event,
                // so a listener with several matching onEvent overloads gets the event in each;
                // bridge methods are skipped so a generic override is not invoked twice.
                if (!method.isBridge() && method.getName().equals("onEvent") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // A listener's own exception is rethrown wrapped, which ends delivery to
                        // the listeners after it.
                        throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
    }
}
