/*
 * Lists the gamefinish dialog's three images, the board and the home and next buttons, with their
 * paths and positions; the world fetches each one by name.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 游戏资源信息
 */
public class AssetInfo extends JadeAssetInfo {
    public static String TYPE = "ui.dialog.gamefinish";

    {
        data = new JadeAssetInfo[]{

        new JadeAssetInfo("board","IMAGE","static.txt/board","600.0c","379.5c"),
        new JadeAssetInfo("home","IMAGE","static.txt/home","600.0c","328.0c"),
        new JadeAssetInfo("next","IMAGE","static.txt/family","600.0c","477.0c")

        };
    }
}
