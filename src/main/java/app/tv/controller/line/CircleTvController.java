package app.tv.controller.line;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.tv.controller.AbstractTvController;

import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.FocusTarget;

/**
 * Circling: Enter on an item starts the ring, and Enter on the item to circle draws it (a drag between the two).
 */
@TestDataPane(nameKeywords = "circle")
public class CircleTvController extends AbstractTvController {

    private BaseInteractionPane pane;

    @VectorDataMethod
    public static CircleTvController create(BaseInteractionPane pane) {
        CircleTvController controller = new CircleTvController();
        controller.pane = pane;
        return controller;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        return Connections.pickAndDrop(world, pane.getEntities());
    }
}
