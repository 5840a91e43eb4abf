/*
 * Extends the base asset manager for content-pane games and assumes the game is a BasePaneGame
 * whose world is a BasePaneWorld, since both are cast without checks. getAssetInfos adds generated
 * question images or spines to the base list. It builds them from manifest VALUE entries named
 * with the "load" prefix, then shuffles and renumbers them, and finally appends the world's
 * component assets. getExtraPreloadFiles applies each row of the game's argument table in turn and
 * gathers every file that row needs, including voice music and extra spine textures. It then
 * restores the earlier arguments. The many one-line aliases all forward to getKeys, getValue,
 * getDocument or getTextureRegion.
 */
package com.obmebex.ai.chinese.gdx.context.pane;

import com.badlogic.gdx.files.FileHandle;
import com.obmebex.ai.chinese.gdx.context.base.BaseAsset;
import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.AssetInfoFactory;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.jade.AssetPathResolver;
import com.obmebex.gdx.jade.AssetResolver;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;

import ext.core.app.base.game.script.op.OperationParser;
import ext.lib.app.core.game.data.value.list.StringListValue;
import ext.lib.app.core.game.data.value.scene.SceneConfig;
import ext.lib.app.core.game.pane.extension.PaneExtension;
import ext.lib.app.core.game.pane.extension.VoiceKeys;
import com.obmebex.gdx.jade.AssetInfoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容面板资源管理
 */
public class BasePaneAsset extends BaseAsset {

	public BasePaneAsset(JadeGame<?, ?> game) {
		super(game);
	}

    /** The text of the named VALUE entry, or null. */
    public String getStringValue(String name) {
        return getValue(name);
    }

    /** The names of the asset entries, in table order. */
    public List<String> getKeys() {
        // Goes through the overridden getAssetInfos, so each call reloads the manifest and
        // reshuffles the generated question entries. That can change which file sits behind a name
        // such as "q_1".
        List<String> keys = new ArrayList<>();
        for (JadeAssetInfo info : getAssetInfos()) {
            keys.add(info.Name);
        }
        return keys;
    }

    /** Each entry's name with its value (null for entries that are not values), in table order. */
    public java.util.Map<String, String> getValues() {
        // A LinkedHashMap keeps table order, and a name that appears twice keeps its first
        // position but holds the value from the last put.
        java.util.Map<String, String> values = new java.util.LinkedHashMap<>();
        for (String key : getKeys()) {
            values.put(key, getValue(key));
        }
        return values;
    }

    // The panes read the entry names and values under these names as well.
    public List<String> keys() { return getKeys(); }
    public List<String> getAssetNames() { return getKeys(); }
    public List<String> getNames() { return getKeys(); }
    public List<String> getResourceNames() { return getKeys(); }
    public List<String> getText() { return getKeys(); }
    public List<String> getPositions() { return getKeys(); }
    public List<String> getPositionData() { return getKeys(); }
    public List<String> getValueMap() { return getKeys(); }
    public String getString(String name) { return getValue(name); }
    public List<String> getRawText() { return getKeys(); }
    public String lookup(String name) { return getValue(name); }
    public String getAssetValue(String name) { return getValue(name); }
    public String getValueOf(String name) { return getValue(name); }
    public String getDataValue(String name) { return getValue(name); }
    public String getText(String name) { return getValue(name); }
    public String getResourceString(String name) { return getValue(name); }
    public String getProperty(String name) { return getValue(name); }
    public String resolve(String name) { return getValue(name); }
    public String readAsset(String name) { return getDocument(name); }
    public TextureRegion getTexture(String name) { return getTextureRegion(name); }

    /** The voice music of a voice key ("voice_zh:x"), or null. */
    public ManagedMusic getVoiceAsset(String key) { return getMusic(VoiceKeys.resolve(key)); }

    /** Whether the music of the path is loaded. */
    public boolean hasVoiceKey(String path) { return getMusic(path) != null; }

