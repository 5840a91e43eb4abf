/*
 * Builds a TV drag interaction for an "object_in" content pane. The create_select entities become
 * draggable items. Placeholders placed at the "tv" bounding-box points of the drawbook Spine
 * animation become targets. Each item keeps its placeholder under the "tv" property. When the
 * interaction starts, input is disabled and the manager paused until no animation track is playing
 * "in_prepare". After that, the base start runs, input and focus resume, and the placeholders are
 * moved to points read again from the animation, so the targets match the animation's pose after
 * the intro rather than at build time.
 */
package app.tv.definition;

import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.layout.PaneLayoutUtil;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.tv.manager.BaseTVIM;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.RoundTVIM;

import java.util.Iterator;
import java.util.List;

@TestDataPane(names = {"object_in"})
public class DragObjectInTVDefinition extends GroupTVDefinition {
    private static final String LOG_TAG = "DragObjectInTVIMDefinition";


    //动画依托
    private SpineAnimationEntity animation;
    //内容页
    private BaseInteractionPane pane;
    // The same key names the animation's bounding-box data and the item property that holds the
    // matching placeholder.
    private static final String POINT_KEY = "tv";

    @VectorDataMethod
    public static DragObjectInTVDefinition create(BaseInteractionPane pane) {
        // A pane that is not a content pane is reported through ExceptionHandler and yields null
        // instead of a definition.
        if (!(pane instanceof BaseAiChineseContentPane)) {
            ExceptionHandler.raiseWithTag(LOG_TAG, new RuntimeException("cannot use this TVIM definition when content pane is not extends BaseAiChineseContentPane"));
            return null;
        }
        DragObjectInTVDefinition definition = new DragObjectInTVDefinition();
        // The pattern takes entities named create_select_ followed by lowercase letters, such as
        // create_select_a.
        List<Entity> createSelectEntities = EntityUtil.filterEntitiesByPane(pane, pane.getEntities(), "create_select_[a-z]+");

        SpineAnimationEntity animation = (SpineAnimationEntity) ((BaseAiChineseContentPane) pane).findEntity("drawbook");
        //预制取点
        List<Vector2> points = PaneLayoutUtil.getBoundingBoxPositions(animation, POINT_KEY);
        List<Entity> placeHolder = PaneLayoutUtil.createPlaceholders(pane, points.size());

        // One placeholder exists per point, and the loop pairs them by list order. For example, 3
        // points give placeholders 0 to 2, and create_select entity i gets placeholder i. There
        // must be at least as many select entities as points, or get(i) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < placeHolder.size(); i++) {
            placeHolder.get(i).setCenterPosition(points.get(i));
            createSelectEntities.get(i).setProperty((Object) POINT_KEY, placeHolder.get(i));
        }

        definition.addItems(createSelectEntities);
        definition.addTargets(placeHolder);

        definition.setAnimation(animation);
        definition.setPane(pane);
        return definition;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        RoundTVIM roundTVIM = (RoundTVIM) this.createTVIM(world);
        // This replaces the DragToFocus default that createTVIM set.
        roundTVIM.setEnterKeyAction(RoundTVIM.EnterKeyAction.DragToSelect);
        return roundTVIM;
    }

    public SpineAnimationEntity getAnimation() {
        return animation;
    }

    public BaseInteractionPane getPane() {
        return pane;
    }

    public void setAnimation(SpineAnimationEntity animation) {
        this.animation = animation;
    }

    public void setPane(BaseInteractionPane pane) {
        this.pane = pane;
    }

    @Override
    public void onTvimStart(BaseTVIM base) {
        // The manager passed in must also be a FocusManager, or this cast throws.
        FocusManager tvim = (FocusManager) base;
        //交互禁止
        tvim.setInputEnabled(false);
        base.pause();

        //等待 in_prepare 动画结束后再开启交互
        pane.getWorld().runWhen(new Condition() {
            @Override
            public boolean value() {
                // Polled until no non-null track reports "in_prepare" through getAnimation().getName(). An
                // empty list counts as completed.
                Iterator iterator = animation.getAnimationState().getTracks().iterator();
                boolean completed = true;
                while (iterator.hasNext()) {
                    TrackEntry entry = (TrackEntry) iterator.next();
                    if (entry != null && entry.getAnimation().getName().equals("in_prepare")) {
                        completed = false;
                    }
                }
                return completed;
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches GroupTVDefinition.onTvimStart from inside the
                // anonymous class; a plain super would refer to Runnable's parent.
                DragObjectInTVDefinition.super.onTvimStart(base);
                tvim.setInputEnabled(true);
                base.resume();
                tvim.refreshFocus();

                //根据animation相应的点位 覆写target
                List<Vector2> newPoints = PaneLayoutUtil.getBoundingBoxPositions(animation, POINT_KEY);
                // The re-read point list must hold at least as many entries as there are targets;
                // the pairing again follows list order.
                for (int i = 0; i < getTargets().size(); i++) {
                    getTargets().get(i).setCenterPosition(newPoints.get(i));
                }
            }
        });


    }
}
