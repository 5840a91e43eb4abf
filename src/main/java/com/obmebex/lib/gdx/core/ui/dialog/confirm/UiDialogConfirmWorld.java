/*
 * Lays out and animates the confirm dialog. init gathers the board, the confirm and cancel buttons
 * and an optional message image into one entity set, and markStarted bounces that set in while
 * dimming the backdrop. Either button plays the exit slide and fade, then 0.2 s later calls the
 * game's stored callback (onConfirm or onCancel) and resets the game's flags. The cancel button
 * stays disabled until the entrance bounce fires its callback. On TV launches, focus moves between
 * the two buttons and starts on confirm.
 */
package com.obmebex.lib.gdx.core.ui.dialog.confirm;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.tv.manager.BaseTVIM;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

import app.animation.effect.BounceEffect;
import app.shared.core.animation.tween.move.MoveEffect;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.ProgressAccessor;
import touch.tap.TapHandler;

public class UiDialogConfirmWorld extends DialogWorld<UiDialogConfirmGame, UiDialogConfirmAsset> {

    public static final float DURATION_APPEAR = 0.75f;
    public static final float DURATION_EXIT = 0.25f;
    public static final float MAX_DIM = 0.8f;
    public static final int Z_ORDER_BUTTON = 100;

    public static final String TAG = "UiDialogConfirmWorld";

    private EntitySet entitySet;
    private ButtonEntity cancelButton;
    private ButtonEntity confirmButton;

    public UiDialogConfirmWorld(UiDialogConfirmAsset asset) {
        super(asset, DisplayConfig.designWidth, DisplayConfig.designHeight);
    }

    public void scheduleReset() {
        // Takes the existing cancel entity, raises it above the board, and marks it in its data
        // map as the TV default entity.
        cancelButton = (ButtonEntity) getEntity("cancel");
        cancelButton.setZOrder(Z_ORDER_BUTTON);
        cancelButton.addTouchHandler(new RotateHandler(0.8f, 0.2f, 0.2f));
        cancelButton.putData("tv_default_entity", true);

        // 取消按钮不默认enable
        cancelButton.setEnabled(false);

        cancelButton.addTouchHandler(new SoundHandler(null, asset.getSound("click_1")));
        cancelButton.addTouchHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                // The exit animation starts at once and the callback runs 0.2 s later, before the
                // 0.25 s exit ends. resetFlags also runs from playExitAnimation's tween callback,
                // so it is called twice per tap.
                playExitAnimation();
                scheduleAction(new Runnable() {
                    @Override
                    public void run() {
                        game.getCallback().onCancel();
                        game.resetFlags();
                    }
                }, 0.2f);
            }
        }.setDelay(0.2f));

        entitySet.addEntity(cancelButton);
    }

    public void addConfirmButton() {
        confirmButton = (ButtonEntity) getEntity("confirm");
        confirmButton.setZOrder(Z_ORDER_BUTTON);
        confirmButton.addTouchHandler(new RotateHandler(0.8f, 0.2f, 0.2f));

        confirmButton.addTouchHandler(new SoundHandler(null, asset.getSound("click_1")));
        confirmButton.addTouchHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                playExitAnimation();
                scheduleAction(new Runnable() {
                    @Override
                    public void run() {
                        game.getCallback().onConfirm();
                        game.resetFlags();
                    }
                }, 0.2f);
            }
        }.setDelay(0.2f));

        entitySet.addEntity(confirmButton);
    }

    public void addMessageImage() {

        // Added only when the asset provides an "img_message" region; it is placed at a fixed
        // offset of (600, 330) from the content origin.
        if(this.asset.getTextureRegion("img_message") != null) {
            TextureRegion textureRegion = this.asset.getTextureRegion("img_message");
            Entity sprite = new SpriteEntity(textureRegion);
            sprite.setPosition(this.getContentOffsetX() + 600, this.getContentOffsetY() + 330);
            sprite.setZOrder(Z_ORDER_BUTTON);
            addEntity(sprite);
            entitySet.addEntity(sprite);
        }
    }

    public void playExitAnimation() {
        // Slides the set down to y equal to minus its height over DURATION_EXIT, while tweenAlpha
        // fades the world to 0 over the same time.
        new MoveEffect(entitySet).setTarget(entitySet.getX(), -entitySet.getHeight()).time(DURATION_EXIT)
        .addCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                game.resetFlags();
            }
        }).start();

        tweenAlpha(0, DURATION_EXIT);
    }

    @Override
    public void init() {
        super.init();

        // The set must exist before the add methods below, because each of them adds to it.
        entitySet = new EntitySet();
        entitySet.addEntity(getEntity("board"));

        addConfirmButton();
        scheduleReset();
        addMessageImage();

        if (game.isCancelled()) {
            // Moves confirm to the midpoint between the two button centers; for example, with
            // confirm at 800 and cancel at 400 it lands at 600. Cancel is then hidden.
            confirmButton.setCenterX((confirmButton.getCenterX() + cancelButton.getCenterX()) / 2);
            cancelButton.setVisibility(Entity.INVISIBLE);
        }

        // Bounds are recomputed after the repositioning, so the bounce start and target use the
        // final size of the set.
        entitySet.updateBounds();

        // 设置TV版焦点
        if (GameSettings.launchType == LaunchType.TV) {
            // Registers both buttons as focusable, with confirm focused first, and installs the
            // manager as the FocusTarget component.
            BaseTVIM focusManager = new FocusManager(this);
            focusManager.setEntities(confirmButton, cancelButton);
            focusManager.setDefaultEntity(confirmButton);
            putComponent(FocusTarget.class, focusManager);
        }
    }

    /**
     * 开始时调用
     */
    @Override
    public void markStarted() {
        super.markStarted();
        enableInput();

        // The camera is centered and the world hidden before the set bounces up from one
        // set-height below zero.
        centerCamera();
        setAlpha(0);

        new BounceEffect(entitySet)
                .from(entitySet.getX(), -entitySet.getHeight())
                .setTarget(entitySet.getX(), entitySet.getY())
                .time(UiDialogConfirmWorld.DURATION_APPEAR)
                .addCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // Cancel becomes tappable only here, so it cannot be hit while the
                        // entrance is still playing.
                        cancelButton.enable();
                    }
                }).start();

        // Dims to 0.8, the same value as MAX_DIM, over the same DURATION_APPEAR as the bounce.
        Tween.to(fade, ProgressAccessor.PROGRESS, DURATION_APPEAR)
                .target(0.8f)
                .start(getTweenManager());
    }

    @Override
    public void resetAudio() {
        super.resetAudio();
        // The null check matters because dispose sets the callback to null; while a callback is
        // still stored, resetting audio reports a cancel to it.
        if (game.getCallback() != null) {
            game.getCallback().onCancel();
        }
    }
}
