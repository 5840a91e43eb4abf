/*
 * Runs a pause dialog with three fixed buttons, taken by name from the scene: home, restart and
 * resume. init attaches a press effect and a tap action to each button and collects them in
 * buttons. markStarted dims the backdrop and animates those buttons in. Each tap action first
 * resumes the launcher and then leaves, restarts or closes.
 */
package com.obmebex.ai.chinese.game.ui.dialog.pause;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

import touch.tap.TapHandler;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.List;

public class UiDialogPauseWorld extends DialogWorld {

    private static final float MAX_DIM = 0.8f;
    private static final float DURATION_DIM = 1;
    private static final float DURATION_BUTTON_TWEEN = 0.85f;
    private static final float ROTATION_BUTTON_TWEEN = 360f * 4;

    /**
     * Filled by init in home, restart, resume order; markStarted animates only what is in this
     * list.
     */
    private List<SpriteEntity> buttons = new ArrayList<>();

    public UiDialogPauseWorld(DialogGame game) {
        super(game);
    }

    @Override
    public void init() {
        super.init();

        SpriteEntity button = (SpriteEntity) getEntity("home");
        button.addTouchListener(new RotateHandler(MAX_DIM));
        button.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                GameLauncher.getInstance().resume();
                // Home resumes the launcher, then starts the course game.
                GameLauncher.getInstance().startGame(UiCourseGame.getInstance());
            }
        });
        buttons.add(button);

        button = (SpriteEntity) getEntity("restart");
        button.addTouchListener(new RotateHandler(MAX_DIM));
        button.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                GameLauncher.getInstance().resume();
                // The popup is removed before the current game is fetched and restarted.
                GameLauncher.getInstance().removePopup(getGame());
                GameLauncher.getInstance().getCurrentGame().restart();
            }
        });
        buttons.add(button);

        button = (SpriteEntity) getEntity("resume");
        button.addTouchListener(new RotateHandler(MAX_DIM));
        button.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                GameLauncher.getInstance().resume();
                GameLauncher.getInstance().removePopup(getGame());
            }
        });
        buttons.add(button);
    }

    @Override
    public void markStarted() {
        super.markStarted();

        enableInput();

        // Dims the backdrop to 0.8 over one second while the buttons fly in.
        tweenAlpha(MAX_DIM, DURATION_DIM);

        // 插动画
        Timeline t = Timeline.createParallel();
        for (SpriteEntity button : buttons) {
            // Tween.from starts the button one view width to its left and eases it back; a button
            // at x=300 in a 1280-wide view starts at -980.
            float offsetX = button.getX() - getViewWidth();
            // Rotation is an absolute target of 1440 degrees, four full turns from a zero start.
            t.push(Tween.to(button, EntityAccessor.ROTATION, DURATION_BUTTON_TWEEN).target(ROTATION_BUTTON_TWEEN).ease(Quad.OUT));
            t.push(Tween.from(button, EntityAccessor.X, DURATION_BUTTON_TWEEN).target(offsetX).ease(Quad.OUT));
        }
        t.start(getTweenManager());

    }

}
