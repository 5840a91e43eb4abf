/*
 * Builds and runs a drag-and-match word game pane. getExtraAssets reads the word list, shuffles it
 * into WordInfo2 records and emits entity-creation values for one actor and one draggable option
 * per word. create then attaches each record to its option and tags grooves with the words in
 * their original order. onStart plays the intro and hangs each option on its actor's att bone, and
 * onTouchDown detaches it for dragging. onTouchCancel checks the drop against the grooves, filling
 * a groove on a match; once isLocked returns true, the board is tweened up out of place and the
 * pane finishes.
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

import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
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

import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

public class WordinCactusPane extends BaseAiChineseContentPane {

    /**
     * Built in create and used in onStart and at the end of onTouchCancel, so create has to run
     * before onStart.
     */
    private BoardDimmer dimHandler;

    /**
     * Shuffled records: entry i belongs to draggable option i and is bound to actor i, while its
     * word and slot name come from its original position.
     */
    private List<WordInfo2> wordInfos;
    /**
     * Words in original order; index i tags groove_(i+1) and matches image white_(i+1).
     */
    private String[] words;

    public WordinCactusPane(String[] args, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(args, assets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> children = new ArrayList<>();
        // The argument entry's content is split on commas, so content "A,B,C" gives three words;
        // built-in word assets below replace this list.
        words = ArgumentParser.getInstance().get(gameArguments[1]).getContent().split(",");

        //支持内置读词语素材，显示、拖拽对应的图片
        if (PatternMatcher.count(world.getAssetTable().getKeys(), "word_[0-9]+") > 0) {
            List<String> wordIds = PatternMatcher.match(world.getAssetTable().getKeys(), "word_[0-9]+");
            words = new String[wordIds.size()];
            for (int i = 0; i < wordIds.size(); i++) {
                words[i] = world.getAssetTable().getValue(wordIds.get(i));
            }
        }

        List<WordInfo2> temp = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            // The slot name records the original position, so the word at index 0 gets white_1 and
            // keeps it after shuffling.
            temp.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }
        // 打乱顺序，直到至少有3个词语不在原来的位置（做不到时取能达到的最大个数）
        int required = Math.min(3, RandomUtil.maxMisplaced(words));
        // Example with words [A,B,C,D] and a required count of 3: a shuffle to [B,A,C,D] has 2
        // words off their place and is redone, while [B,C,D,A] has 4 and ends the loop.
        do {
            RandomUtil.shuffle(temp);
            int total = 0;
            for (int i = 0; i < temp.size(); i++) {
                if (!temp.get(i).getWord().equals(words[i])) {
                    total++;
                }
            }
            if (total >= required) {
                break;
            }
        } while (true);
        wordInfos = new ArrayList<>(temp);

        // 创建角色
        for (int i = 0; i < words.length; i++) {
            String entityName = NameBuilder.build("create_actor", i);
            String placeholder = "placeholder_actor_" + (i + 1);
            String assetInfo = "actor";
            String value = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    entityName, placeholder, assetInfo);
            children.add(new JadeAssetInfo(entityName, "VALUE", value));
        }

        // 创建可拖拽的选项
        for (int i = 0; i < words.length; i++) {
            String entityName = NameBuilder.build("create_select", i);
            String placeholder = "placeholder_word_" + (i + 1);
            // With words [A,B,C] shuffled to [C,A,B], option 0 shows white_3, speaks C and is
            // bound to actor 0.
            String assetInfo = wordInfos.get(i).getSlotName();
            wordInfos.get(i).setBoundName(NameBuilder.build("create_actor", i));
            String voiceRes = temp.get(i).getWord();
            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                    entityName, placeholder, assetInfo, voiceRes);
            children.add(new JadeAssetInfo(entityName, "VALUE", value));
        }

        // The per-word creation values are appended after the assets the base pane supplies.
        return ArrayUtils.concat(super.getExtraAssets(), children.toArray(new JadeAssetInfo[0]));
    }

    @Override
    public boolean isLocked() {
        // True when every groove passes CountFilter(1); create puts grooves at state 2 and a
        // correct drop sets its groove to 1.
        List<EntityFilter> entityFilters = new ArrayList<>();
        entityFilters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove"), entityFilters);

    }

    @Override
    public void onStart() {
        super.onStart();
        ActionSequence sequence = new ActionSequence();

        // 入场动画
        sequence.add(groupAssetValues("letter_pop_up_1"));
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove").toArray(new Entity[0])));
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "site").toArray(new Entity[0])));

        // 游戏指引播放
        sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));
        sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?]", getBookId()));

        // The dimmer is shown before the exit transition, so the board is dimmed for the rest of
        // the game.
        sequence.add(dimHandler.createShowAction());
        sequence.add(createExitTransition());
        sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", getGameInfoValue().getId(), gameArguments[1]));

        sequence.add(groupAssetValues("object_slide_in_2"));
        sequence.add(new ActionCallback() {

            @Override
            protected void fill(ActionList actions) {
                // Options and actors are paired by list index, matching the bound names set in
                // getExtraAssets; the loop is driven by the actor count.
                List<Entity> drag = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
                List<Entity> actor = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_actor");
                for (int i = 0; i < actor.size(); i++) {
                    BaseDraggableSpineEntity selectEntity = (BaseDraggableSpineEntity) drag.get(i);
                    BaseAttachmentEntity actorEntity = (BaseAttachmentEntity) actor.get(i);
                    actions.add(new ActionGroup() {
                        @Override
                        protected void fill(ActionSequence sequence) {
                            // Hangs the option on the actor's att bone, plays the actor's in
                            // animation before idle, then refreshes the option's attributes.
                            sequence.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att", stripPanePrefix(actorEntity.getName()), stripPanePrefix(selectEntity.getName())));
                            sequence.add(ActionFactory.playAnimation(actorEntity, new String[]{"in"}, "idle"));
                            sequence.add(buildFeedbackJson("entity_attribute:name=?,operation=update", stripPanePrefix(selectEntity.getName())));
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

        // The record was attached to this option in create.
        WordInfo2 wordInfo = (WordInfo2) entity.getData();
        SpriteEntity temp = findMatchingGroove(entity, wordInfo);
        // A drop is correct only when a groove touched by the option carries this record's word as
        // its tag and is still at state 2, the unfilled state.
        if (temp != null && temp.getTag().equals(wordInfo.getWord()) && temp.getState() == 2) {

            BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) entity.getData()).getBoundName()));

            // 回馈动画
            sequence.add(groupAssetValues("correct"));
            // The state changes at once rather than as a queued action, so the isLocked check
            // below already counts this groove and a later option fails the state check here.
            temp.setState(1);
            sequence.add(ActionFactory.disableTouch((Entity) entity));
            // The settle target is the groove's position with the world origin subtracted.
            sequence.add(buildFeedbackJson("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]", stripPanePrefix(entity.getName()),
                    String.valueOf(EntityUtil.getEntityX(temp) - world.getOriginX()),
                    String.valueOf(EntityUtil.getEntityY(temp) - world.getOriginY())));
            // The dragged option is hidden and replaced by the static white image of its original
            // position, moved onto the groove.
            sequence.add(ActionFactory.hide(new Entity[]{entity}));
            sequence.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo.getSlotName())}));
            sequence.add(ActionFactory.moveTo(getEntityByName(wordInfo.getSlotName()), EntityUtil.getEntityPositionCopy(temp)));
            sequence.add(groupAssetValues("object_slide_in_2"));
            // The bound actor then rises by one scene height over half a second.
            sequence.add(new TweenAction(world.getTweenManager(), Tween.to(actor, EntityAccessor.Y, 0.5f).target(actor.getY() + world.getSceneHeight())));

            // After the last groove is filled, the word voice plays again and the board is tweened
            // away before the pane finishes.
            if (isLocked()) {
                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
                sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));
                sequence.add(new ActionCallback() {

                    @Override
                    protected void fill(ActionList actions) {
                        // Each groove_k and white_k, and every site, goes up by one scene height
                        // over 0.6 seconds; words.length matches the grooves set up in create.
                        for (int i = 0; i < words.length; i++) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + (i + 1)).getY() + world.getSceneHeight())));
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + (i + 1)).getY() + world.getSceneHeight())));
                        }
                        List<Entity> sites = EntityUtil.filterEntitiesByName(getPaneEntities(), "site");
                        for (Entity i : sites) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(i, EntityAccessor.Y, 0.6f).target(i.getY() + world.getSceneHeight())));
                        }
                    }
                });
                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.25f));

                // The dimmer is hidden before finish runs as the final queued step.
                sequence.add(dimHandler.createHideAction());
                sequence.add(new RunnableAction() {

                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

        } else {
            // 反馈动画
            sequence.add(groupAssetValues("incorrect"));
            sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));
            sequence.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15", stripPanePrefix(entity.getName())));
            sequence.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att", wordInfo.getBoundName(), stripPanePrefix(entity.getName())));

        }
        sequence.start();

    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        ActionSequence sequence = new ActionSequence();
        // Detaches the option from its actor's bone on press so the drag can move it freely;
        // onTouchCancel then settles or reattaches it.
        sequence.add(buildFeedbackJson("entity_handler:operation=remove_bone_following,name=?", ((WordInfo2) entity.getData()).getBoundName()));
        sequence.start();
    }

    @Override
    public void create() {
        super.create();
        // Records are handed out by list index, so option i gets wordInfos entry i only while
        // filterEntitiesByName returns the create_select entities in creation order.
        List<Entity> drag = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
        for (int i = 0; i < drag.size(); i++) {
            ((BaseDraggableSpineEntity) drag.get(i)).setData(wordInfos.get(i));
            // Groove i+1 is tagged with the original word i, gets a 50 unit match range and starts
            // at state 2; each option also gets 50 units of extra touch padding.
            getEntityByName("groove_" + (i + 1)).setTag((Object) words[i]);
            getEntityByName("groove_" + (i + 1)).setMatchRange(50f);
            getEntityByName("groove_" + (i + 1)).setState(2);
            drag.get(i).setTouchPadding(50f);

        }

        List<Entity> actor = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_actor");
        for (int i = 0; i < actor.size(); i++) {
            // Each actor's frames are built from the background and foreground placeholder layers
            // of the same index and the index of its att slot, the bone the options follow.
            int slot = ((SpineAnimationEntity) actor.get(i)).findSlotIndex("att");
            ((BaseAttachmentEntity) actor.get(i)).setFrames(new AnimationFrame[]{
                    new AnimationFrame(getEntityByName("placeholder_background_" + (i + 1)).getLayer(), 0, slot),
                    new AnimationFrame(getEntityByName("placeholder_foreground_" + (i + 1)).getLayer(), slot),
            });
        }

        // Needs the pane's entities to exist, so it is created after super.create.
        dimHandler = BoardDimmer.create(this);

    }


    /**
     * Keeps grooves the option touches whose tag equals the option's word and that pass
     * CountFilter(2), then returns the one nearest the option; onTouchCancel checks the result for
     * null before use.
     */
    private SpriteEntity findMatchingGroove(BaseTouchEntity entity, WordInfo2 wordInfo) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(entity));
        query.addFilter(new EntityFilter() {

            @Override
            public boolean accept(Entity entity1) {
                return entity1.getTag().equals(wordInfo.getWord());
            }
        });
        query.addFilter(new CountFilter(2));
        return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getPaneEntities()), entity);
    }

    /**
     * Ties a word to the white image of its original position and, once getExtraAssets sets it,
     * the actor name its option is bound to; boundName stays null before that.
     */
    private class WordInfo2 {
        private String word;
        private String slotName;
        private String boundName;

        public WordInfo2(String word, String slotName) {
            this.word = word;
            this.slotName = slotName;
        }

        public void setBoundName(String name) {
            this.boundName = name;
        }

        public String getSlotName() {
            return slotName;
        }

        public String getWord() {
            return word;
        }

        public String getBoundName() {
            return boundName;
        }

    }

}
