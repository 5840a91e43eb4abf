package engine.framework.core.function;

import app.function.ActionCallback;
import app.function.EntityOperation;
import app.function.TriConsumer;

import java.util.List;

/**
 * a list of items (entities) that can be walked, tested and searched
 */
public interface EntityVisitor<T> {

    /** called with each item */
    interface Action<T> {
        void visit(T item);
    }

    /** called with each item and its index */
    interface IndexedAction<T> {
        void visit(T item, int index);
    }

    /** called with each item until it answers false */
    interface StoppableAction<T> {
        boolean visit(T item);
    }

    interface Simple<T> {
        void visit(T item);
    }

    interface Indexed<T> {
        void visit(T item, int index);
    }

    /** called with each item, its index and the number of items */
    interface Full<T> {
        void visit(T item, int index, int size);
    }

    interface Callback<T> extends Action<T> {
    }

    interface Visitor<T> extends Action<T> {
    }

    interface Each<T> extends ActionCallback.Visitor<T> {
    }

    EntityVisitor each(ActionCallback.Visitor callback);

    EntityVisitor each(EntityOperation callback, Object param);

    EntityVisitor each(TriConsumer callback, Object param, Object param2);

    boolean any(Predicate filter);

    boolean all(Predicate filter);

    T find(Predicate<? super T> filter);

    boolean any(BiPredicate matcher, Object param);

    boolean all(BiPredicate matcher, Object param);

    Object find(BiPredicate matcher, Object param);

    List map(BiFunction mapper, Object param);

    void visit(Action action);

    void visit(IndexedAction action);

    void visit(StoppableAction action);

    T first();

    T last();
}
