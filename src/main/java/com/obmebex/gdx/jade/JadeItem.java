/*
 * Holds the item catalogue of one game. The constructor seeds RandomUtil from the game's start
 * time and builds allItems under RandomUtil's lock. getItems loads the full list once from the
 * factory plugin, drops names related to the current arguments through the dependency map and
 * caches the result, and getItemMap builds a name index on top of it. Both caches compare the
 * argument array by reference, so they refresh only when a different array is installed. The
 * random pickers all draw from getItems.
 */
package com.obmebex.gdx.jade;

import com.obmebex.gdx.proguard.Keepable;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.download2.GameContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 游戏物品信息集合
 */
public class JadeItem implements Keepable {

	static final String TAG = "JadeItem";

	private JadeGame<?, ?> game;

	/** 当前使用的 items 集合，会根据 arguments 返回不同的内容 */
	private JadeItemInfo[] items;

	/** 保存当前使用的 items 集合的参数，以便判断 items 集合是否需要更新 */
	private String[] cachedArgs;

	/** 未经参数过滤的 items 集合 */
	private JadeItemInfo[] loadedItems;

	/** 保存 itemsByName 对应的参数，以便判断映射是否需要更新 */
	private String[] cachedMapArgs;

	/** 将 name 对应到相应的 item，以增加查询速度 */
	private HashMap<String, JadeItemInfo> itemsByName;

	/** 预先创建的物品 */
	private JadeItemInfo[] allItems;

	/** 物体关联信息 */
	private Map<String, List<String>> dependencies;

	/** 创建 item */
	public JadeItem(JadeGame<?, ?> game) {
		this.game = game;
		// Seeding and createItems happen under one lock, so other code that also takes
		// RandomUtil.lock() cannot draw numbers in between, and a subclass's createItems repeats
		// for the same nonzero start time. A start time of zero leaves the seed as it is.
		synchronized (RandomUtil.lock()) {
			if (this.game.getStartTime() != 0) {
				// 使用启动时间作为随机种子
				RandomUtil.setSeed(this.game.getStartTime());
			}
			this.allItems = this.createItems();
		}
	}

	/** 查询游戏 */
	public JadeGame<?, ?> getGame() {
		return this.game;
	}

	/**
	 * 加载当前使用的 items 集合<br>
	 * <b>注意：此集合已经删除了与参数关联的物品</b>
	 */
	public JadeItemInfo[] getItems() {
		String[] arguments = this.game.getArguments();

		// This is a reference comparison, so editing the same array in place does not refresh the
		// cache.
		if (this.items != null && this.cachedArgs == arguments) {
			return this.items;
		}

		// The loader is called only when loadedItems is still null.
		if (this.loadedItems == null) {
			this.loadedItems = this.loadItems();
		}
		this.items = this.loadedItems;

		// 扣除与参数关联的物品
		if (this.dependencies != null) {
			// Arguments act as item names. For example, with arguments [apple] and dependencies
			// apple→[pear, apple], only pear is removed, because getRelatedNames drops the
			// arguments themselves.
			Set<String> relatedNames = this.getRelatedNames(arguments);
			if (relatedNames.size() > 0) {
				List<JadeItemInfo> result = new ArrayList<JadeItemInfo>();
				for (JadeItemInfo item : this.items) {
					if (!relatedNames.contains(item.Name)) {
						result.add(item);
					}
				}

				this.items = result.toArray(new JadeItemInfo[0]);
			}
		}
		this.cachedArgs = arguments;

		return this.items;
	}

	/**
	 * 通过游戏加载器获取物体
	 */
	protected JadeItemInfo[] loadItems() {
		return GameContext.factoryPlugin.createItemInfos(game);
	}

	/** 创建游戏物体，预先加载 */
	public JadeItemInfo[] createItems() {
		return new JadeItemInfo[0];
	}

	/** 返回游戏物体关联列表 */
	public Map<String, List<String>> getDependencies() {
		return this.dependencies;
	}

