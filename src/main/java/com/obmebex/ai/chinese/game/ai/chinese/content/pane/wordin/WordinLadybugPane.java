/*
 * Runs a drag-and-drop word game: each word becomes a draggable card carried into view by a spine
 * actor, and the player drops it on the groove that holds the same word. getExtraAssets reads the
 * words, shuffles how they pair with the white_N sprites, and emits creation configs for one actor
 * and one draggable per word. create then binds each draggable to its WordInfo2, labels groove_N
 * with the N-th word and builds the dimmer that onStart uses. onStart shows the board and slides
 * every actor in with its card following the actor's att bone. onTouchDown detaches a card, and
 * onTouchCancel either settles it into a matching groove or sends it back, finishing the pane once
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
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.DynamicAction;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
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
 * 瓢虫：把词语拖到对应的凹槽中
 */
public class WordinLadybugPane extends BaseAiChineseContentPane {

    /**
     * Created in create; onStart shows the dimming layer with it, and the success path in
     * onTouchCancel hides it.
     */
    private BoardDimmer dimHandler;
    /**
     * Words in their unshuffled order; index i is the word that groove_(i+1) expects.
     */
    private String[] words;
    /**
     * Shuffled pairing of words and white_N sprites; entry i is bound to draggable create_select i
     * and, through its actor name, to create_actor i.
     */
    private List<WordInfo2> wordInfos;

    public WordinLadybugPane(String[] gameArguments, JadeAssetInfo[] gameInfos, BasePaneWorld gameDirection) {
        super(gameArguments, gameInfos, gameDirection);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets(){
        List<JadeAssetInfo> assetInfoList = new ArrayList<>();
        // Attributes named word_ followed by digits, when any exist, replace the comma-separated
        // list read from the second game argument; that list is still parsed first in every case.
        List<String> animalList = PatternMatcher.match(world.getAttributes().getNames(), "word_[0-9]+");
        String joinStr = ArgumentParser.getInstance().get(gameArguments[1]).getValue();
        words = joinStr.split(",");
        if (!animalList.isEmpty()){
            words = new String[animalList.size()];
            for (int i = 0; i < animalList.size(); i++){
                words[i] =world.getAttributes().getValue(animalList.get(i));
            }
        }

        // Each word keeps the sprite of its original position, so word i+1 is always drawn by
        // white_(i+1) wherever the shuffle moves it.
        List<WordInfo2> source = new ArrayList<>();
        for (int i = 0; i < words.length; i++){
            source.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }
        // 重新打乱，直到至少有三个词语不在原来的位置上
        int swapCount = 0;
        // The loop exits once a shuffle leaves at least three positions whose word differs from
        // words at that index, or as many as the words allow when fewer than three are possible
        // (for example with fewer than three words, or a,a,b).
        int required = Math.min(3, RandomUtil.maxMisplaced(words));
        // With words a,b,c,d, a shuffle giving b,a,c,d differs in only two positions, so it is
        // rejected and reshuffled; b,c,a,d differs in three and ends the loop.
        do {
            swapCount = 0;
            RandomUtil.shuffle(source);
            for (int i = 0; i < source.size(); i++) {
                if (!source.get(i).getWord().equals(words[i])) {
                    swapCount++;
                }
            }
        }while(swapCount < required);
        wordInfos = new ArrayList<>(source);

        String name;
        // One attachment actor per word is created at placeholder_actor_(i+1), and all of them use
        // the actor asset.
        for (int i = 0; i < words.length; i ++) {
            name  = NameBuilder.build("create_actor", i);
            String config = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s", name, "placeholder_actor_" + (i + 1),"actor");
            assetInfoList.add(new JadeAssetInfo(name, "VALUE", config));
        }
        for (int i = 0; i < words.length; i++){
            name = NameBuilder.build("create_select", i);
            String placeholder = "placeholder_word_" + (i + 1);
            // The draggable in slot i shows and voices shuffled entry i, not words[i]; for
            // example, after a,b,c is shuffled to c,a,b, create_select 0 at placeholder_word_1
            // uses white_3 and voice c.
            String spriteName = wordInfos.get(i).getSpriteName();
            // Pairs shuffled entry i with create_actor i, the actor that carries this card in
            // onStart and leaves once the card is placed.
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
            String config = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                    name, placeholder,spriteName, source.get(i).getWord());
            assetInfoList.add(new JadeAssetInfo(name, "VALUE", config));

        }
        // Base assets come first, then the actors, then the draggables.
        JadeAssetInfo[][] content = new JadeAssetInfo[][]{
                super.getExtraAssets(),
                assetInfoList.toArray(new JadeAssetInfo[0])
        };
        return ArrayUtils.concat(content);
    }

