package com.obmebex.gdx.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Hands out its items one by one in a random order; when every item has been handed out, the
 * order is shuffled again and a new pass begins. An array given to it is shuffled in place.
 */
public class CyclicList<T> {

    private final List<T> items;

    private int index;

    @SafeVarargs
    public CyclicList(T... items) {
        this.items = Arrays.asList(items);
        this.index = items.length;
    }

    public CyclicList(Collection<T> items) {
        this.items = new ArrayList<T>(items);
        this.index = this.items.size();
    }

    /**
     * The next item of this pass; null when the list is empty.
     */
    public T next() {
        if (items.isEmpty()) {
            return null;
        }
        if (index >= items.size()) {
            RandomUtil.shuffle(items);
            index = 0;
        }
        return items.get(index++);
    }

    public T pick() {
        return next();
    }
}
