/*
 * Runs a fill-in game: the player taps a colour entity to select it, then taps a bounding-box
 * region of the create_fill Spine animation to fill that slot. getExtraAssets generates one
 * clickable create_select entity per color_spine_N asset, create gives each its color_value_N data
 * and seeds answers with one "-1" per entry of color_right_order, and onStart hides the att slot
 * named by each entity's tag. onTouchCancel tracks the selected entity, writes its tag into
 * answers, reveals the slot and ends the pane once answers equals color_right_order. If every slot
 * is filled but some are wrong, only the wrong slots are cleared. targetSlotIndex holds a 1-based
 * slot number shared by onTouchCancel, onDropCheck and isPreviousSlotCorrect.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseClickableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.util.ArrayUtils;

import app.autotest.check.AutoTestCheck;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.layout.PaneLayoutUtil;
import engine.framework.app.core.game.pane.effect.bone.BoneLocator;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

// 填词游戏
@AutoTestConfig(configurationClass = WordgameFillPane.class, delay = 1.5f)
@TestClass(type = TestDataClassType.clickable)
public class WordgameFillPane extends BaseAiChineseContentPane {

    // 颜色: 已选择图标
    private BaseClickableSpineEntity selected;

    // 效果: 黑板绿板
    private BlackboardActions bearHandRunnable;

    // 玩家判断: 多区域填词游戏
    private int targetSlotIndex;

    // 玩家判断: 空区域 填词游戏
    private List<String> answers = new ArrayList<>();

    // 判断单词
    private List<Integer> getMismatchedIndices() {
        // Collects zero-based positions where the player's answer differs from color_right_order;
        // for example answers [2,-1,3] against [2,1,3] yields [1]. It assumes answers has at least
        // as many entries as the parameter array, which create guarantees.
        List<Integer> wrongIndex = new ArrayList<Integer>();
        String[] answer = getParameterArray("color_right_order");
        for (int i = 0; i < answer.length; i++) {
            // An unfilled slot still holds "-1", so it counts as a mismatch here.
            if (!answers.get(i).equals(answer[i])) {
                wrongIndex.add(i);
            }
        }
        return wrongIndex;
    }

    // 判断词组填满
    private boolean isFilled() {
        // "-1" marks an empty slot; an empty answers list counts as filled.
        boolean fill = true;
        for (String s : answers) {
            if (s.equals("-1")){
                fill = false;
            }
        }
        return fill;
    }

    public WordgameFillPane(String[] names, JadeAssetInfo[] data, BasePaneWorld world) {
        super(names, data, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> jadeAssetInfos = new ArrayList<>();
        String nameSelect = "create_select";
        // The number of color_spine_N assets decides how many selectable colours are generated;
        // with three such assets this loop builds entries for color_pos_1 to color_pos_3.
        int tempCnt = PatternMatcher.count(world.getAssets().getAssetNames(), "color_spine_[1-9]+");
        for (int i = 0; i < tempCnt; i++) {
            String name = NameBuilder.build(nameSelect, i);
            String placeholderImage = "color_pos_" + (i + 1);
            String assetInfo = "color_spine_" + (i + 1);
            // The data field is the 1-based colour number; create later overwrites the entity data
            // with color_value_N.
            String data = String.valueOf(i + 1);
            String value = StringFormatter.format(
                    "entity_creation:" + "name=%s,class=click,placeholder=%s,asset_info=%s,data=%s", name,
                    placeholderImage, assetInfo, data);
            jadeAssetInfos.add(new JadeAssetInfo(name, "VALUE", value));
        }
        // The generated entries are appended after the base pane's extra assets.
        return ArrayUtils.concat(super.getExtraAssets(), jadeAssetInfos.toArray(new JadeAssetInfo[0]));
    }

    @Override
    public void create() {
        super.create();

        // The create_select entities here are assumed to be in the same order as the generated
        // assets, so entity i receives color_value_(i+1).
        List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (int i = 0; i < entities.size(); i++) {
            String data = getValue("color_value_" + (i + 1));
            entities.get(i).setData(data);
        }
        world.addEntities(entities.toArray(new Entity[0]));

        // 效果: 黑板触摸准备
        ((BaseTouchEntity) getEntityByName("create_fill")).prepareTouch();
        // 效果: 黑板绿板
        this.bearHandRunnable = BlackboardActions.forPane(this);

        // 玩家判断: 填词游戏
        String[] answer = getParameterArray("color_right_order");
        for (int i = 0; i < answer.length; i++) {
            // One "-1" placeholder per expected answer; later methods index answers by slot number
            // minus one and rely on this size.
            answers.add("-1");
        }

    }

    // slot ID判定
    @AutoTestCheck()
    public boolean onDropCheck(Entity dragEntity) {
        // A drop on a placeholder advances targetSlotIndex by one, so consecutive drops walk slot
        // 1, 2, 3 in order; any other target restarts the count at 0.
        if (dragEntity instanceof PlaceholderEntity) {
            targetSlotIndex += 1;
            // If the slot just reached already holds its correct answer, the "right" animation
            // plays and false is returned.
            if (isPreviousSlotCorrect()) {
                ((SpineAnimationEntity) getEntityByName("create_fill"))
                        .playAnimation("right", false);
                return false;
            }
        } else {
            this.targetSlotIndex = 0;
        }
        return true;
    }

    // 全部填满后，开始统一判定答案
    @Override
    public boolean isLocked() {
        // Unlike isFilled, this needs every slot to match color_right_order exactly; any "-1"
        // entry makes it false.
        String[] answer = getParameterArray("color_right_order");
        boolean finished = true;
        for (int i = 0; i < answer.length; i++) {
            if (!answers.get(i).equals(answer[i])) {
                finished = false;
            }
        }
        return finished;
    }

    // 重置slot ID
    public void resetSlotIndex() {
        this.targetSlotIndex = 0;
    }

    @SourcePosition(type = TestDataPositionType.entityList)
    public List<Entity> getEntityList() {
        // Builds the list used as the test entity source: each draggable colour followed by every
        // placeholder.
        List<Entity> targetEntityList = new ArrayList<>();

        // 获取所有锚点位置
        SpineAnimationEntity colorFill = (SpineAnimationEntity) getEntityByName("create_fill");

        // 查找所有bb部件位置
        List<Vector2> boneLocations = PaneLayoutUtil.getBoundingBoxPositions(colorFill, "bb");

        // One placeholder per "bb" bounding box, moved onto the matching box position.
        List<Entity> dragableTargetPositions = PaneLayoutUtil.createPlaceholders(this, boneLocations.size());
        for (int i = 0; i < dragableTargetPositions.size(); i++) {
            dragableTargetPositions.get(i).setPosition(boneLocations.get(i));
        }

        // 当前剩余可拖动颜色
        List<Entity> dragableEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        // Every placeholder is repeated after each colour, so 2 colours and 3 slots give
        // [c1,p1,p2,p3,c2,p1,p2,p3].
        for (Entity dragEntity : dragableEntities) {
            targetEntityList.add(dragEntity);
            targetEntityList.addAll(dragableTargetPositions);
        }
        return targetEntityList;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Default voice identifier is the game id joined with gameArguments[1]; a non-null
        // instruction parameter replaces it with its first value.
        String identifier = getGameInfoValue().getId() + "_" + gameArguments[1];
        if (getParameterArray("instruction") != null) {
            identifier = getParameterArray("instruction")[0];
        }
        List<Entity> entities = EntityUtil.filterEntitiesByName(this.getEntities(), "create_select");

        ActionSequence sa = new ActionSequence();
        sa.add(this.bearHandRunnable.buildEnterAction());
        sa.add(this.getExtendedAction(
                "audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", identifier));
        sa.add(ActionFactory.show(this.getEntityByName("create_fill")));
        // Each colour's tag names an att slot, which is hidden so all regions start empty.
        for (Entity entity : entities) {
            String name = (String) ((BaseTouchEntity) entity).getTag();
            sa.add(ActionFactory.setSlotAlpha(((SpineAnimationEntity) this.getEntityByName("create_fill")),
                    "att" + name, 0.0f));
        }

        // The "in" animation of the colours is played only when no TV component is present.
        if (world.isTvComponentAbsent()) {
            List<Entity> finalEntities = entities;
            sa.add(new ActionCallback() {
                @Override
                protected void build(ActionList al) {
                    for (Entity entity : finalEntities) {
                        al.add(ActionFactory.playAnimation(((SpineAnimationEntity) entity), new String[]{"in"}, null));
                    }
                }
            });
        }

        // Nothing above runs until the sequence is started here.
        sa.start();
    }

    // 判定当前slot: 正确
    public boolean isPreviousSlotCorrect() {
        if (targetSlotIndex <= 0) {
            return false;
        }
        String[] answer = getParameterArray("color_right_order");
        return answers.get(targetSlotIndex - 1).equals(answer[targetSlotIndex - 1]);
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        List<Entity> entities = EntityUtil.filterEntitiesByName(this.getEntities(), "create_select");

        ActionSequence sequence = new ActionSequence();
        // A tap on a colour changes the selection; a tap on create_fill tries to fill a region.
        if (entity.getName().contains("create_select")) {
            BaseClickableSpineEntity previous = selected;
            // Re-tapping the current selection does nothing.
            if (entity == previous) {
                sequence.add(new NoOpAction());

            } else {
                sequence.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList al) {
                        if (previous != null) {
                            al.add(ActionFactory.playAnimation(previous, new String[]{"to_unselect"}, "unselect_idle"));
                        }
                        al.add(ActionFactory.playAnimation(entity, new String[]{"to_select"}, "select_idle"));
                    }
                });

                // selected is updated at once, before the queued animations run, so the next tap
                // already sees the new selection.
                selected = (BaseClickableSpineEntity) entity;
            }
        } else {
            String paneName = this.stripPanePrefix(entity.getName());
            if (paneName.equals("create_fill")) {
                // Tapping the board with no colour selected is ignored.
                if (selected == null) {
                    sequence.add(new NoOpAction());

                } else {
                    SpineAnimationEntity animationEntity = (SpineAnimationEntity) getEntityByName("create_fill");
                    float x = entity.getTouchPosition().x;
                    float y = entity.getTouchPosition().y;
                    // 找区域index
                    int tempIndex = BoneLocator.findSlotIndex(animationEntity, "bb", x, y);
                    // The touched slot number is stored so isPreviousSlotCorrect below checks this
                    // slot.
                    this.targetSlotIndex = tempIndex;

                    // 当前空有内容，无视操作
                    if (tempIndex == -1 || ((SpineAnimationEntity) getEntityByName("create_fill")).getSlot("bb" + tempIndex)
                            .getAttachment() != null) {
                        // A miss (-1) or a region whose bb slot already has an attachment leaves
                        // the board unchanged.
                        sequence.add(new NoOpAction());

                    } else if (tempIndex == -1) {
                        sequence.add(new NoOpAction());

                    } else {
                        // Slot numbers are 1-based, so filling region bb2 writes the selected tag
                        // into answers[1].
                        answers.set(tempIndex - 1, (String) selected.getTag());

                        // 显示填入区域
                        sequence.add(ActionFactory.setSlotAlpha(((SpineAnimationEntity) this.getEntityByName("create_fill")),
                                "att" + tempIndex, 1.0f));

                        // The slot shows the selected colour's data, the color_value_N string set
                        // in create.
                        sequence.add(ActionFactory.createAttachmentAction(((SpineAnimationEntity) this.getEntityByName("create_fill")),
                                "att" + tempIndex, (String) selected.getData()));

                        // 错误判定: 如果当前区域判错, 0.5秒后取消填词
                        if (world.isTvComponentPresent()) {
                            // With a TV component present, a wrong fill plays feedback and hides
                            // the slot again after 0.5 seconds; the tag stays in answers.
                            if (!isPreviousSlotCorrect()) {
                                sequence.add(this.randomWrongFeedbackAsync());
                                sequence.add(ActionFactory.delay((this.world.getActionTarget()), 0.5f));
                                sequence.add(ActionFactory.setSlotAlpha(((SpineAnimationEntity) this.getEntityByName("create_fill")),
                                        "att" + tempIndex, 0.0f));
                            }
                        }

                        // isLocked is evaluated now, with the answer just written, not when the
                        // sequence runs.
                        if (isLocked()) {
                            // hidePane is called directly, so it happens before any of the queued
                            // win actions.
                            EntityUtil.hidePane(this);
                            sequence.add(this.explanationAudio(this.gameArguments[0], "right", null));
                            sequence.add(ActionFactory.disableInput((JadeWorld) this.world));
                            // Input is disabled before the short pause, so no further taps change
                            // answers during the exit.
                            sequence.add(ActionFactory.delay((this.world.getActionTarget()), 0.5f));

                            sequence.add(new ActionCallback() {
                                @Override
                                protected void build(ActionList al) {
                                    al.add(WordgameFillPane.this.bearHandRunnable.buildExitAction(WordgameFillPane.this.getEntityByName("create_fill")));
                                    for (Entity entity : entities) {
                                        // Each colour entity is tweened along Y by the view width
                                        // over 0.6 seconds.
                                        al.add(new TweenAction(WordgameFillPane.this.world.getActionTarget(),
                                                Tween.to(entity, EntityAccessor.Y, 0.6f).target((entity.getY() + WordgameFillPane.this.world.getViewWidthPx()))));
                                    }
                                }
                            });

                            sequence.add(new InstantAction() {
                                @Override
                                public void run() {
                                    // finish runs only after every earlier win action in the
                                    // sequence.
                                    finish();
                                }
                            });

                        } else if (isFilled()) {
                            // When all slots are filled but some are wrong, only the mismatched
                            // slots are reset to "-1" and hidden, so correct ones stay in place.
                            for (Integer index : getMismatchedIndices()) {
                                answers.set(index, "-1");
                                // The wrong audio and the 0.2 second delay are added once per
                                // mismatched slot, so three wrong slots play them three times.
                                sequence.add(this.explanationAudio(gameArguments[0], "wrong", null));
                                sequence.add(ActionFactory.delay((this.world.getActionTarget()), 0.2f));
                                sequence.add(ActionFactory.setSlotAlpha((SpineAnimationEntity) getEntityByName("create_fill"),
                                        "att" + (index + 1), 0.0f));
                            }
                        }

                    }
                }
            }
        }

        // Every branch adds at least one action or nothing at all, and the sequence is always
        // started.
        sequence.start();
    }
}
