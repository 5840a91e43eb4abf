/*
 * Builds a one-line text description of whichever game is current, for context snapshots. describe
 * picks the game in a fixed order: the active pane's owner game, then the last entry of the
 * launcher's game stack, then the top game, then the pending game. A content-pane world reports
 * the current pane's name and arguments, and any other world reports the game's name and
 * arguments. The world's size is added when a world exists. The result is comma-separated
 * key:value pairs, or "" when no game is found.
 */
package com.obmebex.ai.chinese.gdx.context.info;

import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeGame;

import ext.lib.gdx.service.GdxServices;

import java.util.Arrays;

/**
 * 上下文快照信息。
 */
public class ContextSummary {

	private static final String GAME_KEY = "game";
	private static final String GAME_ARGUMENT_KEY = "game_argument";
	private static final String CONTENT_PANE_KEY = "content_pane";
	private static final String CONTENT_PANE_ARGUMENT_KEY = "content_pane_argument";
	private static final String WORLD_SIZE_KEY = "world_size";

	/**
	 * 获取当前游戏的上下文描述，没有可用的游戏时返回空字符串
	 */
	public static String describe() {
		StringBuilder result = new StringBuilder();

		JadeGame<?, ?> game = null;

		// 当内容面板可用时
		if (GdxServices.paneManager != null && GdxServices.paneManager.getActivePane() != null) {
			game = GdxServices.paneManager.getActivePane().getOwnerGame();
		}
		else if (GameLauncher.getInstance().getGameStack().isEmpty() == false) {
			// 只取最后一个游戏
			game = (JadeGame<?, ?>) GameLauncher.getInstance().getGameStack().get(GameLauncher.getInstance().getGameStack().size() - 1);
		}
		else if (GameLauncher.getInstance().getTopGame() != null) {
			game = GameLauncher.getInstance().getTopGame();
		}
		else if (GameLauncher.getInstance().getPendingGame() != null) {
			game = GameLauncher.getInstance().getPendingGame();
		}

		if (game != null) {
			GameWorld world = game.getWorld();

			// For a pane world, the pane's own name and arguments replace the game's. When the
			// world has no current pane, nothing is written here.
			if (world instanceof BasePaneWorld) {
				BaseContentPane contentPane = ((BasePaneWorld) world).getCurrentPane();
				if (contentPane != null) {
					result.append(CONTENT_PANE_KEY).append(":").append(contentPane.getGameInfoValue().getName());
					result.append(",").append(CONTENT_PANE_ARGUMENT_KEY).append(":").append(Arrays.toString(contentPane.getGameArguments()));
				}
			}
			else {
				result.append(GAME_KEY).append(":").append(game.getName());
				result.append(",").append(GAME_ARGUMENT_KEY).append(":").append(Arrays.toString(game.getCurrentArguments()));
			}

			if (world != null) {
				// For example, an 800 by 600 world adds ",world_size:[800,600]" after the name and
				// argument pairs.
				result.append(",").append(WORLD_SIZE_KEY).append(":").append("[").append(world.getWidth()).append(",").append(world.getHeight()).append("]");
			}
		}

		return result.toString();
	}
}
