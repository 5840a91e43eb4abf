/*
 * Runs a drop-into-slot quiz: create_select entities and create_wrong distractors are dragged onto
 * finish_pos placeholders, and the PlaceholderContainer built in create records which entity
 * occupies which placeholder. create gives each placeholder a hit shape and data, which the
 * container's DataMatcher uses to judge placements, so checkAnswer only asks the container. On
 * each release onTouchCancel picks a placeholder, then moves and scales the entity into it, or
 * resets the entity when it is tapped or nothing was found. In multi_choice mode one random
 * placeholder keeps a real expected value, and getInstructionKey appends its number.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.drag;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.base.BaseAiChineseQuizPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import lib.engine.app.base.game.pane.entity.container.DataMatcher;
import ext.framework.app.base.game.util.placeholder.container.PlaceholderContainer;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 点选一堆，拖到指定位置
 *
 */
public class DragPane extends BaseAiChineseQuizPane {

    private static final String MULTI_CHOICE = "multi_choice";

    private static final String QUESTION_MODE = "mode";

    private PlaceholderContainer<Entity, BaseTouchEntity> placeholderContainer;

    /**
     * Index of the one accepting placeholder in multi_choice mode; create sets it and
     * getInstructionKey reads it.
     */
    private int targetPlaceIndex;

    public DragPane(String[] paneArguments, JadeAssetInfo[] entityArguments, BasePaneWorld world) {
        super(paneArguments, entityArguments, world);
    }

