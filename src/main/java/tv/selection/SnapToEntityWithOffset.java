/*
 * Anchor attached when activation finishes; each apply sets the transform to the focus center
 * minus both scroll offsets, e.g. focus (300, 700) with scroll (0, 400) gives (300, 300), and a
 * null focus does nothing.
 */
package tv.selection;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.anchor.EntityAnchor;

class SnapToEntityWithOffset extends EntityAnchor {

    final ScrollSelectManager outer;
    
    SnapToEntityWithOffset (ScrollSelectManager outer, Entity anchor) {
		super(anchor);
		this.outer = outer;
    }
    
	@Override
	public void apply(Entity entity) {
		if (outer.focusedEntity != null) {
			outer.transform.setX(outer.focusedEntity.getCenterX() - outer.scrollView.getScrollX());
			outer.transform.setY(outer.focusedEntity.getCenterY() - outer.scrollView.getScrollY());
		}
	}

	
}
