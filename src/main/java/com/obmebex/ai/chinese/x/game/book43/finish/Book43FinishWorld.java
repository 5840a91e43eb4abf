package com.obmebex.ai.chinese.x.game.book43.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.shape.bezier.SvgBezierParser;
import com.obmebex.gdx.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Marble game: a chain of character marbles rolls along the trace path; the bear cannon fires the
 * loaded marble where the child lets go. A marble that lands next to two or more of its own
 * character makes the run burst and scores; otherwise it joins the chain. Play ends when the time
 * bar runs out or the chain reaches the end of the path.
 */
public class Book43FinishWorld extends BaseFinishWorld<Book43FinishGame, Book43FinishAsset> {

    static final String[] WORDS = {"中", "仗", "始", "物", "组"};
    /** Marbles of a chain sit this far apart along the path. */
    static final float SPACING = 60f;
    static final float RADIUS = 30f;
    /** In-chain marbles carry INDEX above this; a loaded or flying marble carries 0. */
    static final int CHAIN_INDEX = 100;
    /** Property holding a marble's distance along the path. */
    static final String DISTANCE = "DISTANCE";
    private static final int CHAIN_LENGTH = 24;
    private static final float CHAIN_SPEED = 30f;
    private static final float PLAY_TIME = 60f;

    SpineAnimationEntity cannon;
    private ShootController shooter;
    /** The chain groups, rear group first; each group is ordered from its rear marble on. */
    final List<EntityList<SpineAnimationEntity>> entityLists = new ArrayList<>();
    /** Non-null once the flying marble has been settled into the chain. */
    Object collisionResult;
    boolean busy;
    private final List<BezierSegment> pathSegments = new ArrayList<>();
    private float pathLength;
    private boolean rolling;
    private boolean timeUp;
    private boolean reachedEnd;
    int score;

    public Book43FinishWorld(Book43FinishAsset asset) {
        super(asset);
    }

    static void updateCircle(Circle circle, SpineAnimationEntity target) {
        circle.set(target.getX(), target.getY(), RADIUS);
    }

    /** The marble stands before position index of its group. */
    static boolean matchesIndex(EntityList list, int index, SpineAnimationEntity entity) {
        return list.indexOf(entity) < index;
    }

    static boolean matchesIndexEquals(EntityList list, int index, SpineAnimationEntity entity) {
        return list.indexOf(entity) == index;
    }

    /** The marble stands at position index of its group or after it. */
    static boolean matchesIndexRange(EntityList list, int index, SpineAnimationEntity entity) {
        return list.indexOf(entity) >= index;
    }

    static boolean matchesList(EntityList list, SpineAnimationEntity entity) {
        return list.contains(entity);
    }

    /** Groups left empty by a burst are dropped. */
    boolean acceptsList(EntityList list) {
        return !list.isEmpty();
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        for (List<BezierSegment> path : new SvgBezierParser().parseSvg(asset.getDocument("trace"))) {
            for (BezierSegment segment : path) {
                segment.translate(getContentOffsetX(), getContentOffsetY());
                pathSegments.add(segment);
                pathLength += segment.getLength();
            }
        }
        cannon = (SpineAnimationEntity) getEntity("cannon");
        cannon.setZOrder(3);
        cannon.putData("TOUCH_POSITION", new Vector2());
        EntityList<SpineAnimationEntity> chain = new EntityList<>();
        for (int i = 0; i < CHAIN_LENGTH; i++) {
            // the chain starts behind the path start and rolls in
            chain.add(0, createBall(RandomUtil.pick(WORDS), CHAIN_INDEX + 1, -SPACING * (i + 1)));
        }
        entityLists.add(chain);
        getEntity("countdown").setVisible(false);
        getEntity("rank").setVisible(false);
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        playMusic("bgm");
        setStages(new OpeningStage(), shooter = new ShootController(), new ResultStage());
    }

    /** The cannon's listener removes a marble that flew off past the chain: the cannon loads the next. */
    @Override
    public boolean removeEntity(Entity entity) {
        boolean removed = super.removeEntity(entity);
        if (entity == cannon.getData(ViewState.ATTACHMENT) && collisionResult == null) {
            shooter.reload();
        }
        return removed;
    }

    SpineAnimationEntity createBall(String word, int index, float distance) {
        SpineAnimationEntity ball = new SpineAnimationEntity(asset.getSpine("ball"));
        ball.putData(ViewState.VALUE, word);
        ball.putData(ViewState.INDEX, index);
        ball.putData(DISTANCE, distance);
        ball.setAttachmentTexture("word", asset.getTextureRegion("ball_" + word), true);
        ball.setShapeSupplier(new CircleSupplier(new Circle(), ball));
        ball.setZOrder(2);
        placeOnPath(ball);
        addEntity(ball);
        return ball;
    }

    private void placeOnPath(SpineAnimationEntity ball) {
        float distance = (Float) ball.getData(DISTANCE);
        ball.setVisible(distance >= 0);
        float passed = 0;
        for (BezierSegment segment : pathSegments) {
            if (distance <= passed + segment.getLength()) {
                ball.setPosition(segment.getPoint(Math.max(0, distance - passed) / segment.getLength()));
                return;
            }
            passed += segment.getLength();
        }
        reachedEnd = true;
    }

