/*
 * Game base for content panes that separates the launch arguments from the argument row currently
 * applied. prepareGame builds the question argument table once from the subclass hooks and applies
 * the row at argumentIndex. It then runs the asset extensions against the manifest for that row
 * and, when enabled, creates world components from scanned packages before calling onWorldReady.
 * resetState discards the table and reapplies the launch arguments. A string parameter map,
 * together with resolveParameter, answers "game.parameter" and "game.arguments" queries.
 */
package com.obmebex.ai.chinese.gdx.context.pane;

import com.obmebex.ai.chinese.gdx.context.base.BaseGame;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.jade.JadeAssetInfo;

import ext.lib.app.core.game.data.expression.token.TokenParser;
import ext.lib.app.core.game.data.query.QueryParser;
import ext.lib.app.core.game.pane.extension.PaneExtension;
import ext.lib.app.core.util.reflect.ClassScanner;
import com.obmebex.gdx.jade.AssetInfoLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容面板通用 Game
 */
public class BasePaneGame<U extends BasePaneWorld, V extends BasePaneAsset> extends BaseGame<U, V> {
	// 游戏参数对
	private HashMap<String, String> parameters = new HashMap<String, String>();

	/**
	 * Launch arguments, set only through setArguments before the game is created. applyArguments
	 * changes only the base class's current arguments, so this field keeps the launch values.
	 */
	private String[] arguments;

	/** 所有题目的参数表 */
	String[][] argumentTable;

	/** 额外文件列表 */
	String[] extraFiles;

	/** 当前题目在参数表中的索引 */
	int argumentIndex;

	private void resetArgumentTable(){
		this.argumentTable = null;
		this.argumentIndex = 0;
	}

	private void buildArgumentTable() {
		// The table is built at most once. Only resetArgumentTable clears it, which lets the next
		// prepareGame rebuild it.
		if (this.argumentTable != null) {
			return;
		}

		// 如果未明确参数，则使用当前参数
		String[] argumentNames = getArgumentNames();
		String[][] argumentVariants = getArgumentVariants();

		if (argumentNames == null && argumentVariants == null) {
			// Without names or variants the table has a single row holding the current arguments.
			this.argumentTable = new String[][] { getCurrentArguments() };
			return;
		}
		if (argumentNames == null) {
			// When only variants are given, the table is a single row holding one empty string.
			this.argumentTable = new String[][] { { "" } };
			return;
		}

		this.argumentTable = new String[argumentNames.length][];
		for (int i = 0; i < argumentNames.length; i++) {
			if (argumentVariants != null && i < argumentVariants.length && argumentVariants[i] != null) {
				argumentTable[i] = TokenParser.parseArguments(argumentNames[i], argumentVariants[i]);
			}
			else {
				argumentTable[i] = TokenParser.parseArguments(argumentNames[i]);
			}
		}

		// extraFiles is filled only on this path, where names are given.
		this.extraFiles = getExtraFiles();
	}

	@Override
	public void prepareGame() {
		super.prepareGame();

		buildArgumentTable();

		// The row must be applied before initFeatures, because the manifest there is loaded
		// against the current arguments. argumentIndex must lie within the table at this point.
		applyArguments(this.argumentTable[this.argumentIndex]);
		initFeatures();

		instantiateWorldClasses((BasePaneWorld) this.getWorld());

		onWorldReady((BasePaneWorld) this.getWorld());
	}

	public void refreshWorld() throws Exception {
		((BasePaneWorld) world).startAutoTest();
	}

	// ========================================
	// NOTE: 包装 arguments
	// ========================================

	/**
	 * 设置当前场景参数
	 *
	 * @param args 可变参数
	 */
	@Override
	public final void setArguments(String... args) {
		// 创建后不再修改参数
		if (isCreated()) {
			// Once the game is created the call changes nothing, so neither the current nor the
			// launch arguments move.
			return;
		}

		super.setArguments(args);
		this.arguments = args;
	}

	/**
	 * 设置当前场景参数
	 *
	 * @param args 可变参数
	 */
	final void applyArguments(String... args) { super.setArguments(args); }

	// ========================================
	// NOTE: 管理游戏参数
	// ========================================

	/**
	 * 添加参数
	 *
	 * @param key
	 * @param value
	 */
	public void putParameter(String key, String value) {
		parameters.put(key, value);
	}

	/**
	 * 设置当前题目的 index
	 */
	public void setArgumentIndex(int index){
		this.argumentIndex = index;
	}

	/**
	 * 清空所有游戏参数
	 */
	public void clearParameters() {
		parameters.clear();
	}

	/**
	 * 重置参数表并恢复原始参数
	 */
	@Override
	public void resetState() {
		super.resetState();

		resetArgumentTable();
		// Puts the launch arguments back after any table row was applied.
		applyArguments(this.arguments);
	}

