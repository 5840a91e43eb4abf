/*
 * Runs a word-ordering exercise. The words come from a game argument, or from the asset keys that
 * match word_N. They are shuffled onto draggable cards, and each card carries an animated actor
 * pinned to the card's att bone. getExtraAssets builds the shuffled WordInfo2 list and declares
 * the actor and card entities; create binds each card to its WordInfo2 and tags groove_N with the
 * N-th original word; onStart reveals the board and pins the actors to the cards. A touch-down
 * unpins a card's actor, and a release either snaps the card into a matching open groove and sends
 * the actor upward, or reverts the card and re-pins the actor. When isLocked reports every groove
 * filled, the board slides away and finish() is called.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.Tween;
import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import core.engine.app.base.game.pane.action.base.CallbackAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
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
 * 拖动词卡填入对应的空格，选对后显示对应的动画角色
 */
public class WordinReelPane extends BaseAiChineseContentPane {

    /**
     * Assigned in create() and used by onStart to dim the background and by the completion
     * sequence to undo the dimming, so onStart depends on create having run first.
     */
    private BoardDimmer dimHandler;

    /**
     * Words in their correct order. Index i is the answer for groove_(i+1), and the array length
     * also sets how many actors, cards and groove/white pairs are handled.
     */
    private String[] words;

    /**
     * The same entries as words but in shuffled order. Entry i belongs to the i-th create_select
     * card, and the list is assigned only once a shuffle meets the misplacement target.
     */
    private List<WordInfo2> wordInfos;

    /**
     * Pairs a word with the white_N sprite shown once the word is placed, where N is the word's
     * original position. It also holds the name of the actor pinned to its card, which
     * getExtraAssets sets from the card's shuffled position rather than from the word.
     */
    private class WordInfo2 {

        private String word;
        private String spriteName;
        private String actorName;

        public WordInfo2(String word, String spriteName) {
            this.word = word;
            this.spriteName = spriteName;
        }

        public void setActorName(String name) {
            actorName = name;
        }

        public String getSpriteName() {
            return spriteName;
        }

        public String getWord() {
            return word;
        }

        public String getActorName() {
            return actorName;
        }
    }

    public WordinReelPane(String[] args, JadeAssetInfo[] extraAssets, BasePaneWorld gameWorld) {
        super(args, extraAssets, gameWorld);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();

        // The comma-separated argument is the default. When any asset key matches word_N, those
        // values replace it entirely, taken in the order in which PatternMatcher.match returns the
        // keys.
        words = ArgumentParser.getInstance().lookup(gameArguments[1]).getValue().split(",");
        if (PatternMatcher.count(world.getAssetData().getKeys(), "word_[0-9]+") > 0) {
            List<String> names = PatternMatcher.match(world.getAssetData().getKeys(), "word_[0-9]+");
            words = new String[names.size()];
            for (int i = 0; i < names.size(); i++) {
                words[i] = world.getAssetData().getString(names.get(i));
            }
        }

        // Each word keeps the sprite of its original slot, so the word at index 0 gets white_1
        // wherever the shuffle moves it.
        List<WordInfo2> temp = new ArrayList<WordInfo2>();
        for (int i = 0; i < words.length; i++) {
            temp.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }

        // 打乱顺序, 直到至少三个词(或尽可能多的词)不在原位
        final int required = Math.min(3, RandomUtil.maxMisplaced(words));
        while (true) {
            // This loop only exits once at least three positions hold a different word than
            // before, or as many as the words allow when fewer or too few distinct ones exist.
            RandomUtil.shuffle(temp);
            // Example: words [a,b,c,d] shuffled to [b,a,c,d] gives a count of 2, which triggers
            // another shuffle when required is 3; [b,c,a,d] gives 3 and is accepted. When required
            // is zero, the first shuffle is accepted.
            int count = 0;
            for (int i = 0; i < temp.size(); i++) {
                if (!temp.get(i).getWord().equals(words[i])) {
                    count++;
                }
            }
            if (count >= required) {
                // temp keeps the same order as this copy, which is why the card loop below can
                // still read temp.get(i) for the voice.
                wordInfos = new ArrayList<WordInfo2>(temp);
                break;
            }
        }

        // Declares one attachment entity per word, named by NameBuilder for index i and placed at
        // placeholder_actor_(i+1), all using the actor asset.
        for (int i = 0; i < words.length; i++) {
            String actorName = NameBuilder.build(
                    "create_actor",
                    i
                    );
            String placeholderActorName = "placeholder_actor_" + (i + 1);
            String extra = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[] { actorName, placeholderActorName, "actor" });
            assets.add(new JadeAssetInfo(actorName, "VALUE", extra));
        }

