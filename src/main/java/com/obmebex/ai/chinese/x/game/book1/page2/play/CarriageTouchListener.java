/*
 * Lets a dragged item sprite be dropped on the baby carriage in the play stage. On release, the
 * item is dressed onto the baby if it overlaps the carriage and is sent back otherwise; each press
 * plays touch_down.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.play;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;

import app.effect.motion.BaseTouchHandler;

class CarriageTouchListener extends BaseTouchHandler<SpriteEntity> {

    final Book1Page2PlayWorld.DragEnableStep owner;

    final SpriteEntity target;

    CarriageTouchListener(Book1Page2PlayWorld.DragEnableStep owner, SpriteEntity target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onUp(SpriteEntity entity, float x, float y) {
        super.onUp(entity, x, y);

        // The carriage is looked up by name on every release, so the overlap test uses its current
        // bounds.
        Entity objCarriage = owner.world.sceneWorld.scene.getEntity("baby_carriage");

        // 拖到婴儿车上则穿戴，否则回到原位
        if (target.overlaps(objCarriage.getBounds())) {
            owner.playDressAnimation(target);
        } else {
            owner.returnToOrigin(target);
        }
    }

    @Override
    public void onDown(SpriteEntity entity, float x, float y) {
        super.onDown(entity, x, y);
        owner.world.playSound("touch_down");
    }
}
