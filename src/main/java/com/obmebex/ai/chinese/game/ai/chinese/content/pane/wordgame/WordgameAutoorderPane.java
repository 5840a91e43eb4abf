/*
 * Runs a card-ordering word game: cards built from the assets appear, the player taps right cards
 * on and off, and a tap on a wrong card only wobbles it. Cards are declared in getExtraAssets(),
 * set to state 2 in create(), and every tap in onTouchCancel re-checks isLocked(). When it holds,
 * the wrong cards drop away, the selected cards are sorted by number and lined up around
 * "auto_pos", and the finish audio and bear-hand exit run before finish(). The tap handler sets
 * state 1 on a selected right card and state 2 on an unselected one.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import aurelienribon.tweenengine.Tween;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.DynamicAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WordgameAutoorderPane extends BaseAiChineseContentPane {

    /**
     * Supplies the bear-hand enter and exit actions; set in create(), which must run before
     * onStart uses it.
     */
    private BlackboardActions bearHandRunnable;

    public WordgameAutoorderPane(String[] gameArguments, JadeAssetInfo[] extendedAssets, BasePaneWorld world) {
        super(gameArguments, extendedAssets, world);
    }

    // true once every right card is selected and every wrong card is not
    @Override
    public boolean isLocked() {
        for (Entity entity : EntityUtil.filterEntitiesByName(getEntities(), "create_select")) {
            String content = (String) ((BaseTouchEntity) entity).getData();
            // && binds before ||, so this reads as selected-and-wrong or unselected-and-right;
            // taps never change a wrong card's state, so in practice the test waits on the right
            // cards.
            if (entity.getState() == 1 && content.contains("wrong") || entity.getState() == 2 && content.contains("right")) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> infos = new ArrayList<>();
        // One card per asset matching card_ plus digits; the other two lists are read with the
        // same i, so each needs at least that many entries or get() throws.
        int total = PatternMatcher.count(world.getAsset().getAssetNames(), "card_[1-9]+");
        List<String> rights = PatternMatcher.match(world.getAsset().getAssetNames(), "(right|wrong)_[0-9]+");
        List<String> card_bgs = PatternMatcher.match(world.getAsset().getAssetNames(), "tool_(right|wrong)_[0-9]+");
        for (int i = 0; i < total; i++) {
            String name = NameBuilder.build("create_select", i);
            String placeholder = "card_" + (i + 1);
            String card_bg = card_bgs.get(i);
            String right = rights.get(i);
            // rights.get(i) and right hold the same name, used both as the entity data that taps
            // and sorting read and as the attachment on slot "att".
            String content = StringFormatter.format("entity_creation:name=%s,class=click,placeholder=%s,asset_info=%s,data=%s,attachment_info=[%s],attachment_name=[att]", new String[]{
                    name, placeholder, card_bg, rights.get(i), right
            });
            infos.add(new JadeAssetInfo(name, "VALUE", content));
        }
        // The parent's extra assets come first, followed by the card declarations.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), infos.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public void create() {
        super.create();
        bearHandRunnable = BlackboardActions.forPane(this);
        for (Entity entity : EntityUtil.filterEntitiesByName(getEntities(), "create_select")) {
            // Every card starts unselected (state 2), which the toggling and the isLocked test
            // depend on.
            entity.setState(2);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionSequence actionSequence = new ActionSequence();
        List<Entity> selectEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        String explain_key = getGameInfoValue().getId() + "_" + gameArguments[1];
        actionSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]",
                new String[]{getParameterArray("instruction") != null ? getParameterArray("instruction")[0] : explain_key}));
        actionSequence.add(bearHandRunnable.buildEnterAction());
        actionSequence.add(ActionFactory.show(selectEntities.toArray(new Entity[0])));
        actionSequence.start();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        final List<Entity> selectEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        ActionSequence actionSequence = new ActionSequence();
        String content = (String) entity.getData();
        // Right cards toggle between states 2 and 1 with matching animations; wrong cards wobble
        // and are then rotated back to their origin rotation so no tilt remains.
        if (content.contains("right")) {
            if (entity.getState() == 2) {
                entity.setState(1);
                actionSequence.add(ActionFactory.playAnimation(entity, new String[]{"select"}, null));
            } else {
                entity.setState(2);
                actionSequence.add(ActionFactory.playAnimation(entity, new String[]{"unselect"}, null));
            }
        } else {
            actionSequence.add(new TweenAction(world.getActionManager(), TweenFactory.wobble(entity)));
            actionSequence.add(ActionFactory.rotateTo(entity, entity.getOriginRotation()));
        }
        // Checked after this tap's state change, so the tap that selects the last right card
        // triggers the ending.
        if (isLocked()) {
            actionSequence.add(ActionFactory.delay(world.getActionManager(), 0.35f));

            // drop the wrong cards out of the screen
            actionSequence.add(new DynamicAction() {
                @Override
                protected void execute(ActionList actionList) {
                    for (Entity entity : selectEntities) {
                        String content = (String) ((BaseTouchEntity) entity).getData();
                        // Right cards stay for ordering; each wrong card tweens by one world
                        // height in y.
                        if (!content.contains("wrong")) {
                            continue;
                        }
                        actionList.add(new TweenAction(world.getActionManager(),
                                Tween.to(entity, EntityAccessor.Y, 0.6F).target(entity.getY() + world.getHeight())));
                    }
                }
            });

            // order the selected cards by the number after "right_"
            final List<Entity> orderedEntities = getSelectEntities();
            Collections.sort(orderedEntities, new Comparator<Entity>() {
                @Override
                public int compare(Entity o1, Entity o2) {
                    // substring(6) drops a six-character prefix such as "right_", and the rest is
                    // compared as a number, so "right_3" (3) comes before "right_12" (12).
                    return Integer.valueOf(((String) ((BaseTouchEntity) o1).getData()).substring(6)) -
                            Integer.valueOf(((String) ((BaseTouchEntity) o2).getData()).substring(6));
                }
            });
            // The summed widths give the row length, and target starts half of it left of
            // auto_pos.
            float total = 0;
            for (Entity selected : orderedEntities) {
                total += selected.getWidth();
            }
            final Vector2 target = getEntityByName("auto_pos").getPosition().cpy().sub(total / 2, 0);
            // line the ordered cards up centered on "auto_pos"
            actionSequence.add(new DynamicAction() {
                @Override
                protected void execute(ActionList actionList) {
                    float duration = 0;
                    for (Entity entity : orderedEntities) {
                        actionList.add(new TweenAction(world.getActionManager(),
                                Tween.to(entity, EntityAccessor.POSITION, 0.6F).target(target.x + entity.getWidth() / 2 + duration, target.y)));
                        duration += entity.getWidth();
                    }
                }
            });

            actionSequence.add(explanationAudio(gameArguments[0], "finish", null));
            actionSequence.add(findAssetInfo(gameArguments[1]));
            // The exit action receives the cards in their sorted order.
            actionSequence.add(bearHandRunnable.buildExitAction(orderedEntities.toArray(new Entity[0])));
            actionSequence.add(new ActionCallback() {
                @Override
                public void call() {
                    finish();
                }
            });
        }
        actionSequence.start();
    }

    /**
     * Keeps the create_select entities that also pass CountFilter(1); the caller sorts the
     * returned list in place.
     */
    private List<Entity> getSelectEntities() {
        List<EntityFilter> entityFilters = new ArrayList<>();
        entityFilters.add(new NameFilter("create_select"));
        entityFilters.add(new CountFilter(1));
        return EntityUtil.filterEntitiesByAll(getEntities(), entityFilters);
    }

}
