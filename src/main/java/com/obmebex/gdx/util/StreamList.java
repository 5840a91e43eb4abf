/*
 * A fluent ArrayList base whose chainable methods return the concrete subclass type C. The
 * EntityVisitor methods delegate to EntityVisitorDefaults, while filtering and exclusion build new
 * lists through the subclass's create methods and leave this list unchanged. include, reverse and
 * sortWith instead mutate this list and return it, so a chain can mix copies and in-place edits.
 * select returns either this list or a new one, depending on size. Subclasses must implement both
 * create methods so that derived lists keep their type.
 */
package com.obmebex.gdx.util;

import app.function.ActionCallback;
import engine.framework.core.function.BiFunction;
import engine.framework.core.function.BiPredicate;
import app.function.EntityOperation;
import engine.framework.core.function.EntityVisitor;
import engine.framework.core.function.EntityVisitorDefaults;
import engine.framework.core.function.Function;
import engine.framework.core.function.Predicate;
import app.function.TriConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 操作链式风格的List基类
 *
 * @param <C> 子类型
 * @param <T> 元素类型
 */
public abstract class StreamList<C extends StreamList<C, T>, T> extends ArrayList<T> implements EntityVisitor<T> {

    public StreamList() {
        super();
    }

    public StreamList(Collection<? extends T> collection) {
        super(collection);
    }

    @SafeVarargs
    public StreamList(T... items) {
        super(Arrays.asList(items));
    }

    @Override
    public C each(ActionCallback.Visitor<? super T> callback) {
        // The result is cast to C unchecked, so it must be an instance of the subclass.
        return (C) EntityVisitorDefaults.each(this, callback);
    }

    @Override
    public boolean any(Predicate<? super T> filter) {
        return EntityVisitorDefaults.any(this, filter);
    }

    @Override
    public boolean all(Predicate<? super T> filter) {
        return EntityVisitorDefaults.all(this, filter);
    }

    @Override
    public void visit(EntityVisitor.Action<? super T> action) {
        EntityVisitorDefaults.visit(this, action);
    }

    @Override
    public void visit(EntityVisitor.IndexedAction<? super T> action) {
        EntityVisitorDefaults.visit(this, action);
    }

    @Override
    public void visit(EntityVisitor.StoppableAction<? super T> action) {
        EntityVisitorDefaults.visit(this, action);
    }

    @Override
    public <P> C each(EntityOperation<? super T, P> callback, P param) {
        return (C) EntityVisitorDefaults.each(this, callback, param);
    }

    @Override
    public <P, Q> C each(TriConsumer<? super T, P, Q> callback, P param, Q param2) {
        return (C) EntityVisitorDefaults.each(this, callback, param, param2);
    }

    @Override
    public <P, R> List<R> map(BiFunction<? super T, P, R> mapper, P param) {
        return EntityVisitorDefaults.map(this, mapper, param);
    }

    @Override
    public <P> boolean any(BiPredicate<? super T, P> matcher, P param) {
        return EntityVisitorDefaults.any(this, matcher, param);
    }

    @Override
    public <P> T find(BiPredicate<? super T, P> matcher, P param) {
        return (T) EntityVisitorDefaults.find(this, matcher, param);
    }

    @Override
    public <P> boolean all(BiPredicate<? super T, P> matcher, P param) {
        return EntityVisitorDefaults.all(this, matcher, param);
    }

    public <R> List<R> map(Function<? super T, ? extends R> mapper) {
        // Builds a plain ArrayList rather than a C, so the result has no fluent methods.
        List<R> result = new ArrayList<>();
        for (T item : this) {
            result.add(mapper.apply(item));
        }
        return result;
    }

