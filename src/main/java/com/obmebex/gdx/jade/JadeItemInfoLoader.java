/*
 * Builds a JadeGame's item table in two ways. The first finds ItemInfo classes by reflection in
 * the game's package. The second reads items.json under the asset base path and merges over it a
 * per-locale file named from the game's primary argument. The merge keeps the base order,
 * overrides entries that share a name, and inserts new names after the most recently matched or
 * inserted entry.
 */
package com.obmebex.gdx.jade;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;
import app.config.GameConfig;
import com.obmebex.gdx.util.ArrayUtils;

import engine.framework.core.json.JsonUtil;
import app.framework.core.locale.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jade物品加载器
 */
public class JadeItemInfoLoader {

    static final String LOG_TAG = "JadeItemInfoLoader";

    public static final String ITEMS_NAME = "items";

    /**
     * 加载默认的 ItemInfo 类，以及与首个参数对应的 ItemInfo 类，并将两者的数据拼接
     * @param game
     * @return
     */
    public static JadeItemInfo[] loadItemInfos(JadeGame game) {
        // The class name comes from the primary argument, and the default class's entries come
        // first in the result. Each load failure is logged only when GameConfig.logEnabled is set.
        String firstLanguage = game.getPrimaryArgument();
        JadeItemInfo[]  defaultItemInfos = new JadeItemInfo[0];
        String className = game.getClass().getName();
        String packageName = className.substring(0,
                game.getClass().getName().lastIndexOf("."));
        JadeItemInfo[] firstItemInfos = null ;
        if(firstLanguage!=null){
            // Example: "en_{us}" gives "En" and then "UpperUs", so the class searched is
            // ItemInfoEnUpperUs in the game's package.
            String nextKeys[] = firstLanguage.split("_");
            String nextKey = "";
            for (int i = 0; i < nextKeys.length; i++) {
                String intermediateKey = nextKeys[i].toLowerCase();
                if (intermediateKey.startsWith("{") && intermediateKey.endsWith("}")) {
                    intermediateKey = intermediateKey.substring(1, intermediateKey.length() - 1);
                    nextKey += "Upper";
                }
                // An empty segment, as in "en__us" or "{}", throws
                // StringIndexOutOfBoundsException. It is raised outside the try below, so it
                // reaches the caller.
                String keyConcat = intermediateKey.substring(0, 1).toUpperCase() + intermediateKey.substring(1);
                nextKey += keyConcat;
            }
            String classStr = packageName + "." + "ItemInfo" + nextKey;
            try {
                // The class needs a no-argument constructor for newInstance. Any failure,
                // including a missing class or a failed cast, leaves firstItemInfos null.
                Class c = Class.forName(classStr);
                JadeItemInfo itemInfo = (JadeItemInfo) c.newInstance();
                firstItemInfos = itemInfo.data;
            } catch (Exception e) {
                if (GameConfig.logEnabled) {
                    Gdx.app.log(LOG_TAG, "failed to load item data, class:" + classStr);
                }
                firstItemInfos = null;
            }
        }
        // If the default class cannot be loaded, the empty array set above is kept.
        String defaultClassStr = packageName + "." + "ItemInfo";
        try {
            Class c = Class.forName(defaultClassStr);
            JadeItemInfo itemInfo = (JadeItemInfo) c.newInstance();
            defaultItemInfos = itemInfo.data;
        } catch (Exception e) {
            if (GameConfig.logEnabled) {
                Gdx.app.log(LOG_TAG, "failed to load item data, class:" + defaultClassStr);
            }
        }

        return ArrayUtils.concat(defaultItemInfos, firstItemInfos);
    }

    /**
     * 先加载 items.json，再加载与首个参数对应语言的 items_语言.json，覆盖其中的内容；
     */
    public static JadeItemInfo[] loadLocalizedItemInfos(JadeGame<?, ?> game) {
        // loadItemInfosFromFile never returns null, so this base array is always present for the
        // merge.
        JadeItemInfo[] itemInfos = loadItemInfosFromFile(game, game.getAsset().getBasePath() + "/" + ITEMS_NAME + ".json");

        String firstLanguage = game.getPrimaryArgument();
        JadeItemInfo[] firstItemInfos = null;
        if (firstLanguage != null) {
            // The argument is normalised by LocaleUtils and resolved by AssetPaths before it forms
            // the "items_<locale>.json" name.
            String locale = AssetPaths.resolve(LocaleUtils.normalize(firstLanguage));
            firstItemInfos = loadItemInfosFromFile(game, game.getAsset().getBasePath() + "/" + ITEMS_NAME + "_" + locale + ".json");
        }

        // Without a primary argument, firstItemInfos stays null and mergeItemInfos returns the
        // base entries unchanged.
        return mergeItemInfos(itemInfos, firstItemInfos);
    }

