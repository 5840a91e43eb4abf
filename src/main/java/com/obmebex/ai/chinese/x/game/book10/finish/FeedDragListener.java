/*
 * Judges each release of a dragged plate: it looks for a plate polygon that overlaps it and
 * carries the same name, then lets the FeedStep accept it through feedPlate or send it back
 * through shakeWrong.
 */
package com.obmebex.ai.chinese.x.game.book10.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.shape.PolygonEntity;

import app.effect.motion.BaseTouchHandler;

class FeedDragListener extends BaseTouchHandler<SpineAnimationEntity> {
	final Book10FinishWorld world;
    final Book10FinishWorld.FeedStep step;
	
	FeedDragListener(Book10FinishWorld world, Book10FinishWorld.FeedStep step) {
		this.world = world;
		this.step = step;
	}

    @Override
    public void onUp(SpineAnimationEntity draggedIcon, float x, float y) {

        // Both tests must pass, so overlapping a different actor's polygon still counts as a miss.
        PolygonEntity plate = world.plates.find(e -> e.collidesWith(draggedIcon) && e.getData(ViewState.VALUE).equals(draggedIcon.getData(ViewState.VALUE)));

        if (plate != null) {
            step.feedPlate(draggedIcon, plate);
        } else {
            step.shakeWrong(draggedIcon);
        }
    }

	@Override
    public void onDown(SpineAnimationEntity target, float newX, float newY) {
		// Played on every press, before any outcome is known.
		world.playEffect("touch_down_14");
		target.setAnchorEnabled(false); // taken off the plate bone it rode in on, as the drag and the drop's tweens move it
		target.pause();
        target.resume();
    }
}
