/*
 * Lets a controller build the focus target for a world.
 */
package app.tv.controller;

import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.FocusTarget;

public interface TvManagerFactory {
    FocusTarget createTvManager(JadeWorld world);
}
