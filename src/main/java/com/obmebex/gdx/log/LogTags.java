package com.obmebex.gdx.log;

/**
 * 常见 LOG TAG
 * 
 */
public class LogTags {

	/** FPS */
	public static final String TAG_FPS = "FPS";

	// 应用

	/** 设备 */
	public static final String TAG_DEVICE = "DEVICE";

	/** 应用启动 */
	public static final String TAG_APP_LAUNCH = "APP_LAUNCH";

	/** 应用周期 */
	public static final String TAG_APP_LIFE_CYCLE = "APP_LIFE_CYCLE";

	/** 游戏启动 */
	public static final String TAG_GAME_LAUNCH = "GAME_LAUNCH";

	/** 游戏周期 */
	public static final String TAG_GAME_LIFE_CYCLE = "GAME_LIFE_CYCLE";

	// 渲染

	/** 渲染 */
	public static final String TAG_RENDER = "RENDER";

	// 触摸

	/** 键盘 */
	public static final String TAG_KEY = "KEY";

	/** 触摸 */
	public static final String TAG_TOUCH = "TOUCH";

	/** 滚动视图 */
	public static final String TAG_SCROLL_VIEW = "SCROLL VIEW";

	// 着色器

	/** 着色器 */
	public static final String TAG_SHADER = "SHADER";

	// 资源

	/** 预加载 */
	public static final String TAG_PRELOAD = "PRELOAD";

	/** 下载 */
	public static final String TAG_DOWNLOAD = "DOWNLOAD";

	/** 音频 */
	public static final String TAG_AUDIO = "AUDIO";

	/** 音频性能 */
	public static final String TAG_AUDIO_PROFILER = "AUDIO_PROFILER";

	/** 视频 */
	public static final String TAG_VIDEO = "VIDEO";

	/** 储存 */
	public static final String TAG_STORAGE = "STORAGE";

	/** 通用资源 */
	public static final String TAG_ASSET = "ASSET";

}
