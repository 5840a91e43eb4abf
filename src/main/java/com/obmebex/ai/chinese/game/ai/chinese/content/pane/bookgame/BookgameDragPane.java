/*
 * Runs a drag-and-drop picture-book game: getExtraAssets declares one click entity plus one
 * draggable per "placeholder_select" asset, create() makes the click entity cover the whole world
 * and layers the draggables above it, and onStart plays the instruction voice and book animations,
 * then arms the draggables invisibly. A press shows the dragged entity and blanks the interaction
 * slots on the "drawbook" Spine entity. The drop, handled in onTouchCancel, counts as correct only
 * inside the "bb_interaction" bounding box. The round counter and totalRound are shared by
 * onTouchCancel, getInteractionSuffix and isLocked, which together decide which animation plays
 * and when the pane finishes.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import core.engine.app.base.game.pane.action.base.CallbackAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.lib.chinese.core.game.view.action.common.DeferredAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.animation.tween.TweenFactory;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.layout.PaneLayoutUtil;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 书本游戏（绘本拖放）
 */
@AutoTestConfig(configurationClass = BookgameDragPane.class)
@TestClass(type = TestDataClassType.draggable)
public class BookgameDragPane extends BaseAiChineseContentPane {

    // 正确拖动次数
    private int round;

    // 允许拖动的总次数，默认-1不限制
    private int totalRound = -1;

    public BookgameDragPane(String[] gameArguments, JadeAssetInfo[] paneAsset, BasePaneWorld world) {
        super(gameArguments, paneAsset, world);
    }

    /**
     * 寻找互动动画的名字
     *
     * @param entity
     * @return
     */
    private List<String> findInteractionNames(BaseTouchEntity entity) {
        List<String> animationNames = new ArrayList<String>();

        // The value returned by resetPlaybackSettings is cast to String and used as the per-entity
        // part of every interaction animation name, so a non-String value fails the cast here.
        String interactionSuffix = (String) entity.resetPlaybackSettings();

        // Probes numbered names until the first gap: with suffix "2" and animations interaction2_1
        // and interaction2_2 present, both are returned and the search stops at interaction2_3. If
        // interaction2_1 is missing, the list is empty.
        int nameSuffix = 1;
        String animationName = "interaction" + interactionSuffix + "_" + nameSuffix;
        while (((SpineAnimationEntity) getBookPaneEntity("drawbook")).findAnimation(animationName) != null) {
            animationNames.add(animationName);
            animationName = "interaction" + interactionSuffix + "_" + (++nameSuffix);
        }

        return animationNames;
    }

    /**
     * 游戏需要的额外资源
     *
     * @return
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();

        // Voice asset names matching voice followed by digits are paired by index with the
        // draggables below; voices.get(i) supplies the voice of draggable i.
        List<String> voices = PatternMatcher.match(world.getAssetData().getNames(), "voice[0-9]+");
        // The number of names starting with "placeholder_select" decides how many draggables are
        // declared, e.g. three such assets give draggables on placeholder_select1 to
        // placeholder_select3 with data 1 to 3.
        int selectNum = PatternMatcher.countByPrefix(world.getAssetData().getNames(), "placeholder_select");
        // 添加点击对象
        for (int i = 0; i < 1; i++) {
            // The loop runs exactly once, so a single click entity is declared, placed on
            // placeholder_select1 with the "bone_drag" asset.
            String name = NameBuilder.build("create_touch", i);
            String value = StringFormatter.format("entity_creation:name=%s,class=click,placeholder=%s,asset_info=%s",
                    new String[]{name, "placeholder_" + "select" + (i + 1), "bone_drag"});
            assets.add(new JadeAssetInfo(name, "VALUE", value));
        }

        for (int i = 0; i < selectNum; i++) {
            String name = NameBuilder.build("create_select", i);
            // Each draggable gets a 1-based placeholder, asset and data value from its 0-based
            // index; when no voice assets exist, the voice field is "none".
            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,voice=%s",
                        new String[]{name, "placeholder_" + "select" + (i + 1), "select" + (i + 1), String.valueOf(i + 1),
                        !voices.isEmpty() ? world.getAssetData().getValue(voices.get(i)) : "none"});

            assets.add(new JadeAssetInfo(name, "VALUE", value));
        }


        // The inherited extra assets come first, followed by the click entity and then the
        // draggables.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0])});
    }

    /**
     * 按下时显示拖动对象并隐藏互动动画
     *
     * @param entity
     */
    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        // 隐藏所有互动动画
        List<String> animationNames = findInteractionNames(entity);

