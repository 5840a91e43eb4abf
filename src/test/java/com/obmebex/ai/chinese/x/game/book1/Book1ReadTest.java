package com.obmebex.ai.chinese.x.game.book1;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.frames;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.x.game.book.introduction.BookIntroductionGame;
import com.obmebex.ai.chinese.x.game.book1.page1.scene.Book1Page1SceneGame;
import com.obmebex.ai.chinese.x.game.book1.page1.recognize1.Book1Page1Recognize1Game;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingGame;
import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingWorld;
import com.obmebex.ai.chinese.game.lesson.transition.slide.LessonTransitionSlideGame;
import com.obmebex.ai.chinese.x.game.book1.page1.question.Book1Page1QuestionGame;
import com.obmebex.ai.chinese.x.game.book1.page1.recognize2.Book1Page1Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page2.scene.Book1Page2SceneGame;
import com.obmebex.ai.chinese.x.game.book1.page2.write.Book1Page2WriteGame;
import com.obmebex.ai.chinese.x.game.book1.page2.write.Book1Page2WriteWorld;
import com.obmebex.ai.chinese.x.game.book1.page2.play.Book1Page2PlayGame;
import com.obmebex.ai.chinese.x.game.book1.page2.question.Book1Page2QuestionGame;
import com.obmebex.ai.chinese.x.game.book1.page2.question.Book1Page2QuestionWorld;
import com.obmebex.ai.chinese.x.game.book1.page3.scene.Book1Page3SceneGame;
import com.obmebex.ai.chinese.x.game.ui.MissingFiles;
import com.obmebex.ai.chinese.x.game.book1.page2.play.Book1Page2PlayWorld;
import com.obmebex.ai.chinese.x.game.book1.page2.recognize1.Book1Page2Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page2.recognize1.Book1Page2Recognize1World;
import com.obmebex.ai.chinese.x.game.book1.page2.recognize2.Book1Page2Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page2.recognize2.Book1Page2Recognize2World;
import com.obmebex.ai.chinese.x.game.book1.page2.recognize3.Book1Page2Recognize3Game;
import com.obmebex.ai.chinese.x.game.book1.page2.recognize3.Book1Page2Recognize3World;
import com.obmebex.ai.chinese.x.game.book1.page2.scene.Book1Page2SceneWorld;
import com.obmebex.ai.chinese.x.game.book1.page2.teach.Book1Page2TeachGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.shape.bezier.BezierCurveEntity;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.download2.GameContext;
import app.launch.GameState;

