/*
 * Anchor attached once the vertical out-of-view cursor tween ends; each apply keeps the transform
 * at the focus's x and its y minus the vertical scroll, skipping while focus is null.
 */
package tv.selection;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.anchor.EntityAnchor;

class VerticalScrollEnd extends EntityAnchor {

    final ScrollSelectManager outer;
    
    VerticalScrollEnd(ScrollSelectManager outer, Entity anchor) {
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
