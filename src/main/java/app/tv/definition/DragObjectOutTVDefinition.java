/*
 * Builds a TV drag interaction for an "object_out" content pane. One placeholder per create_select
 * entity is placed at the world position of the drawbook bone "tv1", "tv2" and so on, and these
 * placeholders become the targets. Each create_select entity keeps its placeholder under
 * "tv_placeholder", and the entity built by name for the same index is aligned to that bone point.
 * The items are the box_spine animations found through findBoxSpine for each select entity's tag,
 * sorted by the last character of their names. createTvManager limits focus to those items.
 */
package app.tv.definition;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.layout.PaneLayoutUtil;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.RoundTVIM;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@TestDataPane(names = {"object_out"})
public class DragObjectOutTVDefinition extends GroupTVDefinition {
    private static final String LOG_TAG = "DragObjectOutTVIMDefinition";
    //占位实体关键字
    private static final String PLACEHOLDER_KEY = "tv_placeholder";
    //取点数据
    private static final String POINT_KEY = "tv";

    @VectorDataMethod
    public static DragObjectOutTVDefinition create(BaseInteractionPane pane) {
        if (!(pane instanceof BaseAiChineseContentPane)) {
            ExceptionHandler.raiseWithTag(LOG_TAG, new RuntimeException("cannot use this TVIM definition when content pane is not extends BaseAiChineseContentPane"));
            return null;
        }

        DragObjectOutTVDefinition definition = new DragObjectOutTVDefinition();
        List<Entity> dripentities = new ArrayList<>();
        List<Entity> origins = EntityUtil.filterEntitiesByPane(pane, pane.getEntities(), "create_select_[a-z]+");

        List<Entity> placeholders = PaneLayoutUtil.createPlaceholders(pane, origins.size());
        // The count comes from the create_select entities, so the animation needs a bone for each
        // index, or bone is null and getWorldX throws.
        for (int i = 0; i < placeholders.size(); i++) {
            SpineAnimationEntity animation = (SpineAnimationEntity) ((BaseAiChineseContentPane) pane).findEntity("drawbook");
            //预制取点
            com.esotericsoftware.spine.Bone bone = animation.findBone(POINT_KEY + (i + 1));
            Vector2 point = new Vector2(bone.getWorldX(), bone.getWorldY());
            placeholders.get(i).setPosition(point);

            origins.get(i).setProperty((Object) PLACEHOLDER_KEY, placeholders.get(i));
            // This entity is found by the name built from i rather than taken from origins, so the
            // two agree only when the built name matches the entity at that index.
            PaneLayoutUtil.alignPosition(pane.getEntityByName(NameBuilder.build("create_select", i)), point);
        }

        //为每个选中实体查找对应的box_spine
        for (Entity entity : origins) {
            dripentities.add(findBoxSpine(pane, (BaseTouchEntity) entity));
        }

        // Select entities without a matching box are dropped, so there can be fewer items than
        // placeholders.
        dripentities.removeAll(Collections.singleton(null));
        //按名称末位字符排序
        Collections.sort(dripentities, new Comparator<Entity>() {
            @Override
            public int compare(Entity o1, Entity o2) {
                // The comparator subtracts the last character codes. For example, "box_spine_2"
                // against "box_spine_10" compares '2' with '0', so the "_10" entity sorts first.
                // Names ending in the same character keep their previous order, because
                // Collections.sort is stable.
                return o1.getName().charAt(o1.getName().length() - 1) - o2.getName().charAt(o2.getName().length() - 1);
            }
        });


        definition.addItems(dripentities);
        definition.addTargets(placeholders);
        return definition;
    }


    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        RoundTVIM roundTVIM = (RoundTVIM) createTVIM(world);
        // Focus cycles only over the box spines; the placeholders serve as drop points.
        roundTVIM.setFocusEntities(getItems());
        return roundTVIM;

    }


    // Returns the first pane entity that passes both filters, or null if none does. The second
    // filter strips the pane prefix from the candidate's name, reads that id's parameter array,
    // and accepts the candidate when the select entity's tag is in it. Two select entities whose
    // tags both reach the same first box return that same spine, so it then appears twice among
    // the items.
    private static SpineAnimationEntity findBoxSpine(BaseInteractionPane pane, BaseTouchEntity touchEntity) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("box_spine"));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                String tag = (String) touchEntity.getTag();
                String largeId = pane.stripPanePrefix(entity.getName());
                return Arrays.asList(pane.getParameterArray(largeId)).contains(tag);
            }
        });
        List<Entity> spines = query.filter(pane.getEntities());
        return spines.isEmpty() ? null : (SpineAnimationEntity) spines.get(0);
    }
}
