/*
 * A word-ordering drag game: the words come from the game arguments, or from word_N asset values
 * when any exist. Each word is paired with a white image and the list is shuffled until enough
 * words are out of place. The shuffled words then become draggable select entities, and each
 * carries an attached actor. getExtraAssets sets words and wordInfos and writes the entity
 * creation descriptors, create needs both to bind entities and grooves and sets dimHandler, and
 * onStart needs dimHandler. onTouchDown detaches an actor from its select, and onTouchCancel
 * either settles the select in a matching groove or reverts it and reattaches the actor. When
 * isLocked passes after a correct drop, the board slides away and finish is called.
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
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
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

public class WordinGiftboxPane extends BaseAiChineseContentPane {

    /**
     * Built at the end of create, shown during the intro in onStart and hidden just before finish.
     */
    private BoardDimmer dimHandler;
    /**
     * Shuffled order: entry i belongs to create_select i, its placeholder_word_(i+1) and its actor
     * create_actor i.
     */
    private List<WordInfo> wordInfos;
    /**
     * Original order: groove_(i+1) expects words[i], and the shuffle counts misplacement against
     * this array.
     */
    private String[] words;

    public WordinGiftboxPane(String[] gameArguments, JadeAssetInfo[] extraAssets, BasePaneWorld world) {
        super(gameArguments, extraAssets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> extraAssets = new ArrayList<JadeAssetInfo>();
        // Asset keys such as word_1 or word_12 match, and when any match, their values replace the
        // words taken from the arguments.
        List<String> wordAssets = PatternMatcher.match(world.getAssetData().getKeys(), "word_[0-9]+");
        // The argument words are split on commas, so "a,b,c" gives three words; they are kept only
        // when no word_N asset exists.
        words = ArgumentParser.getInstance().parse(gameArguments[1]).getWords().split(",");

        if (!wordAssets.isEmpty()) {
            words = new String[wordAssets.size()];
            for (int i = 0; i < wordAssets.size(); i++) {
                words[i] = world.getAssetData().getValue(wordAssets.get(i));
            }
        }

        List<WordInfo> infos = new ArrayList<WordInfo>();
        for (int i = 0; i < words.length; i++) {
            // The white image name is fixed by original position (word i gets white_(i+1)), so the
            // image moves with its word through the shuffle.
            infos.add(new WordInfo(words[i], "white_" + (i + 1)));
        }

        // Taking the minimum keeps the loop's target no higher than the value maxMisplaced reports
        // for these words.
        int required = Math.min(3, RandomUtil.maxMisplaced(words));

        // 乱序打乱，至少三个词不在原位
        do {
            // Ends once at least three words differ from the word originally at that position,
            // or as many as the word count and repeated words allow when three cannot be reached.
            RandomUtil.shuffle(infos);
            // For example, words [a,b,c,d] shuffled to [b,a,c,d] gives count 2, below 3, so the
            // loop shuffles again. Equal strings count as in place, so repeated words lower the
            // count.
            int count = 0;
            for (int i = 0; i < infos.size(); i++) {
                if (!infos.get(i).getWord().equals(words[i])) {
                    count++;
                }
            }

            if (count >= required) {
                break;
            }
        } while (true);
        wordInfos = new ArrayList<WordInfo>(infos);

        for (int i = 0; i < words.length; i++) {
            // Actor i is placed at placeholder_actor_(i+1), and every actor uses the same "actor"
            // asset info.
            String assetName = NameBuilder.build("create_actor", i);
            String attachmentPlaceholderName = "placeholder_actor_" + (i + 1);
            String creation = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s", new String[] { assetName, attachmentPlaceholderName, "actor" });
            extraAssets.add(new JadeAssetInfo(assetName, "VALUE", creation));
        }

        for (int i = 0; i < words.length; i++) {
            String select = NameBuilder.build("create_select", i);
            String selectPlaceholderName = "placeholder_word_" + (i + 1);
            // Select i shows the image and plays the voice of the shuffled word at i, so what the
            // player sees and hears matches the word the select carries.
            String selectImageName = wordInfos.get(i).getWhiteName();
            // The actor name follows the slot index, not the word, which ties actor i to select i
            // for bone following and scaling.
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
            String creation = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s", new String[] { select, selectPlaceholderName, selectImageName, infos.get(i).getWord() });
            extraAssets.add(new JadeAssetInfo(select, "VALUE", creation));
        }

        // The new descriptors are appended after the base class's extra assets.
        return ArrayUtils.concat(new JadeAssetInfo[][] { super.getExtraAssets(), extraAssets.toArray(new JadeAssetInfo[0]) });
    }

    @Override
    public boolean isLocked() {
        // CountFilter(1) is applied to every groove entity, and onTouchCancel calls this right
        // after marking a groove filled to decide whether the round is over.
        List<EntityFilter> filters = new ArrayList<EntityFilter>();

        filters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Steps run in order: grooves and sites appear, the voices play, the dimmer shows, and the
        // cards slide in. The third instruction voice is async, so the slide-in does not wait for
        // it.
        ActionSequence sequence = new ActionSequence();
        sequence.add(groupAssetValues("letter_pop_up_1"));
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));
        sequence.add(createAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[] { gameArguments[1] }));
        sequence.add(createAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[] { getBookId() }));
        sequence.add(dimHandler.createShowAction());
        sequence.add(createExitTransition());
        sequence.add(createAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", new String[] { getGameInfoValue().getKey(), gameArguments[1] }));
        sequence.add(groupAssetValues("object_slide_in_2"));
        sequence.add(createSoundAction("card"));

        // While the tool animation plays, the i-th actor is bound to the i-th select's att bone
        // and plays "in" then "idle", and the select's attributes are updated.
        sequence.add(ActionFactory.playWithActions((SpineAnimationEntity) getEntityByName("tool"), new ActionCallback() {
            @Override
            protected void addActions(ActionList actions) {
                List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
                for (int i = 0; i < actors.size(); i++) {
                    BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(i);
                    BaseAttachmentEntity actor = (BaseAttachmentEntity) actors.get(i);

                    actions.add(new ActionGroup() {

                        @Override
                        protected void buildSequence(ActionSequence sequence) {
                            sequence.add(createAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[] { stripPanePrefix(actor.getName()), stripPanePrefix(select.getName()) }));
                            sequence.add(ActionFactory.playAnimation(actor, new String[] { "in" }, "idle"));
                            sequence.add(createAction("entity_attribute:name=?,operation=update", new String[] { stripPanePrefix(select.getName()) }));
                        }
                    });
                }
            }
        }));
        // The tool's "effect" animation starts only after every actor's group has been queued.
        sequence.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("tool"), new String[] { "effect" }, null));
        sequence.start();
    }

    /**
     * Returns the nearest groove that the dragged entity touches, whose user object equals the
     * word and that passes CountFilter(2), or null if none qualifies.
     */
    private SpriteEntity findMatchingGroove(BaseTouchEntity entity, final WordInfo info) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(entity));
        query.addFilter(new EntityFilter() {

            @Override
            public boolean accept(Entity entity) {
                // Grooves get words[i] as their user object in create, so a repeated word accepts
                // either of its grooves.
                return entity.getUserObject().equals(info.getWord());
            }

        });
        query.addFilter(new CountFilter(2));
        return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getEntities()), entity);
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        ActionSequence sequence = new ActionSequence();

        final WordInfo info = ((WordInfo) entity.getData());

        SpriteEntity entity1 = findMatchingGroove(entity, info);

        // State 2 marks an open groove (set in create), and state 1 marks a filled one, so a
        // groove accepts only one correct drop.
        if (entity1 != null && entity1.getUserObject().equals(info.getWord()) && entity1.getState() == 2) {

            // The actor is found by the name stored in WordInfo in getExtraAssets.
            final BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo) entity.getData()).getActorName()));

            sequence.add(groupAssetValues("correct"));
            // The state changes at once rather than inside the sequence, so isLocked below already
            // sees this groove as filled.
            entity1.setState(1);
            sequence.add(ActionFactory.disableTouch((Entity) entity));
            // The settle target is the groove centre minus the world offset, which converts it
            // into the coordinates the tween action expects.
            sequence.add(createAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]", new String[] { stripPanePrefix(entity.getName()), String.valueOf(EntityUtil.getCenterX(entity1) - world.getOffsetX()), String.valueOf(EntityUtil.getCenterY(entity1) - world.getOffsetY()) }));
            // The dragged select is swapped for its white image, which is shown and moved to the
            // groove centre.
            sequence.add(ActionFactory.hide(new Entity[] { entity }));
            sequence.add(ActionFactory.show(new Entity[] { getEntityByName(info.getWhiteName()) }));
            sequence.add(ActionFactory.moveTo(getEntityByName(info.getWhiteName()), EntityUtil.getCenter(entity1)));

            sequence.add(groupAssetValues("object_slide_in_2"));

            // Over 0.5 seconds the actor's Y moves by the world height plus 300, taking it out of
            // the board area.
            sequence.add(new TweenAction(world.getTweenManager(), Tween.to(actor, EntityAccessor.Y, 0.5f)
                    .target(actor.getY() + world.getHeight() + 300)));

            // This is evaluated when the drop is handled, not when the sequence reaches this
            // point.
            if (isLocked()) {
                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
                sequence.add(createAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[] { gameArguments[1] }));
                sequence.add(new ActionCallback() {

                    @Override
                    protected void addActions(ActionList actions) {
                        // Each groove_(i+1) and white_(i+1) for i below the word count, plus every
                        // site, moves by one world height over 0.6 seconds.
                        for (int i = 0; i < words.length; i++) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                    .target(getEntityByName("groove_" + (i + 1)).getY() + world.getHeight())));
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                    .target(getEntityByName("white_" + (i + 1)).getY() + world.getHeight())));
                        }
                        for (Entity entity : EntityUtil.filterEntitiesByName(getEntities(), "site")) {

                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.6f)
                                    .target(entity.getY() + world.getHeight())));
                        }
                    }
                });
                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                sequence.add(dimHandler.createHideAction());
                // finish runs only after the slide-out, the short delay and the dimmer hide.
                sequence.add(new RunnableAction() {

                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }

        else {
            // Wrong drop: the select wobbles and reverts, then its actor is bound to it again
            // because onTouchDown removed the bone following.
            sequence.add(groupAssetValues("incorrect"));
            sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));
            sequence.add(createAction("tween:operation=drag_revert,name=?,duration=0.15", new String[] { stripPanePrefix(entity.getName()) }));
            sequence.add(createAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[] { info.getActorName(), stripPanePrefix(entity.getName()) }));
        }

        sequence.start();
    }

    @Override
    public void onTouchDown(final BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        ActionSequence sequence = new ActionSequence();

        // The actor stops following the select's bone while it is dragged, and a failed drop in
        // onTouchCancel restores it.
        sequence.add(createAction("entity_handler:operation=remove_bone_following,name=?", new String[] { ((WordInfo) entity.getData()).getActorName() }));
        sequence.start();
    }

    @Override
    public void create() {
        super.create();

        List<Entity> entitys = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        // The select at index i gets wordInfos[i], matching the order the descriptors were written
        // in getExtraAssets.
        for (int i = 0; i < entitys.size(); i++) {

            ((BaseDraggableSpineEntity) entitys.get(i)).setData(wordInfos.get(i));
            ((BaseDraggableSpineEntity) entitys.get(i)).setDragPadding(40);

            // A random scale between 0.8 and 1.2 is drawn, and the actor copies it below so the
            // attachment stays in proportion.
            entitys.get(i).setScale(RandomUtil.random(0.8f, 1.2f));

            // groove_(i+1) holds the word from the original order, the correct answer that
            // findMatchingGroove compares against.
            getEntityByName("groove_" + (i + 1)).setUserObject((Object) words[i]);
            getEntityByName("groove_" + (i + 1)).setState(2);
            getEntityByName("groove_" + (i + 1)).setTouchPadding(40);

            ((BaseDraggableSpineEntity) entitys.get(i)).applyTouchEffects();

            getEntityByName(((WordInfo) ((BaseDraggableSpineEntity) entitys.get(i)).getData()).getActorName()).setScale(entitys.get(i).getScale());
        }

        for (Entity e : EntityUtil.filterEntitiesByName(getEntities(), "create_actor")) {

            SpineAnimationEntity animationEntity = (SpineAnimationEntity) e;

            BaseAttachmentEntity attachmentEntity = (BaseAttachmentEntity) e;

            // Two frames are built from the att slot index, one on the placeholder_background
            // layer and one on the placeholder_foreground layer.
            int slotIndex = animationEntity.findSlotIndex("att");

            AnimationFrame placeHolderFrame = new AnimationFrame(getEntityByName("placeholder_background").getLayer(), 0, slotIndex);
            AnimationFrame placeHolderFrameFace = new AnimationFrame(getEntityByName("placeholder_foreground").getLayer(), slotIndex);
            attachmentEntity.setFrames(new AnimationFrame[] { placeHolderFrame, placeHolderFrameFace });
        }

        // The dimmer is created last because onStart and onTouchCancel both depend on it.
        dimHandler = BoardDimmer.create(this);
    }

    /**
     * Travels as a select's data: the word, the white image fixed by the word's original position,
     * and the actor name set by slot index in getExtraAssets.
     */
    private class WordInfo {

        private String actorName;
        private String word;
        private String whiteName;

        public WordInfo(String word, String whiteName) {
            this.word = word;
            this.whiteName = whiteName;
        }

        public String getWhiteName() {
            return whiteName;
        }

        public String getWord() {
            return word;
        }

        public void setActorName(String actorName) {
            this.actorName = actorName;
        }

        public String getActorName() {
            return actorName;
        }

    }
}