    @Override
    public synchronized void update(float delta) {
        super.update(delta);
        if (!rolling || entityLists.isEmpty()) {
            return;
        }
        // only the rear group is pushed; it joins a group in front once it closes the gap
        EntityList<SpineAnimationEntity> rear = entityLists.get(0);
        for (SpineAnimationEntity ball : rear) {
            ball.putData(DISTANCE, (Float) ball.getData(DISTANCE) + CHAIN_SPEED * delta);
        }
        if (entityLists.size() > 1) {
            EntityList<SpineAnimationEntity> next = entityLists.get(1);
            if ((Float) rear.get(rear.size() - 1).getData(DISTANCE) + SPACING >= (Float) next.get(0).getData(DISTANCE)) {
                next.addAll(0, rear);
                entityLists.remove(0);
                settle(next);
            }
        }
        for (EntityList<SpineAnimationEntity> list : entityLists) {
            for (SpineAnimationEntity ball : list) {
                placeOnPath(ball);
            }
        }
    }

    /** Spaces a group evenly from its rear marble. */
    private void settle(EntityList<SpineAnimationEntity> list) {
        float start = (Float) list.get(0).getData(DISTANCE);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).putData(DISTANCE, start + SPACING * i);
        }
    }

    private class OpeningStage extends JadeStage {
        @Override
        public void enter() {
            playSound("come_up");
            cannon.getSpineByName("in").onComplete(() -> cannon.getSpineByName("idle").loop());
            playAll(new String[]{"v_opening", "v_1"}).onComplete(() -> nextStage());
        }
    }

    /** The playing stage: aiming, firing and the bursts. */
    class ShootController extends JadeStage {
        final Book43FinishWorld world = Book43FinishWorld.this;

        @Override
        public void enter() {
            rolling = true;
            reload();
            cannon.addTouchListener(new TouchInputListener(this));
            SpineAnimationEntity progress = (SpineAnimationEntity) getEntity("progress");
            progress.tweenProgress(1f, PLAY_TIME).setCallback((tweenEvent, tweenSource) -> timeUp = true).setCallbackTriggers(TweenCallback.COMPLETE);
            runWhen(new FinishWorldCondition(this), () -> {
                rolling = false;
                cannon.clearTouchListeners();
                playSound("reach_progress");
                finish();
            });
        }

        boolean isConditionMet() {
            return timeUp || reachedEnd || entityLists.isEmpty();
        }

        /** Degrees from the touch point to the cannon; the marble flies against this direction. */
        float getAngle() {
            Vector2 touch = (Vector2) cannon.getData("TOUCH_POSITION");
            return (float) Math.toDegrees(Math.atan2(cannon.getY() - touch.y, cannon.getX() - touch.x));
        }

        private void reload() {
            playSound("reload");
            collisionResult = null;
            SpineAnimationEntity ball = createBall(RandomUtil.pick(WORDS), 0, 0);
            ball.setVisible(true);
            ball.setPosition(cannon.getX(), cannon.getY());
            ball.addAttachment(cannon, (c, b) -> b.setPosition(c.getX(), c.getY()));
            cannon.putData(ViewState.ATTACHMENT, ball);
        }

        /** The flying marble touched hit: it joins hit's group in front of it, and a run of three or more bursts. */
        void handleCollision(SpineAnimationEntity ball, SpineAnimationEntity hit) {
            EntityList<SpineAnimationEntity> list = null;
            for (EntityList<SpineAnimationEntity> group : entityLists) {
                if (matchesList(group, hit)) {
                    list = group;
                }
            }
            int at = list.indexOf(hit) + 1;
            ball.putData(ViewState.INDEX, CHAIN_INDEX + 1);
            ball.putData(DISTANCE, (Float) hit.getData(DISTANCE) + SPACING);
            list.add(at, ball);
            for (SpineAnimationEntity behind : (EntityList<SpineAnimationEntity>) list.filter(new EntityIndexRangeMatcher(list, at + 1))) {
                behind.putData(DISTANCE, (Float) behind.getData(DISTANCE) + SPACING);
            }
            collisionResult = ball;
            Object word = ball.getData(ViewState.VALUE);
            int from = at;
            int to = at;
            while (from > 0 && list.get(from - 1).getData(ViewState.VALUE).equals(word)) {
                from--;
            }
            while (to < list.size() - 1 && list.get(to + 1).getData(ViewState.VALUE).equals(word)) {
                to++;
            }
            if (to - from + 1 >= 3) {
                score++;
                playSound("star_11");
                playVoice((String) word);
                EntityList<SpineAnimationEntity> front = list.filter(new EntityIndexRangeMatcher(list, to + 1));
                EntityList<SpineAnimationEntity> rear = list.filter(new EntityIndexMatcher(list, from));
                for (int i = from; i <= to; i++) {
                    SpineAnimationEntity burst = list.get(i);
                    burst.putData(ViewState.INDEX, 0);
                    burst.getSpineByName("out").onComplete(() -> removeEntity(burst));
                }
                int position = entityLists.indexOf(list);
                entityLists.remove(position);
                entityLists.add(position, front);
                entityLists.add(position, rear);
                List<EntityList<SpineAnimationEntity>> kept = new ArrayList<>();
                for (EntityList<SpineAnimationEntity> group : entityLists) {
                    if (new WorldListMatcher(world).test(group)) {
                        kept.add(group);
                    }
                }
                entityLists.clear();
                entityLists.addAll(kept);
            } else {
                playSound("wrong_answer_10");
            }
            runDelayed(this::reload, 0.3f);
        }
    }

    private class ResultStage extends JadeStage {
        @Override
        public void enter() {
            playVoice(score > 0 ? "v_finish" : "v_finish_fail").onComplete(() -> nextStage());
        }
    }
}
