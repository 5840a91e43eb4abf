/*
 * Declares the type key for this popup and the one asset it loads, the cashier Spine animation,
 * with its animation names and setup notes.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize3;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Asset 类型信息。
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "book1.page7.recognize3"; // 本类对象的类型

    public AssetInfo() {
        this.data = new JadeAssetInfo[] {
            new JadeAssetInfo( "cashier", "SPINE", "", "600c", "400c", "in,out,show(show之前 set slot:att_question设定数字),coin_1-9(每过0.13s 放一个)" ),
        };
    }

}
