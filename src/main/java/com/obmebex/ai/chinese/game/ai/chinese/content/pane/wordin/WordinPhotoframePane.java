/*
 * Runs a word-placing round: the words come from the second game argument or from word_N assets,
 * are shuffled onto draggable selects, and each select must be dropped on the groove that holds
 * its word. getExtraAssets fills words and wordInfos and emits the entity-creation values for the
 * create_actor and create_select entities, and create relies on both lists to bind each select to
 * its WordInfo2, give the grooves their words and build the BoardDimmer that onStart and
 * onTouchCancel use. onTouchDown detaches a select's actor, and onTouchCancel either settles the
 * select into its groove or sends it back and reattaches the actor. The drop after which isLocked
 * is true clears the board and calls finish.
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

import app.vocab.cache.ArgumentParser;
import app.animation.tween.TweenFactory;
import aurelienribon.tweenengine.Tween;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.common.engine.core.pane.logic.action.base.SimpleAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drag-to-match pane. Each draggable "create_select" carries one word and must be dropped on the
 * groove holding that word. The pane finishes after the last groove is filled.
 */
public class WordinPhotoframePane extends BaseAiChineseContentPane {
    /**
     * Groove words in their unshuffled order: groove_(i+1) gets words[i] in create, and both the
     * shuffle check and the final groove tween loop read it.
     */
    private String[] words;
    /**
     * Shuffled word entries; entry i belongs to create_select i, which receives it as its data in
     * create.
     */
    private List<WordInfo2> wordInfos;
    /**
     * Built in create, then used by onStart to show the dimming and by the final correct drop to
     * hide it.
     */
    private BoardDimmer dimHandler;