	/** 获得游戏物体集合，name 到 JadeItemInfo 的映射关系 */
	public HashMap<String, JadeItemInfo> getItemMap() {
		String[] arguments = this.game.getArguments();

		if (this.itemsByName != null && this.cachedMapArgs == arguments) {
			return this.itemsByName;
		}

		this.cachedMapArgs = arguments;

		if (this.itemsByName == null) {
			this.itemsByName = new HashMap<String, JadeItemInfo>();
		} else {
			this.itemsByName.clear();
		}
		// Built from getItems, so the map reflects the filtered list; when two items share a name,
		// the later one wins.
		this.items = this.getItems();
		if (this.items != null) {
			for (int i = 0; i < this.items.length; i += 1) {
				JadeItemInfo each = this.items[i];
				this.itemsByName.put(each.Name, each);
			}
		}

		return this.itemsByName;
	}

	/** 获得预先创建的物品 */
	public JadeItemInfo[] getAllItems() {
		return this.allItems;
	}

	/** 获得游戏资源列表 */
	public List<JadeItemInfo> getItemList() {
		return Arrays.asList(this.getItems());
	}

	/** 随机获取一个游戏资源 */
	public JadeItemInfo getOneItem() {
		return RandomUtil.pickOne(this.getItems());
	}

	/** 根据索引获取预先创建的物品范围 */
	public JadeItemInfo[] getItemRange(int from, int to) {
		// Indexes allItems, not the filtered items. to is exclusive, and per Arrays.copyOfRange a
		// to beyond the length pads the result with nulls.
		return Arrays.copyOfRange(this.allItems, from, to);
	}

	/** 设置物体关联信息 */
	public void setDependencies(Map<String, List<String>> dependencies) {
		this.dependencies = dependencies;
	}

	/** 查询与 itemNames 相关联的 Item 名称，不包含 itemNames 本身 */
	public Set<String> getRelatedNames(String... itemNames) {

		if (this.dependencies != null) {
			Set<String> result = new HashSet<String>();
			for (String itemName : itemNames) {
				if (this.dependencies.get(itemName) != null) {
					result.addAll(this.dependencies.get(itemName));
				}
			}
			// The queried names are removed even when another queried name lists them as related.
			result.removeAll(Arrays.asList(itemNames));

			return result;
		}

		return new HashSet<String>();
	}

	/**
	 * 判断物体名称是否在物品列表中
	 * 
	 * @param name
	 *            物体名称
	 */
	public boolean hasItem(String name) {
		return this.getItemMap().containsKey(name);
	}

	/**
	 * 返回指定数量的物品信息，随机顺序
	 * 
	 * @param count
	 *            待获取物体数量
	 */
	public List<JadeItemInfo> getRandomItems(int count) {
		// Draws from the filtered list and then shuffles the sample.
		List<JadeItemInfo> items = ListUtils.sample(Arrays.asList(this.getItems()), count);
		ListUtils.shuffle(items);
		return items;
	}

	/**
	 * 返回一定包含指定物品的指定数量的物品，随机顺序
	 * 
	 * @param itemNames
	 *            物体名称
	 * @param count
	 *            待获取物体数量
	 */
	public List<JadeItemInfo> getNamedItems(String[] itemNames, int count) {
		// Each name is looked up in the filtered map, so an unknown or filtered-out name adds null
		// to the list passed to sampleWith.
		List<JadeItemInfo> weights = new ArrayList<JadeItemInfo>();
		for (int i = 0; i < itemNames.length; i += 1) {
			weights.add(this.getItemMap().get(itemNames[i]));
		}
		return ListUtils.shuffle(ListUtils.sampleWith(Arrays.asList(this.getItems()), count, weights));
	}

	/** 获得指定名称的物体信息 */
	public JadeItemInfo getItem(String itemName) {
		return this.getItemMap().get(itemName);
	}

	/**
	 * 提取指定数量的物体信息，随机顺序
	 * 
	 * @param itemNames
	 *            物体名称列表
	 * @param count
	 *            待获取物体数量
	 */
	public List<JadeItemInfo> pickItems(List<String> itemNames, int count) {
		return this.getNamedItems(itemNames.toArray(new String[0]), count);
	}

	/**
	 * 提取指定数量的物体信息，随机顺序
	 * 
	 * @param itemName
	 *            物体名称
	 * @param count
	 *            待获取物体数量
	 */
	public List<JadeItemInfo> pickItem(String itemName, int count) {
		return this.getNamedItems(new String[] { itemName }, count);
	}
}
