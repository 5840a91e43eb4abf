/*
 * Holds a ShootSequence, an entity, a point, a speed and a flag so that a later run() can pass
 * them to ShootSequence.moveEntity.
 */
package com.obmebex.ai.chinese.x.game.book16.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

public final class DelayedShotRunnable implements Runnable {
    private final Book16FinishWorld.ShootSequence shootSequence;
    private final SpineAnimationEntity entity;
    private final float x;
    private final float y;
    private final float speed;
    private final boolean flag;

    public DelayedShotRunnable(Book16FinishWorld.ShootSequence shootSequence, SpineAnimationEntity entity, float x, float y, float speed, boolean flag) {
        this.shootSequence = shootSequence;
        this.entity = entity;
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.flag = flag;
    }

    @Override
    public final void run() {
        Book16FinishWorld.ShootSequence shootSequence = this.shootSequence;
        SpineAnimationEntity entity = this.entity;
        float x = this.x;
        float y = this.y;
        float speed = this.speed;
        boolean flag = this.flag;
        // Every argument is the value fixed at construction; nothing is recomputed when run()
        // fires.
        shootSequence.moveEntity(entity, x, y, speed, flag);
    }
}
