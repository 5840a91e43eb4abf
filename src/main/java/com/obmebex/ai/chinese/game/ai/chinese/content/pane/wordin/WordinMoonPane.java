/*
 * Runs a drag-and-drop word puzzle in which shuffled word tiles must be dropped onto the grooves
 * that expect them. getExtraAssets fills the words and wordInfos fields and queues the creation of
 * one actor and one draggable per word. create then pairs the spawned entities with those lists,
 * so it depends on getExtraAssets having run first, and onStart plays the intro, which uses the
 * dimmer that create builds. onTouchDown detaches an actor from its word, and onTouchCancel judges
 * each drop: it either settles the word into its groove, or reverts it and re-attaches the actor.
 * Once every groove is filled, it plays the closing sequence and calls finish.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import aurelienribon.tweenengine.Tween;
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

import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import core.engine.app.base.game.pane.action.base.CallbackAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.action.group.SequenceAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class WordinMoonPane extends BaseAiChineseContentPane {

    /**
     * Built at the end of create; onStart shows the dim and the closing sequence in onTouchCancel
     * hides it, so both rely on create having run.
     */
    private BoardDimmer dimHandler;
    /**
     * Kept in shuffled order: entry i goes with draggable create_select i and actor create_actor
     * i, which is not the groove that entry's word belongs to.
     */
    private List<WordInfo2> wordInfos;
    /**
     * Kept in original order: entry i is the word that groove_(i+1) expects, and it is the
     * baseline the shuffle is measured against.
     */
    private String[] words;

    public WordinMoonPane(String[] gameArguments, JadeAssetInfo[] gameAssetInfos, BasePaneWorld world) {
        super(gameArguments, gameAssetInfos, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> animationTasks = new ArrayList<>();
        List<String> letters = PatternMatcher.match(this.world.getAssetData().getKeys(), "word_[0-9]+");

        // Starts from the comma-separated content stored under the second game argument, the same
        // argument later used as the voice_zh narration identifier.
        words = ArgumentParser.getInstance().find(gameArguments[1]).getContent().split(",");

        // Any word_N keys in the asset data replace the argument list entirely, rather than being
        // added to it.
        if (!letters.isEmpty()) {
            words = new String[letters.size()];
            for (int i = 0; i < letters.size(); i++) {
                words[i] = this.world.getAssetData().getValue(letters.get(i));
            }
        }

        List<WordInfo2> shuffledWordInfoList = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            // Each word is paired with its tile by its position before shuffling, so the word at
            // index 0 always keeps tile white_1 wherever it ends up.
            shuffledWordInfoList.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }

        // Shuffle until at least three words, or as many as the words allow, are out of their
        // original place
        int required = Math.min(3, RandomUtil.maxMisplaced(words));
        // A position counts as misplaced only when the word string differs from words[i]. With
        // words {A,B,C,D} and shuffle {B,A,C,D}, counter is 2, which is below 3, so the loop
        // shuffles again. Because the test compares strings, a duplicated word that lands on its
        // twin's slot counts as in place.
        int counter;
        do {
            RandomUtil.shuffle(shuffledWordInfoList);
            counter = 0;
            for (int i = 0; i < shuffledWordInfoList.size(); i++) {
                if (!shuffledWordInfoList.get(i).getWord().equals(words[i])) {
                    counter++;
                }
            }
        }
        while (counter < required);

        // Takes a copy of the shuffled list; from here on both lists hold the same order, so
        // reading from either by index gives the same entry.
        wordInfos = new ArrayList<>(shuffledWordInfoList);

        for (int i = 0; i < words.length; i++) {
            // NameBuilder indices are zero-based while the placeholder names are one-based, so
            // actor 0 is placed at placeholder_actor_1.
            String actorName = NameBuilder.build("create_actor", i);
            String taskFormat = "entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s";
            String taskInfo = StringFormatter.format(taskFormat, new String[]{actorName, "placeholder_actor_" + (i + 1), "actor"});
            animationTasks.add(new JadeAssetInfo(actorName, "VALUE", taskInfo));
        }

        for (int i = 0; i < words.length; i++) {
            String dragableName = NameBuilder.build("create_select", i);

            String placeHolder = "placeholder_word_" + (i + 1);

            // The draggable's appearance comes from the tile of the shuffled word at this index,
            // and its voice from that same word. Its position, however, comes from slot i.
            String shapeType = wordInfos.get(i).getTileName();
            // Reproduces the name given to actor i in the previous loop, so onTouchDown and
            // onTouchCancel can find the actor that belongs to this draggable.
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));

            String taskFormat = "entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s";
            String taskInfo = StringFormatter.format(taskFormat,
                    new String[]{
                            dragableName,
                            placeHolder,
                            shapeType,
                            shuffledWordInfoList.get(i).getWord()
                    });
            animationTasks.add(new JadeAssetInfo(dragableName, "VALUE", taskInfo));
        }

        // The base pane's extra assets come first, followed by the actor tasks and then the
        // draggable tasks, in index order.
        return ArrayUtils.concat(new JadeAssetInfo[][]{
                super.getExtraAssets(),
                animationTasks.toArray(new JadeAssetInfo[0])
        });
    }

    @Override
    public boolean isLocked() {
        // Returns true only when every groove passes CountFilter(1). onTouchCancel switches a
        // groove's state from 2 to 1 when it accepts a word, and then calls this method to decide
        // whether the round is complete.
        List<EntityFilter> entityFilterList = new ArrayList<>();
        entityFilterList.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getBaseEntity(), "groove"), entityFilterList);
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionSequence actionSequence = new ActionSequence();

        // Each step is added to one ActionSequence and runs in order after start, so the grooves
        // and sites appear only after the pop-up sound group.
        actionSequence.add(groupAssetValues("letter_pop_up_1"));

        actionSequence.add(
                ActionFactory.show(
                        EntityUtil.filterEntitiesByName(getBaseEntity(), "groove").toArray(new Entity[0])
                )
        );
        actionSequence.add(
                ActionFactory.show(
                        EntityUtil.filterEntitiesByName(getBaseEntity(), "site").toArray(new Entity[0])
                )
        );

        // Narration
        actionSequence.add(
                getExtendedAction(
                        "audio:type=music_sequence,identifier=[voice_zh:?]",
                        new String[]{gameArguments[1]}
                )
        );
        actionSequence.add(getExtendedAction(
                "audio:type=music_sequence,identifier=[voice_instruction:?]",
                new String[]{getBookId()}));
        // The dim comes after both narration clips, and the last instruction clip is queued with
        // the async operation.
        actionSequence.add(this.dimHandler.createShowAction());

        actionSequence.add(createExitTransition());
        actionSequence.add(getExtendedAction(
                "audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                new String[]{getGameInfoValue().getIdentifier(), gameArguments[1]}));

        actionSequence.add(groupAssetValues("object_slide_in_2"));

        // Attach each actor to its draggable word and play its intro animation
        actionSequence.add(new ActionGroup() {
            @Override
            protected void populate(ActionSequence actionList) {
                // Actors and selects are paired by list position, which assumes
                // filterEntitiesByName returns both groups in the same index order and that there
                // are at least as many selects as actors.
                List<Entity> selects = EntityUtil.filterEntitiesByName(WordinMoonPane.this.getBaseEntity(),
                        "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(WordinMoonPane.this.getBaseEntity(),
                        "create_actor");
                for (int i = 0; i < actors.size(); i++) {
                    BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(i);
                    BaseAttachmentEntity actor = (BaseAttachmentEntity) actors.get(i);
                    actionList.add(new SequenceAction() {
                        @Override
                        protected void compose(ActionSequence sequence) {
                            // Links actor i to the att bone of draggable i; onTouchDown removes
                            // this link and the incorrect path of onTouchCancel restores it.
                            sequence.add(WordinMoonPane.this.getExtendedAction(
                                    "entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                    new String[]{
                                            WordinMoonPane.this.stripPanePrefix(actor.getName()),
                                            WordinMoonPane.this.stripPanePrefix(select.getName())}));
                            // The actor plays "in" and then rests on "idle"; the select's
                            // attributes are updated only after this step.
                            sequence.add(ActionFactory.playAnimation(actor, new String[]{"in"}, "idle"));
                            sequence.add(WordinMoonPane.this.getExtendedAction(
                                    "entity_attribute:name=?,operation=update",
                                    new String[]{WordinMoonPane.this.stripPanePrefix(select.getName())}));
                        }
                    });
                }
            }
        });

        actionSequence.start();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        ActionSequence actionSequence = new ActionSequence();
        // The returned object is cast to WordInfo2, the type that create attaches to every
        // draggable through setTag.
        WordInfo2 wordInfo2 = (WordInfo2) entity.resetPlaybackSettings();

        // The lookup keeps only grooves that expect this word and pass CountFilter(2), so a drop
        // onto a groove that expects a different word, or onto no groove at all, yields null.
        SpriteEntity site = findMatchingGroove(entity, wordInfo2);
        // Any drop that fails this test, including one far from every groove, takes the incorrect
        // branch below. State 2 marks a groove that is still open.
        if (site != null && site.getUserObject().equals(wordInfo2.getWord()) && site.getState() == 2) {
            BaseAttachmentEntity ent = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) entity.resetPlaybackSettings()).getActorName()));

            // Correct Sound
            actionSequence.add(groupAssetValues("correct"));

            // Set site value to 1
            site.setState(1);

            // The draggable's touch is disabled before the snap, so the settled word cannot be
            // picked up again.
            actionSequence.add(ActionFactory.disableTouch(entity));

            // Snap the entity
            actionSequence.add(
                    getExtendedAction(
                            "tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                            new String[]{
                                    stripPanePrefix(entity.getName()),
                                    String.valueOf(EntityUtil.getEntityX(site) - world.getContentOffsetX()),
                                    String.valueOf(EntityUtil.getEntityY(site) - world.getContentOffsetY())
                            }));

            // Replace the dragged word with its tile at the groove
            actionSequence.add(ActionFactory.hide(new Entity[]{entity}));

            // The tile shown is the one paired with the dragged word, which was moved to the
            // groove's position right after.
            actionSequence.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo2.getTileName())}));
            actionSequence.add(ActionFactory.moveTo(getEntityByName(wordInfo2.getTileName()), EntityUtil.getEntityPositionCopy(site)));

            // actor actions
            actionSequence.add(groupAssetValues("object_slide_in_2"));
            // The actor was detached in onTouchDown and is not re-linked on this path; it plays
            // "out" with no follow-up animation.
            actionSequence.add(ActionFactory.playAnimation(ent, new String[]{"out"}, null));

            // All grooves filled
            if (this.isLocked()) {
                // This list is captured by the fade and move groups below, so those groups act on
                // the same discolor entities that are shown here.
                List<Entity> list = EntityUtil.filterEntitiesByName(getBaseEntity(), "discolor");
                actionSequence.add(ActionFactory.show(list.toArray(new Entity[0])));

                actionSequence.add(new ActionGroup() {
                    @Override
                    protected void populate(ActionSequence actionList) {
                        for (Entity discolored : list) {
                            actionList.add(new TweenAction(WordinMoonPane.this.world.getTweenManager(),
                                    Tween.from(discolored, EntityAccessor.ALPHA, 0.5f).target(0.0f)));
                        }
                    }
                });

                actionSequence.add(ActionFactory.delay(this.world.getTweenManager(), 0.5f));

                actionSequence.add(
                        getExtendedAction(
                                "audio:type=music_sequence,identifier=[voice_zh:?]",
                                new String[]{gameArguments[1]}
                        ));

                // Move grooves, tiles, sites and discolored entities by the viewport height
                actionSequence.add(new ActionGroup() {
                    @Override
                    protected void populate(ActionSequence actionList) {
                        // Groove and tile names are rebuilt by index, one to words.length, which
                        // relies on one groove_N and one white_N existing per word.
                        for (int i = 0; i < WordinMoonPane.this.words.length; i++) {
                            // Each target is read when the group is populated, as the entity's
                            // current Y plus the viewport height, so every element shifts by one
                            // viewport height over 0.6 seconds.
                            actionList.add(new TweenAction(WordinMoonPane.this.world.getTweenManager(),
                                    Tween.to(WordinMoonPane.this.getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                            .target(WordinMoonPane.this.getEntityByName("groove_" + (i + 1)).getY()
                                                    + WordinMoonPane.this.world.getViewportHeight())));
                            actionList.add(new TweenAction(WordinMoonPane.this.world.getTweenManager(),
                                    Tween.to(WordinMoonPane.this.getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                            .target(WordinMoonPane.this.getEntityByName("white_" + (i + 1)).getY()
                                                    + WordinMoonPane.this.world.getViewportHeight())));
                        }
                        for (Entity siteEntity : EntityUtil.filterEntitiesByName(WordinMoonPane.this.getBaseEntity(),
                                "site")) {
                            actionList.add(new TweenAction(WordinMoonPane.this.world.getTweenManager(),
                                    Tween.to(siteEntity, EntityAccessor.Y, 0.6f)
                                            .target(siteEntity.getY() + WordinMoonPane.this.world.getViewportHeight())));
                        }
                        if (!list.isEmpty()) {
                            for (Entity discolored : list) {
                                actionList.add(new TweenAction(WordinMoonPane.this.world.getTweenManager(),
                                        Tween.to(discolored, EntityAccessor.Y, 0.6f)
                                                .target(discolored.getY() + WordinMoonPane.this.world.getViewportHeight())));
                            }
                        }
                    }
                });
                actionSequence.add(ActionFactory.delay(this.world.getTweenManager(), 0.25f));
                actionSequence.add(dimHandler.createHideAction());

                // finish runs only after the shift, the short delay and the dim hide have all
                // completed.
                actionSequence.add(new CallbackAction() {
                    @Override
                    public void execute() {
                        WordinMoonPane.this.finish();
                    }
                });
            }
        } else {
            // Wrong drops get the incorrect sound and a wobble first; the draggable stays
            // touchable so the player can try again.
            actionSequence.add(groupAssetValues("incorrect"));

            // Wrong animation
            actionSequence.add(new TweenAction(this.world.getTweenManager(), TweenFactory.wobble(entity)));

            // Drag revert
            actionSequence.add(
                    getExtendedAction(
                            "tween:operation=drag_revert,name=?,duration=0.15",
                            new String[]{stripPanePrefix(entity.getName())}
                    )
            );

            // Reset bone movement
            actionSequence.add(getExtendedAction(
                    "entity_handler:operation=bone_following,name=?,target=?,bone=att",
                    new String[]{
                            wordInfo2.getActorName(),
                            stripPanePrefix(entity.getName())})
            );
        }
        actionSequence.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float screenX, float screenY) {
        super.onTouchDown(entity, screenX, screenY);
        ActionSequence actionSequence = new ActionSequence();
        // The actor named in this draggable's WordInfo2 stops following its bone for as long as
        // the drag lasts.
        actionSequence.add(
                getExtendedAction(
                        "entity_handler:operation=remove_bone_following,name=?",
                        new String[]{((WordInfo2) entity.resetPlaybackSettings()).getActorName()}));
        actionSequence.start();
    }

    @Override
    public void create() {
        super.create();

        // Entity i gets wordInfos[i], matching the index that getExtraAssets used when it named
        // create_select i.
        List<Entity> letters = EntityUtil.filterEntitiesByName(getBaseEntity(), "create_select");
        for (int i = 0; i < letters.size(); i++) {
            ((BaseDraggableSpineEntity) letters.get(i)).setTag(wordInfos.get(i));
            ((BaseDraggableSpineEntity) letters.get(i)).setTouchRadius(40.0f);
            // The scale is random between 0.9 and 1.0 and is copied to the linked actor so the two
            // stay the same size.
            letters.get(i).setScale(RandomUtil.random(0.9f, 1.0f));
            ((BaseDraggableSpineEntity) letters.get(i)).refresh();
            getEntityByName(((WordInfo2) ((BaseDraggableSpineEntity) letters.get(i)).resetPlaybackSettings()).actorName).setScale(letters.get(i).getScale());
            // Grooves get their words in original order while draggables carry shuffled words, so
            // a word usually belongs to a groove other than the one at its own index.
            getEntityByName("groove_" + (i + 1)).setUserObject((Object) words[i]);
            // State 2 opens the groove to findMatchingGroove, and the snap radius of 40 matches
            // the draggable's touch radius.
            getEntityByName("groove_" + (i + 1)).setState(2);
            getEntityByName("groove_" + (i + 1)).setSnapRadius(40.0f);
        }

        // Attach background and foreground layers to each actor
        List<Entity> animals = EntityUtil.filterEntitiesByName(getBaseEntity(), "create_actor");
        for (final Entity ent : animals) {
            BaseAttachmentEntity animal = (BaseAttachmentEntity) ent;
            // Both layer frames are keyed on the actor's att slot, the same bone name the
            // bone_following links use. The background frame also receives 0.
            int slot = ((SpineAnimationEntity) animal).findSlotIndex("att");
            animal.setFrames(new AnimationFrame[]{
                    new AnimationFrame(getEntityByName("placeholder_background").getLayer(), 0, slot),
                    new AnimationFrame(getEntityByName("placeholder_foreground").getLayer(), slot)
            });
        }


        this.dimHandler = BoardDimmer.create(this);
    }

    /**
     * Combines four filters: the name "groove", contact with the dragged entity, a userObject
     * equal to the word, and CountFilter(2). If more than one groove passes, the one nearest the
     * dragged entity wins. The cast assumes grooves are SpriteEntity instances.
     */
    private SpriteEntity findMatchingGroove(BaseTouchEntity entity, WordInfo2 wordInfo) {
        EntityQuery entityQuery = new EntityQuery();
        entityQuery.addFilter(new NameFilter("groove"));
        entityQuery.addFilter(new TouchFilter(entity));
        entityQuery.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                // Relies on every groove having a userObject, which create sets; a groove without
                // one would throw here.
                return entity.getUserObject().equals(wordInfo.getWord());
            }
        });
        entityQuery.addFilter(new CountFilter(2));
        return (SpriteEntity) EntityUtil.findNearestEntity(entityQuery.query(getBaseEntity()), entity);
    }

    /**
     * Carries one word's data: the word itself, the tile created for it, and the name of the actor
     * its draggable controls.
     */
    private class WordInfo2 {
        private String word;
        private String tileName;
        private String actorName;

        /**
         * The parameter named shape holds the word text and name holds the tile name. actorName
         * stays null until getExtraAssets sets it.
         */
        public WordInfo2(String shape, String name) {
            this.word = shape;
            this.tileName = name;
        }

        public String getTileName() {
            return this.tileName;
        }

        public String getWord() {
            return this.word;
        }

        public void setActorName(String actorName) {
            this.actorName = actorName;
        }

        public String getActorName() {
            return this.actorName;
        }
    }
}
