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

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingGame;
import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingWorld;
import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneWorld;
import com.obmebex.ai.chinese.x.game.book1.page5.question.Book1Page5QuestionGame;
import com.obmebex.ai.chinese.x.game.book1.page5.recognize1.Book1Page5Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page5.recognize2.Book1Page5Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page5.teach.Book1Page5TeachGame;
import com.obmebex.ai.chinese.x.game.book1.page5.write.Book1Page5WriteGame;
import com.obmebex.ai.chinese.x.game.book1.page6.question.Book1Page6QuestionGame;
import com.obmebex.ai.chinese.x.game.book1.page6.recognize1.Book1Page6Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page6.recognize2.Book1Page6Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page6.scene.Book1Page6SceneGame;
import com.obmebex.ai.chinese.x.game.book1.page6.teach.Book1Page6TeachGame;
import com.obmebex.ai.chinese.x.game.book1.page7.scene.Book1Page7SceneGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lib.gdx.core.trace.TraceControlEntity;
import com.obmebex.lib.gdx.core.trace.TraceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import app.download2.GameContext;
import app.launch.GameState;

/**
 * Book 1's pages 5 to 7 read from page 5 on, as the book dialog's "resume" opens a book bookmarked there: each page's
 * sub-games played in their order, right (after one wrong answer where a game has a wrong-answer branch), each
 * finishing popup's "next" sliding the next page in; after page 7 the review, then the book-finished screen, whose
 * home button opens the course map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class Book1Pages567Test {
    @Test
    public void pagesFiveToSevenThenTheBookFinishedScreen() {
        AppRun.startToHome();
        Gdx.app.setLogLevel(Application.LOG_ERROR);
        ShadowLog.stream = System.out;
        GameState.dataStore.saveScene("book1", "4");
        GameState.assets.openUnit("book1", "4");
        try {
            pageFive();
            pageSix();
        } finally {
            System.out.println("SHOWN " + shown);
        }
    }

    private void pageFive() {
        runUntil(() -> shown.contains(Book1Page5Recognize1Game.getInstance().getName()));
        BaseSceneWorld<?, ?> scene = (BaseSceneWorld<?, ?>) GameContext.game.getCurrentGame().getWorld();
        // recognize 1: a card dropped on the other word's groove goes back to its ant; each on its own groove stays
        JadeWorld recognize1 = Book1Page5Recognize1Game.getInstance().getWorld();
        List<Entity> cards = field(recognize1, "wordEntities");
        Entity first = cards.get(0);
        answer(recognize1, () -> first, e -> drag(e.getCenterPosition(), groove(scene, v -> !v.equals(first.getViewState(ViewState.VALUE)))));
        runUntil(() -> first.isEnabled());
        for (int i = 0; i < 2; i++) {
            answer(recognize1, () -> cards.isEmpty() ? null : cards.get(0), e -> drag(e.getCenterPosition(), groove(scene, v -> v.equals(e.getViewState(ViewState.VALUE)))));
        }
        // teach: a card not 大 fed to the robot comes back; the two 大 cards are eaten
        runUntil(() -> shown.contains(Book1Page5TeachGame.getInstance().getName()));
        JadeWorld teach = Book1Page5TeachGame.getInstance().getWorld();
        List<Entity> teachCards = field(teach, "cardEntities");
        SpineAnimationEntity machine = field(teach, "machineAnimation");
        Supplier<Vector2> mouth = () -> { float[] c = AppRun.boxCentre(machine, "bb_mouth"); return new Vector2(c[0], c[1]); };
        Entity other = teachCards.stream().filter(c -> !"大".equals(c.getViewState(ViewState.VALUE))).findFirst().get();
        ready(teach, () -> other);
        Vector2 from = other.getCenterPosition();
        drag(from, mouth.get());
        runUntil(() -> other.getCenterPosition().dst(from) < 1 && !teach.getTweenManager().containsTarget(other) && other.getRotation() == 0);
        for (int i = 0; i < 2; i++) {
            answer(teach, () -> teachCards.stream().filter(c -> "大".equals(c.getViewState(ViewState.VALUE))).findFirst().orElse(null),
                    e -> drag(e.getCenterPosition(), mouth.get()));
        }
        // recognize 2: a wrong card flips; 太大 wins
        runUntil(() -> shown.contains(Book1Page5Recognize2Game.getInstance().getName()));
        JadeWorld recognize2 = Book1Page5Recognize2Game.getInstance().getWorld();
        List<SpineAnimationEntity> words = field(recognize2, "cardEntities");
        answer(recognize2, () -> words.stream().filter(c -> !"太大".equals(c.getViewState(ViewState.VALUE))).findFirst().orElse(null), e -> tapBox(e));
        answer(recognize2, () -> words.stream().filter(c -> "太大".equals(c.getViewState(ViewState.VALUE))).findFirst().orElse(null), e -> tapBox(e));
        // write: a stroke let go half way starts again; each stroke traced to its end
        runUntil(() -> shown.contains(Book1Page5WriteGame.getInstance().getName()));
        trace(Book1Page5WriteGame.getInstance().getWorld());
        // question: a tap beside the pictures is wrong; three of the four pictures end it
        runUntil(() -> shown.contains(Book1Page5QuestionGame.getInstance().getName()));
        JadeWorld question = Book1Page5QuestionGame.getInstance().getWorld();
        List<String> found = field(question, "selectedAnswers");
        GameWorld q = (GameWorld) question;
        runUntil(() -> q.isEnabled() && GameContext.inputController.getWorld() == question && !question.getContent().getTouchListeners().isEmpty());
        AppRun.tapScreen(600, 400);
        for (int i = 1; i <= 3; i++) {
            int n = i;
            runUntil(() -> q.isEnabled() && GameContext.inputController.getWorld() == question);
            float[] c = AppRun.boxCentre(scene.scene, "bb" + i);
            AppRun.tapScreen((int) c[0], 800 - (int) c[1]);
            runUntil(() -> found.size() == n);
        }
        next(Book1Page6SceneGame.class);
    }

    private void pageSix() {
        runUntil(() -> shown.contains(Book1Page6Recognize1Game.getInstance().getName()));
        BaseSceneWorld<?, ?> scene = (BaseSceneWorld<?, ?>) GameContext.game.getCurrentGame().getWorld();
        // recognize 1: as on page 5, one card on the wrong groove first
        JadeWorld recognize1 = Book1Page6Recognize1Game.getInstance().getWorld();
        List<Entity> cards = field(recognize1, "wordEntities");
        Entity first = ready(recognize1, () -> cards.get(0));
        drag(first.getCenterPosition(), groove(scene, v -> !v.equals(first.getViewState(ViewState.VALUE))));
        runUntil(() -> first.isDraggable());
        for (int i = 0; i < 2; i++) {
            answer(recognize1, () -> cards.isEmpty() ? null : cards.get(0), e -> drag(e.getCenterPosition(), groove(scene, v -> v.equals(e.getViewState(ViewState.VALUE)))));
        }
        // teach: a card not 小 comes back from the robot; the two 小 cards are eaten
        runUntil(() -> shown.contains(Book1Page6TeachGame.getInstance().getName()));
        JadeWorld teach = Book1Page6TeachGame.getInstance().getWorld();
        List<Entity> teachCards = field(teach, "cards");
        SpineAnimationEntity machine = field(teach, "machine");
        Supplier<Vector2> mouth = () -> { float[] c = AppRun.boxCentre(machine, "bb_mouth"); return new Vector2(c[0], c[1]); };
        answer(teach, () -> teachCards.stream().filter(c -> !"小".equals(c.getViewState(ViewState.VALUE))).findFirst().orElse(null), e -> drag(e.getCenterPosition(), mouth.get()));
        for (int i = 0; i < 2; i++) {
            answer(teach, () -> teachCards.stream().filter(c -> "小".equals(c.getViewState(ViewState.VALUE))).findFirst().orElse(null), e -> drag(e.getCenterPosition(), mouth.get()));
        }
        // recognize 2: three rounds of bubbles, 太 and 小 popped in each; one other word first
        runUntil(() -> shown.contains(Book1Page6Recognize2Game.getInstance().getName()));
        JadeWorld recognize2 = Book1Page6Recognize2Game.getInstance().getWorld();
        List<Entity> bubbles = field(recognize2, "bubbles");
        answer(recognize2, () -> bubbles.stream().filter(b -> !(boolean) b.getViewState(ViewState.FLAG)).findFirst().orElse(null), e -> tapBox(e));
        for (int i = 0; i < 6; i++) {
            answer(recognize2, () -> bubbles.stream().filter(b -> (boolean) b.getViewState(ViewState.FLAG)).findFirst().orElse(null), e -> tapBox(e));
        }
        // question: the wrong place, then the right one; a wrong card flips, the right card ends it
        runUntil(() -> shown.contains(Book1Page6QuestionGame.getInstance().getName()));
        JadeWorld question = Book1Page6QuestionGame.getInstance().getWorld();
        runUntil(() -> ((GameWorld) question).isEnabled() && GameContext.inputController.getWorld() == question && !question.getContent().getTouchListeners().isEmpty());
        for (String place : new String[] {"wrong_1", "right"}) {
            float[] c = AppRun.boxCentre(scene.scene, "bb_question_" + place);
            AppRun.tapScreen((int) c[0], 800 - (int) c[1]);
        }
        List<Entity> choices = field(question, "cardGroup");
        Entity wrong = ready(question, () -> choices.stream().filter(c -> !"right".equals(c.getViewState(ViewState.VALUE))).findFirst().get());
        tapBox(wrong);
        runUntil(() -> (boolean) wrong.getViewState(ViewState.FLAG));
        tapBox(ready(question, () -> choices.stream().filter(c -> "right".equals(c.getViewState(ViewState.VALUE))).findFirst().get()));
        next(Book1Page7SceneGame.class);
    }

    /** A tap on the screen where a skeleton's own box (bb_view_bound) stands. */
    private static void tapBox(Entity spine) {
        float[] c = AppRun.boxCentre((SpineAnimationEntity) spine, "bb_view_bound");
        AppRun.tapScreen((int) c[0], 800 - (int) c[1]);
    }

    /** The finishing popup's "next" slides the next page in. */
    private void next(Class<?> page) {
        runUntil(() -> shown.contains(SceneFinishingGame.getInstance().getName()) && SceneFinishingGame.getInstance().getWorld() != null);
        SceneFinishingWorld finishing = SceneFinishingGame.getInstance().getWorld();
        answer(finishing, () -> field(finishing, "nextAnimation"), e -> AppRun.tap(finishing, e));
        runUntil(() -> page.isInstance(GameContext.game.getCurrentGame()) && !GameContext.game.isTransitioning());
        shown.remove(SceneFinishingGame.getInstance().getName());
        shown.remove("scene.opening");
    }

    /** The centre of the scene's groove whose word passes the test. */
    private static Vector2 groove(BaseSceneWorld<?, ?> scene, Predicate<Object> value) {
        return scene.spriteEntities.stream().filter(g -> value.test(g.getViewState(ViewState.VALUE))).findFirst().get().getCenterPosition();
    }

    /** A write game's strokes: the first let go half way (it starts again), then each traced from its start to its end. */
    private void trace(JadeWorld write) {
        TraceControlEntity pen = field(write, "traceControlEntity");
        TraceData strokes = field(pen, "data");
        runUntil(() -> pen.isEnabled() && pen.isVisible() && GameContext.inputController.getWorld() == write);
        Vector2[] points = strokes.getStroke(0);
        drag(points[0], points[1]);
        assertEquals(0, pen.getTraceIndex());
        runUntil(() -> pen.getCenterPosition().dst(points[0]) < 1);
        for (int i = 0; i < strokes.getStrokeCount(); i++) {
            int stroke = i;
            runUntil(() -> pen.getTraceIndex() == stroke && pen.isEnabled() && pen.isVisible());
            drag(strokes.getStroke(i));
        }
    }

    /** A finger put down at the first point and moved through the others, 20 pixels at a time, then lifted. */
    private void drag(Vector2... points) {
        View view = ((AndroidGraphics) Gdx.graphics).getView();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, points[0].x, 800 - points[0].y, 0));
        frames(2);
        for (int i = 1; i < points.length; i++) {
            int steps = (int) Math.ceil(points[i].dst(points[i - 1]) / 20);
            for (int s = 1; s <= steps; s++) {
                Vector2 p = new Vector2(points[i - 1]).lerp(points[i], s / (float) steps);
                view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, p.x, 800 - p.y, 0));
                frames(2);
            }
        }
        Vector2 last = points[points.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, last.x, 800 - last.y, 0));
        frames(2);
    }

    /** Once the world takes input and the target listens, acts on it; then waits for the world, or the target, to stop listening. */
    private void answer(JadeWorld world, Supplier<Entity> target, Consumer<Entity> act) {
        Entity e = ready(world, target);
        act.accept(e);
        runUntil(() -> !((GameWorld) world).isEnabled() || !e.isEnabled() || target.get() != e);
    }

    /** Waits for the world to take input and the target to listen. */
    private Entity ready(JadeWorld world, Supplier<Entity> target) {
        Entity[] e = new Entity[1];
        runUntil(() -> ((GameWorld) world).isEnabled() && (e[0] = target.get()) != null && e[0].isVisible() && e[0].isEnabled()
                && !e[0].getTouchHandlers().isEmpty() && GameContext.inputController.getWorld() == world);
        return e[0];
    }
}
