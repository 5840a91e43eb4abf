/*
 * Runs a drag-and-drop word game in which shuffled word pieces, each carrying an animated actor,
 * must be dropped onto grooves tagged with the words in their original order. getExtraAssets reads
 * the words, shuffles them into WordInfo2 records and emits creation values for actor and
 * draggable entities; create() then binds those records, grooves and actor frames, and builds the
 * board dimmer. So create() needs the wordInfos that getExtraAssets fills, and onStart and
 * onTouchCancel need the dimmer made in create(). onStart plays the intro and pins each actor to
 * its draggable piece. onTouchDown unpins it; onTouchCancel either settles a correct drop
 * (finishing once every groove is filled) or wobbles the piece back and re-pins the actor.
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
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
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

public class WordinSoilPane extends BaseAiChineseContentPane {

    /**
     * Words in their original (answer) order; index i is the word that groove_(i+1) expects.
     */
    private String[] words;
    /**
     * The same words after shuffling, in the order the draggable pieces are created.
     */
    private List<WordInfo2> wordInfos;
    private BoardDimmer dimHandler;

    public WordinSoilPane(String[] gameArguments, JadeAssetInfo[] texts, BasePaneWorld world) {
        super(gameArguments, texts, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> assets = new ArrayList<>();

        // By default the words come from gameArguments[1], split on commas, so a text of "a,b,c"
        // gives three words; any word_N keys in the jade asset replace this list entirely, in the
        // order PatternMatcher.match returns them.
        words = ArgumentParser.getInstance().parse(gameArguments[1]).getText().split(",");
        if (PatternMatcher.count(world.getJadeAsset().getKeys(), "word_[0-9]+") > 0) {
            List<String> fields = PatternMatcher.match(world.getJadeAsset().getKeys(), "word_[0-9]+");
            words = new String[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                words[i] = world.getJadeAsset().getValue(fields.get(i));
            }
        }
        List<WordInfo2> temp = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            // Each record keeps the slot name of its original position (word i gets white_(i+1)),
            // so after shuffling a piece still knows which white slot shows its word.
            temp.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }
        // reshuffle until at least three words (or as many as the words allow) are out of their original place
        int needed = Math.min(3, RandomUtil.maxMisplaced(words));
        while (true) {
            RandomUtil.shuffle(temp);
            // Misplacement is counted by comparing word text, so two equal words that swap places
            // still count as in place. For example, with words [a,b,c,d], a shuffle giving
            // [b,a,c,d] scores 2, and if needed is 3 the loop shuffles again.
            int count = 0;
            for (int i = 0; i < temp.size(); i++) {
                if (!temp.get(i).getWord().equals(words[i])) {
                    count++;
                }
            }
            if (count >= needed) {
                break;
            }
        }
        wordInfos = new ArrayList<>(temp);

        // One attachment actor per word, created at placeholder_actor_(i+1) from the shared actor
        // asset.
        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_actor", i);
            String placeholder = "placeholder_actor_" + (i + 1);
            String creationValue = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{name, placeholder, "actor"});
            assets.add(new JadeAssetInfo(name, "VALUE", creationValue));
        }
        // Draggable piece i is placed at placeholder_word_(i+1), shows the slot asset of shuffled
        // record i and speaks that record's word.
        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_select", i);
            String placeholder = "placeholder_word_" + (i + 1);
            String slotName = wordInfos.get(i).getSlotName();
            // The actor name uses the same index i as the actor loop above, so piece i always
            // carries actor i whatever word it holds.
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
            String creationValue = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                    new String[]{name, placeholder, slotName, temp.get(i).getWord()});
            assets.add(new JadeAssetInfo(name, "VALUE", creationValue));
        }
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        List<EntityFilter> complexFilters = new ArrayList<>();
        complexFilters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove"), complexFilters);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The intro plays in order: the letter pop-up, then the grooves, sites and first comma
        // signs appear, then the phrase and instruction voices play, and the dimmer shows before
        // the exit transition. The instruction voice then starts asynchronously while the pieces
        // slide in.
        ActionSequence sequence = new ActionSequence();
        sequence.add(groupAssetValues("letter_pop_up_1"));
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove").toArray(new Entity[0])));
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "site").toArray(new Entity[0])));
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "sign_comma_[0-9]+_1").toArray(new Entity[0])));
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));
        sequence.add(dimHandler.createShowAction());
        sequence.add(createExitTransition());
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", new String[]{getGameInfoValue().getName(), gameArguments[1]}));
        sequence.add(groupAssetValues("object_slide_in_2"));
        // Entities are looked up inside the callback rather than while the sequence is built.
        sequence.add(new ActionCallback() {
            @Override
            protected void addActions(ActionList out) {
                List<Entity> creators = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
                List<Entity> attachments = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_actor");
                // Pairs creators and attachments by position in their filtered lists, relying on
                // both lists having the same order; the loop runs over the attachments list.
                for (int i = 0; i < attachments.size(); i++) {
                    BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) creators.get(i);
                    BaseAttachmentEntity attachment = (BaseAttachmentEntity) attachments.get(i);
                    out.add(new ActionGroup() {
                        @Override
                        protected void buildSequence(ActionSequence actions) {
                            // Pins the actor to the piece's att bone, plays its in animation
                            // followed by idle, then updates the piece's entity attributes.
                            actions.add(WordinSoilPane.this.getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{stripPanePrefix(attachment.getName()), stripPanePrefix(select.getName())}));
                            actions.add(ActionFactory.playAnimation(attachment, new String[]{"in"}, "idle"));
                            actions.add(WordinSoilPane.this.getExtendedAction("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(select.getName())}));
                        }
                    });
                }
            }
        });
        sequence.start();
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        ActionSequence sequence = new ActionSequence();
        // The value from resetPlaybackSettings is cast to WordInfo2, the record that create()
        // attaches to each piece.
        final WordInfo2 wordInfo = (WordInfo2) entity.resetPlaybackSettings();
        Entity groove = findMatchingGroove(entity, wordInfo);
        // A drop counts as correct only if a groove was found, its tag is this piece's word and it
        // is still unfilled (state 2). A null groove means no groove passed the query, so the else
        // branch runs.
        if (groove != null && groove.getTag().equals(wordInfo.getWord()) && groove.getState() == 2) {
            final BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) entity.resetPlaybackSettings()).getActorName()));
            sequence.add(groupAssetValues("correct"));
            // The state changes immediately rather than as a queued action, so that isLocked below
            // already counts this groove as filled and a second drop on it fails the state check.
            groove.setState(1);
            sequence.add(ActionFactory.disableTouch((Entity) entity));
            // Settles the piece on the groove centre, with world offsets subtracted to match the
            // coordinates the tween operation expects, before swapping the piece for its white
            // slot at the same spot.
            sequence.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[]{stripPanePrefix(entity.getName()),
                            String.valueOf(EntityUtil.getCenterX(groove) - world.getOffsetX()),
                            String.valueOf(EntityUtil.getCenterY(groove) - world.getOffsetY())}));
            sequence.add(ActionFactory.hide(new Entity[]{entity}));
            sequence.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo.getSlotName())}));
            sequence.add(ActionFactory.moveTo(getEntityByName(wordInfo.getSlotName()), EntityUtil.getCenter(groove)));
            sequence.add(groupAssetValues("object_slide_in_2"));
            // Drops the actor by one screen height over 0.5 seconds, taking it off the board.
            sequence.add(new TweenAction(world.getTweenManager(), Tween.to(actor, EntityAccessor.Y, 0.5F).target(actor.getY() + world.getScreenHeight())));
            // Runs only when this drop filled the last groove; it shows the second comma signs,
            // replays the whole phrase, slides everything off, hides the dimmer and finishes the
            // pane.
            if (isLocked()) {
                sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));
                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.5F));
                sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                sequence.add(new ActionCallback() {
                    @Override
                    protected void addActions(ActionList out) {
                        // Grooves and white slots share the 1-based numbering from create() and
                        // getExtraAssets, so index i moves groove_(i+1) and white_(i+1) down one
                        // screen height together.
                        for (int i = 0; i < words.length; i++) {
                            out.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6F).target(getEntityByName("groove_" + (i + 1)).getY() + world.getScreenHeight())));
                            out.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6F).target(getEntityByName("white_" + (i + 1)).getY() + world.getScreenHeight())));
                        }
                        for (Entity site : EntityUtil.filterEntitiesByName(getPaneEntities(), "site")) {
                            out.add(new TweenAction(world.getTweenManager(), Tween.to(site, EntityAccessor.Y, 0.6F).target(site.getY() + world.getScreenHeight())));
                        }
                        // Unlike the pattern shown at the start, this pattern takes every comma
                        // sign, from both the first and second sets.
                        List<Entity> comma = EntityUtil.filterEntitiesByPane(WordinSoilPane.this, getPaneEntities(), "sign_comma_[0-9]+_[0-9]+");
                        for (int count = 0; count < comma.size(); count++) {
                            out.add(new TweenAction(world.getTweenManager(), Tween.to(comma.get(count), EntityAccessor.Y, 0.6F).target(comma.get(count).getY() + world.getScreenHeight())));
                        }
                    }
                });
                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.25F));
                sequence.add(dimHandler.createHideAction());
                sequence.add(new InstantAction() {
                    @Override
                    public void execute() {
                        WordinSoilPane.this.finish();
                    }
                });
            }
        } else {
            // On a wrong drop the piece wobbles, springs back to where the drag began, and its
            // actor is pinned to the att bone again, undoing the unpinning done in onTouchDown.
            sequence.add(groupAssetValues("incorrect"));
            sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));
            sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(entity.getName())}));
            sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                    new String[]{wordInfo.getActorName(), stripPanePrefix(entity.getName())}));
        }
        sequence.start();
    }

    @Override
    public void onTouchDown(final BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        ActionSequence sequence = new ActionSequence();
        // Unpins the actor from the piece while it is dragged; onTouchCancel either pins it again
        // or drops it off screen.
        sequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?",
                new String[]{((WordInfo2) entity.resetPlaybackSettings()).getActorName()}));
        sequence.start();
    }

    @Override
    public void create() {
        super.create();
        List<Entity> creators = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
        // The creators list is assumed to be in creation order, so creator i gets shuffled record
        // i while groove_(i+1) is tagged with the unshuffled word i, the answer for that position.
        for (int i = 0; i < creators.size(); i++) {
            ((BaseDraggableSpineEntity) creators.get(i)).setData(wordInfos.get(i));
            // A groove's tag is what both findMatchingGroove and onTouchCancel compare against the
            // dragged word.
            getEntityByName("groove_" + (i + 1)).setTag((Object) words[i]);
            getEntityByName("groove_" + (i + 1)).setTouchPadding(50.0F);
            getEntityByName("groove_" + (i + 1)).setState(2);
            creators.get(i).setDragPadding(50.0F);
        }
        List<Entity> attachments = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_actor");
        for (int i = 0; i < attachments.size(); i++) {
            // The att slot index is passed to both frames, keying the background and foreground
            // placeholders of actor i+1 to that slot.
            int index = ((SpineAnimationEntity) attachments.get(i)).findSlotIndex("att");
            ((BaseAttachmentEntity) attachments.get(i)).setFrames(new AnimationFrame[]{
                    new AnimationFrame(getEntityByName("placeholder_background_" + (i + 1)).getRenderable(), 0, index),
                    new AnimationFrame(getEntityByName("placeholder_foreground_" + (i + 1)).getRenderable(), index)});
        }
        dimHandler = BoardDimmer.create(this);
    }

    private SpriteEntity findMatchingGroove(BaseTouchEntity entity, final WordInfo2 info) {
        // Keeps grooves touched by the dragged entity whose tag equals its word and that pass
        // CountFilter(2), the unfilled state, then returns the one nearest the entity, or nothing
        // when none remain.
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(entity));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                return entity.getTag().equals(info.getWord());
            }
        });
        query.addFilter(new CountFilter(2));
        return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getPaneEntities()), entity);
    }

    /**
     * Links a word to the white slot of its original position and to the actor carried by its
     * piece; the actor name stays null until getExtraAssets sets it.
     */
    private class WordInfo2 {
        private String word;

        public void setActorName(String actorName) {
            this.actorName = actorName;
        }

        private String actorName;

        public String getSlotName() {
            return slotName;
        }

        private String slotName;

        public WordInfo2(String word, String slotName) {
            this.word = word;
            this.slotName = slotName;
        }

        public String getWord() {
            return word;
        }

        public String getActorName() {
            return actorName;
        }
    }
}
