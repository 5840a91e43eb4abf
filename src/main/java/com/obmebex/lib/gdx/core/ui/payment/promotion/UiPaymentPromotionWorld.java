/*
 * Promotion screen world. init hides the "btn" entity and blocks its input, and markStarted
 * animates it in. The title, word and button slide in together, then the button fades in and only
 * afterwards accepts taps, so it cannot be tapped while invisible or moving. A tap opens the
 * caution dialog with this game's first argument.
 */
package com.obmebex.lib.gdx.core.ui.payment.promotion;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lib.gdx.core.ui.dialog.caution.UiDialogCautionGame;

import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import touch.tap.TapHandler;

public class UiPaymentPromotionWorld extends JadeWorld<UiPaymentPromotionGame, UiPaymentPromotionAsset> {

    private SpriteEntity button;

    public UiPaymentPromotionWorld(UiPaymentPromotionAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();

        // The cast requires "btn" to be a SpriteEntity. Alpha 0 and untouchable are undone only by
        // the tween chain in markStarted.
        button = (SpriteEntity) getEntity("btn");
        button.setAlpha(0);
        button.setTouchable(false);

        button.addTouchHandler(new RotateHandler(0.9f, 0.2f).setDelay(0.5f));
        button.addTouchHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                // game.getArguments()[0] needs at least one argument, the same one that chose
                // which asset file to preload.
                UiDialogCautionGame.getInstance().setArguments(new String[]{game.getArguments()[0]});
                UiDialogCautionGame.getInstance().show();
            }
        });
    }

    @Override
    public void markStarted() {
        super.markStarted();
        enableInput();

        EntitySet layout = new EntitySet(
                getEntity("title"),
                getEntity("word"),
                getEntity("btn"));
        // Tween.from moves the group from y equal to minus its height to its laid-out position
        // over 0.2 seconds. Its callback then fades the button to alpha 1 over another 0.2
        // seconds, and only then makes it touchable, about 0.4 seconds after start.
        Tween.from(layout, EntityAccessor.Y, 0.2f)
                .target(-layout.getHeight())
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        Tween.to(button, EntityAccessor.ALPHA, 0.2f)
                                .target(1)
                                .setCallback(new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {
                                        button.setTouchable(true);
                                    }
                                })
                                .start(getTweenManager());
                    }
                })
                .start(getTweenManager());
    }
}
