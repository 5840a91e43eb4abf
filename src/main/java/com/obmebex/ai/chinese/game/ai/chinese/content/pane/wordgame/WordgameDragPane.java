/*
 * Runs the dragging step of a word game whose pieces belong to another pane, the one named by
 * gameArguments[2]. create takes that pane's create_select pieces, makes them draggable with this
 * pane as their interaction pane, and tags this pane's site entities "right_1", "right_2" and so
 * on in list order. onTouchCancel matches a drop by looking for a site whose tag equals the
 * piece's data: a match snaps the piece onto the site, a miss wobbles it back. When isLocked
 * reports that every "right_" piece passes its check, the blackboard, the sites and the placed
 * pieces slide away and the pane finishes.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;

import aurelienribon.tweenengine.Tween;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.animation.tween.TweenFactory;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
import app.function.ActionCallback;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.TweenAction;

import java.util.ArrayList;
import java.util.List;

@AutoTestConfig(configurationClass = WordgameDragPane.class)
@TestClass(type = TestDataClassType.draggable)
public class WordgameDragPane extends BaseAiChineseContentPane {

    /**
     * Name of the pane holding the draggable pieces and the blackboard. It is set from
     * gameArguments[2] in create, so isLocked, getCreateSelectEntities and onTouchCancel need
     * create to have run first.
     */
    private String contextPaneName; // 被参照的 pane

   public WordgameDragPane(String[] gameArguments, JadeAssetInfo[] extendedAssets, BasePaneWorld world) {
        super(gameArguments, extendedAssets, world);
    }

    @Override
    public boolean isLocked() {
        List<EntityFilter> createSelectFilter = new ArrayList<>();
        createSelectFilter.add(new NameFilter("create_select"));

        // Only pieces whose data is right_<digits> are checked, so other pieces never keep the
        // round open. These pieces are read from the context pane, not from this one.
        createSelectFilter.add(new EntityFilter() {
            @Override
            public boolean accept(Entity e) {
                return ((String) ((BaseTouchEntity) e).getData()).matches("right_[0-9]+");
            }
        });

        List<EntityFilter> positionFilter = new ArrayList<>();
        positionFilter.add(new CountFilter(1));

        // 找到创建选择并过滤
        List<Entity> targetEntities = world.getPane(contextPaneName)
                .getPaneEntities();
        List<Entity> rightCreateEntities = EntityUtil.filterEntitiesByAll(targetEntities, createSelectFilter);
        return EntityUtil.allMatch(rightCreateEntities, positionFilter);
    }

    @DestinationPosition(type = TestDataPositionType.entityList)
    public List<Entity> getDisplayEntities() {
        // Autotest destinations are this pane's site entities, while the sources come from the
        // context pane.
        return EntityUtil.filterEntitiesByName(getPaneEntities(), "site");
    }

    @SourcePosition(type = TestDataPositionType.entityList)
    public List<Entity> getCreateSelectEntities() {
        return EntityUtil.filterEntitiesByName(world.getPane(contextPaneName).getPaneEntities(), "create_select");
    }

    @Override
    public void onStart() {
        super.onStart();

        List<Entity> sites = EntityUtil.filterEntitiesByName(getPaneEntities(), "site");
        ActionSequence as = new ActionSequence();
        // The instruction clip id combines the game info name with gameArguments[1].
        as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                new String[]{getGameInfoValue().getName(), gameArguments[1]}));
        as.add(ActionFactory.show(sites.toArray(new Entity[0])));
        as.start();
    }

    private SpriteEntity findSiteEntity(final BaseTouchEntity touchEntity) {
        // 找到最近的渲染实体
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("site"));
        query.addFilter(new TouchFilter(touchEntity));
        // A site qualifies only if the user data set in create equals the piece's data, so
        // "right_2" can land only on the second site. The nearest qualifying site is returned.
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity e) {
                return e.getUserData().equals(touchEntity.getData());
            }
        });
        Entity siteEntity = EntityUtil.findNearestEntity(query.filter(getPaneEntities()), touchEntity);
        return (SpriteEntity) siteEntity;
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity touchEntity) {
        super.onTouchCancel(touchEntity);
        SpriteEntity siteEntity = findSiteEntity(touchEntity);
        ActionSequence as = new ActionSequence();

        if (siteEntity != null) {
            // The placed piece is locked against further drags and moved to state 1.
            touchEntity.setTouchable(false);
            touchEntity.setState(1);

            as.add(groupAssetValues("correct"));
            // 精准吸附
            as.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[]{stripPanePrefix(touchEntity.getName()),
                    String.valueOf(EntityUtil.getEntityX(siteEntity) - world.getContentOffsetX()),
                    String.valueOf(EntityUtil.getEntityY(siteEntity) - world.getContentOffsetY())}));

            if (isLocked()) {
                // After a one-second pause, the context pane's blackboard, all sites and the
                // right_ pieces move along Y by minus the view width over 0.5 seconds, and then
                // the pane finishes.
                as.add(ActionFactory.delay(world.getTweenManager(), 1f));
                as.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actionList) {
                        Tween tween1 = Tween.to(getEntityFromPane(contextPaneName, "blackboard"),
                                EntityAccessor.Y, 0.5f).target(getEntityFromPane(contextPaneName, "blackboard").getY() - world.getViewWidthPx());
                        actionList.add(new TweenAction(world.getTweenManager(), tween1));

                        List<Entity> sites = EntityUtil.filterEntitiesByName(getPaneEntities(), "site");
                        for (Entity site : sites) {
                            Tween tween = Tween.to(site, EntityAccessor.Y, 0.5f).target(site.getY() - world.getViewWidthPx());
                            actionList.add(new TweenAction(world.getTweenManager(), tween));
                        }

                        List<Entity> tempCreateSelectEntities = EntityUtil.filterEntitiesByName(world.getPane(contextPaneName).getPaneEntities(), "create_select");
                        for (Entity entity : tempCreateSelectEntities) {
                            if (((String) ((BaseTouchEntity) entity).getData()).matches("right_[0-9]+")) {
                                Tween tween = Tween.to(entity, EntityAccessor.Y, 0.5f).target(entity.getY() - world.getViewWidthPx());
                                actionList.add(new TweenAction(world.getTweenManager(), tween));
                            }
                        }

                    }
                });
                as.add(new RunnableAction() {
                    @Override
                    public void run() {
                        WordgameDragPane.this.finish();
                    }
                });
            }
        } else {
            // On a miss the incorrect sound plays, the piece wobbles, and its drag is reverted
            // over 0.15 seconds.
            as.add(groupAssetValues("incorrect"));
            as.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(touchEntity)));
            as.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[]{stripPanePrefix(touchEntity.getName())}));
        }
        as.start();
    }

    @Override
    public void create() {
        super.create();

        contextPaneName = gameArguments[2];
        List<Entity> createSelectEntities = EntityUtil.filterEntitiesByName(world.getPane(contextPaneName).getPaneEntities(), "create_select");

        for (Entity entity : createSelectEntities) {
            entity.setTouchable(true);
            // Each piece takes the z-order of this pane's select_pos, which must exist, and gets
            // state 2 and this pane as its interaction pane before its origin state is recorded.
            entity.setZOrder(getEntityByName("select_pos").getZOrder());
            entity.setState(2);
            ((BaseDraggableSpineEntity)entity).setInteractionPane(this);
            ((BaseDraggableSpineEntity)entity).recordOriginState();
        }

        // 给 site 设置匹配数据
        List<Entity> sites = EntityUtil.filterEntitiesByName(getPaneEntities(), "site");
        // Tags count from 1 in filter order, so the first site gets "right_1". The sites are
        // registered with the world afterwards.
        int i = 0;
        for (Entity site : sites) {
            site.setUserData((Object) ("right_" + (++i)));
        }

        this.world.registerEntities(sites.toArray(new Entity[0]));
    }

}
