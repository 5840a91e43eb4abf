package app.tv.controller.slot;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.tv.controller.AbstractTvController;
import tv.selection.MultiSelectOrDragManager;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.FocusTarget;

/**
 * Filling slots: Enter on a piece takes it to the slots' drag target (view state), else taps it.
 */
@TestDataPane(nameKeywords = "slot")
public class SlotTvController extends AbstractTvController {

    private BaseInteractionPane pane;

    @VectorDataMethod
    public static SlotTvController create(BaseInteractionPane pane) {
        SlotTvController controller = new SlotTvController();
        controller.pane = pane;
        return controller;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        return new MultiSelectOrDragManager(world);
    }
}