	/**
	 * 返回游戏的参数
	 *
	 * @return
	 */
	public HashMap<String, String> getParameters() {
		return this.parameters;
	}

	/**
	 * 返回游戏原始参数
	 *
	 * @return
	 */
	public String[] getArguments() {
		return this.arguments;
	}

	/** The arguments the game was launched with ([book, page]), as getArguments. */
	public String[] getPaneArguments() {
		return this.arguments;
	}

	/**
	 * 返回参数表中的题目数量
	 *
	 * @return
	 */
	public int getArgumentSetCount() {
		// Returns 0 before prepareGame builds the table and after resetState clears it.
		return argumentTable == null ? 0 : argumentTable.length;
	}

	/**
	 * 返回所有题目的参数表
	 *
	 * @return
	 */
	public String[][] getArgumentTable() {
		return this.argumentTable;
	}

	void initFeatures() {
		JadeAssetInfo[] manifest = AssetInfoLoader.loadAllAssetInfos(this, this.getCurrentArguments());
		PaneExtension[] extensions = ((BasePaneAsset)getAsset()).getExtensions();

		for (PaneExtension extension : extensions) {
			extension.apply(manifest, this);
		}
	}

	public boolean isFeatureEnabled() {
		return LogConfig.enabled;
	}

	public void putAllParameters(HashMap<String, String> map) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			putParameter(entry.getKey(), entry.getValue());
		}
	}

	public Object resolveParameter(String keyQuery) {
		// Expects at least two dot-separated parts, and the second part picks the source. For
		// example, "game.arguments" returns the whole current array, and an indexed form parses
		// the extracted key as an int index into it. Any other second part returns null.
		String[] keyQueryChain = keyQuery.split("\\.");

		Object value = null;
		// game.parameter
		if (keyQueryChain[1].startsWith("parameter")) {
			String key = QueryParser.extractKey(keyQueryChain[1]);
			value = parameters.get(key);
		}
		// game.arguments
		else if (keyQueryChain[1].startsWith("arguments")) {
			// game.arguments[0]
			if (QueryParser.hasIndex(keyQueryChain[1])) {
				int index = Integer.parseInt(QueryParser.extractKey(keyQueryChain[1]));
				value = getCurrentArguments()[index];
			}
			// game.arguments
			else {
				value = getCurrentArguments();
			}
		}
		return value;
	}

	public void setArgumentTable(String[][] table){
		this.argumentTable = table;
	}

	/** A page's assets: the argument row its asset list resolves against. */
	public void setAssets(String... assets) {
		applyArguments(assets);
	}

	/** Re-reads the asset list for the row now set. */
	public void refreshAssets() {
		// The result is discarded, so the only effect is whatever getAssetInfos does, such as
		// reloading the manifest and reshuffling the question entries.
		getAsset().getAssetInfos();
	}

	/** Hands the page's assets to the asset manager's queue. */
	public void queueAssets() {
		getAsset().loadAsync(null);
	}

	/** Runs the runnable on the app's task thread. */
	public void post(Runnable runnable) {
		app.download2.GameContext.taskPlugin.post(runnable);
	}

	private void instantiateWorldClasses(BasePaneWorld world) {

		// Off unless a subclass overrides isWorldLoadEnabled.
		if ( ! isWorldLoadEnabled()) {
			return;
		}

		if (getWorldClassNames() != null && getWorldClassNames().length != 0) {
			for (String classNameBase : getWorldClassNames()) {
				List<Class> components = ClassScanner.findClasses(classNameBase, isRecursiveScan());

				// The try surrounds the whole loop, so one class that fails to instantiate skips
				// the rest of that package's classes. Scanning then continues with the next
				// package. Each class needs an accessible no-argument constructor.
				try {
					for (Class component : components) {
						world.registerComponent(component.newInstance());
					}
				}
				catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				catch (InstantiationException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 世界准备好之后调用
	 */
	protected void onWorldReady(BasePaneWorld world) {
	}

	/**
	 * 是否允许加载自定义世界类
	 * @return
	 */
	protected boolean isWorldLoadEnabled() { return false; }

	/**
	 * 返回自定义世界类所在的包路径
	 * @return
	 */
	protected String[] getWorldClassNames() {
		return null;
	}

	/**
	 * @return 每个题目的参数名
	 */
	protected String[] getArgumentNames() {
		return null;
	}

	/**
	 * @return 每个题目的参数变体
	 */
	protected String[][] getArgumentVariants() {
		return null;
	}

	/**
	 * @return 额外文件列表
	 */
	protected String[] getExtraFiles() {
		return null;
	}

	/**
	 * 是否需要递归扫描包内所有类
	 * @return
	 */
	protected boolean isRecursiveScan() {
		return true;
	}
}
