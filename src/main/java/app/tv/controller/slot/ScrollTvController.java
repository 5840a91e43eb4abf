package app.tv.controller.slot;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.tv.controller.AbstractTvController;
import tv.selection.MultiSelectOrDragManager;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.FocusTarget;

/**
 * A scrolled row of slots: the focus moves along it and Enter taps or drags the focused piece as in slots.
 */
@TestDataPane(nameKeywords = "scroll")
public class ScrollTvController extends AbstractTvController {

    private BaseInteractionPane pane;

    @VectorDataMethod
    public static ScrollTvController create(BaseInteractionPane pane) {
        ScrollTvController controller = new ScrollTvController();
        controller.pane = pane;
        return controller;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        return new MultiSelectOrDragManager(world);
    }
}
