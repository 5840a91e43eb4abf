/*
 * Runs a word-ordering game. The comma-separated words from the second game argument are shuffled
 * onto draggable options, and each option carries an actor and a tool animation. The player drags
 * each option into the groove that holds its word in the original order. getExtraAssets parses and
 * shuffles the words and emits entity-creation commands, then create binds each shuffled WordInfo2
 * to its draggable and gives each groove its expected word and state 2. onStart plays the intro,
 * onTouchDown detaches the actor during a drag, and onTouchCancel judges each drop, setting a
 * filled groove to state 1 and, once isLocked holds, playing the closing sequence and calling
 * finish.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.Tween;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.action.group.ParallelAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class WordinDrawingpenPane extends BaseAiChineseContentPane {

    /**
     * Shuffled copy of the words: index i belongs to draggable create_select i and to actor
     * create_actor i, so its order must stay as getExtraAssets left it.
     */
    private List<WordInfo2> wordInfos;
    private String[] words;// 每个空格子里的内容
    /**
     * Built in create and used by onStart and the completion sequence, so create must run before
     * either.
     */
    private BoardDimmer dimHandler;

    public WordinDrawingpenPane(String[] gameArguments, JadeAssetInfo[] commonAssets, BasePaneWorld world) {
        super(gameArguments, commonAssets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        // Fills words and wordInfos as a side effect, and create reads both, so this must run
        // first. Returns the parent's assets followed by one actor command, one tool command and
        // one draggable command per word.
        List<JadeAssetInfo> assets = new ArrayList<>();

        // 参数解析
        String[] commands = ArgumentParser.getInstance().parse(gameArguments[1]).getValue().split(",");

        // 每个空格里的内容组成List
        words = commands;
        List<WordInfo2> tempInfos = new ArrayList<>();
        for(int i = 0; i < words.length; i++){
            // whiteName is fixed from the word's slot before shuffling, so the second word always
            // keeps white_2 wherever it ends up.
            tempInfos.add(new WordInfo2(words[i],"white_"+(i+1)));
        }
        int missingCount;
        // The goal is capped at the most mismatches the words allow: all of them, unless one word
        // fills more than half the slots.
        int targetCount = Math.min(3, RandomUtil.maxMisplaced(words));
        // Reshuffle until at least targetCount positions hold a different word than before. With
        // three distinct words, every word must leave its slot.
        do {
            RandomUtil.shuffle(tempInfos);
            // Compared against words, which keeps the original unshuffled order.
            missingCount = 0;
            for(int i=0;i<tempInfos.size();i++){
                if(!tempInfos.get(i).getWord().equals(words[i])){
                    missingCount++;
                }
            }
        } while(missingCount<targetCount);   // 打乱顺序，直至至少3个词不在原来的位置

        wordInfos = new ArrayList<>(tempInfos);

        for (int i = 0; i < words.length; i++) {
            // Actors and tools are created one per slot in slot order; actor i is linked below to
            // whichever shuffled entry lands at index i.
            String name = NameBuilder.build("create_actor", i);
            String command = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{name, "placeholder_actor_" + (i + 1), "actor"});
            assets.add(new JadeAssetInfo(name, "VALUE", command));
        }


        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_tool", i);
            String command = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{name, "placeholder_tool_" + (i + 1), "tool"});
            assets.add(new JadeAssetInfo(name, "VALUE", command));
        }

        // 可拖动的选项
        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_select", i);
            String placeholder = "placeholder_word_" + (i + 1);
            // Draggable i shows the white image and voice of the shuffled word at i. Example:
            // words a,b,c shuffled to b,c,a give create_select 0 the asset white_2 and voice b, so
            // it belongs in groove_2.
            String whiteName = wordInfos.get(i).getWhiteName();
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
            String command = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                    new String[]{name, placeholder, whiteName, tempInfos.get(i).getWord()});
            assets.add(new JadeAssetInfo(name, "VALUE", command));
        }

        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        // Each groove starts in state 2 and is set to 1 on a correct drop; every groove is tested
        // with CountFilter(1), the counterpart of the CountFilter(2) used to find open grooves.
        // onTouchCancel calls this right after changing a groove's state.
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new CountFilter(1));

        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
    }

    @Override
    public void onStart() {
        super.onStart();
        // One sequence: intro sound, grooves and first comma signs, sentence and instruction
        // voices, dimmed board, then all actors entering in parallel.
        ActionSequence as = new ActionSequence();

        as.add(groupAssetValues("letter_pop_up_1"));

        // 生成格子，问号，语音说每个单元包含内容
        as.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        // Only signs ending in _1 appear now; the _2 set is shown when the puzzle is complete.
        as.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_1").toArray(new Entity[0])));
        as.add(parseCommand("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
        as.add(parseCommand("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));

        // 背景变暗
        as.add(dimHandler.createShowAction());
        as.add(createExitTransition());
        // The async operation lets the following steps start without waiting for this voice.
        as.add(parseCommand("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", new String[]{getContentInfo().getId(), gameArguments[1]}));
        as.add(groupAssetValues("object_slide_in_2"));
        as.add(new ParallelAction() {
            @Override
            protected void addActions(ActionList action) {

                List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
                List<Entity> tools = EntityUtil.filterEntitiesByName(getEntities(), "create_tool");
                // Selects, actors and tools are paired by list position, which relies on the three
                // name filters returning lists of equal length in creation order.
                for (int i = 0; i < actors.size(); i++) {
                    BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(i);
                    BaseAttachmentEntity actor = (BaseAttachmentEntity) actors.get(i);
                    BaseAttachmentEntity tool = (BaseAttachmentEntity) tools.get(i);

                    action.add(new ActionGroup() {
                        @Override
                        protected void addSequence(ActionSequence as) {
                            // A random delay of up to 0.3 s staggers the entrances so the actors
                            // don't start together.
                            as.add(ActionFactory.delay(world.getTweenManager(), RandomUtil.randomUpTo(0.3f)));
                            // Attaches the actor to the draggable's att bone so it moves with the
                            // option.
                            as.add(parseCommand("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{toFullName(actor.getName()), toFullName(select.getName())}));
                            as.add(ActionFactory.playAnimation(actor, new String[]{"prepare"}, null));
                            as.add(ActionFactory.playAnimation(tool, new String[]{"in", "effect"}, null));
                            as.add(ActionFactory.playAnimation(actor, new String[]{"in"}, "idle"));

                            as.add(parseCommand("entity_attribute:name=?,operation=update", new String[]{toFullName(select.getName())}));
                            // Moves the tool one view width toward lower Y over 0.5 s, measured
                            // from its Y when this tween is built.
                            as.add(new TweenAction(world.getTweenManager(), Tween.to(tool, EntityAccessor.Y, 0.5f).target(tool.getY() - world.getViewWidthPx())));
                        }
                    });
                }
            }
        });
        as.start();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        ActionSequence as = new ActionSequence();
        WordInfo2 info = (WordInfo2) entity.getData();
        // The groove is found by word and state, and the condition below checks both again on the
        // result and guards the null case.
        SpriteEntity availableEntity = findMatchingGroove(entity, info);
        if (availableEntity != null && availableEntity.getUserData().equals(info.getWord())&&availableEntity.getState()==2) {

            BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(toFullName(((WordInfo2) entity.getData()).getActorName()));

            as.add(groupAssetValues("correct"));
            // Set immediately rather than inside the sequence, so isLocked below already counts
            // this groove and a later drop cannot match it while animations still run.
            availableEntity.setState(1);

            as.add(ActionFactory.disableTouch((Entity) entity));
            // The settle target is the groove position converted to content coordinates by
            // subtracting the world's content offset.
            as.add(parseCommand("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]", new String[]{toFullName(entity.getName()), String.valueOf(EntityUtil.getPositionX(availableEntity) - world.getContentOffsetX()), String.valueOf(EntityUtil.getPositionY(availableEntity) - world.getContentOffsetY())}));
            as.add(ActionFactory.hide(new Entity[]{entity}));
            // The dragged option is replaced by the white image of the same word, placed on the
            // groove.
            as.add(ActionFactory.show(new Entity[]{getEntityByName(info.getWhiteName())}));
            as.add(ActionFactory.moveTo(getEntityByName(info.getWhiteName()), EntityUtil.getPosition(availableEntity)));
            as.add(groupAssetValues("object_slide_in_2"));
            as.add(ActionFactory.playAnimation(actor,new String[]{"out"},null));

            // 完成条件
            if (isLocked()) {

                // 显示其他
                List<Entity>discolors = EntityUtil.filterEntitiesByName(getEntities(), "discolor");
                // Completion branch. The discolor and white entities are shown only when at least
                // one discolor entity exists.
                List<Entity> whites = EntityUtil.filterEntitiesByName(getEntities(), "white");
                if(!discolors.isEmpty()){
                    as.add(ActionFactory.show(discolors.toArray(new Entity[0])));
                    as.add(ActionFactory.show(whites.toArray(new Entity[0])));
                }
                as.add(new ParallelAction() {
                    @Override
                    protected void addActions(ActionList action) {
                        for(Entity discolor :discolors) {
                            // Tween.from fades each discolor in from alpha 0 to its current alpha
                            // over 0.5 s.
                            action.add(new TweenAction(world.getTweenManager(), Tween.from(discolor, EntityAccessor.ALPHA, 0.5f).target(0)));
                        }
                    }
                });
                as.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));



                as.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
                // Replays the full sentence voice before everything slides away.
                as.add(parseCommand("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));

                // 格子、白字、标点和其余部分一起移出

                as.add(new ParallelAction() {
                    @Override
                    protected void addActions(ActionList action) {
                        for (int i = 0; i < words.length; i++) {
                            // Grooves and whites are reached by slot names groove_1 to white_n, n
                            // being the word count, and each slides one view width along Y over
                            // 0.6 s.
                            action.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + (i + 1)).getY() + world.getViewWidthPx())));
                            action.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + (i + 1)).getY() + world.getViewWidthPx())));

                        }

                        // This pattern matches the comma signs of both sets.
                        List<Entity> signents = EntityUtil.filterEntitiesByPane(WordinDrawingpenPane.this, getEntities(), "sign_comma_[0-9]+_[0-9]+");
                        for (int i = 0; i < signents.size(); i++) {
                            action.add(new TweenAction(world.getTweenManager(), Tween.to(signents.get(i), EntityAccessor.Y, 0.6f).target(signents.get(i).getY() + world.getViewWidthPx())));
                        }

                        if(!discolors.isEmpty()){
                            for(Entity discolor :discolors) {
                                action.add(new TweenAction(world.getTweenManager(), Tween.to(discolor, EntityAccessor.Y, 0.6f).target(discolor.getY() + world.getViewWidthPx())));
                            }
                        }
                    }
                });
                // A short pause after the slide-out, then the board undims and finish ends the
                // pane.
                as.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                // 退出
                as.add(dimHandler.createHideAction());

                as.add(new ActionCallback() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }
        } else {
            // Wrong word, no open groove under the drop, or a groove already filled: the option
            // shakes and returns to its drag start, and its actor is reattached to the bone
            // detached in onTouchDown.
            as.add(groupAssetValues("incorrect"));
            as.add(new TweenAction(world.getTweenManager(), TweenFactory.shake(entity)));
            as.add(parseCommand("tween:operation=drag_revert,name=?,duration=0.15", new String[]{toFullName(entity.getName())}));
            as.add(parseCommand("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{info.getActorName(), toFullName(entity.getName())}));
        }
        as.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);

        ActionSequence as = new ActionSequence();
        // Detaches the actor from the option's bone when a drag begins. A wrong drop reattaches
        // it; a correct drop leaves it detached while it plays its out animation.
        as.add(parseCommand("entity_handler:operation=remove_bone_following,name=?", new String[]{((WordInfo2) entity.getData()).getActorName()}));
        as.start();
    }

    @Override
    public void create() {
        super.create();

        // Draggable i gets the shuffled entry at index i, and groove i+1 gets the unshuffled word
        // at slot i, so a draggable is correct only in the groove whose word equals its entry's
        // word.
        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (int i = 0; i < selects.size(); i++) {
            //info设置
            ((BaseDraggableSpineEntity) selects.get(i)).setData(wordInfos.get(i));
            ((BaseDraggableSpineEntity) selects.get(i)).setTouchPadding(40.0f);
            // The random scale between 0.8 and 1.2 is copied to the linked actor at the end of
            // this loop.
            selects.get(i).setScale(RandomUtil.randomRange(0.8f,1.2f));

            getEntityByName("groove_" + (i + 1)).setUserData((Object) words[i]);
            // State 2 marks an open groove; onTouchCancel switches it to 1 once filled.
            getEntityByName("groove_" + (i + 1)).setState(2);
            getEntityByName("groove_" + (i + 1)).setDetectionPadding(40.0f);

            ((BaseDraggableSpineEntity) selects.get(i)).applyTouchEffects();

            // 精灵体scale = 图片scale
           getEntityByName(((WordInfo2) ((BaseDraggableSpineEntity) selects.get(i)).getData()).actorName).setScale(selects.get(i).getScale());

        }

        // 背景渐黑板
        dimHandler = BoardDimmer.create(this);

    }

    /**
     * 查找匹配的槽
     *
     * @return null 匹配失败
     */
    private SpriteEntity findMatchingGroove(BaseTouchEntity entity, final WordInfo2 info) {
        // Keeps grooves under the dragged entity that hold the same word and pass CountFilter(2),
        // then picks the one nearest the dragged entity.
        EntityQuery eq = new EntityQuery();
        eq.addFilter(new NameFilter("groove"));
        eq.addFilter(new TouchFilter(entity));

        eq.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                return entity.getUserData().equals(info.getWord());
            }
        });

        eq.addFilter(new CountFilter(2));

        return (SpriteEntity) EntityUtil.findNearestEntity(eq.apply(getEntities()), entity);
    }

    /**
     * Per-word record stored as data on each draggable: word and whiteName come from the original
     * slot, and actorName is set in getExtraAssets to the actor at the entry's shuffled index.
     */
    private class WordInfo2 {
        private String actorName;
        private String word;
        private String whiteName;

        public WordInfo2(String word, String whiteName) {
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
