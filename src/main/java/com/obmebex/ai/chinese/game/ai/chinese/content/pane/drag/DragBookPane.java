/*
 * A drag-and-drop word exercise in which each word is carried on a card held by an actor, and the
 * child drags the word onto its matching groove. getExtraAssets fills words and the shuffled
 * wordInfos and turns them into entity-creation descriptors for an actor, a card and a draggable
 * select per word. create binds those selects to their word info, labels and opens the grooves,
 * and builds the dimmer, so it relies on getExtraAssets having run first. onStart plays the intro
 * and drops the cards. The touch callbacks detach, check and settle or revert each dragged word,
 * and the pane finishes once isLocked holds.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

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

import app.meta.TypeTag;
import app.animation.tween.TweenFactory;
import app.vocab.cache.ArgumentParser;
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
import e.f.c.a.wrap.RunnableAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖拽书页
 */
@TypeTag
public class DragBookPane extends BaseAiChineseContentPane {

    /**
     * Shuffled word order; entry i supplies the voice of create_card i and both the style and
     * voice of create_select i.
     */
    private List<WordInfo2> wordInfos;

    /**
     * Unshuffled word order; words[i] becomes the tag of groove_(i+1) in create.
     */
    private String[] words;

    /**
     * Pairs a word with its fixed white_N style and, after getExtraAssets, the name of the card at
     * the same shuffled index; stored as user data on each select entity.
     */
    private class WordInfo2 {

        private String word;

        private String style;

        /**
         * Stays null until getExtraAssets records it.
         */
        private String cardName;

        public WordInfo2(String word, String style) {
            this.word = word;
            this.style = style;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getStyle() {
            return style;
        }

        public String getWord() {
            return word;
        }

        public String getCardName() {
            return cardName;
        }
    }

    /**
     * 黑板遮罩
     */
    private BoardDimmer dimHandler;

    public DragBookPane(String[] args, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(args, assets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> extraAssets = new ArrayList<JadeAssetInfo>();

        // 解析配置
        {
            // Numbered word_N world properties, when present, replace the default comma-separated
            // list read from the parser entry keyed by gameArguments[1].
            List<String> matches = PatternMatcher.match(world.getProperties().keys(), "word_[0-9]+");

            words = ArgumentParser.getInstance().get(gameArguments[1]).getWords().split(",");
            if (!matches.isEmpty()) {
                words = new String[matches.size()];
                for (int i = 0; i < matches.size(); i++) {
                    words[i] = world.getProperties().getString(matches.get(i));
                }
            }

            List<WordInfo2> tempWordInfos = new ArrayList<WordInfo2>();
            for (int i = 0; i < words.length; i++) {
                // The style is assigned before the shuffle, so a word keeps the style of its
                // original position; with words {A,B}, A gets white_1 and B gets white_2, and
                // after a shuffle to [B,A] select 0 uses white_2 with voice B.
                tempWordInfos.add(new WordInfo2(words[i], "white_" + (i + 1)));
            }

            RandomUtil.shuffle(tempWordInfos);

            wordInfos = new ArrayList(tempWordInfos);
        }

        // 创建plugin角色和卡片实体
        {
            // Actors only get a placeholder slot and carry no word, so actor i is tied to a word
            // only through its position.
            for (int i = 0; i < words.length; i++) {
                extraAssets.add(new JadeAssetInfo(NameBuilder.build("create_actor", i), "VALUE", StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                        NameBuilder.build("create_actor", i),
                        "placeholder_actor_" + (i + 1),
                        "actor")));
            }

            for (int i = 0; i < words.length; i++) {
                extraAssets.add(new JadeAssetInfo(NameBuilder.build("create_card", i), "VALUE", StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s,voice=%s",
                        NameBuilder.build("create_card", i),
                        "placeholder_card_" + (i + 1),
                        "card",
                        wordInfos.get(i).getWord())));
            }
        }

        // 创建plugin选择字实体
        {
            for (int i = 0; i < words.length; i++) {
                // 记录选择字对应的卡片
                wordInfos.get(i).setCardName(NameBuilder.build("create_card", i));
                extraAssets.add(new JadeAssetInfo(NameBuilder.build("create_select", i), "VALUE", StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                        NameBuilder.build("create_select", i),
                        "placeholder_word_" + (i + 1),
                        wordInfos.get(i).getStyle(),
                        wordInfos.get(i).getWord())));
            }
        }

