/*
 * Sets up the Book61 scene 7 puzzle. It declares a blackboard and a guide line, five display
 * images placed on the board, five drop positions, an animation skeleton, and five selectable
 * images together with the atlas they come from. It also adds the shared drag skeleton, a click
 * sound, and the controller and parameter settings. Each display and select image names a region
 * inside the book61_scene7.txt atlas by adding the region name to the atlas path.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 游戏配置
 */
public class AssetInfoBookgamePuzzleBook61Scene7 extends JadeAssetInfo {

	public static String TYPE = "ai.chinese.content";

	public AssetInfoBookgamePuzzleBook61Scene7() {
		// The numbered entries form three groups of five: displayN images carry their own
		// coordinates, placeholder_selectN entries carry only coordinates, and selectN images
		// carry none. For example, display2 sits at 450.5c, 314.5c while placeholder_select2 sits
		// at 184.0c, 642.0c. In the parameter, reserved_asset=puzzles refers to the ATLAS entry by
		// its key, so renaming that entry means editing the string too; instruction names
		// bookgame_puzzle_take.
		data = new JadeAssetInfo[] {
				new JadeAssetInfo("blackboard", "IMAGE", "/image/content/game/bookgamepuzzle/blackboard_book61_scene7.png", "603.0c", "402.0c"),

				new JadeAssetInfo("line", "IMAGE", "/image/content/game/bookgamepuzzle/book61_scene7.txt/line", "603.0c", "277.0c"),

				new JadeAssetInfo("display1", "IMAGE", "/image/content/game/bookgamepuzzle/book61_scene7.txt/display1", "482.0c", "280.5c"),
				new JadeAssetInfo("display2", "IMAGE", "/image/content/game/bookgamepuzzle/book61_scene7.txt/display2", "450.5c", "314.5c"),
				new JadeAssetInfo("display3", "IMAGE", "/image/content/game/bookgamepuzzle/book61_scene7.txt/display3", "690.0c", "201.0c"),		
				new JadeAssetInfo("display4", "IMAGE", "/image/content/game/bookgamepuzzle/book61_scene7.txt/display4", "608.5c", "299.5c"),		
				new JadeAssetInfo("display5", "IMAGE", "/image/content/game/bookgamepuzzle/book61_scene7.txt/display5", "719.5c", "383.5c"),		
				
				new JadeAssetInfo("placeholder_select1", "POSITION", "", "990.0c", "644.5c"),
				new JadeAssetInfo("placeholder_select2", "POSITION", "", "184.0c", "642.0c"),
				new JadeAssetInfo("placeholder_select3", "POSITION", "", "384.0c", "629.0c"),
				new JadeAssetInfo("placeholder_select4", "POSITION", "", "813.5c", "646.5c"),
				new JadeAssetInfo("placeholder_select5", "POSITION", "", "594.0c", "651.5c"),
				
				new JadeAssetInfo("puzzle_animation", "SPINE", "/spine/content/game/bookgamepuzzle/spine_book61_scene7.skel", "600c", "400c"),

				new JadeAssetInfo("select1", "IMAGE", "/image/content/game/bookgamepuzzle/book61_scene7.txt/select1", "", ""),
				new JadeAssetInfo("select2", "IMAGE", "/image/content/game/bookgamepuzzle/book61_scene7.txt/select2", "", ""),
				new JadeAssetInfo("select3", "IMAGE", "/image/content/game/bookgamepuzzle/book61_scene7.txt/select3", "", ""),
				new JadeAssetInfo("select4", "IMAGE", "/image/content/game/bookgamepuzzle/book61_scene7.txt/select4", "", ""),
				new JadeAssetInfo("select5", "IMAGE", "/image/content/game/bookgamepuzzle/book61_scene7.txt/select5", "", ""),

				// 处理所有选项的图集文件
				new JadeAssetInfo("puzzles", "ATLAS", "/image/content/game/bookgamepuzzle/book61_scene7.txt", "", ""),

				// 骨骼动画
				new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel", "", ""),

				// 点击音
				new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),

				// 控制器信息
				new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=bookgame_puzzle", "", ""),

				new JadeAssetInfo("parameter", "VALUE", "parameter:instruction=bookgame_puzzle_take,reserved_asset=puzzles", "", ""),

				};
	}
}
