/*
 * Array helpers that mostly wrap the array with Arrays.asList, delegate to ListUtils and turn the
 * resulting list back into an array. The empty array built with Arrays.copyOf(..., 0) and passed
 * to toArray only supplies the runtime component type, so results keep the source array's element
 * type. Some helpers return the input array itself instead of a copy when there is nothing to
 * pick, so callers should not assume they get a fresh array.
 */
package com.obmebex.gdx.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 工具类
 */
public class ArrayUtils {

    /**
     * 将数组内的东西乱序
     *
     * @param array    数组
     * @param anyOrder true - 保证任意排位 false - 不保证
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] shuffle(T[] array, boolean anyOrder) {
        // Arrays.asList is backed by the array, so the shuffle reorders the array in place.
        // toArray(array) then copies the list into that same array, and that array is what is
        // returned.
        return ListUtils.shuffle(Arrays.asList(array), anyOrder).toArray(array);
    }

    /**
     * 将数组内的东西乱序
     *
     * @param array 数组
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] shuffle(T[] array) {
        return ListUtils.shuffle(Arrays.asList(array)).toArray(array);
    }

    /**
     * 将二维数组压扁并去除重复项目
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] flattenDistinct(T[][] list) {
        // Duplicates are dropped by equals, keeping the first occurrence in row order, and
        // contains makes this quadratic. An empty outer array makes list[0] throw
        // ArrayIndexOutOfBoundsException.
        List<T> result = new ArrayList<>();
        for (int j = 0; j < list.length; j++) {
            for (int i = 0; i < list[j].length; i++) {
                if (!result.contains(list[j][i])) {
                    result.add(list[j][i]);
                }
            }
        }
        return result.toArray(Arrays.copyOf(list[0], 0));
    }

    /**
     * 选出角标
     *
     * @return 按角标选出的数组
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] selectAt(T[] array, Integer[] index) {
        // ListUtils.selectAt returns the whole list when there are at least as many indices as
        // elements: three indices on a three-element array yield all three elements in their
        // original order.
        return ListUtils.selectAt(Arrays.asList(array), Arrays.asList(index)).toArray(Arrays.copyOf(array, 0));
    }

    /**
     * 随机取出 size 个不同位置的元素
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] sample(T[] array, int size) {
        // When size reaches the array length, the same array comes back unshuffled.
        if (array.length <= size) {
            return array;
        }
        boolean[] choosed = new boolean[array.length];

        // copyOf only creates a result with the right runtime type and length; every slot is
        // overwritten below.
        T[] result = Arrays.copyOf(array, size);
        int sampledSize = 0;
        // Rejection sampling: positions already taken are retried until size distinct positions
        // are filled. With length 5 and size 2, draws of 3, 3, 0 keep elements 3 and 0.
        while (sampledSize < size) {
            int index = RandomUtil.nextInt(array.length);
            if (!choosed[index]) {
                result[sampledSize++] = array[index];
                choosed[index] = true;
            }
        }
        return result;
    }

    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T> T[] sampleWith(T[] array, int size, T... val) {
        return ListUtils.sampleWith(Arrays.asList(array), size, Arrays.asList(val)).toArray(Arrays.copyOf(array, 0));
    }

    /**
     * 选择子列表 List[ start, start + 1 ,... , end ]
     */
    public static <T> T[] subArray(T[] array, int start, int end) {
        // end is inclusive here, so subArray(a, 1, 3) picks indices 1, 2 and 3. When that span is
        // at least the array length, selectAt returns every element.
        return selectAt(array, range(start, end));
    }

    /**
     * 安全地查找数组内的角标
     */
    public static <T> T getSafe(T[] array, int index) {
        // Only the upper bound is checked, so a negative index still reaches the array access.
        if (array == null || index >= array.length) {
            return null;
        }
        return array[index];
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] sampleExcluding(T[] array, int size, T... exclude) {
        // Elements equal to any in exclude are removed before sampling, in
        // ListUtils.sampleExcluding.
        return ListUtils.sampleExcluding(Arrays.asList(array), size, Arrays.asList(exclude)).toArray(Arrays.copyOf(array, 0));
    }

