package app.tv.controller.drag;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.tv.controller.AbstractTvController;
import app.tv.controller.line.Connections;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.FocusTarget;

/**
 * Dragging on a grid: Enter picks an item up, the arrows move over the grid, and Enter drops it on the focused cell.
 */
@TestDataPane(nameKeywords = "grid")
public class DragGridTvController extends AbstractTvController {

    private BaseInteractionPane pane;

    @VectorDataMethod
    public static DragGridTvController create(BaseInteractionPane pane) {
        DragGridTvController controller = new DragGridTvController();
        controller.pane = pane;
        return controller;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        return Connections.pickAndDrop(world, pane.getEntities());
    }
}
