package app.stream.reverse;

import com.obmebex.gdx.jade.JadeWorld;

import com.annimon.stream.Stream;
import com.annimon.stream.function.UnaryOperator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Schedules the action once per stream item, each time with a longer delay, and returns a stream of the same items
 */
public class DelayedRunMapper<T> implements UnaryOperator<Stream<T>> {

    private JadeWorld world;
    private Runnable action;
    private float interval;

    public DelayedRunMapper(JadeWorld world, Runnable action, float interval) {
        this.world = world;
        this.action = action;
        this.interval = interval;
    }

    @Override
    public Stream<T> apply(Stream<T> it) {
        // Item i is scheduled at interval * i. With interval 0.5 and three items, the action runs
        // at 0, 0.5 and 1.0. The items themselves are never passed to it.
        List<T> items = new ArrayList<>();
        Iterator<? extends T> iterator = it.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            items.add(iterator.next());
            world.schedule(action, interval * i);
            i += 1;
        }
        return Stream.of(items);
    }
}
