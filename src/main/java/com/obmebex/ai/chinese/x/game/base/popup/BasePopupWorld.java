/*
 * Popup world drawn over a scene world. In onBeforeInit it links to the scene held in
 * GameState.world and adds a transparent speaker animation built from the scene's spine assets.
 * fadeBackground dims that scene through its mask and needs onBeforeInit to have run first.
 */
package com.obmebex.ai.chinese.x.game.base.popup;

import com.obmebex.ai.chinese.x.game.base.BaseWorld;
import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;

import app.launch.GameState;

public abstract class BasePopupWorld<G extends BasePopupGame<?, ?>, A extends BasePopupAsset, S extends BaseSceneWorld<?, ?>> extends BaseWorld<G, A> {

    public S sceneWorld;

    /**
     * 说话人的动画
     */
    public SpineAnimationEntity speakerAnimation;

    public BasePopupWorld(A asset) {
        super(asset);
    }

    /**
     * Dims the scene behind this popup: the scene's mask, shown, fades to the given alpha.
     */
    public aurelienribon.tweenengine.Tween fadeBackground(float alpha, float duration) {
        // A hidden mask is shown at alpha 0 first, so the fade starts from transparent; a mask
        // that is already visible fades from its current alpha.
        if (!sceneWorld.mask.isVisible()) {
            sceneWorld.mask.setAlpha(0);
            sceneWorld.mask.setVisible(true);
        }
        return sceneWorld.mask.fadeTo(alpha, duration);
    }

    /**
     * 初始化方法
     */
    @Override
    public void onBeforeInit() {

        super.onBeforeInit();

        // 建立两边关系
        sceneWorld = (S) GameState.world;

        // 添加speakeranimation的设置
        speakerAnimation = new SpineAnimationEntity(sceneWorld.sceneAsset.getSpine("spine_speaker"));
        speakerAnimation.setPosition(85, getContentOffsetY() + 730);
        // The speaker starts fully transparent.
        speakerAnimation.setAlpha(0);
        // This is one below Integer.MAX_VALUE, so the speaker draws above almost every other
        // entity.
        speakerAnimation.setZOrder(2147483646);
        // Switching from "speaker" to "idle" blends over 0.1.
        speakerAnimation.setMix("speaker", "idle", 0.1f);
        speakerAnimation.playAnimation("idle", true);
        this.addEntity(speakerAnimation);
    }
}
