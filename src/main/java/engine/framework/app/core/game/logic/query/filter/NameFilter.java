/*
 * Accepts an entity when its name contains the given text, compared case-sensitively.
 */
package engine.framework.app.core.game.logic.query.filter;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.EntityFilter;

/**
 * passes entities whose name contains the given text
 */
public class NameFilter extends EntityFilter {

    private final String name;

    public NameFilter(String name) {
        this.name = name;
    }

    @Override
    public boolean accept(Entity entity) {
        // An entity with no name is rejected instead of failing, and empty text lets every named
        // entity through.
        return entity.getName() != null && entity.getName().contains(name);
    }
}
