/*
 * Runs a drag-and-drop puzzle: the characters of a word are shuffled onto draggable cards, each
 * card carries an attached actor, and the player drops each card onto the groove tagged with the
 * same character. getExtraAssets must run first. It fixes the word list, shuffles it and emits
 * creation entries for the actor and card entities. create then pairs those cards with WordItem
 * records and tags the grooves. onStart plays the intro, binds the actors to the cards and sweeps
 * the tool entity across the screen, starting each actor's follow action as the tool passes.
 * Touch-down detaches an actor; touch-cancel either settles the card into its groove or shakes it
 * back and reattaches the actor, and once every groove passes isLocked the finishing sequence
 * runs.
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
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ValueApplier;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.vocab.cache.ArgumentParser;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import shared.kit.game.base.content.pane.action.group.ActionListGroup;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class WordinFoxPane extends BaseAiChineseContentPane {

    /**
     * Shuffled word records. Entry i belongs to the card created at shuffled position i, and
     * create hands entry i to the i-th card found by name.
     */
    private List<WordItem> wordInfos;

    /**
     * Characters in their original order. groove_(i+1) is tagged with words[i], so this order is
     * the answer key, and the completion step drops one groove and one white entity per entry.
     */
    private String[] words;

    /**
     * Built in create and used by onStart to dim the board and by the completion sequence to undim
     * it, so create has to run before onStart.
     */
    private BoardDimmer dimHandler;

    public WordinFoxPane(String[] gameArguments, JadeAssetInfo[] builderBirthInfos, BasePaneWorld world) {
        super(gameArguments, builderBirthInfos, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();
        // Value names matching word_ followed by digits, such as word_1 and word_2; when any
        // exist, their values replace the comma-separated list taken from the second game
        // argument.
        List<String> value = PatternMatcher.<String>match(world.getJadeData().getValueMap(), "word_[0-9]+");
        // Default list: if the second game argument resolves to a value like a,b,c, words has
        // three entries.
        words = ArgumentParser.getInstance().find(gameArguments[1]).getValue().split(",");
        if (!value.isEmpty()) {
            words = new String[value.size()];
            for (int i = 0; i < value.size(); i++) {
                String valueNum = value.get(i);
                words[i] = this.world.getJadeData().getValue(valueNum);
            }
        }
        // Repeats the same override using a count of matches, so the jade data list wins whenever
        // it has at least one word_N entry.
        if (PatternMatcher.count(world.getJadeData().getValueMap(), "word_[0-9]+") > 0) {
             value = PatternMatcher.<String>match(world.getJadeData().getValueMap(), "word_[0-9]+");
            words = new String[value.size()];
            for (int i = 0; i < value.size(); i++) {
                String valueNum = value.get(i);
                words[i] = this.world.getJadeData().getValue(valueNum);
            }
        }

        // Each record keeps its original position through the slot name white_(i+1) before the
        // list is shuffled.
        final List<WordItem> internalWords = new ArrayList<WordItem>();
        for (int i = 0; i < words.length; i++) {
            internalWords.add(new WordItem(words[i], "white_" + (i + 1)));
        }
        //打乱顺序，直到至少有3个字（不足时为尽可能多的字）不在原来的位置
        int count = 0;
        // Required number of positions whose character differs from the original, capped at 3 and
        // further limited by RandomUtil.maxMisplaced(words); with five words and that limit at 3
        // or more, target is 3.
        int target = Math.min(3, RandomUtil.maxMisplaced(words));
        // Reshuffles until enough positions differ. The comparison is by string value, so swapping
        // two equal characters does not count as misplaced.
        do {
            RandomUtil.shuffle(internalWords);
            count = 0;
            for(int i = 0; i < internalWords.size(); i++){
                if(!internalWords.get(i).getWord().equals(words[i]))
                    count++;
            }
        }while(count<target);

        wordInfos = new ArrayList<WordItem>(internalWords);

        // One attachment actor per position, placed at placeholder_actor_(i+1); these become the
        // create_actor entities that create and onStart look up.
        for (int i = 0; i < words.length; i++) {
            final String createActorName = NameBuilder.build("create_actor", i);
            final String actorName = "placeholder_actor_" + (i + 1);
            String createActor = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s", new String[]{createActorName, actorName, "actor"});
            assets.add(new JadeAssetInfo(createActorName, "VALUE", createActor));
        }

        // One draggable card per shuffled position, at placeholder_word_(i+1). Its asset_info is
        // the white slot of the character's original position, and its voice is the character
        // itself.
        for (int i = 0; i < words.length; i++) {

            final String createWordName = NameBuilder.build("create_select", i);
            final String wordName = "placeholder_word_" + (i + 1);
            final String assetInfo = wordInfos.get(i).getSlotName();
            // Ties the record at shuffled position i to actor i, so onTouchDown and onTouchCancel
            // can address the actor paired with this card.
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
            String createWord = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s", new String[]{createWordName, wordName, assetInfo, (internalWords.get(i)).getWord()});
            assets.add(new JadeAssetInfo(createWordName, "VALUE", createWord));
        }

        // Parent assets come first, followed by all actor entries and then all card entries.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        // Complete when every groove passes CountFilter(1). findMatchingGroove only accepts
        // grooves passing CountFilter(2), and a correct drop moves a groove's state from 2 to 1.
        List<EntityFilter> filters = new ArrayList<EntityFilter>();
        filters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Steps run in order: intro sound group, groove and site blinks, word voice, instruction
        // voice, dimming and exit transition, actor binding, then the tool's run across the
        // screen.
        ActionSequence mainAction = new ActionSequence();

        mainAction.add(groupAssetValues("letter_pop_up_1"));
        //所有槽闪烁
        mainAction.add(ActionFactory.blinkEntities(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        //填空处闪烁
        mainAction.add(ActionFactory.blinkEntities(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));
        //读单词
        mainAction.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
        //播放指令语音
        mainAction.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));
        //背景变暗
        mainAction.add(dimHandler.createShowAction());
        mainAction.add(createExitTransition());

        //异步播放指令语音
        mainAction.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", new String[]{getGameInfoValue().getValue(), gameArguments[1]}));

        //让每个角色跟随对应的字
        mainAction.add(ActionFactory.withAnimation((SpineAnimationEntity) getEntityByName("tool"), new ActionListGroup() {
            @Override
            protected void populate(ActionList actionList) {

                // Cards and actors are paired by index in these name-filtered lists, matching card
                // i with actor i as they were created in getExtraAssets.
                List<Entity> wordEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");

                // Loops over the actors and indexes wordEntities with the same i, so the card list
                // needs at least as many entries as the actor list.
                for (int i = 0; i < actors.size(); i++) {
                    final BaseDraggableSpineEntity wordEntity = (BaseDraggableSpineEntity) wordEntities.get(i);
                    final BaseAttachmentEntity actor = (BaseAttachmentEntity) actors.get(i);
                    actionList.add(new ActionGroup() {
                        @Override
                        protected void populate(ActionSequence seq) {
                            //放置bone跟随;attachment跟随select;attachment继续播放动画
                            seq.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{stripPanePrefix(actor.getName()), stripPanePrefix(wordEntity.getName())}));
                            // The in animation is played after the bone binding, so the actor
                            // animates while already attached to its card.
                            seq.add(ActionFactory.playAnimation(actor, new String[]{"in"}, null));

                            //更新字的属性
                            seq.add(getExtendedAction("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(wordEntity.getName())}));
                        }
                    });
                }
            }
        }));
        mainAction.add(groupAssetValues("object_slide_in_2"));
        mainAction.add(createSoundAction("card"));

        //移动过去，动画为run
        mainAction.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("tool"), (String[]) null, "run"));

        //移动到指定位置
        mainAction.add(ActionFactory.moveTo(getEntityByName("tool"), new Vector2(world.getViewWidth() + 300, getEntityByName("tool").getY())));
        //监听每个需要跟随的字的位置
        mainAction.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {

                // Registers an applier that runs on each update of the tool during its run. Once
                // the tool's x falls below an actor's x, that actor gets the show attribute and
                // its own follow sequence, started outside mainAction.
                getEntityByName("tool").addValueApplier(new ValueApplier<Entity>() {
                    @Override
                    public void applyValue(Entity target, float elapsedTime) {
                        List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
                        for (Entity entity : entities) {
                            // The show attribute makes each actor trigger at most once, even
                            // though the applier keeps running on later updates.
                            if (entity.hasAttribute("show"))
                                continue;
                            // The tool starts at viewWidth + 300 and moves to -300, so actors are
                            // reached from right to left; an actor at x = 400 triggers on the
                            // first update where the tool's x is below 400.
                            if (target.getX() < entity.getX()) {
                                entity.setAttribute((Object) "show", "show");
                                ActionSequence actionSequence = new ActionSequence();
                                addActorFollowAction(actionSequence, entity);
                                actionSequence.start();
                            }
                        }
                    }
                });
            }
        }));

        //移动过去
        mainAction.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("tool"), EntityAccessor.X, 4.5f).target(-300).ease(Linear.INOUT)));

        // Started only after all steps are queued; onStart returns without waiting for it to
        // finish.
        mainAction.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float worldX, float worldY) {
        super.onTouchDown(entity, worldX, worldY);

        // Detaches the dragged card's actor from its bone so it no longer follows while the card
        // is held; onTouchCancel binds it again on a wrong drop.
        ActionSequence mainAction = new ActionSequence();
        // getItem holds the WordItem that create assigned to this card.
        String boneName = ((WordItem) entity.getItem()).getActorName();
        mainAction.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[]{boneName}));

        mainAction.start();

    }

    @Override
    public void create() {
        super.create();

        List<Entity> wordEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        // Card i receives wordInfos[i]. Each groove is tagged with the original character, and
        // drops are checked by comparing that tag with the card's word, so any groove with an
        // equal character accepts the card.
        for (int i = 0; i < wordEntities.size(); i++) {
            ((BaseDraggableSpineEntity) wordEntities.get(i)).setItem(wordInfos.get(i));

            //初始化文字
            getEntityByName("groove_" + (i + 1)).setTag((Object) words[i]);
            getEntityByName("groove_" + (i + 1)).setTouchPadding(50.0f);
            // State 2 is the state findMatchingGroove and onTouchCancel require for a correct
            // drop; a correct drop sets it to 1.
            getEntityByName("groove_" + (i + 1)).setState(2);
            wordEntities.get(i).setMargin(50.0f);
        }

        List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        for (int i = 0; i < actors.size(); i++) {

            // Uses the att slot index as the boundary between two frames: one on the background
            // placeholder's layer from 0 to that index, and one on the foreground placeholder's
            // layer starting at it.
            int index = ((SpineAnimationEntity) actors.get(i)).findSlotIndex("att");
            AnimationFrame before = new AnimationFrame(getEntityByName("placeholder_background_" + (i + 1)).getLayer(), 0, index);
            AnimationFrame after = new AnimationFrame(getEntityByName("placeholder_foreground_" + (i + 1)).getLayer(), index);
            ((BaseAttachmentEntity) actors.get(i)).setFrames(new AnimationFrame[]{before, after});
        }

        ((SpineAnimationEntity) getEntityByName("tool")).setFlipX(true);
        dimHandler = BoardDimmer.create(this);
    }

    /**
     * 追随操作
     *
     * @param actor          需要追随的entity
     */
    private void addActorFollowAction(ActionSequence actionSequence, final Entity actor) {
        // Finds the card paired with the actor by the actor's index in the create_actor list; an
        // actor missing from that list gives index -1, and the get call then throws.
        final List<Entity> wordEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        final List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        final BaseDraggableSpineEntity wordEntity = (BaseDraggableSpineEntity) wordEntities.get(actors.indexOf(actor));

        // Same three steps as the binding loop in onStart: follow the card's att bone, play in,
        // then update the card's attributes.
        actionSequence.add(new ActionGroup() {
            @Override
            protected void populate(ActionSequence seq) {
                //放置bone跟随;attachment跟随select;attachment继续播放动画
                seq.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{stripPanePrefix(actor.getName()), stripPanePrefix(wordEntity.getName())}));
                seq.add(ActionFactory.playAnimation((SpineAnimationEntity) actor, new String[]{"in"}, null));

                //更新字的属性
                seq.add(getExtendedAction("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(wordEntity.getName())}));

            }
        });
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        // Handles the release of a card: a correct match settles it into the groove, otherwise the
        // card shakes and returns.
        final ActionSequence mainAction = new ActionSequence();

        final WordItem wordItem = (WordItem) entity.getItem();
        //如果拖动正确的
        final SpriteEntity closestEntity = findMatchingGroove(entity, wordItem);
        // Null means no touching groove with the same character was found; the state check again
        // requires 2.
        if (closestEntity != null && closestEntity.getTag().equals(wordItem.getWord())
                && closestEntity.getState() == 2) {

            // Actor paired with this card, looked up by its stripped name so it can play its out
            // animation.
            final BaseAttachmentEntity boneTarget = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordItem) entity.getItem()).getActorName()));

            mainAction.add(groupAssetValues("correct"));
            // The state changes at once, before mainAction runs, so isLocked below already counts
            // this groove and a second card cannot claim it.
            closestEntity.setState(1);

            mainAction.add(ActionFactory.lockEntity((Entity) entity));
            // Snaps the card over 0.1 seconds to the groove position minus the world offset.
            mainAction.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]", new String[]{stripPanePrefix(entity.getName()), String.valueOf(EntityUtil.getEntityX(closestEntity) - world.getOffsetX()), String.valueOf(EntityUtil.getEntityY(closestEntity) - world.getOffsetY())}));
            mainAction.add(ActionFactory.hide(new Entity[]{entity}));
            // The white entity of the card's original position blinks and then moves onto the
            // groove position after the card is hidden.
            mainAction.add(ActionFactory.blinkEntities(new Entity[]{getEntityByName(wordItem.getSlotName())}));
            mainAction.add(ActionFactory.moveTo(getEntityByName(wordItem.getSlotName()), EntityUtil.getEntityPositionCopy(closestEntity)));
            //播放音效
            mainAction.add(groupAssetValues("object_slide_in_2"));

            //角色播放out动画
            mainAction.add(ActionFactory.playAnimation(boneTarget, new String[]{"out"}, null));

            //合成词语
            if (isLocked()) {

                //1、所有entity闪烁
                final List<Entity> discolor = EntityUtil.filterEntitiesByName(getEntities(), "discolor");
                // Completion: every discolor entity blinks and fades in, the word is read, then
                // grooves, white entities, sites and discolor entities all drop out of view.
                mainAction.add(ActionFactory.blinkEntities(discolor.toArray(new Entity[0])));

                //2、所有颜色渐变
                mainAction.add(new ActionListGroup() {
                    @Override
                    protected void populate(ActionList actionList) {
                        // An empty list gets a NoOpAction so this step still has one action to
                        // run.
                        if (!discolor.isEmpty()) {
                            for (Entity entity : discolor) {
                                // Tween.from animates alpha from 0 up to the entity's current
                                // value over 0.5 seconds.
                                actionList.add(new TweenAction(world.getTweenManager(), Tween.from(entity, EntityAccessor.ALPHA, 0.5f).target(0)));
                            }
                        } else {
                            actionList.add(new NoOpAction());
                        }
                    }
                });
                //读单词
                mainAction.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                //3、所有槽下落并消失
                mainAction.add(new ActionListGroup() {
                    @Override
                    protected void populate(ActionList actionList) {
                        // Each tween shifts y by one view height over 0.6 seconds; for i = 0 it
                        // moves groove_1 and white_1 together.
                        for (int i = 0; i < words.length; i++) {

                            actionList.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + (i + 1)).getY() + world.getViewHeight())));
                            actionList.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + (i + 1)).getY() + world.getViewHeight())));
                        }
                        List<Entity> site = EntityUtil.filterEntitiesByName(getEntities(), "site");
                        for (Entity entity : site) {
                            actionList.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getViewHeight())));
                        }

                        for (Entity entity : discolor) {
                            actionList.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getViewHeight())));
                        }
                    }
                });
                // Short pause after the drops, before the dimmer is removed and the pane finishes.
                mainAction.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                mainAction.add(dimHandler.createHideAction());

                mainAction.add(new ActionCallback() {
                    @Override
                    public void execute() {
                        // Last queued step, so it runs only after all completion actions.
                        finish();
                    }
                });
            }

        } else {
            //如果拖动错误
            mainAction.add(groupAssetValues("incorrect"));
            //抖动
            mainAction.add(new TweenAction(world.getTweenManager(), TweenFactory.shake(entity)));

            // Wrong drop: the card shakes, reverts over 0.15 seconds, and its actor is bound to it
            // again because onTouchDown removed the bone following.
            mainAction.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(entity.getName())}));
            mainAction.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{wordItem.getActorName(), stripPanePrefix(entity.getName())}));
        }

        mainAction.start();
    }

    /**
     * 找最近合适的
     */
    private SpriteEntity findMatchingGroove(BaseTouchEntity touchEntity, final WordItem wordItem) {
        // Keeps grooves touched by the card, tagged with its character and passing CountFilter(2),
        // then returns the one nearest the card.
        EntityQuery entityQuery = new EntityQuery();
        entityQuery.add(new NameFilter("groove"));
        entityQuery.add(new TouchFilter(touchEntity));
        entityQuery.add(new EntityFilter() {
            @Override
            public boolean accept(Entity t) {
                // Compares the groove tag set in create with the character of the dragged card.
                return t.getTag().equals(wordItem.getWord());
            }
        });
        entityQuery.add(new CountFilter(2));

        return (SpriteEntity) EntityUtil.findNearestEntity(entityQuery.apply(getEntities()), touchEntity);
    }

    /**
     * actor的信息
     */
    private class WordItem {
        /**
         * The character this card carries.
         */
        private String word;
        /**
         * white_ entity of the character's original position, moved onto the groove after a
         * correct drop.
         */
        private String slotName;
        /**
         * Actor paired with the card's shuffled position; null until setActorName is called in
         * getExtraAssets.
         */
        private String actorName;

        public WordItem(String word, String slotName) {
            this.word = word;
            this.slotName = slotName;
        }

        /**
         * Called in getExtraAssets before create runs; onTouchDown and onTouchCancel read the
         * value.
         */
        public void setActorName(String name) {
            this.actorName = name;
        }

        public String getSlotName() {
            return this.slotName;
        }

        public String getWord() {
            return this.word;
        }

        public String getActorName() {
            return this.actorName;
        }
    }
}
