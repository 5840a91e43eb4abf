/*
 * Runs a drag-and-drop pane where each dragged object must be dropped onto a box whose name
 * parameters list that object's data string. getExtraAssets adds one draggable create_select per
 * "pos" position, and create() then hides the selects and layers each box_spine around its
 * box_front slot. onStart disables touch, plays the instruction voice and slides the boxes in.
 * onTouchDown hides the object's drawbook animations and shows the drag entity; onTouchCancel
 * either plays the box's drop animation, finishing once isLocked holds, or wobbles, reverts and
 * restores the drawbook picture. The data string on each select ties together drawbook animation
 * names, drop animation names and box parameters.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.object;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.animation.IdleAnimator;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ContainerEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.animation.tween.TweenFactory;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.util.text.format.StringFormatter;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 将对象拖入对应框的内容面板
 */
@AutoTestConfig(
        configurationClass = ObjectOut2Pane.class,
        delay = 2
)
@TestClass(type = TestDataClassType.draggable)
public class ObjectOut2Pane extends BaseAiChineseContentPane {

    /* Parameters */

    private static final String PARAMETER_COUNT = "count";

    /* Constructor */

    public ObjectOut2Pane(String[] gameArguments, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(gameArguments, assets, world);
    }

    /* Utilities */

    /**
     * 列出 drawbook 中与对象对应的所有动画
     *
     * @return 动画列表
     */
    private List<String> listObjectNames(String name) {
        // Probes drawbook for "object<name>_1", "object<name>_2" and so on, stopping at the first
        // index that has no animation.
        List<String> animationNames = new ArrayList<>();
        // The drawbook entity must be a SpineAnimationEntity, or this cast throws.
        SpineAnimationEntity livingImage = (SpineAnimationEntity) getEntityByAssetPath("drawbook");
        int index = 1;
        while (true) {
            // 逐个查找并枚举
            String animationName = "object" + name + "_" + index;
            // For name "2" with object2_1 and object2_2 present, the loop returns both names and
            // stops at index 3. A gap hides later indexes, and the list is empty when object2_1 is
            // missing.
            if (livingImage.findAnimation(animationName) == null) {
                break;
            }

            animationNames.add(animationName);
            ++index;
        }

        return animationNames;
    }

