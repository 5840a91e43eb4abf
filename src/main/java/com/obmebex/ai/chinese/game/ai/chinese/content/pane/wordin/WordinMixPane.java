/*
 * Runs a drag-and-drop word exercise: each word gets a draggable card and a placeholder actor that
 * rides on the card, and the player drops cards onto grooves tagged with matching words.
 * getExtraAssets builds the word list and the entity-creation specs. create hands each card its
 * WordInfo2, tags the grooves and opens them, and onStart plays the intro and binds the actors to
 * the cards. onTouchDown detaches a card's actor, and onTouchCancel judges the drop: a match
 * closes the groove and swaps the card for its white image, while a miss wobbles the card, sends
 * it back and reattaches the actor. Once isLocked holds after a correct drop, the closing sequence
 * runs and finish is called.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.action.group.ParallelAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;

import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

/**
 * 将词卡拖入对应的凹槽
 */
public class WordinMixPane extends BaseAiChineseContentPane {

    /**
     * Built in create() and first used by onStart, so create must run before onStart or the show
     * action dereferences null.
     */
    private BoardDimmer dimHandler;
    /**
     * Filled by getExtraAssets; index i maps to groove_(i+1), white_(i+1) and the i-th created
     * actor and card.
     */
    private String[] words;
    /**
     * Same order and length as words; create pairs entry i with the i-th create_select entity by
     * list position.
     */
    private List<WordInfo2> wordInfos;

    public WordinMixPane(String[] gameArguments, JadeAssetInfo[] jadeAssets, BasePaneWorld world) {
        super(gameArguments, jadeAssets, world);
    }

