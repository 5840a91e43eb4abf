/*
 * Runs on each update of a belt. While the belt plays, it shifts every entry in the belt's item
 * list to the left. When an unmatched dish touches the conveyor base, it halts the belt and starts
 * the belt's warning.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ValueApplier;

import java.util.List;

class BeltMover implements ValueApplier<Entity> {
    final Book13FinishWorld world;
    final SpineAnimationEntity belt;

    BeltMover(Book13FinishWorld world, SpineAnimationEntity belt) {
        this.world = world;
        this.belt = belt;
    }

    @Override
    public void applyValue(Entity entity, float value) {
        // A halted belt returns here, which freezes every item on it until ConveyorResumeRunnable
        // restarts the belt's animation.
        if (!belt.isPlaying()) return;

        for (Entity dish : (List<Entity>) belt.getData(Book13FinishWorld.BELT_CONTAINER_KEY)) {
            // The step is BELT_MOVE_SPEED times value, so a value of 0.5 moves an item about 52.49
            // px left.
            dish.setX(dish.getX() - Book13FinishWorld.BELT_MOVE_SPEED * value);

            // a dish reaching the conveyor base stops its belt and raises the warning
            if (dish.getType() == Book13FinishWorld.DISH_TYPE && dish.collidesWith(world.getEntity("conveyor_base"))) {
                belt.stop();
                world.playEffect("dish");
                if (new EntityList<>(world.belts).any(spine -> !spine.isPlaying())) {
                    world.asset.getMusic("conveyor_belt_2").stop();
                }
                SpineAnimationEntity warningIcon = belt.getData(Book13FinishWorld.BELT_WARNING_KEY);
                // The sound and the loop start only once per icon, so further dishes reaching the
                // base do not replay them.
                if (!warningIcon.isPlaying()) {
                    world.playEffect("caveat_1");
                    warningIcon.getSpineByName("warning_idle").loop();
                }

            }
        }
    }
}
