/*
 * Runs a word-ordering drag game. The words come from the game arguments or from "word_N" asset
 * keys and are shuffled, and each shuffled word becomes a draggable block carried by a robot
 * actor. Groove N is tagged with the N-th word in the original order. getExtraAssets fills words
 * and wordInfos, which create and onStart read, so it has to run before them; it also emits
 * creation strings for the "create_actor" and "create_select" entities that later methods look up
 * by prefix. create binds each block to its WordInfo2 and puts every groove in state 2, onStart
 * plays the intro and walks the actors in, and onTouchCancel judges each drop, ending through
 * finish() once isLocked reports all grooves filled.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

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
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import core.engine.app.base.game.pane.action.base.CallbackAction;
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
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class WordinRobotPane extends BaseAiChineseContentPane {

    /**
     * Built in create() and used by onStart and by the final branch of onTouchCancel, so create()
     * has to run before either of them.
     */
    private BoardDimmer dimHandler;
    /**
     * The words in their correct order: words[i] is the answer for groove_(i+1). Filled in
     * getExtraAssets.
     */
    private String[] words;

    /**
     * The accepted shuffle of the words. In create(), entry i is attached to the i-th
     * "create_select" block, and it also names the actor that carries that block.
     */
    private List<WordInfo2> wordInfos;

    /**
     * gameArguments[1] is read later as the word bundle, so it must be present.
     */
    public WordinRobotPane(String[] gameArguments, JadeAssetInfo[] extraAssets, BasePaneWorld world) {
        super(gameArguments, extraAssets, world);
    }

    /**
     * Builds creation assets for one actor and one block per word and appends them after the
     * superclass's extra assets, filling words and wordInfos along the way.
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> entityAssetInfoList = new ArrayList<>();

        // Asset keys such as "word_1" and "word_2" override the argument list, taken in the order
        // PatternMatcher.match returns them.
        List<String> wordNameList = PatternMatcher.match(world.getAssetData().getKeys(), "word_[0-9]+");

        // The parsed value of gameArguments[1] is split on commas even when asset keys will
        // replace the result. Example: a value of "我,爱,你" gives three words.
        words = ArgumentParser.getInstance().parse(gameArguments[1]).getValue().split(",");
        if (!wordNameList.isEmpty()) {
            words = new String[wordNameList.size()];
            for (int i = 0; i < wordNameList.size(); i++) {
                words[i] = world.getAssetData().getString(wordNameList.get(i));
            }
        }

        // Slot names follow the original index, so "white_2" belongs to the second word wherever
        // shuffling moves it.
        List<WordInfo2> candidateWordList = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            candidateWordList.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }

        // 打乱顺序，直到至少有三个字不在原位
        int neededWrong = Math.min(3, RandomUtil.maxMisplaced(words));
        do {
            // Reshuffles until at least three positions hold a different word than the original
            // order. Words are compared by value, so duplicate words count as in place. When fewer
            // than three positions can ever differ, the most positions that can differ is required
            // instead. Example: with A,B,C,D, the order B,A,C,D has two misplaced
            // and is reshuffled, while B,C,A,D has three and is kept.
            RandomUtil.shuffle(candidateWordList);
            int wrongCount = 0;
            for (int i = 0; i < candidateWordList.size(); i++) {
                if (!candidateWordList.get(i).getWord().equals(words[i])) {
                    wrongCount++;
                }
            }
            if (wrongCount >= neededWrong) {
                break;
            }
        } while (true);

        // Copied only after the loop accepts a shuffle, so wordInfos and candidateWordList hold
        // the same order.
        wordInfos = new ArrayList<>(candidateWordList);

        // 创建机器人角色
        for (int i = 0; i < words.length; i++) {
            // Actor i sits at "placeholder_actor_(i+1)" with asset info "actor". This name is
            // stored in wordInfos.get(i) below, which pairs actor i with block i.
            String entityName = NameBuilder.build("create_actor", i);
            String creationString = StringFormatter.format(
                    "entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[] { entityName, "placeholder_actor_" + (i + 1), "actor" });
            entityAssetInfoList.add(new JadeAssetInfo(entityName, "VALUE", creationString));
        }

        // 创建可拖动字块
        for (int i = 0; i < words.length; i++) {
            // Block i sits at "placeholder_word_(i+1)" and carries the shuffled word at position
            // i, so the blocks show the shuffled order by placeholder.
            String creationName = NameBuilder.build("create_select", i);
            // 可拖动字块的插槽名称
            String placeholderName = "placeholder_word_" + (i + 1);
            // 可拖动字块需要记录的信息
            String dragData = wordInfos.get(i).getSlotName();
            wordInfos.get(i).setEntityName(NameBuilder.build("create_actor", i));

            // 当前可拖动字块的读音
            String word = candidateWordList.get(i).getWord();
            String creationString = StringFormatter.format(
                    "entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                    new String[] { creationName, placeholderName, dragData, word });
            entityAssetInfoList.add(new JadeAssetInfo(creationName, "VALUE", creationString));
        }

        // Superclass assets come first in the combined array.
        return ArrayUtils.concat(new JadeAssetInfo[][] { super.getExtraAssets(),
                entityAssetInfoList.toArray(new JadeAssetInfo[0]) });
    }

    /**
     * True once every entity whose name starts with "groove" passes CountFilter(1). Grooves start
     * in state 2 in create(), and onTouchCancel sets a groove to 1 when its word is placed.
     * findGroove applies the same filter class with 2.
     */
    @Override
    public boolean isLocked() {
        List<EntityFilter> filterList = new ArrayList<>();
        filterList.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.findByPrefix(getEntities(), "groove"), filterList);
    }

    /**
     * Builds and starts one action sequence. It shows the bubble, grooves, sites and the first
     * comma set, plays the bundle and instruction audio, dims the board, then walks the robots in
     * with their blocks.
     */
    @Override
    public void onStart() {
        super.onStart();

        {
            // Assumes findByPrefix returns the blocks in the same index order as wordInfos, so
            // block i takes the z-order of the actor that carries it.
            List<Entity> entityList = EntityUtil.findByPrefix(getEntities(), "create_select");

            for (int i = 0; i < entityList.size(); i++) {
                WordInfo2 wordData = wordInfos.get(i);
                entityList.get(i).setZOrder(getEntityByName(wordData.getEntityName()).getZOrder());
            }
        }

        // The steps added below run in order once start() is called at the end of this method.
        ActionSequence actionSequence = new ActionSequence();

        {
            // show speech bubble
            actionSequence.add(groupAssetValues("letter_pop_up_1"));
        }

        {
            // show groove box background
            List<Entity> grooveList = EntityUtil.findByPrefix(getEntities(), "groove");
            actionSequence.add(ActionFactory.show(grooveList.toArray(new Entity[0])));
        }

        {
            // show groove box site
            List<Entity> grooveList = EntityUtil.findByPrefix(getEntities(), "site");
            actionSequence.add(ActionFactory.show(grooveList.toArray(new Entity[0])));
        }

        {
            // 显示bundle 中的 逗号
            List<Entity> sign_comma = EntityUtil.findByPattern(this, getEntities(), "sign_comma_[0-9]+_1");
            actionSequence.add(ActionFactory.show(sign_comma.toArray(new Entity[0])));
        }

        {
            // 读bundle
            actionSequence.add(getExtendedAction(
                    "audio:type=music_sequence,identifier=[voice_zh:?]", new String[] { gameArguments[1] }));
        }

        {
            // 读指令
            actionSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]",
                    new String[] { getBookId() }));
        }

        {
            // 黑屏并播放开始指令
            actionSequence.add(dimHandler.createShowAction());
            actionSequence.add(createExitTransition());
            actionSequence.add(getExtendedAction(
                    "audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", new String[] {
                            getGameInfoValue().getId(), gameArguments[1] }));
        }

        {
            // 显示字块出现时机器人角色动画
            actionSequence.add(groupAssetValues("object_slide_in_2"));
        }

        {
            // 字块飞出音效
            actionSequence.add(createSoundAction("card"));
        }

        {
            // 拿出字块，行走动画
            actionSequence.add(new ActionCallback() {

                // Adds one delay group of one second, then one walk group per actor, all into the
                // same ActionList.
                @Override
                protected void addActions(ActionList action) {
                    {
                        // 气泡出现延迟
                        action.add(new ActionGroup() {

                            @Override
                            protected void addSteps(ActionSequence sequence) {
                                sequence.add(ActionFactory.delay(world.getTweenManager(), 1.0f));
                            }
                        });
                    }

                    // Blocks and actors are paired by index. This relies on both prefix lists
                    // having the same length and order as wordInfos.
                    List<Entity> cursorList = EntityUtil.findByPrefix(getEntities(), "create_select");
                    List<Entity> characterList = EntityUtil.findByPrefix(getEntities(), "create_actor");

                    for (int i = 0; i < characterList.size(); i++) {
                        BaseDraggableSpineEntity cursor = (BaseDraggableSpineEntity) cursorList.get(i);
                        BaseAttachmentEntity character = (BaseAttachmentEntity) characterList.get(i);

                        // Integer division splits the actors: those in the first half are flipped
                        // and enter from the left, the rest from the right. With five actors half
                        // is 2, so actors 0 and 1 come from the left and 2, 3 and 4 from the
                        // right.
                        if (i < characterList.size() / 2) {
                            character.setFlipX(true);
                        }

                        // Copied to a final local so the anonymous ActionGroup can read it.
                        final int index = i;

                        // 设置角色行走
                        action.add(new ActionGroup() {
                            // Each actor first follows its block on bone "att" and plays "walk". A
                            // tween then moves it from one world width off-screen to its placed x
                            // over three seconds. Tween.from starts at the target value and ends
                            // at the current x, which is why the target is the off-screen side.
                            // Finally the actor switches to "idle" through "change" and the
                            // block's attributes are updated.
                            @Override
                            protected void addSteps(ActionSequence sequence) {
                                // 延迟
                                sequence.add(ActionFactory.delay(world.getTweenManager(), RandomUtil.random(0f)));

                                // 角色跟随泡泡
                                sequence.add(getExtendedAction(
                                        "entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                        new String[] { stripPanePrefix(character.getName()),
                                                stripPanePrefix(cursor.getName()) }));

                                // 播放行走动画
                                sequence.add(ActionFactory.playAnimation(character, (String[]) null, "walk"));

                                // 行走位移
                                sequence.add(new TweenAction(world.getTweenManager(), Tween
                                        .from(character, EntityAccessor.X, 3.0f)
                                        .target(
                                                character.getX()
                                                        + (index >= characterList.size() / 2 ? 1 : -1) * world.getWidth())
                                        .ease(Linear.INOUT)));

                                // 切换为idle姿势
                                sequence.add(ActionFactory.playAnimation(character, new String[] { "change" }, "idle"));

                                // 更新实体属性
                                sequence.add(getExtendedAction("entity_attribute:name=?,operation=update",
                                        new String[] { stripPanePrefix(cursor.getName()) }));
                            }
                        });
                    }
                }
            });
        }

        actionSequence.start();
    }

    /**
     * Handles a drop. A block counts as correct only when a groove it touches has its word as tag
     * and is still in state 2. Otherwise it shakes, returns to where it started, and its actor
     * follows it again.
     */
    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        ActionSequence sequence = new ActionSequence();

        WordInfo2 data = (WordInfo2) entity.getData();

        // Null when no open groove with this word touches the block; the null check below sends
        // that case to the incorrect branch.
        Entity emptyCell = findGroove(entity, data);

        // With duplicate words, a block may go into any open groove tagged with the same word.
        if (emptyCell != null && emptyCell.getTag().equals(data.getWord())
                && emptyCell.getState() == 2) {
            // The actor named in the block's WordInfo2, which is the one that carried this block
            // in.
            BaseAttachmentEntity speaker = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) entity
                    .getData()).getEntityName()));

            {
                // change context value to "correct"
                sequence.add(groupAssetValues("correct"));
            }

            // Set while the sequence is being built, not when it plays. So the isLocked() check
            // below already counts this groove, and no later block can be accepted into it.
            emptyCell.setState(1);

            {
                // settle
                sequence.add(ActionFactory.disableTouch(entity));

                // The block settles on the groove's center minus the world offset in 0.1 seconds.
                sequence.add(getExtendedAction(
                        "tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]", new String[] {
                                stripPanePrefix(entity.getName()),
                                String.valueOf(EntityUtil.getCenterX(emptyCell) - world.getOffsetX()),
                                String.valueOf(EntityUtil.getCenterY(emptyCell) - world.getOffsetY()) }));

                // Once settled, the dragged block is hidden and the white cell named by slotName
                // is shown at the groove's position. The ending animation later moves white_1 to
                // white_N down by name.
                sequence.add(ActionFactory.hide(new Entity[] { entity }));

                // show white cell
                sequence.add(ActionFactory.show(new Entity[] { getEntityByName(data.getSlotName()) }));
                // move white cell onto the groove
                sequence.add(ActionFactory.moveTo(getEntityByName(data.getSlotName()), EntityUtil.getPosition(emptyCell)));
            }

            {
                // 显示字块出现时机器人角色动画
                sequence.add(groupAssetValues("object_slide_in_2"));
            }

            {
                // 拿出形象，行走下去
                sequence.add(new TweenAction(world.getTweenManager(), Tween.to(
                        speaker, EntityAccessor.Y, 0.5f).target(speaker.getY() + world.getHeight())));
            }

            // 所有语料正确 word done
            if (isLocked()) {
                // Reached only after the last groove is filled. Discolor entities fade in, the
                // second comma set shows, and the bundle is read again after half a second. An
                // optional drop-away follows, then the dimmer hides before finish().
                final List<Entity> discolorList = EntityUtil.findByPrefix(getEntities(), "discolor");
                {
                    // discolor out
                    sequence.add(ActionFactory.show(discolorList.toArray(new Entity[0])));
                }

                {
                    // discolor reaction
                    sequence.add(new ActionCallback() {

                        @Override
                        protected void addActions(ActionList action) {
                            // Tween.from with a target of 0 runs alpha from 0 up to each entity's
                            // current alpha, so the entities fade in.
                            for (Entity item : discolorList) {
                                // disolor out
                                action.add(new TweenAction(world.getTweenManager(), Tween.from(item, EntityAccessor.ALPHA, 0.5f).target(0f)));
                            }
                        }
                    });
                }

                {
                    // 显示bundle 中的 逗号
                    List<Entity> sign_comma = EntityUtil.findByPattern(this, getEntities(), "sign_comma_[0-9]+_2");
                    sequence.add(ActionFactory.show(sign_comma.toArray(new Entity[0])));
                }

                {
                    // 声音延迟
                    sequence.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
                }

                {
                    // 读语料
                    sequence.add(getExtendedAction(
                            "audio:type=music_sequence,identifier=[voice_zh:?]", new String[] { gameArguments[1] }));
                }

                // 结束动画
                if (isTransitionOut() || getBookId().equals("book10_scene2") || getBookId().equals("book9_scene3")
                        || getBookId().equals("book35_scene3") || getBookId().equals("book56_scene6")) {
                    // The drop-away runs when isTransitionOut() is true or the book id is one of
                    // the four listed scenes. Otherwise the sequence goes straight to the delay,
                    // the undimming and finish().
                    sequence.add(new ActionCallback() {

                        // Every groove, white cell, site, comma and discolor entity moves down by
                        // one world height over 0.6 seconds, with all tweens added to the same
                        // ActionList.
                        @Override
                        protected void addActions(ActionList action) {
                            // 字块底底降落
                            for (int i = 0; i < words.length; i++) {
                                // Grooves and white cells are fetched by index up to words.length,
                                // so "groove_N" and "white_N" must exist for every N from 1 to the
                                // word count.
                                action.add(new TweenAction(world.getTweenManager(),
                                        Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                        .target(getEntityByName("groove_" + (i + 1)).getY() + world.getHeight())));

                                action.add(new TweenAction(world.getTweenManager(),
                                        Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                        .target(getEntityByName("white_" + (i + 1)).getY() + world.getHeight())));
                            }

                            {
                                // 字块槽降落
                                List<Entity> slotList = EntityUtil.findByPrefix(getEntities(), "site");

                                for (Entity slot : slotList) {
                                    action.add(new TweenAction(world.getTweenManager(), Tween.to(slot, EntityAccessor.Y, 0.6f)
                                            .target(slot.getY() + world.getHeight())));
                                }
                            }

                            {
                                // 逗号降落
                                List<Entity> sign_comma = EntityUtil.findByPattern(WordinRobotPane.this, getEntities(),
                                        "sign_comma_[0-9]+_[0-9]+");

                                // The pattern matches both comma sets: the "_1" set shown at the
                                // start and the "_2" set shown at the end.
                                for (int i = 0; i < sign_comma.size(); i++) {
                                    action.add(new TweenAction(world.getTweenManager(),
                                            Tween.to(sign_comma.get(i), EntityAccessor.Y, 0.6f)
                                            .target(sign_comma.get(i).getY() + world.getHeight())));
                                }
                            }

                            for (Entity item : discolorList) {
                                // disolor out
                                action.add(new TweenAction(world.getTweenManager(), Tween.to(item, EntityAccessor.Y, 0.6f).target(
                                        item.getY() + world.getHeight())));
                            }
                        }
                    });
                }

                {
                    // delay
                    sequence.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                }

                {
                    // 黑屏淡出
                    sequence.add(dimHandler.createHideAction());
                }

                // finish() is the last step, after the undimming action.
                sequence.add(new CallbackAction() {

                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        } else {
            {
                // change context to "incorrect"
                sequence.add(groupAssetValues("incorrect"));
            }

            {
                // cursor shake and revert
                sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.shake(entity)));

                // The block reverts in 0.15 seconds after the shake. The actor is then attached to
                // the block's bone again, which undoes the detaching done in onTouchDown.
                sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                        new String[] { stripPanePrefix(entity.getName()) }));
            }

            {
                // 角色重新跟随泡泡

                sequence.add(getExtendedAction(
                        "entity_handler:operation=bone_following,name=?,target=?,bone=att",
                        new String[] { data.getEntityName(), stripPanePrefix(entity.getName()) }));
            }
        }

        // Nothing plays until start() is called here, after one of the two branches has filled the
        // sequence.
        sequence.start();

    }

    /**
     * On pick-up, the actor stops following the block's bone so it stays in place while the block
     * is dragged. A wrong drop in onTouchCancel attaches it again.
     */
    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);

        ActionSequence sequence = new ActionSequence();

        {
            // 移除跟随
            sequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?",
                    new String[] { ((WordInfo2) entity.getData()).getEntityName() }));
        }

        sequence.start();
    }

    /**
     * Looks up entities after super.create(), binds data and answers to them, then builds the
     * dimmer.
     */
    @Override
    public void create() {
        super.create();

        {
            // 遍历所有可拖动字块，初始化槽以及顺序
            List<Entity> selectList = EntityUtil.findByPrefix(getEntities(), "create_select");

            // Blocks get the shuffled entries of wordInfos, while grooves get words in the
            // original order. So groove_(i+1) expects words[i], not necessarily the word on block
            // i.
            for (int i = 0; i < selectList.size(); i++) {
                {
                    // attach word info to the draggable block
                    ((BaseDraggableSpineEntity) selectList.get(i)).setData(wordInfos.get(i));
                }

                {
                    // set the groove's correct word
                    getEntityByName("groove_" + (i + 1)).setTag((Object) words[i]);
                    // State 2 marks the groove as open: findGroove filters for it, onTouchCancel
                    // checks it, and onTouchCancel sets it to 1 once the groove is filled.
                    getEntityByName("groove_" + (i + 1)).setState(2);
                }

                // An optional "scale" parameter scales each block and its actor. Only the first
                // value is read, and Float.valueOf throws NumberFormatException if that value is
                // not a number.
                if (hasParameter("scale")) {
                    float scale = Float.valueOf(getParameterArray("scale")[0]);

                    // scale all draggable blocks
                    selectList.get(i).setScale(scale);
                    // scale all actors
                    getEntityByName(wordInfos.get(i).getEntityName()).setScale(scale);
                }
            }

            {
                // assign order to draggable blocks

                CyclicList<Integer> randomOrder = new CyclicList<>(ListUtils.range(1, selectList.size()));

                // Each block, in list order, takes the next value of a cyclic list built from
                // ListUtils.range(1, n).
                for (Entity speaker : selectList) {
                    WordInfo2 data = (WordInfo2) ((BaseTouchEntity) speaker).getData();
                    data.setOrder(randomOrder.next());
                }

            }
        }

        {
            // 创建遮罩
            dimHandler = BoardDimmer.create(this);
        }
    }

    /**
     * Returns the entity nearest the dropped block, or null. Candidates must pass the "groove"
     * name filter, touch the block, carry this word as tag and pass CountFilter(2).
     */
    private SpriteEntity findGroove(BaseTouchEntity entity, final WordInfo2 data) {
        EntityQuery query = new EntityQuery();

        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(entity));
        query.addFilter(new EntityFilter() {

            @Override
            public boolean accept(Entity entity) {
                // Tags are set from words in create(). Since equals is called on the groove's tag,
                // every groove that reaches this filter must have a tag.
                return entity.getTag().equals(data.getWord());
            }
        });
        query.addFilter(new CountFilter(2));

        return (SpriteEntity) EntityUtil.findNearest(query.apply(getEntities()), entity);
    }

    /**
     * Per-word record attached to a block as its data. It holds the word, the white cell "white_N"
     * from the word's original position, the carrying actor's name, and an order value assigned in
     * create().
     */
    private class WordInfo2 {

        // word
        private String word;

        // white cell name
        private String slotName;

        // actor entity name
        private String entityName;

        // order
        private int order;

        /**
         * entityName and order are filled in later, by getExtraAssets and create respectively.
         */
        public WordInfo2(String word, String slotName) {
            super();
            this.word = word;
            this.slotName = slotName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        /**
         * Returns the order.
         */
        public int getOrder() {
            return order;
        }

        public String getSlotName() {
            return slotName;
        }

        public String getWord() {
            return word;
        }

        public String getEntityName() {
            return entityName;
        }

        /**
         * Sets the order.
         */
        public void setOrder(int order) {
            this.order = order;
        }
    }
}
