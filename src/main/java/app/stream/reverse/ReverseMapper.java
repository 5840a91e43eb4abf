/*
 * Reverses a stream by draining it into a deque with addFirst, so the last item comes out first.
 * For example, 1, 2, 3 becomes 3, 2, 1. The whole input is consumed before any output is produced,
 * so an infinite stream never returns.
 */
package app.stream.reverse;

import com.annimon.stream.Stream;
import com.annimon.stream.function.UnaryOperator;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Reverses a stream.
 */
public final class ReverseMapper<T> implements UnaryOperator<Stream<T>> {

    @Override
    public Stream<T> apply(Stream<T> it) {
        Iterator<? extends T> iterator = it.iterator();
        ArrayDeque<T> stack = new ArrayDeque<>();
        while (iterator.hasNext()) {
            stack.addFirst(iterator.next());
        }
        return Stream.of(stack.iterator());
    }
}