    /**
     * 获取满足数量条件 1 的 create_select 对象
     *
     * @return 对象列表
     */
    private List<Entity> getSelectOneEntities() {
        // Both the name filter and the count filter are combined in one list passed to
        // filterEntitiesByAll; only the count argument differs from getSelectTwoEntities.
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new NameFilter("create_select"));
        filters.add(new CountFilter(1));
        return EntityUtil.filterEntitiesByAll(getEntities(), filters);
    }

    /**
     * 获取满足数量条件 2 的 create_select 对象
     *
     * @return 对象列表
     */
    private List<Entity> getSelectTwoEntities() {
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new NameFilter("create_select"));
        filters.add(new CountFilter(2));
        return EntityUtil.filterEntitiesByAll(getEntities(), filters);
    }

    /* Override */

    /**
     * 按位置数量为每个位置生成可拖动的 create_select 资源
     *
     * @return 父类资源与新建资源合并后的数组
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        // 根据位置数量重复构建
        List<JadeAssetInfo> selects = new ArrayList<>();

        // The number of "pos" entries among the game positions decides how many draggable selects
        // are built.
        List<?> placeholders = PatternMatcher.match(world.getGameInfo().getPositions(), "pos");
        for (int index = 0; index < placeholders.size(); ++index) {
            // The name uses the zero-based index, while placeholder, asset and data use index + 1.
            // For index 0 this gives placeholder object_1_pos, asset object_1 and data "1". That
            // data string is later read back as the object's identifier.
            String createName = NameBuilder.build("create_select", index);
            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,voice=[%s]",
                    new String[]{
                            createName,
                            StringFormatter.format("object_%d_pos", new Object[]{index + 1}),
                            "object_" + (index + 1),
                            String.valueOf(index + 1),
                            "none"
                    }
            );
            // Each generated entry is wrapped as a "VALUE" asset under the create_select name.
            selects.add(new JadeAssetInfo(createName, "VALUE", value));
        }

        // Parent assets come first and the generated selects are appended after them.
        return ArrayUtils.concat(new JadeAssetInfo[][]{
                super.getExtraAssets(),
                selects.toArray(new JadeAssetInfo[0])
        });
    }

    /**
     * 检查所有 create_select 对象是否都满足数量条件
     *
     * @return 是否全部完成
     */
    @Override
    public boolean isLocked() {
        List<EntityFilter> filters = new ArrayList<>();

        // isLocked reports whether every create_select passes CountFilter(1); onTouchCancel calls
        // it to decide whether the pane ends.
        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        filters.add(new CountFilter(1));

        return EntityUtil.allMatch(selects, filters);
    }

    /**
     * 禁用元素，播放指令语音并让框滑入
     */
    @Override
    public void onStart() {
        // super.onStart() runs before the sequence is built.
        super.onStart();

        // 收集框与选项
        List<Entity> boxes = EntityUtil.filterEntitiesByName(getEntities(), "box_spine");
        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        ActionSequence startSequence = new ActionSequence();
        // Selects and boxes are made untouchable before the intro plays, so nothing can be dragged
        // mid-animation.
        startSequence.add(ActionFactory.disableTouch(selects.toArray(new Entity[0])));
        startSequence.add(ActionFactory.disableTouch(boxes.toArray(new Entity[0])));
        // The voice key strips "<gameArguments[1]>_" from gameArguments[0] and appends
        // "_interaction". With "x_scene5" and "x", this gives "scene5_interaction".
        startSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]",
                new String[]{gameArguments[0].replace(gameArguments[1] + "_", "") + "_interaction"}));

        startSequence.add(groupAssetValues("object_slide_in_2"));
        // Tween.from starts each box at its Y plus the bounce offset and moves it back to its
        // current Y over 0.3 s.
        startSequence.add(new ActionCallback() {
            @Override
            protected void build(ActionList actions) {
                for (Entity box : boxes) {
                    actions.add(new TweenAction(world.getResolver(),
                            Tween.from(box, EntityAccessor.Y, 0.3F)
                                    .target(box.getY() + world.getBounceOffset())
                    ));
                }
            }
        });
        // Each box switches to its idle animation after sliding in, with no intro animations.
        startSequence.add(new ActionCallback() {
            @Override
            protected void build(ActionList actions) {
                for (Entity box : boxes) {
                    actions.add(ActionFactory.playAnimation((SpineAnimationEntity) box, null, "idle"));
                }
            }
        });
        // 禁用所有框
        for (Entity box : EntityUtil.filterEntitiesByName(getEntities(), "box_spine")) {
            // Boxes are disabled again at the end of the sequence, after the animations have run.
            startSequence.add(ActionFactory.disableTouch(box));
        }
        // Nothing above happens until the sequence is started here.
        startSequence.start();
    }

    /* Overrides */

    /**
     * 拖动对象放下时，放入匹配的框或返回原位
     *
     * @param touchEntity 触发对象
     */
    @Override
    public void onTouchCancel(final BaseTouchEntity touchEntity) {
        // super.onTouchCancel runs before the drop is judged.
        super.onTouchCancel(touchEntity);

        final ActionSequence cancelSequence = new ActionSequence();

        // 移除 IdleAnimator 处理器
        touchEntity.removeHandlersOfType(IdleAnimator.class);

        // 查找匹配的框
        String touchIdentifier = (String) touchEntity.getData();
        // findMatchingBox returns null when no box qualifies, and that sends control to the
        // wrong-drop branch.
        SpineAnimationEntity match = findMatchingBox(touchEntity);
        if (match != null) {
            // 匹配成功
            match.setTouchMode(1);
            touchEntity.setTouchMode(1);

            cancelSequence.add(ActionFactory.enableTouch(touchEntity));
            cancelSequence.add(ActionFactory.enableTouch(new Entity[]{touchEntity}));

            // On TV launches, the entity's "tv_placeholder" data must hold an Entity; it is hidden
            // immediately.
            if (LaunchType.TV == GameSettings.launchType) {
                // TV 环境下隐藏占位
                ((Entity) touchEntity.getData("tv_placeholder")).setVisible(false);
            }

            // 正确反馈
            cancelSequence.add(createSoundAction("nvhai"));

            // 播放放入动画
            cancelSequence.add(ActionFactory.playAnimation(
                    match,
                    new String[]{"drop" + touchIdentifier},
                    "idle"
            ));

            // 全部完成时结束
            if (isLocked()) {
                // The pane is hidden immediately, while the closing animation below still runs
                // from the sequence.
                EntityUtil.hidePane(this);
                // 标准结束
                cancelSequence.add(ActionFactory.delay(world.getResolver(), 0.35F));
                cancelSequence.add(createAudioAction(gameArguments[0], "finish", null));

                // 框与关联对象执行位移动画
                cancelSequence.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actions) {
                        List<Entity> boxes = EntityUtil.filterEntitiesByName(getEntities(), "box_spine");
                        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                        for (Entity box : boxes) {
                            actions.add(new TweenAction(world.getResolver(),
                                    Tween.to(box, EntityAccessor.Y, 0.3F)
                                            .target(box.getY() + world.getBounceOffset())
                            ));
                        }
                        for (Entity select : selects) {
                            Entity drag = select.getLinkedEntity();
                            if (drag != null) {
                                actions.add(new TweenAction(world.getResolver(),
                                        Tween.to(drag, EntityAccessor.Y, 0.3F)
                                                .target(drag.getY() + world.getBounceOffset())
                                ));
                            }
                        }
                    }
                });
                // finish() is placed last so it runs only after the exit tweens.
                cancelSequence.add(new InstantAction() {
                    @Override
                    public void execute() {
                        // 游戏标准结束
                        finish();
                    }
                });
            }
        } else {
            // 错误反馈
            if (gameArguments[0].equals("object_out2_book50_scene5")) {
                cancelSequence.add(createAudioActionAsync(gameArguments[0], "wrong", null));
            } else {
                cancelSequence.add(randomWrongFeedbackAsync());
            }

            // 晃动提示
            cancelSequence.add(new TweenAction(world.getResolver(),
                            TweenFactory.wobble(touchEntity)
                    )
            );

            // 晃动后迅速返回
            cancelSequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[]{stripPanePrefix(touchEntity.getName())}));

            // 正常放回选项
            cancelSequence.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    // 将选择添加到父容器
                    ContainerEntity parentEntity = touchEntity.getParent();
                    for (Entity select : EntityUtil.filterEntitiesByName(getEntities(), "create_select")) {
                        parentEntity.addChild(select);
                    }
                }
            }));

            // 隐藏拖动对象并恢复原图
            cancelSequence.add(ActionFactory.disableWithDelay(touchEntity, 0.0F));
            cancelSequence.add(ActionFactory.setAlpha(touchEntity, 0F));
            // Playing each object animation at 1F restores the drawbook picture that onTouchDown
            // set to 0F.
            for (String animName : listObjectNames((String) touchEntity.getData())) {
                cancelSequence.add(ActionFactory.playSpineAnimationAt((SpineAnimationEntity) getEntityByAssetPath("drawbook"), animName, 1F));
            }

            cancelSequence.add(ActionFactory.disableTouch(touchEntity));
        }

        cancelSequence.start();
    }

    /**
     * 开始拖动时隐藏原图并显示拖动对象
     *
     * @param touchEntity 触发对象
     * @param screenX     x 坐标
     * @param screenY     y 坐标
     */
    @Override
    public void onTouchDown(BaseTouchEntity touchEntity, float screenX, float screenY) {
        // super.onTouchDown runs before the drawbook picture is hidden.
        super.onTouchDown(touchEntity, screenX, screenY);

        ActionSequence preSequence = new ActionSequence();

        // 原图关闭
        for (String animName : listObjectNames((String) touchEntity.getData())) {
            // Each matching drawbook animation is set to 0F, hiding the printed object while it is
            // dragged. An empty list hides nothing.
            preSequence.add(ActionFactory.playSpineAnimationAt((SpineAnimationEntity) getEntityByAssetPath("drawbook"), animName, 0F));
        }

        // 显示拖动对象
        preSequence.add(ActionFactory.setAlpha(touchEntity, 1F));

        preSequence.start();
    }

    /**
     * 初始化框的层级、语音与触摸模式，以及选项的透明度与触摸模式
     */
    @Override
    public void create() {
        // super.create() must run first so that the box and select entities exist to be filtered.
        super.create();

        List<Entity> aiBoxes = EntityUtil.filterEntitiesByName(getEntities(), "box_spine");
        for (Entity aiBox : aiBoxes) {
            SpineAnimationEntity aiBoxEntity = (SpineAnimationEntity) aiBox;

            // 以 box_front 为界分为背景与前景两层
            int indexCreated = aiBoxEntity.findSlotIndex("box_front");
            if (indexCreated != -1) {
                // Slots from 0 up to box_front are drawn at the background placeholder's z order,
                // and slots from box_front on at the foreground placeholder's. This lets dropped
                // objects at box_object_placeholder's z sit between the two layers.
                aiBoxEntity.setFrames(new AnimationFrame[]{
                        new AnimationFrame(
                                getEntityByName("box_background_placeholder").getZOrder(),
                                0,
                                indexCreated
                        ),
                        new AnimationFrame(
                                getEntityByName("box_foreground_placeholder").getZOrder(),
                                indexCreated
                        )
                });
            }

            // 设置语音
            aiBox.setVoice(world.getGameInfo().getVoiceAsset(stripPanePrefix(aiBox.getName()) + "_voice"));

            // Boxes begin in touch mode 2 and switch to 1 once matched in onTouchCancel.
            aiBox.setTouchMode(2);
        }

        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (int index = 0; index < selects.size(); ++index) {
            // Selects start fully transparent and in touch mode 2 until they are dragged.
            selects.get(index).setAlpha(0F);

            selects.get(index).setTouchMode(2);
        }
    }

    /* Test */

    /**
     * @return 框名前缀
     */
    @DestinationPosition(type = TestDataPositionType.entityNamePrefix)
    public String getBoxSpineName() {
        // The auto-test framework uses this prefix to find drop destinations.
        return "box_spine";
    }

    /**
     * @return 选项名前缀
     */
    @SourcePosition(type = TestDataPositionType.entityNamePrefix)
    public String getCreateSelectName() {
        // The auto-test framework uses this prefix to find drag sources.
        return "create_select";
    }

    /* Methods */

    /**
     * 查找与拖动对象数据匹配的框
     *
     * @param onTouchEntity 触发对象
     * @return 匹配框
     */
    private SpineAnimationEntity findMatchingBox(BaseTouchEntity onTouchEntity) {
        // A box must pass all four filters: a box_spine name, TouchFilter on the dragged entity,
        // the parameter check below, and CountFilter(2).
        EntityQuery query = new EntityQuery();
        query.add(new NameFilter("box_spine"));
        query.add(new TouchFilter(onTouchEntity));
        query.add(new EntityFilter() {
            @Override
            public boolean matches(Entity testEntity) {
                // 框名对应的参数包含拖动对象的数据
                String boxIdentifier = (String) onTouchEntity.getData();
                String boxInfo = stripPanePrefix(testEntity.getName());
                // If the parameter array from the stripped box name contains "1", a select whose
                // data is "1" matches that box.
                return Arrays.asList(getParameterArray(boxInfo)).contains(boxIdentifier);
            }
        });
        query.add(new CountFilter(2));
        List<Entity> matches = query.execute(getEntities());
        // Only the first qualifying box is used, and null means no match.
        return matches.isEmpty() ? null : (SpineAnimationEntity) matches.get(0);
    }

    /**
     * 创建与框位置一致的放入动画
     *
     * @param onTouchEntity 触发目标
     * @param boxEntity     放入目标
     * @return 填补实例
     */
    private SpineAnimationEntity createDropEntity(BaseTouchEntity onTouchEntity, SpineAnimationEntity boxEntity) {
        // 创建放入动画实体
        LightSpineAnimation dropAsset = loadAsset(stripPanePrefix(boxEntity.getName()).replace("box_spine", "drop"), LightSpineAnimation.class);
        // The object's picture comes from atlas "att" as region "att" plus its data, for example
        // "att1".
        TextureRegion objectRegion = getAtlasRegion("att", "att" + onTouchEntity.getData());

        SpineAnimationEntity dropEntity = new SpineAnimationEntity(dropAsset);
        // The drop entity copies the box position and takes box_object_placeholder's z order,
        // putting it between the box's two layers.
        dropEntity.setPosition(boxEntity.getPosition());
        dropEntity.setZOrder(getEntityByName("box_object_placeholder").getZOrder());
        dropEntity.attachRegion("drop", "drop", objectRegion, true);
        // The entity is added to the pane before being returned, so callers get an entity that is
        // already shown.
        addEntity(dropEntity);

        return dropEntity;
    }

}
