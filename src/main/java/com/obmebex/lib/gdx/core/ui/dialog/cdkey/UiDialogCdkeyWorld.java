/*
 * Cdkey dialog that shows a code, lets the player copy it, and waits on a server check.
 * markStarted bounces the dialog in and calls scheduleReset, which submits the code.
 * CdkeyVerifyCallback then starts pollTask, whose CdkeyRetryRunnable resubmits the code until
 * CdkeyRetryCallback sees error code -2 and calls showFinishDialog. That method disables cancel,
 * plays the finish animation and pops in the confirm button. Cancel and confirm both close the
 * dialog through game.resetFlags.
 */
package com.obmebex.lib.gdx.core.ui.dialog.cdkey;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Elastic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

import app.action.timed.RepeatAction;
import app.animation.effect.BounceEffect;
import app.download2.GameContext;
import app.download2.PaymentRegistry;
import app.effect.motion.RotateHandler;
import touch.tap.TapHandler;
import app.lib.service.web.api.core.request.ApiRequest;
import app.tween.accessors.EntityAccessor;

/**
 * 序列码对话框，提供复制序列码接口
 */
public class UiDialogCdkeyWorld extends DialogWorld<UiDialogCdkeyGame, UiDialogCdkeyAsset> {

    /**
     * Used as the duration in seconds of the opening bounce, not as a scale.
     */
    private static final float EXIT_SCALE = 0.75f;

    /**
     * The code shown and submitted, taken from the second game argument; package-private so the
     * poll runnable can read it.
     */
    String cdkey;

    private EntitySet entitySet;
    private SpineAnimationEntity finishAnimation;
    private SpriteEntity confirmButton;

    public UiDialogCdkeyWorld(UiDialogCdkeyAsset asset) {
        super(asset, DisplayConfig.designWidth, DisplayConfig.designHeight);
    }

    @Override
    public void init() {
        super.init();

        // Requires at least two arguments; the first names the asset file loaded by
        // UiDialogCdkeyGame.
        cdkey = game.getArguments()[1];
        entitySet = new EntitySet();
        SpriteEntity frame = (SpriteEntity) getEntity("frame");
        entitySet.addEntity(frame);

        SpriteEntity title = (SpriteEntity) getEntity("title");
        entitySet.addEntity(title);

        SpriteEntity content = (SpriteEntity) getEntity("content");
        entitySet.addEntity(content);

        TextEntity text = new TextEntity(cdkey, 40, Color.BLACK, asset.getFont(Fonts.defaultFont));
        // The entity named key only supplies a position; the text is centered on it.
        text.setCenterPosition(getEntity("key").getCenterPosition());
        addEntity(text);
        entitySet.addEntity(text);

        SpriteEntity paste = (SpriteEntity) getEntity("copy");
        paste.addTouchListener(new RotateHandler(0.8f, 0.2f).setDelay(0.2f));
        paste.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                playSound("click_1");
                //复制
                Gdx.app.getClipboard().setContents(cdkey);
                GameContext.contextPlugin.showToast("已复制到粘贴板");
            }
        });
        entitySet.addEntity(paste);

        SpriteEntity cancel = (SpriteEntity) getEntity("cancel");
        cancel.addTouchListener(new RotateHandler(0.8f, 0.2f).setDelay(0.2f));
        cancel.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                game.resetFlags();
            }
        });
        entitySet.addEntity(cancel);

        finishAnimation = (SpineAnimationEntity) getEntity("finish_dialog");
        // The finish animation and confirm button start with visibility 1 and are switched to 0 by
        // showFinishDialog.
        finishAnimation.setVisibility(1);
        finishAnimation.setZOrder(1);

        confirmButton = (SpriteEntity) getEntity("confirm");
        confirmButton.setVisibility(1);
        confirmButton.setZOrder(1);
    }

    private void scheduleReset() {
        ApiRequest api = PaymentRegistry.accountService.create(ApiRequest.class);
        // 和服务器产生初始通讯
        api.submit(cdkey, new CdkeyVerifyCallback(this, api));
    }

    /**
     * Repeating poll set by CdkeyVerifyCallback and cancelled by CdkeyRetryCallback; null until
     * the first check returns error code 0.
     */
    RepeatAction pollTask;

    final void showFinishDialog() {

        // Cancel stops responding, so from here the dialog closes only through the confirm button.
        getEntity("cancel").setTouchable(false);

        finishAnimation.setVisibility(0);
        finishAnimation.setAnimation("effect", false);

        // After the one-shot effect completes, the animation switches to the looping idle track.
        finishAnimation.addAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                // 重复循环
                finishAnimation.stopAnimation();
                finishAnimation.setAnimation("idle", true);
                finishAnimation.play();
            }
        });
        finishAnimation.play();

        // The pop-in starts 0.5 seconds before the effect ends, at 1.5 seconds for a 2-second
        // effect. The tween reads its start scale only after the delay, so the setScale(0) below
        // is where it grows from.
        Tween.to(confirmButton, EntityAccessor.SCALE, 0.2f).target(1).delay(finishAnimation.getCurrentAnimationDuration() - 0.5f).ease(Elastic.OUT).start(getTweenManager());
        confirmButton.setVisibility(0);
        confirmButton.addTouchListener(new RotateHandler(0.8f, 0.2f).setDelay(0.2f));
        confirmButton.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                playSound("click_1");
                game.resetFlags();
            }
        });
        confirmButton.setScale(0);
    }

    @Override
    public void markStarted() {
        enableInput();

        // 显示打开动画效果
        new BounceEffect(entitySet).setStart(entitySet.getX(), -entitySet.getHeight()).setTarget(entitySet.getX(), entitySet.getY()).setDuration(EXIT_SCALE).start();

        // Submits the code as soon as the dialog starts, which begins the server check.
        scheduleReset();
    }
}
