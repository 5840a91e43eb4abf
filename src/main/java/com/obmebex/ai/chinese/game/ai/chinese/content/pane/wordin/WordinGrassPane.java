/*
 * Runs a word-ordering exercise: the words of a sentence become draggable pieces in shuffled
 * order, each carrying an actor, and the player drops each piece onto the groove tagged with the
 * same word. getExtraAssets reads and shuffles the words and declares the actor and piece
 * entities. create binds each piece to its WordInfo2 and tags the grooves, and onStart plays the
 * intro and attaches the actors to their pieces. onTouchDown detaches a piece's actor, and
 * onTouchCancel either sends the piece back or settles it in its groove; once every groove is
 * filled the board rises away and the pane finishes. wordInfos is filled in getExtraAssets and
 * read by create, and dimHandler is built in create and used by onStart and the ending, so that
 * call order is needed.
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
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.action.group.ParallelAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 句子工程
 */
public class WordinGrassPane extends BaseAiChineseContentPane {

    /**
     * Words of the sentence in their correct order; words[i] belongs in groove_(i+1) and in slot
     * white_(i+1).
     */
    private String[] words;

    /**
     * The same words after shuffling; entry i is bound to drag piece create_select i and supplies
     * its voice, slot art and actor.
     */
    private List<WordInfo2> wordInfos;

    /**
     * Per-word record linking a word to the white slot of its correct position and to the actor
     * that rides on its drag piece.
     */
    private class WordInfo2 {

        private String word;

        /**
         * Name of the white_N entity for the word's original position; it is the piece's
         * asset_info and also the entity shown in the groove after a correct drop.
         */
        private String slotId;

        /**
         * Set in getExtraAssets to the create_actor name with the same index as this word's piece;
         * null until then.
         */
        private String actorName;

        public WordInfo2(String word, String slotId) {
            this.word = word;
            this.slotId = slotId;
        }

        public void setActorName(String actorName) {
            this.actorName = actorName;
        }

        public String getSlotId() {
            return slotId;
        }

        public String getWord() {
            return word;
        }

        public String getActorName() {
            return actorName;
        }
    }

    /**
     * Arguments and assets go to the base pane; gameArguments[1] is later the key for the sentence
     * text and its voice.
     */
    public WordinGrassPane(String[] gameArguments, JadeAssetInfo[] gameAssets, BasePaneWorld world) {
        super(gameArguments, gameAssets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> extraAssetInfos = new ArrayList<>();
        //初始化数据
        words = ArgumentParser.getInstance().get(gameArguments[1]).getValue().split(",");

        // When config keys matching word_ plus digits exist, their values replace the argument's
        // comma-separated words entirely, in the order PatternMatcher.match returns them.
        if (PatternMatcher.count(world.getConfig().getKeys(), "word_[0-9]+") > 0) {
            List<String> wordsInfo = PatternMatcher.match(world.getConfig().getKeys(), "word_[0-9]+");
            words = new String[wordsInfo.size()];
            for (int i = 0; i < wordsInfo.size(); i++) {
                words[i] = world.getConfig().getString(wordsInfo.get(i));
            }
        }
        // Each word starts paired with the slot of its own position, e.g. words [a,b,c] give a
        // with white_1, b with white_2, c with white_3, before the shuffle breaks that order.
        List<WordInfo2> tempWordInfos = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            tempWordInfos.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }
        //确保有三个是错误的
        int required = Math.min(3, RandomUtil.maxMisplaced(words));
        // The shuffle repeats with no cap on attempts, so the loop ends only once required is
        // reached.
        while (true) {
            RandomUtil.shuffle(tempWordInfos);
            // Counts positions whose word differs from the original order, e.g. [c,a,b] against
            // [a,b,c] gives 3 and ends the loop. Repeated words never count as wrong, so when
            // fewer than three words can move the loop stops at the most that any order allows.
            int wrong = 0;
            for (int i = 0; i < tempWordInfos.size(); i++) {
                if (!tempWordInfos.get(i).getWord().equals(words[i])) {
                    wrong++;
                }
            }
            if (wrong >= required) {
                break;
            }
        }
        // Keeps the accepted shuffle for create and the touch handlers.
        wordInfos = new ArrayList<>(tempWordInfos);

        // Declares one attachment entity per word, named create_actor with the index and placed at
        // placeholder_actor_(i+1); these are the actors the drag pieces carry.
        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_actor", i);
            String placeholder = "placeholder_actor_" + (i + 1);
            String builder = StringFormatter.format("entity_creation:" +
                            "name=%s," +
                            "class=attachment," +
                            "placeholder=%s," +
                            "asset_info=%s",
                    new String[]{name, placeholder, "actor"});
            extraAssetInfos.add(new JadeAssetInfo(name, "VALUE", builder));
        }

