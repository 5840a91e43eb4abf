/*
 * Runs a sentence-assembly drag game: word cards taken from a separate context pane are dropped
 * onto "site" slots in this pane, and a PlaceholderContainer records which card sits in which
 * slot. create reads the sentence, labels each site with its word and prepares the cards, and
 * onStart reads the instruction and blinks the sites. onTouchCancel, called when a drag ends,
 * decides where the card lands. Once the container reports full, the pane reads the sentence,
 * shows a star on every site, slides everything out and calls finish. The annotated getters and
 * isValidDrop give the automated test driver its source cards, targets and drop check.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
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

import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import ext.framework.app.base.game.util.placeholder.container.PlaceholderContainer;
import core.kit.game.common.engine.support.query.placeholder.PlaceholderList;
import app.animation.tween.TweenFactory;
import app.vocab.cache.ArgumentParser;
import app.autotest.check.AutoTestCheck;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.List;

import static com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil.filterEntitiesByName;
import static com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil.findNearestEntity;
import static com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil.hidePane;

/**
 * 句子词汇
 */
@AutoTestConfig(configurationClass = WordgameDragsentencePane.class, delay = 5f, interval = 0.5f)
@TestClass(type = TestDataClassType.draggable)
public class WordgameDragsentencePane extends BaseAiChineseContentPane {

    /**
     * Scale a card takes on when it settles into a site; used only when the "settle_scale" value
     * is absent.
     */
    private static final float DEFAULT_SETTLE_SCALE = 0.85f;

    /**
     * Name of the pane that owns the draggable cards, set in create from the first "context"
     * parameter, so it is null until create has run.
     */
    private String contextPaneName;
    /**
     * Maps each site entity to the card placed on it; it is built in create, so isLocked and every
     * touch handler need create to have run first.
     */
    private PlaceholderContainer<Entity, BaseTouchEntity> placeholderContainer;

    public WordgameDragsentencePane(String[] args, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(args, assets, world);
    }

    @Override
    public boolean isLocked() {
        // The pane counts as locked once the container is full, and that same check triggers the
        // finishing sequence in onTouchCancel.
        return placeholderContainer.isFull();
    }

    @DestinationPosition(type = TestDataPositionType.entityList)
    public List<Entity> getSiteEntities() {
        // Each site is added twice in a row, so three sites give a six-entry list: s1, s1, s2, s2,
        // s3, s3.
        List<Entity> result = new ArrayList<Entity>();
        for (Entity entity : filterEntitiesByName(getEntities(), "site")) {
            result.add(entity);
            result.add(entity);
        }
        return result;
    }

    @SourcePosition(type = TestDataPositionType.entityList)
    public List<Entity> getSelectableEntities() {
        List<Entity> result = filterEntitiesByName(world.findPane(contextPaneName).getEntities(), "create_select");
        List<Entity> extra = filterEntitiesByName(world.findPane(contextPaneName).getEntities(), "create_extra");
        List<Entity> right = new ArrayList<Entity>();
        // Keeps select cards whose value from resetPlaybackSettings does not start with "wrong",
        // so "right_2" stays and "wrong_1" is dropped; every extra card is then appended without
        // any check.
        for (Entity entity : result) {
            if (!((String) ((BaseTouchEntity) entity).resetPlaybackSettings()).startsWith("wrong")) {
                right.add(entity);
            }
        }
        right.addAll(extra);
        return right;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 游戏开始，语音朗读
        ActionSequence sequence = new ActionSequence();
        // The two ? marks in the identifier are filled in order with the game name and the second
        // game argument.
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", new String[]{getGameInfoValue().getName(), gameArguments[1]}));
        sequence.add(ActionFactory.blinkEntities(filterEntitiesByName(getEntities(), "site").toArray(new Entity[]{})));
        sequence.start();
    }

