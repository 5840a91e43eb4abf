/*
 * Provides the course screen's game as a single, lazily created instance whose asset type is
 * AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.ui.course;

import com.obmebex.ai.chinese.x.game.base.BaseGame;

public class UiCourseGame extends BaseGame<UiCourseWorld, UiCourseAsset> {

    private static UiCourseGame instance;

    /**
     * The first call builds the instance, and later calls return that same object.
     */
    public static UiCourseGame getInstance() {
        if (instance == null) {
            instance = new UiCourseGame();
        }
        return instance;
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }

}
