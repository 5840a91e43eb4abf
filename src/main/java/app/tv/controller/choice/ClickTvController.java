package app.tv.controller.choice;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.tv.controller.AbstractTvController;
import tv.selection.MultiSelectOrDragManager;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.FocusTarget;

/**
 * Clicking: the focus moves among the pane's click slots (view state "click_slots") or entities, and Enter taps the focused one.
 */
@TestDataPane(nameKeywords = "click")
public class ClickTvController extends AbstractTvController {

    private BaseInteractionPane pane;

    @VectorDataMethod
    public static ClickTvController create(BaseInteractionPane pane) {
        ClickTvController controller = new ClickTvController();
        controller.pane = pane;
        return controller;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        return new MultiSelectOrDragManager(world);
    }
}
