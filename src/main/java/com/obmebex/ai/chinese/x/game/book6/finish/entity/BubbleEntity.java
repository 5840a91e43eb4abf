/*
 * A named Spine bubble. burst() runs its "effect" animation on the world's action manager, with
 * the world's effect callback on completion, then plays the star sound and the voice for the
 * bubble's name. fadeOut() shrinks it to zero scale over 0.5 s with an elastic-in ease.
 */
package com.obmebex.ai.chinese.x.game.book6.finish.entity;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Elastic;

import com.obmebex.ai.chinese.x.game.book6.finish.Book6FinishGame;
import com.obmebex.ai.chinese.x.game.book6.finish.Book6FinishWorld;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;

import e.f.c.a.spine.SpineAnimationAction;

public class BubbleEntity extends SpineAnimationEntity {
    private Book6FinishWorld mWorld = Book6FinishGame.getInstance().getWorld();
    private String mName;

    public BubbleEntity(LightSpineAnimation s, String name) {
        super(s);
        this.mName = name;
    }

    /**
     * Changing the name changes which voice the next burst plays.
     */
    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    public void burst() {
        SpineAnimationAction.create(this,"effect").onComplete(mWorld.getEffectCallback()).start(mWorld.getActionManager());
        mWorld.playEffect("star");
        mWorld.playVoice(mName);
    }

    public void fadeOut() {
        Tween.to(this, EntityAccessor.SCALE, 0.5f).target(0.0f).ease(Elastic.IN).start(mWorld.getTweenManager());
    }
}
