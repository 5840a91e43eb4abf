/*
 * Cycles indexes: with count 3, next gives 0, 1, 2, 0; with count 0 it always gives 0.
 */
package app.core.sequence;

/**
 * Step indexes 0, 1, ..., count - 1, then 0 again.
 */
public class TestSequence {

    private final int count;
    private int index;

    public TestSequence(int count) {
        this.count = count;
    }

    public int next() {
        int current = index;
        index = count == 0 ? 0 : (index + 1) % count;
        return current;
    }
}
