/*
 * Builds the remote controller for matching panes, found by the "match" keyword. create keeps the
 * pane, and createTvManager makes the focus manager from that pane's entities.
 */
package app.tv.controller.line;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.tv.controller.AbstractTvController;

import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.FocusTarget;

/**
 * Matching pairs: Enter on an item picks it, and Enter on its partner joins the two.
 */
@TestDataPane(nameKeywords = "match")
public class MatchTvController extends AbstractTvController {

    private BaseInteractionPane pane;

    @VectorDataMethod
    public static MatchTvController create(BaseInteractionPane pane) {
        MatchTvController controller = new MatchTvController();
        controller.pane = pane;
        return controller;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        // Every pane entity becomes a drag item whose targets are all the other entities, so with
        // 4 entities each one has 3 targets.
        return Connections.pickAndDrop(world, pane.getEntities());
    }
}
