/*
 * Runs a word-ordering exercise in which the comma-separated words of the second game argument
 * become draggable choices in shuffled order, each carried in by an animated actor. The player
 * drops each word onto the groove for its original position. getExtraAssets builds the word
 * records and entity descriptors, create binds them to the spawned entities and sets up the
 * grooves and dimmer, and onStart plays the intro and the actor entrances. onTouchDown unlinks an
 * actor from its word while it is dragged, and onTouchCancel judges the drop, settling a right
 * answer or reverting a wrong one. Once every groove is filled, the grooves, words and commas
 * slide away and the pane finishes.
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

import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;

import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

public class WordinWindblowPane extends BaseAiChineseContentPane {

    /**
     * Created at the end of create and used by onStart and by the last steps of onTouchCancel, so
     * create must run before either of them.
     */
    private BoardDimmer dimHandler;

    public WordinWindblowPane(String[] arguments, JadeAssetInfo[] assetInfoList, BasePaneWorld world) {
        super(arguments, assetInfoList, world);
    }

    /**
     * Word records in shuffled order. Index i belongs to create_select entity i and, through the
     * stored actor name, to create_actor i.
     */
    private List<WordInfo2> wordInfos;
    /**
     * Besides returning the extra entity descriptors, this fills words and wordInfos as a side
     * effect, and create and the touch handlers depend on both.
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> list = new ArrayList<>();

        // 单词
        words = ArgumentParser.getInstance().find(gameArguments[1]).getValue().split(",");
        // Each record keeps its word's original position in its asset name: word 0 gets white_1
        // and word 1 gets white_2. The display entity therefore follows its word through the
        // shuffle.
        List<WordInfo2> old = new ArrayList<WordInfo2>();
        for(int i = 0; i < words.length; i++) {
            old.add(new WordInfo2(words[i],"white_" + (i+1)));
        }
        // 打乱顺序, 直到至少 3 个单词不在原位 (若做不到, 则取可能的最大数)
        int requiredMisplaced = Math.min(3, RandomUtil.maxMisplaced(words));
        // Reshuffles until enough positions differ from the input. Words are compared by text, so
        // a duplicate moved onto a copy of itself counts as in place. Example with a,b,c,d and a
        // target of 3: the order b,a,c,d has 2 misplaced and is retried, while b,c,a,d has 3 and
        // is kept.
        while (true) {
            RandomUtil.shuffle(old);
            int errorStatisticsOfBadEnough = 0;
            for (int i = 0; i < old.size(); i++) {
                if (!old.get(i).getWord().equals(words[i])) {
                    errorStatisticsOfBadEnough += 1;
                }
            }
            if (errorStatisticsOfBadEnough >= requiredMisplaced) {
                // The accepted order is copied once, and old keeps that same order, which is why
                // it is read again below for the voice values.
                wordInfos = new ArrayList<>(old);
                break;
            }
        }

        // One attachment actor per word, named create_actor i and placed on
        // placeholder_actor_(i+1). Actors are not shuffled.
        for (int i = 0; i < this.words.length; i++) {
            String name = NameBuilder.build("create_actor", i);
            String content = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{name,
                    "placeholder_actor_" + (i + 1),
                    "actor"});
            list.add(new JadeAssetInfo(name, "VALUE", content));
        }

        // Draggable i takes the shuffled record's display asset and voice, while its placeholder
        // stays in slot order. Slot i+1 therefore shows whichever word the shuffle put at index i.
        for (int i = 0; i < this.words.length; i++) {
            String name = NameBuilder.build("create_select", i);
            String placeholder = "placeholder_word_" + (i + 1);
            String extras = wordInfos.get(i).getAssetInfo();
            // Stores the actor name whose index matches this select, which is how the touch
            // handlers later find the actor that carries a given word.
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
            String content = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                    new String[]{name,
                    placeholder,
                    extras,old.get(i).getWord()});
            list.add(new JadeAssetInfo(name, "VALUE", content));
        }

        // The parent's descriptors come first, then the actors, then the draggables.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), list.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        // True once every groove entity passes CountFilter(1). A groove starts at state 2 in
        // create and a correct drop sets it to 1, while findGroove selects grooves with
        // CountFilter(2).
        List<EntityFilter> filter_array = new ArrayList<>();
        filter_array.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filter_array);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Intro order: style, grooves, the first comma set, the whole-phrase voice, the
        // instruction voice, dimming, the exit transition, an async instruction voice, and finally
        // the words sliding in.
        ActionSequence sequence = new ActionSequence();
        sequence.add(groupAssetValues("letter_pop_up_1")); // 样式

        // 显示凹槽
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));

        // Commas ending in _1 are shown at the start; the _2 variants are shown only once every
        // groove is filled.
        sequence.add(ActionFactory.show(
                EntityUtil.filterEntitiesByPane(
                        this, getEntities(), "sign_comma_[0-9]+_1"
                ).toArray(new Entity[0])
        ));

        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));

        sequence.add(dimHandler.createShowAction());
        sequence.add(createExitTransition());
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", new String[]{getGameInfoValue().getKey(),gameArguments[1]}));

        // 显示单词选项
        sequence.add(groupAssetValues("object_slide_in_2")); // 样式

        // 画本动画, 并依次让动态角色出场并跟随可拖文字
        sequence.add(new ActionGroup() {
            @Override
            protected void addActions(ActionSequence actions) {
                // Selects and actors are paired by their position in the two filtered lists, so
                // both lists must give their entities in matching index order.
                actions.add(ActionFactory.playAnimation(
                        (SpineAnimationEntity) WordinWindblowPane.this.findEntity("drawbook"), "wordin", false));
                List<Entity> selects = EntityUtil.filterEntitiesByName(WordinWindblowPane.this.getEntities(), "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(WordinWindblowPane.this.getEntities(), "create_actor");
                for (int i = 0; i < actors.size(); i++) {
                    BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(i);
                    BaseAttachmentEntity actor = (BaseAttachmentEntity) actors.get(i);
                    // The entrance delay grows by 0.3 s per actor: actor 0 waits 1.0 s and actor 2
                    // waits 1.6 s.
                    float delay = i * 0.3F + 1.0F;
                    actions.add(new ActionGroup() {
                        @Override
                        protected void addActions(ActionSequence steps) {
                            steps.add(ActionFactory.delay(WordinWindblowPane.this.world.getTweenManager(), delay));
                            // Links the actor and its select through the att bone, using names
                            // without the pane prefix, before the actor plays in and then loops
                            // idle, so it enters already tied to its word.
                            steps.add(WordinWindblowPane.this.getExtendedAction(
                                    "entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                    new String[]{WordinWindblowPane.this.stripPanePrefix(actor.getName()),
                                    WordinWindblowPane.this.stripPanePrefix(select.getName())}));
                            steps.add(ActionFactory.playAnimation(actor, new String[]{"in"}, "idle"));
                            steps.add(WordinWindblowPane.this.getExtendedAction("entity_attribute:name=?,operation=update",
                                    new String[]{WordinWindblowPane.this.stripPanePrefix(select.getName())}));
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

        // 寻找目标凹槽 (是否存在, 名称是否正确)
        WordInfo2 word_info = (WordInfo2) entity.getUserData();
        // Resolved only on a correct drop; the wrong-answer branch never reads it.
        BaseAttachmentEntity temp_actor = null;
        // A null groove means the word was dropped where no matching free groove is touched, and
        // it falls through to the wrong-answer branch. The test also requires state 2, so a filled
        // groove is rejected.
        SpriteEntity groove = findGroove(entity, (WordInfo2) entity.getUserData());
        if (groove != null && groove.getTag().equals(((WordInfo2) entity.getUserData()).getWord()) && groove.getState() == 2) {
            temp_actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(word_info.getActorName()));
            // 找到
            // A) 正面反馈
            sequence.add(groupAssetValues("correct"));

            // Marks the groove filled at once, before the queued actions run. isLocked below
            // therefore already counts it, and later drops cannot match it again.
            groove.setState(1);

            // With touch off, the word is eased onto the groove in 0.1 s, aimed at the groove's
            // position minus the world offset.
            sequence.add(ActionFactory.disableTouch(entity));
            // to the groove
            sequence.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[]{stripPanePrefix(entity.getName()),
                    "" + (EntityUtil.getEntityX(groove) - world.getOffsetX()),
                    "" + (EntityUtil.getEntityY(groove) - world.getOffsetY())}));

            // The dragged word is swapped for its white_N display entity, which is shown and
            // placed at the groove's position.
            sequence.add(ActionFactory.hide(new Entity[]{entity}));
            sequence.add(ActionFactory.show(new Entity[]{getEntityByName(word_info.getAssetInfo())}));
            sequence.add(ActionFactory.moveTo(getEntityByName(word_info.getAssetInfo()),EntityUtil.getEntityPositionCopy(groove)));
            sequence.add(groupAssetValues("object_slide_in_2")); // 样式
            // The actor that carried the word moves by minus one screen height over 0.3 s.
            sequence.add(new TweenAction(
                    world.getTweenManager(),
                    Tween.to(temp_actor, EntityAccessor.Y, 0.3F)
                            .target((temp_actor.getY() - world.getScreenHeight()))));

            // This branch runs only after the last groove is filled.
            if (isLocked()) {
                sequence.add(ActionFactory.show(
                        EntityUtil.filterEntitiesByPane(
                                this, getEntities(), "sign_comma_[0-9]+_2"
                        ).toArray(new Entity[0])
                ));

                // The discolor and white entities are shown only when at least one discolor entity
                // exists.
                List<Entity> discolors = EntityUtil.filterEntitiesByName(getEntities(),"discolor");
                List<Entity> white = EntityUtil.filterEntitiesByName(getEntities(),"white");
                if (!discolors.isEmpty()){
                    sequence.add(ActionFactory.show(discolors.toArray(new Entity[0])));
                    sequence.add(ActionFactory.show(white.toArray(new Entity[0])));
                }


                // 彻底完成
                // 淡去背景
                sequence.add(new ActionGroup() {
                    @Override
                    protected void addActions(ActionSequence actions) {
                        // Tween.from starts each discolor at alpha 0 and tweens it back to its
                        // current alpha over 0.5 s. With no discolor entities, a no-op keeps the
                        // group from being empty.
                        if (!discolors.isEmpty()) {
                            for (Entity discolor : discolors) {
                                actions.add(new TweenAction(WordinWindblowPane.this.world.getTweenManager(),
                                        Tween.from(discolor, EntityAccessor.ALPHA, 0.5F).target(0.0F)));
                            }
                        } else {
                            actions.add(new NoOpAction());
                        }
                    }
                });
                sequence.add(ActionFactory.delay(world.getTweenManager(),0.5F));
                sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                // 凹槽、文字和逗号一起滑出
                sequence.add(new ActionGroup() {
                    @Override
                    protected void addActions(ActionSequence actions) {
                        // Groove and display entities are looked up by 1-based index up to the
                        // word count, and each rises one screen height over 0.6 s. Each target Y
                        // is read from the entity when this group builds its actions.
                        for (int i = 1; i <= WordinWindblowPane.this.words.length; i++) {
                            Entity grooveEntity = WordinWindblowPane.this.getEntityByName("groove_" + i);
                            actions.add(new TweenAction(WordinWindblowPane.this.world.getTweenManager(),
                                    Tween.to(grooveEntity, EntityAccessor.Y, 0.6F)
                                            .target(WordinWindblowPane.this.getEntityByName("groove_" + i).getY()
                                                    + WordinWindblowPane.this.world.getScreenHeight())));
                            Entity whiteEntity = WordinWindblowPane.this.getEntityByName("white_" + i);
                            actions.add(new TweenAction(WordinWindblowPane.this.world.getTweenManager(),
                                    Tween.to(whiteEntity, EntityAccessor.Y, 0.6F)
                                            .target(WordinWindblowPane.this.getEntityByName("white_" + i).getY()
                                                    + WordinWindblowPane.this.world.getScreenHeight())));
                        }
                        if (!discolors.isEmpty()) {
                            for (Entity discolor : discolors) {
                                actions.add(new TweenAction(WordinWindblowPane.this.world.getTweenManager(),
                                        Tween.to(discolor, EntityAccessor.Y, 0.6F)
                                                .target(discolor.getY() + WordinWindblowPane.this.world.getScreenHeight())));
                            }
                        }
                        // This pattern matches commas of both the _1 and _2 sets, so they all
                        // leave together.
                        List<Entity> commas = EntityUtil.filterEntitiesByPane(WordinWindblowPane.this,
                                WordinWindblowPane.this.getEntities(), "sign_comma_[0-9]+_[0-9]+");
                        for (int i = 0; i < commas.size(); i++) {
                            actions.add(new TweenAction(WordinWindblowPane.this.world.getTweenManager(),
                                    Tween.to(commas.get(i), EntityAccessor.Y, 0.6F)
                                            .target(commas.get(i).getY() + WordinWindblowPane.this.world.getScreenHeight())));
                        }
                    }
                });
                // h) 0.25 秒后消失
                sequence.add(ActionFactory.delay(world.getTweenManager(),0.25F));
                // j) 结束
                sequence.add(dimHandler.createHideAction());
                // finish is the last step, after the dimmer has been hidden.
                sequence.add(new ActionCallback() {
                    @Override
                    public void run() {
                        WordinWindblowPane.this.finish();
                    }
                });
            }
        }
        // 回答错误
        else {
            // A) 负面反馈
            sequence.add(groupAssetValues("incorrect"));
            // A wrong answer, including a drop on no groove, shakes the word and springs it back
            // in 0.15 s. Its actor is then relinked, since onTouchDown unlinked it when the drag
            // began.
            sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));

            // B) 答错文字归位
            sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[]{stripPanePrefix(entity.getName())}));
            sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                    new String[]{word_info.getActorName(), stripPanePrefix(entity.getName())}));
        }
        sequence.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);

        ActionSequence sequence = new ActionSequence();
        // Unlinks the word's actor as soon as the word is touched, so dragging moves only the
        // word. onTouchCancel then relinks it on a wrong drop or sends the actor away on a right
        // one.
        sequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?",
                new String[]{((WordInfo2) entity.getUserData()).getActorName()}));
        sequence.start();
    }

    /**
     * Words in their input order. Groove i+1 is tagged with words[i], so this order defines the
     * answer.
     */
    private String[] words;

    @Override
    public void create() {
        super.create();

        // 可拖
        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        // Select i gets wordInfos[i] as user data, the record the touch handlers read. Example:
        // input 风,吹,来 shuffled to 吹,来,风 makes select 0 carry 吹, which only groove_2 (tag 吹)
        // accepts.
        for (int i = 0; i < selects.size(); i++) {
            ((BaseDraggableSpineEntity) selects.get(i)).setUserData(wordInfos.get(i));
            ((BaseDraggableSpineEntity) selects.get(i)).setDragPadding(40.0F);
            getEntityByName("groove_" + (i + 1)).setTag(words[i]);
            getEntityByName("groove_" + (i + 1)).setState(2);
            getEntityByName("groove_" + (i + 1)).setTouchPadding(40.0F);
        }

        // 动态目标
        List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        // Each actor gets two frames built from the background and foreground placeholder layers,
        // split at the index of its att slot.
        for (Entity entity : actors) {
            Entity dt_actor = entity;
            int placeholder_index = ((SpineAnimationEntity) dt_actor).findSlotIndex("att");
            ((BaseAttachmentEntity) entity).setFrames(new AnimationFrame[]{
                    new AnimationFrame(getEntityByName("placeholder_background").getLayer(), 0, placeholder_index),
                    new AnimationFrame(getEntityByName("placeholder_foreground").getLayer(), placeholder_index)
            });
        }

        // 初始化黝青
        dimHandler = BoardDimmer.create(this);
    }

    /**
     * Keeps grooves that match the name groove, pass TouchFilter for this touch, carry a tag equal
     * to the dragged word and pass CountFilter(2), then returns the one nearest the touch.
     * onTouchCancel checks the result for null and re-tests the tag and state.
     */
    private SpriteEntity findGroove(BaseTouchEntity touch, final WordInfo2 info) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(touch));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                return entity.getTag().equals(info.getWord());
            }
        });
        query.addFilter(new CountFilter(2));

        return (SpriteEntity) EntityUtil.findNearestEntity(query.select(getEntities()), touch);
    }
    /**
     * Per-word record: the word text, the name of its white_N display entity, and the name of the
     * actor carrying its select, which getExtraAssets sets after construction.
     */
    private class WordInfo2 {
        private String actorName;
        private String word;
        private String assetInfo;

        public WordInfo2(String word, String asset) {
            this.word = word;
            this.assetInfo = asset;
        }
        public String getWord() {
            return word;
        }

        public void setActorName(String value) {
            this.actorName = value;
        }

        public String getActorName() {
            return actorName;
        }
        public String getAssetInfo() {
            return assetInfo;
        }
    }

}
