package com.obmebex.ai.chinese.manager.info;

/**
 * 亲子游戏信息: the family game type of a book and the words it plays with.
 */
public class FamilyGameInfo {

	public final String type;
	public final String[] arguments;

	public FamilyGameInfo(String type, String[] arguments) {
		this.type = type;
		this.arguments = arguments;
	}
}
