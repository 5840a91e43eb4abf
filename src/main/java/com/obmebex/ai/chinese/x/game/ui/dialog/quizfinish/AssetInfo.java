/*
 * Declares the quiz result dialog's assets: the board, the home and next buttons, a ribbon Spine
 * animation, ten digit images and a "fen" suffix image, plus POSITION slots where the world places
 * the score. The world reads TYPE through the game class and looks each entry up by name.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.quizfinish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 游戏资源信息
 */
public class AssetInfo extends JadeAssetInfo {
    /**
     * Returned by UiDialogQuizfinishGame.getAssetType to select this list.
     */
    public static String TYPE = "ui.dialog.quizfinish";

    {
        // Slot names follow pos_<digit count>_<index>. A score of n digits uses slots 1 to n for
        // its digits and slot n+1 for "fen", so only scores of one to three digits have slots. The
        // digit images carry no position because the world sets one for each sprite it builds from
        // them.
        data = new JadeAssetInfo[]{

        new JadeAssetInfo("board","IMAGE","static.txt/board","600.0c","379.5c"),
        new JadeAssetInfo("pos_1_1","POSITION","","598.5c","243.5c"),
        new JadeAssetInfo("pos_1_2","POSITION","","683.5c","267.0c"),
        new JadeAssetInfo("pos_2_1","POSITION","","551.0c","242.5c"),
        new JadeAssetInfo("pos_2_2","POSITION","","643.5c","242.5c"),
        new JadeAssetInfo("pos_2_3","POSITION","","728.5c","266.0c"),
        new JadeAssetInfo("pos_3_1","POSITION","","493.0c","237.5c"),
        new JadeAssetInfo("pos_3_2","POSITION","","578.0c","239.5c"),
        new JadeAssetInfo("pos_3_3","POSITION","","670.5c","239.5c"),
        new JadeAssetInfo("pos_3_4","POSITION","","756.5c","263.0c"),
        new JadeAssetInfo("home","IMAGE","static.txt/home","600.0c","428.0c"),
        new JadeAssetInfo("next","IMAGE","static.txt/game","600.0c","577.0c"),
        new JadeAssetInfo("number1","IMAGE","static.txt/number1","",""),
        new JadeAssetInfo("number2","IMAGE","static.txt/number2","",""),
        new JadeAssetInfo("number3","IMAGE","static.txt/number3","",""),
        new JadeAssetInfo("number4","IMAGE","static.txt/number4","",""),
        new JadeAssetInfo("number5","IMAGE","static.txt/number5","",""),
        new JadeAssetInfo("number6","IMAGE","static.txt/number6","",""),
        new JadeAssetInfo("number7","IMAGE","static.txt/number7","",""),
        new JadeAssetInfo("number8","IMAGE","static.txt/number8","",""),
        new JadeAssetInfo("number9","IMAGE","static.txt/number9","",""),
        new JadeAssetInfo("number0","IMAGE","static.txt/number0","",""),
        new JadeAssetInfo("fen","IMAGE","static.txt/fen","",""),
        new JadeAssetInfo("ribbon","SPINE","ribbon_3.skel","600c","400c")

        };
    }
}
