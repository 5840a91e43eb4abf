package engine.framework.core.function;

import app.function.ActionCallback;
import app.function.EntityOperation;
import app.function.TriConsumer;

import java.util.List;

/**
 * a list of items (entities) that can be walked, tested and searched
 */
public interface EntityVisitor<T> {

    /** called with each item; also serves a list's forEach and each */
    interface Action<T> extends java.util.function.Consumer<T>, ActionCallback.Visitor<T> {
        void visit(T item);

        @Override
        default void accept(T item) {
            visit(item);
        }
    }

    /** called with each item and its index */
    interface IndexedAction<T> {
        void visit(T item, int index);
    }

    /** called with each item until it answers false */
    interface StoppableAction<T> {
        boolean visit(T item);
    }

    interface Simple<T> extends Action<T> {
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

    EntityVisitor<T> each(ActionCallback.Visitor<? super T> callback);

    <P> EntityVisitor<T> each(EntityOperation<? super T, P> callback, P param);

    <P, Q> EntityVisitor<T> each(TriConsumer<? super T, P, Q> callback, P param, Q param2);

    boolean any(Predicate<? super T> filter);

    boolean all(Predicate<? super T> filter);

    T find(Predicate<? super T> filter);

    <P> boolean any(BiPredicate<? super T, P> matcher, P param);

    <P> boolean all(BiPredicate<? super T, P> matcher, P param);

    <P> T find(BiPredicate<? super T, P> matcher, P param);

    <P, R> List<R> map(BiFunction<? super T, P, R> mapper, P param);

    void visit(Action<? super T> action);

    void visit(IndexedAction<? super T> action);

    void visit(StoppableAction<? super T> action);

    T first();

    T last();
}
