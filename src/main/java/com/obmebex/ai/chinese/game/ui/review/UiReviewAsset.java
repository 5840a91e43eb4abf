/*
 * Adds, for each word of the chosen book, a picture and a word-text image to the base asset list,
 * keyed so that UiReviewWorld can fetch them by word.
 */
package com.obmebex.ai.chinese.game.ui.review;

import com.obmebex.ai.chinese.gdx.context.base.BaseAsset;
import com.obmebex.gdx.jade.AssetInfoFactory;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;

import app.vocab.cache.WordRepository;

import java.util.List;

public class UiReviewAsset extends BaseAsset {
    public UiReviewAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public List<JadeAssetInfo> getExtraAssetInfos() {
        // The first game argument is the book name, which UiReviewWorld.init reads the same way.
        String bookname = getGame().getArguments()[0];

        List<String> wordList = WordRepository.getInstance().getWords(bookname);
        List<JadeAssetInfo> infoList = super.getExtraAssetInfos();

        // For a word such as "cat" this adds key "cat" for /image/ui/review/cat.jpg and key
        // "word_cat" for /image/ui/review/word_cat.png.
        for (String word : wordList) {
            infoList.add(AssetInfoFactory.imageInfo(word, "/image/ui/review/" + word + ".jpg"));
            infoList.add(AssetInfoFactory.imageInfo("word_" + word, "/image/ui/review/word_" + word + ".png"));
        }

        return infoList;
    }
}