    /**
     * 生成 start 到 endInclusive (包含两端) 的连续整数
     */
    public static Integer[] range(int start, int endInclusive) {
        // The length is endInclusive - start + 1, so range(2, 4) gives [2, 3, 4] and range(4, 3)
        // gives an empty array. An end further below start makes a negative length and throws
        // NegativeArraySizeException.
        Integer[] result = new Integer[endInclusive - start + 1];
        for (int i = 0; i < result.length; i++) {
            result[i] = i + start;
        }
        return result;
    }

    /**
     * 合并数组
     */
    @SafeVarargs
    public static <T> T[] concat(T[]... list) {
        Object[] buff = null;
        List<T> result = new ArrayList<>();
        for (T[] l : list) {
            if (l != null) {
                // The first non-null array supplies the result's component type. Null arrays are
                // skipped, and when all of them are null the method returns null.
                if (buff == null) buff = l;
                result.addAll(Arrays.asList(l));
            }
        }
        return buff != null ? result.toArray((T[]) Arrays.copyOf(buff, 0)) : null;
    }

    /**
     * 将list压扁
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] flatten(T[][] list) {
        List<T> result = new ArrayList<>();
        for (int j = 0; j < list.length; j++) {
            for (int i = 0; i < list[j].length; i++) {
                result.add(list[j][i]);
            }
        }
        return result.toArray(Arrays.copyOf(list[0], 0));
    }

    /**
     * 合并数组
     */
    public static int[] concat(int[]... arrays) {
        int numElems = 0;
        for (int[] array : arrays) {
            numElems += array.length;
        }

        int[] outList = new int[numElems];
        int start = 0;
        for (int i = 0; i < arrays.length; i++) {
            // start is the sum of the lengths of all earlier arrays: with {1, 2} and {3}, the 3
            // lands at index 2. A null array throws NullPointerException in the counting loop.
            if (i > 0) {
                start += arrays[i - 1].length;
            }
            int length = arrays[i].length;
            System.arraycopy(arrays[i], 0, outList, start, length);
        }
        return outList;
    }

    /**
     * 返回两个数组的交集
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] intersect(T[] a, T[] b) {
        // Keeps a's order and duplicates, dropping elements that have no equal element in b.
        return ListUtils.intersect(Arrays.asList(a), Arrays.asList(b)).toArray(Arrays.copyOf(a, 0));
    }

    /**
     * join
     *
     * @return 字符串拼起
     */
    public static String join(Object[] list, String seperater) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.length; i++) {
            // Each element must be non-null. join({1, 2, 3}, ",") gives "1,2,3", with no trailing
            // separator.
            stringBuilder.append(list[i].toString());
            if (i != list.length - 1) {
                stringBuilder.append(seperater);
            }
        }
        return stringBuilder.toString();
    }

    public static <T> boolean arrayEquals(T[] array1, T[] array2) {
        if (array1 == array2) {
            return true;
        }
        if (array1 == null || array2 == null || array1.length != array2.length) {
            return false;
        }

        for (int i = 0; i < array1.length; i++) {
            // Compares by reference, not equals, so equal but distinct objects make the arrays
            // differ.
            if (array1[i] != array2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将int数组转换为Integer数组
     */
    public static Integer[] toIntegerArray(int[] in) {
        Integer[] result = new Integer[in.length];
        for (int i = 0; i < in.length; i++) {
            result[i] = in[i];
        }
        return result;
    }

    /**
     * 将Integer数组转换为int数组
     */
    public static int[] toIntArray(Integer[] in) {
        int[] result = new int[in.length];
        for (int i = 0; i < in.length; i++) {
            // Unboxing a null element throws NullPointerException.
            result[i] = in[i];
        }
        return result;
    }

    /**
     * 将List<Integer>转化为int数组
     */
    public static int[] toIntArray(List<Integer> in) {
        int[] result = new int[in.size()];
        for (int i = 0; i < in.size(); i++) {
            result[i] = in.get(i);
        }
        return result;
    }

    /**
     * 将Set<Integer>转化为int数组
     */
    public static int[] toIntArray(Set<Integer> in) {
        // Element order follows the set's iteration order.
        return toIntArray(new ArrayList<>(in));
    }

    /**
     * 读取所有对象, 并输出不可修改List
     *
     * @return 不可修改List
     */
    @SafeVarargs
    public static <T> List<T> listOf(T... values) {
        // The list is a read-only view over values, so later writes to that array show through.
        return Collections.unmodifiableList(Arrays.asList(values));
    }
}