    @Override
    public boolean isLocked() {
        // Grooves start at state 2 in create and are set to 1 when filled; this checks every
        // groove entity against CountFilter(1), while findMatchingGroove only accepts grooves that
        // pass CountFilter(2).
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove"),filters);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Steps run in order after start; the entity lookups for the actors and cards happen
        // inside the DynamicAction's buildActions, not while this sequence is being assembled.
        ActionSequence action = new ActionSequence();
        action.add(groupAssetValues("letter_pop_up_1"));
        action.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove").toArray(new Entity[0])));
        action.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "site").toArray(new Entity[0])));
        action.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getPaneEntities(),  "sign_comma_[0-9]+_1").toArray(new Entity[0])));
        action.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));
        action.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?]", getBookId()));
        action.add(dimHandler.createShowAction());
        action.add(createExitTransition());
        action.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", getGameInfoValue().getId(), gameArguments[1]));
        action.add(groupAssetValues("object_slide_in_2"));
        action.add(createSoundAction("card"));
        action.add(new DynamicAction() {
            @Override
            protected void buildActions(final ActionList e) {
                List<Entity> draggables = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
                List<Entity> attachments = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_actor");

                // Actor i is paired with card i by position in the two filtered lists, so both
                // lists need one entity per word in matching order; a shorter draggable list makes
                // get(i) fail.
                for (int i = 0; i < attachments.size(); i++) {
                    final BaseDraggableSpineEntity draggable = (BaseDraggableSpineEntity) draggables.get(i);
                    final BaseAttachmentEntity attachment = (BaseAttachmentEntity) attachments.get(i);

                    e.add(new ActionGroup(){
                        @Override
                        protected void buildSequence(ActionSequence e){
                            // The card follows the actor's att bone, so it rides along during the
                            // slide below until onTouchDown removes the link.
                            e.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att", stripPanePrefix(attachment.getName()), stripPanePrefix(draggable.getName())));
                            e.add(ActionFactory.playAnimation((SpineAnimationEntity) attachment, (String[]) null, "effect"));
                            // The actor is first placed one world width to the left, then tweened
                            // back over three seconds to attachment.getX(), which is read while
                            // this sequence is being built, before the move has run.
                            e.add(ActionFactory.moveTo(attachment, new Vector2(attachment.getX() - world.getWorldWidth(), attachment.getY())));
                            e.add(new TweenAction(world.getTweenManager(), Tween.to(attachment, EntityAccessor.X, 3f).target(attachment.getX()).ease(Linear.INOUT)));
                            e.add(ActionFactory.playAnimation((SpineAnimationEntity) attachment, (String[]) null, "idle"));
                            e.add(buildFeedbackJson("entity_attribute:name=?,operation=update", stripPanePrefix(draggable.getName())));
                        }
                    });
                }
            }
        });


        action.start();
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity touch) {
        super.onTouchCancel(touch);
        ActionSequence action = new ActionSequence();
        // The result is cast to WordInfo2, the type that create binds to each draggable.
        final WordInfo2 wordInfo = ((WordInfo2) touch.resetPlaybackSettings());
        final SpriteEntity groove = findMatchingGroove(touch, wordInfo);
        // Success needs a groove that touches the card, is labelled with the card's word and is
        // still at state 2; a groove already set to 1 is refused, so a repeated word can only fill
        // its other groove.
        if (groove != null && groove.getUserData().equals(wordInfo.getWord()) && groove.getState() == 2) {
            final BaseAttachmentEntity attachment = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) touch.resetPlaybackSettings()).getActorName()));
            action.add(groupAssetValues("correct"));
            // Set directly rather than as a queued action, so the isLocked call below already
            // counts this groove as filled.
            groove.setState(1);
            action.add(ActionFactory.disableTouch(touch));
            // The world offset is subtracted from the groove's position before it is passed as the
            // settle target.
            action.add(buildFeedbackJson("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]", stripPanePrefix(touch.getName()), String.valueOf(EntityUtil.getEntityX(groove) - world.getOffsetX()), String.valueOf(EntityUtil.getEntityY(groove) - world.getOffsetY())));
            action.add(ActionFactory.hide(new Entity[]{touch}));
            // The card is swapped for its word's static white_N sprite, which is placed on the
            // groove.
            action.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo.getSpriteName())}));
            action.add(ActionFactory.moveTo(getEntityByName(wordInfo.getSpriteName()), EntityUtil.getEntityPositionCopy(groove)));
            action.add(groupAssetValues("object_slide_in_2"));
            action.add(ActionFactory.playAnimation((SpineAnimationEntity) attachment, (String[]) null, "effect"));
            // The actor leaves by one world width to the right over three seconds and is then
            // hidden.
            action.add(new TweenAction(world.getTweenManager(), Tween.to(attachment, EntityAccessor.X, 3f).target(attachment.getX() + world.getWorldWidth())));
            action.add(ActionFactory.hide(new Entity[]{attachment}));
            // Evaluated while the actions are being queued, right after the state change above, so
            // only the drop that fills the last groove adds this closing sequence.
            if (isLocked()) {
                final List<Entity> discolored = EntityUtil.filterEntitiesByName(getPaneEntities(), "discolor");
                action.add(ActionFactory.show(discolored.toArray(new Entity[0])));
                action.add(new DynamicAction() {
                    @Override
                    protected void buildActions(ActionList e) {
                        // When the pane has no discolor entities, a NoOpAction is added instead of
                        // the fade tweens.
                        if (!discolored.isEmpty()){
                            for (Entity entity : discolored) {
                                // Tween.from starts each entity at alpha 0 and returns it to its
                                // current alpha over half a second.
                                e.add(new TweenAction(world.getTweenManager(), Tween.from(entity, EntityAccessor.ALPHA, 0.5f).target(0)));
                            }
                        }else {
                            e.add(new NoOpAction());
                        }
                    }
                });
                action.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));
                action.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
                action.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));
                // Either the exit-transition flag or one of a fixed list of book ids shifts every
                // groove, white sprite, site, comma and discolor entity by one world height over
                // 0.6 seconds.
                if (isTransitionOut() || getBookId().equals("book10_scene2") || getBookId().equals("book9_scene3") || getBookId().equals("book31_scene3") || getBookId().equals("book33_scene5") || getBookId().equals("book60_scene5")) {
                    action.add(new DynamicAction() {
                        @Override
                        protected void buildActions(ActionList e) {
                            // Groove and white sprite names run from 1 to words.length, matching
                            // the names used in getExtraAssets and create.
                            for (int i = 0; i < words.length; i ++){
                                final  int finalIndex = i + 1;
                                e.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + finalIndex), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + finalIndex).getY() + world.getWorldHeight())));
                                e.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + finalIndex), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + finalIndex).getY() + world.getWorldHeight())));
                            }
                            for (final Entity entity : EntityUtil.filterEntitiesByName(getPaneEntities(), "site")) {
                                e.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getWorldHeight())));
                            }
                            final List<Entity> comma = EntityUtil.filterEntitiesByPane(WordinLadybugPane.this, getPaneEntities(), "sign_comma_[0-9]+_[0-9]+");
                            for (int i = 0; i < comma.size(); i ++){
                                e.add(new TweenAction(world.getTweenManager(), Tween.to(comma.get(i), EntityAccessor.Y, 0.6f).target(comma.get(i).getY() + world.getWorldHeight())));
                            }

                            if (!discolored.isEmpty()) {
                                for (Entity entity : discolored) {
                                    e.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getWorldHeight())));
                                }
                            }
                        }
                    });
                }
                action.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                action.add(dimHandler.createHideAction());
                // finish runs as the last queued step, after the dimmer has been hidden.
                action.add(new ActionCallback() {
                    @Override
                    public void run() {
                        WordinLadybugPane.this.finish();
                    }
                });
            }
        }else {
            // A wrong drop plays the incorrect sound, wobbles and reverts the card, and reattaches
            // it to its actor's att bone, undoing the detachment done in onTouchDown.
            action.add(groupAssetValues("incorrect"));
            action.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(touch)));
            action.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15", stripPanePrefix(touch.getName())));
            action.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att", wordInfo.getActorName(), stripPanePrefix(touch.getName())));
        }

    action.start();
    }

    @Override
    public void onTouchDown(final BaseTouchEntity worker, float x, float y) {
        super.onTouchDown(worker, x, y);
        ActionSequence action = new ActionSequence();
        // Detaches the card from its actor's bone as soon as it is grabbed so it can be dragged
        // freely; a wrong drop in onTouchCancel reattaches it.
        action.add(buildFeedbackJson("entity_handler:operation=remove_bone_following,name=?", ((WordInfo2) worker.resetPlaybackSettings()).getActorName()));
        action.start();
    }

    @Override
    public void create() {
        super.create();
        // Reads words and wordInfos, so getExtraAssets must already have run; draggable i gets
        // entry i, matching the configs built there.
        List<Entity> draggables = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
        for (int i = 0; i < draggables.size(); i ++){
            ((BaseDraggableSpineEntity) draggables.get(i)).setData(wordInfos.get(i));
            // Grooves keep the unshuffled order, so groove_(i+1) expects words[i].
            getEntityByName("groove_" + (i + 1)).setUserData(words[i]);
            getEntityByName("groove_" + (i + 1)).setState(2);
            // The first value of the scale parameter is parsed with Float.valueOf, which throws on
            // non-numeric text, and is applied to both the card and its actor; a value of 0.8
            // shrinks the pair alike.
            if (hasParameter("scale")){
                float scale = Float.valueOf(getParameterArray("scale")[0]);
                draggables.get(i).setScale(scale);
                getEntityByName(wordInfos.get(i).getActorName()).setScale(scale);
            }
            // Matching z-order keeps each card on the same layer as the actor that carries it.
            draggables.get(i).setZOrder(getEntityByName(wordInfos.get(i).getActorName()).getZOrder());
        }
        // The dimmer exists only once create has run, and onStart depends on it.
        dimHandler = BoardDimmer.create(this);
    }

    private SpriteEntity findMatchingGroove(BaseTouchEntity touch, final WordInfo2 wordInfo) {

        // Candidates are grooves that the card touches, that are labelled with its word and that
        // pass CountFilter(2); the one nearest the card is returned, and onTouchCancel checks the
        // result for null.
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(touch));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity current) {
                // equals is called on the groove's user data, so every groove reaching this filter
                // needs that data set, as create does for groove_1 to groove_N.
                return current.getUserData().equals(wordInfo.getWord());
            }
        });
        query.addFilter(new CountFilter(2));
        List<Entity> candidates = query.filter(getPaneEntities());
        return (SpriteEntity) EntityUtil.findNearestEntity(candidates, touch);
    }

    /**
     * Per-word record shared by getExtraAssets, create and the touch handlers; actorName stays
     * null until getExtraAssets sets it.
     */
    private class WordInfo2{

        private String word;
        /**
         * Name of the white_N entity shown in the groove once this word is placed; N is the word's
         * original position.
         */
        private String spriteName;
        private String actorName;

        public WordInfo2(String word, String spriteName){
            this.word = word;
            this.spriteName = spriteName;
        }
        public void setActorName(String actorName){
            this.actorName = actorName;
        }

        public String getSpriteName(){
            return spriteName;
        }

        public String getWord() {
            return word;
        }

        public String getActorName() {
            return actorName;
        }
    }
}
