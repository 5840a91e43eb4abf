package app.tv.controller.line;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.tv.controller.AbstractTvController;

import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.FocusTarget;

/**
 * Joining by lines: Enter on an item picks it, and Enter on another draws the line to it (a drag from one to the other).
 */
@TestDataPane(nameKeywords = "line")
public class LineTvController extends AbstractTvController {

    private BaseInteractionPane pane;

    @VectorDataMethod
    public static LineTvController create(BaseInteractionPane pane) {
        LineTvController controller = new LineTvController();
        controller.pane = pane;
        return controller;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        return Connections.pickAndDrop(world, pane.getEntities());
    }
}