    @Override
    public T find(Predicate<? super T> filter) {
        return (T) EntityVisitorDefaults.find(this, filter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T first() {
        return (T) EntityVisitorDefaults.first(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T last() {
        return (T) EntityVisitorDefaults.last(this);
    }

    /**
     * exclude uses this to copy the list with its contents; create() gives the empty list that
     * filter and getAll fill.
     */
    public abstract C create(Collection<T> collection);

    public abstract C create();

    public C getAll(int start, int end) {
        C result = create();
        // start is inclusive and end exclusive; get throws IndexOutOfBoundsException outside 0 to
        // size() - 1.
        for (int i = start; i < end; i++) {
            result.add(get(i));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public final C include(T t) {
        // Calls ArrayList's add directly, bypassing any subclass override of add.
        super.add(t);
        return (C) this;
    }

    @SuppressWarnings("unchecked")
    public final C include(T[] t) {
        super.addAll(Arrays.asList(t));
        return (C) this;
    }

    @SuppressWarnings("unchecked")
    public final C include(List<T> list) {
        super.addAll(list);
        return (C) this;
    }

    @SuppressWarnings("unchecked")
    public final C exclude(T item) {
        // Removes only the first element equal to item, and works on a copy.
        C result = create(this);
        result.remove(item);
        return result;
    }

    /**
     * 从列表中排除掉某些项目
     *
     * @param list 要排除的项目
     */
    public C exclude(List<? extends T> list) {
        // Removes every element equal to any in list, and works on a copy.
        C result = create(this);
        result.removeAll(list);
        return result;
    }

    /**
     * 从列表中排除掉某些项目
     *
     * @param params 要排除的项目
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public final C exclude(T... params) {
        return exclude(Arrays.asList(params));
    }

    /**
     * @return 满足条件的项目组成的新列表
     */
    public C filter(Predicate<? super T> filter) {
        C result = create();
        for (T item : this) {
            if (filter.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * @return 排除与目标值匹配的项目之后的新列表
     */
    public <U> C exclude(BiPredicate<? super T, U> matcher, U targetValue) {
        // Matching items are collected first and then removed by equals, so non-matching elements
        // equal to a match are removed too.
        return exclude(filter(matcher, targetValue));
    }

    /**
     * @return 排除满足条件的项目之后的新列表
     */
    public C exclude(Predicate<? super T> filter) {
        // The same two-step removal: equal copies of any matching element are dropped as well.
        return exclude(filter(filter));
    }

    /**
     * @return 将该列表按目标值进行判断过滤
     */
    public <U> C filter(BiPredicate<? super T, U> matcher, U targetValue) {
        C result = create();
        for (T t : this) {
            if (matcher.test(t, targetValue)) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * 随机保留 size 个元素
     * 若列表元素不多于 size 则返回当前列表, 否则返回一个新列表
     *
     * @param size 最大容量
     * @return 随机保留 size 个元素之后的结果列表
     */
    public C select(int size) {
        // A size at least as large as the list returns this list itself, not a copy.
        if (size >= size()) {
            return (C) this;
        }
        // ListUtils.sample picks distinct elements by equals. If the list has fewer than size
        // distinct elements, all of them are kept, so the result can be shorter than size.
        return create(ListUtils.sample(this, size));
    }

    /**
     * 反转列表顺序, [1, 2, 3] => [3, 2, 1]
     */
    public C reverse() {
        Collections.reverse(this);
        return (C) this;
    }

    /**
     * 排序
     *
     * @param comparator 排序器
     */
    @SuppressWarnings("unchecked")
    public C sortWith(Comparator<? super T> comparator) {
        // Sorts this list in place. Collections.sort is stable, so equal elements keep their
        // relative order.
        Collections.sort(this, comparator);
        return (C) this;
    }

    /**
     * 按选择器取出的字段排序
     *
     * @param selector 用来获取排序字段的方法
     */
    public <R extends Comparable<? super R>> C sortWith(Function<? super T, ? extends R> selector) {
        // selector::apply adapts the engine's Function to the java.util.function.Function that
        // Comparator.comparing requires.
        return sortWith(Comparator.<T, R>comparing(selector::apply));
    }
}