    public static JadeItemInfo[] loadItemInfosFromFile(JadeGame<?, ?> game, String fileName) {
        JadeItemInfo[] itemInfos;
        // A missing file, an empty JSON value, or any exception while reading or parsing gives an
        // empty array. The exception is logged only when GameConfig.jsonLogEnabled is set.
        if (game.getAsset().fileExists(fileName)) {
            try {
                JsonValue itemInfoJSON = JsonUtil.parse(game.getAsset().readText(fileName));
                if (itemInfoJSON.size != 0) {
                    itemInfos = new JadeItemInfo[itemInfoJSON.size];

                    for (int idx = 0; idx < itemInfoJSON.size; idx++) {

                        JsonValue itemInfo = itemInfoJSON.get(idx);
                        String name = null;
                        List<String> attributes = new ArrayList<>();

                        // 第一个值为名称，其余为属性
                        for (JsonValue attr : itemInfo) {
                            String a = attr.asString();
                            a = (a == null) ? "" : a; //null转空串

                            if (name == null) {
                                name = a;
                            } else {
                                attributes.add(a);
                            }
                        }

                        JadeItemInfo jadeItemInfo = new JadeItemInfo(name, attributes.toArray(new String[]{}));
                        itemInfos[idx] = jadeItemInfo;
                    }

                } else {
                    itemInfos = new JadeItemInfo[0];
                }
            } catch (Exception e) {
                if (GameConfig.jsonLogEnabled) {
                    Gdx.app.log(LOG_TAG, "failed to load item json, class:" + game.getClass().getName());
                }
                itemInfos = new JadeItemInfo[0];
            }
        } else {
            itemInfos = new JadeItemInfo[0];
        }

        return itemInfos;
    }

    public static JadeItemInfo[] mergeItemInfos(JadeItemInfo[] baseItemInfos, JadeItemInfo[] mergedItemInfos) {

        //有一个为空直接返回;
        if (baseItemInfos == null && mergedItemInfos == null) {
            return null;
        } else if (baseItemInfos == null && mergedItemInfos != null) {
            return mergedItemInfos;
        } else if (baseItemInfos != null && mergedItemInfos == null) {
            return baseItemInfos;
        }

        Map<String, JadeItemInfo> itemInfoMap = new HashMap<>();
        List<JadeItemInfo> baseInfoList = new ArrayList<>();
        //首先创建正常的Map
        for (int i = 0, length = baseItemInfos.length; i < length; i++) {
            // The map and list hold what clone() returns, and overrides below write to those
            // objects. If base names repeat, the map keeps the later entry.
            JadeItemInfo baseInfo = baseItemInfos[i].clone();
            baseInfoList.add(baseInfo);
            itemInfoMap.put(baseInfo.Name, baseInfo);
        }

        //调整插入位置
        int insertedIndex = -1;
        // Example: base [A,B,C] merged with [X,B,Y] gives [X,A,B,Y,C]. X goes to index 0 because
        // the cursor starts at -1, B replaces the attributes of the base B at index 2, and Y goes
        // to index 3. A new name that appears twice is inserted twice, because inserted entries
        // are never added to the map.
        for (int i = 0, length = mergedItemInfos.length; i < length; i++) {
            JadeItemInfo mergeItemInfo = mergedItemInfos[i];
            if (itemInfoMap.containsKey(mergeItemInfo.Name)) {
                //名称相同覆盖
                insertedIndex = baseInfoList.indexOf(itemInfoMap.get(mergeItemInfo.Name));
                JadeItemInfo baseInfo = itemInfoMap.get(mergeItemInfo.Name);
                baseInfo.Name = mergeItemInfo.Name;
                baseInfo.Attributes = mergeItemInfo.Attributes;
            } else {
                //名称补全
                insertedIndex = insertedIndex + 1;
                baseInfoList.add(insertedIndex, mergeItemInfo);
            }
        }

        //还原成数组就是融合结果;
        return baseInfoList.toArray(new JadeItemInfo[]{});

    }


}
