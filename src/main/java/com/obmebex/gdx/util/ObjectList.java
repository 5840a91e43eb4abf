/*
 * The concrete StreamList for any element type. Its two create methods let the inherited filter,
 * exclude and select steps return ObjectList instances, and the constructors and of factories put
 * a collection's or array's items into a new list.
 */
package com.obmebex.gdx.util;

import java.util.Arrays;
import java.util.Collection;

/**
 * 超级泛型List
 */
public class ObjectList<T> extends StreamList<ObjectList<T>, T> {

    public ObjectList() {
        super();
    }

    public ObjectList(Collection<? extends T> collection) {
        super(collection);
    }

    @SafeVarargs
    public ObjectList(T... items) {
        super(Arrays.asList(items));
    }

    @Override
    public ObjectList<T> create() {
        return new ObjectList<>();
    }

    @Override
    public ObjectList<T> create(Collection<T> collection) {
        return new ObjectList<T>(collection);
    }

    public static <T> ObjectList<T> of(Collection<T> list) {
        return new ObjectList<T>(list);
    }

    @SafeVarargs
    public static <T> ObjectList<T> of(T... list) {
        return new ObjectList<T>(list);
    }
}