        // Base-class assets come first and the generated descriptors follow.
        return ArrayUtils.concat(
                super.getExtraAssets(),
                extraAssets.toArray(new JadeAssetInfo[0])
        );

    }

    /**
     * Grooves start at state 2 in create and are set to 1 after each correct drop; onTouchCancel
     * calls this after every correct drop to decide whether to play the ending.
     */
    @Override
    public boolean isLocked() {
        List<EntityFilter> entityFilters = new ArrayList<EntityFilter>();
        entityFilters.add(new CountFilter(1));
        return EntityUtil.matchesAll(EntityUtil.findByName(getEntities(), "groove"), entityFilters);
    }

    /**
     * Steps run one after another: intro pop-up, showing grooves and sites, two voice lines, the
     * dimmer, the exit transition, an async instruction, and finally the per-actor card drop.
     */
    @Override
    public void onStart() {
        super.onStart();

        ActionSequence seq = new ActionSequence();

        // 黑板飞入，显示提示
        seq.add(groupAssetValues("letter_pop_up_1"));

        // 提示卡片抖动
        seq.add(ActionFactory.show(EntityUtil.findByName(getEntities(), "groove").toArray(new Entity[0])));

        // 提示卡片抖动
        seq.add(ActionFactory.show(EntityUtil.findByName(getEntities(), "site").toArray(new Entity[0])));

        // 朗读拼音和汉字
        seq.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));

        // 朗读操作指令
        seq.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", getBookId()));

        // 遮罩隐藏
        seq.add(dimHandler.createShowAction());

        // 飞出
        seq.add(createExitTransition());

        // 朗读指令
        seq.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:drag_book_?],operation=[async]", gameArguments[1]));

        // 指令结束，纸片飞入
        seq.add(groupAssetValues("object_slide_in_2"));

        // 展开释放
        seq.add(new ActionCallback() {
            // Built when the sequence reaches this step, so the created entities exist by then.
            @Override
            protected void build(ActionList list) {
                List<Entity> selects = EntityUtil.findByName(getEntities(), "create_select");
                List<Entity> cards = EntityUtil.findByName(getEntities(), "create_card");
                List<Entity> actors = EntityUtil.findByName(getEntities(), "create_actor");


                // Select, actor and card are paired by list position, so selects and cards need at
                // least as many entries as actors or get(i) throws.
                for (int i = 0; i < actors.size(); i++) {
                    final BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(i);
                    final BaseAttachmentEntity actor = (BaseAttachmentEntity) actors.get(i);
                    final BaseAttachmentEntity card = (BaseAttachmentEntity) cards.get(i);

                    list.add(new ActionGroup() {
                        @Override
                        protected void build(ActionSequence list) {
                            // The random delay from RandomUtil.random(0.5f) staggers the actors so
                            // they don't all start together.
                            list.add(ActionFactory.delay(world.getTweenManager(), RandomUtil.random(0.5f)));

                            list.add(groupAssetValues("paper_in"));

                            list.add(ActionFactory.playAnimation(actor, new String[]{"in", "shake", "shake"}, null));

                            // Links card and select through the att bone; onTouchDown removes this
                            // link and a wrong drop restores it.
                            list.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", stripPanePrefix(card.getName()), stripPanePrefix(select.getName())));

                            list.add(ActionFactory.playAnimation(card, new String[]{"drop"}, null));

                            list.add(getExtendedAction("entity_attribute:name=?,operation=update", stripPanePrefix(select.getName())));

                            // Slides the actor off screen by one viewport height; with Y 500 and a
                            // viewport of 720 it ends at -220.
                            list.add(new TweenAction(world.getTweenManager(), Tween.to(actor, EntityAccessor.Y, 0.3f).target(actor.getY() - world.getViewportHeight())));
                        }
                    });
                }
            }
        });

        // 执行
        seq.start();
    }

    /**
     * Runs when a drag ends and decides whether the word landed on its groove.
     */
    @Override
    public void onTouchCancel(BaseTouchEntity e) {
        super.onTouchCancel(e);

        ActionSequence seq = new ActionSequence();

        // Set in create from wordInfos, so the cast holds for every select.
        WordInfo2 wordInfo = (WordInfo2) e.getUserData();
        SpriteEntity entity = findGrooveFor(e, wordInfo);

        // Correct only when a groove was found, its tag equals this word and it is still in state
        // 2; a groove already filled and set to 1 rejects a second word.
        if (entity != null && entity.getTag().equals(wordInfo.getWord()) && entity.getState() == 2) {

            // 获取卡片
            BaseAttachmentEntity card = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) e.getUserData()).getCardName()));

            // 对号
            seq.add(groupAssetValues("correct"));

            // 允许移除正确的下部格子
            entity.setState(1);

            // 移除字锁透明
            seq.add(ActionFactory.disableTouch(e));

            // 移动字到格子中
            seq.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    stripPanePrefix(e.getName()),
                    String.valueOf(EntityUtil.getCenterX(entity) - world.getOffsetX()),
                    String.valueOf(EntityUtil.getCenterY(entity) - world.getOffsetY())));

            // 字吹掉
            seq.add(ActionFactory.hide(new Entity[]{e}));
            // The white_N sprite for this word's style is shown and moved to the groove center in
            // place of the hidden select.
            seq.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo.getStyle())}));
            seq.add(ActionFactory.moveTo(getEntityByName(wordInfo.getStyle()), EntityUtil.getCenter(entity)));

            // 卡片下滑
            seq.add(groupAssetValues("object_slide_in_2"));
            // The emptied card slides down by one viewport height, like the actors in onStart.
            seq.add(new TweenAction(world.getTweenManager(), Tween.to(card, EntityAccessor.Y, 0.3f).target(card.getY() - world.getViewportHeight())));

            // 成功音效与动画
            if (isLocked()) {
                // The ending is queued behind the correct-drop steps of the last word, after a
                // short pause.
                seq.add(ActionFactory.delay(world.getTweenManager(), 0.5f));

                seq.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));

                seq.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList list) {
                        // Lifts every groove_N and white_N by one viewport height over 0.6
                        // seconds, covering all indices from 1 to words.length.
                        for (int i = 0; i < words.length; i++) {
                            list.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + (i + 1)).getY() + world.getViewportHeight())));
                            list.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + (i + 1)).getY() + world.getViewportHeight())));
                        }

                        // Sites are lifted the same way so the whole board clears together.
                        for (Entity entity : EntityUtil.findByName(getEntities(), "site")) {
                            list.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getViewportHeight())));
                        }
                    }
                });

                seq.add(ActionFactory.delay(world.getTweenManager(), 0.25f));

                // 黑板掀起
                seq.add(dimHandler.createHideAction());

                // 退出
                seq.add(new RunnableAction() {
                    // Runs only after the dimmer hide step, so the pane finishes once the board
                    // has cleared.
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

        } else {
            // 错误音效和动画
            seq.add(groupAssetValues("incorrect"));

            // 晃动恢复
            seq.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(e)));
            // After the wobble, the select returns to its drag start and the last step reattaches
            // it to its card's att bone.
            seq.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", stripPanePrefix(e.getName())));

            // 恢复到手上
            seq.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", wordInfo.getCardName(), stripPanePrefix(e.getName())));
        }

        seq.start();
    }

    /**
     * Detaching the select from its card's bone before the drag lets the word move with the finger
     * instead of the card.
     */
    @Override
    public void onTouchDown(BaseTouchEntity e, float x, float y) {
        super.onTouchDown(e, x, y);

        ActionSequence seq = new ActionSequence();

        // 字滑出
        seq.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", ((WordInfo2) e.getUserData()).getCardName()));

        seq.start();

    }

    /**
     * Returns the groove closest to the dragged entity among those that pass every filter below,
     * or null when none does.
     */
    private SpriteEntity findGrooveFor(BaseTouchEntity e, final WordInfo2 wordInfo) {

        EntityQuery query = new EntityQuery();
        query.add(new NameFilter("groove"));
        query.add(new TouchFilter(e));
        // Keeps only grooves tagged with this word, so a drop on another word's groove finds
        // nothing and goes down the wrong-drop path.
        query.add(new EntityFilter() {
            @Override
            public boolean accept(Entity e) {
                return e.getTag().equals(wordInfo.getWord());
            }
        });
        // The same filter class that isLocked uses with 1; here it takes 2, the value grooves get
        // in create.
        query.add(new CountFilter(2));

        // The cast assumes every groove is a SpriteEntity.
        return (SpriteEntity) EntityUtil.findNearestEntity(query.filter(getEntities()), e);
    }


    /**
     * Binds the entities created from getExtraAssets and builds the dimmer that onStart and
     * onTouchCancel use.
     */
    @Override
    public void create() {
        super.create();

        List<Entity> selects = EntityUtil.findByName(getEntities(), "create_select");
        EntityUtil.findByName(getEntities(), "create_card");
        List<Entity> actors = EntityUtil.findByName(getEntities(), "create_actor");

        // Select i receives wordInfos.get(i), which matches the words it was created with as long
        // as findByName returns selects in creation order.
        for (int i = 0; i < selects.size(); i++) {
            ((BaseDraggableSpineEntity) selects.get(i)).setUserData(wordInfos.get(i));

            ((BaseDraggableSpineEntity) selects.get(i)).setDragRadius(40.0f);

            // Grooves use the unshuffled order, so with words {A,B} shuffled to [B,A] the select
            // at index 0 carrying B belongs on groove_2.
            getEntityByName("groove_" + (i + 1)).setTag((Object) words[i]);

            // The 40-pixel hit radius matches the select's drag radius.
            getEntityByName("groove_" + (i + 1)).setHitRadius(40.0f);
            // State 2 marks the groove open; onTouchCancel sets it to 1 once filled.
            getEntityByName("groove_" + (i + 1)).setState(2);

        }

        for (int i = 0; i < actors.size(); i++) {

            SpineAnimationEntity actor = (SpineAnimationEntity) actors.get(i);

            // Splits the actor's drawing between the background and foreground placeholder layers
            // at the book_paper5 slot index.
            int slotIndex = actor.findSlotIndex("book_paper5");
            actor.setFrames(
                    new AnimationFrame(getEntityByName("placeholder_background").getLayer(), 0, slotIndex),
                    new AnimationFrame(getEntityByName("placeholder_foreground").getLayer(), slotIndex)
            );
        }

        // Created last, after the base entities exist, and used by both onStart and the ending in
        // onTouchCancel.
        dimHandler = BoardDimmer.create(this);
    }

}
