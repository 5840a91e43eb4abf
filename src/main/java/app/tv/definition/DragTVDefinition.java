/*
 * One definition serves four word game pane kinds. It picks a select-like list and a location-like
 * list according to the pane type; the locations become items and the selects become targets. For
 * classify and dragmatch panes, the locations are shuffled and Enter drags to select. For dye
 * panes, each wrong board entity is anchored to the first item. The pane is kept so that
 * createTvManager can branch on its type. onTvimStart enables the targets after the base start.
 */
package app.tv.definition;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame.WordgameClassifyPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame.WordgameDragPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame.WordgameDragmatchPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame.WordgameDyePane;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.anchor.EntityAnchor;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.BaseTVIM;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.RoundTVIM;
import com.obmebex.gdx.util.ListUtils;

import java.util.List;

@TestDataPane(names = {"wordgame_drag", "wordgame_dragmatch", "wordgame_dye", "wordgame_classify"})
public class DragTVDefinition extends GroupTVDefinition {

    // 关联单页问题
    private BaseInteractionPane pane;

    @VectorDataMethod
    public static DragTVDefinition create(BaseInteractionPane pane) {
        DragTVDefinition definition = new DragTVDefinition();
        List<Entity> createSelectEntities = null;
        List<Entity> locationEntities = null;
        boolean isDrag = pane instanceof WordgameDragPane;
        // Selects and locations by type: drag gives create-select and display entities, and
        // dragmatch gives groove and correct-select entities. Dye gives select and right-board
        // entities, and classify gives select and actor entities. Any other pane leaves both lists
        // null, which addAll rejects.
        createSelectEntities = isDrag ? ((WordgameDragPane) pane).getCreateSelectEntities()
                : (pane instanceof WordgameDragmatchPane ? ((WordgameDragmatchPane) pane).getGrooveEntities()
                : (pane instanceof WordgameDyePane ? ((WordgameDyePane) pane).getSelectEntities()
                : (pane instanceof WordgameClassifyPane ? ((WordgameClassifyPane) pane).getSelectEntities()
                : createSelectEntities)));
        locationEntities = isDrag ? ((WordgameDragPane) pane).getDisplayEntities() :
                (pane instanceof WordgameDragmatchPane ? ((WordgameDragmatchPane) pane).getCorrectSelectEntities()
                        : (pane instanceof WordgameDyePane ? ((WordgameDyePane) pane).getRightBoardEntities()
                        : (pane instanceof WordgameClassifyPane ? ((WordgameClassifyPane) pane).getActorEntities()
                        : locationEntities)));
        if (pane instanceof WordgameClassifyPane ||
                pane instanceof WordgameDragmatchPane) {
            // The shuffle reorders the list returned by the pane itself, so the item order differs
            // from run to run for these two types.
            ListUtils.shuffle(locationEntities);
        }

        definition.addItems(locationEntities);
        definition.addTargets(createSelectEntities);

        // 关联pane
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
        roundTVIM.setFocusEntities(getItems());

        // This relies on the pane that create stored; a definition built without setPane takes
        // none of these branches.
        if (pane instanceof WordgameClassifyPane || (pane instanceof WordgameDragmatchPane)) {
            roundTVIM.setEnterKeyAction(RoundTVIM.EnterKeyAction.DragToSelect);
        }

        //染色：错误板块锚定到第一个item
        if (pane instanceof WordgameDyePane) {
            // Each wrong board is anchored to the first item's alpha (mode 400), so a dye pane needs
            // at least one item.
            List<Entity> failEntities = ((WordgameDyePane) pane).getWrongBoardEntities();
            // An anchor is added on each call, so calling createTvManager twice gives every wrong
            // board a second anchor.
            for (Entity entity : failEntities) {
                entity.addAnchor(new EntityAnchor(getItems().get(0)).withModes(new int[]{EntityAnchor.ALPHA}));
            }
        }
        return roundTVIM;
    }

    @Override
    public void onTvimStart(BaseTVIM tvim) {
        super.onTvimStart(tvim);
        // This runs after the base start has enabled the items, so both lists end up enabled.
        for (Entity entity : getTargets()) {
            entity.setEnabled(true);
        }
    }
}
