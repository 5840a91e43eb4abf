/*
 * Picks the vocabulary for one session of the matching game and lists the texture atlases it
 * needs. getAssetInfos samples words from the book named by the game's "book" property, then adds
 * one atlas entry per target word and per sampled word to the base asset list.
 * FamilyFindMatchWorld later reads the public words list to fill both card groups.
 */
package com.obmebex.ai.chinese.game.family.find.match;

import app.vocab.cache.VocabularyCache;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseAsset;
import com.obmebex.ai.chinese.manager.info.VocabularyInfo;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyFindMatchAsset extends FamilyGameBaseAsset {

	public List<String> words;

	List<JadeAssetInfo> assetInfos;

	public FamilyFindMatchAsset(JadeGame<?, ?> game) {
		super(game);
	}

	/**
	 * 载入目标字
	 */
	private List<String> loadTargetWords() {
		String book = getGame().getProperty("book");
		// 随机取14个字
		List<VocabularyInfo> wordList = ListUtils.sample(VocabularyCache.getInstance().getByBookName(book), 14);
		// FamilyFindMatchWorld slices indices 0 to 11 of this list, so the book must yield at
		// least twelve words.
		List<String> res = new ArrayList<String>();
		for (VocabularyInfo word : wordList) {
			res.add(word.getWord());
		}
		return res;
	}

	/**
	 * 创建字的素材信息
	 */
	private List<JadeAssetInfo> buildWordAssetInfos() {
		List<JadeAssetInfo> ret = new ArrayList<JadeAssetInfo>();
		for (String sound : getGameData().getTargetWords()) {
			// Each atlas is registered under the word itself and loaded from word.txt, the same
			// key CardGroup passes to getTextureAtlas when drawing a card.
			ret.add(new JadeAssetInfo(sound, "ATLAS", sound + ".txt"));
		}

		for (String word : this.words) {
			ret.add(new JadeAssetInfo(word, "ATLAS", word + ".txt"));
		}

		return ret;
	}

	@Override
	public List<JadeAssetInfo> getAssetInfos() {
		// 加载词组
		this.words = loadTargetWords();
		this.assetInfos = buildWordAssetInfos();

		List<JadeAssetInfo> ret = super.getAssetInfos();
		// 加载字
		ret.addAll(this.assetInfos);

		return ret;
	}


}
