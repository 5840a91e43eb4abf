/*
 * Lists the assets of the quiz's background UI pane. IMAGE rows hold the scene, the progress line
 * and the number markers, SPINE rows hold the confirm and speaker buttons, and POSITION rows give
 * their places. VALUE rows carry their settings as strings.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The quiz's background UI pane (UiPane, row "background_ui"): the scene, the confirm and speaker buttons, the
 * progress line with its finished part, the place of the first number marker, the marker images number1..5 and
 * the right/wrong frames (judge) set on a marker as each answer is judged.
 */
public class AssetInfoBackgroundUi extends JadeAssetInfo {

    /**
     * This is the same asset type string as the quiz engine's own AssetInfo table.
     */
    public static String TYPE = "ai.chinese.quiz";

    public AssetInfoBackgroundUi() {
        // The entity_creation rows refer to other rows by name: a placeholder names a POSITION row
        // and asset_info names a SPINE row. Renaming confirm, confirm_place, speaker or
        // speaker_place therefore means changing those values too. The marker images and bone_drag
        // leave x and y empty. The judge row is a LIST, and it is the one row named in the
        // parameter row's reserved_asset list.
        this.data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene", "IMAGE", "/image/content/game/quizui/ui.txt/scene", "600c", "400c"),
                new JadeAssetInfo("line", "IMAGE", "/image/content/game/quizui/ui.txt/line", "600c", "60c"),
                new JadeAssetInfo("line_finish", "IMAGE", "/image/content/game/quizui/ui.txt/line_finish", "600c", "60c"),
                new JadeAssetInfo("number_init", "POSITION", "", "300c", "60c"),
                new JadeAssetInfo("number1", "IMAGE", "/image/content/game/quizui/ui.txt/number1", "", ""),
                new JadeAssetInfo("number2", "IMAGE", "/image/content/game/quizui/ui.txt/number2", "", ""),
                new JadeAssetInfo("number3", "IMAGE", "/image/content/game/quizui/ui.txt/number3", "", ""),
                new JadeAssetInfo("number4", "IMAGE", "/image/content/game/quizui/ui.txt/number4", "", ""),
                new JadeAssetInfo("number5", "IMAGE", "/image/content/game/quizui/ui.txt/number5", "", ""),
                new JadeAssetInfo("judge", "LIST", "/image/content/game/quizui/ui.txt/judge", "", ""),
                new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel", "", ""),
                new JadeAssetInfo("confirm", "SPINE", "/spine/content/game/quizui/confirm.skel", "", ""),
                new JadeAssetInfo("confirm_place", "POSITION", "", "!85c", "700c"),
                new JadeAssetInfo("speaker", "SPINE", "/spine/content/base/speaker.skel", "", ""),
                new JadeAssetInfo("speaker_place", "POSITION", "", "!85c", "100c"),
                new JadeAssetInfo("create_confirm", "VALUE", "entity_creation:name=create_confirm,class=click,placeholder=confirm_place,asset_info=confirm", "", ""),
                new JadeAssetInfo("create_speaker", "VALUE", "entity_creation:name=create_speaker,class=click,placeholder=speaker_place,asset_info=speaker", "", ""),
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=ui", "", ""),
                new JadeAssetInfo("parameter", "VALUE", "parameter:reserved_asset=[judge]", "", ""),
        };
    }
}