        ActionSequence actions = new ActionSequence();

        // The pressed entity is made fully opaque because onStart and a failed drop leave
        // draggables at alpha 0.
        actions.add(ActionFactory.setAlpha(entity, 1.0F));

        for (String animationName : animationNames) {
            // The interaction animation names found for this entity are used as slot names, so
            // each of those slots is hidden while dragging.
            actions.add(ActionFactory.setSlotAlpha((SpineAnimationEntity) getBookPaneEntity("drawbook"), animationName, 0.0F));
        }

        actions.start();
    }


    /**
     * 设置动画和效果
     */
    @Override
    public void create() {
        super.create();

        // 点击区域覆盖整个场景
        BaseTouchEntity touchTarget = (BaseTouchEntity) getEntityByName("create_touch_a");
        // The touch rectangle spans from the origin to the world's width and height, so any press
        // that reaches no draggable lands on this entity.
        touchTarget.setTouchArea(new Rectangle(0, 0, world.getWidth(), world.getHeight()));
        touchTarget.setVisibility(Entity.VISIBLE);

        // 将拖动的对象拖到最上层
        List<Entity> selectables = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (Entity entity : selectables) {
            // State 2 marks a draggable as not yet placed; a correct drop switches it to 1.
            entity.setInteractionState(2);
            ((BaseTouchEntity) entity).recordOriginState();
            // Placing each draggable one z-step above the click target keeps it drawn over the
            // full-screen target.
            entity.setZOrder(touchTarget.getZOrder() + 1);
        }

        // 获取用户预设的拖动次数
        if (hasParameter("round")) {
            // Only the first "round" value is read, and Integer.parseInt throws on non-numeric
            // text, so create() fails for such a value.
            totalRound = Integer.parseInt(getParameterArray("round")[0]);
        }

    }

    /**
     * 是否完成所有拖动
     *
     * @return
     */
    @Override
    public boolean isLocked() {
        // 判断拖动是否完成
        if (totalRound != -1) {
            // With a preset count, the pane locks once enough correct drops have happened, e.g.
            // totalRound 3 locks after the third.
            return round >= totalRound;
        } else {
            List<EntityFilter> selectableInteractionMatcher = new ArrayList();
            // Without a preset count, completion depends on every "create_select" entity passing
            // this single CountFilter(1).
            selectableInteractionMatcher.add(new CountFilter(1));

            // 所有拖动对象都满足条件时返回true
            return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "create_select"), selectableInteractionMatcher);
        }
    }

    /**
     * 互动区域为多个
     *
     * @return
     */
    @DestinationPosition(type = TestDataPositionType.vectorList)
    public List<Vector2> getInteractionPositions() {

        // Each "bb_interaction" bounding box on the drawbook gives one drop target for automated
        // tests.
        List<Vector2> interactionPositions = PaneLayoutUtil.getBoundingBoxPositions((SpineAnimationEntity) getBookPaneEntity("drawbook"), new String[]{"bb_interaction"});
        if (gameArguments[0].equals("bookgame_drag_book31_scene8")){
            for (Vector2 vector2 : interactionPositions) {
                // For this one scene the returned vectors keep their x but get a fixed y, 700
                // above the world's vertical offset.
                vector2.y = world.getOffsetY() + 700.0F;
            }
        }
        return interactionPositions;
    }


    /**
     * 开始游戏
     */
    @Override
    public void onStart() {
        super.onStart();

        String interactionPrefix = getBookId() + "_interaction";

        // An "instruction" parameter overrides the voice prefix; otherwise the book id plus
        // "_interaction" is substituted for the "?" in the audio action string.
        String oppositePrefix = hasParameter("instruction") ? getParameterArray("instruction")[0] : interactionPrefix;

        List<Entity> targets = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        ActionSequence actions = new ActionSequence();

        // 播放指引语音
        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", new String[]{oppositePrefix}));

        // The prepare animation plays once and the idle animation loops after it; each is added
        // only if the drawbook defines it.
        if (((SpineAnimationEntity) getBookPaneEntity("drawbook")).hasAnimation("interaction_prepare")) {
            actions.add(ActionFactory.playAnimation((SpineAnimationEntity) getBookPaneEntity("drawbook"), "interaction_prepare", false));
        }

        if (((SpineAnimationEntity) getBookPaneEntity("drawbook")).hasAnimation("interaction_idle")) {
            actions.add(ActionFactory.playAnimation((SpineAnimationEntity) getBookPaneEntity("drawbook"), "interaction_idle", true));
        }

        // Every draggable gets touch enabled and is then set to alpha 0, so it reacts to presses
        // but stays invisible until onTouchDown makes it opaque.
        actions.add(new DeferredAction() {
            @Override
            protected void populate(ActionList list) {
                for (int i = 0; i < targets.size(); i++) {
                    BaseAttachmentEntity target = (BaseAttachmentEntity) targets.get(i);
                    list.add(ActionFactory.enableTouch(new Entity[]{target}));

                    list.add(ActionFactory.setAlpha(target, 0.0F));
                }
            }
        });

        actions.start();
    }

    /**
     * 拖放
     *
     * @param entity 被拖放的实体
     */
    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        ActionSequence actions = new ActionSequence();
        // 互动动画的名字
        List<String> animationNames = findInteractionNames(entity);

        // 点击背景时播放错误语音
        if (entity.getName().contains("create_touch_a")) {
            // A release on the full-screen click entity always queues the generic wrong
            // explanation.
            actions.add(explanationAudioAsync(gameArguments[0], "wrong", null));
            if (gameArguments[0].equals("bookgame_drag_book51_scene7")){
                // In this scene a second wrong clip is chosen by whether the release point lies
                // inside "bb_special_wrong1": "special" inside, "object" outside.
                if (((SpineAnimationEntity) getBookPaneEntity("drawbook")).isInsideBoundingBox("bb_special_wrong1", entity.getTouchPosition().x, entity.getTouchPosition().y)){
                    actions.add(explanationAudioAsync(gameArguments[0], "wrong", "special"));
                } else {
                    actions.add(explanationAudioAsync(gameArguments[0], "wrong",  "object"));
                }
            }
        } else if (((SpineAnimationEntity) getBookPaneEntity("drawbook")).isInsideBoundingBox("bb_interaction", entity.getTouchPosition().x, entity.getTouchPosition().y)) {

            // Rounds are counted only when a preset total exists, and the pane is hidden as soon
            // as the count reaches it.
            if(totalRound != -1) {
                round++;

                // 如果做完了所有次
                if(round >= totalRound){
                    EntityUtil.hidePane(this);
                }
            }

            // 更新拖动对象状态
            entity.setInteractionState(1);

            // The correctly placed draggable is hidden and loses touch, so it cannot be dragged
            // again.
            actions.add(ActionFactory.hide(entity));

            actions.add(ActionFactory.disableTouch(new Entity[]{entity}));

            // 播放正确反馈
            actions.add(groupAssetValues("correct"));

            // 显示所有互动动画
            if (gameArguments[0].equals("bookgame_drag_book31_scene4")) {
                for (String animationName : animationNames) {
                    // Only this scene shows the entity's interaction slots around its animation
                    // and hides them again afterwards.
                    actions.add(ActionFactory.setSlotAlpha((SpineAnimationEntity) getBookPaneEntity("drawbook"), animationName, 1.0F));
                }
            }

            // 播放待机动画
            if (((SpineAnimationEntity) getBookPaneEntity("drawbook")).hasAnimation("interaction_idle")) {
                // setAnimation is used for the looping idle animation here, while the drop
                // animation below goes through playAnimation.
                actions.add(ActionFactory.setAnimation((SpineAnimationEntity) getBookPaneEntity("drawbook"), "interaction_idle"));
            }

            // 播放各物品音效
            actions.add(createSoundAction("cateat"));

            actions.add(createSoundAction("lotus"));

            actions.add(createSoundAction("car"));

            actions.add(createSoundAction("apple"));

            actions.add(createSoundAction("kaorou"));

            actions.add(createSoundAction("douzi"));

            actions.add(createSoundAction("apple"));

            actions.add(createSoundAction("jian"));

            actions.add(createSoundAction("ji"));

            actions.add(createSoundAction("qiu"));

            actions.add(createSoundAction("dingzi"));

            // 播放互动动画
            actions.add(ActionFactory.playAnimation((SpineAnimationEntity) getBookPaneEntity("drawbook"), "interaction_" + getInteractionSuffix(entity), false));

            // 隐藏所有互动动画
            if (gameArguments[0].equals("bookgame_drag_book31_scene4")) {
                for (String animationName : animationNames) {
                    actions.add(ActionFactory.setSlotAlpha((SpineAnimationEntity) getBookPaneEntity("drawbook"), animationName, 0.0F));
                }
            }

            // 如果完成了所有互动
            if (isLocked()) {
                // isLocked is checked after round and the interaction state have been updated, so
                // the final correct drop is the one that triggers the ending.
                EntityUtil.hidePane(this);

                // 禁用所有触摸事件
                canInteract = false;

                // 播放结束动画和语音
                actions.add(new DeferredAction() {
                    @Override
                    protected void populate(ActionList list) {
                        // The finish animation plays only if the drawbook defines it; the "right"
                        // explanation is always added after it.
                        if (((SpineAnimationEntity) BookgameDragPane.this.getBookPaneEntity("drawbook")).hasAnimation("interaction_finish")) {
                            list.add(ActionFactory.playAnimation((SpineAnimationEntity) BookgameDragPane.this.getBookPaneEntity("drawbook"),
                                    "interaction_finish", false));
                        }
                        // 播放正确讲解语音
                        list.add(BookgameDragPane.this.explanationAudio(BookgameDragPane.this.gameArguments[0], "right", null));
                    }
                });
                // The callback is queued last, so finish() runs only after every earlier action of
                // this drop.
                actions.add(new CallbackAction() {
                    @Override
                    public void execute() {
                        BookgameDragPane.this.finish();
                    }
                });
            }
        } else {
            // Wrong-drop audio falls back in order: random feedback for this scene, then a
            // "select"-specific clip, then the generic clip; if neither clip exists, no audio
            // plays.
            if (gameArguments[0].equals("bookgame_drag_book14_scene2")) {
                actions.add(randomWrongFeedbackAsync());
            } else if (hasVoiceExplanation(gameArguments[0], "wrong", "select")){
                actions.add(explanationAudioAsync(gameArguments[0], "wrong", "select"));
            } else if(hasVoiceExplanation(gameArguments[0], "wrong", null)){
                actions.add(explanationAudioAsync(gameArguments[0], "wrong", null));
            }
            // 将旋转角度设置为原本的角度
            actions.add(ActionFactory.rotateTo(entity, entity.getOriginRotation()));

            // 播放哆嗦动画
            actions.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));

            // 对象退回原位
            actions.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(entity.getName())}));

            // 隐藏拖动动画的对象
            actions.add(ActionFactory.setAlpha(entity, 0.0F));

            // 重新显示所有互动动画
            for (String animationName : animationNames) {
                // The slots hidden by onTouchDown are shown again because the drag failed.
                actions.add(ActionFactory.setSlotAlpha((SpineAnimationEntity) getBookPaneEntity("drawbook"), animationName, 1.0F));
            }
        }

        actions.start();
    }

    /**
     * 获取互动动画的后缀
     * @param entity
     * @return
     */
    private String getInteractionSuffix(BaseTouchEntity entity){
        // With a preset total, the suffix is the round count, already incremented for the current
        // drop; otherwise it is the entity's own value from resetPlaybackSettings.
        if(totalRound != -1){
            return String.valueOf(round);
        }

        return (String) entity.resetPlaybackSettings();
    }

    /**
     * 点击目标所有目标名字
     */
    @SourcePosition(type = TestDataPositionType.entityNamePrefix)
    public String getSelectNamePrefix() {
        // Automated tests use this prefix to find the draggables declared in getExtraAssets.
        return "create_select";
    }
}
