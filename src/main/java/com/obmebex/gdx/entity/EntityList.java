/*
 * Keeps an ordered list of entities that can be reshuffled in place, filtered into new lists and
 * walked by visitor callbacks. Shuffling builds a random order of indices and hands it to arrange,
 * which reorders the list and then moves each entity onto the anchor point its new slot held
 * before, so the screen positions stay the same and only the entities filling them change. The
 * execute overloads adapt the simpler visitor shapes to the full (entity, index, size) shape, then
 * either visit at once or schedule each visit on the entity's scene with a growing delay.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.StreamList;

import engine.framework.core.function.BiPredicate;
import engine.framework.core.function.EntityVisitor;
import engine.framework.core.function.Predicate;
import app.widget.Align;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 元素列表
 */
public class EntityList<T extends Entity> extends StreamList<EntityList<T>, T> {

    public EntityList() {
        super();
    }

    public EntityList(Collection<? extends T> entities) {
        super(entities);
    }

    @SafeVarargs
    public EntityList(T... entities) {
        super(Arrays.asList(entities));
    }

    public static <T extends Entity> EntityList<T> of(Collection<T> entities) {
        return new EntityList<>(entities);
    }

    @Override
    public EntityList<T> create() {
        return new EntityList<T>();
    }

    @Override
    public EntityList<T> create(Collection<T> c) {
        return new EntityList<>(c);
    }

    /**
     * 随机排列元素列表。
     * @return 返回打乱的规则 (eg. [1, 2, 0])
     */
    public List<Integer> shuffle() {
        return shuffle(119);
    }

    /**
     * 随机排列元素列表。
     * @param align 对齐方式
     * @return 返回打乱的规则 (eg. [1, 2, 0])
     */
    public List<Integer> shuffle(int align) {
        return shuffle(Align.getHorizontal(align), Align.getVertical(align));
    }

    /**
     * 随机排列元素列表。
     * @param horizontal 水平对齐方式
     * @param vertical 垂直对齐方式
     * @return 返回打乱的规则 (eg. [1, 2, 0])
     */
    public List<Integer> shuffle(int horizontal, int vertical) {
        // The index list from ListUtils.range is shuffled in place and that same list is returned,
        // so the caller can reapply the order with arrange.
        List<Integer> rule = ListUtils.range(0, this.size());
        Collections.shuffle(rule);

        this.arrange(rule, horizontal, vertical);

        return rule;
    }

    /**
     * 按照规则排序
     * @param rule 排列规则 (eg. [1, 2, 0])
     */
    public void arrange(List<Integer> rule) {
        this.arrange(rule, 119, 119);
    }

    /**
     * 按照规则排序
     * @param rule 排列规则 (eg. [1, 2, 0])
     * @param horizontal 水平对齐方式
     * @param vertical 垂直对齐方式
     */
    public void arrange(List<Integer> rule, int horizontal, int vertical) {
        // Anchor points are recorded in the old order before anything moves, because each slot
        // keeps its place on screen and only the entity filling it changes.
        List<Vector2> positions = new ArrayList<>();
        for (T i : this) {
            positions.add(i.getAnchorPosition(horizontal, vertical));
        }

        List<T> arranged = new ArrayList<>();
        // rule.get(i) names the old index of the entity for new slot i, so rule [1, 2, 0] turns
        // the list into [e1, e2, e0]; the rule is expected to hold each old index once and to be
        // as long as the list.
        for (Integer i : rule) {
            arranged.add(this.get(i));
        }
        this.clear();
        this.addAll(arranged);

        // Each entity is aligned onto the point recorded for its new slot: in the [1, 2, 0]
        // example e1 moves to where e0 was, e2 to e1's place and e0 to e2's.
        for (int i = 0; i < this.size(); i++) {
            this.get(i).setPositionAligned(positions.get(i), horizontal, vertical);
        }
    }

    public EntityList<T> findAll(Predicate<? super T> i) {
        EntityList<T> result = create();
        // Matches are added in list order to a new list from create(), and this list is left
        // unchanged.
        for (int k = 0, size = size(); k < size; k++) {
            T j = get(k);
            if (i.test(j)) {
                result.add(j);
            }
        }
        return result;
    }

    /**
     * Works like the single-argument filter but passes u to every test.
     */
    public <U> EntityList<T> findAll(BiPredicate<? super T, U> i, U u) {
        EntityList<T> result = create();
        for (int k = 0, size = size(); k < size; k++) {
            T j = get(k);
            if (i.test(j, u)) {
                result.add(j);
            }
        }
        return result;
    }

    /**
     * 效果播放
     * @param i 播放规则
     * @param delaySeconds 每个元素播放延迟
     */
    public void execute(EntityVisitor.Simple<T> i, float delaySeconds) {
        execute((entity, index, size) -> i.visit(entity), delaySeconds);
    }

    /**
     * 顺序效果播放
     * @param i 播放规则
     * @param delaySeconds 每个元素播放延迟
     */
    public void execute(EntityVisitor.Indexed<T> i, float delaySeconds) {
        execute((entity, index, size) -> i.visit(entity, index), delaySeconds);
    }

    /**
     * 使用元素列表调用自定义播放规则
     * @param i 播放规则
     * @param delaySeconds 每个元素播放延迟
     */
    public void execute(EntityVisitor.Full<T> i, float delaySeconds) {

        // A null visitor does nothing.
        if (i == null) {
            return;
        }

        // With a positive delay the entity at index k is visited after delaySeconds * k through
        // its own scene's runDelayed, so 0.2 s and four entities give 0, 0.2, 0.4 and 0.6 s; size
        // is fixed now, but get(number) is read only when the callback runs.
        if (delaySeconds > 0) {
            final int size = size();
            for (int index = 0; index < size; index++) {
                final int number = index;
                get(index).getScene().runDelayed(() -> {
                    i.visit(get(number), number, size);
                }, delaySeconds * index);
            }
        } else {
            // A zero or negative delay visits every entity right away, in list order, before this
            // method returns.
            visitAll(i);
        }
    }

    /** Visits every entity at once with its index and the list's size. */
    public void eachWithCount(EntityVisitor.Full<T> i) {
        visitAll(i);
    }

    private void visitAll(EntityVisitor.Full<T> i) {
        final int size = size();
        for (int index = 0; index < size; index++) {
            i.visit(get(index), index, size);
        }
    }
}
