/*
 * Runs a word-ordering game: the target words become draggable cards in shuffled order, and each
 * card must be dropped onto the groove tagged with the same word. getExtraAssets reads the words,
 * shuffles them, pairs each card with an actor and emits creation specs. create() then attaches
 * each card's WordInfo2 and tags the grooves in the original word order, so create must run before
 * onStart or any touch callback. onStart plays the intro, in which a runner entity crosses the
 * board and actors attach to cards. onTouchCancel judges each drop and finishes the pane once
 * isLocked reports every groove filled.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Vector2;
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
import com.obmebex.gdx.entity.ValueApplier;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards, actors and grooves are paired by list position, so this relies on
 * EntityUtil.filterEntitiesByName returning entities in the same order on every call.
 */
public class WordinRabbitrunPane extends BaseAiChineseContentPane {
    /**
     * Created in create() and used by onStart and the final drop, so neither may run before
     * create().
     */
    private BoardDimmer dimHandler;
    /**
     * Words in their correct order; groove_(i+1) is tagged with words[i].
     */
    private String[] words;

    /**
     * The shuffled card order; entry i is both the data of create_select_i and the source of that
     * card's asset spec.
     */
    private List<WordInfo2> wordInfos;

    public WordinRabbitrunPane(String[] gameArguments, JadeAssetInfo[] paneAssets, BasePaneWorld world) {
        super(gameArguments, paneAssets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> retval = new ArrayList<>();

        // Words come from the comma-separated second game argument unless the game info holds
        // word_N keys, which take precedence.
        List<String> keys = PatternMatcher.match(world.getGameInfo().getKeys(), "word_[0-9]+");
        words = ArgumentParser.getInstance().parse(gameArguments[1]).getValue().split(",");
        if (!keys.isEmpty()) {
            words = new String[keys.size()];
            for (int i = 0; i < keys.size(); i++) {
                words[i] = world.getGameInfo().getValue(keys.get(i));
            }
        }
        // Repeats the word_N override, so the word_N values win whenever any such key exists.
        if (PatternMatcher.count(world.getGameInfo().getKeys(), "word_[0-9]+") > 0) {
            keys = PatternMatcher.match(world.getGameInfo().getKeys(), "word_[0-9]+");
            words = new String[keys.size()];
            for (int i = 0; i < keys.size(); i++) {
                words[i] = world.getGameInfo().getValue(keys.get(i));
            }
        }

        // 组装信息
        List<WordInfo2> cardValueList = new ArrayList<>();
        // Each word keeps the tag white_(i+1) from its original slot, so the tag names the entity
        // to show when that word is placed, wherever shuffling moves it.
        for (int i = 0; i < words.length; i++) {
            cardValueList.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }
        // shuffle until at least three cards are out of their original position, or as many as
        // the words allow when fewer can be
        int needed = Math.min(3, RandomUtil.maxMisplaced(words));
        outer:
        while (true) {
            // Shuffles in place, so each pass starts from the previous pass's order rather than
            // the original.
            RandomUtil.shuffle(cardValueList);

            int acc = 0;
            for (int i = 0; i < cardValueList.size(); i++) {
                if (!cardValueList.get(i).getWord().equals(words[i])) {
                    acc++;
                }
            }
            if (acc >= needed) {
                break outer;
            }
        }
        // Copies the list, but the WordInfo2 objects are shared, so setAsset below also changes
        // the cardValueList entries.
        wordInfos = new ArrayList<>(cardValueList);

        // 配置动物

        for (int i = 0; i < words.length; i++) {
            // One attachment actor per word slot, placed at placeholder_actor_(i+1).
            String name = NameBuilder.build("create_actor", i);
            String placeholder = "placeholder_actor_" + (i + 1);
            String assetInfo = "actor";

            String value = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s", new String[]{name, placeholder, assetInfo});
            retval.add(new JadeAssetInfo(name, "VALUE", value));
        }
        // 选项配置
        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_select", i);
            String placeholder = "placeholder_word_" + (i + 1);
            // Card i sits at placeholder_word_(i+1) but shows the white_k tag and speaks the word
            // of the shuffled entry; with words [a,b,c] shuffled to [c,a,b], card 0 uses white_3
            // and voice c.
            String assetInfo = wordInfos.get(i).getTag();
            // The card at slot i records the actor of slot i, whichever word it carries;
            // onTouchDown and onTouchCancel use this to detach and re-attach them.
            wordInfos.get(i).setAsset(NameBuilder.build("create_actor", i));
            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s", new String[]{name, placeholder, assetInfo, cardValueList.get(i).getWord()});
            retval.add(new JadeAssetInfo(name, "VALUE", value));
        }

        // Appends these specs after the parent's extra assets.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), retval.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        // Returns true only when every groove passes CountFilter(1); grooves start at state 2 and
        // correct drops set them to 1.
        List<EntityFilter> entityFilters = new ArrayList<>();
        entityFilters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), entityFilters);
    }

    @Override
    public void onStart() {
        super.onStart();

        // All steps run in the order added, each waiting for the one before.
        ActionSequence actionSequence = new ActionSequence();

        actionSequence.add(groupAssets("letter_pop_up_1"));

        // Grooves and sites are shown before the voices and dimming so they are visible throughout
        // the intro.
        actionSequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        actionSequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));

        // The second game argument also serves as the key of the Chinese voice clip.
        actionSequence.add(getExtendedAction(
                "audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
        actionSequence.add(getExtendedAction(
                "audio:type=music_sequence,identifier=[voice_instruction:?]",
                new String[]{getBookId()}));

        // The dimmer is hidden again only after the last correct drop.
        actionSequence.add(dimHandler.createShowAction());
        actionSequence.add(createExitTransition());

        // 提示语音
        actionSequence.add(getExtendedAction(
                "audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                new String[]{getGameInfoValue().getValue(), gameArguments[1]}));

        // 动画
        SpineAnimationEntity mouth = (SpineAnimationEntity) getEntityByName("tool");
        // Runs when the spine callback on the "tool" entity fires, building one group per actor.
        actionSequence.add(ActionFactory.runSpineCallback(mouth, new ActionCallback() {
            @Override
            protected void build(ActionList actions) {
                List<Entity> drags = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");

                // Actor i is bound to card i; this casts drags.get(i), so there must be at least
                // as many cards as actors.
                for (int i = 0; i < actors.size(); i++) {
                    BaseDraggableSpineEntity draggableSpineEntity = (BaseDraggableSpineEntity) drags.get(i);
                    BaseAttachmentEntity animation = (BaseAttachmentEntity) actors.get(i);

                    actions.add(new ActionGroup() {
                        @Override
                        protected void build(ActionSequence sequence) {
                            // Makes the actor follow the card's att bone, then plays its effect
                            // animation and updates the card's attributes.
                            sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                    new String[]{stripPanePrefix(animation.getName()),
                                    stripPanePrefix(draggableSpineEntity.getName())}));
                            sequence.add(ActionFactory.playAnimation(animation, new String[]{"effect"}, null));

                            sequence.add(getExtendedAction("entity_attribute:name=?,operation=update",
                                    new String[]{stripPanePrefix(draggableSpineEntity.getName())}));
                        }
                    });
                }
            }
        }));
        actionSequence.add(groupAssets("object_slide_in_2"));
        actionSequence.add(WordinRabbitrunPane.this.createSoundAction("card"));
        // The runner plays its "run" loop while it is moved and tweened across the board.
        actionSequence.add(ActionFactory.playAnimation(mouth, (String[]) null, "run"));
        // Places the runner 300 units beyond the right edge at its current height before it starts
        // moving left.
        actionSequence.add(ActionFactory.moveTo(getEntityByName("tool"), new Vector2(world.getWorldWidth() + 300, getEntityByName("tool").getY())));
        actionSequence.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                // The applier runs whenever the runner's value is applied, so it checks every
                // actor as the runner moves.
                getEntityByName("tool").addValueApplier(new ValueApplier<Entity>() {
                    @Override
                    public void applyValue(Entity entity, float v) {
                        // attach each actor to its card once the runner has passed it
                        for (Entity create_actor : EntityUtil.filterEntitiesByName(getEntities(), "create_actor")) {
                            // An actor counts as passed once the runner's X is less than the
                            // actor's X; the show attribute marks it so each actor is bound only
                            // once.
                            if (!create_actor.hasAttribute("show") && entity.getX() < create_actor.getX()) {
                                create_actor.setAttribute("show", "show");

                                ActionSequence sequence = new ActionSequence();

                                bindSelectToActor(sequence, create_actor);

                                sequence.start();
                            }
                        }
                    }
                });
            }
        }));
        // Moves the runner from beyond the right edge to X = -300 at constant speed over 4.5
        // seconds, passing every actor on the way.
        actionSequence.add(new TweenAction(
                world.getTweenManager(),
                Tween.to(getEntityByName("tool"), EntityAccessor.X, 4.5f)
                        .target(-300)
                        .ease(Linear.INOUT)
        ));

        actionSequence.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);

        ActionSequence sequence = new ActionSequence();
        // Detaches the actor from the card being picked up, using the unstripped actor name stored
        // in the card's data.
        sequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?",
                new String[]{((WordInfo2) entity.getData()).getAsset()}));

        sequence.start();
    }

    @Override
    public void create() {
        super.create();

        // Pairs card i with wordInfos.get(i), the same entry its asset spec was built from, so the
        // card's data matches its displayed word.
        List<Entity> select = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (int i = 0; i < select.size(); i++) {
            BaseDraggableSpineEntity entity = (BaseDraggableSpineEntity) select.get(i);
            entity.setData(wordInfos.get(i));

            // Grooves keep the original order: groove_(i+1) accepts only words[i].
            getEntityByName("groove_" + (i + 1)).setTag(words[i]);
            getEntityByName("groove_" + (i + 1)).setWidth(50);
            // State 2 marks a groove as still open; onTouchCancel accepts a drop only into a
            // groove in this state.
            getEntityByName("groove_" + (i + 1)).setState(2);

            select.get(i).setHeight(50);
        }

        List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        for (int i = 0; i < actors.size(); i++) {
            // Both frames use the slot index of "att"; the first is drawn at the background
            // placeholder's Z order and the second at the foreground's, so the actor is layered
            // between the two.
            int slot = ((SpineAnimationEntity) actors.get(i)).findSlotIndex("att");
            ((BaseAttachmentEntity) actors.get(i)).setFrames(new AnimationFrame[]{
                    new AnimationFrame(getEntityByName("placeholder_background_" + (i + 1)).getZOrder(), 0, slot),
                    new AnimationFrame(getEntityByName("placeholder_foreground_" + (i + 1)).getZOrder(), slot)});
        }

        // 遮罩
        dimHandler = BoardDimmer.create(this);
    }


    /**
     * Repeats, for a single actor, the binding done in onStart's spine callback.
     */
    private void bindSelectToActor(ActionSequence sequence, Entity actor) {
        // Finds the actor's position in the actor list and takes the card at that same position.
        int index = EntityUtil.filterEntitiesByName(getEntities(), "create_actor").indexOf(actor);
        BaseDraggableSpineEntity draggableSpineEntity = (BaseDraggableSpineEntity) EntityUtil.filterEntitiesByName(getEntities(), "create_select").get(index);

        sequence.add(new ActionGroup() {
            @Override
            protected void build(ActionSequence sequence) {
                sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                        new String[]{stripPanePrefix(actor.getName()),
                        stripPanePrefix(draggableSpineEntity.getName())}));
                sequence.add(ActionFactory.playAnimation((SpineAnimationEntity) actor, new String[]{"effect"}, null));

                sequence.add(getExtendedAction("entity_attribute:name=?,operation=update",
                        new String[]{stripPanePrefix(draggableSpineEntity.getName())}));
            }
        });
    }


    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        ActionSequence actionSequence = new ActionSequence();

        // 尝试匹配当前区域
        WordInfo2 wordInfo = (WordInfo2) entity.getData();
        // Finds the nearest groove that the dragged card touches and whose tag equals the card's
        // word.
        Entity findGroove = findGrooveFor(entity, wordInfo);
        // A groove already in state 1 is filled, so a second card with the same word cannot be
        // accepted there.
        if (findGroove != null && findGroove.getTag().equals(wordInfo.getWord()) && findGroove.getState() == 2) {
            // Looks up the actor paired with this card so it can play its "out" animation after
            // the drop.
            BaseAttachmentEntity attachment = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) entity.getData()).getAsset()));

            actionSequence.add(groupAssets("correct"));
            // The state changes before the actions run, so the isLocked check below already counts
            // this groove as filled.
            findGroove.setState(1);
            actionSequence.add(ActionFactory.disableTouch(entity));
            // Settles the card on the groove; the content offset is subtracted because the tween
            // target is expressed without that offset.
            actionSequence.add(getExtendedAction(
                    "tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[]{stripPanePrefix(entity.getName()),
                    String.valueOf(EntityUtil.getEntityX(findGroove) - world.getContentOffsetX()),
                    String.valueOf(EntityUtil.getEntityY(findGroove) - world.getContentOffsetY())}));

            // The card is hidden and its white_k entity is shown and moved to the groove in its
            // place.
            actionSequence.add(ActionFactory.hide(new Entity[]{entity}));
            actionSequence.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo.getTag())}));
            actionSequence.add(ActionFactory.moveTo(getEntityByName(wordInfo.getTag()), EntityUtil.getEntityPositionCopy(findGroove)));

            actionSequence.add(groupAssets("object_slide_in_2"));
            actionSequence.add(ActionFactory.playAnimation(attachment, new String[]{"out"}, null));


            // isLocked is evaluated now, while the sequence is being built, so only the drop that
            // fills the last groove adds the ending steps.
            if (isLocked()) {
                List<Entity> discolorList = EntityUtil.filterEntitiesByName(getEntities(), "discolor");
                actionSequence.add(ActionFactory.show(discolorList.toArray(new Entity[0])));
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actions) {
                        if (!discolorList.isEmpty()) {
                            for (Entity discoloration : discolorList) {
                                // Tween.from with target 0 starts each discolor entity at alpha 0
                                // and fades it back to its current alpha over half a second.
                                actions.add(new TweenAction(
                                        world.getTweenManager(),
                                        Tween.from(discoloration, EntityAccessor.ALPHA, 0.5f)
                                                .target(0)
                                ));
                            }

                        } else {
                            // Adds a no-op so the callback still has an action when there are no
                            // discolor entities.
                            actions.add(new NoOpAction());
                        }
                    }
                });
                actionSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actions) {


                        // Grooves, white entities, sites and discolor entities all slide by the
                        // world's slide offset over 0.6 seconds.
                        for (int i = 0; i < words.length; i++) {
                            actions.add(new TweenAction(
                                    world.getTweenManager(),
                                    Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                            .target(getEntityByName("groove_" + (i + 1)).getY() + world.getSlideOffset())
                            ));
                            actions.add(new TweenAction(
                                    world.getTweenManager(),
                                    Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                            .target(getEntityByName("white_" + (i + 1)).getY() + world.getSlideOffset())
                            ));
                        }

                        // 槽

                        for (Entity site : EntityUtil.filterEntitiesByName(getEntities(), "site")) {
                            actions.add(new TweenAction(
                                    world.getTweenManager(),
                                    Tween.to(site, EntityAccessor.Y, 0.6f)
                                            .target(site.getY() + world.getSlideOffset())));
                        }

                        for (Entity discolor : discolorList) {
                            actions.add(new TweenAction(
                                    world.getTweenManager(),
                                    Tween.to(discolor, EntityAccessor.Y, 0.6f)
                                            .target(discolor.getY() + world.getSlideOffset())
                            ));
                        }
                    }
                });

                // Waits a quarter second after the slide before hiding the dimmer and finishing.
                actionSequence.add(ActionFactory.delay(world.getTweenManager(), 0.25f));


                actionSequence.add(dimHandler.createHideAction());

                actionSequence.add(new InstantAction() {
                    @Override
                    public void execute() {

                        // Ends the pane once the final animations and voice have played.
                        finish();
                    }
                });

            }
        } else {
            // 播放不正确的音效动画
            actionSequence.add(groupAssets("incorrect"));
            // On a wrong drop the card wobbles, returns to its drag start and re-attaches to its
            // actor, undoing the detach in onTouchDown.
            actionSequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));
            // 重置位置
            actionSequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(entity.getName())}));
            actionSequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                    new String[]{((WordInfo2) entity.getData()).getAsset(),
                    stripPanePrefix(entity.getName())}));
        }
        actionSequence.start();
    }


    /**
     * Links a card's word, the white_k entity shown when it is placed, and the name of the actor
     * attached to it; asset stays null until getExtraAssets sets it.
     */
    private class WordInfo2 {
        private String word;
        private String tag;
        private String asset;

        public WordInfo2(String word, String tag) {
            this.word = word;
            this.tag = tag;
        }

        public void setAsset(String asset) {
            this.asset = asset;
        }

        public String getTag() {
            return tag;
        }

        public String getWord() {
            return word;
        }

        public String getAsset() {
            return asset;
        }
    }

    /**
     * Applies all four filters, then picks the remaining groove nearest the card, or null when
     * none remains.
     */
    private SpriteEntity findGrooveFor(BaseTouchEntity entity, WordInfo2 wordInfo) {
        EntityQuery query = new EntityQuery();
        query.add(new NameFilter("groove"));
        query.add(new TouchFilter(entity));
        query.add(new EntityFilter() {
            @Override
            public boolean matches(Entity target) {
                // Throws if a groove has no tag, so every groove must be tagged in create() before
                // a drop is judged.
                return target.getTag().equals(wordInfo.getWord());
            }
        });
        query.add(new CountFilter(2));

        return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getEntities()), entity);
    }
}