    /**
     * Returns the nearest finish_pos placeholder that the dropped entity touches and that is still
     * free, or null if none qualifies.
     */
    private Entity findPlaceholder(BaseTouchEntity entity) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("finish_pos"));
        query.addFilter(new TouchFilter(entity));
        // only placeholders that are still free
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                return !placeholderContainer.isOccupied(entity);
            }
        });
        return EntityUtil.findNearestEntity(query.apply(getPaneEntities()), entity);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> extraAssets = new ArrayList<>();

        // The anchored pattern restricts the count to keys of exactly the form object_<digits>.
        int objectCount = PatternMatcher.count(world.getContentData().getKeys(), "^object_[0-9]+$");

        int wrongCount = PatternMatcher.count(world.getContentData().getKeys(), "wrong_[0-9]+");

        for (int i = 0; i < objectCount; i++) {
            String name = NameBuilder.build("create_select", i);
            String position = StringFormatter.format("board_pos_%d", i + 1);
            // An entity's data is its object name, the same value create gives placeholder i, so
            // entity i belongs at placeholder i; distractors carry wrong instead.
            String data = getObjectName(i);
            String voice = getObjectVoiceKey(i);
            String info = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,attachment_name=[att],attachment_info=[%s],voice=[%s]",
                    name, position, "board", data, "object_" + (i + 1), voice);
            extraAssets.add(new JadeAssetInfo(name, "VALUE", info));
        }

        for (int i = 0; i < wrongCount; i++) {
            String name = NameBuilder.build("create_wrong", i);
            String position = StringFormatter.format("board_pos_%d", objectCount + 1 + i);
            String data = "wrong";
            String voice = getObjectVoiceKey(objectCount + i);
            String info = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,attachment_name=[att],attachment_info=[%s],voice=[%s]",
                    name, position, "board", data, "wrong_" + (i + 1), voice);
            extraAssets.add(new JadeAssetInfo(name, "VALUE", info));
        }

        return ArrayUtils.concat(super.getExtraAssets(), extraAssets.toArray(new JadeAssetInfo[0]));
    }

    @Override
    public boolean checkAnswer() {
        return placeholderContainer.isCorrect();
    }

    @Override
    public void create() {
        super.create();

        placeholderContainer = new PlaceholderContainer<>(new DataMatcher<>());

        List<Entity> entities = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
        List<Entity> placeholders = EntityUtil.filterEntitiesByName(getPaneEntities(), "finish_pos");
        List<Entity> wrongEntities = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_wrong");

        // each placeholder gets a touch area a bit smaller than the entity it takes
        for (int i = 0; i < placeholders.size(); i++) {
            // Placeholder i is sized from entity i, falling back to entity 0 when there are more
            // placeholders than entities.
            Entity currentEntity = i < entities.size() ? entities.get(i) : entities.get(0);
            // The hit rectangle is centered on the placeholder's x and y and is 50 smaller each
            // way: a 200 by 150 entity with the placeholder at (400, 300) gives a 150 by 100
            // rectangle starting at (325, 250).
            float w = currentEntity.getWidth() - 50;
            float h = currentEntity.getHeight() - 50;
            Rectangle bounding = new Rectangle(placeholders.get(i).getX() - w / 2, placeholders.get(i).getY() - h / 2, w, h);

            placeholders.get(i).setHitShape((Shape2D) bounding);
            placeholders.get(i).setData((Object) getObjectName(i));
            placeholders.get(i).setVisibility(2);
            placeholderContainer.addPlaceholder(placeholders.get(i));
        }

        // Distractors join the list so they are brought to the front with the answer entities.
        entities.addAll(wrongEntities);

        world.bringToFront(entities.toArray(new Entity[0]));

        for (Entity entity : entities) {
            BaseTouchEntity touchEntity = (BaseTouchEntity) entity;
            touchEntity.recordOriginState();
        }
        for (Entity entity : wrongEntities) {
            BaseTouchEntity touchEntity = (BaseTouchEntity) entity;
            touchEntity.recordOriginState();
        }

        for (Entity entity : getPaneEntities()) {
            entity.setZOrder(0);
        }
        // in multi choice mode only one random placeholder accepts the answer
        if (hasParameter(QUESTION_MODE) && getParameterArray(QUESTION_MODE)[0].equals(MULTI_CHOICE)) {
            List<Entity> placeHolders = placeholderContainer.getPlaceholders();
            // One placeholder is picked at random; all others get cannot_occupied data and the
            // chosen one gets the object_1_name content value.
            targetPlaceIndex = RandomUtil.nextInt(placeHolders.size());
            for (int i = 0; i < placeHolders.size(); i++) {
                if (i != targetPlaceIndex) {
                    placeHolders.get(i).setData((Object) "cannot_occupied");
                } else {
                    placeHolders.get(i).setData((Object) world.getContentData().getString("object_1_name"));
                }
            }
        }
    }

    @Override
    public String getInstructionKey() {
        // Relies on create having set targetPlaceIndex: index 2 gives the base key followed by 3.
        if (hasParameter(QUESTION_MODE) && getParameterArray(QUESTION_MODE)[0].equals(MULTI_CHOICE)) {
            return super.getInstructionKey() + (targetPlaceIndex + 1);
        }
        return super.getInstructionKey();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        // Placeholder choice falls back in order: a free placeholder the entity touches, then the
        // one it already occupies, then any free one while the container is not full.
        Entity placeholder = findPlaceholder(entity);

        if (placeholder == null && placeholderContainer.containsItem(entity)) {
            placeholder = placeholderContainer.getPlaceholderOf(entity);
        }

        if (placeholder == null && !placeholderContainer.isFull()) {
            placeholder = placeholderContainer.getFreePlaceholder();
        }

        final ActionSequence sequence = new ActionSequence();
        // An entity that is already placed is taken off and reset when it is tapped; dragged, it
        // goes to the placeholder found.
        if (((BaseDraggableSpineEntity) entity).isWithinClickBoundary() && placeholderContainer.containsItem(entity)) {
            placeholderContainer.removeItem(entity);
            sequence.add(ActionFactory.resetEntity(entity));
            sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[]{stripPanePrefix(entity.getName())}));
        } else if (placeholder != null) {

            // Taking the entity out of its old placeholder first lets it move between placeholders
            // or land back in its own.
            if (placeholderContainer.containsItem(entity)) {
                placeholderContainer.removeItem(entity);
            }

            placeholderContainer.place(placeholder, entity);

            // The background UI is refreshed once every placeholder is filled, or after every
            // placement when the first game argument is quiz_drag_book5_scene4.
            if (placeholderContainer.isFull() || gameArguments[0].equals("quiz_drag_book5_scene4")) {
                refreshBackgroundUi();
            }

            String key = "final_scale_" + stripPanePrefix(entity.getName());
            // Final scale is read from the value under final_scale_<name> when present, else 1.
            float finalScale = getValue(key) != null ? Float.valueOf(getValue(key)) : 1f;

            Timeline timeline = Timeline.createParallel();

            // Position and scale tween together over 0.2 seconds toward the placeholder's center;
            // dragging stops and the correct asset group plays only after that.
            timeline.push(Tween.to(entity, EntityAccessor.POSITION, 0.2f)
                    .target(EntityUtil.getCenterX(placeholder),
                            EntityUtil.getCenterY(placeholder)));
            timeline.push(Tween.to(entity, EntityAccessor.SCALE, 0.2f)
                    .target(finalScale));

            sequence.add(new TweenAction(world.getGame(), timeline));
            sequence.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    ((BaseDraggableSpineEntity) entity).stopDragging();
                }
            }));
            sequence.add(groupAssetValues("correct"));

        } else {
            // Reached when no placeholder was found, such as when all are taken and the entity
            // holds none: it is reset and wobbled.
            sequence.add(ActionFactory.resetEntity(entity));
            sequence.add(new TweenAction(world.getGame(), TweenFactory.wobble(entity)));
        }

        sequence.start();
    }
}
