package com.obmebex.gdx.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * One shared, seedable source of randomness for the games, so a launch with a given seed
 * replays the same choices.
 */
public class RandomUtil {

    private static final Random random = new Random();

    public static Random getRandom() {
        return random;
    }

    /**
     * The object to lock on while a run of draws must not interleave with another thread's.
     */
    public static Object lock() {
        return random;
    }

    public static void setSeed(long seed) {
        random.setSeed(seed);
    }

    /**
     * A fresh seed in [0, bound).
     */
    public static long nextSeed(int bound) {
        return random.nextInt(bound);
    }

    public static long randomLong(long bound) {
        return (long) (random.nextDouble() * bound);
    }

    public static double randomDouble(double max) {
        return random.nextDouble() * max;
    }

    public static boolean nextBoolean() {
        return random.nextBoolean();
    }

    public static boolean randomBoolean() {
        return nextBoolean();
    }

    /**
     * An int in [0, bound).
     */
    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }

    /**
     * An int in [min, max), or [min, max] when inclusive.
     */
    public static int nextInt(int min, int max, boolean inclusive) {
        int span = max - min + (inclusive ? 1 : 0);
        return span <= 0 ? min : min + random.nextInt(span);
    }

    public static int nextInt(int min, int max) {
        return nextInt(min, max, false);
    }

    public static int randomInt(int min, int max) {
        return nextInt(min, max, false);
    }

    public static int randomInt(int min, int max, boolean inclusive) {
        return nextInt(min, max, inclusive);
    }

    public static int randomRange(int min, int max, boolean inclusive) {
        return nextInt(min, max, inclusive);
    }

    public static int randomInRange(int min, int max, boolean inclusive) {
        return nextInt(min, max, inclusive);
    }

    public static int nextIntInclusive(int min, int max, boolean inclusive) {
        return nextInt(min, max, inclusive);
    }

    public static int range(int min, int max) {
        return nextInt(min, max, false);
    }

    /**
     * A float in [min, max).
     */
    public static float nextFloat(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    /**
     * A float in [0, max).
     */
    public static float nextFloat(float max) {
        return nextFloat(0f, max);
    }

    public static float randomFloat(float min, float max) {
        return nextFloat(min, max);
    }

    public static float randomFloat(float max) {
        return nextFloat(0f, max);
    }

    public static float random(float min, float max) {
        return nextFloat(min, max);
    }

    public static float random(float max) {
        return nextFloat(0f, max);
    }

    public static float randomBetween(float min, float max) {
        return nextFloat(min, max);
    }

    public static float between(float min, float max) {
        return nextFloat(min, max);
    }

    public static float rand(float min, float max) {
        return nextFloat(min, max);
    }

    public static float range(float min, float max) {
        return nextFloat(min, max);
    }

    public static float randomRange(float min, float max) {
        return nextFloat(min, max);
    }

    public static float randomUpTo(float max) {
        return nextFloat(0f, max);
    }

    /**
     * One of the given items, each equally likely; null when there are none.
     */
    @SafeVarargs
    public static <T> T pick(T... items) {
        return items == null || items.length == 0 ? null : items[random.nextInt(items.length)];
    }

    public static <T> T pick(List<T> items) {
        return items == null || items.isEmpty() ? null : items.get(random.nextInt(items.size()));
    }

    @SafeVarargs
    public static <T> T random(T... items) {
        return pick(items);
    }

    @SafeVarargs
    public static <T> T randomElement(T... items) {
        return pick(items);
    }

    public static <T> T randomElement(List<T> items) {
        return pick(items);
    }

    @SafeVarargs
    public static <T> T randomItem(T... items) {
        return pick(items);
    }

    public static <T> T randomItem(List<T> items) {
        return pick(items);
    }

    @SafeVarargs
    public static <T> T pickRandom(T... items) {
        return pick(items);
    }

    public static <T> T pickRandom(List<T> items) {
        return pick(items);
    }

    @SafeVarargs
    public static <T> T randomOf(T... items) {
        return pick(items);
    }

    @SafeVarargs
    public static <T> T choose(T... items) {
        return pick(items);
    }

    @SafeVarargs
    public static <T> T randomPick(T... items) {
        return pick(items);
    }

    @SafeVarargs
    public static <T> T pickArray(T... items) {
        return pick(items);
    }

    public static <T> T pickOne(T[] items) {
        return pick(items);
    }

    /**
     * Shuffles the list in place and returns it.
     */
    public static <T> List<T> shuffle(List<T> list) {
        Collections.shuffle(list, random);
        return list;
    }

    /**
     * Shuffles the array in place and returns it.
     */
    public static <T> T[] shuffle(T[] array) {
        Collections.shuffle(Arrays.asList(array), random);
        return array;
    }

    /**
     * The most positions at which an order of the words can hold another word than before.
     */
    public static int maxMisplaced(String[] words) {
        return maxMisplaced(Arrays.asList(words), Arrays.asList(words));
    }

    /**
     * The most sites that an order of the pieces can leave holding another word than the site's:
     * all of them, unless one word is held by more pieces and sites together than there are pieces.
     */
    public static int maxMisplaced(List<?> pieceWords, List<?> siteWords) {
        Map<Object, Integer> counts = new HashMap<Object, Integer>();
        for (List<?> words : Arrays.asList(pieceWords, siteWords)) {
            for (Object word : words) {
                counts.put(word, counts.containsKey(word) ? counts.get(word) + 1 : 1);
            }
        }
        int most = 0;
        for (int count : counts.values()) {
            most = Math.max(most, count);
        }
        return siteWords.size() - Math.max(0, most - pieceWords.size());
    }

    /**
     * A CyclicList over the items: it hands them out in a random order, pass after pass.
     */
    public static <T> CyclicList<T> cycleOf(T[] items) {
        return new CyclicList<T>(items);
    }

    public static <T> CyclicList<T> cycleOf(List<T> items) {
        return new CyclicList<T>(items);
    }

    public static <T> CyclicList<T> cycle(List<T> items) {
        return cycleOf(items);
    }

    public static <T> CyclicList<T> cyclicOf(T[] items) {
        return cycleOf(items);
    }

    public static <T> CyclicList<T> cyclicOf(List<T> items) {
        return cycleOf(items);
    }

    public static <T> CyclicList<T> cycleOfArray(T[] items) {
        return cycleOf(items);
    }

    public static <T> CyclicList<T> toCyclicList(T[] items) {
        return cycleOf(items);
    }

    public static <T> CyclicList<T> toCyclicList(List<T> items) {
        return cycleOf(items);
    }

    public static <T> CyclicList<T> createCyclicList(T[] items) {
        return cycleOf(items);
    }

    public static <T> CyclicList<T> randomCycle(T[] items) {
        return cycleOf(items);
    }

    public static <T> CyclicList<T> randomCycle(List<T> items) {
        return cycleOf(items);
    }

    public static <T> CyclicList<T> shuffledCycle(List<T> items) {
        return cycleOf(items);
    }

    public static <T> CyclicList<T> shuffledCycleOf(T[] items) {
        return cycleOf(items);
    }

    public static <T> CyclicList<T> shuffledCyclicList(T[] items) {
        return cycleOf(items);
    }

    public static <T> CyclicList<T> shuffleCycle(T[] items) {
        return cycleOf(items);
    }
}
