/*
 * Lists the log events, each with a numeric id, a source type and an English message. The ids are
 * grouped by their leading digits: 11xxxx is the game lifecycle, 12xxxx is the content-pane
 * lifecycle, 21xxxx is user touches, and 22xxxx is answer selections. tag gives the id as a
 * decimal string, and findById matches on that string. The setters change the fields of the shared
 * constant itself, so a change is seen by every user of that constant and by later findById
 * lookups.
 */
package com.obmebex.ai.chinese.gdx.log.enumeration;

import com.obmebex.ai.chinese.gdx.log.message.LogMessage;

/**
 * 日志常量
 */
public enum GdxLogTag {

	/** 初始化游戏 */
	game_init(110001, LogMessage.MessageSourceType.LIFECYCLE, "init game"),

	/** 开始游戏 */
	game_start(110002, LogMessage.MessageSourceType.LIFECYCLE, "start game"),

	/** 结束游戏 */
	game_finish(110003, LogMessage.MessageSourceType.LIFECYCLE, "finish game"),

	/** 暂停游戏 */
	game_pause(111001, LogMessage.MessageSourceType.LIFECYCLE, "pause game"),

	/** 恢复游戏 */
	game_resume(111002, LogMessage.MessageSourceType.LIFECYCLE, "resume game"),


	/** 创建内容面板 */
	content_pane_create(120001, LogMessage.MessageSourceType.LIFECYCLE, "create content pane"),

	/** 开始内容面板 */
	content_pane_start(120002, LogMessage.MessageSourceType.LIFECYCLE, "start content pane"),

	/** 结束内容面板 */
	content_pane_finish(120003, LogMessage.MessageSourceType.LIFECYCLE, "finish content pane"),

	/** 销毁内容面板 */
	content_pane_dispose(120004, LogMessage.MessageSourceType.LIFECYCLE, "dispose content pane"),
	

	/** 用户在屏幕上点击 */
	user_touch_down(210001, LogMessage.MessageSourceType.USER, "user touch down"),

	/** 用户在屏幕上停止点击 */
	user_touch_up(210002, LogMessage.MessageSourceType.USER, "user touch up"),

	/** 用户在屏幕上拖动 */
	user_touch_move(210003, LogMessage.MessageSourceType.USER, "user touch move"),

	/** 用户选择了正确答案 */
	user_select_right(220001, LogMessage.MessageSourceType.USER, "user select right"),

	/** 用户选择了错误答案 */
	user_select_wrong(220002, LogMessage.MessageSourceType.USER, "user select wrong"),

	/** 用户没有选择答案 */
	user_select_blank(220003, LogMessage.MessageSourceType.USER, "user select blank");


	private int id;
	private LogMessage.MessageSourceType type;
	private String message;

	GdxLogTag(int id, LogMessage.MessageSourceType type, String message) {
		this.id = id;
		this.type = type;
		this.message = message;
	}


	public int getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public LogMessage.MessageSourceType getType() {
		return type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setType(LogMessage.MessageSourceType type) {
		this.type = type;
	}


	/**
	 * @return the key
	 */
	public String tag() {
		// Decimal form of the id, so game_init gives "110001".
		return String.valueOf(this.id);
	}

	/**
	 * 查询对应Id的枚举项，若查询失败，则返回null
	 * @param id
	 * @return
	 */
	public static GdxLogTag findById(String id) {
		// Null or empty input returns null without scanning. Otherwise, "220002" returns
		// user_select_wrong, and an id that matches no constant returns null.
		if (id != null && !id.equals("")) {
			for (GdxLogTag l : GdxLogTag.values()) {
				if (l.tag().equals(id)) {
					return l;
				}
			}
		}

		return null;
	}
}
