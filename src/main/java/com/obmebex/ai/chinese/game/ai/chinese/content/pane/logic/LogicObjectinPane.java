/*
 * Runs a drag-onto-boards exercise in which one board and one draggable selection are created per
 * "name" value in the game info. Each selection starts on the board with the same index, and both
 * slide in with the spoken instruction. Each drop stores the dropped entity's data as the answer,
 * then isCorrectEntity judges it with rules that depend on the scene argument. A correct drop
 * locks the piece and plays CorrectFeedbackSequence; when isLocked reports the end, the pane is
 * hidden, the other pieces and the boards slide off, and finish is called. A wrong drop plays
 * scene-specific explanations and returns the piece to its origin.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.logic;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import common.lib.app.core.game.pane.action.base.SequenceCallback;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogicObjectinPane extends BaseAiChineseContentPane {

    public LogicObjectinPane(String[] gameArguments, JadeAssetInfo[] gameAssets, BasePaneWorld world) {
        super(gameArguments, gameAssets, world);
    }

    /**
     * The scene is identified by the first game argument. In this scene every drop is correct, and
     * any correct drop ends the exercise.
     */
    private boolean isBook57Scene9() {
        return gameArguments[0].equals("logic_objectin_book57_scene9");
    }

    /**
     * 课本52场景4
     */
    private boolean isBook52Scene4() {
        return gameArguments[0].equals("logic_objectin_book52_scene4");
    }
    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> result = new ArrayList<>();
        // 创建框
        List<String> objectDataList = PatternMatcher.matchValues(world.getGameInfo().getValues(), "name");
        // The count of "name" values sets how many boards and selections are made.
        int entityCount = objectDataList.size();

        // 创建选项卡的内容
        List<String> boardImages = PatternMatcher.matchValues(world.getGameInfo().getValues(), "board_image");
        // Board i gets placeholder "board_{i+1}" and base asset "board_base". Its attachment shows
        // board_image entry i, or "board" when no board_image values exist, so a non-empty
        // board_image list needs at least as many entries as there are names or get(i) throws.
        for (int i = 0; i < entityCount; i++) {
            String nameBoard = NameBuilder.build("create_board", i);
            // 第1个框 1 2 3 4 5...
            String valueBoard = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s,attachment_name=[board],attachment_info=[%s]",
                    nameBoard,
                    // board_1 board_2 board_3 ...
                    StringFormatter.format("board_%d", (i + 1)),
                    "board_base",
                    // 图形
                    !boardImages.isEmpty() ? boardImages.get(i) : "board"
            );
            result.add(new JadeAssetInfo(nameBoard, "VALUE", valueBoard));
        }

        // 创建选项
        for (int i = 0; i < entityCount; i++) {
            // Selection i shares placeholder "board_{i+1}" with board i, so each piece starts on
            // its board. Its asset is "object_{i+1}", and its data comes from the game-info entry
            // "object_{i+1}_name".
            String name = NameBuilder.build("create_select", i);
            // 第1个框 1 2 3 4 5...
            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,voice=[%s]",
                    name,
                    // board_1 board_2 board_3 ...
                    StringFormatter.format("board_%d", (i + 1)),
                    "object_" + (i + 1),
                    world.getGameInfo().getDataValue(StringFormatter.format("object_%d_name", (i + 1))),
                    "none"
            );
            result.add(new JadeAssetInfo(name, "VALUE", value));
        }
        // In the returned array, the boards come before the selections, and both follow the
        // inherited assets.
        return ArrayUtils.concat(super.getExtraAssets(), result.toArray(new JadeAssetInfo[]{}));
    }

    @Override
    public boolean isLocked() {
        // Only book52_scene4 evaluates the filters below. Every other scene returns true, so there
        // the first correct drop ends the exercise.
        if(isBook57Scene9()){
            return true;
        }
        if(!isBook52Scene4()){
            return true;
        }
        // 课本52场景4
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new NameFilter("create_select"));
        // This filter keeps only touch entities that isCorrectEntity accepts, which in this scene
        // means their data is in the answer list; CountFilter(1) is then applied to that set.
        filters.add(new EntityFilter() {
            @Override
            public boolean matches(Entity entity) {
                if (!(entity instanceof BaseTouchEntity)) {
                    return false;
                }
                return isCorrectEntity((BaseTouchEntity) entity);
            }
        });
        List<EntityFilter> checks = new ArrayList<>();
        checks.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByAll(getEntities(), filters), checks);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 播放语音
        String prefix = getBookId();
        String interaction = prefix + "_interaction";
        // An "instruction" parameter replaces the default voice id (the book id plus
        // "_interaction"), and only its first entry is used.
        String instruction = hasParameter("instruction") ? getParameterArray("instruction")[0] : interaction;

        // 准备要操作的实体
        final List<Entity> selections = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        // The boards are the "create_board" entities built in getExtraAssets.
        final List<Entity> boards = EntityUtil.filterEntitiesByName(getEntities(), "create_board");

        // 从上面滑入
        ActionSequence slideUp = new ActionSequence();
        slideUp.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", instruction));
        slideUp.add(groupAssetValues("object_slide_in"));
        slideUp.add(new ActionCallback() {
            @Override
            protected void buildActions(final ActionList list) {
                for (final Entity entity : selections) {
                    list.add(ActionFactory.show(entity));
                    // Tween.from places each entity at its Y plus the world offset and brings it
                    // back to its current Y over 0.35 seconds.
                    list.add(new TweenAction(world.getTweenManager(), Tween.from(entity, EntityAccessor.Y, 0.35f).target(entity.getY() + world.getOffsetY())));
                }
                for (final Entity entity : boards) {
                    list.add(ActionFactory.show(entity));
                    list.add(new TweenAction(world.getTweenManager(), Tween.from(entity, EntityAccessor.Y, 0.35f).target(entity.getY() + world.getOffsetY())));
                }
            }
        });
        slideUp.run();
    }

    /**
     * The default branch calls checkAnswer. onTouchCancel calls this method only after storing the
     * dropped entity's data with setAnswer, so that order has to be kept.
     */
    private boolean isCorrectEntity(BaseTouchEntity entity){
        if(isBook57Scene9()){
            return true;
        }
        if(isBook52Scene4()){
            return isInAnswerList(entity);
        }
        return checkAnswer();
    }

    /**
     * 是否是正确答案，如果是正确答案列表，则只要选择正确答案列表里的答案即可,无需每次都作答
     */
    private boolean isInAnswerList(BaseTouchEntity entity){
       // The game-info text is stripped of brackets and split on commas, so "[object_1,object_3]"
       // accepts data "object_1" or "object_3". Entries are matched exactly, with no trimming of
       // spaces.
       String answer = getGameInfoValue().getText();
       List<String> answerList = Arrays.asList(answer.replace("[","").replace("]","").split(","));
       return answerList.contains((String) entity.getData());
    }

    @Override
    public void create() {
        super.create();
        // 准备要操作的实体
        List<Entity> boardList = EntityUtil.filterEntitiesByName(getEntities(), "create_board");
        List<Entity> selectionList = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        // Each board starts with its "att" slot attachment set to null.
        for (Entity board : boardList) {
            ((SpineAnimationEntity) board).setAttachment("att", (String) null);
        }

        // The selections are added to the world here, before their positions and z orders are
        // adjusted below.
        world.addEntities(selectionList.toArray(new Entity[]{}));

        // Selection i uses offset entity "object_offset_{i+1}" and board i from the filtered
        // lists, so both lists must be in matching order and boardList must be at least as long. A
        // found offset is added to the piece's position and the origin is recorded again. The z
        // order is set to the board's plus 10, so a board at 5 puts its piece at 15, above it.
        for (int i = 0; i < selectionList.size(); i++) {
            if (getEntityByName("object_offset_" + (i + 1)) != null) {
                selectionList.get(i).setPosition(selectionList.get(i).getPosition().cpy().add(getEntityByName("object_offset_" + (i + 1)).getPosition()));
                ((BaseTouchEntity) selectionList.get(i)).recordOriginState();
            }
            // 层级
            selectionList.get(i).setZOrder(boardList.get(i).getZOrder() + 10);
            // 不可用
            selectionList.get(i).setTouchState(2);
            ((BaseTouchEntity) selectionList.get(i)).recordOriginState();
        }
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity touchedEntity) {
        super.onTouchCancel(touchedEntity);

        ActionSequence as = new ActionSequence();
        // The answer key is the dropped entity's data. It is passed to CorrectFeedbackSequence and
        // is also used to look up the answer-specific wrong explanation.
        final  String answerKey = (String) touchedEntity.getData();
        final List<Entity> selectionList = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        final List<Entity> boardList = EntityUtil.filterEntitiesByName(getEntities(), "create_board");

        // 保存答案
        getGameInfoValue().setAnswer((String) touchedEntity.getData());
        // 结果反馈
        if (isCorrectEntity(touchedEntity)) {
            // 正确结果
            touchedEntity.setTouchState(1);
            // Touch state 1 and turning off interaction stop any further touches on a correctly
            // placed piece.
            touchedEntity.setInteractive(false);

            // 正确结果音效
            as.add(groupAssetValues("correct"));
            // 正确反馈
            as.add(new CorrectFeedbackSequence(this, new AudioSequenceAction[0], touchedEntity, answerKey));

            // 是否是最后一项
            boolean isLast = isLocked();
            // 飞出去
            if (isLast) {
                // 禁用
                EntityUtil.hidePane(this);
                // 正确的跳起来动画
                as.add(groupAssetValues("correct_bounce"));
                // All slide-off tweens go into one parallel Timeline so the selections and boards
                // move together. The dropped piece is left out, since CorrectFeedbackSequence
                // already hides it.
                as.add(new ActionGroup() {
                    @Override
                    protected void buildSequence(final ActionSequence as) {
                        Timeline timeline = Timeline.createParallel();
                        for (final Entity entity : selectionList) {
                            if (entity != touchedEntity) {
                                timeline.push(Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getOffsetY()));
                            }
                        }
                        for (final Entity entity : boardList) {
                            timeline.push(Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getOffsetY()));
                        }
                        as.add(new TweenAction(world.getTweenManager(), timeline));
                    }
                });

                // 返回
                as.add(new SequenceCallback() {
                    @Override
                    public void invoke() {
                        // finish is queued last, so it runs after the bounce and the slide-off.
                        finish();
                    }
                });
            }
        } else {
            // 错误结果音效
            as.add(groupAssetValues("incorrect"));
            // 错误的主要解释音效
            as.add(explanationAudioAsync(gameArguments[0], "wrong", null));
            
            // 按所选对象播放的错误解释音效
            if (gameArguments[0].equals("logic_objectin_book31_scene7"))
            	as.add(explanationAudioAsync(gameArguments[0], "wrong", (String) touchedEntity.getData()));
            
            // 选中特定对象时的错误解释音效
            if (gameArguments[0].equals("logic_objectin_book32_scene2") && touchedEntity.getData().equals("object_3"))
            	as.add(explanationAudioAsync(gameArguments[0], "wrong2", null));
            
            // 错误的特殊解释音效
            if (hasVoiceExplanation(gameArguments[0], "wrong", answerKey)) {
                // Wrong explanations can stack in this order: the generic one, the per-object one
                // for book31_scene7, "wrong2" for object_3 in book32_scene2, and then any
                // answer-specific one.
                as.add(explanationAudioAsync(gameArguments[0], "wrong", answerKey));
            }
            // 摇摆的动画
            as.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(touchedEntity)));
            // 缓慢返回的动画
            as.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", stripPanePrefix(touchedEntity.getEntityName())));
            // 恢复角度
            as.add(ActionFactory.rotateTo(touchedEntity, touchedEntity.getOriginRotation()));

            // This runs after the revert and the rotation. If the content pane is no longer
            // enabled at that point, the piece is kept non-interactive.
            as.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    if(!isContentPaneEnabled()){
                        // 禁止交互
                        touchedEntity.setInteractive(false);
                    }

                }
            }));

        }

        // Both branches build the full sequence first. setAnswer and the touch-state changes above
        // take effect immediately, while the queued sounds and tweens play once the sequence runs.
        as.run();
    }
}