/**
 * Book 1 read as the book dialog's "restart" opens it, from the home screen: the introduction plays, its EVENT_FINISH
 * opens page 0, and page 1's scene queues its sub-games in order (opening popup, teach, recognize 1, recognize 2,
 * question, finishing), answered by taps; the finishing popup's "next" slides page 2 in and the progress is saved;
 * then page 2's sub-games are played in their order, its write game stroke by stroke, to the slide onto page 3. The
 * run logs no missing file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class Book1ReadTest {
    private boolean slid;

    @Test
    public void introductionThenPageOne() {
        AppRun.startToHome();
        MissingFiles.watch();
        GameState.assets.openIntroduction("book1", game -> game.getWorld().addMessageListenerSafe((name, attributes) -> {
            if (name.equals("EVENT_FINISH")) {
                GameState.assets.openUnit("book1", "0");
            }
        }));
        runUntil(() -> GameContext.game.getCurrentGame() instanceof Book1Page1SceneGame);
        assertEquals(shown.indexOf(BookIntroductionGame.getInstance().getName()) + 1, shown.indexOf(Book1Page1SceneGame.getInstance().getName()));
        // page 1's list: the opening popup, then the teach game, then recognize 1
        runUntil(() -> shown.contains(Book1Page1Recognize1Game.getInstance().getName()));
        List<String> popups = new ArrayList<>(shown);
        popups.retainAll(Arrays.asList("scene.opening", "book1.page1.teach", "book1.page1.recognize1"));
        assertEquals(Arrays.asList("scene.opening", "book1.page1.teach", "book1.page1.recognize1"), popups);

        // recognize 1: a wrong piece of clothing shakes and the game stays; the right one moves it on
        JadeWorld recognize = Book1Page1Recognize1Game.getInstance().getWorld();
        Entity right = recognize.getEntity("right1"), wrong = recognize.getEntity("wrong9");
        runUntil(() -> !right.getTouchHandlers().isEmpty());
        AppRun.tap(recognize, wrong);
        assertEquals(1000, wrong.getZOrder());
        runUntil(() -> wrong.getZOrder() != 1000);
        assertTrue(GameContext.game.getPopupGames().contains(Book1Page1Recognize1Game.getInstance()));
        AppRun.tapScreen((int) right.getX() + 10, 800 - (int) right.getCenterY()); // the world is the 1200 x 800 screen, y up
        runUntil(() -> shown.contains("book1.page1.recognize2"));

        // recognize 2's three rounds and the question, each answered right; the finishing popup quits the page:
        // page 2 slides in and the saved progress reads page index 1
        JadeWorld recognize2 = Book1Page1Recognize2Game.getInstance().getWorld();
        for (int round = 1; round <= 3; round++) answer(recognize2, "right_" + round);
        runUntil(() -> shown.contains(Book1Page1QuestionGame.getInstance().getName()));
        answer(Book1Page1QuestionGame.getInstance().getWorld(), "right_1");
        runUntil(() -> shown.contains(SceneFinishingGame.getInstance().getName()));
        SceneFinishingWorld finishing = SceneFinishingGame.getInstance().getWorld();
        answer(finishing, (Entity) field(finishing, "nextAnimation"));
        runUntil(() -> {
            slid |= GameContext.game.isTransitioning() && LessonTransitionSlideGame.getInstance().isInitialized();
            return GameContext.game.getCurrentGame() instanceof Book1Page2SceneGame;
        });
        assertTrue(slid);
        assertEquals("1", GameState.dataStore.getSceneId("book1"));
        writeOnPageTwo();
    }

    /**
     * Page 2's sub-games in their order, each played right: teach runs by itself; play drags a cloth, a hat and a toy
     * onto the carriage; recognize 1 drags the word into its groove; recognize 2 holds "big" until the dial stands
     * between its marks, three balloons; recognize 3 pops five balloons of the word. Then the write game: the arrow
     * dragged along the first stroke writes it, and the arrow moves on to the second; the others are written the same way.
     */
    private void writeOnPageTwo() {
        Book1Page2SceneWorld scene = (Book1Page2SceneWorld) GameContext.game.getCurrentGame().getWorld();
        runUntil(() -> shown.contains(Book1Page2PlayGame.getInstance().getName()));
        assertTrue(shown.contains(Book1Page2TeachGame.getInstance().getName()));
        Book1Page2PlayWorld play = Book1Page2PlayGame.getInstance().getWorld();
        for (int round = 0; round < 3; round++) {
            Vector2 carriage = scene.scene.getEntity("baby_carriage").getCenterPosition();
            answer(play, () -> field(play, "selectList") == null ? null : ((List<Entity>) field(play, "selectList")).get(0), e -> drag(e.getCenterPosition(), carriage));
        }
        runUntil(() -> shown.contains(Book1Page2Recognize1Game.getInstance().getName()));
        Book1Page2Recognize1World recognize1 = Book1Page2Recognize1Game.getInstance().getWorld();
        answer(recognize1, () -> field(recognize1, "wordSprite"), e -> drag(e.getCenterPosition(), scene.grooveSprite.getCenterPosition()));
        runUntil(() -> shown.contains(Book1Page2Recognize2Game.getInstance().getName()));
        Book1Page2Recognize2World recognize2 = Book1Page2Recognize2Game.getInstance().getWorld();
        SpineAnimationEntity dial = field(recognize2, "controlTable");
        for (int round = 0; round < 3; round++) {
            answer(recognize2, () -> field(recognize2, "bigBalloonArea"), e -> drag(() ->
                    Math.abs(dial.getTrackProgressByIndex(1) - (float) field(recognize2, "midThreshold")) < 0.03f, e.getCenterPosition()));
        }
        runUntil(() -> shown.contains(Book1Page2Recognize3Game.getInstance().getName()));
        Book1Page2Recognize3World recognize3 = Book1Page2Recognize3Game.getInstance().getWorld();
        for (int pop = 0; pop < 5; pop++) {
            answer(recognize3, () -> ((List<SpineAnimationEntity>) field(recognize3, "balloons")).stream().filter(b -> "小".equals(b.getViewState(ViewState.VALUE))
                    && b.getY() > 150 && b.getY() < 700).findFirst().orElse(null), e -> AppRun.tapScreen((int) e.getX(), 800 - (int) e.getY()));
        }
        runUntil(() -> shown.contains(Book1Page2WriteGame.getInstance().getName()));
        Book1Page2WriteWorld write = Book1Page2WriteGame.getInstance().getWorld();
        runUntil(() -> field(write, "pathList") != null && !((List<?>) field(write, "pathList")).isEmpty());
        Entity arrow = field(write, "directionSprite");
        runUntil(() -> arrow.isEnabled() && GameContext.inputController.getWorld() == write
                && !write.getTweenManager().containsTarget(arrow));
        List<BezierPathEntity> paths = field(write, "pathList");
        BezierSegment stroke = paths.get(0).getSegment(0);
        BezierCurveEntity drawn = ((List<BezierCurveEntity>) field(write, "curveList")).get(0);
        Vector2[] along = stroke.getPoints(11);
        // half way along, back to the start, lifted: the way back undoes nothing and the half stroke finishes nothing
        drag(along[0], along[1], along[2], along[3], along[4], along[5], along[0]);
        assertEquals(0.5f, drawn.end, 0.05f);
        assertTrue(arrow.getCenterPosition().dst(along[5]) < 1);
        drag(Arrays.copyOfRange(along, 5, 11));
        runUntil(() -> drawn.end == 1);
        for (BezierPathEntity path : paths.subList(1, paths.size())) {
            BezierSegment next = path.getSegment(0);
            runUntil(() -> arrow.isEnabled() && arrow.getCenterPosition().dst(next.getPoint(0)) < 1);
            drag(next.getPoints(11));
        }
        questionOnPageTwo();
    }

    /**
     * Page 2's question: the ducks are counted by taps, then the right board of three is tapped; the finishing popup's
     * "next" slides page 3 in.
     */
    private void questionOnPageTwo() {
        runUntil(() -> shown.contains(Book1Page2QuestionGame.getInstance().getName()));
        Book1Page2QuestionWorld question = Book1Page2QuestionGame.getInstance().getWorld();
        for (Entity duck : (List<Entity>) field(question, "rightAnswers")) {
            answer(question, () -> duck, e -> AppRun.tap(question, e));
        }
        // the three boards, made from one skeleton, each show their own picture: the right one and the two wrong ones
        assertEquals(Stream.of("right_1", "wrong_1", "wrong_2").map(question.getAsset()::getTextureRegion).collect(Collectors.toSet()),
                ((List<SpineAnimationEntity>) field(question, "boards")).stream().map(b -> ((RegionAttachment) b.getSlotAttachment("att")).getRegion()).collect(Collectors.toSet()));
        answer(question, (Entity) field(question, "correctBoard"));
        runUntil(() -> GameContext.game.getPopupGames().contains(SceneFinishingGame.getInstance()));
        SceneFinishingWorld finishing = SceneFinishingGame.getInstance().getWorld();
        answer(finishing, (Entity) field(finishing, "nextAnimation"));
        runUntil(() -> GameContext.game.getCurrentGame() instanceof Book1Page3SceneGame);
        assertEquals("2", GameState.dataStore.getSceneId("book1"));
        MissingFiles.assertNone();
    }

    static void drag(Vector2... points) {
        drag(() -> true, points);
    }

    /** A finger put down at the first point, moved through the others (a few frames at each) and lifted once held is true. */
    static void drag(BooleanSupplier held, Vector2... points) {
        View view = ((AndroidGraphics) Gdx.graphics).getView();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < points.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            Vector2 p = points[Math.min(i, points.length - 1)];
            if (i == points.length) runUntil(held);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p.x, 800 - p.y, 0));
            frames(4);
        }
    }

    /** Taps the named entity once the world takes input and the entity listens, then waits for the world to turn input off. */
    static void answer(JadeWorld world, String name) {
        answer(world, world.getEntity(name));
    }

    static void answer(JadeWorld world, Entity e) {
        answer(world, () -> e, x -> AppRun.tap(world, x));
    }

    /** Once the world takes input and the target listens, acts on it; then waits for the world, or the target, to stop listening. */
    static void answer(JadeWorld world, Supplier<Entity> target, Consumer<Entity> act) {
        Entity e = ready(world, target);
        act.accept(e);
        runUntil(() -> !((GameWorld) world).isEnabled() || !e.isEnabled() || target.get() != e);
    }

    /** Waits for the world to take input and the target to listen, and returns the target. */
    static Entity ready(JadeWorld world, Supplier<Entity> target) {
        Entity[] e = new Entity[1];
        runUntil(() -> ((GameWorld) world).isEnabled() && (e[0] = target.get()) != null && e[0].isVisible() && e[0].isEnabled()
                && !e[0].getTouchHandlers().isEmpty() && GameContext.inputController.getWorld() == world);
        return e[0];
    }
}
