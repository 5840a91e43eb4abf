/*
 * Anchor attached after moving onto a selectable; each apply puts the transform on the manager's
 * current focus center with no scroll offset.
 */
package tv.selection;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.anchor.EntityAnchor;

class SnapToEntity extends EntityAnchor {

    final ScrollSelectManager outer;
    
    SnapToEntity(ScrollSelectManager outer, Entity anchor) {
		super(anchor);
		this.outer = outer;
    }
    
	@Override
	public void apply(Entity entity) {
		outer.transform.setX(outer.focusedEntity.getCenterX());
		outer.transform.setY(outer.focusedEntity.getCenterY());
	}
}
