/*
 * Lays out TV drag slots for book panes. `create` takes targets by name and reads slot positions
 * from bounding boxes of the drawbook spine animation. It creates one placeholder entity per
 * position and uses the placeholders as items. `createTvManager` returns the default manager
 * unchanged.
 */
package app.tv.definition;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.layout.PaneLayoutUtil;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.object.ObjectInsyncmultiPane;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.FocusTarget;

import java.util.List;

@TestDataPane(names = {"bookgame_drag", "object_insyncmulti"})
public class ObjectInsyncScene extends GroupTVDefinition {

    @VectorDataMethod
    public static ObjectInsyncScene create(BaseInteractionPane pane) {
        ObjectInsyncScene result = new ObjectInsyncScene();
        List<Entity> target = EntityUtil.filterEntitiesByPane(pane, pane.getEntities(), "create_select_[a-z]+");

        // 目标列表需要单独处理
        boolean isMulti = pane instanceof ObjectInsyncmultiPane;
        if (isMulti) {
            target = EntityUtil.filterEntitiesByPane(pane, pane.getEntities(), "create_actor_[a-z_]+");
        }

        // 从 drawbook 动画上取位置
        SpineAnimationEntity drawbook =
                (SpineAnimationEntity) ((BaseAiChineseContentPane) pane).getBookPaneEntity("drawbook");
        List<Vector2> items = PaneLayoutUtil.getBoundingBoxPositions(drawbook, "bb_interaction");
        if (isMulti) {
            items = PaneLayoutUtil.getBoundingBoxPositions(drawbook, "in_bb");
        }

        // 只有一个位置时，所有目标共用该位置
        if (items.size() == 1 && target.size() > items.size()) {
            while (items.size() < target.size()) {
                items.add(items.get(0));
            }
        }

        // 把选项放到取得的位置上
        List<Entity> selects = PaneLayoutUtil.createPlaceholders(pane, items.size());
        for (int i = 0; i < selects.size(); i++) {
            selects.get(i).setPosition(items.get(i));
        }

        result.addItems(selects);
        result.addTargets(target);
        return result;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        return createTVIM(world);
    }
}
