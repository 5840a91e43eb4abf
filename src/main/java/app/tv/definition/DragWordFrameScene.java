/*
 * Defines TV focus for several drag panes that show a word frame image. `create` picks items and
 * targets by pane type, `getAssetInfos` declares the frame image, and `createTvManager` makes a
 * RoundTVIM whose entity action places the frame. The first time `apply` sees an entity, it marks
 * the entity and shows the frame at the entity's center. It also registers a world condition that
 * hides the frame once that entity's state becomes 1. The frame is one entity looked up by name on
 * the current pane, so all entities share it.
 */
package app.tv.definition;

import app.autotest.annotation.EntityDataMethod;
import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import com.obmebex.ai.chinese.context.game.BaseAiChineseGameWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag.DragBalloonPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag.DragCartPane;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.action.TVEntityAction;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.RoundTVIM;

import java.util.List;

@TestDataPane(
        nameKeywords = {"wordin"},
        names = {
                "drag_ant", "drag_balloonmulti", "drag_balloon",
                "drag_bee", "drag_book", "drag_bubble", "drag_cart",
                "drag_magicwand", "drag_monster", "drag_paperairplane",
                "drag_parachute", "drag_spider", "drag_waterbubble"
        })
public class DragWordFrameScene extends GroupTVDefinition {

    // Serves both as the property marker on entities and as the name of the frame entity, matching
    // the asset name declared in getAssetInfos.
    private static final String wordFrameKey = "tv_word_frame";

    @VectorDataMethod
    public static DragWordFrameScene create(BaseInteractionPane pane) {
        DragWordFrameScene result = null;

        // Cart and balloon panes get one item, groove_1, and one target, create_right. Other panes
        // make every matching groove an item and every create_select entity a target.
        if (pane instanceof DragCartPane || pane instanceof DragBalloonPane) {
            result = new DragWordFrameScene();
            result.addItem(pane.getEntityByName("groove_1"));
            result.addTarget(pane.getEntityByName("create_right"));
        } else {
            result = new DragWordFrameScene();
            List<Entity> target = EntityUtil.filterEntitiesByPane(pane, pane.getEntities(), "groove_[0-9]+");
            List<Entity> select = EntityUtil.filterEntitiesByPane(pane, pane.getEntities(), "create_select_[a-z]+");
            result.addItems(target);
            result.addTargets(select);
        }

        return result;
    }

    @EntityDataMethod
    public static JadeAssetInfo[] getAssetInfos() {
        // Declares the frame as an IMAGE asset named tv_word_frame, starting at -500, -500 until
        // the entity action moves it with setCenterPosition.
        return new JadeAssetInfo[] {
                new JadeAssetInfo("tv_word_frame", "IMAGE", "/tv/word_frame.png", "-500", "-500")
        };
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        BaseAiChineseGameWorld game = (BaseAiChineseGameWorld) world;
        final BaseInteractionPane currentPane = (BaseInteractionPane) game.getCurrentPane();
        final RoundTVIM tvim = (RoundTVIM) createTVIM(world);
        tvim.setFocusScale(1.5f);

        tvim.setEntityAction(new TVEntityAction() {
            @Override
            public void apply(final Entity entity, boolean add) {

                if (!entity.hasProperty(wordFrameKey)) {
                    // Because the entity is marked first, the frame is shown and the hide watcher
                    // registered only once per entity; focusing the same entity again does not
                    // move the frame or add another watcher.
                    entity.setProperty((Object) wordFrameKey, wordFrameKey);
                    // 展示使用
                    currentPane.getEntityByName(wordFrameKey).setVisible(true);
                    currentPane.getEntityByName(wordFrameKey).setCenterPosition(entity.getCenterPosition());

                    // 状态变为 1 时隐藏字框
                    world.runWhen(new Condition() {

                        @Override
                        public boolean value() {
                            // Condition for runWhen: the frame hides when this entity reaches
                            // state 1, whichever entity the shared frame sits on at that moment.
                            return entity.getState() == 1;
                        }

                    }, new Runnable() {
                        @Override
                        public void run() {
                            currentPane.getEntityByName(wordFrameKey).setVisible(false);
                        }
                    });
                }
            }
        });
        return tvim;
    }
}
