/*
 * Adds to the base preload list the question voices whose vocabulary keys match the book and scene
 * found in argument table cell [1][0]. The key list is scanned and the voice files are resolved
 * once under each supported locale.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import com.obmebex.ai.chinese.context.game.BaseAiChineseGameAsset;
import com.obmebex.ai.chinese.context.game.BaseAiChineseGameGame;
import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.AssetResolver;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.util.ArrayUtils;

import ext.kit.engine.locale.LocaleManager;
import app.config.GameConfig;
import ext.kit.app.main.data.vocab.VocabCache;
import ext.lib.app.core.game.pane.extension.VoiceKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AiChineseQuizAsset extends BaseAiChineseGameAsset {

    public AiChineseQuizAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public AssetEntry[] getExtraPreloadFiles(String gameType) {
        List<AssetEntry> extraFileList = new ArrayList<AssetEntry>();
        //提前将可能用到的声音加入预加载
        String[][] argumentTable = ((BaseAiChineseGameGame) getGame()).getArgumentTable();

        // Each supported locale is set in turn; the original locale is set again afterwards.
        Locale originalLocale = LocaleManager.getLocale();
        for (Locale locale : GameConfig.supportedLocales) {
            LocaleManager.setLocale(locale);
            String wildScene = argumentTable[1][0];
            // 截取 bookX_sceneY 开始的部分，末位序号换成 [0-9]+
            wildScene = wildScene.substring(wildScene.split("book[0-9]+_scene[0-9]+")[0].length(), wildScene.length() - 1) + "[0-9]+";

            List<String> cartoonsList = VocabCache.getKeys("voice_question");
            for (int i = 0; i < cartoonsList.size(); i++) {
                // ".+" on both sides requires at least one character before and after the scene
                // pattern in the key.
                if (cartoonsList.get(i).matches(".+" + wildScene + ".+")) {
                    extraFileList.addAll(AssetResolver.resolveAssets(VoiceKeys.resolve("voice_question:" + cartoonsList.get(i)), "MUSIC"));
                }
            }
        }
        LocaleManager.setLocale(originalLocale);
        return ArrayUtils.concat(new AssetEntry[][]{super.getExtraPreloadFiles(gameType), extraFileList.toArray(new AssetEntry[0])});
    }
}
