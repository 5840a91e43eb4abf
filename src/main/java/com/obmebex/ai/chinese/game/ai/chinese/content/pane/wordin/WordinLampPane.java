/*
 * Runs a word-placement exercise in which each word becomes a draggable word entity, paired with
 * an animated actor, to be dropped on the groove holding the same word. The words come from the
 * world's word_N data entries, or else from the second game argument, and are then shuffled.
 * getExtraAssets must run first, since it fills words and wordInfos and queues the entity-creation
 * assets. create then wires grooves, drag data and actor frames and builds the dimmer that onStart
 * uses. onStart plays the intro and binds each actor to its word, onTouchDown detaches the actor
 * and onTouchCancel judges the drop, sliding the board up a screen height and finishing once every
 * groove is filled.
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

public class WordinLampPane extends BaseAiChineseContentPane {

    // 动画/交互
    private BoardDimmer dimHandler;	//染色画面

    // 数据
    private String[] words;
    /**
     * Shuffled copy of the word list; index i holds the data for create_select entity i and its
     * actor create_actor i, and each entry keeps the white_N slot of its word's original position.
     */
    private List<WordInfo2> wordInfos;

    public WordinLampPane(String[] gameArguments, JadeAssetInfo[] assetInfos, BasePaneWorld world) {
        super(gameArguments, assetInfos, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();

        // 读取word_N对应的词语
        List<String> siteNames = PatternMatcher.match(this.world.getData().getKeys(), "word_[0-9]+");
        // Default source is the second game argument split on commas, so "a,b,c" gives three
        // words; it is replaced below whenever the world data holds any word_N key.
        words = ArgumentParser.getInstance().find(this.gameArguments[1]).getValue().split(",");
        if (!siteNames.isEmpty()) {
            words = new String[siteNames.size()];
            for (int i = 0; i < siteNames.size(); i++) {
                words[i] = this.world.getData().getString(siteNames.get(i));
            }
        }
        
        // Repeats the word_N lookup behind a count test, so words ends up taken from the data
        // whenever such a key exists.
        if (PatternMatcher.count(this.world.getData().getKeys(), "word_[0-9]+") > 0) {
            // 读取word_N对应的词语
            List<String> newUsers = PatternMatcher.match(this.world.getData().getKeys(), "word_[0-9]+");
            words = new String[newUsers.size()];
            for (int i = 0; i < newUsers.size(); i++) {
                words[i] = this.world.getData().getString(newUsers.get(i));
            }
        }

        //组合词和词槽名
        List<WordInfo2> rightWordInfos = new ArrayList<WordInfo2>();
        for (int i = 0; i < words.length; i++) {
            // Slot numbers follow the unshuffled order and start at 1, so words[0] pairs with
            // white_1.
            rightWordInfos.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }

        //打乱顺序，直到至少3个词不在原位
        boolean drap = true;
        // Equal words count as still in place, so with fewer than three positions able to differ
        // the target is lowered to the most positions that can differ.
        while(drap) {
            RandomUtil.shuffle(rightWordInfos);
            int check = 0;
            for(int i=0;i<rightWordInfos.size();i++) {
                // Compares against words, which keeps the original order, so a position counts as
                // moved only when its word differs; [A,B,C] shuffled to [C,A,B] scores 3 and ends
                // the loop.
                if(!rightWordInfos.get(i).getWord().equals(words[i]))
                    check++;
            }
            if(check >= Math.min(3, RandomUtil.maxMisplaced(words)))
                drap = false;
        }

        // A new list over the same WordInfo2 objects in the same order, so rightWordInfos.get(i)
        // and wordInfos.get(i) give the same word in the loop below.
        wordInfos = new ArrayList<>(rightWordInfos);

        // 创建角色
        int temp = 0;
        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_actor", i);
            // Placeholders are numbered from 1 while the entity names use index i from 0.
            String placeholder = "placeholder_actor_" + ++temp;
            String gameInfo = StringFormatter.format(
                    "entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{name, placeholder, "actor"});
            assets.add(new JadeAssetInfo(name, "VALUE", gameInfo));
        }

        // 为每个词创建可拖动的实体
        temp = 0;
        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_select", i);
            String placeholder = "placeholder_word_" + ++temp;
            // 词槽名作为图集名
            String assetInfo = wordInfos.get(i).getSlotName();

            // The actor name is built the same way as in the loop above, linking drag entity i to
            // actor i; the touch handlers read it back from the entity's data.
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));

            // asset_info takes the shuffled entry's slot, so with words [A,B,C] shuffled to
            // [C,A,B], create_select 0 uses atlas white_3 with voice C.
            String gameInfo = StringFormatter.format(
                    "entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                    new String[]{name, placeholder, assetInfo, rightWordInfos.get(i).getWord()});
            assets.add(new JadeAssetInfo(name, "VALUE", gameInfo));
        }

        // Appends to the base pane's assets rather than replacing them.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(),
                assets.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        List<EntityFilter> filters = new ArrayList<EntityFilter>();
        filters.add(new CountFilter(1));
        // Checks every groove against CountFilter(1); 1 is the touch state a correct drop writes
        // on a groove, while create gives each groove 2.
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionSequence sequence = new ActionSequence();

        // Steps run in the order added: intro animation, grooves and sites shown, word audio then
        // instruction audio, dimming and exit transition, an instruction clip started with the
        // async operation, then the slide-in.
        sequence.add(groupAssetValues("letter_pop_up_1"));

        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));

        // 播放新词汇/句
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",
                new String[]{ gameArguments[1] }));
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]",
                new String[]{ getBookId() }));

        // dimHandler is only assigned in create, so create must run before onStart.
        sequence.add(dimHandler.createShowAction());
        sequence.add(createExitTransition());
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                new String[]{ this.getGameInfoValue().getId(), gameArguments[1] }));

        sequence.add(groupAssetValues("object_slide_in_2"));

        sequence.add(new ActionCallback() {
            @Override
            protected void populate(ActionList actionList) {
                // 所有可拖动的词实体
                List<Entity> selectableActors = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                // 所有的角色实体
                List<Entity> draggableActors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");

                // 同步
                for (int i = 0; i < draggableActors.size(); i++) {
                    // Pairs by list position, create_select i with create_actor i, which relies on
                    // both filters returning entities in the same creation order and on the
                    // create_select list being at least as long.
                    BaseDraggableSpineEntity selectableActor = (BaseDraggableSpineEntity) selectableActors.get(i);
                    BaseAttachmentEntity draggableActor = (BaseAttachmentEntity) draggableActors.get(i); // 和选择性角色一一对应

                    actionList.add(new ActionGroup() {
                        @Override
                        protected void compose(ActionSequence sequence) {
                            // 跟随骨骼锚点
                            sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                    new String[]{stripPanePrefix(draggableActor.getName()), stripPanePrefix(selectableActor.getName())}));
                            // The actor plays in and then idle once it has been attached to the
                            // att bone of its word entity.
                            sequence.add((ActionFactory.playAnimation(draggableActor, new String[]{"in"}, "idle")));
                            // 更新属性
                            sequence.add(getExtendedAction("entity_attribute:name=?,operation=update",
                                    new String[]{stripPanePrefix(selectableActor.getName())}));
                        }
                    });
                }
            }
        });
        sequence.start();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity touchEntity) {
        super.onTouchCancel(touchEntity);

        ActionSequence sequence = new ActionSequence();

        // The data is the WordInfo2 set in create. A correct drop needs a groove from
        // findTargetGroove whose tag equals this word and whose touch state is still 2, so with
        // duplicate words any open groove holding that word is accepted.
        WordInfo2 wordInfo2 = (WordInfo2) touchEntity.getData();

        // 找到目标网格
        Entity targetEntity = findTargetGroove(touchEntity, wordInfo2);

        // 如果找到目标网格且目标网格为对应网格
        if (targetEntity != null && targetEntity.getTag().equals(wordInfo2.getWord()) && targetEntity.getTouchState() == 2) {
            BaseAttachmentEntity draggableActor = (BaseAttachmentEntity) this.getEntityByName(stripPanePrefix(((WordInfo2) touchEntity.getData()).getActorName())); // 可拖动的角色

            sequence.add(groupAssetValues("correct"));

            // 禁止被拖动
            targetEntity.setTouchState(1);

            // Setting touch state 1 on the groove above stops a second word from landing there,
            // since findTargetGroove only matches 2, and lets isLocked count it as filled.
            sequence.add(ActionFactory.completeDrag((Entity) touchEntity));

            // 实体的最终位置并为对齐目标网格
            sequence.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[]{stripPanePrefix(touchEntity.getName()),
                    String.valueOf(EntityUtil.getPositionX(targetEntity) - this.world.getOriginX()),
                    String.valueOf(EntityUtil.getPositionY(targetEntity) - this.world.getOriginY())}));

            // After the settle tween, which targets the groove position minus the world origin (a
            // groove at x 640 with origin x 40 gives 600), the dragged word is hidden and its
            // white_N slot entity is shown and moved onto the groove.
            sequence.add(ActionFactory.hide(new Entity[]{touchEntity}));
            sequence.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo2.getSlotName())}));

            // 把词槽移到目标网格的位置
            sequence.add(ActionFactory.moveTo(getEntityByName(wordInfo2.getSlotName()), EntityUtil.getPosition(targetEntity)));

            sequence.add(groupAssetValues("object_slide_in_2"));

            // 播放 out动画
            sequence.add(ActionFactory.playAnimation(draggableActor, new String[]{"out"}, null));

            // isLocked is evaluated while the sequence is being built, right after this groove's
            // state became 1, so only the drop that fills the last groove appends the finishing
            // steps.
            if (isLocked()) {
                // 处理所有discolor实体
                List<Entity> discolor = EntityUtil.filterEntitiesByName(getEntities(), "discolor");

                sequence.add(ActionFactory.show(discolor.toArray(new Entity[0])));
                sequence.add(new ActionCallback() {
                    @Override
                    protected void populate(ActionList actionList) {
                        // Tween.from starts each entity at alpha 0 and brings it back to its
                        // current alpha over 0.5 seconds.
                        for (Entity entity : discolor) {
                            actionList.add(new TweenAction(
                                    world.getResolver(),
                                    Tween.from(entity, EntityAccessor.ALPHA, 0.5f).target(0.0f)
                            ));

                        }
                    }
                });
                sequence.add(ActionFactory.delay(this.world.getResolver(), 0.5f));

                // 播放本词语音
                sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",
                        new String[]{ gameArguments[1] }));

                // 把网格、词槽等实体向上移动一个画面高度
                sequence.add(new ActionCallback() {
                    @Override
                    protected void populate(ActionList actionList) {
                        // Grooves and slots are addressed as groove_1..groove_N and
                        // white_1..white_N, N being the word count; each target is the current y
                        // plus the world height, so a y of 200 with height 720 goes to 920.
                        for (int i = 1; i <= words.length; i++) {
                            actionList.add(new TweenAction(world.getResolver(),
                                    Tween.to(getEntityByName("groove_" + i), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + i).getY() + world.getHeight())

                            ));
                            actionList.add(new TweenAction(world.getResolver(),
                                    Tween.to(getEntityByName("white_" + i), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + i).getY() + world.getHeight())

                            ));
                        }

                        for (Entity entity : EntityUtil.filterEntitiesByName(getEntities(), "site")) {
                            actionList.add(new TweenAction(world.getResolver(),
                                    Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getHeight())
                            ));
                        }

                        for (Entity entity : discolor) {
                            actionList.add(new TweenAction(world.getResolver(),
                                    Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getHeight())
                            ));
                        }
                    }

                });
                sequence.add(ActionFactory.delay(this.world.getResolver(), 0.25f));
                //隐藏染色画面
                sequence.add(dimHandler.createHideAction());
                sequence.add(new RunnableAction() {
                    @Override
                    public void run() {
                        // Ends the pane only after the dimmer has been hidden.
                        WordinLampPane.this.finish();
                    }
                });
            }
        } else {
            // A miss leaves the groove's state untouched so the word can be tried again; the word
            // is sent back and the actor is attached to it again, undoing onTouchDown.
            sequence.add(groupAssetValues("incorrect"));
            // 晃动并且回归原位
            sequence.add(new TweenAction(this.world.getResolver(), TweenFactory.wobble(touchEntity)));

            // 拖拽失败
            sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[]{stripPanePrefix(touchEntity.getName())}));
            // 角色重新跟随拖动的实体
            sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                    new String[]{wordInfo2.getActorName(), stripPanePrefix(touchEntity.getName())}));
        }

        sequence.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity touchEntity, float x, float y) {
        super.onTouchDown(touchEntity, x, y);
        // Detaches the actor from the word's att bone so only the word follows the drag; a missed
        // drop in onTouchCancel attaches it again.
        ActionSequence sequence = new ActionSequence();
        // 移除骨骼锚点
        sequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?",
                new String[]{((WordInfo2) touchEntity.getData()).getActorName()}));
        sequence.start();
    }

    @Override
    public void create() {
        super.create();

        // Relies on getExtraAssets having created these entities: drag entity i gets wordInfos
        // entry i, while groove_(i+1) is tagged with words[i] in unshuffled order, so a word's
        // right groove is the one at its original position.
        List<Entity> draggableActors = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (int i = 0; i < draggableActors.size(); ++i) {
            ((BaseDraggableSpineEntity) draggableActors.get(i)).setData(wordInfos.get(i));
            getEntityByName("groove_" + (i+1)).setTag((Object) words[i]);
            getEntityByName("groove_" + (i+1)).setDropTolerance(50);
            // findTargetGroove only accepts grooves whose touch state is 2.
            getEntityByName("groove_" + (i+1)).setTouchState(2);
            draggableActors.get(i).setTouchTolerance(50);
        }

        List<Entity> selectableActors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        int temp = 0;
        for (int i = 0; i < selectableActors.size(); ++i) {
            // The att slot index is passed to both frames: the background frame gets 0 and the
            // index, the foreground frame the index alone, using placeholders numbered from 1.
            int to = ((SpineAnimationEntity) selectableActors.get(i)).findSlotIndex("att");
            ((BaseAttachmentEntity) selectableActors.get(i)).setFrames(new AnimationFrame[]{
                    new AnimationFrame(getEntityByName("placeholder_background_" + (++temp)).getRenderable(), 0, to),
                    new AnimationFrame(getEntityByName("placeholder_foreground_" + temp).getRenderable(), to)
            });
        }

        dimHandler = BoardDimmer.create(this);
    }

    private SpriteEntity findTargetGroove(BaseTouchEntity entity, WordInfo2 wordInfo2) {
        // Keeps grooves that overlap the dragged entity, carry the same word as tag and pass
        // CountFilter(2), the state set in create, then picks the one nearest the entity and casts
        // it to SpriteEntity.
        EntityQuery query = new EntityQuery();
        query.add(new NameFilter("groove")); // 名字匹配
        query.add(new TouchFilter(entity)); // 重叠即可
        query.add(new EntityFilter() {  // 词相同
            @Override
            public boolean matches(Entity entity) {
                return entity.getTag().equals(wordInfo2.getWord());
            }
        });
        query.add(new CountFilter(2));

        // 筛选出目标网格
        final List<Entity> filteredEntities = query.filter(getEntities());
        return (SpriteEntity) EntityUtil.findNearestEntity(filteredEntities, entity);
    }

    /**
     * Links one word to its white_N slot entity, fixed by its original position, and to the actor
     * name that its create_select entity carries; actorName stays null until getExtraAssets sets
     * it.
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
}