    /**
     * Also sets words and wordInfos as a side effect, which create later reads, so this must run
     * before create.
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> result = new ArrayList<JadeAssetInfo>();

        // Words stored in the scene's own word_N assets take priority over the game argument
        // below.
        List<String> targetInScene = PatternMatcher.match(this.world.getAssetData().getNames(), "word_[0-9]+");
        // The argument text is always parsed and split on commas, so gameArguments[1] must exist
        // even when the scene overrides it; "a,b,c" yields three words.
        this.words = ArgumentParser.getInstance().parse(gameArguments[1]).getText().split(",");
        // With scene word assets present, the word count is the number of matching asset names,
        // not the argument's comma count.
        if (!targetInScene.isEmpty()) {
            this.words = new String[targetInScene.size()];
            for (int i = 0; i < targetInScene.size(); ++i) {
                this.words[i] = this.world.getAssetData().getString(targetInScene.get(i));
            }
        }

        // Word i points at the entity white_(i+1); e.g. the second word maps to white_2, the image
        // shown in the groove after a correct drop.
        List<WordInfo2> wordInfos = new ArrayList<WordInfo2>();
        for (int i = 0; i < this.words.length; ++i) {
            wordInfos.add(new WordInfo2(this.words[i], "white_" + (i + 1)));
        }
        this.wordInfos = new ArrayList<WordInfo2>(wordInfos);

        // 为每个词创建占位actor
        for (int i = 0; i < this.words.length; ++i) {
            // One attachment-class actor per word, placed at placeholder_actor_(i+1) with asset
            // actor(i+1); the 1-based suffix and 0-based NameBuilder index refer to the same word.
            String name = NameBuilder.build("create_actor", i);
            String value = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[] { name, "placeholder_actor_" + (i + 1), "actor" + (i + 1) });
            result.add(new JadeAssetInfo(name, "VALUE", value));
        }

        // One drag-class card per word at placeholder_word_(i+1), whose asset is the word's
        // white_N entity and whose voice is the word itself.
        for (int i = 0; i < this.words.length; ++i) {
            String name = NameBuilder.build("create_select", i);
            String placehodler = "placeholder_word_" + (i + 1);
            String eventInfoPackage = this.wordInfos.get(i).getEntityName();
            // Stores the same name the actor loop built for index i, linking the card's data to
            // its actor for bone following later.
            this.wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
            String assetInfo = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                    new String[] { name, placehodler, eventInfoPackage, wordInfos.get(i).getWord()});
            result.add(new JadeAssetInfo(name, "VALUE", assetInfo));
        }

        // Parent assets come first, then the generated actors, then the cards, in that order.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), result.toArray(new JadeAssetInfo[0])});
    }

    /**
     * True only when every groove entity passes CountFilter(1); onTouchCancel checks it after each
     * correct drop to decide whether to end the pane.
     */
    @Override
    public boolean isLocked() {
        List<EntityFilter> entityFilters = new ArrayList<EntityFilter>();
        entityFilters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(this.getEntities(), "groove"), entityFilters);
    }

    /**
     * Steps run in order: intro pop-up, revealing grooves, sites and first comma signs, voice and
     * instruction audio, dimming, exit transition, an async instruction, slide-in, card sound,
     * then actor binding.
     */
    @Override
    public void onStart() {
        super.onStart();
        ActionSequence startSequence = new ActionSequence();
        startSequence.add(this.groupAssetValues("letter_pop_up_1"));
        startSequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(this.getEntities(), "groove").toArray(new Entity[0])));
        startSequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(this.getEntities(), "site").toArray(new Entity[0])));
        startSequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, this.getEntities(), "sign_comma_[0-9]+_1").toArray(new Entity[0])));
        startSequence.add(this.getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{this.gameArguments[1]}));
        startSequence.add(this.getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{this.getBookId()}));
        startSequence.add(this.dimHandler.createShowAction());
        startSequence.add(this.createExitTransition());
        startSequence.add(this.getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", new String[]{this.getGameInfoValue().getText(), this.gameArguments[1]}));
        startSequence.add(this.groupAssetValues("object_slide_in_2"));
        startSequence.add(this.createSoundAction("card"));
        // Actors are bound to cards only at the end, after the cards have slid in, so each actor
        // snaps to its card's final position.
        startSequence.add(new ParallelAction() {
            @Override
            protected void addActions(ActionList actions) {
                // 占位actor绑定
                final List<Entity> drops = EntityUtil.filterEntitiesByName(WordinMixPane.this.getEntities(), "create_select");
                final List<Entity> drags = EntityUtil.filterEntitiesByName(WordinMixPane.this.getEntities(), "create_actor");
                // Cards and actors are paired by list position, relying on both lists holding one
                // entity per word in the same order; the loop length comes from the actor list.
                for (int i = 0; i < drags.size(); ++i) {
                    // 占位choice卡牌绑定
                    final BaseDraggableSpineEntity dropper = (BaseDraggableSpineEntity)drops.get(i);
                    final BaseAttachmentEntity entity = (BaseAttachmentEntity)drags.get(i);
                    actions.add(new ActionGroup() {
                        @Override
                        protected void addActions(ActionSequence actions) {
                            // Makes the actor follow the card's "att" bone, so it moves with the
                            // card until onTouchDown removes the link.
                            actions.add(WordinMixPane.this.getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                    new String[]{WordinMixPane.this.resolveName(entity.getName()), WordinMixPane.this.resolveName(dropper.getName())}));
                            actions.add(ActionFactory.playAnimation(entity, new String[] { "in" }, "idle"));
                            actions.add(WordinMixPane.this.getExtendedAction("entity_attribute:name=?,operation=update", new String[] { WordinMixPane.this.resolveName(dropper.getName()) }));
                        }
                    });
                }
            }
        });
        startSequence.start();
    }

    /**
     * Called when a drag ends; the card's data must be the WordInfo2 set in create, or the cast
     * fails.
     */
    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        ActionSequence answerSequence = new ActionSequence();

        WordInfo2 wordInfo = (WordInfo2)entity.getData();
        SpriteEntity groove = findMatchingGroove(entity, wordInfo);
        // A drop counts only if a matching groove was found, its tag equals this card's word and
        // its state is still 2 (open).
        if (groove != null && groove.getTag().equals(wordInfo.getWord()) && groove.getState() == 2) {
            final BaseAttachmentEntity actor = (BaseAttachmentEntity)this.findEntity(this.resolveName(((WordInfo2) entity.getData()).getActorName()));

            answerSequence.add(this.groupAssetValues("correct"));
            // Closing the groove at once, before the sequence plays, keeps a second card from
            // being accepted into it.
            groove.setState(1);
            answerSequence.add(ActionFactory.disableTouch(entity));
            // The settle target is the groove position minus the world offset, e.g. a groove at x
            // 500 with offset 40 gives x 460.
            answerSequence.add(this.getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[] { this.resolveName(entity.getName()), String.valueOf(EntityUtil.getEntityX(groove) - this.world.getOffsetX()),
                            String.valueOf(EntityUtil.getEntityY(groove) - this.world.getOffsetY())}));
            answerSequence.add(ActionFactory.hide(new Entity[]{entity}));
            // The card is swapped for its white_N image, moved to a copy of the groove's position
            // so later groove moves don't drag it along.
            answerSequence.add(ActionFactory.show(new Entity[]{this.findEntity(wordInfo.getEntityName())}));
            answerSequence.add(ActionFactory.moveTo(this.findEntity(wordInfo.getEntityName()), EntityUtil.getEntityPositionCopy(groove)));
            answerSequence.add(this.groupAssetValues("object_slide_in_2"));

            // Lifts the actor by one full world height over half a second, taking it out of view,
            // and then hides it.
            answerSequence.add(new TweenAction(this.world.getTweenManager(),
                    Tween.to(actor, EntityAccessor.Y, 0.5f).target(actor.getY() + this.world.getHeight())));
            answerSequence.add(ActionFactory.hide(new Entity[]{actor}));

            // Evaluated while the sequence is being built, after the groove state changed above,
            // so the last correct drop triggers the ending here.
            if (this.isLocked()) {
                final List<Entity> discolors = EntityUtil.filterEntitiesByName(this.getEntities(), "discolor");
                answerSequence.add(ActionFactory.show(discolors.toArray(new Entity[0])));
                answerSequence.add(new ParallelAction() {
                    @Override
                    protected void addActions(ActionList actions) {
                        for (Entity image : discolors) {
                            // Tween.from starts each image at alpha 0 and animates it back to its
                            // current alpha, a half-second fade-in that all images run together.
                            actions.add(new TweenAction(WordinMixPane.this.world.getTweenManager(),
                                    Tween.from(image, EntityAccessor.ALPHA, 0.5f).target(0)));
                        }
                    }
                });

                answerSequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, this.getEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));
                answerSequence.add(ActionFactory.delay(this.world.getTweenManager(), 0.5f));
                answerSequence.add(this.getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{this.gameArguments[1]}));
                // Slide-out runs when shouldSlideOut is true or the book id is one of three listed
                // scenes; otherwise the board stays in place before finishing.
                if (this.shouldSlideOut() || this.getBookId().equals("book10_scene2") || this.getBookId().equals("book9_scene3") || this.getBookId().equals("book31_scene1")) {
                    answerSequence.add(new ParallelAction() {
                        @Override
                        protected void addActions(ActionList actions) {
                            // Every groove and white image, plus sites, all comma signs and
                            // discolor images, move up a world height in parallel over 0.6
                            // seconds.
                            for (int i = 0; i < WordinMixPane.this.words.length; ++i) {
                                actions.add(new TweenAction(WordinMixPane.this.world.getTweenManager(),
                                        Tween.to(WordinMixPane.this.findEntity("groove_" + (i + 1)), EntityAccessor.Y, 0.6f).target(WordinMixPane.this.findEntity("groove_" + (i + 1)).getY() + WordinMixPane.this.world.getHeight())));
                                actions.add(new TweenAction(WordinMixPane.this.world.getTweenManager(),
                                        Tween.to(WordinMixPane.this.findEntity("white_" + (i + 1)), EntityAccessor.Y, 0.6f).target(WordinMixPane.this.findEntity("white_" + (i + 1)).getY() + WordinMixPane.this.world.getHeight())));
                            }

                            for (Entity entity : EntityUtil.filterEntitiesByName(WordinMixPane.this.getEntities(), "site")) {
                                actions.add(new TweenAction(WordinMixPane.this.world.getTweenManager(),
                                        Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + WordinMixPane.this.world.getHeight())));
                            }

                            List<Entity> signs = EntityUtil.filterEntitiesByPane(WordinMixPane.this, WordinMixPane.this.getEntities(), "sign_comma_[0-9]+_[0-9]+");
                            for (int i = 0; i < signs.size(); ++i) {
                                actions.add(new TweenAction(WordinMixPane.this.world.getTweenManager(),
                                        Tween.to(signs.get(i), EntityAccessor.Y, 0.6f).target(signs.get(i).getY() + WordinMixPane.this.world.getHeight())));
                            }

                            for (Entity image : discolors) {
                                actions.add(new TweenAction(WordinMixPane.this.world.getTweenManager(),
                                        Tween.to(image, EntityAccessor.Y, 0.6f).target(image.getY() + WordinMixPane.this.world.getHeight())));
                            }
                        }
                    });
                }

                // A short pause, then the dimmer is removed before finish is called, so finish
                // runs only after every animation above completes.
                answerSequence.add(ActionFactory.delay(this.world.getTweenManager(), 0.25f));
                answerSequence.add(this.dimHandler.createHideAction());
                answerSequence.add(new RunnableAction() {
                    @Override
                    public void run() {
                        WordinMixPane.this.finish();
                    }
                });
            }
        } else {
            // A miss, or a drop on no open matching groove, wobbles the card, tweens it back over
            // 0.15 seconds and then reattaches its actor.
            answerSequence.add(this.groupAssetValues("incorrect"));
            answerSequence.add(new TweenAction(this.world.getTweenManager(), TweenFactory.wobble(entity)));
            answerSequence.add(this.getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{this.resolveName(entity.getName())}));
            // The actor follows the card again only after the revert, so it travels with the card
            // to where it started.
            answerSequence.add(this.getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                    new String[]{wordInfo.getActorName(), this.resolveName(entity.getName())}));
        }

        answerSequence.start();
    }

    /**
     * On pickup the actor's bone link to the card is removed; onTouchCancel either restores it on
     * a miss or lifts the actor away on a match.
     */
    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        ActionSequence answerSequence = new ActionSequence();

        WordInfo2 wordInfo = (WordInfo2)entity.getData();
        // Only the actor name is passed here, not a resolved name as in onStart's binding.
        answerSequence.add(this.getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[]{wordInfo.getActorName()}));

        answerSequence.start();
    }

    /**
     * Runs after the created entities exist; reads words and wordInfos prepared by getExtraAssets.
     */
    @Override
    public void create() {
        super.create();

        // 传入数据
        List<Entity> choices = EntityUtil.filterEntitiesByName(this.getEntities(), "create_select");
        for (int i = 0; i < choices.size(); ++i) {
            ((BaseDraggableSpineEntity)choices.get(i)).setData(this.wordInfos.get(i));
            // Groove N is tagged with word N and set to state 2, which onTouchCancel requires for
            // a correct drop and changes to 1 once filled.
            this.findEntity("groove_" + (i + 1)).setTag(this.words[i]);
            this.findEntity("groove_" + (i + 1)).setState(2);
            // The first "scale" property value is parsed as a float and applied to both the card
            // and its actor, keeping them the same size; a non-numeric value throws.
            if (this.hasProperty("scale")) {
                float scale = Float.valueOf(this.getPropertyValues("scale")[0]);
                choices.get(i).setScale(scale);
                this.findEntity(wordInfos.get(i).getActorName()).setScale(scale);
            }
        }


        // Created last, after the entities are set up, and used by onStart to dim and by the
        // ending to undim.
        this.dimHandler = BoardDimmer.create(this);
    }

    /**
     * Per-word record carried as a card's data: the word, the white_N entity shown on a correct
     * drop, and the actor name set in getExtraAssets.
     */
    private class WordInfo2 {
        private String actorName;
        private String entityName;
        private String word;

        public WordInfo2(String word, String entityName) {
            this.word = word;
            this.entityName = entityName;
        }

        public void setActorName(String actorName) {
            this.actorName = actorName;
        }

        public String getEntityName() {
            return entityName;
        }

        public String getWord() {
            return word;
        }

        public String getActorName() {
            return actorName;
        }
    }

    /**
     * Narrows entities to grooves the dragged card touches whose tag equals its word and that pass
     * CountFilter(2), then returns the one nearest the card.
     */
    private SpriteEntity findMatchingGroove(BaseTouchEntity entity, final WordInfo2 wordInfo) {
        EntityQuery query = new EntityQuery();
        query.add(new NameFilter("groove"));
        query.add(new TouchFilter(entity));
        query.add(new EntityFilter() {
            @Override
            public boolean accept(Entity other) {
                return other.getTag().equals(wordInfo.getWord());
            }
        });
        query.add(new CountFilter(2));
        // The result is cast to SpriteEntity, so every groove must be a sprite entity; the caller
        // still checks for null and re-checks tag and state.
        return (SpriteEntity)EntityUtil.findNearestEntity(query.apply(this.getEntities()), entity);
    }
}
