/*
 * Lets the player drag the "create_tool" entity over the "drawbook" spine and rewards overlap with
 * its numbered match areas. While the tool is held, onUpdate asks findMatches which "bb_match"
 * slots its polygon overlaps, starts a per-slot match effect for each, and adds frame time to
 * effectDuration when any overlap exists. Once that total reaches EFFECT_TIME the tool's state
 * becomes 1, and onTouchCancel reads that state to choose between the finishing sequence and a
 * revert. create must run first, since it puts the tool into its starting state 2.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;

import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.autotest.config.AutoTestConfig;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.CompositeAction;
import engine.framework.app.core.game.logic.action.impl.DynamicAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.shared.ai.core.game.engine.util.geometry.PolygonHelper;
import app.tween.accessors.EntityAccessor;

import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

@AutoTestConfig(configurationClass = BookgameUserdragPane.class)
@TestClass(type = TestDataClassType.draggable)
public class BookgameUserdragPane extends BaseAiChineseContentPane {

    /**
     * Seconds of overlap needed; effectDuration is never reset here, so overlap time from separate
     * drags adds up toward it.
     */
    private static final float EFFECT_TIME = 4f;

    private Polygon tempPolygon;
    private float effectDuration;

    /**
     * Slot numbers whose match effect is still running; onUpdate adds an entry when it spawns the
     * effect and a scheduled task removes it when the animation's duration has passed.
     */
    private List<String> playingAnimations = new ArrayList<>();

    public BookgameUserdragPane(String[] gameIds, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(gameIds, assets, world);
    }

    @Override
    public void create() {
        super.create();

        SpineAnimationEntity tool = (SpineAnimationEntity)getEntityByName("create_tool");
        tool.getTrackEntryByName("idle_unselect");
        // Any state other than 1 sends onTouchCancel down the revert branch, so the tool counts as
        // unfinished from the start.
        tool.setState(2);

        tempPolygon = new Polygon();
    }

    @DestinationPosition(type = TestDataPositionType.vectorList)
    public List<Vector2> getGridPositions() {
        // Grid points every 100 units, starting at 100 and stopping short of the world edges; e.g.
        // a 1024 by 768 world gives x 100..1000 and y 100..700, 70 points.
        List<Vector2> grid = new ArrayList<>();
        for (int j = 100; j < world.getHeight(); j += 100) {
            for (int i = 100; i < world.getWidth(); i += 100) {
                grid.add(new Vector2(i, j));
            }
        }

        return grid;
    }

    @SourcePosition(type = TestDataPositionType.entity)
    public Entity getCreateTool() {
        return getEntityByName("create_tool");
    }

    @Override
    public void onStart() {
        super.onStart();

        String categoryName = getBookId() + "_interaction";
        // Falls back to "<bookId>_interaction" when no "instruction" parameter is given; only the
        // first array element is used.
        String instruction = hasParameter("instruction") ? getParameterArray("instruction")[0] : categoryName;

        ActionSequence actionSequence = new ActionSequence();

        // 播放指导语音
        actionSequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", new String[]{instruction}));

        // The tween after this starts the tool at its Y plus the world height and brings it back
        // to its placed Y over 0.5 s.
        actionSequence.add(ActionFactory.enableTouch(new Entity[]{getEntityByName("create_tool")}));

        // 图片移上来
        actionSequence.add(new TweenAction(world.getTweenManager(), Tween.from(getEntityByName("create_tool"), EntityAccessor.Y, 0.5f).target(getEntityByName("create_tool").getY() + world.getHeight())));

        actionSequence.start();
    }

    @Override
    public void onUpdate(float delta) {
        super.onUpdate(delta);

        // Everything below runs only on frames where the tool is being held.
        if (!((BaseTouchEntity)getEntityByName("create_tool")).isTouched()) { // 判断当前是否被拖拽
            return;
        }

        SpineAnimationEntity drawbook = (SpineAnimationEntity)findEntity("drawbook");
        List<String> matchedIDs = findMatches((BaseTouchEntity)getEntityByName("create_tool"));

        // 当进行匹配的时候
        if (!matchedIDs.isEmpty()) {
            // Time is added only on frames with at least one overlap; at 60 fps about 240 such
            // frames reach the 4 s threshold.
            effectDuration += delta;
        }

        // 特效累计时间达到后更新状态
        if (effectDuration >= EFFECT_TIME) {
            // This is set again on every later held frame; the value matters only when
            // onTouchCancel reads it.
            getEntityByName("create_tool").setState(1);
        }

        for (final String matchName : matchedIDs) {
            // The looping idle animation starts on the first overlapping frame and is left running
            // afterward.
            if (!drawbook.isPlaying()) {
                drawbook.setAnimation("idle", true);
                drawbook.play();
            }

            // 匹配正确播放特效
            if (!playingAnimations.contains(matchName)) {
                // The effect name is "match" plus the slot number, e.g. overlap with slot
                // "bb_match3" spawns "match3".
                drawbook.createSpine("match" + matchName);
                playingAnimations.add(matchName);

                // Without this removal the slot would never fire again; with it, a sustained
                // overlap respawns the effect each time the previous one ends.
                world.schedule(new Runnable() {
                    @Override
                    public void run() {
                        playingAnimations.remove(matchName);
                    }
                }, drawbook.findAnimation("match" + matchName).getDuration());
            }
        }
    }

    @Override
    public void onTouchUp(BaseTouchEntity baseTouchEntity, float x, float y) {
        super.onTouchUp(baseTouchEntity, x, y);

        // Only this scene has the water sound; it loops from touch down and stops on release.
        if (gameArguments[0].equals("bookgame_userdrag_book41_scene8")) {
            getMusic("water").stop();
        }
    }

    @Override
    public void onTouchDown(BaseTouchEntity baseTouchEntity, float x, float y) {
        super.onTouchDown(baseTouchEntity, x, y);

        if (gameArguments[0].equals("bookgame_userdrag_book41_scene8")) {
            getMusic("water").setLooping(true);
            getMusic("water").play();
        }

        ActionSequence actionSequence = new ActionSequence();
        // Plays "effect_to_select" once, then rests on "idle_select"; onTouchCancel plays the
        // reverse pair.
        actionSequence.add(ActionFactory.playAnimation((SpineAnimationEntity)getEntityByName("create_tool"), new String[]{"effect_to_select"}, "idle_select"));
        actionSequence.start();
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity baseTouchEntity) {
        super.onTouchCancel(baseTouchEntity);

        ActionSequence actionSequence = new ActionSequence();

        // State 1 comes only from onUpdate. Finishing waits until the whole composite has
        // completed, because the callback follows it in the sequence.
        if (baseTouchEntity.getState() == 1) {
            actionSequence.add(new DynamicAction() {
                @Override
                protected void buildActions(ActionList actionList) {
                    actionList.add(explanationAudio(gameArguments[0], "finish", null));
                    actionList.add(ActionFactory.disableTouch((Entity) baseTouchEntity));
                    actionList.add(ActionFactory.playAnimation((SpineAnimationEntity)getEntityByName("create_tool"), new String[]{"effect_to_unselect"}, "idle_unselect"));
                    // 图片往下移
                    actionList.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("create_tool"), EntityAccessor.POSITION, 0.8f).target(-200f, -200f)));
                }
            });
            actionSequence.add(new ActionCallback() {
                @Override
                public void call() {
                    BookgameUserdragPane.this.finish();
                }
            });
        } else {
            // Not finished yet: the tool goes back to its unselected look.
            actionSequence.add(ActionFactory.playAnimation((SpineAnimationEntity)getEntityByName("create_tool"), new String[]{"effect_to_unselect"}, "idle_unselect"));

            if (world.isTvComponentAbsent()) { // "错误"反馈
                // The "?" in the feedback string is filled with the entity name minus its pane
                // prefix, and the drag is reverted over 0.15 s.
                actionSequence.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(baseTouchEntity.getName())}));
            }
        }

        actionSequence.start();
    }

    /**
     * Slots are probed as "bb_match1", "bb_match2" and so on until one is missing, so numbering
     * must be consecutive from 1; a gap hides every later slot. The result holds the overlapping
     * numbers as strings in ascending order and is empty when no slot overlaps.
     */
    private List<String> findMatches(BaseTouchEntity touchEntity) {
        List<String> matchedIDs = new ArrayList<>();

        // 找到当前entity的polygon形状
        Polygon girlPolygon = PolygonHelper.getPolygon(touchEntity, "bb_match");

        SpineAnimationEntity drawbook = (SpineAnimationEntity)findEntity("drawbook");

        int j = 1;
        while (drawbook.findSlot("bb_match" + j) != null) {
            Polygon bbPolygon = PolygonHelper.getPolygon(drawbook, "bb_match" + j);
            // Both polygons are taken in world coordinates via their transformed vertices, so the
            // test follows the tool as it moves.
            if (Intersector.intersectPolygons(new FloatArray(girlPolygon.getTransformedVertices()), new FloatArray(bbPolygon.getTransformedVertices()))) {
                matchedIDs.add(String.valueOf(j));
            }

            j += 1;
        }

        return matchedIDs;
    }
}
