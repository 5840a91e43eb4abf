/*
 * Runs a drag-and-drop word game: each word gets a draggable tile, and the player drops each tile
 * onto the groove tagged with the same word. getExtraAssets reads the word list, shuffles it and
 * builds creation assets for actors and tiles. create then pairs each tile with its WordInfo2,
 * tags the grooves and builds the dimmer. onStart plays the intro and attaches each actor to its
 * tile. Touch-down detaches the actor, and touch-cancel either settles a correct drop or reverts a
 * wrong one; once isLocked holds, it plays the closing animation and calls finish.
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
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import edu.framework.app.core.game.command.action.factory.ActionListBuilder;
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

import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

public class WordinDrawingboardPane extends BaseAiChineseContentPane {

    /**
     * Word order for the grooves: groove_(i+1) is tagged with words[i] in create. It is set in
     * getExtraAssets, which must run before create and onTouchCancel read it.
     */
    private String[] words;
    /**
     * Created at the end of create and used by onStart and onTouchCancel, so create must run
     * before either of them.
     */
    private BoardDimmer dimHandler;
    /**
     * Shuffled order of the tiles: index i gives the WordInfo2 of the tile at
     * placeholder_word_(i+1) and of the actor built with index i.
     */
    private List<WordInfo2> wordInfos;

    public WordinDrawingboardPane(String[] gameArguments, JadeAssetInfo[] assetInfos, BasePaneWorld world) {
        super(gameArguments, assetInfos, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> assetInfoList = new ArrayList<JadeAssetInfo>();

        List<String> words = PatternMatcher.match(this.world.getAssetData().getKeys(), "word_[0-9]+");

        this.words = ArgumentParser.getInstance().get(this.gameArguments[1]).getValue().split(",");

        if (!words.isEmpty()) {
            this.words = words.toArray(new String[0]);
        }

        List<WordInfo2> wordInfos2 = new ArrayList<WordInfo2>();

        for (int i = 0; i < this.words.length; i++) {
            // Each word keeps the slot of its unshuffled position. For example, words a,b,c give
            // slots white_1, white_2 and white_3, and a keeps white_1 wherever the shuffle moves
            // it.
            wordInfos2.add(new WordInfo2(this.words[i], "white_" + (i + 1) ));
        }

        // Shuffle until at least three words are out of their original place, or as many as the
        // word list allows
        int unmatchCount;
        int requiredUnmatch = Math.min(3, RandomUtil.maxMisplaced(this.words));
        // The loop exits only once requiredUnmatch or more positions hold a word different from
        // this.words at that index. requiredUnmatch never exceeds what the word list can reach.
        do {
            RandomUtil.shuffle(wordInfos2);
            unmatchCount = 0;
            for (int i = 0; i < wordInfos2.size(); i++) {
                if (!wordInfos2.get(i).getWord().equals(this.words[i])) {
                    unmatchCount++;
                }
            }
        } while (unmatchCount < requiredUnmatch);

        wordInfos = new ArrayList<WordInfo2>(wordInfos2);

        // Actor
        for (int i = 0; i < this.words.length; i++) {
            String name = NameBuilder.build("create_actor", i);
            String value = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s", new String[]{name, "placeholder_actor_" + (i + 1), "actor"});

            assetInfoList.add(new JadeAssetInfo(name, "VALUE", value));
        }

        for (int i = 0; i < this.words.length; i++) {
            String name = NameBuilder.build("create_select", i);
            String placeholder = "placeholder_word_" + (i + 1);
            String slot = wordInfos.get(i).getSlot();

            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
            // The tile at position i shows the slot image and voice of the shuffled word. For
            // example, with shuffled order c,a,b, the tile at placeholder_word_1 uses white_3 and
            // voice c, so it belongs on groove_3, which is tagged c.
            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s", new String[]{name, placeholder, slot, wordInfos2.get(i).getWord()});

            assetInfoList.add(new JadeAssetInfo(name, "VALUE", value));
        }

        // The base class's extra assets come first, then the actor assets and then the tile
        // assets.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assetInfoList.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        // onTouchCancel checks this right after moving a groove from state 2 to state 1. It
        // returns true only when every groove entity passes CountFilter(1); findGroove uses the
        // same filter class with 2.
        List<EntityFilter> filters = new ArrayList<EntityFilter>();
        filters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove"), filters);
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionSequence sequence = new ActionSequence();
        sequence.add(groupAssetValues("letter_pop_up_1"));
        // Grooves and sites are shown before any audio, so the board is visible while the word and
        // the instruction play.
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove").toArray(new Entity[0])));

        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "site").toArray(new Entity[0])));
        sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
        sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));
        sequence.add(this.dimHandler.dim());
        sequence.add(createExitTransition());

        sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", new String[]{getGameInfoValue().getId(), gameArguments[1]}));
        sequence.add(groupAssetValues("object_slide_in_2"));

        // Tiles and actors are paired by list index, so both name filters must return entities in
        // the same order.
        sequence.add(new ActionListBuilder() {
            @Override
            protected void populate(ActionList actions) {
                List<Entity> seleclEntities = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
                List<Entity> actorEntities = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_actor");

                for (int i = 0; i < actorEntities.size(); i++) {
                    final BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) seleclEntities.get(i);
                    final BaseAttachmentEntity actor = (BaseAttachmentEntity) actorEntities.get(i);

                    actions.add(new ActionGroup() {
                        @Override
                        protected void populate(ActionSequence sequence) {
                            // With system_scale set, the actor follows the att bone with that
                            // scale factor only while "in" plays. It is then detached and
                            // re-attached with scale listening off before idle starts. Without
                            // system_scale, a single plain follow covers both "in" and "idle".
                            if (getValue("system_scale") != null) {
                                sequence.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att,scale_factor=?", new String[]{stripPanePrefix(actor.getName()), stripPanePrefix(select.getName()), getValue("system_scale")}));
                                sequence.add(ActionFactory.playAnimation(actor, new String[]{"in"}, null));
                                sequence.add(buildFeedbackJson("entity_handler:operation=remove_bone_following,name=?", new String[]{stripPanePrefix(actor.getName())}));
                                sequence.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att,is_listening_scale=false", new String[]{stripPanePrefix(actor.getName()), stripPanePrefix(select.getName())}));
                                sequence.add(ActionFactory.playAnimation((SpineAnimationEntity) actor, null, "idle"));
                            } else {
                                sequence.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{stripPanePrefix(actor.getName()), stripPanePrefix(select.getName())}));
                                sequence.add(ActionFactory.playAnimation(actor, new String[]{"in"}, "idle"));
                            }

                            // Runs last in each group, after the actor is attached and animating.
                            sequence.add(buildFeedbackJson("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(select.getName())}));
                        }
                    });
                }
            }
        });

        sequence.start();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity selected) {
        super.onTouchCancel(selected);

        ActionSequence sequence = new ActionSequence();
        // The data was attached in create, so every tile that can be touched carries a WordInfo2.
        WordInfo2 wordInfo = (WordInfo2) selected.getData();
        final Entity groove = findGroove(selected, wordInfo);

        // State 2 marks a groove that is still open. A groove filled earlier is in state 1 and
        // fails this test, so a second tile cannot claim it.
        if (groove != null && groove.getTag().equals(wordInfo.getWord()) && groove.getState() == 2) {
            BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) selected.getData()).getActorName()));

            sequence.add(groupAssetValues("correct"));
            groove.setState(1);
            sequence.add(ActionFactory.disableTouch((Entity) selected));
            // The groove's world position minus the pane offset gives the settle target in pane
            // coordinates.
            sequence.add(buildFeedbackJson("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]", new String[]{stripPanePrefix(selected.getName()), String.valueOf(EntityUtil.getEntityX(groove) - this.world.getPaneX()), String.valueOf(EntityUtil.getEntityY(groove) - this.world.getPaneY())}));

            sequence.add(ActionFactory.hide(new Entity[]{selected}));
            // The tile is swapped for its slot image, which is then moved onto the groove. For
            // example, the tile for word c is replaced by white_3 at the groove's position.
            sequence.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo.getSlot())}));
            sequence.add(ActionFactory.moveTo(getEntityByName(wordInfo.getSlot()), EntityUtil.getEntityPositionCopy(groove)));

            sequence.add(groupAssetValues("object_slide_in_2"));
            // The actor leaves with "out" and is not re-attached, because onTouchDown already
            // removed its bone following.
            sequence.add(ActionFactory.playAnimation(actor, new String[]{"out"}, null));

            if (isLocked()) {
                final List<Entity> discolorEntities = EntityUtil.filterEntitiesByName(getPaneEntities(), "discolor");
                final List<Entity> whiteEntities = EntityUtil.filterEntitiesByName(getPaneEntities(), "white");

                // The white entities are shown only together with the discolor entities; when
                // there are no discolor entities, neither group is shown.
                if (!discolorEntities.isEmpty()) {
                    sequence.add(ActionFactory.show(discolorEntities.toArray(new Entity[0])));
                    sequence.add(ActionFactory.show(whiteEntities.toArray(new Entity[0])));
                }

                sequence.add(new ActionListBuilder() {
                    @Override
                    protected void populate(ActionList actions) {
                        for (Entity entity : discolorEntities) {
                            // Tween.from starts each discolor entity at alpha 0 and fades it back
                            // to its current alpha over 0.5 seconds.
                            actions.add(new TweenAction(world.getTweenManager(), Tween.from(entity, EntityAccessor.ALPHA, 0.5f).target(0f)));
                        }
                    }
                });

                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
                sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));

                sequence.add(new ActionListBuilder() {
                    @Override
                    protected void populate(ActionList actions) {
                        // Grooves and whites are looked up by name for 1 through words.length, so
                        // one groove_n and one white_n must exist for each word. Each of them,
                        // each site and each discolor entity is shifted by one world height along
                        // Y in parallel over 0.6 seconds.
                        for (int i = 0; i < words.length; i++) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (1 + i)), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + (1 + i)).getY() + world.getHeight())));
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (1 + i)), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + (1 + i)).getY() + world.getHeight())));
                        }

                        for (Entity entity : EntityUtil.filterEntitiesByName(getPaneEntities(), "site")) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getHeight())));
                        }

                        if (!discolorEntities.isEmpty()) {
                            for (Entity entity : discolorEntities) {
                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getHeight())));
                            }
                        }
                    }
                });

                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                // The board is undimmed only after the shift and a 0.25 second pause, and finish
                // is queued last.
                sequence.add(dimHandler.restore());
                sequence.add(new ActionCallback() {
                    @Override
                    public void run() {
                        WordinDrawingboardPane.this.finish();
                    }
                });
            }
        } else {
            sequence.add(groupAssetValues("incorrect"));
            // On a wrong drop, or a drop outside any matching groove, the tile wobbles and
            // drag_revert returns it to its start point. The actor is then re-attached to its
            // bone, undoing the detach done in onTouchDown.
            sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(selected)));
            sequence.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(selected.getName())}));
            sequence.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att,is_listening_scale=false", new String[]{wordInfo.getActorName(), stripPanePrefix(selected.getName())}));
        }

        sequence.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);

        ActionSequence sequence = new ActionSequence();
        // Detaches the actor from the tile's att bone as soon as the tile is pressed, so the actor
        // stays put while the tile is dragged.
        sequence.add(buildFeedbackJson("entity_handler:operation=remove_bone_following,name=?", new String[]{((WordInfo2) entity.getData()).getActorName()}));
        sequence.start();
    }

    @Override
    public void create() {
        super.create();

        List<Entity> selects = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");

        for (int i = 0; i < selects.size(); i++) {
            ((BaseDraggableSpineEntity) selects.get(i)).setData(wordInfos.get(i));
            ((BaseDraggableSpineEntity) selects.get(i)).setTouchPadding(40);

            selects.get(i).setScale(RandomUtil.random(0.9f, 1.0f));
            ((BaseDraggableSpineEntity) selects.get(i)).refreshBoundary();

            getEntityByName(((WordInfo2) ((BaseDraggableSpineEntity) selects.get(i)).getData()).actorName).setScale(selects.get(i).getScale());
            // Groove i is tagged with the unshuffled word i and opened with state 2. onTouchCancel
            // and findGroove compare this tag with the dragged tile's word.
            getEntityByName("groove_" + (i + 1)).setTag((Object) this.words[i]);
            getEntityByName("groove_" + (i + 1)).setState(2);
            getEntityByName("groove_" + (i + 1)).setHitPadding(40);

            if (getValue("system_scale") != null) {
                selects.get(i).setScale(Float.parseFloat(getValue("system_scale")));
                ((BaseDraggableSpineEntity) selects.get(i)).refreshBoundary();
                ((BaseDraggableSpineEntity) selects.get(i)).refreshBoundary();
            }
        }

        List<Entity> actors = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_actor");
        for (Entity entity : actors) {
            // The index of the att slot is where the actor's drawing is split between the z-orders
            // of the background and foreground placeholders.
            int att = ((SpineAnimationEntity) entity).findSlotIndex("att");

            ((BaseAttachmentEntity) entity).setFrames(new AnimationFrame[]{
                    new AnimationFrame(getEntityByName("placeholder_background").getZOrder(), 0, att),
                    new AnimationFrame(getEntityByName("placeholder_foreground").getZOrder(), att)
            });
        }

        this.dimHandler = BoardDimmer.create(this);
    }

    /**
     * Finds the groove nearest to the dragged tile among those that are named groove, touch the
     * tile, are tagged with the tile's word and pass CountFilter(2). When no groove passes all
     * four filters, the caller treats the drop as wrong after its null check.
     */
    private SpriteEntity findGroove(BaseTouchEntity entity, final WordInfo2 info) {
        final EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(entity));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity item) {
                return item.getTag().equals(info.getWord());
            }
        });
        query.addFilter(new CountFilter(2));

        return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getPaneEntities()), entity);
    }

    /**
     * Holds one word, the slot image of its unshuffled position, and the name of the actor that
     * follows its tile. The actor name stays unset until getExtraAssets assigns it.
     */
    private class WordInfo2 {

        private String actorName;
        private String slot;
        private String word;

        public WordInfo2(String word, String slot) {
            this.word = word;
            this.slot = slot;
        }

        public String getSlot() {
            return this.slot;
        }

        public String getWord() {
            return this.word;
        }

        public void setActorName(String name) {
            this.actorName = name;
        }

        public String getActorName() {
            return this.actorName;
        }
    }

}
