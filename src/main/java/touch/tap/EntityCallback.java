/*
 * Receives the entity a tap was recognised on, as TapHandler does after a short press and release.
 */
package touch.tap;

import com.obmebex.gdx.entity.Entity;

public interface EntityCallback<T extends Entity> {

    void onTap(T entity);
}
