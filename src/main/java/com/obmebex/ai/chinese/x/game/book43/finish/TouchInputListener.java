/*
 * Handles cannon touch input. Press and drag store the touch point in the cannon's TOUCH_POSITION
 * vector and turn the cannon to the controller's angle. Release fires: it gives the loaded ball a
 * per-frame updater that moves it, sends the nearest hit to the controller, and removes the ball
 * once it leaves the screen.
 */
package com.obmebex.ai.chinese.x.game.book43.finish;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.comparator.PositionComparator;

import app.effect.motion.BaseTouchHandler;

class TouchInputListener extends BaseTouchHandler<SpineAnimationEntity> {

    final Book43FinishWorld.ShootController controller;

    TouchInputListener(final Book43FinishWorld.ShootController controller) {
        this.controller = controller;
    }

    @Override
    public void onDown(SpineAnimationEntity entity, float x, float y) {
        ((Vector2) entity.getData("TOUCH_POSITION")).set(x, y);
        entity.setRotation(controller.getAngle());
    }

    @Override
    public void onDrag(SpineAnimationEntity entity, float x, float y) {
        ((Vector2) entity.getData("TOUCH_POSITION")).set(x, y);
        entity.setRotation(controller.getAngle());
    }

    @Override
    public void onUp(final SpineAnimationEntity cannon, float x, float y) {
        // 开炮音效
        controller.world.playSound("shoot_4");
        ((Vector2) cannon.getData("TOUCH_POSITION")).set(x, y);
        final float angle = controller.getAngle();
        cannon.setRotation(angle);
        // The ball comes from the world's cannon attachment, not from the entity passed in, and is
        // detached before it starts moving.
        final SpineAnimationEntity ball = (SpineAnimationEntity) controller.world.cannon.getData(ViewState.ATTACHMENT);
        ball.clearAttachments();
        ball.addUpdater((SpineAnimationEntity entity, float delta) -> {
            // 分八步移动，每步检测一次碰撞
            int count = 8;
            // Each update covers 32 units in 8 sub-steps of 4, whatever the delta. Both moves
            // subtract, so at angle 0 x drops by 4 per sub-step, and at 90 y drops by 4.
            float distance = 32;
            for (int i = 0; i < count; i++) {
                ball.setX(ball.getX() - (float) Math.cos(Math.toRadians(angle)) * distance / count);
                ball.setY(ball.getY() - (float) Math.sin(Math.toRadians(angle)) * distance / count);
                ball.syncToDrawable();
                // Collisions are checked only while the world is not busy. Each list gives its
                // first entity that passes IndexAboveMatcher, and PositionComparator sorts these
                // around the ball so that index 0 goes to handleCollision.
                if (controller.world.busy == false) {
                    EntityList<SpineAnimationEntity> entityList = new EntityList<SpineAnimationEntity>();
                    for (EntityList<SpineAnimationEntity> list : controller.world.entityLists) {
                        SpineAnimationEntity valid = list.find(new IndexAboveMatcher(entity));
                        if (valid != null) {
                            entityList.add(valid);
                        }
                    }
                    if (entityList.size() > 0) {
                        entityList.sortWith(new PositionComparator(entity.getPosition()));
                        // 触发碰撞
                        controller.handleCollision(entity, entityList.get(0));
                        // 已有碰撞结果则停止移动
                        if (controller.world.collisionResult != null) {
                            // Once a collision result exists, the updater is removed and the
                            // remaining sub-steps are skipped; the off-screen check below still
                            // runs this frame.
                            entity.clearUpdaters();
                            break;
                        }
                    }
                }
            }
            // 超距离了
            if (ball.getX() < -100 || ball.getX() > controller.world.getWorldWidth() + 100 || ball.getY() < -100 || ball.getY() > controller.world.getWorldHeight() + 100) {
                // Past a margin of 100 units beyond any world edge, the entity is removed and its
                // updaters are cleared.
                entity.clearUpdaters();
                controller.world.removeEntity(entity);
            }
        });
        // Blocks further shots until the spine named fire reports completion.
        cannon.setEnabled(false);
        cannon.getSpineByName("fire").onComplete(() -> cannon.setEnabled(true));
    }

}
