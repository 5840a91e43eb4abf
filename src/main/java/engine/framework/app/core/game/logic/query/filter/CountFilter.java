package engine.framework.app.core.game.logic.query.filter;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.EntityFilter;

/**
 * passes entities in the given state (1 = chosen once, 2 = chosen twice ...)
 */
public class CountFilter extends EntityFilter {

    private final int state;

    public CountFilter(int state) {
        this.state = state;
    }

    @Override
    public boolean accept(Entity entity) {
        return entity.hasState(state);
    }
}
