package com.obmebex.ai.chinese.game.lesson.scene.transition;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /** 资源类型 */
    public static String TYPE = "lesson.scene.transition";

    /**
     * The scene's own entries come from the assets of the chosen scene (see setSceneNames).
     */
    public AssetInfo() {
        this.data = new JadeAssetInfo[] {};
    }

}
