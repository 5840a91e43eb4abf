/*
 * Turns a drag across the drawbook's "bb1" slot into a bubble-painting task. create divides bb1's
 * bounds into 50-unit cells in states and marks cells that lie outside the slot's bounding box as
 * already done. Each onTouchMove calls addBubble, which fills the cell under the point and spawns
 * a bubble sprite there. On release, isLocked compares the filled count with a threshold to choose
 * between finishing and a revert. states and area stay null until create has run.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.autotest.config.AutoTestConfig;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.CompositeAction;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.DynamicAction;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;

import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

@AutoTestConfig(configurationClass = BookgameWashhandPane.class)
@TestClass(type = TestDataClassType.draggable)
public class BookgameWashhandPane extends BaseAiChineseContentPane {

    /**
     * Cell size in world units, used both for indexing touch points and for placing bubbles.
     */
    private static final float INTERVAL = 50f;

    /**
     * Indexed [x][y]; true for painted cells and for cells skipped in create because they lie
     * outside bb1.
     */
    private boolean[][] states; // 已经添加泡泡的位置
    private Rectangle area; // bb1区域
    /**
     * Every bubble spawned, kept so onTouchUp can fade each one out when the pane finishes.
     */
    private List<SpriteEntity> entities = new ArrayList<>();


    public BookgameWashhandPane(String[] gameIds, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(gameIds, assets, world);
    }

    private void addBubble(float x, float y) {
        // Maps the point to a cell, e.g. area x 200 and touch x 327 give 127 / 50 = 2.54, so
        // column 2. The cast truncates toward zero, so a point up to one cell left of or below the
        // area (e.g. offset -30 gives -0.6) still lands in cell 0.
        int indexX = (int)((x - area.getX()) / INTERVAL);
        int indexY = (int)((y - area.getY()) / INTERVAL);

        // states[0].length serves as the row count for every column, which holds because create
        // gives all columns the same length.
        if (indexX < 0 || indexX >= states.length || indexY < 0 || indexY >= states[0].length) {
            return;
        }

        // Repeated moves over a filled cell spawn nothing, so each cell holds at most one bubble.
        if (states[indexX][indexY]) {
            return;
        }

        // The bubble is snapped to the cell's lower-left corner, not placed at the touch point.
        float offsetX = area.getX() + indexX * INTERVAL;
        float offsetY = area.getY() + indexY * INTERVAL;
        states[indexX][indexY] = true;

        // 添加泡泡
        SpriteEntity entity = new SpriteEntity(getAsset("display_1", TextureRegion.class));
        addEntity(entity);
        entity.setPosition(offsetX, offsetY);
        // Takes the placeholder's z index so bubbles draw at the layer where that entity sits; the
        // tween that follows grows each bubble to a random scale between 0.65 and 0.9.
        entity.setZIndex(getEntityByName("bubble_placeholder").getZIndex());
        entities.add(entity);

        // 缓动
        Tween.to(entity, EntityAccessor.SCALE, 0.5f).target(RandomUtil.nextFloat(0.65f, 0.9f)).start(world.getTweenManager());
    }

    @Override
    public boolean isLocked() {
        // Pre-marked outside cells count here too, so only the cells inside bb1 need painting.
        int count = 0;
        for (int i = 0; i < states.length; i++) {
            for (int j = 0; j < states[0].length; j++) {
                if (states[i][j]) {
                    count++;
                }
            }
        }

        // E.g. a 10 by 8 grid has 80 cells: 72 are needed normally, 48 on a TV launch.
        float percent = 0.9f;
        if (GameSettings.launchType == LaunchType.TV) {
            percent = 0.6f;
        }

        return count >= states.length * states[0].length * percent;
    }

    @DestinationPosition(type = TestDataPositionType.vectorList)
    public List<Vector2> getGridPositions() {
        // Lists every cell corner inside area, row by row. The end bound is exclusive, so a width
        // of 200 yields x offsets 0, 50, 100 and 150, four points, while create makes five columns
        // for it.
        List<Vector2> grid = new ArrayList<>();

        for (float j = area.y; j < area.y + area.getHeight(); j += INTERVAL) {
            for (float i = area.x; i < area.x + area.getWidth(); i += INTERVAL) {
                grid.add(new Vector2(i, j));
            }
        }

        return grid;
    }

    public List<Vector2> getEdgePositions() {
        // Corners of the first and last columns only, walked row by row, for points along the left
        // and right edges of the grid.
        List<Vector2> hangingPoint = new ArrayList<>();

        for (int j = 0; j < states[0].length; j++) {
            for (int i = 0; i < states.length; i++) {
                if (i == 0 || i == states.length - 1) {
                    float offsetX = area.getX() + i * INTERVAL;
                    float offsetY = area.getY() + j * INTERVAL;
                    hangingPoint.add(new Vector2(offsetX, offsetY));
                }
            }
        }

        return hangingPoint;
    }

    @Override
    public void onStart() {
        super.onStart();

        String categoryName = getBookId() + "_interaction";
        String instruction = hasParameter("instruction") ? getParameterArray("instruction")[0] : categoryName;

        ActionSequence actionSequence = new ActionSequence();

        // 播放指导语音
        actionSequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", new String[]{instruction}));

        // The tween after this starts the tool at its Y plus the world height and brings it back
        // to its placed Y over 0.5 s.
        actionSequence.add(ActionFactory.enableTouch(new Entity[]{getEntityByName("create_tool")}));

        // 图片移上来
        actionSequence.add(new TweenAction(world.getTweenManager(), Tween.from(getEntityByName("create_tool"), EntityAccessor.Y, 0.5f).target(getEntityByName("create_tool").getY() + world.getHeight())));

        // No intro animations are played; the tool goes straight to its "idle" loop.
        actionSequence.add(ActionFactory.playAnimation((SpineAnimationEntity)getEntityByName("create_tool"), (String[]) null, "idle"));

        actionSequence.start();
    }

    @SourcePosition(type = TestDataPositionType.entity)
    public Entity getCreateTool() {
        return getEntityByName("create_tool");
    }

    @Override
    public void onTouchUp(final BaseTouchEntity baseTouchEntity, float x, float y) {
        super.onTouchUp(baseTouchEntity, x, y);

        ActionSequence actionSequence = new ActionSequence();

        // Completion is checked only on release, not while dragging.
        if (isLocked()) {
            // Touch is disabled before the finishing actions, so the tool cannot be dragged again
            // while they run.
            actionSequence.add(ActionFactory.disableTouch((Entity) baseTouchEntity));

            actionSequence.add(new DynamicAction() {
                @Override
                protected void buildActions(ActionList actionList) {

                    actionList.add(explanationAudio(gameArguments[0], "finish", null));

                    // 图片往下移
                    actionList.add(new TweenAction(world.getTweenManager(), Tween.to(baseTouchEntity, EntityAccessor.Y, 0.5f).target(baseTouchEntity.getY() + world.getHeight())));

                    // 泡泡消失
                    for (Entity entity : entities) {
                        // Each bubble fades to zero alpha in 0.05 s.
                        actionList.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.ALPHA, 0.05f).target(0f)));
                    }
                }
            });

            // finish is queued after the dynamic action, so it comes after the audio, the
            // slide-out and the fades in the sequence.
            actionSequence.add(new ActionCallback() {
                @Override
                public void call() {
                    BookgameWashhandPane.this.finish();
                }
            });
        } else if (world.isTvComponentAbsent()) { // "错误"反馈
            actionSequence.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(baseTouchEntity.getName())}));
        } else {
            actionSequence.add(new NoOpAction());
        }

        actionSequence.start();
    }

    @Override
    public void onTouchMove(BaseTouchEntity baseTouchEntity, float x, float y) {
        super.onTouchMove(baseTouchEntity, x, y);
        // Only the cell under each reported point is filled, so a fast drag can leave cells
        // between two successive points unpainted.
        addBubble(x, y);
    }

    @Override
    public void create() {
        super.create();

        // Puts the tool into state 2 before any touch.
        getEntityByName("create_tool").setState(2);

        SpineAnimationEntity drawbook = (SpineAnimationEntity)findEntity("drawbook");
        area = SpineAnimationEntity.getSlotBounds(drawbook.findSlot("bb1"));

        // The +1 counts a partial cell at the far edge, e.g. a width of 230 gives 4 + 1 = 5
        // columns.
        int width = (int)(area.getWidth() / INTERVAL) + 1;
        int height = (int)(area.getHeight() / INTERVAL) + 1;

        states = new boolean[width][height];
        for (int i = 0; i < states.length; i++) {
            for (int j = 0; j < states[i].length; j++) {
                float offsetX = area.getX() + i * INTERVAL;
                float offsetY = area.getY() + j * INTERVAL;

                // Cells whose corner falls outside the bb1 bounding box are marked filled at once
                // and need no painting.
                if (!drawbook.hitBoundingBox("bb1", offsetX, offsetY)) {
                    states[i][j] = true;
                }
            }
        }
    }
}