        // Declares one draggable card per slot. Card i sits at placeholder_word_(i+1) but shows
        // the sprite and voice of shuffled entry i, so every misplaced word starts away from its
        // answer groove.
        for (int i = 0; i < words.length; i++) {
            String createSelectName = NameBuilder.build(
                    "create_select",
                    i
                    );
            String placeholderName = "placeholder_word_" + (i + 1);
            String assetInfo = wordInfos.get(i).getSpriteName();
            // Binds shuffled entry i to actor i, the same index pairing that onStart later uses to
            // pin actor i to card i.
            wordInfos.get(i).setActorName(NameBuilder.build(
                    "create_actor",
                    i
                    ));
            String extra = StringFormatter.format(
                    "entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s", new String[] {
                            createSelectName,
                            placeholderName,
                            assetInfo,
                            temp.get(i).getWord() });
            assets.add(new JadeAssetInfo(createSelectName, "VALUE", extra));
        }

        // The base-class assets come first, followed by the actors and then the cards.
        return ArrayUtils.concat(super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0]));
    }

    @Override
    public boolean isLocked() {
        // True when every groove entity passes CountFilter(1). onTouchCancel calls this right
        // after setting a groove's state to 1, to decide whether the exercise is complete.
        List<EntityFilter> filters = new ArrayList<EntityFilter>();
        filters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove"), filters);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The steps run in order: reveal the grooves, sites and first-stage commas, play the
        // sentence and instruction voices, dim the background, then transition and slide in the
        // cards.
        ActionSequence sequence = new ActionSequence();
        sequence.add(groupAssetValues("letter_pop_up_1"));
        // 填空位
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove").toArray(new Entity[0])));

        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "site").toArray(new Entity[0])));
        // 符号
        sequence.add(ActionFactory.show(
                EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "sign_comma_[0-9]+_1").toArray(new Entity[0])));
        // 播放引导语
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));
        // This instruction voice is keyed by the book id, after the sentence voice keyed by
        // gameArguments[1].
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", getBookId()));
        // 变暗背景
        sequence.add(dimHandler.createShowAction());

        sequence.add(createExitTransition());
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                getGameInfoValue().getValue(),
                gameArguments[1]));
        sequence.add(groupAssetValues("object_slide_in_2"));
        // 角色跟随词卡的骨骼并播放入场动画
        sequence.add(new ActionCallback() {
            @Override
            protected void collectActions(ActionList actions) {
                // Cards and actors are paired by list position. Both filters must therefore return
                // them in matching creation order, and selects must hold at least as many entries
                // as actors.
                List<Entity> selects = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_actor");
                for (int i = 0; i < actors.size(); i++) {
                    final BaseDraggableSpineEntity draggable = (BaseDraggableSpineEntity)selects.get(i);
                    final BaseAttachmentEntity attachment = (BaseAttachmentEntity)actors.get(i);
                    actions.add(new ActionGroup() {
                        @Override
                        protected void buildSequence(ActionSequence sequence) {
                            // Pins the actor to the card's att bone so that it moves with the
                            // card, then plays its in animation before it idles, and finally
                            // updates the card's attributes.
                            sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                    stripPanePrefix(attachment.getName()),
                                    stripPanePrefix(draggable.getName())));
                            sequence.add(
                                    ActionFactory.playAnimation(
                                            attachment,
                                            new String[] { "in" },
                                            "idle"));
                            sequence.add(getExtendedAction("entity_attribute:name=?,operation=update",
                                    stripPanePrefix(draggable.getName())));
                        }
                    });
                }

            }
        });

        sequence.start();

    }

    @Override
    /**
     * 选出/取消 选择时
     */
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        float x;
        float y;
        ActionSequence sequence = new ActionSequence();
        // This is the WordInfo2 that create() assigned to this card.
        WordInfo2 wordInfo = (WordInfo2)entity.getUserData();
        SpriteEntity foundEntity = findMatchingGroove(entity, wordInfo);
        // 选对词
        if (foundEntity != null && foundEntity.getTag().equals(wordInfo.getWord()) && foundEntity.getState() == 2) {
            BaseAttachmentEntity actor = (BaseAttachmentEntity)getEntityByName(stripPanePrefix(((WordInfo2)entity
                    .getUserData()).getActorName()));
            sequence.add(groupAssetValues("correct"));
            // 填词
            foundEntity.setState(1);

            sequence.add(ActionFactory.disableTouch(
                    entity));
            x = EntityUtil.getEntityX(foundEntity);
            y = EntityUtil.getEntityY(foundEntity);
            // The groove's position is converted to content coordinates by subtracting the content
            // offset; for example, a groove at x=540 with an offset of 40 gives a target x of 500.
            sequence.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    stripPanePrefix(entity.getName()),
                    String.valueOf(x - world.getContentOffsetX()),
                    String.valueOf(y - world.getContentOffsetY())));
            // The card is hidden, and the white sprite of the word's original slot is shown and
            // moved onto the groove in its place.
            sequence.add(ActionFactory.hide(
                    new Entity[] { entity }));
            // 显示白色词卡
            sequence.add(ActionFactory.show(
                    new Entity[] { getEntityByName(wordInfo.getSpriteName()) }));
            sequence.add(ActionFactory.moveTo(
                    getEntityByName(wordInfo.getSpriteName()),
                    EntityUtil.getEntityPositionCopy(foundEntity)));
            sequence.add(groupAssetValues("object_slide_in_2"));
            // Raises the actor by the view width over 0.5 s, relative to its y at the time this
            // action is built; with y=200 and a 1280 px wide view, the target is 1480.
            sequence.add(new TweenAction(world.getTweenManager(),
                    Tween.to(
                            actor,
                            EntityAccessor.Y,
                            0.5f)
                            .target(
                                    actor.getY()
                                            +
                                            world.getViewWidthPx())));

            if (isLocked()) {
                // 全部填完
                List<Entity> discolor = EntityUtil.filterEntitiesByName(getPaneEntities(), "discolor");
                sequence.add(ActionFactory.show(discolor.toArray(new Entity[0])));

                // Tween.from with target 0 starts each discolor entity at zero alpha and animates
                // it back to its current alpha over 0.5 s. When there are no discolor entities, a
                // NoOpAction is added in place of the tweens.
                sequence.add(new ActionCallback() {
                    @Override
                    protected void collectActions(ActionList actions) {
                        if (!discolor.isEmpty()) {
                            for (Entity entity : discolor) {
                                actions.add(new TweenAction(world.getTweenManager(),
                                        Tween.from(
                                                entity,
                                                EntityAccessor.ALPHA,
                                                0.5f)
                                                .target(0f)));
                            }
                        }
                        else {
                            actions.add(new NoOpAction());
                        }
                    }
                });

                // The second-stage commas appear only once every groove is filled.
                sequence.add(ActionFactory.show(
                        EntityUtil.filterEntitiesByPane(this,
                                getPaneEntities(),
                                "sign_comma_[0-9]+_2").toArray(new Entity[0])));

                sequence.add(ActionFactory.delay(
                        world.getTweenManager(),
                        0.5f));
                // 播放语音
                sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));

                // Lifts every groove_N and white_N for N from 1 to words.length, every site, every
                // sign_comma entity of both stages and every discolor entity by the view width
                // over 0.6 s, clearing the board. Start positions are read when the callback
                // collects its actions.
                sequence.add(new ActionCallback() {
                    @Override
                    protected void collectActions(ActionList actions) {
                        for (int i = 0; i < words.length; i++) {
                            actions.add(new TweenAction(world.getTweenManager(),
                                    Tween.to(
                                            getEntityByName("groove_" + (i + 1)),
                                            EntityAccessor.Y,
                                            0.6f)
                                            .target(getEntityByName("groove_" + (i + 1)).getY()
                                                    +
                                                    world.getViewWidthPx())));

                            actions.add(new TweenAction(world.getTweenManager(),
                                    Tween.to(
                                            getEntityByName("white_" + (i + 1)),
                                            EntityAccessor.Y,
                                            0.6f)
                                            .target(getEntityByName("white_" + (i + 1)).getY()
                                                    +
                                                    world.getViewWidthPx())));
                        }
                        for (Entity entity : EntityUtil.filterEntitiesByName(getPaneEntities(), "site")) {
                            actions.add(new TweenAction(world.getTweenManager(),
                                    Tween.to(
                                            entity,
                                            EntityAccessor.Y,
                                            0.6f)
                                            .target(entity.getY()
                                                    +
                                                    world.getViewWidthPx())));
                        }
                        List<Entity> signs = EntityUtil.filterEntitiesByPane(WordinReelPane.this,
                                getPaneEntities(),
                                "sign_comma_[0-9]+_[0-9]+");
                        for (int i = 0; i < signs.size(); i++) {
                            actions.add(new TweenAction(world.getTweenManager(),
                                    Tween.to(
                                            signs.get(i),
                                            EntityAccessor.Y,
                                            0.6f)
                                            .target(signs.get(i).getY()
                                                    +
                                                    world.getViewWidthPx())));
                        }
                        for (Entity entity : discolor) {
                            actions.add(new TweenAction(world.getTweenManager(),
                                    Tween.to(
                                            entity,
                                            EntityAccessor.Y,
                                            0.6f)
                                            .target(entity.getY()
                                                    +
                                                    world.getViewWidthPx())));
                        }
                    }
                });
                // After a short pause, the dimming added in onStart is removed and finish() ends
                // the pane.
                sequence.add(ActionFactory.delay(
                        world.getTweenManager(),
                        0.25f));
                sequence.add(dimHandler.createHideAction());

                sequence.add(new CallbackAction() {

                    @Override
                    public void execute() {
                        finish();
                    }
                });

            }
        }
        // 选错处理
        else {

            // Wrong drop: play the incorrect feedback, run the incorrect tween on the card, revert
            // the drag over 0.15 s, then re-pin the actor that onTouchDown released.
            sequence.add(groupAssetValues("incorrect"));
            sequence.add(new TweenAction(world.getTweenManager(),
                    TweenFactory.createIncorrectTween(entity)));

            sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    stripPanePrefix(entity.getName())));

            // 骨骼附着
            sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                         wordInfo.getActorName(),
                                         stripPanePrefix(entity.getName())));
        }

        sequence.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        // Releases the actor from the card's bone as soon as the card is grabbed, so the actor no
        // longer follows the card while it is dragged. onTouchCancel re-pins it only after a wrong
        // drop, and a correct drop sends it away instead.
        ActionSequence sequence = new ActionSequence();
        // 取消骨骼附着
        sequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?",
                                     ((WordInfo2)entity.getUserData()).getActorName()));

        sequence.start();
    }

    @Override
    public void create() {
        super.create();

        // Card i gets shuffled entry i, while groove_(i+1) is tagged with original word i, so a
        // card can match only the groove of its word's original position. Both paddings are 50,
        // and state 2 marks a groove as open until a correct drop sets it to 1.
        List<Entity> selects = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
        for (int i = 0; i < selects.size(); i++) {
            ((BaseDraggableSpineEntity)selects.get(i)).setUserData(wordInfos.get(i));
            getEntityByName("groove_" + (i + 1)).setTag((Object)words[i]);
            getEntityByName("groove_" + (i + 1)).setHitPadding(50);

            getEntityByName("groove_" + (i + 1)).setState(2);

            selects.get(i).setTouchPadding(50);
        }

        // Each actor gets two frames built on the index of its att slot: one on the layer of
        // placeholder_background_(i+1) and one on the layer of placeholder_foreground_(i+1).
        List<Entity> actors = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_actor");

        for (int i = 0; i < actors.size(); i++) {
            int index = ((SpineAnimationEntity)actors.get(i)).findSlotIndex("att");
            ((BaseAttachmentEntity)actors.get(i)).setFrames(new AnimationFrame[] {
                    new AnimationFrame(
                            getEntityByName("placeholder_background_" + (i + 1)).getLayer(),
                            0,
                            index),
                    new AnimationFrame(
                            getEntityByName("placeholder_foreground_" + (i + 1)).getLayer(),
                            index) });
        }
        dimHandler = BoardDimmer.create(this);
    }

    /**
     * Narrows the pane entities to the grooves the card touches whose tag equals the card's word
     * and that pass CountFilter(2), then returns the one nearest the card. onTouchCancel treats a
     * null result as no match.
     */
    private SpriteEntity findMatchingGroove(BaseTouchEntity entity, final WordInfo2 wordInfo) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));// 名字过滤器
        query.addFilter(new TouchFilter(entity));// 触摸过滤器
        query.addFilter(new EntityFilter() {// 匿名类, 实体过滤器
                    @Override
                    public boolean accept(Entity entity) {
                        return entity.getTag().equals(wordInfo.getWord());
                    }
                });
        query.addFilter(new CountFilter(2));// 计数过滤器
        return (SpriteEntity)EntityUtil.findNearestEntity(query.apply(getPaneEntities()), entity);
    }
}
