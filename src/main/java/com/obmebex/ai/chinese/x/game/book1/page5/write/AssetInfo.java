/*
 * Declares the asset table for the book1.page5.write popup, giving each entry a key, a type and a
 * source. The keys are the ones Book1Page5WriteWorld reads: blackboard, hand, destination, bubble,
 * direction, trace_document, the two colours and offset.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.write;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/**
	 * Returned by Book1Page5WriteGame.getName.
	 */
	public static String TYPE = "book1.page5.write";

	{
		// The world parses trace_document as SVG stroke paths, uses color_groove for the untraced
		// strokes, and adds the position of offset to every parsed coordinate.
		data = new JadeAssetInfo[] {
				/** 背景元素 */
				new JadeAssetInfo("blackboard", "IMAGE", "blackboard.png", "600c", "400c", ""),
				new JadeAssetInfo("destination", "IMAGE", "", "-1", "-1", ""),

				/** 指引方向 */
				new JadeAssetInfo("direction", "IMAGE", "", "", "", ""),

				/** 指导水泡 */
				new JadeAssetInfo("bubble", "LIST", "", "", "", ""),

				new JadeAssetInfo("trace_document", "DOCUMENT", "trace_太大.txt", "", "", ""),

				/** 手指 */
				new JadeAssetInfo("hand", "SPINE", "/spine/hand_1.skel", "600c", "400c", ""),

				/** 未写颜色 */
				new JadeAssetInfo("color_groove", "VALUE", "003852", "", "", ""),
				/** 已写颜色 */
				new JadeAssetInfo("color_write", "VALUE", "FFFFFF", "", "", ""),

				new JadeAssetInfo("offset", "POSITION", "", "!0", "!85", ""),


		};
	}

}
