/*
 * Static helpers for the world's argument table, whose rows are keyed by their first column. Rows
 * named like "book1_scene2" act as scene headers, and the rows after a header belong to that
 * scene. The helpers classify row names by prefix, find a row's header, tell whether a row ends
 * its scene, and shift ids by a fixed offset.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.check;

import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;

/**
 * 书本场景相关的参数判断工具
 */
public class SceneBookUtil {

    /**
     * The id offset is MAX_COUNT * 10000 = 100000.
     */
    private static final int MAX_COUNT = 10;
    private static final String WORDIN_PREFIX = "wordin";

    /**
     * Only param[0] is read, and an empty array throws. "wordin_1" and "drag_a" are true,
     * "drag_word_1" and "drag_order_2" are false, and "dragon" is true because it starts with
     * "drag".
     */
    public static boolean isWordOrDragItem(String... param) {
        return param[0].startsWith(WORDIN_PREFIX) || (param[0].startsWith("drag") && !param[0].startsWith("drag_word") && !param[0].startsWith("drag_order"));// 过滤掉drag_word与drag_order
    }

    /**
     * The check the highlight component makes of a scene row: a word-in or drag item.
     */
    public static boolean isBookScene(String... param) {
        return isWordOrDragItem(param);
    }

    /**
     * Rows [book1_scene1, wordin_a, wordin_b, book1_scene2] give false for wordin_a and true for
     * wordin_b; the last row of the table is always true. matches needs the whole name to fit the
     * pattern.
     */
    public static boolean isLastOfScene(BasePaneGame world, String[] param) {
        String[][] gameArguments = world.getArgumentTable();
        for (int index = 0; index < gameArguments.length; ++index)
            if (gameArguments[index][0].equals(param[0]))
                if (index == gameArguments.length - 1) {
                    return true;
                } else if (gameArguments[index + 1][0].matches("book[0-9]+"+ "_scene[0-9]+")) {
                    return true;
                }
        return false;
    }

    /**
     * Walks back from the matching row, including the row itself, to the nearest header. For
     * wordin_b above it returns "book1_scene1". If no row matches or no header precedes a match,
     * the result is null.
     */
    public static String findBookScene(BasePaneGame world, String[] param) {
        String[][] gameArguments = world.getArgumentTable();
        for (int index = 0; index < gameArguments.length; ++index)
            if (gameArguments[index][0].equals(param[0])) {
                for (int j = index; j >= 0; --j) {
                    if (gameArguments[j][0].matches("book[0-9]+"+"_scene[0-9]+")) {
                        return gameArguments[j][0];
                    }
                }
            }
        return null;
    }

    public static int getIdOffset() {
        return MAX_COUNT * 10000;
    }

    /**
     * toOffsetId(5) = 100005 and toBaseId(100005) = 5; the two are inverses and no range is
     * checked.
     */
    public static int toOffsetId(int id) {
        return id + getIdOffset();
    }

    public static int toBaseId(int id) {
        return id - getIdOffset();
    }
}
