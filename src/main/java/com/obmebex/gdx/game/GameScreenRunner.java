/*
 * Runs one GameWorld as a libGDX Screen. loadScreen must run first, since it creates the GameBatch
 * that rendering and the projection step use. Each render updates the world, refreshes its cameras
 * and the batch projection, clears to black unless skipClear is set, and draws the world in one
 * batch pass. After dispose, screen is null, so render returns at once.
 */
package com.obmebex.gdx.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import app.config.GameConfig;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.util.FrameProfiler;

/**
 * 显示单个屏幕的容器.
 * 
 * 
 */
@SuppressWarnings("rawtypes")
public class GameScreenRunner implements Screen {

    private JadeGame game;

    private GameWorld screen;

    private boolean skipClear;

    protected GameBatch batch;

    public GameScreenRunner(JadeGame game, GameWorld screen) {
        this.game = game;
        this.screen = screen;
    }

    /** 设置是否跳过清屏 */
    public void setSkipClear(boolean skipClear) {
        this.skipClear = skipClear;
    }

    /** 开始渲染 */
    public void beginRender() {
        if (!batch.isDrawing()) {
            batch.begin();
        }
    }

    /** 获取渲染器 */
    public GameBatch getBatch() {
        return batch;
    }

    /** 获取游戏 */
    public JadeGame getGame() {
        return game;
    }

    @Override public void dispose() {
        if (batch != null) {
            batch.dispose();
        }
        this.batch = null;
        this.game = null;
        this.screen = null;
    }

    @Override public void hide() {}

    /** 获取屏幕 */
    public GameWorld getScreen() {
        return screen;
    }

    @Override public void pause() {}

    @Override public void resume() {}

    /** 是否跳过清屏 */
    public boolean isSkipClear() {
        return skipClear;
    }

    @Override public void show() {}

    public void loadScreen() {
        batch = new GameBatch();

        // Runs the same camera and projection steps as render, so the batch has a projection
        // before the first frame.
        updateCameras();
        setBatchProjection();

        if (GameConfig.logLaunch) {
            Gdx.app.log("GAME_LAUNCH", "load screen, game:" + game.getName() + ", interval:" + FrameProfiler.interval("GAME_LAUNCH"));
        }
    }

    public void setBatchProjection() {
        batch.setProjectionMatrix(screen.getCamera2().combined);
    }

    public void updateCameras() {
        screen.getWorldCamera().update();
        screen.getLayerCamera().update();
    }

    @Override public void render(float delta) {
        if (screen == null || !screen.isInitialized()) {
            return;
        }

        // A zero or negative delta skips the world update but still draws the frame.
        if (delta > 0) {
            screen.update(delta);
        }

        // Checked again because the update may leave the world uninitialized or the runner
        // disposed, and nothing should be drawn then.
        if (screen == null || !screen.isInitialized()) {
            return;
        }

        updateCameras();
        if (GameConfig.logRender) {
            Gdx.app.log("RENDER", "update camera, interval:" + FrameProfiler.interval("RENDER"));
        }
        setBatchProjection();
        if (GameConfig.logRender) {
            Gdx.app.log("RENDER", "update batch, interval:" + FrameProfiler.interval("RENDER"));
        }

        // With skipClear set, the previous frame's pixels stay under the new drawing.
        if (!skipClear) {
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }

        // Begin and end are guarded by isDrawing, so a pass the world left open or closed does not
        // make the batch throw.
        beginRender();
        screen.draw(batch);
        if (GameConfig.logRender) {
            Gdx.app.log("RENDER", "draw entities, interval:" + FrameProfiler.interval("RENDER"));
        }

        endRender();
    }

    /** 结束渲染 */
    public void endRender() {
        if (batch.isDrawing()) {
            batch.end();
        }
    }

    @Override public void resize(int width, int height) {
        screen.onResize(width, height);
    }

}
