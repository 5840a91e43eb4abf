/*
 * Scene games split their name "scene.number" into a scene key and a page number. They load the
 * page text from the data store once and cache it, along with its characters.
 */
package com.obmebex.ai.chinese.x.game.base.scene;

import com.obmebex.ai.chinese.x.game.base.BaseGame;

import app.launch.GameState;

public abstract class BaseSceneGame<W extends BaseSceneWorld, A extends BaseSceneAsset> extends BaseGame<W, A> {

    private String words;
    private String[] letters;

    public BaseSceneGame() {
        setIndex(1);
    }

    @Override
    public abstract String getName();

    public String getSceneName() {
        // The dot is escaped because split takes a regex; for the name "x.3" the scene is "x" and
        // the number is "3".
        return getName().split("\\.")[0];
    }

    public String[] getSceneLetters() {
        if (letters == null) {
            // Splitting is by Java char, one string per UTF-16 unit; the array is built once and
            // then reused.
            char[] chars = getSceneText().toCharArray();
            letters = new String[chars.length];
            for (int i = 0; i < letters.length; i++) {
                letters[i] = String.valueOf(chars[i]);
            }
        }
        return letters;
    }

    public String getSceneNumber() {
        // A name without a dot makes this index throw ArrayIndexOutOfBoundsException.
        return getName().split("\\.")[1];
    }

    public String getSceneText() {
        if (words == null) {
            words = GameState.dataStore.getPage(getSceneName(), getSceneNumber()).text;
        }
        return words;
    }


}
