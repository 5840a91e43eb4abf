/*
 * Runs a word-ordering game: a comma-separated word list from the game arguments is shuffled, and
 * one actor attachment and one draggable card per word are added as extra entity-creation assets.
 * create() binds each card to its shuffled WordInfo2 and tags each groove with the word from the
 * original order. onStart plays the intro audio and flies each actor in, tied by bone following to
 * its card. onTouchDown detaches the actor, and onTouchCancel either sends the card back or
 * settles it into the matching groove, finishing the pane once isLocked holds. getExtraAssets must
 * run before create, because create reads the words and wordInfos it fills.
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
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import shared.kit.game.base.content.pane.action.group.ActionListGroup;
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
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class WordinDragonflyPane extends BaseAiChineseContentPane {

    /**
     * Pairs a word with the white slot entity that displays it and, once assigned, the actor
     * entity that rides its card. slotName comes from the word's index before shuffling, so it
     * stays with the word wherever the word moves.
     */
    private class WordInfo2 {

        private String word;

        private String slotName;

        private String actorName;

        public WordInfo2(String word, String slotName) {
            this.word = word;
            this.slotName = slotName;
        }

        public void setActorName(String actorName) {
            this.actorName = actorName;
        }

        public String getSlotName() {

            return slotName;
        }

        public String getWord() {

            return word;
        }

        public String getActorName() {
            return actorName;
        }
    }

    /**
     * Words in shuffled order; entry i belongs to the i-th create_select card, which create()
     * binds to it.
     */
    private List<WordInfo2> wordInfos;
    private BoardDimmer dimHandler;

    /**
     * Words in argument order; words[i] is the word that groove_(i+1) expects.
     */
    private String[] words;

    public WordinDragonflyPane(String[] gameArguments, JadeAssetInfo[] gameAssetInfos, BasePaneWorld world) {
        super(gameArguments, gameAssetInfos, world);
    }

    /**
     * 取得附加的资源信息
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> creationAssets = new ArrayList<JadeAssetInfo>();

        // gameArguments[1] is the key for the word list in ArgumentParser; a list "a,b,c" yields
        // three words, and so three actors, three cards and three grooves are used.
        words = ArgumentParser.getInstance().get(gameArguments[1]).getWords().split(",");
        List<WordInfo2> temp = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            // Slot names are 1-based, so the word at index 0 gets "white_1".
            temp.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }
        // Shuffles until at least 3 words sit away from their original index, so that number of
        // cards is out of place. Example: a,b,c,d shuffled to b,a,c,d has 2 displaced and is
        // shuffled again; b,c,a,d has 3 and is kept. With fewer than 3 words, or too many equal
        // words, no shuffle can reach 3, so the most that any shuffle can displace is required.
        int required = Math.min(3, RandomUtil.maxMisplaced(words));
        do {
            RandomUtil.shuffle(temp);

            int count = 0;
            for (int i = 0; i < temp.size(); i++) {
                if (!temp.get(i).getWord().equals(words[i])) {
                    count++;
                }
            }
            // 保证至少有3个词不在原来的位置
            if (count < required) {
                continue;
            } else {
                break;
            }
        } while (true);

        // Holds the same WordInfo2 objects as temp, so temp.get(i) below gives the same word as
        // wordInfos.get(i).
        wordInfos = new ArrayList<>(temp);

        // One attachment actor per index, named from "create_actor" and i and placed at
        // placeholder_actor_(i+1).
        for (int i = 0; i < words.length; i++) {
            String actorName = NameBuilder.build("create_actor", i);
            String assetInfo = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s", new String[]{actorName, "placeholder_actor_" + (i + 1), "actor"});
            creationAssets.add(new JadeAssetInfo(actorName, "VALUE", assetInfo));
        }
        // Card i sits at placeholder_word_(i+1) but carries the i-th shuffled word: its asset is
        // that word's white slot and its voice is the word. Actor i is recorded on the same
        // WordInfo2, pairing actors with card positions, not with words. Example: a,b,c shuffled
        // to c,a,b gives card 0 the word c, asset white_3 and the actor built from "create_actor"
        // and 0.
        for (int i = 0; i < words.length; i++) {
            String selectName = NameBuilder.build("create_select", i);
            String selectPlaceholder = "placeholder_word_" + (i + 1);
            String selectAssetInfo = wordInfos.get(i).getSlotName();
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
            String selectAssetLabel = temp.get(i).getWord();
            String selectAssetInfoComplete = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s", new String[]{selectName,
                    selectPlaceholder, selectAssetInfo, selectAssetLabel});
            creationAssets.add(new JadeAssetInfo(selectName, "VALUE", selectAssetInfoComplete));
        }

        // Base extras come first, then all actors, then all cards.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), creationAssets.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new CountFilter(1));
        List<Entity> grooves = EntityUtil.filterEntitiesByName(getEntities(), "groove");
        return EntityUtil.allMatch(grooves, filters);
    }

    @Override
    public void onStart() {
        super.onStart();

        // All intro steps go into one sequence, so each step starts only after the one before it.
        ActionSequence sequence = new ActionSequence();

        sequence.add(groupAssetValues("letter_pop_up_1"));

        List<Entity> grooves = EntityUtil.filterEntitiesByName(getEntities(), "groove");
        Entity[] entities = grooves.toArray(new Entity[0]);
        sequence.add(ActionFactory.show(entities));

        // Plays the word-list voice for gameArguments[1], then the instruction voice for the book
        // id, dims the board and runs the exit transition.
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));

        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));
        sequence.add(dimHandler.createShowAction());
        sequence.add(createExitTransition());

        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                new String[]{getGameInfoValue().getKey(), gameArguments[1]}));

        sequence.add(groupAssetValues("butterfly_in"));
        sequence.add(createSoundAction("card"));
        // Builds one ActionGroup per actor, each driving its own actor and card.
        sequence.add(new ActionListGroup() {
            @Override
            protected void fill(ActionList actionList) {
                List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

                List<Entity> attachments = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");

                // The loop is bounded by the actor count and pairs actor i with card i by list
                // position, so the card list must hold at least as many entries.
                for (int i = 0; i < attachments.size(); i++) {
                    final BaseDraggableSpineEntity draggable = (BaseDraggableSpineEntity) selects.get(i);
                    final BaseAttachmentEntity attachment = (BaseAttachmentEntity) attachments.get(i);

                    actionList.add(new ActionGroup() {
                        @Override
                        protected void build(ActionSequence sequence) {
                            // Ties the actor to the card's "att" bone so it follows the card.
                            // Tween.from starts the actor one scene width to the right of its
                            // current x and slides it back over 3 seconds.
                            sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                    new String[]{stripPanePrefix(attachment.getFullName()), stripPanePrefix(draggable.getFullName())}));
                            sequence.add(ActionFactory.playAnimation((SpineAnimationEntity) attachment, (String[]) null, "idle"));
                            sequence.add(new TweenAction(world.getTweenManager(), Tween
                                    .from(attachment, EntityAccessor.X, 3.0f).target(attachment.getX() + world.getSceneWidth())));

                            sequence.add(getExtendedAction("entity_attribute:name=?,operation=update",
                                    new String[]{stripPanePrefix(draggable.getFullName())}));
                        }
                    });
                }
            }
        });

        sequence.start();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        ActionSequence sequence = new ActionSequence();


        // The data is the WordInfo2 that create() set on this card.
        WordInfo2 wordInfo2 = (WordInfo2) entity.getData();

        SpriteEntity groove = findGroove(entity, wordInfo2);

        // A drop fails when no groove matched, the groove's tag differs from the card's word, or
        // the groove is not in state 2, the state create() gives every groove. The card then
        // wobbles and reverts in 0.15 seconds, and the actor is tied back to it, since onTouchDown
        // removed that link.
        if (null == groove || !groove.getTag().equals(wordInfo2.getWord()) || groove.getState() != 2) {
            sequence.add(groupAssetValues("incorrect"));
            sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));
            sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(entity.getFullName())}));
            sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                    new String[]{wordInfo2.getActorName(), stripPanePrefix(entity.getFullName())}));
            sequence.start();
            return;
        }
        // The actor is looked up by the name stored on the card's WordInfo2.
        BaseAttachmentEntity attachment = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) entity.getData()).getActorName()));

        sequence.add(groupAssetValues("correct"));

        // Set right away, outside the sequence, so a later drop on this groove already fails the
        // state 2 check before the animations end.
        groove.setState(1);
        sequence.add(ActionFactory.disableTouch((Entity) entity));
        // Settles the card at the groove's position, less the content offset.
        sequence.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                new String[]{stripPanePrefix(entity.getFullName()), String.valueOf(EntityUtil.getEntityX(groove) - world.getContentOffsetX()),
                        String.valueOf(EntityUtil.getEntityY(groove) - world.getContentOffsetY())}));
        // The card is hidden and replaced by the word's white slot, shown and moved onto the
        // groove.
        sequence.add(ActionFactory.hide(new Entity[]{entity}));
        sequence.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo2.getSlotName())}));
        sequence.add(ActionFactory.moveTo(getEntityByName(wordInfo2.getSlotName()), EntityUtil.getEntityPositionCopy(groove)));
        sequence.add(groupAssetValues("object_slide_in_2"));
        sequence.add(createSoundAction("card"));
        // The actor then slides one scene width to the left over 3 seconds.
        sequence.add(ActionFactory.moveToLayer(getEntityByName("placeholder_foreground").getLayer(), new Entity[]{entity}));
        sequence.add(new TweenAction(world.getTweenManager(), Tween.to(attachment, EntityAccessor.X, 3.0f).target(attachment.getX() - world.getSceneWidth())));
        // Once all grooves pass isLocked, the voice replays, each groove and white slot moves one
        // scene height in y over 0.6 seconds, the dimmer is removed and finish() runs last.
        if (isLocked()) {
            sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
            sequence.add(new ActionListGroup() {
                @Override
                protected void fill(ActionList actionList) {
                    for (int i = 0; i < words.length; i++) {
                        actionList.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + (i + 1)).getY() + world.getSceneHeight())));
                        actionList.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + (i + 1)).getY() + world.getSceneHeight())));
                    }
                }
            });
            sequence.add(dimHandler.createHideAction());
            sequence.add(new ActionCallback() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
        sequence.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float screenX, float screenY) {
        super.onTouchDown(entity, screenX, screenY);
        ActionSequence sequence = new ActionSequence();
        sequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[]{((WordInfo2) entity.getData()).getActorName()}));
        sequence.start();
    }

    @Override
    public void create() {
        super.create();

        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (int i = 0; i < selects.size(); i++) {
            ((BaseDraggableSpineEntity) selects.get(i)).setData(wordInfos.get(i));
            getEntityByName("groove_" + (i + 1)).setTag((Object) words[i]);
            getEntityByName("groove_" + (i + 1)).setState(2);
        }

        List<Entity> attachments = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");

        // Each actor gets two frames split at the index of its "att" slot, one on the background
        // placeholder's layer and one on the foreground placeholder's layer.
        for (Entity attachment : attachments) {
            BaseAttachmentEntity cast = (BaseAttachmentEntity) attachment;
            int attSlot = cast.findSlotIndex("att");
            cast.setFrames(new AnimationFrame[]{new AnimationFrame(getEntityByName("placeholder_background").getLayer(), 0, attSlot), new AnimationFrame(getEntityByName("placeholder_foreground").getLayer(), attSlot)});
        }

        // The dimmer is made here, so onStart and onTouchCancel depend on create having run.
        dimHandler = BoardDimmer.create(this);
    }

    /**
     * Narrows the entities to grooves by name, by TouchFilter on the card, by a tag equal to the
     * card's word and by CountFilter(2). It returns the one nearest the card; onTouchCancel treats
     * a null result as a failed drop.
     */
    private SpriteEntity findGroove(BaseTouchEntity entity, WordInfo2 wordInfo2) {
        EntityQuery query = new EntityQuery();

        query.add(new NameFilter("groove"));

        query.add(new TouchFilter(entity));

        query.add(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                return entity.getTag().equals(wordInfo2.getWord());
            }
        });

        query.add(new CountFilter(2));

        List<Entity> entities = query.apply(getEntities());

        return (SpriteEntity) EntityUtil.findNearestEntity(entities, entity);

    }

}
