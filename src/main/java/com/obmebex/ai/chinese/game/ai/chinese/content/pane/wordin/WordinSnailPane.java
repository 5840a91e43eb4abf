/*
 * Runs a word-ordering drag game: words from the pane data or the second game argument are dealt
 * out of order onto draggable options, and the player drops each option on the groove holding the
 * same word. getExtraAssets builds the word list, the shuffled WordInfo2 pairings and creation
 * assets for one actor and one option per word. create binds each option to its WordInfo2, stamps
 * every groove with its word and state 2, and builds the dimmer. onStart plays the intro and
 * slides the actors in attached to their options. onTouchCancel judges each drop, marks a matched
 * groove with state 1, and once isLocked holds plays the closing tweens and calls finish.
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

import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.shared.app.core.game.logic.action.base.CallAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class WordinSnailPane extends BaseAiChineseContentPane {

    /**
     * Built at the end of create; onStart uses it to dim the screen and the final correct drop
     * uses it to undim, so it is null until create runs.
     */
    private BoardDimmer dimHandler;
    /**
     * Words in their target order: word i belongs to groove_(i+1) and white_(i+1).
     */
    private String[] words;
    /**
     * Shuffled pairings; create attaches entry i to option i, so this order decides which word and
     * white slot each option carries.
     */
    private List<WordInfo2> wordInfos;

    /**
     * Links one draggable option to the word it carries, the white slot entity revealed after a
     * correct drop, and the actor that rides on it.
     */
    private class WordInfo2
    {
        // 槽位id
        private String slotId;
        // 字词
        private String word;
        // 动画实体名称
        private String actorName;

        /**
         * actorName stays null until getExtraAssets sets it while building the option assets.
         */
        public WordInfo2(String word, String slotId)
        {
            this.word = word;
            this.slotId = slotId;
        }

        public void setActorName(String actorName) {
            this.actorName = actorName;
        }

        public String getSlotId() {
            return slotId;
        }

        public String getWord() {
            return word;
        }

        public String getActorName() {
            return actorName;
        }
    }

    public WordinSnailPane(String[] gameArguments, JadeAssetInfo[] assetInfo, BasePaneWorld parentWorld) {
        super(gameArguments, assetInfo, parentWorld);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> assets = new ArrayList<>();


        // 读取字词列表，页面数据中有word_n时优先使用
        List<String> wordKeys = PatternMatcher.match(this.world.getPaneData().getRawText(), "word_[0-9]+");
        // The second game argument is always parsed, so words has a value even when the pane data
        // has no word_N keys; any such keys replace it, in the order the matcher returns them.
        words = ArgumentParser.getInstance().parse(this.gameArguments[1]).getValue().split(",");
        if (!wordKeys.isEmpty()) {
            words = new String[wordKeys.size()];
            for (int i = 0; i < wordKeys.size(); i++) {
                words[i] = this.world.getPaneData().lookup(wordKeys.get(i));
            }
        }


        // 初始化单词槽与单词实体的配对
        List<WordInfo2> wordinfos2 = new ArrayList<>();
        // Slot ids are 1-based, so word i starts paired with white_(i+1).
        for (int i = 0; i < words.length; ++i)
        {
            wordinfos2.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }
        // 打乱单词-槽位配对
        int required = Math.min(3, RandomUtil.maxMisplaced(words));
        // Reshuffles until at least min(3, RandomUtil.maxMisplaced(words)) entries hold a
        // different word than words at the same index. With a,b,c the order c,a,b has three moved
        // and is kept, while a,c,b has two and is shuffled again. Entries compare by text, so
        // duplicate words sharing a position count as not moved.
        while(true)
        {
            RandomUtil.shuffle(wordinfos2);
            // 检测打乱程度：统计不在原位置的字词数
            int count = 0;
            for (int i = 0; i < wordinfos2.size(); ++i)
            {
                if (!wordinfos2.get(i).getWord().equals(words[i]))
                {
                    count ++;
                }
            }
            if (count >= required )
            {
                break;
            }
        }
        // The copy holds the same WordInfo2 objects, so setActorName below is seen through both
        // lists.
        wordInfos = new ArrayList<>(wordinfos2);


        // Actor i is an attachment entity placed at placeholder_actor_(i+1) and built from the
        // actor asset.
        for (int i = 0; i < words.length; ++i)
        {
            String sName = NameBuilder.build("create_actor", i);
            String sPlaceHolder = "placeholder_actor_"  + (i + 1);

            String rst = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                new String[] {sName, sPlaceHolder, "actor"});
            assets.add(new JadeAssetInfo(sName, "VALUE", rst));
        }

        for (int i = 0; i < words.length; ++i)
        {
            String aName = NameBuilder.build("create_select", i);


            String sPlaceHolder = "placeholder_word_" + (i + 1);
            // Option i keeps the fixed placeholder_word_(i+1) spot but takes the shuffled entry's
            // white slot as asset info and its word as voice, which is what puts the words out of
            // order on screen.
            String rst = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                new String[] {aName, sPlaceHolder, wordInfos.get(i).getSlotId(), wordinfos2.get(i).getWord()});
            assets.add(new JadeAssetInfo(aName, "VALUE", rst));
            // Actor i is paired with option i by index, the same index create uses to give option
            // i its WordInfo2.
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
        }


        // Parent assets come first, followed by all actors and then all options.
        return ArrayUtils.concat(new JadeAssetInfo[][] {
            super.getExtraAssets(),
            assets.toArray(new JadeAssetInfo[0])
        });
    }

    @Override
    public boolean isLocked() {
        // The pane counts as complete when every groove passes CountFilter(1); a correct drop sets
        // its groove's state to 1 just before this check runs.
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionSequence sequence = new ActionSequence();

        // Each step waits for the one before: grooves and sites appear, the word and instruction
        // voices play, the screen dims, then the actors enter.
        sequence.add(groupAssetValues("letter_pop_up_1"));
        // 显示字词槽
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));

        // 显示槽位
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));
        // 播放字词语音
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",
            new String[] {this.gameArguments[1]}));
        // 播放指导语音
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]",
            new String[] {getBookId()}));

        // 屏幕变灰
        sequence.add(dimHandler.createShowAction());

        sequence.add(createExitTransition());

        // 操作指导音
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
            new String[] {getGameInfoValue().getValue(), this.gameArguments[1]}));


        sequence.add(groupAssetValues("butterfly_in"));


        // 类型音效
        sequence.add(createSoundAction("card"));


        // Wrapped in a callback so the options and actors are looked up only when the sequence
        // reaches this step, after the card sound.
        sequence.add(new ActionCallback() {
            @Override
            protected void execute(ActionList actionList) {
                // 获取选项实体
                List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                // 获取动画实体
                List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
                // Actor i is matched to option i by the order filterEntitiesByName returns them;
                // the loop runs over actors, so there must be at least as many options.
                for (int i = 0; i < actors.size(); ++i)
                {
                    BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(i);
                    BaseAttachmentEntity actor = (BaseAttachmentEntity)actors.get(i);

                    //  设置选项初始属性
                    actionList.add(new ActionGroup() {
                        @Override
                        protected void populate(ActionSequence actionSequence) {
                            // 选项跟随
                            actionSequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                    new String[] {stripPanePrefix(actor.getName()),
                                    stripPanePrefix(select.getName())}));

                            // 播放effect动画
                            actionSequence.add(ActionFactory.playAnimation(actor, (String[]) null, "effect"));
                            // 播放移动效果

                            actionSequence.add(new TweenAction(world.getTweenManager(),
                                        Tween.from(actor, EntityAccessor.X, 3.0F).target(actor.getX() + world.getOffsetX())));
                            // 播放默认效果
                            actionSequence.add(ActionFactory.playAnimation(actor, (String[]) null, "idle"));
                            // 更新选项属性
                            actionSequence.add(getExtendedAction("entity_attribute:name=?,operation=update",
                                    new String[] {stripPanePrefix(select.getName())}));
                        }
                    });

                }
            }
        });

        sequence.run();
    }

    private SpriteEntity findMatchingSlot(BaseTouchEntity touchEntity, WordInfo2 wordInfo2) {
        // Candidates must be grooves touched by the dropped option, hold its word and pass
        // CountFilter(2); several grooves can share a word, so the one nearest the option is
        // returned.
        EntityQuery query = new EntityQuery();
        query.add(new NameFilter("groove"));
        query.add(new TouchFilter(touchEntity));
        query.add(new EntityFilter() {
            @Override
            public boolean matches(Entity entity) {
                return entity.getValue().equals(wordInfo2.getWord());
            }
        });
        query.add(new CountFilter(2));
        // 获取最近的符合条件的实体，可能有多个同值的槽
        return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getEntities()), touchEntity);
    }

    @Override
    public void onTouchCancel(BaseTouchEntity touchEntity) {
        super.onTouchCancel(touchEntity);
        ActionSequence sequence = new ActionSequence();

        // The data is the WordInfo2 that create attached to this option.
        WordInfo2 wordInfo2 = (WordInfo2) touchEntity.getData();

        Entity slot = findMatchingSlot(touchEntity, wordInfo2);

        // The value check repeats the query's word test, and state 2 marks a groove still open, so
        // a drop on an already filled groove fails.
        if (slot == null || !slot.getValue().equals(wordInfo2.getWord()) || slot.getState() != 2) {
            sequence.add(groupAssetValues("incorrect"));
            sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(touchEntity)));
            // The option wobbles and springs back over 0.15 seconds, and its actor is reattached
            // because onTouchDown detached it when the drag began.
            sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[] {stripPanePrefix(touchEntity.getName())}));

            // 对应的动画实体跟随选项
            // 获得单词对应的动画实体名称
            String sCharacterName = wordInfo2.getActorName();
            sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                    new String[] {sCharacterName, stripPanePrefix(touchEntity.getName())}));
        }
        else
        {
            final BaseAttachmentEntity actor = (BaseAttachmentEntity )getEntityByName(stripPanePrefix(((WordInfo2)touchEntity.getData()).getActorName()));
            sequence.add(groupAssetValues("correct"));
            // The state changes at once rather than inside the sequence, so the isLocked check
            // below already counts this groove and later drops on it are rejected.
            slot.setState(1);

            sequence.add(ActionFactory.raise(touchEntity));
            // The groove position is converted to content coordinates by subtracting the content
            // offsets before the option settles there over 0.1 seconds.
            sequence.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[] {stripPanePrefix(touchEntity.getName()),
                    String.valueOf(EntityUtil.getEntityX(slot) - world.getContentOffsetX()),
                    String.valueOf(EntityUtil.getEntityY(slot) - world.getContentOffsetY())}));

            // 隐藏被选中的选项

            sequence.add(ActionFactory.hide(new Entity[] {touchEntity}));

            // The option is hidden and its white slot entity is shown and moved onto the groove in
            // its place.
            sequence.add(ActionFactory.show(new Entity[] {getEntityByName(wordInfo2.getSlotId())}));
            sequence.add(ActionFactory.moveTo(getEntityByName(wordInfo2.getSlotId()), EntityUtil.getEntityPositionCopy(slot)));

            sequence.add(groupAssetValues("object_slide_in_2"));

            sequence.add(ActionFactory.setZOrder(getEntityByName("placeholder_foreground").getZOrder(), new Entity[] {touchEntity}));


            // 播放effect动画
            sequence.add(ActionFactory.playAnimation(actor, (String[]) null, "effect"));
            // 播放移动效果
            sequence.add(new TweenAction(world.getTweenManager(),
                    Tween.to(actor, EntityAccessor.X, 3.0F).target(actor.getX() - world.getOffsetX() - 300.0F)));


            // 判断是否所有选项已正确选择
            if (isLocked())
            {
                // Once every groove is filled, the word voice replays, grooves, white slots and
                // sites tween by the world y offset over 0.6 seconds, the dimmer hides and the
                // pane finishes.
                sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",
                        new String[] {this.gameArguments[1]}));
                sequence.add(new ActionCallback() {
                    @Override
                    protected void execute(ActionList actionList) {
                        // Grooves and white slots are numbered 1 through words.length, matching
                        // the names set up in getExtraAssets and create.
                        for (int i = 0; i < words.length; ++i)
                        {
                            // 槽
                            actionList.add(new TweenAction(world.getTweenManager(),
                                    Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6F)
                                    .target(getEntityByName("groove_" + (i + 1)).getY() + world.getOffsetY())));
                            // 文字槽位
                            actionList.add(new TweenAction(world.getTweenManager(),
                                    Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6F)
                                    .target(getEntityByName("white_" + (i + 1)).getY() + world.getOffsetY())));
                        }
                        // site实体
                        List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "site");
                        for (Entity entity: entities)
                        {
                            actionList.add(new TweenAction(world.getTweenManager(),
                                    Tween.to(entity, EntityAccessor.Y, 0.6F).target(entity.getY() + world.getOffsetY())));
                        }
                    }
                });

                sequence.add(dimHandler.createHideAction());

                // 结束页面
                sequence.add(new CallAction() {
                    @Override
                    public void call() {
                        finish();
                    }
                });
            }
        }

        sequence.run();
    }

    @Override
    public void onTouchDown(BaseTouchEntity touchEntity, float x, float y) {
        super.onTouchDown(touchEntity, x, y);

        // Detaching the actor when a drag starts stops it following the option; a failed drop
        // reattaches it and a correct drop slides it away.
        ActionSequence sequence = new ActionSequence();

        // 选项脱离跟随
        sequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?",
                new String[] {((WordInfo2)touchEntity.getData()).getActorName()}));

        sequence.run();
    }

    @Override
    public void create() {
        super.create();
        // 获取选项实体
        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        // 获取动画实体
        List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        // Option i receives wordInfos[i], matching the asset built for index i; groove i receives
        // the unshuffled word and state 2, the open state onTouchCancel requires.
        for (int i = 0; i < selects.size(); ++i )
        {
            ((BaseDraggableSpineEntity)(selects.get(i))).setData(this.wordInfos.get(i));

            getEntityByName("groove_" + (i + 1)).setValue((Object) words[i]);
            getEntityByName("groove_" + (i + 1)).setState(2);
        }


        // 动画贴图
        for(Entity entity: actors)
        {
            BaseAttachmentEntity baseAttachmentEntity = (BaseAttachmentEntity)entity;
            // The att slot index splits each actor into two frames, one drawn at the background
            // z-order and one at the foreground z-order.
            int lightUpSlot = ((SpineAnimationEntity)entity).findSlotIndex("att");
            baseAttachmentEntity.setFrames(new AnimationFrame[] {
                new AnimationFrame(getEntityByName("placeholder_background").getZOrder(),
                    0,lightUpSlot),
                new AnimationFrame(getEntityByName("placeholder_foreground").getZOrder(), lightUpSlot)
            });
        }

        // 全局调暗
        dimHandler = BoardDimmer.create(this);
    }
}
