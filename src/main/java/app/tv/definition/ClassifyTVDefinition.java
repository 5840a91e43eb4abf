/*
 * Builds a TV drag interaction for a classify word game pane, where the select entities become
 * draggable items and the actor and site entities become targets. The create factory casts the
 * pane, pads the select list, fills the inherited lists and stores the pane. createTvManager then
 * builds a RoundTVIM from those lists and limits focus to the items. onTvimStart runs the base
 * start, which enables the items, and then enables every target.
 */
package app.tv.definition;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame.WordgameClassifyPane;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.BaseTVIM;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.RoundTVIM;
import com.obmebex.gdx.util.ListUtils;

import java.util.List;

/**
 * 分类问题
 */
@TestDataPane(arguments = {
        "wordgame_classify_book21_scene7",
        "wordgame_classify_book23_scene4",
        "wordgame_classify_book22_scene5",
        "wordgame_classify_book11_scene4"
})
public class ClassifyTVDefinition extends GroupTVDefinition {
    private BaseInteractionPane pane;

    @VectorDataMethod
    public static ClassifyTVDefinition create(BaseInteractionPane pane) {
        ClassifyTVDefinition definition = new ClassifyTVDefinition();
        // The cast throws ClassCastException for any pane that is not a WordgameClassifyPane, so
        // this factory only suits classify panes.
        WordgameClassifyPane wordgameClassifyPane = ((WordgameClassifyPane) pane);
        //创景实体
        List<Entity> createDisplayEntities = wordgameClassifyPane.getActorEntities();
        //创景选中实体
        List<Entity> createSelectEntities = wordgameClassifyPane.getSelectEntities();
        //额外创景选中实体
        List<Entity> createOtherSelectEntities = wordgameClassifyPane.getSiteEntities();

        //选中实体少于创景实体时，用第一个选中实体补齐
        if (createSelectEntities.size() < createDisplayEntities.size()) {
            // Padding adds to the list that getSelectEntities returned. For example, 2 select and
            // 5 actor entities give 5 items, and the last three are the first select entity again.
            // An empty select list with any actors fails at get(0), so at least one select entity
            // is required.
            while (createSelectEntities.size() < createDisplayEntities.size()) {
                createSelectEntities.add(createSelectEntities.get(0));
            }
        }

        definition.addItems(createSelectEntities);
        // The targets are the display entities followed by the site entities, in that order.
        definition.addTargets(ListUtils.concat(createDisplayEntities, createOtherSelectEntities));

        definition.setPane(pane);
        return definition;
    }

    public void setPane(BaseInteractionPane pane) {
        this.pane = pane;
    }

    public BaseInteractionPane getPane() {
        return pane;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        RoundTVIM roundTVIM = (RoundTVIM) this.createTVIM(world);
        // Focus is limited to the items, so the targets are reached only as drop points.
        roundTVIM.setFocusEntities(getItems());
        roundTVIM.setEnterKeyAction(RoundTVIM.EnterKeyAction.DragToFocus);
        return roundTVIM;
    }

    @Override
    public void onTvimStart(BaseTVIM tvim) {
        super.onTvimStart(tvim);
        // This runs after super.onTvimStart, which has already enabled the items, so both lists
        // end up enabled.
        for (Entity entity : getTargets()) {
            entity.setEnabled(true);
        }
    }
}
