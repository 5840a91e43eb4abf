/*
 * Anchor attached by the vertical in-view action; each apply sets the transform to the focus
 * center with y reduced by the vertical scroll, so the cursor moves with the content, and a null
 * focus leaves it unchanged.
 */
package tv.selection;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.anchor.EntityAnchor;

class VerticalScrollSnap extends EntityAnchor {

    final ScrollSelectManager outer;
    
    VerticalScrollSnap(ScrollSelectManager outer, Entity anchor) {
		super(anchor);
		this.outer = outer;
    }
    
	@Override
	public void apply(Entity entity) {
		if (outer.focusedEntity != null) {
			outer.transform.setX(outer.focusedEntity.getCenterX());
			outer.transform.setY(outer.focusedEntity.getCenterY() - outer.scrollView.getScrollY());
		}
	}

	
}
