/*
 * A stage that runs a JadeGame through GameContext.game. The game is shown as a popup when no host
 * GameEntity is given, or embedded in that entity otherwise. enter registers a listener so that
 * any callback from the game finishes the stage, then starts the game. finish removes the game at
 * once, unless the next stage is also a game scene; then removal waits until the world's
 * JadeGameCondition for the next game holds.
 */
package com.obmebex.gdx.jade;

import com.obmebex.gdx.game.GameEntity;

import app.download2.GameContext;

import java.util.List;

public class JadeGameScene extends JadeStage {

    protected JadeGame game;

    protected GameEntity gameEntity;

    public JadeGameScene(JadeGame game) {
        this.game = game;
    }

    public JadeGameScene(JadeGame game, GameEntity gameEntity) {
        this.game = game;
        this.gameEntity = gameEntity;
    }

    private void enterGame() {
        //不在舞台上,直接开始游戏
        if (gameEntity == null) {
            GameContext.game.addPopupGame(game);
        } else {
            GameContext.game.addEmbeddedGame(game, gameEntity, true);
        }

    }

    private JadeStage getNextScene() {
        List<JadeStage> stages = getWorld().getStages();
        // Returns null for the last stage. If this stage is missing from the list, indexOf gives
        // -1, so the first stage is returned.
        int current = stages.indexOf(this);
        int next = current + 1;
        if (next < stages.size()) {
            return stages.get(next);
        }
        return null;
    }

    private void exitGame() {
        //不在舞台上,直接退出游戏
        if (gameEntity == null) {
            GameContext.game.removePopup(game);
        } else {
            GameContext.game.removeEmbeddedGame(game, gameEntity);
        }
    }

    @Override
    public void enter() {
        // The listener ignores both callback arguments.
        game.setListener((g, e) -> finish());
        enterGame();
    }

    public JadeGame getGame() {
        return this.game;
    }

    @Override
    public void finish() {
        super.finish();
        JadeStage nextStage = getNextScene();
        if (nextStage instanceof JadeGameScene) {
            //下一关是JadeGameScene
            JadeGame nextGame = ((JadeGameScene) nextStage).getGame();
            world.addActionWhen(new JadeGameCondition(nextGame), () -> {
                exitGame();
            });
        } else {
            exitGame();
        }
    }

    @Override
    public void disposeThen(Runnable runnable) {
        GameContext.game.disposeGame(game);
        // Posted after the launcher's own disposal task, so disposed is set only once the game is
        // gone, just before the runnable runs.
        GameContext.taskPlugin.post(() -> {
            disposed = true;
            runnable.run();
        });
    }
}
