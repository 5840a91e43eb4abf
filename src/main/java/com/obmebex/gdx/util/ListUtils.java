/*
 * List helpers for shuffling, sampling, reordering and combining. shuffle, reverse, sort, swap and
 * reorder change the given list in place and return it, while distinct, intersect, concat, flatten
 * and range build new lists. Several methods return their input list unchanged when there is
 * nothing to pick, so callers may get back the very list they passed. Equality is by equals,
 * except in shuffle's sameness checks and elementsEqual, which compare references.
 */
package com.obmebex.gdx.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 工具类
 */
public class ListUtils {

    /**
     * 将数组内的东西乱序
     *
     * @param list     数组
     * @param anyOrder true - 保证任意排位 false - 不保证
     */
    public static <T> List<T> shuffle(List<T> list, boolean anyOrder) {
        // 无法shuffle
        if (list.size() <= 1) {
            return list;
        }

        // 全部都相同, 不需要 shuffle
        boolean allSame = true;
        // The all-same check compares references, so equal but distinct objects still get
        // shuffled.
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i) != list.get(0)) {
                allSame = false;
                break;
            }
        }
        if (allSame) {
            return list;
        }

        if (anyOrder) {
            // The old order is copied so the outcome can be compared after the in-place shuffle.
            List<T> list2 = new ArrayList<T>(list);
            RandomUtil.shuffle(list);
            // 检查 shuffle 前和 shuffle 后是否相同
            boolean ifSame = true;
            for (int i = 0; i < list2.size(); i++) {
                if (list2.get(i) != list.get(i)) {
                    ifSame = false;
                    break;
                }
            }

            if (ifSame) {
                // If no position changed, shuffle again with anyOrder true, repeating until at
                // least one position differs.
                shuffle(list);
            }
        } else {
            RandomUtil.shuffle(list);
        }

        return list;
    }

    public static <T> List<T> shuffle(List<T> list) {
        return shuffle(list, true);
    }

    /**
     * 反转一个List
     */
    public static <T> List<T> reverse(List<T> list) {
        // Reverses in place; the returned list is the argument itself.
        Collections.reverse(list);
        return list;
    }

    public static <T> List<T> sampleWith(List<T> array, int sampleSize, T... with) {
        return sampleWith(array, sampleSize, Arrays.asList(with));
    }

    public static <T> List<T> sampleWith(List<T> array, int sampleSize, List<T> with) {
        // A list that already fits is returned as is, without the forced items being added.
        if (array.size() <= sampleSize) {
            return array;
        }
        // pool is the distinct elements not in with. When with plus pool cannot reach sampleSize,
        // their concatenation is returned, shorter than asked.
        List<T> pool = distinct(array);
        pool.removeAll(with);
        if (with.size() + pool.size() < sampleSize) {
            return concat(with, pool);
        }
        List<T> result = new ArrayList<T>();
        // Forced items come first in the result, then random picks fill it up to sampleSize.
        result.addAll(with);

        while (result.size() < sampleSize) {
            T pickup = array.get(RandomUtil.nextInt(array.size()));
            // Picks are unique by equals; when array holds too few items that are distinct and
            // not in with to reach sampleSize, with and those items are returned instead.
            if (!result.contains(pickup)) {
                result.add(pickup);
            }
        }

        return result;
    }

    /**
     * 交换数组内两个元素
     */
    public static <T> void swap(List<T> array, int a, int b) {
        // Both indices must be in range for get and set.
        T chosenA = array.get(a);
        array.set(a, array.get(b));
        array.set(b, chosenA);
    }

    /**
     * @param comparator 排序方法
     * @param list       被排序的数组
     */
    public static <T> List<T> sort(List<T> list, Comparator<? super T> comparator) {
        Collections.sort(list, comparator);
        return list;
    }

    public static <T extends Comparable<T>> List<T> sort(List<T> list) {
        Collections.sort(list);
        return list;
    }

    /**
     * @return 有序List
     */
    public static <T> List<T> selectAt(List<T> list, List<Integer> index) {
        // With at least as many indices as elements, the list itself is returned and the indices
        // are ignored. Otherwise elements are picked in index order, and repeated indices give
        // repeated elements.
        if (list.size() <= index.size()) {
            return list;
        }
        List<T> outList = new ArrayList<T>();
        for (Integer i : index) {
            outList.add(list.get(i));
        }
        return outList;
    }

    /**
     * 将数组里面的东西根据序号重新放置
     *
     * @param index 那个地方放什么东西
     */
    public static <T> List<T> reorder(List<T> list, List<Integer> index) {
        // A size mismatch returns the list untouched.
        if (list.size() != index.size()) {
            return list;
        }
        // The copy keeps the old order because the list is cleared before being refilled.
        // index.get(i) names the old position for slot i: [a, b, c] with [2, 0, 1] becomes [c, a,
        // b].
        List<T> newList = new ArrayList<>(list);
        list.clear();

        for (int i = 0; i < index.size(); i++) {
            list.add(newList.get(index.get(i)));
        }
        return list;
    }

    /**
     * 去除重复项目
     */
    public static <T> List<T> distinct(List<T> list) {
        // Keeps the first occurrence by equals; contains makes this quadratic.
        List<T> result = new ArrayList();
        for (T item : list) {
            if (!result.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 随机取出一些东西 (不重复)
     */
    public static <T> List<T> sample(List<T> array, int sampleSize) {
        // A list no longer than sampleSize is returned itself, duplicates included.
        if (array.size() <= sampleSize) {
            return array;
        }

        List<T> pool = distinct(array);
        if (pool.size() < sampleSize) {
            return pool;
        }

        List<T> result = new ArrayList<>();
        while (result.size() < sampleSize) {
            T pickup = array.get(RandomUtil.nextInt(array.size()));
            // Picks are unique by equals; when array holds fewer than sampleSize distinct
            // items, those distinct items are returned instead.
            if (!result.contains(pickup)) {
                result.add(pickup);
            }
        }

        return result;
    }

    public static <T> List<T> sampleExcluding(List<T> array, int sampleSize, List<T> with) {
        // Works on a copy so the caller's list is not changed; removeAll drops every element equal
        // to any excluded one.
        List<T> list = new ArrayList<>();
        list.addAll(array);
        list.removeAll(with);

        // A short remainder is returned whole and may contain duplicates.
        if (list.size() <= sampleSize) {
            return list;
        }

        List<T> pool = distinct(list);
        if (pool.size() < sampleSize) {
            return pool;
        }

        List<T> result = new ArrayList<>();
        while (result.size() < sampleSize) {
            // The same rejection loop as sample, drawing from the filtered copy.
            T pickup = list.get(RandomUtil.nextInt(list.size()));
            if (!result.contains(pickup)) {
                result.add(pickup);
            }
        }

        return result;
    }

    /**
     * 交集
     */
    public static <T> List<T> intersect(final List<T> list1, final List<T> list2) {
        // Copying list1 first leaves both inputs intact; the result keeps list1's order and
        // duplicates.
        final List<T> result = new ArrayList<T>(list1);

        result.retainAll(list2);
        return result;
    }

    public static <T> List<T> sampleExcluding(List<T> list, int size, T... excluding) {
        return sampleExcluding(list, size, Arrays.asList(excluding));
    }

    /**
     * 将多数组合并
     *
     * @param list 要合并的数组
     */
    @SafeVarargs
    public static <T> List<T> concat(List<T>... list) {
        // Null lists are skipped, so concat(null, [1]) gives [1].
        List<T> result = new ArrayList<>();
        for (List<T> l : list) {
            if (l != null) {
                result.addAll(l);
            }
        }
        return result;
    }

    /**
     * 将list压缩一层
     */
    public static <T> List<T> flatten(List<List<T>> list) {
        List<T> result = new ArrayList<>();
        for (List<T> item : list) {
            if (item != null) {
                result.addAll(item);
            }
        }
        return result;
    }

    /**
     * 判断两个数组元素按相同顺序
     */
    public static boolean elementsEqual(List<?> a, List<?> b) {
        if (a == b) {
            return true;
        }

        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }

        for (int i = 0; i < a.size(); i++) {
            // Compares references, not equals.
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }

    public static List<Integer> range(Integer start, Integer endExclusive) {
        List<Integer> result = new ArrayList<>();
        // A count of zero or less yields an empty list: range(3, 6) gives [3, 4, 5] and range(6,
        // 3) gives []. Unboxing a null bound throws NullPointerException.
        int count = endExclusive - start;
        for (int i = 0; i < count; i++) {
            result.add(start + i);
        }
        return result;
    }

    public static List<Integer> range(Integer start, Integer end, boolean inclusive) {
        return rangeInclusive(start, end, inclusive);
    }

    public static List<Integer> rangeInclusive(Integer start, Integer end, boolean inclusive) {
        // inclusive true adds one to the end, so rangeInclusive(3, 5, true) gives [3, 4, 5].
        return range(start, inclusive ? end + 1 : end);
    }
}
