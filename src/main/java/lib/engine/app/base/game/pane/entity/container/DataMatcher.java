package lib.engine.app.base.game.pane.entity.container;

import com.obmebex.gdx.entity.Entity;

import ext.framework.app.base.game.util.placeholder.container.PlaceholderContainer;

/**
 * A placeholder takes the item whose data equals its own (the object name a drop target is given).
 */
public class DataMatcher<P extends Entity, I extends Entity> implements PlaceholderContainer.Rule<P, I> {
    @Override
    public boolean accepts(P placeholder, I item) {
        Object want = placeholder.getEntityData();
        return want != null && want.equals(item.getEntityData());
    }
}