    public WordinPhotoframePane(String[] containers, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(containers, assets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();
        // Words start as the comma-separated text parsed from the second game argument, and are
        // replaced below when the asset set holds any word_N entries.
        words = (ArgumentParser.getInstance().parse(gameArguments[1])).getText().split(",");
        if (PatternMatcher.count(world.getAsset().getAssetInfos(), "word_[0-9]+") > 0) {
            // Each matched word_N name is resolved to its asset value in the order match returns
            // them, so that order becomes the groove order.
            List<String> entityNames = PatternMatcher.match(world.getAsset().getAssetInfos(), "word_[0-9]+");
            words = new String[entityNames.size()];
            for (int i = 0; i < entityNames.size(); i++) {
                words[i] = world.getAsset().getValue(entityNames.get(i));
            }
        }
        // Entry i pairs word i with the asset white_(i+1), and the shuffle moves the pair as a
        // unit, so a word keeps its own white asset wherever it lands.
        List<WordInfo2> tmpWordInfos = new ArrayList<WordInfo2>();
        for (int i = 0; i < words.length; i++) {
            tmpWordInfos.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }
        // reshuffle until at least three words (or as many as the words allow) are away from
        // their original position
        int requiredWrong = Math.min(3, RandomUtil.maxMisplaced(words));
        while (true) {
            // When the words cannot leave three out of place, the most that can be is required.
            RandomUtil.shuffle(tmpWordInfos);
            // Example with four distinct words and requiredWrong 3: [A,B,C,D] shuffled to
            // [B,A,C,D] has two misplaced and is shuffled again, while [B,C,A,D] has three and is
            // accepted. Words are compared as strings, so swapping two equal words counts as no
            // change.
            int wrongCount = 0;
            for (int i = 0; i < tmpWordInfos.size(); i++) {
                if (!tmpWordInfos.get(i).getWord().equals(words[i])) {
                    wrongCount++;
                }
            }
            if (wrongCount >= requiredWrong) {
                break;
            }
        }
        // A copy, so wordInfos and tmpWordInfos hold the same entries in the same order; the
        // select loop below reads from both.
        wordInfos = new ArrayList<WordInfo2>(tmpWordInfos);
        for (int i = 0; i < words.length; i++) {
            // One attachment actor per word, placed at placeholder_actor_(i+1) and using the
            // "actor" asset.
            String name = NameBuilder.build("create_actor", i);
            String value = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s", name, "placeholder_actor_" + (i + 1), "actor");
            assets.add(new JadeAssetInfo(name, "VALUE", value));
        }

        // Select i sits at the fixed placeholder_word_(i+1) but shows the white asset and voice of
        // shuffled entry i, so it generally carries a different word from groove_(i+1). Entry i is
        // also tied here to actor i, the actor onStart attaches to this select.
        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_select", i);
            String placeholder = "placeholder_word_" + (i + 1);
            String assetInfo = wordInfos.get(i).getAssetName();
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s", name, placeholder, assetInfo, tmpWordInfos.get(i).getWord());
            assets.add(new JadeAssetInfo(name, "VALUE", value));
        }
        // The new entity-creation values are appended after those of the base pane.
        return ArrayUtils.concat(super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0]));
    }

    @Override
    public boolean isLocked() {
        // True once every "groove" entity passes CountFilter(1). onTouchCancel asks this right
        // after giving a matched groove state 1, and create starts every groove at state 2.
        List<EntityFilter> gateFilters = new ArrayList<EntityFilter>();
        gateFilters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), gateFilters);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The intro runs in this order: pop-up, grooves and sites hidden, word voice then
        // instruction voice, dimming, exit transition, an async instruction voice, the slide-in,
        // and last the actor setup.
        ActionSequence actionSequence = new ActionSequence();
        actionSequence.add(groupAssetValues("letter_pop_up_1"));
        actionSequence.add(ActionFactory.hide(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[]{})));
        actionSequence.add(ActionFactory.hide(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[]{})));
        actionSequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));
        actionSequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?]", getBookId()));
        actionSequence.add(dimHandler.createShowAction());
        actionSequence.add(createExitTransition());
        actionSequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", getGameInfoValue().getCode(), gameArguments[1]));
        actionSequence.add(groupAssetValues("object_slide_in_2"));
        // Entities are looked up when this step runs. Select i is paired with actor i by list
        // position, so the two filters must return them in matching order, with at least as many
        // selects as actors.
        actionSequence.add(new ActionCallback() {
            @Override
            protected void execute(ActionList actionList) {
                List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
                for (int i = 0; i < actors.size(); i++) {
                    BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(i);
                    BaseAttachmentEntity actor = (BaseAttachmentEntity) actors.get(i);
                    actionList.add(new ActionGroup() {
                        @Override
                        protected void execute(ActionSequence actionSequence) {
                            // Makes the actor follow the select's "att" bone, then plays "in"
                            // before settling into "idle".
                            actionSequence.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att,is_listening_scale=false", stripPanePrefix(actor.getEntityName()), stripPanePrefix(select.getEntityName())));
                            actionSequence.add(ActionFactory.playAnimation(actor, new String[]{"in"}, "idle"));
                            actionSequence.add(buildFeedbackJson("entity_attribute:name=?,operation=update", stripPanePrefix(select.getEntityName())));
                        }
                    });
                }
            }
        });
        actionSequence.start();
    }

    /**
     * The select's data, set in create, gives its WordInfo2; a drop counts only on a touched
     * groove that has the same word and is still at state 2.
     */
    @Override
    public void onTouchCancel(final BaseTouchEntity touchEntity) {
        super.onTouchCancel(touchEntity);
        ActionSequence actionSequence = new ActionSequence();
        WordInfo2 wordInfo = (WordInfo2) touchEntity.getData();
        SpriteEntity nearestEntity = findMatchingGroove(touchEntity, wordInfo);
        // A match needs the groove holding this word and still at state 2, so a filled groove is
        // never accepted twice.
        if (nearestEntity != null && nearestEntity.getValue().equals(wordInfo.getWord()) && nearestEntity.getState() == 2) {
            // The actor paired with this select in getExtraAssets, found by its name without the
            // pane prefix.
            BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) touchEntity.getData()).getActorName()));
            actionSequence.add(groupAssetValues("correct"));
            // This is set right away rather than queued, so isLocked below already counts this
            // groove and a later drop cannot reuse it while the animations run.
            nearestEntity.setState(1);
            actionSequence.add(ActionFactory.pickUp(touchEntity));
            // Slides the select onto the groove in 0.1 s; the target is the groove position minus
            // the world's content offset.
            actionSequence.add(buildFeedbackJson("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]", stripPanePrefix(touchEntity.getEntityName()), String.valueOf(EntityUtil.getEntityX(nearestEntity) - world.getContentOffsetX()), String.valueOf(EntityUtil.getEntityY(nearestEntity) - world.getContentOffsetY())));
            actionSequence.add(ActionFactory.releaseAll(new Entity[]{touchEntity}));
            // The white_N asset of this word is hidden and moved onto the groove position.
            actionSequence.add(ActionFactory.hide(new Entity[]{getEntityByName(wordInfo.getAssetName())}));
            actionSequence.add(ActionFactory.moveTo(getEntityByName(wordInfo.getAssetName()), EntityUtil.getEntityPositionCopy(nearestEntity)));
            actionSequence.add(groupAssetValues("object_slide_in_2"));
            // The actor, detached in onTouchDown and not reattached on this path, plays "out" with
            // no follow-up animation.
            actionSequence.add(ActionFactory.playAnimation(actor, new String[]{"out"}, null));
            if (isLocked()) {
                // Gates are the "discolor" entities and decorations are the "white" ones; both are
                // hidden only when at least one gate exists.
                final List<Entity> gates = EntityUtil.filterEntitiesByName(getEntities(), "discolor");
                final List<Entity> decs = EntityUtil.filterEntitiesByName(getEntities(), "white");
                if (!gates.isEmpty()) {
                    actionSequence.add(ActionFactory.hide(gates.toArray(new Entity[0])));
                    actionSequence.add(ActionFactory.hide(decs.toArray(new Entity[0])));
                }
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void execute(ActionList actionList) {
                        for (Entity gate : gates) {
                            // Tween.from starts each gate at alpha 0 and runs it to its current
                            // alpha over 0.5 s.
                            actionList.add(new TweenAction(world.getResolver(), Tween.from(gate, EntityAccessor.ALPHA, 0.5f).target(0f)));
                        }
                    }
                });
                actionSequence.add(ActionFactory.delay(world.getResolver(), 0.5f));
                actionSequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void execute(ActionList actionList) {
                        // Grooves and whites are named groove_1..groove_n and white_1..white_n for
                        // n words. Each of them, every site and every gate is shifted along Y by
                        // one view height over 0.6 s.
                        for (int i = 0; i < words.length; i++) {
                            actionList.add(new TweenAction(world.getResolver(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + (i + 1)).getY() + world.getViewHeight())));
                            actionList.add(new TweenAction(world.getResolver(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + (i + 1)).getY() + world.getViewHeight())));
                        }
                        for (Entity site : EntityUtil.filterEntitiesByName(getEntities(), "site")) {
                            actionList.add(new TweenAction(world.getResolver(), Tween.to(site, EntityAccessor.Y, 0.6f).target(site.getY() + world.getViewHeight())));
                        }
                        for (Entity gate : gates) {
                            actionList.add(new TweenAction(world.getResolver(), Tween.to(gate, EntityAccessor.Y, 0.6f).target(gate.getY() + world.getViewHeight())));
                        }
                    }
                });
                actionSequence.add(ActionFactory.delay(world.getResolver(), 0.25f));
                // The dimming shown in onStart is removed before finish ends the pane.
                actionSequence.add(dimHandler.createHideAction());
                actionSequence.add(new SimpleAction() {
                    @Override
                    public void execute() {
                        finish();
                    }
                });
            }
        } else {
            // Wrong word or no usable groove: incorrect feedback, a wobble and a 0.15 s drag back,
            // then the actor is made to follow the select's "att" bone again, undoing onTouchDown.
            actionSequence.add(groupAssetValues("incorrect"));
            actionSequence.add(new TweenAction(world.getResolver(), TweenFactory.wobble(touchEntity)));
            actionSequence.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15", stripPanePrefix(touchEntity.getEntityName())));
            actionSequence.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att,is_listening_scale=false", wordInfo.getActorName(), stripPanePrefix(touchEntity.getEntityName())));
        }
        actionSequence.start();
    }

    /**
     * Stops the select's actor from following it as soon as the select is touched; onTouchCancel
     * restores this only after a wrong drop.
     */
    @Override
    public void onTouchDown(BaseTouchEntity entity, float localX, float localY) {
        super.onTouchDown(entity, localX, localY);
        ActionSequence actionSequence = new ActionSequence();

        actionSequence.add(buildFeedbackJson("entity_handler:operation=remove_bone_following,name=?", ((WordInfo2) entity.getData()).getActorName()));

        actionSequence.start();
    }

    /**
     * Reads words and wordInfos, so getExtraAssets must already have filled them.
     */
    @Override
    public void create() {
        super.create();
        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        // Select i gets entry i, and groove_(i+1) gets the unshuffled words[i] and state 2, the
        // state both onTouchCancel and findMatchingGroove require for a drop.
        for (int i = 0; i < selects.size(); i++) {
            ((BaseDraggableSpineEntity) selects.get(i)).setData(wordInfos.get(i));
            ((BaseDraggableSpineEntity) selects.get(i)).setDragThreshold(40f);

            getEntityByName("groove_" + (i + 1)).setValue(words[i]);
            getEntityByName("groove_" + (i + 1)).setState(2);
            getEntityByName("groove_" + (i + 1)).setTouchPadding(40f);
            // With a system_scale value, each select is scaled and its origin state is recorded
            // again, so the recorded origin includes the scale. A non-numeric value makes
            // Float.parseFloat throw.
            if (getValue("system_scale") != null) {
                selects.get(i).setScale(Float.parseFloat(getValue("system_scale")));
                ((BaseDraggableSpineEntity) selects.get(i)).recordOriginState();
                ((BaseDraggableSpineEntity) selects.get(i)).applyTouchEffects();
            }
        }

        for (Entity actor : EntityUtil.filterEntitiesByName(getEntities(), "create_actor")) {
            // The slot named "att", the same name as the bone used for following, goes into both
            // frames together with the z-orders of placeholder_background and
            // placeholder_foreground.
            final int slot = ((SpineAnimationEntity) actor).findSlotIndex("att");
            ((BaseAttachmentEntity) actor).setFrames(new AnimationFrame(getEntityByName("placeholder_background").getZOrder(), 0, slot), new AnimationFrame(getEntityByName("placeholder_foreground").getZOrder(), slot));
        }

        // Created last, after all entities exist.
        dimHandler = BoardDimmer.create(this);
    }

    /**
     * Returns the nearest groove holding this word that the dragged entity touches and that
     * passes CountFilter(2), or null if there is none.
     */
    private SpriteEntity findMatchingGroove(BaseTouchEntity entity, final WordInfo2 wordInfo) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(entity));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean matches(Entity entity) {
                // Grooves get their values in create; two grooves with the same word both pass
                // here, and the nearer one wins.
                return entity.getValue().equals(wordInfo.getWord());
            }
        });
        query.addFilter(new CountFilter(2));
        return (SpriteEntity) EntityUtil.findNearestEntity(query.query(getEntities()), entity);
    }

    /**
     * Per-word record holding the word, its white_N asset name and, once getExtraAssets sets it,
     * the name of the actor tied to its select; actorName is null before that.
     */
    private class WordInfo2 {

        private String word;
        private String assetName;

        private String actorName;

        public WordInfo2(String word, String assetName) {
            this.word = word;
            this.assetName = assetName;
        }

        public void setActorName(String actorName) {
            this.actorName = actorName;
        }

        public String getAssetName() {
            return assetName;
        }

        public String getWord() {
            return word;
        }

        public String getActorName() {
            return actorName;
        }
    }

}