    /**
     * 按名称查找资源信息
     */
    public JadeAssetInfo findAssetInfo(String assetAlias, JadeAssetInfo[] assetInfos){

        // Linear scan that returns the first entry whose name matches exactly, or null when none
        // does.
        for(JadeAssetInfo assetInfo : assetInfos){
            if(assetInfo.Name.equals(assetAlias)){
               return assetInfo;
            }
        }

        return null;
    }

    public AssetEntry[] getExtraPreloadFiles(String folder) {
		// The argument table is read from the game's package-private field and is only filled once
		// BasePaneGame.prepareGame has built it.
		String[][] argumentTable = ((BasePaneGame) getGame()).argumentTable;
		if (argumentTable == null) {
			throw new RuntimeException("get extra preload files: questions cannot be null");
		}

		// Each row applied below replaces the current arguments, so the current ones are saved
		// here and put back after the loop.
		String[] argumentsBackup = getGame().getCurrentArguments();

		List<AssetEntry> assetList = new ArrayList<>();
		for (int i = 0; i < argumentTable.length; i++) {
			((BasePaneGame) getGame()).applyArguments(argumentTable[i]);
			assetList.addAll(getGame().getAsset().getEntities());

			for (JadeAssetInfo assetInfo : getGame().getAsset().getAssetInfos()) {
				String assetPath = assetInfo.Path;

				// Only VALUE entries whose path parses as a string list are read as lists of voice
				// names. Each name is mapped through VoiceKeys and resolved as MUSIC.
				if (assetInfo.Type.equals("VALUE") && OperationParser.getType(assetPath) != null && OperationParser.getType(assetPath) == StringListValue.class) {
					StringListValue value = (StringListValue) OperationParser.parse(assetPath);
					String[] valueList = value.getValues();

					for (String fileName : valueList) {
						assetList.addAll(AssetResolver.resolveAssets(VoiceKeys.resolve(fileName), "MUSIC"));
					}
				}

				// 依次查找 spine 的附加贴图（从序号 2 开始），直到文件不存在
				if (assetInfo.Type.equals("SPINE")) {
					String imageFileName = assetInfo.createImage(getGame());
					// Drops the extension, turning "hero.png" into "hero". The file name needs a
					// dot, because lastIndexOf returns -1 without one and substring then throws.
					String imageFilePath = imageFileName.substring(0, imageFileName.lastIndexOf("."));
					int frameIndex = 2;
					String frameImageFileName = imageFilePath + frameIndex + ".png";
					FileHandle frameImageFile;
					do {
						if (folder == null) {
							frameImageFile = new FileHandle(frameImageFileName);
						}
						else {
							// The folder prefix is used only for the existence check, and the
							// entry added below records the name without the prefix.
							frameImageFile = new FileHandle(folder + "/" + frameImageFileName);
						}
						if (frameImageFile.exists()) {
							assetList.add(new AssetEntry(frameImageFileName, 1, 1, "image/png"));
						}

						frameIndex++;
						frameImageFileName = imageFilePath + frameIndex + ".png";
					} while (frameImageFile.exists());
				}
			}
		}

		// 恢复原来的参数
		getGame().setArguments(argumentsBackup);

		return assetList.toArray(new AssetEntry[0]);
    }

    /**
     * Name prefix that marks a manifest VALUE entry whose path holds a scene config describing
     * generated question assets.
     */
    public static final String LOAD = "load";

