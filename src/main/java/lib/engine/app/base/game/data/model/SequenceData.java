package lib.engine.app.base.game.data.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One row of values in order (the words laid out on one line of a drag pane, or one "answer" group).
 */
public class SequenceData<T> {
    private final List<T> values;

    public SequenceData(T[] values) {
        this.values = new ArrayList<>(Arrays.asList(values));
    }

    public void add(T value) {
        values.add(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SequenceData && values.equals(((SequenceData<?>) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
