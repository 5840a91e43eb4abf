package app.stream.reverse;

import e.b.a.p;
import e.b.a.q.v1;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Reverses a stream.
 */
public final class ReverseMapper<T> implements v1<p<T>> {

    @Override
    public p<T> apply(p<T> it) {
        // Reads the whole source into memory. addFirst reverses it, so 1,2,3 comes out as 3,2,1.
        Iterator<? extends T> iterator = it.j();
        ArrayDeque<T> stack = new ArrayDeque<>();
        while (iterator.hasNext()) {
            stack.addFirst(iterator.next());
        }
        return p.a(stack.iterator());
    }
}
