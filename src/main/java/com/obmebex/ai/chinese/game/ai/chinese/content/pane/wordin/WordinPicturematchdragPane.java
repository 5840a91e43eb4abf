/*
 * Runs a drag-to-match round over word tiles, sentence grooves, white overlays and sites that all
 * live in the world's last pane. create collects them by name pattern and links each groove, by
 * index, to a tile's data and to a white overlay. onStart reveals the grooves and sites. Each
 * release in onTouchCancel looks for a touched, open groove whose value equals the tile's data. A
 * hit settles and hides the tile, and the round finishes once every groove is filled; a miss
 * wobbles the tile back.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import aurelienribon.tweenengine.Tween;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ListUtils;

import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;

import java.util.ArrayList;
import java.util.List;

public class WordinPicturematchdragPane extends BaseAiChineseContentPane {

    private static final String WHITE = "white";

    private List<Entity> selects;
    private List<Entity> grooves;
    private List<Entity> whites;

    private List<Entity> sites;

	public WordinPicturematchdragPane(String[] args, JadeAssetInfo[] assetInfoList, BasePaneWorld world) {
		super(args, assetInfoList, world);
	}

    @Override
	public boolean isLocked() {
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new CountFilter(1));

        return EntityUtil.allMatch(grooves, filters);
	}

	@Override
	public void onStart() {
		super.onStart();

		ActionSequence actions = new ActionSequence();

		actions.add(ActionFactory.show(ListUtils.concat(grooves, sites).toArray(new Entity[0])));

        actions.start();
	}

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        ActionSequence actions = new ActionSequence();

        // 选择 对应的 变色块
        final Entity groove = findGroove(entity);

        // 拖动的字 碰到了 变色块
        if (groove != null) {
            actions.add(groupAssetValues("correct"));
            // The state is set at once rather than as a queued action, so the isLocked check below
            // already counts this groove, and findGroove, which filters on 2, stops offering it to
            // other tiles.
            groove.setState(1);

            actions.add(ActionFactory.disableTouch((Entity) entity));
            // The settle target is the groove's position minus the world's content offset; a
            // groove at X 500 with an offset of 100 gives a target X of 400.
            actions.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    stripPanePrefix(entity.getName()),
                    String.valueOf(EntityUtil.getEntityX(groove) - world.getContentOffsetX()),
                    String.valueOf(EntityUtil.getEntityY(groove) - world.getContentOffsetY())));

            actions.add(ActionFactory.hide(new Entity[]{entity}));
            actions.add(ActionFactory.show(new Entity[]{(Entity) groove.getData((Object) WHITE)}));

            // Each tile carries its board in its data under the key "board", and that board is
            // tweened to Y -300 once the tile is placed.
            final Entity board = (Entity) entity.getData((Object) "board");
            actions.add(groupAssetValues("object_slide_in_2"));
            actions.add(new TweenAction(world.getTweenManager(), Tween.to(board, EntityAccessor.Y, 0.2f)
                    .target(-300)));

            if (isLocked()) {
				actions.add(new ActionCallback() {
                    @Override
                    protected void fill(ActionList actions) {
                        // 以及存在的内容消失
                        for (Entity entity : ListUtils.concat(whites, grooves, sites)) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.6f)
                                    .target(entity.getY() + world.getViewWidthPx())));
                        }
                    }
                });

				actions.add(() -> finish());
            }

        } else {
            // On a miss the tile wobbles, is reverted by drag_revert and gets its touch back; no
            // groove state changes in this branch.
            TweenAction wobbleAction = new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity));

            actions.add(wobbleAction);

            actions.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    stripPanePrefix(entity.getName())));
            actions.add(ActionFactory.enableTouch(entity));
        }

        actions.start();
    }

    private Entity findGroove(BaseTouchEntity entity) {
        // Keeps the grooves the tile touches whose value equals the tile's data and that pass the
        // state-2 filter, then picks the one nearest the tile. The caller treats null as a miss.
        EntityQuery query = new EntityQuery();

        query.addFilter(new TouchFilter(entity));
        query.addFilter(
                new EntityFilter() { public boolean accept(Entity e) { return e.getValue().equals(entity.getData()); } }
        );
        query.addFilter(new CountFilter(2));

        List<Entity> entities = query.apply(grooves);

        return EntityUtil.findNearestEntity(entities, entity);
    }

    @Override
    public void create() {
        super.create();

        // Entities come from the last pane in the world's list, not from this pane, and each name
        // needs a numeric suffix to match.
        BaseContentPane lastPane = world.getPanes().get(world.getPanes().size() - 1);

        selects = EntityUtil.filterEntitiesByPane(lastPane, lastPane.getEntities(), "create_select_word_[\\d]+");
        grooves = EntityUtil.filterEntitiesByPane(lastPane, lastPane.getEntities(), "sentence_groove_[\\d]+");
        whites = EntityUtil.filterEntitiesByPane(lastPane, lastPane.getEntities(), "sentence_white_[\\d]+");
        sites = EntityUtil.filterEntitiesByPane(lastPane, lastPane.getEntities(), "sentence_site_[\\d]+");

        for (Entity select : selects) {
            ((BaseTouchEntity) select).setInteractionPane(this);
        }

        // Groove i takes select i's data as its answer and white i as its overlay. The lists must
        // therefore line up by index, and selects and whites need at least as many entries as
        // grooves.
        for (int i = 0; i < grooves.size(); i++) {
            Entity groove = grooves.get(i);
            groove.setState(2);
            groove.setValue(((BaseTouchEntity) selects.get(i)).getData());
            groove.putData((Object) WHITE, (Object) whites.get(i));
        }
    }

}
