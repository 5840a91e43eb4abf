/*
 * Handles touches on a drawer piece in the drop stage: a click sound on press and a placement
 * check on release.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.write;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;

import app.effect.motion.BaseTouchHandler;

class ClothDragListener extends BaseTouchHandler<SpriteEntity> {

	final Book1Page3WriteWorld.ComponentDropStep owner;

	ClothDragListener(Book1Page3WriteWorld.ComponentDropStep owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onUp(SpriteEntity entity, float x, float y) {
		super.onUp(entity, x, y);

		// Any piece released over the current round's cloth box counts as correct. For example,
		// componentIndex 1 checks slot bb_cloth2. The exact spot is set afterwards by the piece's
		// own pos_ bone.
		if (entity.overlaps(SpineAnimationEntity.getSlotBounds(owner.world.scene.findSlot("bb_cloth"+(owner.componentIndex+1))))) {
			owner.onCorrectDrop(entity);
		} else {
			owner.onWrongDrop(entity);
		}
	}
	
	@Override
	public void onDown(SpriteEntity entity, float x, float y) {
		super.onDown(entity, x, y);
		owner.world.playEffect("touch_down_1");
	}
}
