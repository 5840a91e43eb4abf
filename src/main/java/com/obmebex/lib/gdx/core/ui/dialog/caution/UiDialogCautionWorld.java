/*
 * Builds the caution dialog from its loaded entities. init groups the frame and cancel button so
 * they move as one set and wires cancel to game.resetFlags. markStarted enables input and bounces
 * the set into place.
 */
package com.obmebex.lib.gdx.core.ui.dialog.caution;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

import app.animation.effect.BounceEffect;
import app.effect.motion.RotateHandler;
import touch.tap.TapHandler;

/**
 * 提示对话框
 */
public class UiDialogCautionWorld extends DialogWorld<UiDialogCautionGame, UiDialogCautionAsset> {

    /**
     * Seconds the opening bounce takes, moving from y equal to minus the set height to its
     * laid-out position.
     */
    private static final float SHOW_DURATION = 0.75f;

    private EntitySet entitySet;

    public UiDialogCautionWorld(UiDialogCautionAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();

        entitySet = new EntitySet();
        SpriteEntity frame = (SpriteEntity) getEntity("frame");
        entitySet.addEntity(frame);

        SpriteEntity cancel = (SpriteEntity) getEntity("cancel");
        cancel.addTouchListener(new RotateHandler(0.8f, 0.2f).setDelay(0.2f));
        cancel.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                game.resetFlags();
            }
        });
        entitySet.addEntity(cancel);
    }

    @Override
    public void markStarted() {
        // Input is enabled before the bounce starts, so cancel can be tapped while the dialog is
        // still moving in.
        enableInput();

        // 显示打开动画效果
        new BounceEffect(entitySet).setStart(entitySet.getX(), -entitySet.getHeight()).setTarget(entitySet.getX(), entitySet.getY()).setDuration(SHOW_DURATION).start();
    }
}
