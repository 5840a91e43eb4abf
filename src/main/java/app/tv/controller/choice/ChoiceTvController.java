/*
 * Builds the remote controller for choice panes. DefaultControllerFactory picks this class by the
 * "choice" keyword in its TestDataPane when ControllerTypes lists it, then calls the static create
 * marked VectorDataMethod with the pane. createTvManager then supplies the focus manager for the
 * world.
 */
package app.tv.controller.choice;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.tv.controller.AbstractTvController;
import tv.selection.MultiSelectOrDragManager;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.FocusTarget;

/**
 * Choosing an answer: the focus moves among the choices (view state "choice_entities") and Enter picks the focused one.
 */
@TestDataPane(nameKeywords = "choice")
public class ChoiceTvController extends AbstractTvController {

    private BaseInteractionPane pane;

    @VectorDataMethod
    public static ChoiceTvController create(BaseInteractionPane pane) {
        ChoiceTvController controller = new ChoiceTvController();
        controller.pane = pane;
        return controller;
    }

    /**
     * The manager is built from the world alone, with no data from the pane.
     */
    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        return new MultiSelectOrDragManager(world);
    }
}