        // Declares one drag piece per shuffled word at placeholder_word_(i+1): its art is the slot
        // of the word's correct position and its voice is the word, so with shuffle [c,a,b] piece
        // 0 uses white_3 and speaks c.
        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_select", i);
            String placeholder = "placeholder_word_" + (i + 1);
            String assetInfo = wordInfos.get(i).getSlotId();
            // Pairs piece i with actor i by index, the same pairing onStart uses when attaching
            // actors to bones.
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
            String voice = wordInfos.get(i).word;
            String builder = StringFormatter.format("entity_creation:" +
                            "name=%s," +
                            "class=drag," +
                            "placeholder=%s," +
                            "asset_info=%s," +
                            "voice=%s",
                    new String[]{name, placeholder, assetInfo, voice});
            extraAssetInfos.add(new JadeAssetInfo(name, "VALUE", builder));
        }

        // These declarations follow the base pane's extra assets in the returned array.
        return ArrayUtils.concat(super.getExtraAssets(), extraAssetInfos.toArray(new JadeAssetInfo[0]));
    }

    /**
     * True when every groove passes CountFilter(1); grooves start at state 2 in create and a
     * correct drop sets its groove to 1 just before onTouchCancel calls this to decide whether to
     * run the ending.
     */
    @Override
    public boolean isLocked() {
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
    }

    /**
     * Dimming overlay built in create; onStart shows it and the ending hides it.
     */
    private BoardDimmer dimHandler;

    /**
     * One sequence plays in order: pop-up assets, grooves, sites and the first comma signs, the
     * sentence voice and instruction, the dimmer and exit transition, then an async instruction
     * voice while the pieces slide in.
     */
    @Override
    public void onStart() {
        super.onStart();

        ActionSequence actionSequence = new ActionSequence();
        actionSequence.add(groupAssetValues("letter_pop_up_1"));
        actionSequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        actionSequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));
        actionSequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_1").toArray(new Entity[0])));
        // gameArguments[1] fills the voice_zh identifier, so the whole sentence is spoken before
        // the instruction.
        actionSequence.add(getExtendedAction("audio:type=music_sequence," +
                "identifier=[voice_zh:?]", gameArguments[1]));
        actionSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", getBookId()));

        actionSequence.add(dimHandler.createShowAction());
        actionSequence.add(createExitTransition());

        actionSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                getGameInfoValue().getKey(), gameArguments[1]));

        actionSequence.add(groupAssetValues("object_slide_in_2"));
        // For every pair at once, the actor is attached to its piece's att bone, plays in then
        // idle, and the piece's attribute is updated; pieces and actors are matched by position in
        // the two name-filtered lists, so those lists must be in the same order.
        actionSequence.add(new ParallelAction() {
            @Override
            protected void addActions(ActionList actionList) {
                List<Entity> creates = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");

                for (int i = 0; i < actors.size(); i++) {

                    BaseDraggableSpineEntity creation = (BaseDraggableSpineEntity) creates.get(i);
                    BaseAttachmentEntity actor = (BaseAttachmentEntity) actors.get(i);

                    actionList.add(new ActionGroup() {
                        @Override
                        protected void addActions(ActionSequence actionSequence) {
                            actionSequence.add(getExtendedAction("entity_handler:" +
                                            "operation=bone_following,name=?,target=?,bone=att",
                                    stripPanePrefix(actor.getName()), stripPanePrefix(creation.getName())));
                            actionSequence.add(ActionFactory.playAnimation(actor, new String[]{"in"}, "idle"));
                            actionSequence.add(getExtendedAction("entity_attribute:" +
                                    "name=?," +
                                    "operation=update", stripPanePrefix(creation.getName())));
                        }
                    });
                }

            }
        });
        actionSequence.start();
    }

    /**
     * Runs when a dragged piece is released; its WordInfo2, set in create, decides whether the
     * nearest touching groove takes it.
     */
    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        ActionSequence actionSequence = new ActionSequence();

        WordInfo2 wordInfo = (WordInfo2) entity.getData();

        SpriteEntity closest = findMatchingGroove(entity, wordInfo);
        // The returned groove's tag and state 2 are checked again; no groove, a groove for another
        // word, or one already set to state 1 by an earlier drop all lead to the incorrect branch.
        if (closest == null || !closest.getTag().equals(wordInfo.getWord()) || closest.getState() != 2) {

            // On a miss the piece wobbles, its drag is reverted over 0.15 s, and its actor is
            // reattached, undoing the detachment made in onTouchDown.
            actionSequence.add(groupAssetValues("incorrect"));
            actionSequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));
            actionSequence.add(getExtendedAction("tween:operation=drag_revert," +
                    "name=?," +
                    "duration=0.15", stripPanePrefix(entity.getName())));
            actionSequence.add(getExtendedAction("entity_handler:" +
                            "operation=bone_following,name=?,target=?,bone=att",
                    wordInfo.getActorName(), stripPanePrefix(entity.getName())));
            actionSequence.start();
            return;
        }

        BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) entity.getData()).getActorName()));

        actionSequence.add(groupAssetValues("correct"));
        // The state changes now, not inside the sequence, so isLocked below and any drop handled
        // while this sequence still runs already see the groove as taken.
        closest.setState(1);
        // With touch disabled the piece cannot be dragged again; it settles on the groove, whose
        // position is turned into content coordinates by subtracting the content offset.
        actionSequence.add(ActionFactory.disableTouch((Entity) entity));
        actionSequence.add(getExtendedAction("tween:operation=drag_settle," +
                        "name=?," +
                        "type=xy," +
                        "duration=0.1f," +
                        "target=[?,?]",
                stripPanePrefix(entity.getName()),
                String.valueOf(EntityUtil.getEntityX(closest) - world.getContentOffsetX()),
                String.valueOf(EntityUtil.getEntityY(closest) - world.getContentOffsetY())));
        // The piece is then hidden and replaced by its word's white slot entity, moved to the
        // groove's position.
        actionSequence.add(ActionFactory.hide(new Entity[]{entity}));
        actionSequence.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo.getSlotId())}));
        actionSequence.add(ActionFactory.moveTo(getEntityByName(wordInfo.getSlotId()), EntityUtil.getEntityPositionCopy(closest)));

        actionSequence.add(groupAssetValues("object_slide_in_2"));

        // The actor, detached since onTouchDown, rises one viewport height over 0.5 s; the target
        // Y is read now, when the drop is handled.
        actionSequence.add(new TweenAction(world.getTweenManager(), Tween.to(actor, EntityAccessor.Y, 0.5F).target(actor.getY() + world.getViewportHeight())));


        // Only the drop that fills the last groove adds the ending: second comma signs appear, the
        // sentence is spoken again, grooves, slots, sites and all comma signs rise one viewport
        // height together, the dimmer hides and finish runs.
        if (isLocked()) {
            actionSequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));
            actionSequence.add(ActionFactory.delay(world.getTweenManager(), 0.5F));
            actionSequence.add(getExtendedAction("audio:type=music_sequence," +
                    "identifier=[voice_zh:?]", gameArguments[1]));
            actionSequence.add(new ParallelAction() {
                @Override
                protected void addActions(ActionList actionList) {
                    // Needs groove_N and white_N to exist for every N from 1 to words.length.
                    for (int i = 0; i < words.length; i++) {
                        actionList.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6F).target(getEntityByName("groove_" + (i + 1)).getY() + world.getViewportHeight())));
                        actionList.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6F).target(getEntityByName("white_" + (i + 1)).getY() + world.getViewportHeight())));
                    }
                    List<Entity> sites = EntityUtil.filterEntitiesByName(getEntities(), "site");
                    for (Entity site : sites) {
                        actionList.add(new TweenAction(world.getTweenManager(), Tween.to(site, EntityAccessor.Y, 0.6F).target(site.getY() + world.getViewportHeight())));
                    }
                    List<Entity> sign_commas = EntityUtil.filterEntitiesByPane(WordinGrassPane.this, getEntities(), "sign_comma_[0-9]+_[0-9]+");
                    for (int i = 0; i < sign_commas.size(); i++) {
                        actionList.add(new TweenAction(world.getTweenManager(), Tween.to(sign_commas.get(i), EntityAccessor.Y, 0.6F).target(sign_commas.get(i).getY() + world.getViewportHeight())));
                    }
                }
            });
            actionSequence.add(ActionFactory.delay(world.getTweenManager(), 0.25F));
            actionSequence.add(dimHandler.createHideAction());
            actionSequence.add(new ActionCallback() {
                @Override
                public void execute() {
                    finish();
                }
            });
        }

        actionSequence.start();
    }

    /**
     * Grabbing a piece detaches its actor from the att bone so the piece moves alone;
     * onTouchCancel later reattaches the actor or sends it off screen.
     */
    @Override
    public void onTouchDown(BaseTouchEntity touchedEntity, float x, float y) {
        super.onTouchDown(touchedEntity, x, y);

        ActionSequence actionSequence = new ActionSequence();
        actionSequence.add(getExtendedAction("entity_handler:" +
                        "operation=remove_bone_following,name=?",
                ((WordInfo2) touchedEntity.getData()).getActorName()));
        actionSequence.start();

    }

    /**
     * Binds each drag piece to its WordInfo2 by list index, while groove_(i+1) gets tag words[i],
     * touch padding 50 and state 2, and each piece a touch radius of 50.
     */
    @Override
    public void create() {
        super.create();

        List<Entity> creates = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (int i = 0; i < creates.size(); i++) {
            ((BaseDraggableSpineEntity) creates.get(i)).setData(wordInfos.get(i));
            getEntityByName("groove_" + (i + 1)).setTag((Object) words[i]);
            getEntityByName("groove_" + (i + 1)).setTouchPadding(50);
            getEntityByName("groove_" + (i + 1)).setState(2);
            creates.get(i).setTouchRadius(50);
        }

        List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        for (int i = 0; i < actors.size(); i++) {
            // Index of the att slot, used to split each actor's drawing between the background and
            // foreground placeholder layers.
            int anchor = ((SpineAnimationEntity) actors.get(i)).findSlotIndex("att");
            BaseAttachmentEntity actor = ((BaseAttachmentEntity) actors.get(i));
            // background drawn below the "att" slot, foreground from it on
            actor.setFrames(new AnimationFrame[]{
                    new AnimationFrame(getEntityByName("placeholder_background_" + (i + 1)).getLayer(), 0, anchor),
                    new AnimationFrame(getEntityByName("placeholder_foreground_" + (i + 1)).getLayer(), anchor),
            });
        }

        dimHandler = BoardDimmer.create(this);
    }

    /**
     * Returns the groove nearest the released piece among grooves it touches whose tag equals the
     * piece's word and which pass CountFilter(2); the caller treats a null result as a miss.
     */
    private SpriteEntity findMatchingGroove(final BaseTouchEntity entity, final WordInfo2 wordInfo) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(entity));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                // entity here is the groove under test, shadowing the dragged piece parameter.
                return entity.getTag().equals(wordInfo.getWord());
            }
        });
        query.addFilter(new CountFilter(2));
        return (SpriteEntity) EntityUtil.findNearestEntity(query.filter(getEntities()), entity);
    }


}
