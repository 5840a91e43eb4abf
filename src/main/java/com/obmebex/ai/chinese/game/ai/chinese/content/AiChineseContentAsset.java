/*
 * Asset set of the content game: it preloads voice files for the scenes named in the owner game's
 * argument table and adds a hint Spine animation. getExtraPreloadFiles repeats its lookups for
 * every supported locale, switching LocaleManager to each one, and restores the starting locale at
 * the end. Its entries follow those from the parent class.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.ai.chinese.context.game.BaseAiChineseGameAsset;
import com.obmebex.ai.chinese.context.game.BaseAiChineseGameGame;
import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.AssetResolver;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import ext.kit.app.main.data.vocab.VocabCache;
import app.config.GameConfig;
import ext.lib.app.core.game.pane.extension.VoiceKeys;
import ext.kit.engine.locale.LocaleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AiChineseContentAsset extends BaseAiChineseGameAsset {

    public AiChineseContentAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public AssetEntry[] getExtraPreloadFiles(String gameType) {
        List<AssetEntry> result = new ArrayList<>();
        String[][] args = ((BaseAiChineseGameGame) getOwnerGame()).getArgumentTable();
        Locale originalLocale = LocaleManager.getLocale();
        for (Locale locale : GameConfig.supportedLocales) {
            // The per-locale lookups are skipped for every locale when the launch type is TV or
            // Speaker and the first pane argument is "book1"; only the parent's entries are then
            // returned.
            if (!(GameSettings.launchType.equals(LaunchType.TV) || GameSettings.launchType.equals(LaunchType.Speaker)) || !((AiChineseContentGame) getOwnerGame()).getPaneArguments()[0].equals("book1")) {
                // The locale is set before each lookup; the original locale is set again afterwards.
                LocaleManager.setLocale(locale);
                for (int i = 0; i < args.length; i++) {
                    if(args[i][0].matches("book[0-9]+_scene[0-9]+")) {
                        result.addAll(AssetResolver.resolveAssets(VoiceKeys.resolve("voice_zh:" + args[i][1]), "MUSIC"));}
                }
                // The first row of the argument table names the scene, so the table must not be
                // empty. Dropping its last character gives a pattern for the whole book:
                // "book61_scene1" becomes "book61_scene[0-9]+".
                String sceneName = args[0][0];
                String sceneNameTemplate = sceneName.substring(0, sceneName.length() - 1) + "[0-9]+";

                List<String> instructionKeys = VocabCache.getKeys("voice_instruction");
                // Instruction keys are read from this scene's key onward. Later scene keys of the
                // same book, such as "book61_scene2", and non-scene keys are loaded. The first
                // scene key of another book, such as "book62_scene1", ends the loop. If the scene
                // key is absent, no instruction or explanation voices are loaded for this locale.
                int si = instructionKeys.indexOf(sceneName);
                if (si != -1) {
                    for (int i = si; i < instructionKeys.size(); i++) {
                        String key = instructionKeys.get(i);
                        if (key.matches("book[0-9]+_scene[0-9]+") && !key.matches(sceneNameTemplate)) {
                            break;
                        }
                        result.addAll(AssetResolver.resolveAssets(VoiceKeys.resolve("voice_instruction:" + key), "MUSIC"));
                    }

                    List<String> answerKeys = VocabCache.getKeys("voice_explanation");
                    for (int i = 0; i < answerKeys.size(); i++) {
                        // Loads each explanation key that has at least one character on both sides
                        // of a scene name of this book, such as "x_book61_scene3_y".
                        if (answerKeys.get(i).matches(".+" + sceneNameTemplate + ".+")) {
                            result.addAll(AssetResolver.resolveAssets(VoiceKeys.resolve("voice_explanation:" + answerKeys.get(i)), "MUSIC"));
                        }
                    }

                    // Rows already covered by the book pattern are skipped. For any other row,
                    // each explanation key that starts with its first column is loaded.
                    for (int i = 0; i < args.length; i++) {
                        if (args[i][0].matches(".+" + sceneNameTemplate + ".+")) continue;
                        if (args[i][0].matches(sceneNameTemplate)) continue;

                        for (String key : answerKeys) {
                            if (key.startsWith(args[i][0])) {
                                result.addAll(AssetResolver.resolveAssets(VoiceKeys.resolve("voice_explanation:" + key), "MUSIC"));}
                        }
                    }
                }
            }
        }
        LocaleManager.setLocale(originalLocale);
        // Parent entries come first, then the voices gathered above.
        return ArrayUtils.concat(new AssetEntry[][]{super.getExtraPreloadFiles(gameType), result.toArray(new AssetEntry[0])});
    }

    @Override
    public List<JadeAssetInfo> getAssetInfos() {
        // The hint Spine entry is added to the list the parent returns, and that list is returned.
        List<JadeAssetInfo> assets = super.getAssetInfos();
        assets.add(new JadeAssetInfo("hint", "SPINE",
                "/spine/content/base/hint.skel", "-500", "-500"
        ));
        return assets;


    }

}