    /**
     * Looks for the nearest site that the card currently touches and that holds no card yet; the
     * caller treats a null result as no free touched site.
     */
    private SpriteEntity findSiteFor(BaseTouchEntity touchEntity) {
        EntityQuery entityQuery = new EntityQuery();
        entityQuery.addFilter(new NameFilter("site"));
        entityQuery.addFilter(new TouchFilter(touchEntity));
        entityQuery.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                return !placeholderContainer.isOccupied(entity);
            }
        });
        return (SpriteEntity) findNearestEntity(entityQuery.filter(getEntities()), touchEntity);
    }

    @AutoTestCheck
    public boolean isValidDrop(Entity from, Entity to) {
        // Only one case is rejected: a card already in the container whose slot is settled. A card
        // not yet placed, or one in an unsettled slot, passes whatever the target is.
        BaseTouchEntity datible = (BaseTouchEntity) from;
        String data = (String) datible.resetPlaybackSettings();
        String position = (String) to.getUserData();
        if (placeholderContainer.containsItem(datible)) {
            if (placeholderContainer.isSettled(placeholderContainer.getSlot(datible))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void create() {
        super.create();

        // Only the first context name is used; the cards live in that pane, not in this one.
        String[] contexts = getParameterArray("context");
        contextPaneName = contexts[0];
        // The sentence comes from the argument entry keyed by the second game argument and is
        // split on commas into words, so "A,B,C" gives three words.
        String[] sentence = ArgumentParser.getInstance().find(gameArguments[1]).getContent().split(",");

        // 创建占位容器
        placeholderContainer = new PlaceholderContainer<>(new PlaceholderList<>());
        List<Entity> touchEntitys = filterEntitiesByName(world.findPane(contextPaneName).getEntities(), "create_select");
        List<Entity> extraEntitys = filterEntitiesByName(world.findPane(contextPaneName).getEntities(), "create_extra");

        // 获取句子壳子
        int sentenceIdx = 0;
        List<Entity> siteEntities = filterEntitiesByName(getEntities(), "site");
        for (int i = 0; i < siteEntities.size(); i++) {
            // Site i is labelled with word i, so the sentence needs at least as many words as
            // there are sites, or this indexing throws.
            siteEntities.get(i).setUserData(sentence[i]);
            siteEntities.get(i).setLayer(2);

            // 加入占位容器
            placeholderContainer.addPlaceholder(siteEntities.get(i));
        }

        // 配置可拖动卡牌
        for (Entity temp : touchEntitys) {
            BaseTouchEntity touchEntity = (BaseTouchEntity) temp;
            // The card's data starts as its own value, for example "wrong_1"; only right cards are
            // overwritten below.
            touchEntity.setData(touchEntity.resetPlaybackSettings());

            // 正确卡牌依次设置为句子中的词
            if (((String) touchEntity.resetPlaybackSettings()).matches("right_[0-9]+")) {
                touchEntity.setData(sentence[sentenceIdx]);
                sentenceIdx ++;
            }

            // 配置卡牌属性
            temp.setVisible(true);
            // Cards share the z order of the card_placeholder entity, so they draw at its depth.
            temp.setZOrder(getEntityByName("card_placeholder").getZOrder());
            touchEntity.setInteractionPane(this);
            // Origin state is recorded after visibility and z order are set. onTouchCancel later
            // rotates cards back to this origin rotation, and its all-occupied branch returns them
            // to the origin position.
            touchEntity.recordOriginState();
        }

        // Extra cards get the same setup but keep their own data and are not matched to any
        // sentence word.
        for ( Entity extra: extraEntitys ) {
            extra.setVisible(true);
            extra.setZOrder(getEntityByName("card_placeholder").getZOrder());
            BaseTouchEntity touchEntity = (BaseTouchEntity) extra;
            touchEntity.setInteractionPane(this);
            touchEntity.recordOriginState();
        }
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity touchEntity) {
        super.onTouchCancel(touchEntity);

        // Every effect of this drop is queued into one sequence, which is started at the end of
        // the method.
        ActionSequence sequence = new ActionSequence();

        // 朗读词汇
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?],operation=[async]", new String[]{(String) touchEntity.resetPlaybackSettings()}));

        // The target site is chosen in three steps: the nearest free site the card touches, else
        // the slot the card already holds, else any vacant slot. It stays null only when no slot
        // is free and the card holds none.
        SpriteEntity site = findSiteFor(touchEntity);
        if (site == null && placeholderContainer.containsItem(touchEntity)) {
            site = (SpriteEntity) placeholderContainer.getPlaceholderOf( touchEntity );
        }
        if (site == null && !placeholderContainer.isAllOccupied()) {
            site = (SpriteEntity) placeholderContainer.getVacantPlaceholder();
        }
        // A card that is already placed and released inside its click boundary is treated as a
        // tap: it leaves its slot, rotates back, and reverts to its drag start while scaling back
        // to 1.
        if ( ((BaseDraggableSpineEntity) touchEntity).isWithinClickBoundary() && placeholderContainer.containsItem( touchEntity )) {
            placeholderContainer.removeItem( touchEntity );
            sequence.add(ActionFactory.rotateTo(touchEntity, touchEntity.getOriginRotation()));
            sequence.add(new ActionCallback() {
                @Override
                protected void build(ActionList actions) {
                    actions.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(touchEntity.getName())}));
                    actions.add(new TweenAction(world.getTweenManager(), Tween.to(touchEntity, EntityAccessor.SCALE, 0.2f).target(1f)));
                }
            });
        } else if (site != null) {
            // A card being moved is cleared from its old slot first, so it never holds two slots.
            if (placeholderContainer.containsItem(touchEntity)) {
                placeholderContainer.removeItem(touchEntity);
            }
            placeholderContainer.place( site, touchEntity );
            // When settle_scale is present it is parsed with Float.valueOf, so a non-numeric value
            // throws here.
            float deltaScale = getValue("settle_scale") != null ? Float.valueOf(getValue("settle_scale")) : DEFAULT_SETTLE_SCALE;

            // Rotation to the site's angle and the shrink to the settle scale run in parallel over
            // 0.25 seconds, and dragging stops only after both have ended.
            Timeline timeline = Timeline.createParallel();
            timeline.push(Tween.to(touchEntity, EntityAccessor.ROTATION, 0.25f).target(site.getRotation()));
            timeline.push(Tween.to(touchEntity, EntityAccessor.SCALE, 0.25f).target(deltaScale));
            sequence.add(new TweenAction(world.getTweenManager(), timeline));
            sequence.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    ((BaseDraggableSpineEntity) touchEntity).stopDragging();
                }
            }));

            sequence.add(groupAssetValues("correct"));

            // isLocked is checked right after place, so it already counts the card just dropped.
            if (isLocked()) {
                // This hides the last pane in the world's list immediately, while the sequence is
                // still being built, not as a queued step.
                hidePane(world.getPanes().get(world.getPanes().size() - 1));
                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.6f));
                sequence.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actions) {
                        // 朗读句子
                        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                        actions.add(new ActionCallback() {
                            @Override
                            protected void build(ActionList actions) {
                                for ( final Entity entity: filterEntitiesByName( getEntities(), "site" )) {
                                    // Each site gets its own group, which moves the shared
                                    // star_placeholder to the site centre and plays the star
                                    // effect there.
                                    actions.add(new ActionGroup() {
                                        @Override
                                        protected void build(final ActionSequence sequence) {
                                            // 点赞
                                            sequence.add(groupAssetValues("star"));
                                            sequence.add(ActionFactory.moveTo(getEntityByName("star_placeholder"), entity.getCenterPosition()));
                                            sequence.add(ActionFactory.playEffect(WordgameDragsentencePane.this, "star", "star_placeholder", new String[]{"effect"}, null));
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                sequence.add(groupAssetValues("object_slide_out"));
                sequence.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actions) {
                        // The select and extra cards of the context pane slide up by one world
                        // height, together with the sites and, if one exists, the context pane's
                        // blackboard.
                        List<Entity> transferEntities = filterEntitiesByName(world.findPane(contextPaneName).getEntities(), "create_select");
                        transferEntities.addAll(filterEntitiesByName(world.findPane(contextPaneName).getEntities(), "create_extra"));
                        List<Entity> entities = filterEntitiesByName(getEntities(), "site");

                        for ( Entity entity: transferEntities ) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.5f).target( entity.getY() + world.getHeight() )));
                        }

                        for ( Entity entity: entities ) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.5f).target( entity.getY() + world.getHeight() )));
                        }

                        if ( getEntityFromPane(contextPaneName, "blackboard") != null ) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityFromPane(contextPaneName, "blackboard"), EntityAccessor.Y, 0.5f).target( getEntityFromPane(contextPaneName, "blackboard").getY() + world.getHeight() )));
                        }
                    }
                });
                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.35f));
                sequence.add(new InstantAction() {
                    @Override
                    public void execute() {
                        // finish runs as the last queued step, after the slide-out and the 0.35
                        // second delay.
                        finish();
                    }
                });

            } else if (placeholderContainer.isAllOccupied()) {
                // When every slot is taken but the container is not full, all cards are taken out
                // of the container, and each one wobbles and then tweens back to its recorded
                // origin position after 0.25 seconds.
                sequence.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actions) {
                        for (Entity siteEntity : placeholderContainer.getPlaceholders()) {
                            final BaseTouchEntity touchEntity = placeholderContainer.getItemAt(siteEntity);
                            placeholderContainer.removeItem(touchEntity);
                            actions.add(new ActionGroup() {
                                @Override
                                protected void build(ActionSequence sequence) {
                                    Vector2 point = ((BaseDraggableSpineEntity) touchEntity).getOriginPosition();
                                    sequence.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                                    sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(touchEntity)));
                                    sequence.add(new TweenAction(world.getTweenManager(), Tween.to(touchEntity, EntityAccessor.POSITION, 0.5f).target(point.x, point.y)));
                                }
                            });
                        }
                    }
                });
            }
        } else {
            // This is reached when no slot is free and the card holds none: the card rotates back
            // to its origin rotation and wobbles in place.
            sequence.add(ActionFactory.rotateTo(touchEntity, touchEntity.getOriginRotation()));
            sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(touchEntity)));
        }
        sequence.start();
    }
}
