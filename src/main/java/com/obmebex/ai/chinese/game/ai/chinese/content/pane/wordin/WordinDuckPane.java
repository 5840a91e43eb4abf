/*
 * Runs a word-matching round. Draggable word cards are dealt in shuffled order, and each card has
 * a paired actor entity that rides on it. A "tool" sprite sweeps across and reveals the actors,
 * and each dropped card is checked against the grooves, which hold the words in their original
 * order. getExtraAssets fills words and wordInfos, which create() then reads. create() builds
 * dimHandler, which onStart() uses, so the three must run in that order. onTouchCancel judges each
 * drop and, once isLocked() holds, lifts the board away and calls finish().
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

import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import e.f.c.a.wrap.RunnableAction;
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
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class WordinDuckPane extends BaseAiChineseContentPane {

    /**
     * Shuffled order: entry i belongs to the i-th create_select card and is attached to it as user
     * data in create().
     */
    private List<WordInfo2> wordInfos;
    /**
     * Original word order: groove_(i+1) is given words[i] as the answer it accepts.
     */
    private String[] words;
    /**
     * Set in create() and used by onStart() and the completion branch of onTouchCancel.
     */
    private BoardDimmer dimHandler;

    public WordinDuckPane(String[] arguments, JadeAssetInfo[] assetInfos, BasePaneWorld world) {
        super(arguments, assetInfos, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> assetInfos = new ArrayList<>();

        List<String> wordNames = PatternMatcher.match(world.getAssetTable().getKeys(), "word_[0-9]+");
        // The default list comes from the comma-separated entry for gameArguments[1]; any word_N
        // keys in the asset table replace it entirely.
        words = ArgumentParser.getInstance().getEntry(gameArguments[1]).getWordList().split(",");
        if (!wordNames.isEmpty()) {
            words = new String[wordNames.size()];
            for (int i = 0; i < wordNames.size(); i++) {
                words[i] = world.getAssetTable().getValue(wordNames.get(i));
            }
        }

        if (PatternMatcher.count(world.getAssetTable().getKeys(), "word_[0-9]+") > 0) {
            wordNames = PatternMatcher.match(world.getAssetTable().getKeys(), "word_[0-9]+");
            words = new String[wordNames.size()];
            for (int i = 0; i < wordNames.size(); i++) {
                words[i] = world.getAssetTable().getValue(wordNames.get(i));
            }
        }

        List<WordInfo2> tempWordInfos = new ArrayList<>();

        // Each WordInfo2 keeps the word together with the white_ sprite of its original index, so
        // the pair stays together through the shuffle.
        for(int i=0;i<words.length;i++){
            tempWordInfos.add(new WordInfo2(words[i], "white_"+(i+1)));
        }
        // 打乱顺序, 直到至少 3 个单词 (或能做到的最多个数) 不在原来的位置
        int required = Math.min(3, RandomUtil.maxMisplaced(words));
        // count compares each shuffled word with the word at the same index. For example, [a,b,c]
        // shuffled to [b,a,c] gives 2, below the required 3, so the loop shuffles again. It only
        // ends once count reaches required.
        while(true){
            RandomUtil.shuffle(tempWordInfos);
            int count = 0;
            for(int i=0;i<tempWordInfos.size();i++){
                if(!tempWordInfos.get(i).getWord().equals(words[i])){
                    count++;
                }
            }
            if(count>=required){
                break;
            }
        }


        // Copies the list, although tempWordInfos is still read below at the same indices, which
        // hold the same objects.
        wordInfos = new ArrayList<>(tempWordInfos);


        int index = 0;
        // One attachment actor per word, in original index order, placed at
        // placeholder_actor_(i+1).
        for (int i = 0; i < words.length; i++) {
            // 通过 JadeAssetInfo 创建角色实体
            String entityName = NameBuilder.build("create_actor", i);
            index = i + 1;
            String attachMoent = "placeholder_actor_" + index;
            String placeHolder = "actor";

            String assetInfo = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s", new String[]{entityName, attachMoent, placeHolder});
            assetInfos.add(new JadeAssetInfo(entityName, "VALUE", assetInfo));
        }
        // Card i sits at placeholder_word_(i+1) but shows the white_ sprite of the shuffled word.
        // With [c,a,b], card 0 shows white_3 and has voice "c".
        for (int i = 0; i < words.length; i++) {
            // 通过 JadeAssetInfo 创建可拖动的文字实体
            String entityName = NameBuilder.build("create_select", i);
            index = i + 1;
            String placeHolder = "placeholder_word_" + index;
            String word = wordInfos.get(i).getSlotName();

            // voice is reused to hold the name of actor i, which onTouchDown and onTouchCancel
            // later use to find the actor riding on this card.
            wordInfos.get(i).setVoice(NameBuilder.build("create_actor", i));

            String assetInfo = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s", new String[]{entityName, placeHolder, word, tempWordInfos.get(i).getWord()});
            assetInfos.add(new JadeAssetInfo(entityName, "VALUE", assetInfo));
        }


        // 添加额外图片/动画资源
        return ArrayUtils.concat(new JadeAssetInfo[][]{
                super.getExtraAssets(),
                assetInfos.toArray(new JadeAssetInfo[0])
        });
    }

    @Override
    public boolean isLocked() {
        // The round counts as finished when every groove passes CountFilter(1). This is checked
        // right after a correct drop moves its groove's state from 2 to 1.
        List<EntityFilter> entityFilterList = new ArrayList<>();
        entityFilterList.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getRuntimeEntities(), "groove"), entityFilterList);
    }

    @Override
    public void onStart() {
        // Everything below is queued into one sequence and only begins at start(), so steps run
        // one after another.
        super.onStart();
        ActionSequence actionSequence = new ActionSequence();

        actionSequence.add(groupAssetValues("letter_pop_up_1"));

        actionSequence.add(ActionFactory.show(
                EntityUtil.filterEntitiesByName(getRuntimeEntities(), "groove").toArray(new Entity[0])
        ));


        actionSequence.add(ActionFactory.show(
                EntityUtil.filterEntitiesByName(getRuntimeEntities(), "site").toArray(new Entity[0])
        ));


        actionSequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));

        actionSequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));


        // dimHandler is only non-null after create(); calling onStart earlier would fail here.
        actionSequence.add(dimHandler.createShowAction());


        actionSequence.add(createExitTransition());

        // 异步播放指令语音
        actionSequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                new String[]{getGameInfoValue().getCode(),
                gameArguments[1]}
        ));

        // 角色跟随文字并播放入场动画
        actionSequence.add(ActionFactory.playWithCallback((SpineAnimationEntity) getEntityByName("tool"), new ActionCallback() {
            @Override
            protected void buildActions(final ActionList actions) {
                // Cards and actors are paired by list position, so both name filters must return
                // entities in creation order.
                List<Entity> creates1 = EntityUtil.filterEntitiesByName(getRuntimeEntities(), "create_select");
                final List<Entity> creates2 = EntityUtil.filterEntitiesByName(getRuntimeEntities(), "create_actor");
                for (int i = 0; i < creates2.size(); i++) {
                    final BaseDraggableSpineEntity entity1 = (BaseDraggableSpineEntity) creates1.get(i);
                    final BaseAttachmentEntity entity2 = (BaseAttachmentEntity) creates2.get(i);
                    actions.add(new ActionGroup() {

                        @Override
                        protected void buildSequence(ActionSequence actionSequence) {
                            // Attaches actor i to card i's "att" bone, plays its "in" animation,
                            // then refreshes the card's attributes. addBoneFollowing builds the
                            // same three steps.
                            actionSequence.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{stripPanePrefix(entity2.getName()), stripPanePrefix(entity1.getName())}));
                            actionSequence.add(ActionFactory.playAnimation(entity2, new String[]{"in"}, null));
                            actionSequence.add(buildFeedbackJson("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(entity1.getName())}));

                        }
                    });
                }
            }
        }));

        actionSequence.add(groupAssetValues("object_slide_in_2"));


        actionSequence.add(createSoundAction("card"));

        // 播放 run 动画
        actionSequence.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("tool"), (String[]) null, "run"));

        // Places the tool just past the right edge, 300 units beyond the world width, before it
        // runs back.
        actionSequence.add(ActionFactory.moveTo(getEntityByName("tool"), new Vector2(world.getWidth() + 300, getEntityByName("tool").getY())));


        // Installs a per-frame check on the tool. Each actor whose X lies to the right of the
        // tool's X gets its bone-following group as soon as the tool passes it.
        actionSequence.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                getEntityByName("tool").addValueApplier(new ValueApplier<Entity>() {
                    @Override
                    public void applyValue(final Entity entity1, float elapseTime) {
                        List<Entity> creates2 = EntityUtil.filterEntitiesByName(getRuntimeEntities(), "create_actor");
                        for (Entity entity2 : creates2) {
                            // The "show" attribute marks an actor as handled, so each actor
                            // triggers its group only once however many frames follow.
                            if (!entity2.hasAttribute("show") && entity1.getX() < entity2.getX()) {
                                entity2.setAttribute((Object) "show", "show");

                                ActionSequence actionSequence = new ActionSequence();

                                addBoneFollowing(actionSequence, entity2);
                                actionSequence.start();
                            }
                        }
                    }
                });
            }
        }));
        // The 4.5-second linear sweep to X = -300 is what drives the reveal check above.
        actionSequence.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("tool"), EntityAccessor.X, 4.5f).target(-300).ease(Linear.INOUT)));
        actionSequence.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);

        ActionSequence actionSequence = new ActionSequence();
        // Picking up a card detaches its actor; the actor's name was stored as the voice in
        // getExtraAssets.
        actionSequence.add(buildFeedbackJson("entity_handler:operation=remove_bone_following,name=?", new String[]{((WordInfo2) entity.getUserData()).getVoice()}));
        actionSequence.start();
    }

    @Override
    public void create() {
        super.create();


        // Card i receives wordInfos[i], matching the shuffled assignment made in getExtraAssets,
        // which relies on the filter keeping creation order.
        List<Entity> entityList = EntityUtil.filterEntitiesByName(getRuntimeEntities(), "create_select");

        for (int i = 0; i < entityList.size(); i++) {
            BaseDraggableSpineEntity drag = (BaseDraggableSpineEntity) entityList.get(i);
            drag.setUserData(wordInfos.get(i));


            // Groove i accepts the word at original index i, so a shuffled card only fits the
            // groove of its own word.
            getEntityByName("groove_" + (i+1)).setValue((Object) words[i]);
            getEntityByName("groove_" + (i+1)).setTouchPadding(50);
            // State 2 marks the groove as open; findMatchingGroove and the correct-answer check
            // both require it.
            getEntityByName("groove_" + (i+1)).setState(2);
            entityList.get(i).setDragPadding(50);

        }

        List<Entity> creates2 = EntityUtil.filterEntitiesByName(getRuntimeEntities(), "create_actor");
        // Actor i draws placeholder_background_(i+1) and placeholder_foreground_(i+1) as two
        // frames built around its "att" slot index.
        for (int i = 0; i < creates2.size(); i++) {
            SpineAnimationEntity entity1 = ((SpineAnimationEntity) creates2.get(i));
            int slotIndex1 = entity1.findSlotIndex("att");
            AnimationFrame frame1 = new AnimationFrame(getEntityByName("placeholder_background_" + (i + 1)).getRenderable(), 0, slotIndex1);
            AnimationFrame frame2 = new AnimationFrame(getEntityByName("placeholder_foreground_" + (i + 1)).getRenderable(), slotIndex1);
            ((BaseAttachmentEntity) creates2.get(i)).setFrames(new AnimationFrame[]{frame1, frame2});
        }

        dimHandler = BoardDimmer.create(this);

    }


    private void addBoneFollowing(ActionSequence actionSequence, final Entity entity2) {
        // Finds the card for this actor through the actor's position in the create_actor list, the
        // same pairing used in onStart.
        final BaseDraggableSpineEntity entity1 = ((BaseDraggableSpineEntity) EntityUtil.filterEntitiesByName(getRuntimeEntities(), "create_select").get(EntityUtil.filterEntitiesByName(getRuntimeEntities(), "create_actor").indexOf(entity2)));


        actionSequence.add(new ActionGroup() {

            @Override
            protected void buildSequence(ActionSequence actionSequence1) {
                actionSequence1.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{stripPanePrefix(entity2.getName()), stripPanePrefix(entity1.getName())}));
                actionSequence1.add(ActionFactory.playAnimation((SpineAnimationEntity) entity2, new String[]{"in"}, null));
                actionSequence1.add(buildFeedbackJson("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(entity1.getName())}));

            }
        });
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        ActionSequence actionSequence = new ActionSequence();
        // User data is the WordInfo2 attached in create(), so only cards can reach this cast.
        final WordInfo2 wordInfo = (WordInfo2) entity.getUserData();
        final Entity groove = findMatchingGroove(entity, wordInfo);
        // A drop is correct only when an open groove under the card holds this card's word.
        // Otherwise, including when no groove was touched, the incorrect branch runs.
        if (groove != null && groove.getValue().equals(wordInfo.getWord()) && groove.getState() == 2) {
            BaseAttachmentEntity entity2 = ((BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) entity.getUserData()).getVoice())));

            // 回答正确
            actionSequence.add(groupAssetValues("correct"));

            // Setting state 1 straight away closes the groove before the queued actions play, so
            // later drops can no longer match it and isLocked() below sees it.
            groove.setState(1);
            actionSequence.add(ActionFactory.disableTouch((Entity) entity));
            // The groove position is turned into pane coordinates by subtracting the world offset
            // before the card is settled onto it.
            actionSequence.add(buildFeedbackJson("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]", new String[]{stripPanePrefix(entity
                    .getName()), EntityUtil.getEntityX(groove) - world.getOffsetX() + "", EntityUtil.getEntityY(groove) - world.getOffsetY() + ""}));
            actionSequence.add(ActionFactory.hide(new Entity[]{entity}));

            // The card is replaced by its white_ sprite, which is moved onto the groove.
            actionSequence.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo.getSlotName())}));
            actionSequence.add(ActionFactory.moveTo(getEntityByName(wordInfo.getSlotName()), EntityUtil.getEntityPositionCopy(groove)));


            actionSequence.add(groupAssetValues("object_slide_in_2"));

            actionSequence.add(ActionFactory.playAnimation(entity2, new String[]{"out"}, null));

            // Checked on the spot, after the state change above, so only the drop that closes the
            // last groove runs the ending.
            if (isLocked()) {

                final List<Entity> discolors = EntityUtil.filterEntitiesByName(getRuntimeEntities(), "discolor");
                actionSequence.add(ActionFactory.show(discolors.toArray(new Entity[0])));
                // Each discolor entity fades in from alpha 0 over 0.5 seconds. An empty list gets
                // a no-op so the callback still yields an action.
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void buildActions(ActionList actions) {
                        if (!discolors.isEmpty()) {
                            for (Entity discolor : discolors) {
                                actions.add(new TweenAction(world.getTweenManager(), Tween.from(discolor, EntityAccessor.ALPHA, 0.5f).target(0)));
                            }
                        } else {
                            actions.add(new NoOpAction());
                        }

                    }
                });
                actionSequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                // Built when the sequence reaches this step, so Y values are read then. Grooves,
                // white sprites, sites and discolor entities all rise by one world height over 0.6
                // seconds.
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void buildActions(ActionList actions) {

                        for (int i = 0; i < words.length; i++) {


                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + (i + 1)).getY() + world.getHeight())));
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + (i + 1)).getY() + world.getHeight())));
                        }

                        List<Entity> sites = EntityUtil.filterEntitiesByName(getRuntimeEntities(), "site");

                        for (Entity entity1 : sites) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(entity1, EntityAccessor.Y, 0.6f).target(entity1.getY() + world.getHeight())));
                        }


                        for (Entity discolor : discolors) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(discolor, EntityAccessor.Y, 0.6f).target(discolor.getY() + world.getHeight())));
                        }

                    }
                });
                // The short delay comes before the dimmer hides and finish() ends the pane.
                actionSequence.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                actionSequence.add(dimHandler.createHideAction());
                actionSequence.add(new InstantAction() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }
        } else {
            // 回答错误
            actionSequence.add(groupAssetValues("incorrect"));

            // After the wobble, the card tweens back to its drag start in 0.15 seconds. Its actor
            // is then reattached, because onTouchDown detached it.
            actionSequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));

            actionSequence.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(entity.getName())}));
            // The actor name is passed here as stored, whereas the correct branch strips the pane
            // prefix before looking it up.
            actionSequence.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{wordInfo.getVoice(), stripPanePrefix(entity.getName())}));


        }
        actionSequence.start();
    }


    /**
     * Keeps grooves under the card whose value equals the card's word and that pass
     * CountFilter(2), then picks the one nearest the card.
     */
    private SpriteEntity findMatchingGroove(BaseTouchEntity entity, final WordInfo2 wordInfo) {
        EntityQuery entityQuery = new EntityQuery();
        entityQuery.addFilter(new NameFilter("groove"));
        entityQuery.addFilter(new TouchFilter(entity));
        entityQuery.addFilter(new EntityFilter() {

            @Override
            public boolean accept(Entity entity) {
                return entity.getValue().equals(wordInfo.getWord());
            }
        });
        entityQuery.addFilter(new CountFilter(2));
        List<Entity> grooves = entityQuery.apply(getRuntimeEntities());

        // Returns whatever findNearestEntity gives for the filtered list, cast to SpriteEntity,
        // including when no groove qualified.
        return (SpriteEntity) EntityUtil.findNearestEntity(grooves, entity);
    }


    /**
     * Per-card record: the word, the white_ slot sprite of the word's original index, and in voice
     * the name of the paired actor.
     */
    private class WordInfo2 {
        private String word;
        private String voice;
        private String slotName;


        /**
         * The first argument is stored as the word; voice stays null until setVoice is called in
         * getExtraAssets.
         */
        public WordInfo2(String voice, String slotName) {
            this.word = voice;
            this.slotName = slotName;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public String getSlotName() {
            return slotName;
        }

        public String getWord() {
            return word;
        }

        public String getVoice() {
            return voice;
        }
    }


}
