/*
 * Fades an entity toward a target alpha after an optional delay when applied, and cancels both a
 * waiting and a running fade when removed. A ticket counter is shared between the scheduled lambda
 * and the removal path, so removal also invalidates fades still waiting on their delay.
 */
package com.obmebex.gdx.tv.action.tween;

import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.action.TVEntityAction;

public class TweenFadeAction<T extends Entity> implements TVEntityAction<T> {

    private float startAlpha;

    private float targetAlpha = 1f;

    private float delay = 0;

    private float fadeRatio;

    /**
     * Bumped on every removal; a scheduled fade runs only if this value is unchanged since it was
     * queued.
     */
    private int pending;

    public TweenFadeAction(float fadeRatio) {
        this.fadeRatio = fadeRatio;
    }

    public TweenFadeAction setDelay (float delay) {
        this.delay = delay;
        return this;
    }

    public TweenFadeAction setTargetAlpha (float targetAlpha) {
        this.targetAlpha = targetAlpha;
        return this;
    }

    @Override
    public void apply (T entity, boolean applied) {
        JadeWorld world = entity.getWorld();

        if (applied) {
            final int ticket = pending;
            world.scheduleAction(() -> {
                if (ticket != pending) return;
                startAlpha = entity.getAlpha();
                // Duration is startAlpha * fadeRatio, so a fade from alpha 0.5 with ratio 2 lasts
                // 1; it uses the same tween type that removal kills.
                Tween.to(entity, 303, startAlpha * fadeRatio).target(targetAlpha).build().start(world.getTweenManager());

            }, delay);
        } else {
            pending++;
            entity.getWorld().getTweenManager().killTarget(entity, 303);
        }
    }
}