    @Override
    public List<JadeAssetInfo> getAssetInfos() {
        // The base entries are copied into a new list, so the generated entries added here never
        // reach the base class's own list.
        List<JadeAssetInfo> list = new ArrayList<>(super.getAssetInfos());

        JadeAssetInfo[] manifest = AssetInfoLoader.loadAllAssetInfos(getGame(), getGame().getCurrentArguments());
        for (JadeAssetInfo asset : manifest) {
            List<JadeAssetInfo> imagesAndSpines = new ArrayList<>();

            if (asset.Name.startsWith(LOAD) && asset.Type.equals("VALUE")) {
                // Placeholders are filled with the current arguments before parsing, so the same
                // entry gives different scenes for different argument rows.
                SceneConfig sceneConfig = (SceneConfig) OperationParser.parse(AssetPathResolver.fillPlaceholders(asset.Path, getGame().getCurrentArguments()));

                int[] numbers = sceneConfig.getCounts();
                String questionName = sceneConfig.getName();
                String assetType = sceneConfig.getType();
                // One name list per name base. The counts array indexes into it, so there must be
                // at least as many name bases as counts.
                List<String[]> subQuestionAssetNames = collectIndexedNames(sceneConfig.getNameBases(), manifest);

                int questionIndex = 1;
                for (int subItemIndex = 0; subItemIndex < numbers.length; subItemIndex++) {
                    CyclicList<String> namePool = new CyclicList<>(subQuestionAssetNames.get(subItemIndex));

                    for (int p = 1; p <= numbers[subItemIndex]; p++) {
                        String assetName = namePool.next();
                        JadeAssetInfo assetInfo = findAssetInfo(assetName, manifest);

                        // An unknown name is reported, and questionIndex is not advanced, so it
                        // uses up no question number.
                        if (assetInfo == null) {
                            OperationParser.report("wrong_input_value", assetName);
                        }
                        else {
                            String questionAssetName = buildIndexedName(questionName, questionIndex++);
                            String assetPath = AssetPathResolver.fillPlaceholders(assetInfo.Path, getGame().getCurrentArguments());

                            // Only "spine" and "image" produce entries, and any other type adds
                            // nothing for the item.
                            switch (assetType) {
                                case "spine":
                                    imagesAndSpines.add(AssetInfoFactory.spineInfo(questionAssetName, assetPath));
                                    break;
                                case "image":
                                    imagesAndSpines.add(AssetInfoFactory.imageInfo(questionAssetName, assetPath));
                                    break;
                            }
                        }
                    }
                }

                ListUtils.shuffle(imagesAndSpines);
                for (int i = 1; i <= imagesAndSpines.size(); i++) {
                    // After the shuffle the entries are renamed questionName_1 to questionName_n
                    // in their new order. The numbering stays contiguous while the content behind
                    // each number is random. The names set earlier are overwritten.
                    imagesAndSpines.get(i - 1).Name = buildIndexedName(questionName, i);
                }
                list.addAll(imagesAndSpines);
            }
        }
        // Component assets from the world are appended after the generated entries.
        list.addAll(((BasePaneWorld) getGame().getWorld()).collectComponentAssets());

        return list;
    }

    protected PaneExtension[] getExtensions() {
        // No extensions by default. BasePaneGame.initFeatures applies whatever a subclass returns
        // here to the loaded manifest.
        return new PaneExtension[0];
    }

	public JadeAssetInfo findAssetInfo(String assetAlias, List<JadeAssetInfo> list){
		for(JadeAssetInfo assetInfo : list){
			if(assetInfo.Name.equals(assetAlias)){
				return assetInfo;
			}
		}

		return null;
	}

	String buildIndexedName(String nameBase, int index) {
		// Joins the base and index with an underscore, so ("q", 3) gives "q_3".
		return nameBase + '_' + index;
	}

	/**
	 * @return 第一维度对应每个名字前缀，第二维度是扫描到的带序号的资源名
	 */
	private List<String[]> collectIndexedNames(String[] nameBases, JadeAssetInfo[] assetInfos) {
		List<String[]> subSets = new ArrayList<>();
		List<String> availableNames = new ArrayList<>();

		for (String nameBase : nameBases) {
			int i = 1;
			String name = buildIndexedName(nameBase, i);

			// Counts up from 1 and stops at the first missing index. If the manifest holds a_1,
			// a_2 and b_1, then bases ["a","b"] give [["a_1","a_2"],["b_1"]], and a set with a_1
			// and a_3 gives only ["a_1"].
			while (findAssetInfo(name, assetInfos) != null) {
				i++;
				availableNames.add(name);
				name = buildIndexedName(nameBase, i);
			}
			subSets.add(availableNames.toArray(new String[0]));
			// The scratch list is reused for every base, so it is copied into an array before
			// being cleared.
			availableNames.clear();
		}

		return subSets;
	}
}
