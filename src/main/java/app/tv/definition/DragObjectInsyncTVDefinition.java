/*
 * Builds a TV interaction for an "object_insync" content pane, with roles swapped from the other
 * drag definitions. Placeholders at the drawbook animation's "in_bb" points are the items, and the
 * create_actor entities are the targets. Each placeholder is stored with putIfAbsent under the key
 * "tv1", "tv2" and so on, and the animation under "background". The entity action reads both back
 * with lookup. The first time the action runs for a placeholder, it sets a slot texture named by
 * that key on the animation. It also asks the world to clear that slot's attachment once focus
 * leaves the placeholder.
 */
package app.tv.definition;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.layout.PaneLayoutUtil;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.context.game.BaseAiChineseGameWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.tv.action.TVEntityAction;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.RoundTVIM;

import java.util.List;

@TestDataPane(names = {"object_insync"})
public class DragObjectInsyncTVDefinition extends GroupTVDefinition {
    private static final String LOG_TAG = "DragObjectInsyncTVIMDefinition";

    //提示区
    private static final String HINT_KEY = "tv_hint";
    //背景关键字
    private static final String BACKGROUND_KEY = "background";
    //取点数据
    private static final String POINT_KEY = "tv";

    @VectorDataMethod
    public static DragObjectInsyncTVDefinition create(BaseInteractionPane pane) {
        if (!(pane instanceof BaseAiChineseContentPane)) {
            ExceptionHandler.raiseWithTag(LOG_TAG, new RuntimeException("cannot use this TVIM definition when content pane is not extends BaseAiChineseContentPane"));
            return null;
        }

        DragObjectInsyncTVDefinition definition = new DragObjectInsyncTVDefinition();

        List<Entity> createActors = EntityUtil.filterEntitiesByPane(pane, pane.getEntities(), "create_actor_[a-z]+");
        //做位置校准
        for (Entity actor : createActors) {
            // Each actor is aligned to a copy of its own current position before it is used as a
            // target.
            PaneLayoutUtil.alignPosition(actor, EntityUtil.getEntityPositionCopy(actor));
        }

        SpineAnimationEntity animation = (SpineAnimationEntity) ((BaseAiChineseContentPane) pane).findEntity("drawbook");
        //预制取点
        List<Vector2> points = PaneLayoutUtil.getBoundingBoxPositions(animation, "in_bb");
        List<Entity> shape = PaneLayoutUtil.createPlaceholders(pane, points.size());

        for (int i = 0; i < shape.size(); i++) {
            shape.get(i).setCenterPosition(points.get(i));
            //action绑变量
            definition.putIfAbsent(shape.get(i), POINT_KEY + (i + 1));
        }

        definition.addItems(shape);
        definition.addTargets(createActors);
        definition.putIfAbsent(BACKGROUND_KEY, animation);
        return definition;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        RoundTVIM roundTVIM = (RoundTVIM) createTVIM(world);

        BaseInteractionPane pane = (BaseInteractionPane) ((BaseAiChineseGameWorld) world).getCurrentPane();

        roundTVIM.setEntityAction(new TVEntityAction() {
            @Override
            public void apply(Entity entity, boolean applied) {
                // Both lookups depend on the mappings made in create, so the focused entity must
                // be one of the stored placeholders, or key is null.
                SpineAnimationEntity animation = (SpineAnimationEntity) lookup(BACKGROUND_KEY);
                String key = (String) lookup(entity);

                //首次聚焦时在背景动画上显示提示，失去焦点后移除
                if (!entity.hasProperty(HINT_KEY)) {
                    entity.setProperty((Object) HINT_KEY, HINT_KEY);

                    // One key serves as the slot name, the attachment name and the pane asset
                    // name, so all three must share that name in the content.
                    animation.setSlotTexture(key, key, pane.getAsset(key, TextureRegion.class), true);

                    world.runWhen(new Condition() {
                        @Override
                        public boolean value() {
                            // Focus is compared by identity, so the condition holds as soon as any
                            // other entity, or none, has focus.
                            return roundTVIM.getFocusedEntity() != entity;
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // Because the "tv_hint" property stays set, each placeholder's hint is
                            // shown and cleared only once; later focus on it shows nothing.
                            animation.setAttachment(key, (String) null);
                        }
                    });
                }
            }

        });
        return roundTVIM;


    }
}
