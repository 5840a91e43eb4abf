/*
 * Anchor that the horizontal out-of-view action attaches once its cursor tween ends; each apply
 * puts the transform at the manager's current focus center, with x reduced by the horizontal
 * scroll.
 */
package tv.selection;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.anchor.EntityAnchor;

class HorizontalScrollEnd extends EntityAnchor {

    final ScrollSelectManager outer;
    
    HorizontalScrollEnd(ScrollSelectManager outer, Entity anchor) {
		super(anchor);
		this.outer = outer;
    }
    
	@Override
	public void apply(Entity entity) {
		outer.transform.setX(outer.focusedEntity.getCenterX() - outer.scrollView.getScrollX());
		outer.transform.setY(outer.focusedEntity.getCenterY());
	}

	
}
