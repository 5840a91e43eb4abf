/*
 * Registers the four circle images, each with a name, the IMAGE type, an empty path and two
 * coordinate strings; Book1Page5QuestionWorld hides and reveals these entities by name.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.question;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Also returned by Book1Page5QuestionGame.getName, so it names that game.
     */
    public static String TYPE = "book1.page5.question";

    public AssetInfo() {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("circle_1", "IMAGE", "", "61.5c", "169.0c"),
                new JadeAssetInfo("circle_2", "IMAGE", "", "728.0c", "133.0c"),
                new JadeAssetInfo("circle_3", "IMAGE", "", "455.5c", "645.0c"),
                new JadeAssetInfo("circle_4", "IMAGE", "", "961.5c", "509.5c"),
        };
    }

}
