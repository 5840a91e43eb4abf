/*
 * Collects entity filters in order and applies them together to an entity list. add and addFilter
 * both append and return the query so calls can be chained. apply and its five same-result aliases
 * build a new list of the passing entities and leave the input list unchanged.
 */
package engine.framework.app.core.game.logic.query.filter;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.EntityFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * finds the entities of a list that pass all of its filters, in list order
 */
public class EntityQuery {

    /**
     * Filters are only ever appended. With no filters, every entity passes.
     */
    private final List<EntityFilter> filters = new ArrayList<>();

    public EntityQuery addFilter(EntityFilter filter) {
        filters.add(filter);
        return this;
    }

    public EntityQuery add(EntityFilter filter) {
        return addFilter(filter);
    }

    public <T extends Entity> List<T> apply(List<? extends Entity> entities) {
        List<T> result = new ArrayList<>();
        for (Entity e : entities) {
            if (passes(e)) {
                // The cast to T is unchecked, so a T narrower than the real entities only fails
                // later, when the caller reads an element.
                result.add((T) e);
            }
        }
        return result;
    }

    private boolean passes(Entity e) {
        for (EntityFilter f : filters) {
            // Stops at the first rejecting filter, so the later filters are never called for that
            // entity.
            if (!f.test(e)) {
                return false;
            }
        }
        return true;
    }

    public <T extends Entity> List<T> filter(List<? extends Entity> entities) {
        return apply(entities);
    }

    public <T extends Entity> List<T> execute(List<? extends Entity> entities) {
        return apply(entities);
    }

    public <T extends Entity> List<T> run(List<? extends Entity> entities) {
        return apply(entities);
    }

    public <T extends Entity> List<T> select(List<? extends Entity> entities) {
        return apply(entities);
    }

    public <T extends Entity> List<T> query(List<? extends Entity> entities) {
        return apply(entities);
    }
}
