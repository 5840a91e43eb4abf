/*
 * Builds the TV focus setup for a multi-cart drag pane. `create` collects draggable options and
 * drop grooves by name pattern and keeps the pane. `createTvManager` configures a RoundTVIM so the
 * enter key drags the focused option to a selection. The first time an option reaches the entity
 * action, it is tagged with a marker property and released from the spine bone it follows. It is
 * then shifted by -150 in y, both in its stored origin and through a 0.2 second tween.
 */
package app.tv.definition;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.context.game.BaseAiChineseGameWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag.DragCartmultiPane;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.action.TVEntityAction;
import com.obmebex.gdx.tv.manager.BaseTVIM;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.RoundTVIM;

import java.util.List;

@TestDataPane(names = "drag_cartmulti")
public class DragCartmultiScene extends GroupTVDefinition {

    /**
     * Property key, also used as the property value, that marks an option as already shifted so
     * the shift runs at most once per entity.
     */
    private static final String wordFrameState = "view_state_tv_word_frame";

    private BaseInteractionPane pane;

    @VectorDataMethod
    public static DragCartmultiScene create(BaseInteractionPane pane) {
        DragCartmultiScene result = new DragCartmultiScene();
        // Names like groove_1 become targets and names like create_select_a become items; a name
        // such as create_select_1 would not match the lowercase-letter pattern.
        List<Entity> target = EntityUtil.filterEntitiesByPane(pane, pane.getEntities(), "groove_[0-9]+");
        List<Entity> select = EntityUtil.filterEntitiesByPane(pane, pane.getEntities(), "create_select_[a-z]+");
        result.addItems(select);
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
        final BaseAiChineseGameWorld game = (BaseAiChineseGameWorld) world;
        // The pane is read from the world when the manager is created, not from the pane field,
        // and the entity action below captures it.
        final BaseInteractionPane currentPane = (BaseInteractionPane) game.getCurrentPane();

        BaseTVIM tvim = createTVIM(world);
        ((RoundTVIM) tvim).setEnterKeyAction(RoundTVIM.EnterKeyAction.DragToSelect);
        ((RoundTVIM) tvim).setFocusScale(1.5f);

        ((RoundTVIM) tvim).setEntityAction(new TVEntityAction() {
            @Override
            public void apply(Entity entity, boolean add) {
                // 每个选项只处理一次：解除骨骼跟随并上移 150
                if (!entity.hasProperty(wordFrameState)) {
                    // The marker is set before the move, so later apply calls for the same entity
                    // skip the block and never add a second 150 shift.
                    entity.setProperty((Object) wordFrameState, wordFrameState);
                    String boneName = null;

                    if (currentPane instanceof DragCartmultiPane) {
                        DragCartmultiPane dragCartmultiPane = (DragCartmultiPane) currentPane;
                        // boneName stays null unless the pane is a DragCartmultiPane; it is the
                        // single argument filling the ? in the action string.
                        boneName = dragCartmultiPane.getBoneName((BaseTouchEntity) entity);
                    }

                    currentPane.getExtendedAction(
                            "entity_handler:operation=remove_bone_following,name=?", new String[]{boneName})
                            .execute();

                    ((BaseDraggableSpineEntity) entity).setOriginPosition(new Vector2(entity.getX(),
                            entity.getY() - 150));
                    // The origin and the tween target both use y minus 150, read before the tween
                    // starts, so the drag's home position matches where the tween ends; an option
                    // at y=400 gets origin y=250 and tweens to 250.
                    Tween.to(entity, EntityAccessor.Y, 0.2f)
                            .target(entity.getY() - 150).start(world.getTweenManager());
                }
            }
        });
        return tvim;
    }
}
