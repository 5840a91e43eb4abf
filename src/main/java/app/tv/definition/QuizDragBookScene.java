/*
 * Sets up TV focus for one quiz drag page. Entities matching create_select become items and those
 * matching finish_pos become targets. The manager is a RoundTVIM with no focus cycling, where
 * enter drags the focused item to a selection.
 */
package app.tv.definition;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.BaseTVIM;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.RoundTVIM;

import java.util.List;

@TestDataPane(arguments = "quiz_drag_book5_scene4")
public class QuizDragBookScene extends GroupTVDefinition {

    private BaseInteractionPane pane;

    @VectorDataMethod
    public static QuizDragBookScene create(BaseInteractionPane pane) {
        QuizDragBookScene result = new QuizDragBookScene();
        List<Entity> item = EntityUtil.filterEntitiesByName(pane.getEntities(), "create_select");
        List<Entity> target = EntityUtil.filterEntitiesByName(pane.getEntities(), "finish_pos");
        result.addItems(item);
        result.addTargets(target);
        result.setPane(pane);
        return result;
    }

    public void setPane(BaseInteractionPane pane) {
        this.pane = pane;
    }

    public BaseInteractionPane getPane() {
        return pane;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        BaseTVIM tvim = createTVIM(world);
        ((RoundTVIM) tvim).setCycleMode(BaseTVIM.CycleMode.None);
        ((RoundTVIM) tvim).setEnterKeyAction(RoundTVIM.EnterKeyAction.DragToSelect);
        return tvim;
    }

    @Override
    public void onTvimStart(BaseTVIM tvim) {
        // Targets are made focusable after super.onTvimStart, so whatever the base start did,
        // focus can land on finish positions as well as on items.
        super.onTvimStart(tvim);
        for (Entity target : getTargets()) {
            target.setFocusable(true);
        }
    }
}
