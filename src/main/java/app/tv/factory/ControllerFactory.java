package app.tv.factory;

import app.tv.controller.AbstractTvController;

import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;

/**
 * Finds the TV controller of a pane.
 */
public interface ControllerFactory {

    /**
     * The controller class for a pane's class name (game_info) and the game's first argument;
     * null when the pane has none.
     */
    Class<?> findControllerClass(String className, String argument);

    /** The pane's controller, made by its class's @VectorDataMethod factory; null when none. */
    AbstractTvController createController(BaseInteractionPane pane);
}
