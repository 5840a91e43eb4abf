/*
 * Adds a back button and a pause dialog to the pane world. onInactive creates the button,
 * disabled, unless the first pane argument is "book10000", so backButton can stay null and each
 * later use checks for that. markEntitiesReady enables it. A tap opens the pause dialog, which
 * freezes the games and hides the button. The dialog's resume callback unfreezes them and shows
 * the button again, while home starts the course screen instead. resetAudio reaches the same
 * dialog when this world's game is current.
 */
package com.obmebex.ai.chinese.context.game;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.game.ui.dialog.pause1.UiDialogPauseGame;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneAsset;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ValueApplier;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.download2.GameContext;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import touch.tap.TapHandler;

import java.util.ArrayList;
import java.util.List;

public class BaseAiChineseGameWorld extends BasePaneWorld {

    /**
     * Filled on the first opening and kept, so a later call can see whether the dialog is still
     * showing.
     */
    protected UiDialogPauseGame pauseDialog;

    public BaseAiChineseGameWorld(BasePaneAsset asset) {
        super(asset);
    }

    private SpriteEntity backButton;

    @Override
    protected void onInactive() {
        // For "book10000" no button is created here.
        if (((BasePaneGame) getGame()).getPaneArguments()[0].equals("book10000")) { return; }
        backButton = new SpriteEntity(getAsset().getImage("back_button"));
        EntityUtil.copyEntityTransform(backButton, (PlaceholderEntity) getEntity("back_button_back_button"));
        getLayer().addEntity(backButton);
        // The button starts disabled; markEntitiesReady enables it later.
        backButton.setEnabled(false);
        backButton.setTouchPadding(20f);
        backButton.addTouchListener(new RotateHandler(0.8f));
        backButton.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                showPauseDialog();
            }
        }.setDelay(0.5f));
        // On TV the button is not focusable. The updater turns it off again whenever it applies a
        // value while the button is enabled, so markEntitiesReady cannot leave it usable there.
        if (GameSettings.launchType == LaunchType.TV) {
            backButton.setFocusable(false);
            backButton.addUpdater(new ValueApplier<Entity>() {
                @Override
                public void applyValue(Entity target, float value) {
                    if (backButton.isEnabled()) {
                        backButton.setEnabled(false);
                    }
                }
            });
        }
    }

    public void createInitialPane(){
        if (backButton != null) {
            backButton.setVisibility(Entity.INVISIBLE);
        }
    }


    /**
     * Works as a toggle: a call while the dialog is showing runs its resume callback instead of
     * opening it again.
     */
    private void showPauseDialog(){

        // Nothing happens while a game transition is running.
        if (GameContext.game.isTransitioning()) { return; }
        if (pauseDialog != null && pauseDialog.isShowing()){
            pauseDialog.getWorld().runCallback("resume");
            return;
        }


        // The games are frozen before the dialog shows; home undoes this with setFrozen(false) and
        // resume with unfreezeGames().
        GameContext.game.freezeGames();

        createInitialPane();
        pauseDialog = UiDialogPauseGame.getInstance();
        List<String> options = new ArrayList<>();
        options.add("home");
        options.add("resume");
        pauseDialog.setOptions(options.toArray(new String[]{}));
        // Both callbacks are registered again each time the dialog is opened from here.
        pauseDialog.registerCallback("home", new Runnable() {
            @Override
            public void run() {
                pauseDialog.resetFlags();
                GameContext.inputController.reset();
                GameContext.game.setFrozen(false);
                if (GameContext.game.getCurrentGame() != null && GameContext.game.getCurrentGame().getWorld() != null
                        && GameContext.game.getCurrentGame().getWorld() instanceof BaseWorld && ((BaseWorld) GameContext.game.getCurrentGame().getWorld()).logBuildInfo() != null){
                    ((BaseWorld) GameContext.game.getCurrentGame().getWorld()).logBuildInfo().stop();
                }

                GameContext.game.startGame(UiCourseGame.getInstance());
            }
        });
        pauseDialog.registerCallback("resume", new Runnable() {
            @Override
            public void run() {
                pauseDialog.resetFlags();
                GameContext.game.unfreezeGames();
                // Brings back the back button that createInitialPane hid, except on TV.
                hasPrevPane();
            }
        });

        pauseDialog.show();
    }

    /**
     * Makes the button visible and starts a 0.5-second scale tween to 1 on this world's tween
     * manager. On TV it returns first, so after a pause the button stays hidden there.
     */
    public void hasPrevPane(){

        if (GameSettings.launchType == LaunchType.TV) { return; }
        if (backButton != null) {
            backButton.setVisibility(Entity.VISIBLE);
            backButton.setAlpha(0);
            Tween.to(backButton, EntityAccessor.SCALE, 0.5f)
                    .target(1)
                    .start(getTweenManager());

        }
    }
    @Override
    public void resetAudio() {
        // Nothing happens during a transition. If this world's game is current, the pause dialog
        // opens, or resumes when already showing; otherwise the call passes to the current game's
        // world, if there is one.
        if (GameContext.game.isTransitioning()) return;
        if (GameContext.game.getCurrentGame() == getGame()){
            showPauseDialog();
        } else {
            if (GameContext.game.getCurrentGame() != null && GameContext.game.getCurrentGame().getWorld() != null) {
                GameContext.game.getCurrentGame().getWorld().resetAudio();
            }
        }
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        // 返回按钮可能未创建
        if (backButton == null) { return; }
        backButton.setEnabled(true);
        // Enabled by default, then disabled again when the pane game reports isFeatureEnabled().
        if (((BasePaneGame) getGame()).isFeatureEnabled()) {
            backButton.setEnabled(false);
        }
    }
}
