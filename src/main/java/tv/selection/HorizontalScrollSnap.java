/*
 * Anchor that the horizontal in-view action attaches; each apply reads the manager's focus at that
 * moment and sets the transform to its center, with x reduced by the horizontal scroll.
 */
package tv.selection;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.anchor.EntityAnchor;

class HorizontalScrollSnap extends EntityAnchor {

    final ScrollSelectManager outer;
    
    HorizontalScrollSnap(ScrollSelectManager outer, Entity anchor) {
		super(anchor);
		this.outer = outer;
    }
    
	@Override
	public void apply(Entity entity) {
		outer.transform.setX(outer.focusedEntity.getCenterX() - outer.scrollView.getScrollX());
		outer.transform.setY(outer.focusedEntity.getCenterY());
	}

	
}
