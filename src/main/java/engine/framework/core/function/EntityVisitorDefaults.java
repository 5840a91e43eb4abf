/*
 * Static bodies for EntityVisitor's methods, each taking the visitor and casting it to a List.
 * They therefore work only for visitors that are also lists, and any other visitor throws
 * ClassCastException. Every method walks the list from front to back. The each overloads return
 * the visitor they were given, so calls can be chained.
 */
package engine.framework.core.function;

import app.function.ActionCallback;
import app.function.EntityOperation;
import app.function.TriConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * the walking, testing and searching of an EntityVisitor over a list, in list order
 */
public final class EntityVisitorDefaults {

    private EntityVisitorDefaults() {
    }

    public static <V extends EntityVisitor> V each(V list, ActionCallback.Visitor callback) {
        for (Object o : (List<?>) list) {
            callback.accept(o);
        }
        return list;
    }

    public static <V extends EntityVisitor> V each(V list, EntityOperation callback, Object param) {
        for (Object o : (List<?>) list) {
            callback.apply(o, param);
        }
        return list;
    }

    public static <V extends EntityVisitor> V each(V list, TriConsumer callback, Object param, Object param2) {
        for (Object o : (List<?>) list) {
            callback.accept(o, param, param2);
        }
        return list;
    }

    public static boolean any(EntityVisitor list, Predicate filter) {
        // Because this relies on find returning non-null, a matching item that is itself null
        // counts as no match, and the result is false.
        return find(list, filter) != null;
    }

    public static boolean all(EntityVisitor list, Predicate filter) {
        // On an empty list nothing is tested and the result is true.
        for (Object o : (List<?>) list) {
            if (!filter.test(o)) {
                return false;
            }
        }
        return true;
    }

    /**
     * the first item that passes, or null
     */
    public static Object find(EntityVisitor list, Predicate filter) {
        for (Object o : (List<?>) list) {
            if (filter.test(o)) {
                return o;
            }
        }
        return null;
    }

    public static boolean any(EntityVisitor list, BiPredicate matcher, Object param) {
        // Follows the same rule as the single-value any: a matching null item gives false.
        return find(list, matcher, param) != null;
    }

    public static boolean all(EntityVisitor list, BiPredicate matcher, Object param) {
        for (Object o : (List<?>) list) {
            if (!matcher.test(o, param)) {
                return false;
            }
        }
        return true;
    }

    public static Object find(EntityVisitor list, BiPredicate matcher, Object param) {
        for (Object o : (List<?>) list) {
            if (matcher.test(o, param)) {
                return o;
            }
        }
        return null;
    }

    public static List map(EntityVisitor list, BiFunction mapper, Object param) {
        // Keeps one result per item, in list order, including null results. For three items the
        // result has three entries.
        List result = new ArrayList();
        for (Object o : (List<?>) list) {
            result.add(mapper.apply(o, param));
        }
        return result;
    }

    public static void visit(EntityVisitor list, EntityVisitor.Action action) {
        for (Object o : (List<?>) list) {
            action.visit(o);
        }
    }

    public static void visit(EntityVisitor list, EntityVisitor.IndexedAction action) {
        List<?> items = (List<?>) list;
        // Walks by index with get, so the indices passed run from 0 to size minus 1.
        for (int i = 0; i < items.size(); i++) {
            action.visit(items.get(i), i);
        }
    }

    public static void visit(EntityVisitor list, EntityVisitor.StoppableAction action) {
        for (Object o : (List<?>) list) {
            // The item that answered false is the last one visited, and later items are skipped.
            if (!action.visit(o)) {
                return;
            }
        }
    }

    public static Object first(EntityVisitor list) {
        List<?> items = (List<?>) list;
        // Null is returned both for an empty list and for a list whose first item is null.
        return items.isEmpty() ? null : items.get(0);
    }

    public static Object last(EntityVisitor list) {
        List<?> items = (List<?>) list;
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
