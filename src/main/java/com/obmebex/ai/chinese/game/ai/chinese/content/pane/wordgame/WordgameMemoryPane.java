/*
 * Runs a memory card game pane: asset names define the card entities, each card holds either a
 * spoken word or the "data_wrong" marker, and the right words are kept in rightWords in card
 * order. rightWords stays null until getExtraAssets runs, and the placement checks read it. create
 * records each card's origin, and onStart plays an intro that lines up the right cards, gathers
 * all cards in the centre and sends them back closed. onTouchCancel opens the given card and marks
 * right cards with z-order 1. Once isLocked holds, it either scales every card away or shuffles
 * the revealed cards with the extra cards into select_pos slots, then calls finish. Z-order
 * doubles as shared state: create sets 2 on every card, and the extras phase treats 2 as the mark
 * for cards to dismiss and 1 as revealed right cards.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.tween.accessors.EntityAccessor;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.util.text.format.StringFormatter;

import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

public class WordgameMemoryPane extends BaseAiChineseContentPane {

    /**
     * Data strings of the right cards in card index order; isPlacementValid compares index i with
     * the card placed at slot i.
     */
    private List<String> rightWords;

    public WordgameMemoryPane(String[] gameArguments, JadeAssetInfo[] jade, BasePaneWorld world) {
        super(gameArguments, jade, world);
    }


    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> jadeAssetInfos = new ArrayList<>();
        rightWords = new ArrayList<>();
        // 提取声音素材列表
        String[] rightVoiceAssetList = PatternMatcher.match(world.getJadeAsset().getAssetNames(), "right_voice_[0-9]+").toArray(new String[0]);
        String[] extraVoiceAssetList = PatternMatcher.match(world.getJadeAsset().getAssetNames(), "extra_voice_[0-9]+").toArray(new String[0]);
        // rightCount comes from the card_N placeholders, so one create_select card is built per
        // card_N asset; rightCategoryList must hold at least that many right_N and wrong_N names,
        // or get(i) throws.
        int rightCount = PatternMatcher.count(world.getJadeAsset().getAssetNames(), "card_[0-9]+");
        // Right names come before wrong names, so with card_1 to card_3, right_1, right_2 and
        // wrong_1 (if match keeps that order) cards 0 and 1 get words and card 2 gets data_wrong.
        List<String> rightCategoryList = ListUtils.concat(new List[]{PatternMatcher.match(world.getJadeAsset().getAssetNames(), "right_[0-9]+"),
                PatternMatcher.match(world.getJadeAsset().getAssetNames(), "wrong_[0-9]+")});
        List<String> extraCategoryList = PatternMatcher.match(world.getJadeAsset().getAssetNames(), "extra_[0-9]+");

        int i, k;
        // k advances only on right cards, so it indexes the right voice list apart from i; there
        // must be a right_voice_N asset for each right_N name that is used.
        for (i = 0, k = 0; i < rightCount; i++) {
            String name = NameBuilder.build("create_select", i);
            String placeHolder = "card_" + (i + 1);
            // data_wrong is the marker that isLocked, onStart and onTouchCancel test to tell wrong
            // cards from right ones.
            String data = "data_wrong";
            if (rightCategoryList.get(i).matches("right_[0-9]+")) {
                data = world.getJadeAsset().getValue(rightVoiceAssetList[k++]);
            }
            if (rightCategoryList.get(i).matches("right_[0-9]+")) {
                rightWords.add(data);
            }
            String entityCreation = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,attachment_name=[att],attachment_info=[%s],data=[%s],voice",
                    new String[]{name, placeHolder, "card", rightCategoryList.get(i), data, data});
            jadeAssetInfos.add(new JadeAssetInfo(name, "VALUE", entityCreation));
        }

        // Extra cards use their select_pos_N slot as placeholder and read the extra voice at the
        // same index, so there must be at least as many extra_voice_N assets as extra_N names;
        // extras never enter rightWords.
        for (i = 0, k = 0; i < extraCategoryList.size(); i++, k++) {
            String name = NameBuilder.build("create_extra", i);
            String placeHolder = "select_pos_" + (i + 1);
            String data = world.getJadeAsset().getValue(extraVoiceAssetList[k]);
            String entityCreation = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,attachment_name=[att],attachment_info=[%s],data=[%s],voice",
                    new String[]{name, placeHolder, "card", extraCategoryList.get(i), data, data});
            jadeAssetInfos.add(new JadeAssetInfo(name, "VALUE", entityCreation));
        }


        // The base pane's assets come first, then the select cards, then the extras.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), jadeAssetInfos.toArray(new JadeAssetInfo[0])});
    }

    /**
     * Keeps the create_select cards whose data is not data_wrong, the right cards, and reports
     * whether all of them pass CountFilter(1); onTouchCancel asks this after a right card opens to
     * decide whether the round ends.
     */
    @Override
    public boolean isLocked() {

        List<EntityFilter> filters = new ArrayList<EntityFilter>();
        filters.add(new NameFilter("create_select"));
        filters.add(new EntityFilter() {
            @Override
            public boolean matches(Entity entity) {
                // The cast assumes every name-matched entity is a BaseTouchEntity with non-null
                // data.
                return !((BaseTouchEntity) entity).getData().equals("data_wrong");
            }
        });
        List<EntityFilter> rightFilters = new ArrayList<EntityFilter>();
        rightFilters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByAll(getPaneEntities(), filters), rightFilters);

    }

    /**
     * Used only under the right_cards_combination_to_one parameter, to pick the cards whose
     * z-order onTouchCancel rewrites.
     */
    private List<Entity> selectEntities() {
        List<EntityFilter> filters = new ArrayList<EntityFilter>();
        filters.add(new NameFilter("create_select"));
        filters.add(new CountFilter(1));
        return EntityUtil.filterEntitiesByAll(getPaneEntities(), filters);
    }

    @Override
    public void onStart() {

        super.onStart();
        final List<Entity> cards = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");

        final ActionSequence gameStartSequence = new ActionSequence();

        // rightCards must not be empty: get(0) is read below for the lead card, the row width and
        // the spacing.
        List<Entity> rightCards = new ArrayList<Entity>();
        for (Entity entity : cards) {
            if (!((BaseTouchEntity) entity).getData().equals("data_wrong")) {
                rightCards.add(entity);
            }
        }

        // The pane stays hidden for the whole intro and is shown again only by the last step of
        // the sequence.
        EntityUtil.hidePane(this);

        gameStartSequence.add(groupAssetValues("object_slide_in_2"));
        // 右卡翻转为主角
        gameStartSequence.add(ActionFactory.moveTo(rightCards.get(0), new Vector2(world.getWorldWidth() / 2, world.getWorldHeight() / 2)));
        gameStartSequence.add(ActionFactory.playAnimation((SpineAnimationEntity) rightCards.get(0), "close", false));
        gameStartSequence.add(ActionFactory.disableTouch(new Entity[]{rightCards.get(0)}));
        gameStartSequence.add(findAssetInfo((String) ((BaseTouchEntity) rightCards.get(0)).getData()));
        gameStartSequence.add(ActionFactory.delay(world.getResolver(), 0.5f));
        // Lays the right cards out in a centred row with 100 units between them, using the first
        // card's width for all: for 3 cards 200 wide in a world 1280 wide, anchor x is 640 - 300 -
        // 100 = 240 and the card centres land at 340, 640 and 940.
        Vector2 anchorPos = new Vector2(world.getWorldWidth() / 2.0f - (rightCards.size() * rightCards.get(0).getWidth() / 2) - (rightCards.size() - 1) / 2.0f * 100, world.getWorldHeight() / 2);

        gameStartSequence.add(groupAssetValues("object_slide_in_2"));
        for (int i = 0; i < rightCards.size(); i++) {
            gameStartSequence.add(ActionFactory.moveTo(rightCards.get(i),
                    anchorPos.cpy().add(rightCards.get(i).getWidth() / 2 + i * (rightCards.get(0).getWidth() + 100), 0)));
            gameStartSequence.add(ActionFactory.playAnimation((SpineAnimationEntity) rightCards.get(i), "close", false));
            gameStartSequence.add(ActionFactory.disableTouch(new Entity[]{rightCards.get(i)}));
        }

        // When every right card holds the same word, that word is played again; otherwise
        // gameArguments[1] is used.
        if (linkEntityGroup(rightCards)) {
            gameStartSequence.add(findAssetInfo((String) ((BaseTouchEntity) rightCards.get(0)).getData()));
        } else {
            gameStartSequence.add(findAssetInfo(gameArguments[1]));
        }
        gameStartSequence.add(ActionFactory.delay(world.getResolver(), 0.5f));
        // 卡片聚集到中央后回复原位
        gameStartSequence.add(new ActionCallback() {
            @Override
            protected void execute(ActionList actionList) {
                for (Entity card : cards) {
                    actionList.add(new TweenAction(world.getResolver(), Tween.to(card, EntityAccessor.POSITION, 0.4f)
                            .target(world.getWorldWidth() / 2, world.getWorldHeight() / 2)));
                }
            }
        });

        // The return position from getOriginPosition is read when this step runs, after the
        // gather tween has finished.
        gameStartSequence.add(new ActionCallback() {
            @Override
            protected void execute(ActionList actionList) {
                for (Entity entity : cards) {
                    // The origin read here was stored by recordOriginState in create.
                    Vector2 sourcePosition = ((BaseDraggableSpineEntity) entity).getOriginPosition();
                    actionList.add(ActionFactory.disableTouch(new Entity[]{entity}));
                    actionList.add(ActionFactory.playAnimation((SpineAnimationEntity) entity, "close", false));
                    actionList.add(new TweenAction(world.getResolver(), Tween.to(entity, EntityAccessor.POSITION, 0.4f)
                            .target(sourcePosition.x, sourcePosition.y)));
                }
            }
        });
        // The instruction voice identifier is filled with the game info text and gameArguments[1].
        gameStartSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?]",
                new String[]{getGameInfoValue().getText(), gameArguments[1]}));
        gameStartSequence.add(new ActionCallback() {
            @Override
            protected void execute(ActionList actionList) {
                for (final Entity entity : cards) {
                    actionList.add(new ActionGroup() {
                        @Override
                        protected void populate(ActionSequence actionSequence) {
                            actionSequence.add(ActionFactory.playAnimation((SpineAnimationEntity) entity, new String[]{"close"}, null));
                            actionSequence.add(ActionFactory.disableTouch(entity));
                            // Both axes stay fixed until the extras phase in onTouchCancel unfixes
                            // them for the cards it moves into slots.
                            actionSequence.add(new RunnableAction(new Runnable() {
                                @Override
                                public void run() {
                                    ((BaseDraggableSpineEntity) entity).setFixedXAxis(true);
                                    ((BaseDraggableSpineEntity) entity).setFixedYAxis(true);
                                }
                            }));
                        }
                    });
                }
            }
        });

                gameStartSequence.add(new RunnableAction(new Runnable() {
                    @Override
                    public void run() {
                        EntityUtil.showPane(WordgameMemoryPane.this);
                    }
                }));
        gameStartSequence.start();
    }

    /**
     * Compares every card's data with the first card's, so a single card gives true and an empty
     * list throws on get(0).
     */
    private boolean linkEntityGroup(List<Entity> groupEntities) {
        // 判断所有卡片的数据是否相同
        String keydata = (String) ((BaseTouchEntity) groupEntities.get(0)).getData();
        for (Entity entity : groupEntities) {
            if (!keydata.equals(((BaseTouchEntity) entity).getData())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts slots where the card's data equals the right word at the same index and accepts the
     * order when fewer than 2 match: with rightWords a, b, c, cards holding a, b, x match twice
     * and give false, while b, a, x match none and give true.
     */
    private boolean isPlacementValid(List<Entity> cards) {
        // With fewer right words than cards, rightWords.get(i) would run past the end, so any
        // order is accepted.
        if (rightWords.size() < cards.size()) {
            return true;
        }
        // 判断牌阵是否可行
        int rightCount = 0;
        for (int i = 0; i < cards.size(); i++) {
            Entity card = cards.get(i);
            if (card instanceof BaseTouchEntity && ((BaseTouchEntity) card).getData().equals(rightWords.get(i))) {
                rightCount++;
            }
        }
        if (rightCount >= 2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when some order of the cards passes isPlacementValid. A word held by a cards and found
     * at b of the first n rightWords indexes forces at least a + b - n matches.
     */
    private boolean hasValidPlacement(List<Entity> cards) {
        if (rightWords.size() < cards.size()) {
            return true;
        }
        // Each card's word is checked in turn; a repeated word is recomputed with the same result.
        for (Entity card : cards) {
            if (!(card instanceof BaseTouchEntity)) {
                continue;
            }
            Object word = ((BaseTouchEntity) card).getData();
            // forced starts at minus the card count, then adds how often this word occurs among
            // the cards and among the first n right words: with n = 3, cards a, a, a and
            // rightWords a, a, b it reaches -3 + 3 + 2 = 2, so every order has two matches and
            // false is returned.
            int forced = -cards.size();
            for (Entity other : cards) {
                if (other instanceof BaseTouchEntity && word.equals(((BaseTouchEntity) other).getData())) {
                    forced++;
                }
            }
            for (int i = 0; i < cards.size(); i++) {
                if (word.equals(rightWords.get(i))) {
                    forced++;
                }
            }
            if (forced >= 2) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void create() {
        super.create();

        // Cards are added to the world at z-order 2, the value the extras phase reads as the mark
        // for cards to dismiss; their origin state is recorded here for the return step in
        // onStart.
        List<Entity> cards = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
        world.addEntities(cards.toArray(new Entity[0]));
        for (Entity entity : cards) {
            entity.setZOrder(2);
            ((BaseDraggableSpineEntity) entity).recordOriginState();
        }
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        final List<Entity> cards = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
        final ActionSequence touchSequence = new ActionSequence();
        touchSequence.add(ActionFactory.enableTouch(entity));
        // 卡牌开门
        touchSequence.add(ActionFactory.playAnimation(entity, new String[]{"open"}, null));
        // A right card is marked with z-order 1 at once, before the sequence runs, so the extras
        // phase treats it as revealed.
        if (!entity.getData().equals("data_wrong")) {
            entity.setZOrder(1);
            touchSequence.add(groupAssetValues("correct"));
            touchSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{(String) entity.getData()}));
            // isLocked is evaluated while this sequence is built, not when its steps run.
            if (isLocked()) {

                EntityUtil.hidePane(this);
                touchSequence.add(ActionFactory.delay(world.getResolver(), 0.6f));

                touchSequence.add(explanationAudio(gameArguments[0], "finish", null));
                // A select_pos_1 entity means the level has slots for an extras phase; without one
                // every card is simply scaled away.
                boolean condition = getEntityByName("select_pos_1") != null;
                if (condition) {
                    final List<Entity> extras = EntityUtil.filterEntitiesByName(getPaneEntities(), "extra");
                    // After shuffling, all selected cards but the first are set back to z-order 2,
                    // so at most one of them keeps z-order 1 and moves on to a slot.
                    if (hasParameter("right_cards_combination_to_one")) {
                        List<Entity> selectEntities = selectEntities();
                        RandomUtil.shuffle(selectEntities);
                        for (int i = 1; i < selectEntities.size(); i++) {
                            selectEntities.get(i).setZOrder(2);
                        }
                    }
                    // Cards still at z-order 2, the unopened wrong ones and any reset above,
                    // shrink to scale 0 and get touch back.
                    touchSequence.add(new ActionCallback() {
                        @Override
                        protected void execute(ActionList actionList) {
                            for (final Entity entity : cards) {
                                if (entity.getZOrder() == 2) {
                                    actionList.add(new ActionGroup() {
                                        @Override
                                        protected void populate(ActionSequence actionSequence) {
                                            actionSequence.add(new TweenAction(world.getResolver(), Tween.to(entity, EntityAccessor.SCALE, 0.5f)
                                                    .target(0.0f)));
                                            actionSequence.add(ActionFactory.enableTouch(new Entity[]{entity}));
                                        }
                                    });
                                }
                            }
                        }
                    });
                    touchSequence.add(new ActionCallback() {
                        @Override
                        protected void execute(ActionList actionList) {

                            // The slot set is the cards still marked 1 plus every extra card; a
                            // select_pos_N entity must exist for each, or getEntityByName gives
                            // null and getPosition fails.
                            List<Entity> shuffleEntities = new ArrayList<>();
                            for (Entity entity : cards) {
                                if (entity.getZOrder() == 1) {
                                    shuffleEntities.add(entity);
                                }
                            }
                            shuffleEntities.addAll(extras);
                            for (Entity extra : extras) {
                                extra.setOrder(0);
                                // Tween.from grows each extra from scale 0 up to its current
                                // scale.
                                actionList.add(new TweenAction(world.getResolver(), Tween.from(extra, EntityAccessor.SCALE, 0.4f)
                                        .target(0.0f)));
                            }
                            // Redraws until isPlacementValid accepts the order, when such an order
                            // exists. Otherwise a single shuffle is kept.
                            final boolean placeable = hasValidPlacement(shuffleEntities);
                            do {
                                RandomUtil.shuffle(shuffleEntities);
                            } while (placeable && !isPlacementValid(shuffleEntities));
                            // Slots are numbered from 1, so the first shuffled entity goes to
                            // select_pos_1.
                            int i = 0;
                            for (Entity entity : shuffleEntities) {
                                Vector2 anchor = getEntityByName("select_pos_" + (++i)).getPosition();
                                ((BaseDraggableSpineEntity) entity).setFixedXAxis(false);
                                ((BaseDraggableSpineEntity) entity).setFixedYAxis(false);
                                actionList.add(new TweenAction(world.getResolver(), Tween.to(entity, EntityAccessor.POSITION, 0.8f)
                                        .target(anchor.x, anchor.y)));
                            }
                        }
                    });
                } else {
                    // Without slots, every card shrinks to scale 0 in 0.2 seconds and gets touch
                    // back.
                    touchSequence.add(new ActionCallback() {
                        @Override
                        protected void execute(ActionList actionList) {
                            for (final Entity entity : cards) {
                                actionList.add(new ActionGroup() {
                                    @Override
                                    protected void populate(ActionSequence actionSequence) {
                                        actionSequence.add(new TweenAction(world.getResolver(), Tween.to(entity, EntityAccessor.SCALE, 0.2f)
                                                .target(0.0f)));
                                        actionSequence.add(ActionFactory.enableTouch(new Entity[]{entity}));
                                    }
                                });
                            }
                        }
                    });
                }
                // 正式通关结束
                touchSequence.add(new InstantAction() {
                    @Override
                    public void execute() {
                        finish();
                    }
                });
            }
        } else {
            // A wrong card gets incorrect feedback and the wrong explanation, then closes again
            // after the delay.
            touchSequence.add(groupAssetValues("incorrect"));
            touchSequence.add(explanationAudioAsync(gameArguments[0],"wrong",null));
            // Random wrong feedback plays only when getBookIndex() returns more than 30.
            if (((AiChineseContentWorld)world).getBookIndex()>30){
                touchSequence.add(randomWrongFeedbackAsync());
            }
            touchSequence.add(ActionFactory.delay(world.getResolver(), 0.5f));
            touchSequence.add(ActionFactory.playAnimation(entity, new String[]{"close"}, null));
            touchSequence.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    // Touch is restored only if the pane is still enabled when this step runs, so
                    // a pane switched off meanwhile leaves the card untouchable.
                    if (WordgameMemoryPane.this.isContentPaneEnabled()) {
                        entity.setTouchEnabled(true);
                    }
                }
            }));
        }
        touchSequence.start();

    }
}
