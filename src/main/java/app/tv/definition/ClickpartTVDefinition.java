/*
 * Builds a TV interaction for either a bookgame puzzle pane or a word game click-part pane. In
 * both cases the display entities become items and the select entities become targets, each taken
 * from whichever pane type matches. createTvManager adds a per-entity action. The first time it
 * runs for an entity, it places a hint sprite over that entity and asks the world to hide the
 * sprite once the entity's state becomes 1. The "tv_hint" property marks entities already handled,
 * so a repeat call for the same entity adds no second sprite.
 */
package app.tv.definition;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import com.obmebex.ai.chinese.context.game.BaseAiChineseGameWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame.BookgamePuzzlePane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame.WordgameClickpartPane;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.action.TVEntityAction;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.RoundTVIM;

import java.util.List;

/**
 * 点击部位问题
 */
@TestDataPane(names = {"bookgame_puzzle", "wordgame_clickpart"})
public class ClickpartTVDefinition extends GroupTVDefinition {
    private static final String HINT_REGION = "tv_hints";

    private static final String HINT_KEY = "tv_hint";

    @VectorDataMethod
    public static ClickpartTVDefinition create(BaseInteractionPane pane) {
        ClickpartTVDefinition definition = new ClickpartTVDefinition();
        // A pane of neither type leaves both lists null, and addAll on null throws
        // NullPointerException, so the pane must be one of the two types.
        boolean isMatchChildType = pane instanceof BookgamePuzzlePane;
        List<Entity> createSelectTvEntities = null;
        if (isMatchChildType) {
            createSelectTvEntities = ((BookgamePuzzlePane) pane).createSelectTvEntities();
        }
        //特判
        boolean isPart = pane instanceof WordgameClickpartPane;
        // For a click-part pane its own select entities are used; otherwise the puzzle result, or
        // null, is kept.
        createSelectTvEntities = isPart ? ((WordgameClickpartPane) pane).getCreateSelectEntities() : createSelectTvEntities;

        List<Entity> items = null;
        if (isMatchChildType) {
            items = ((BookgamePuzzlePane) pane).createDisplayTvEntities();
        }
        definition.addItems(isPart ? ((WordgameClickpartPane) pane).getDisplayEntities() : items);
        definition.addTargets(createSelectTvEntities);
        return definition;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        //多目标选手
        BaseInteractionPane pane = (BaseInteractionPane) ((BaseAiChineseGameWorld) world).getCurrentPane();

        RoundTVIM roundTVIM = (RoundTVIM) this.createTVIM(world);

        roundTVIM.setEntityAction(new TVEntityAction() {
            @Override
            public void apply(Entity entity, boolean state) {
                //首次聚焦时显示提示图，实体状态为1时隐藏
                if (!entity.hasProperty(HINT_KEY)) {
                    entity.setProperty((Object) HINT_KEY, HINT_KEY);
                    Entity linkedEntity = entity.getLinkedEntity();

                    // The sprite image is looked up under the "tv_hints" region, using the
                    // entity's "view_state_region_name" property as the second argument.
                    SpriteEntity hint = new SpriteEntity(pane.getAtlasRegion(HINT_REGION, (String) entity.getProperty((Object) "view_state_region_name")));
                    pane.addEntity(hint);
                    hint.setVisible(true);

                    // With a linked entity, the hint sits at a copy of the linked entity's
                    // position; otherwise it sits at the focused entity's own position.
                    if (linkedEntity != null) {
                        hint.setPosition(EntityUtil.getEntityPositionCopy(linkedEntity));
                    } else {
                        hint.setPosition(entity.getPosition());
                    }
                    // Matching the entity's z order draws the hint on the same layer as the
                    // entity.
                    hint.setZOrder(entity.getZOrder());

                    world.runWhen(new Condition() {
                        @Override
                        public boolean value() {
                            // State 1 is the only value that hides the hint; other state changes
                            // leave it visible.
                            return entity.getState() == 1;
                        }

                    }, new Runnable() {
                        @Override
                        public void run() {
                            hint.setVisible(false);
                        }
                    });
                }
            }

        });
        return roundTVIM;
    }
}
